// Stand-in for Minecraft's RenderHelper (host class; not rebuilt here).
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class RenderHelper {
    /** Turns the item/entity lighting off again (GL calls do nothing here). */
    public static void func_74518_a() {
        // Minecraft also disables two light sources and colour material.
        GL11.glDisable(GL11.GL_LIGHTING);
    }
}
