// Stand-in for Minecraft's RenderManager (host class; not rebuilt here).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

public class RenderManager {
    public static final RenderManager field_78727_a = new RenderManager();

    /** The camera position of the frame being drawn. */
    public static double field_78725_b, field_78726_c, field_78723_d;

    /** The camera's yaw (Y) and pitch (X) for the frame being drawn. */
    public float field_78735_i;
    public float field_78732_j;

    public final Map<Class<? extends Entity>, Render> entityRenderMap = new HashMap<Class<? extends Entity>, Render>();

    /** One entity render this frame: where (relative to the camera), with which texture and renderer. */
    public static class RenderedEntity {
        public final Entity entity;
        public final double x, y, z;
        public final ResourceLocation texture;
        public final Render renderer;
        /** Null when drawn, else why it was not. */
        public final String note;
        /** The model's rotations (" Y 180 Z 90": a body lying on its side), empty when none. */
        public String turned = "";

        RenderedEntity(Entity entity, double x, double y, double z, ResourceLocation texture, Render renderer, String note) {
            this.entity = entity;
            this.x = x;
            this.y = y;
            this.z = z;
            this.texture = texture;
            this.renderer = renderer;
            this.note = note;
        }
    }

    private final List<RenderedEntity> rendered = new ArrayList<RenderedEntity>();
    private final Render plainRender = new PlainRender();

    private RenderManager() {
        // Minecraft registers a renderer for every entity type; only the player's is registered
        // here.
        addRenderer(EntityPlayer.class, new RenderPlayer());
    }

    public void addRenderer(Class<? extends Entity> type, Render render) {
        render.setRenderManager(this);
        entityRenderMap.put(type, render);
    }

    /** The renderer for the entity's class or its nearest superclass with one. */
    public Render getEntityRenderObject(Entity e) {
        // Minecraft also caches the renderer it finds under the subclass; this stub searches again
        // on every call.
        for (Class<?> c = e.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Render r = entityRenderMap.get(c);
            if (r != null) return r;
        }
        return plainRender;
    }

    /** Sets the camera from the viewer, interpolated between its last and current tick. */
    public void cacheActiveRenderInfo(Entity viewer, float partialTicks) {
        field_78725_b = viewer.field_70142_S + (viewer.field_70165_t - viewer.field_70142_S) * partialTicks;
        field_78726_c = viewer.field_70137_T + (viewer.field_70163_u - viewer.field_70137_T) * partialTicks;
        field_78723_d = viewer.field_70136_U + (viewer.field_70161_v - viewer.field_70136_U) * partialTicks;
        field_78735_i = viewer.field_70126_B + (viewer.field_70177_z - viewer.field_70126_B) * partialTicks;
        field_78732_j = viewer.prevRotationPitch + (viewer.field_70125_A - viewer.prevRotationPitch) * partialTicks;
    }

    /** Draws the entity at its interpolated position relative to the camera. */
    public void renderEntitySimple(Entity e, float partialTicks) {
        // Unlike Minecraft, an entity in its first tick is not first moved to its current
        // position.
        double x = e.field_70142_S + (e.field_70165_t - e.field_70142_S) * partialTicks;
        double y = e.field_70137_T + (e.field_70163_u - e.field_70137_T) * partialTicks;
        double z = e.field_70136_U + (e.field_70161_v - e.field_70136_U) * partialTicks;
        float yaw = e.field_70126_B + (e.field_70177_z - e.field_70126_B) * partialTicks;
        renderEntityWithPosYaw(e, x - field_78725_b, y - field_78726_c, z - field_78723_d, yaw, partialTicks);
    }

    public void renderEntityWithPosYaw(Entity e, double x, double y, double z, float yaw, float partialTicks) {
        getEntityRenderObject(e).func_76986_a(e, x, y, z, yaw, partialTicks);
    }

    // ---- host side: the frame's record ----

    public RenderedEntity recordRender(Entity e, double x, double y, double z, ResourceLocation texture, Render renderer, String note) {
        RenderedEntity r = new RenderedEntity(e, x, y, z, texture, renderer, note);
        rendered.add(r);
        return r;
    }

    public List<RenderedEntity> getRendered() {
        return rendered;
    }

    public void clearRendered() {
        rendered.clear();
    }

    /** Draws entities that have no renderer of their own: no texture, just recorded. */
    private static class PlainRender extends Render {
        @Override
        public void func_76986_a(Entity e, double x, double y, double z, float yaw, float partialTicks) {
            field_78727_a.recordRender(e, x, y, z, null, this, null);
        }

        @Override
        protected ResourceLocation func_110775_a(Entity e) {
            return null;
        }
    }
}
