// Stand-in for FML's RenderingRegistry (host class; not rebuilt here).
package cpw.mods.fml.client.registry;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;

import standin.Out;

public class RenderingRegistry {
    /** Draws every entity of the class (and its subclasses without their own renderer) with the renderer. */
    public static void registerEntityRenderingHandler(Class<? extends Entity> entityClass, Render renderer) {
        RenderManager.field_78727_a.addRenderer(entityClass, renderer);
        // FML prints nothing here; this stub does.
        Out.println("[fml] renderer " + renderer.getClass().getSimpleName() + " for " + entityClass.getSimpleName());
    }
}
