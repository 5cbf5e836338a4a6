// Stand-in for Minecraft's GuiInventory (host class; not rebuilt here).
// Only the entity preview the mod calls.
package net.minecraft.client.gui.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;

public class GuiInventory {
    /** One entity drawn on a screen this frame. */
    public static class DrawnEntity {
        public final EntityLivingBase entity;
        public final int x, y, scale;

        DrawnEntity(EntityLivingBase entity, int x, int y, int scale) {
            this.entity = entity;
            this.x = x;
            this.y = y;
            this.scale = scale;
        }
    }

    private static final List<DrawnEntity> DRAWN = new ArrayList<DrawnEntity>();

    /** Draws the entity standing at (x, y) on the screen, scaled, looking toward (lookX, lookY). */
    public static void func_147046_a(int x, int y, int scale, float lookX, float lookY, EntityLivingBase e) {
        // This stub ignores lookX and lookY and draws nothing; Minecraft renders the model facing
        // them.
        DRAWN.add(new DrawnEntity(e, x, y, scale));
    }

    // ---- host side: the frame's record ----

    public static List<DrawnEntity> drawnEntities() {
        return DRAWN;
    }

    public static void clearDrawn() {
        DRAWN.clear();
    }
}
