// Stand-in for Forge's RenderGameOverlayEvent (host class; not rebuilt here).
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.gui.ScaledResolution;

/** Posted around each part of the HUD (Pre before it, Post after it). */
public class RenderGameOverlayEvent extends Event {

    /**
     * Forge has many more element types (health, hotbar, crosshairs and others); this stub has
     * only these two.
     */
    public enum ElementType {
        /** The whole HUD. */
        ALL,
        /** The helmet/pumpkin overlay, drawn under the rest of the HUD. */
        HELMET
    }

    public final float partialTicks;
    public final ScaledResolution resolution;
    public final int mouseX, mouseY;
    public final ElementType type;

    public RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution, int mouseX, int mouseY) {
        this(partialTicks, resolution, mouseX, mouseY, ElementType.ALL);
    }

    private RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution, int mouseX, int mouseY, ElementType type) {
        this.partialTicks = partialTicks;
        this.resolution = resolution;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.type = type;
    }

    /** The same frame's event, for one HUD part. */
    public RenderGameOverlayEvent(RenderGameOverlayEvent parent, ElementType type) {
        this(parent.partialTicks, parent.resolution, parent.mouseX, parent.mouseY, type);
    }

    /** Before a HUD part is drawn; cancelling it skips that part. */
    @Cancelable
    public static class Pre extends RenderGameOverlayEvent {
        public Pre(RenderGameOverlayEvent parent, ElementType type) {
            super(parent, type);
        }
    }

    /** After a HUD part is drawn. */
    public static class Post extends RenderGameOverlayEvent {
        public Post(RenderGameOverlayEvent parent, ElementType type) {
            super(parent, type);
        }
    }
}
