/*
 * Draws the client-side overlays of the stealth game in world space each frame: ground-hugging
 * vision cones for guards in ClientState.watchers, overhead alert and state markers, and, while
 * the player holds one of the mod's tools, patrol routes, zones, lock boxes and hiding-spot boxes.
 * render is the single entry point. It sets up one GL state block with the view offset removed,
 * draws the cones and outlines inside it, then restores state before drawing the billboarded text.
 * drawRoute fills the static routeLabels and drawRouteLabels reads it later in the same call, so
 * route labels appear only on frames where drawRoute ran to the end.
 */
package com.welnoza.eisenstealth.client.render;

import com.welnoza.eisenstealth.EisenStealthMod;
import com.welnoza.eisenstealth.client.ClientState;
import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.server.HidingSpots;
import com.welnoza.eisenstealth.vision.VisionMath;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

/**
 * Renders each watching guard's cone-of-vision on the ground plus a "!" above the
 * guard's head. The cone is drawn per-ray against actual level geometry so it
 * reflects walls and slabs, not just the guard's line of sight.
 */
public final class ConeRenderer {

    /**
     * Labels for the route currently being edited, captured in drawRoute and
     * drawn afterwards in drawRouteLabels.
     */
    private static NBTTagList routeLabels;

    private ConeRenderer() {}

    /**
     * Returns at once when world or player is null. Otherwise it draws in two phases: geometry
     * under a world-space translation, then text that computes camera-relative positions itself.
     */
    public static void render(float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        World world = mc.field_71441_e;
        EntityLivingBase player = mc.field_71451_h;
        if (world == null || player == null) return;

        // Apply the viewer offset by hand so everything below is drawn in world coordinates.
        double vx = RenderManager.field_78725_b, vy = RenderManager.field_78726_c, vz = RenderManager.field_78723_d;

        GL11.glPushMatrix();
        // Pushing all attribute bits lets the blend, depth-mask, culling and polygon-offset
        // changes below be undone by the single glPopAttrib after the outlines.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glTranslated(-vx, -vy, -vz);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Depth writes are off, so overlapping translucent cones and rings do not occlude each
        // other.
        GL11.glDepthMask(false);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glEnable(GL11.GL_POLYGON_OFFSET_FILL);
        GL11.glPolygonOffset(-1.0F, -10.0F);   // pull the floor decal toward the camera

        // Wall-clock milliseconds drive the pulse and blink animations and are compared with each
        // watcher's bangUntil.
        long now = System.currentTimeMillis();
        float renderDist = StealthConfig.coneRenderDistance;

        if (StealthConfig.showCones) {
            for (ClientState.WatcherInfo info : ClientState.watchers.values()) {
                Entity e = world.func_73045_a(info.id);
                if (e == null) continue;
                // Compares squared distances to avoid a square root. For example, a guard 40
                // blocks away gives 1600 and is culled when renderDist is 32 (1024).
                if (e.func_70068_e(player) > renderDist * renderDist) continue;
                drawCone(world, e, info, partialTicks, now);
            }
        }

        // Polygon offset is switched off before the outline boxes, so they are not pulled forward
        // like the floor decal.
        GL11.glDisable(GL11.GL_POLYGON_OFFSET_FILL);
        drawSpotOutlines(mc, world, player);
        // State is restored before the text passes, which subtract vx, vy, vz themselves instead
        // of relying on the translation.
        GL11.glPopAttrib();
        GL11.glPopMatrix();

        // Must run after drawSpotOutlines, because that is where drawRoute stores the labels.
        drawRouteLabels(mc, vx, vy, vz);
        drawStateMarkers(mc, world, player, partialTicks, now, vx, vy, vz);

        if (StealthConfig.showAlertIcons) {
            for (ClientState.WatcherInfo info : ClientState.watchers.values()) {
                // Skips guards whose suspicion is almost zero and that are not in an alert, so
                // idle guards carry no marker. The 0.03 threshold matches the one drawStateMarkers
                // uses to decide whether to draw its own "?".
                if (info.shown < 0.03F && info.bangUntil < now) continue;
                Entity e = world.func_73045_a(info.id);
                if (e == null) continue;
                if (e.func_70068_e(player) > renderDist * renderDist) continue;
                drawMarker(mc, e, info, partialTicks, now, vx, vy, vz);
            }
        }
    }

    /** Top surface of the block/slab under (px,pz) near feet height; falls back to feet. */
    private static float floorY(World world, double px, double feet, double pz) {
        // Scans six levels of the column under (px,pz) downward from the block at feet+1 and
        // returns the first surface no more than 1.1 above the feet. For example, with feet at
        // 64.0 it scans y 65 down to 60: a solid block at 65 (top 66) is rejected, and a solid
        // block at 63 returns 64.
        int x = MathHelper.func_76128_c(px);
        int z = MathHelper.func_76128_c(pz);
        int top = MathHelper.func_76128_c(feet + 1.0);
        for (int y = top; y >= top - 5; y--) {
            // Layers outside 0–255 are skipped rather than queried.
            if (y < 0 || y > 255) continue;
            Block b = world.func_147439_a(x, y, z);
            if (b.func_149688_o() == Material.field_151579_a) continue;
            AxisAlignedBB bb = b.func_149668_a(world, x, y, z);
            b.func_149719_a(world, x, y, z);
            double visualTop = y + b.func_149669_A();
            double topY;
            // A collidable block uses the higher of its collision top and its visual top. A
            // non-collidable block counts only if it is at most 0.25 tall and its material fails
            // the func_76222_j test; otherwise the scan continues downward.
            if (bb != null) {
                topY = Math.max(bb.field_72337_e, visualTop);
            } else if (b.func_149669_A() <= 0.25 && !b.func_149688_o().func_76222_j()) {
                topY = visualTop;
            } else {
                continue;
            }
            // Rejects surfaces more than 1.1 above the feet, such as a two-high wall, so the cone
            // is not laid on top of obstacles. A one-block step, whose top is at feet+1.0, still
            // counts.
            if (topY > feet + 1.1) continue;
            return (float) topY;
        }
        // No usable surface was found within the six levels, so the point is drawn at feet height.
        return (float) feet;
    }

    /**
     * Builds a fan of (rays+1) by (rings+1) ground points for one guard and draws it as
     * alpha-faded quads plus an outline. It relies on the GL state that render has set up.
     */
    private static void drawCone(World world, Entity e, ClientState.WatcherInfo info,
                                 float partialTicks, long now) {
        // Position is interpolated between the previous and current tick with partialTicks, so the
        // cone moves smoothly between ticks.
        double ex = e.field_70142_S + (e.field_70165_t - e.field_70142_S) * partialTicks;
        double feet = e.field_70137_T + (e.field_70163_u - e.field_70137_T) * partialTicks;
        double ez = e.field_70136_U + (e.field_70161_v - e.field_70136_U) * partialTicks;
        // Eye height is the offset of VisionMath.eyeY above the bounding-box bottom, added to the
        // interpolated feet so the ray origin follows the interpolation.
        double eye = feet + (VisionMath.eyeY(e) - e.field_70121_D.field_72338_b);
        float headYaw;
        if (e instanceof EntityLivingBase) {
            EntityLivingBase lb = (EntityLivingBase) e;
            // The yaw delta is wrapped before interpolating, so a turn from 350 to 10 degrees
            // moves 20 degrees instead of swinging back 340.
            headYaw = lb.field_70758_at + MathHelper.func_76142_g(lb.field_70759_as - lb.field_70758_at) * partialTicks;
        } else {
            headYaw = e.field_70126_B + MathHelper.func_76142_g(e.field_70177_z - e.field_70126_B) * partialTicks;
        }

        float range = info.range;
        // Any fov above 360 is clamped to a full circle.
        float arc = Math.min(360.0F, info.fov);
        // Ray count scales with the arc relative to 90 degrees, with a minimum factor of 0.25, at
        // least 6 rays and at most 160. With coneRays 24, a 120-degree arc gives 32 rays, a
        // 30-degree arc gives 8, and a full circle gives 96.
        int rays = Math.max(6, (int)(StealthConfig.coneRays * Math.max(0.25F, arc / 90.0F)));
        rays = Math.min(rays, 160);
        // Uses one ring per 0.6 blocks of range, clamped to 4..48. Range 16 gives ceil(26.67) = 27
        // rings; range 1 gives 4.
        int rings = MathHelper.func_76125_a((int) Math.ceil(range / 0.6F), 4, 48);

        // Index 0 on each ray is the guard's own position, so every (i,j) cell forms a quad
        // between neighbouring rays and rings.
        double[][] px = new double[rays + 1][rings + 1];
        double[][] py = new double[rays + 1][rings + 1];
        double[][] pz = new double[rays + 1][rings + 1];
        // The centre, like every ring point, sits 0.03 above the floor so it stays just above the
        // surface.
        float baseY = floorY(world, ex, feet, ez) + 0.03F;

        for (int i = 0; i <= rays; i++) {
            // Rays sweep evenly from headYaw minus half the arc to headYaw plus half. With a
            // 360-degree arc the last ray repeats the first, which closes the fan.
            float a = headYaw - arc * 0.5F + arc * i / rays;
            double rad = Math.toRadians(a);
            // Yaw 0 points along +z and yaw 90 along -x.
            double dx = -Math.sin(rad);
            double dz = Math.cos(rad);
            // Cast from eye height along the ray and stop just short of the first hit.
            double frac = VisionMath.firstHit(world, ex, eye, ez, ex + dx * range, eye, ez + dz * range, false);
            // A fraction below 1 means a hit, and the ray is pulled back 0.08 blocks from it,
            // never below zero. For example, range 16 with frac 0.5 gives a length of 7.92.
            double len = frac < 1.0 ? Math.max(0.0, range * frac - 0.08) : range;
            px[i][0] = ex; py[i][0] = baseY; pz[i][0] = ez;
            for (int j = 1; j <= rings; j++) {
                double t = len * j / rings;
                double x = ex + dx * t, z = ez + dz * t;
                px[i][j] = x; pz[i][j] = z;
                // Each ring point drops to its local floor, so the cone follows steps and slabs
                // instead of lying flat at the guard's height.
                py[i][j] = floorY(world, x, feet, z) + 0.03;
            }
        }

        // The clamped shown value tints the cone from pale yellow (g 0.93, b 0.62 at 0) to red (g
        // 0.15, b 0.10 at 1) and raises alpha up to 1.6 times coneAlpha.
        float shown = Math.max(0.0F, Math.min(1.0F, info.shown));
        float r = 1.0F, g = 0.93F - 0.78F * shown, b = 0.62F - 0.52F * shown;
        float a = StealthConfig.coneAlpha * (1.0F + 0.6F * shown);
        // An active alert overrides the tint with red whose alpha pulses between 1.2 and 1.8 times
        // coneAlpha, with a sine period of about 440 ms (2π·70).
        if (info.bangUntil > now) {
            float puls = 0.5F + 0.5F * (float) Math.sin(now / 70.0);
            r = 1.0F; g = 0.1F; b = 0.08F; a = StealthConfig.coneAlpha * (1.2F + 0.6F * puls);
        }

        Tessellator tes = Tessellator.field_78398_a;
        // Each cell emits four vertices, forming one quad.
        tes.func_78382_b();
        for (int i = 0; i < rays; i++) {
            for (int j = 0; j < rings; j++) {
                // Alpha fades outward: the inner edge of ring j uses 1-0.65·j/rings, so the outer
                // rim is at 35% of the base alpha. Smooth shading blends the two values across
                // each quad.
                float fa = a * (1.0F - 0.65F * j / rings);
                float fb = a * (1.0F - 0.65F * (j + 1) / rings);
                tes.func_78369_a(r, g, b, fa);
                tes.func_78377_a(px[i][j], py[i][j], pz[i][j]);
                tes.func_78377_a(px[i + 1][j], py[i + 1][j], pz[i + 1][j]);
                tes.func_78369_a(r, g, b, fb);
                tes.func_78377_a(px[i + 1][j + 1], py[i + 1][j + 1], pz[i + 1][j + 1]);
                tes.func_78377_a(px[i][j + 1], py[i][j + 1], pz[i][j + 1]);
            }
        }
        tes.func_78381_a();

        GL11.glLineWidth(2.0F);
        // The outline is one line strip at 2.2 times the fill alpha, clamped to 1, and lifted 0.01
        // above the fill.
        tes.func_78371_b(GL11.GL_LINE_STRIP);
        tes.func_78369_a(r, g, b, Math.min(1.0F, a * 2.2F));
        // Side edges are drawn only for a partial arc; a full circle draws only the outer rim,
        // from ray 0 so that it closes.
        if (arc < 360.0F) {
            // The strip goes out along the first ray, around the rim starting at ray 1 (the rim
            // point of ray 0 was just emitted), then back in along the last ray.
            for (int j = 0; j <= rings; j++) tes.func_78377_a(px[0][j], py[0][j] + 0.01, pz[0][j]);
        }
        for (int i = arc < 360.0F ? 1 : 0; i <= rays; i++) tes.func_78377_a(px[i][rings], py[i][rings] + 0.01, pz[i][rings]);
        if (arc < 360.0F) {
            for (int j = rings - 1; j >= 0; j--) tes.func_78377_a(px[rays][j], py[rays][j] + 0.01, pz[rays][j]);
        }
        tes.func_78381_a();
    }

    /**
     * Overhead markers for sleeping guards ("z Z") and for diverted or searching
     * guards ("?") that have no alert marker showing.
     */
    private static void drawStateMarkers(Minecraft mc, World world, Entity player,
                                         float partialTicks, long now, double cx, double cy, double cz) {
        // Checks every entity in the world's list and keeps only guards within 32 blocks (1024
        // squared).
        for (Object o : world.field_72996_f) {
            if (!(o instanceof EntityGuard)) continue;
            Entity e = (Entity) o;
            if (e.func_70068_e(player) > 32 * 32) continue;
            EntityGuard g = (EntityGuard) e;
            String text;
            int color;
            double extra;
            int st = g.getState();
            // knocked out: sleeping guard, shown unless invisible
            if (st == EntityGuard.ST_KNOCKED) {
                if (g.func_82150_aj()) continue;
                // Alternates between "z Z" and "Z z" every 600 ms.
                text = ((now / 600) % 2 == 0) ? "z Z" : "Z z";
                color = 0x88BBFF;
                extra = 0.5;
            } else if (st == EntityGuard.ST_INVESTIGATE || st == EntityGuard.ST_SEARCH) {
                ClientState.WatcherInfo info = ClientState.watchers.get(g.func_145782_y());
                // Skip while the alert marker is already drawn above this guard.
                if (info != null && (info.shown >= 0.03F || info.bangUntil > now)) continue;
                text = "?";
                color = 0xDDDDDD;
                extra = e.field_70131_O + 0.55;
            } else {
                continue;
            }
            // Positions are made camera-relative with the view offset passed from render, because
            // the world translation has already been popped.
            double x = e.field_70142_S + (e.field_70165_t - e.field_70142_S) * partialTicks - cx;
            double y = e.field_70137_T + (e.field_70163_u - e.field_70137_T) * partialTicks - cy + extra;
            double z = e.field_70136_U + (e.field_70161_v - e.field_70136_U) * partialTicks - cz;

            RenderManager rm = RenderManager.field_78727_a;
            FontRenderer fr = mc.field_71466_p;
            GL11.glPushMatrix();
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glTranslated(x, y, z);
            // The two rotations turn the text toward the camera, and the negative x/y scale flips
            // it so the glyphs read upright. A scale of 0.04 followed by 2.0 gives 0.08 blocks per
            // font unit.
            GL11.glRotatef(-rm.field_78735_i, 0, 1, 0);
            GL11.glRotatef(rm.field_78732_j, 1, 0, 0);
            GL11.glScalef(-0.04F, -0.04F, 0.04F);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(1, 1, 1, 1);
            GL11.glDisable(GL11.GL_LIGHTING);
            // Depth testing is off, so the label shows through walls.
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glScalef(2.0F, 2.0F, 2.0F);
            // The text is centred by half its width and drawn at y -9, so it sits above the anchor
            // point.
            fr.func_78261_a(text, -fr.func_78256_a(text) / 2, -9, color);
            GL11.glPopAttrib();
            GL11.glPopMatrix();
        }
    }

    /**
     * Draws the billboarded marker for one guard: a detection bar with "?" while suspicion builds,
     * or a red "!" alone during an alert.
     */
    private static void drawMarker(Minecraft mc, Entity e, ClientState.WatcherInfo info,
                                   float partialTicks, long now, double cx, double cy, double cz) {
        double x = e.field_70142_S + (e.field_70165_t - e.field_70142_S) * partialTicks - cx;
        double y = e.field_70137_T + (e.field_70163_u - e.field_70137_T) * partialTicks - cy + e.field_70131_O + 0.55;
        double z = e.field_70136_U + (e.field_70161_v - e.field_70136_U) * partialTicks - cz;
        if (e instanceof EntityLiving && ((EntityLiving) e).func_94056_bM()) y += 0.3;

        boolean bang = info.bangUntil > now;
        float shown = Math.max(0.0F, Math.min(1.0F, info.shown));
        RenderManager rm = RenderManager.field_78727_a;
        FontRenderer fr = mc.field_71466_p;

        float s = 0.04F;
        GL11.glPushMatrix();
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glTranslated(x, y, z);
        GL11.glRotatef(-rm.field_78735_i, 0, 1, 0);
        GL11.glRotatef(rm.field_78732_j, 1, 0, 0);
        GL11.glScalef(-s, -s, s);

        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(false);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // detection meter: dark background bar plus a fill proportional to how much the guard has seen
        if (!bang) {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            Tessellator tes = Tessellator.field_78398_a;
            tes.func_78382_b();
            tes.func_78369_a(0F, 0F, 0F, 0.55F);
            tes.func_78377_a(-13, 2, 0); tes.func_78377_a(-13, 6, 0); tes.func_78377_a(13, 6, 0); tes.func_78377_a(13, 2, 0);
            // The bar interior spans x -12..12 inside the -13..13 background. The fill's right
            // edge is -12+24·shown, so shown 0.5 ends at 0 (half full), and green drops from 0.85
            // to 0.15 as the bar fills.
            float fill = -12 + 24 * shown;
            tes.func_78369_a(1F, 0.85F - 0.7F * shown, 0.1F, 0.95F);
            tes.func_78377_a(-12, 3, 0); tes.func_78377_a(-12, 5, 0); tes.func_78377_a(fill, 5, 0); tes.func_78377_a(fill, 3, 0);
            tes.func_78381_a();
            GL11.glEnable(GL11.GL_TEXTURE_2D);
        }

        String icon = bang ? "!" : "?";
        // Red during an alert, orange when suspicion is above 0.6, yellow otherwise.
        int color = bang ? 0xFF3322 : (shown > 0.6F ? 0xFF8822 : 0xFFE040);
        GL11.glPushMatrix();
        // The nested push keeps the 2x text scale from leaking past the icon.
        GL11.glScalef(2.0F, 2.0F, 2.0F);
        fr.func_78261_a(icon, -fr.func_78256_a(icon) / 2, -9, color);
        GL11.glPopMatrix();
        GL11.glPopAttrib();
        GL11.glPopMatrix();
    }

    /** Purple ring with a centre pole and edge stakes for each zone near the player. */
    private static void drawZones(Entity player) {
        // Depth testing is disabled for the rings and re-enabled at the end, so zones show through
        // terrain.
        if (ClientState.zones.isEmpty()) return;
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glLineWidth(3.0F);
        Tessellator tes = Tessellator.field_78398_a;
        // Each zone array is read as x, y, z, radius. A zone is skipped when its centre is farther
        // than radius+80 horizontally from the player; for example, radius 10 culls beyond 90
        // blocks.
        for (double[] z : ClientState.zones) {
            double dx = z[0] - player.field_70165_t, dz = z[2] - player.field_70161_v;
            double r = z[3];
            if (dx * dx + dz * dz > (r + 80) * (r + 80)) continue;
            tes.func_78371_b(GL11.GL_LINE_LOOP);
            tes.func_78369_a(0.8F, 0.45F, 1.0F, 0.95F);
            // A 64-segment loop approximates the circle, drawn 0.08 above the zone's y.
            for (int i = 0; i < 64; i++) {
                double a = Math.PI * 2 * i / 64;
                tes.func_78377_a(z[0] + Math.cos(a) * r, z[1] + 0.08, z[2] + Math.sin(a) * r);
            }
            tes.func_78381_a();
            // centre pole plus stakes in the four cardinal directions so the zone
            // edge is visible from the side
            tes.func_78371_b(GL11.GL_LINES);
            tes.func_78369_a(0.8F, 0.45F, 1.0F, 0.7F);
            tes.func_78377_a(z[0], z[1], z[2]);
            tes.func_78377_a(z[0], z[1] + 2.0, z[2]);
            for (int i = 0; i < 4; i++) {
                double a = Math.PI / 2 * i;
                double px = z[0] + Math.cos(a) * r, pz = z[2] + Math.sin(a) * r;
                tes.func_78377_a(px, z[1], pz);
                tes.func_78377_a(px, z[1] + 1.5, pz);
            }
            tes.func_78381_a();
        }
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    /**
     * Draws the waypoint path of the guard open in ClientState.panel, only when the panel's guard
     * flag is set and it has waypoints, and records the list for drawRouteLabels.
     */
    private static void drawRoute(World world) {
        NBTTagCompound panel = ClientState.panel;
        if (panel == null || !panel.func_74767_n("guard")) return;
        NBTTagList wps = panel.func_150295_c("waypoints", 10);
        int n = wps.func_74745_c();
        if (n == 0) return;
        // The guard may be absent from the client world; in that case only the faint link line to
        // the first waypoint is left out.
        Entity guard = world.func_73045_a(panel.func_74762_e("id"));

        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glLineWidth(3.0F);
        Tessellator tes = Tessellator.field_78398_a;
        tes.func_78371_b(GL11.GL_LINE_STRIP);
        tes.func_78369_a(0.3F, 0.75F, 1.0F, 0.9F);
        for (int i = 0; i < n; i++) {
            NBTTagCompound w = wps.func_150305_b(i);
            tes.func_78377_a(w.func_74769_h("x"), w.func_74769_h("y") + 0.1, w.func_74769_h("z"));
        }
        // The path closes back to the first waypoint unless pingPong is set. With two points the
        // single segment already covers the route, so closing is skipped.
        if (!panel.func_74767_n("pingPong") && n > 2) {
            NBTTagCompound w = wps.func_150305_b(0);
            tes.func_78377_a(w.func_74769_h("x"), w.func_74769_h("y") + 0.1, w.func_74769_h("z"));
        }
        tes.func_78381_a();

        // per waypoint: number pillar + a short arrow showing the facing direction
        tes.func_78371_b(GL11.GL_LINES);
        for (int i = 0; i < n; i++) {
            NBTTagCompound w = wps.func_150305_b(i);
            double x = w.func_74769_h("x"), y = w.func_74769_h("y"), z = w.func_74769_h("z");
            tes.func_78369_a(0.3F, 0.75F, 1.0F, 0.9F);
            tes.func_78377_a(x, y, z); tes.func_78377_a(x, y + 1.2, z);
            // Waypoints whose yaw is NaN get no arrow. Others get a 1.2-block arrow using the same
            // -sin/cos convention as the cone rays.
            float yaw = w.func_74760_g("yaw");
            if (!Float.isNaN(yaw)) {
                double r = Math.toRadians(yaw);
                tes.func_78369_a(1.0F, 0.8F, 0.3F, 0.9F);
                tes.func_78377_a(x, y + 0.1, z);
                tes.func_78377_a(x - Math.sin(r) * 1.2, y + 0.1, z + Math.cos(r) * 1.2);
            }
        }
        // faint line from the guard to the first waypoint
        if (guard != null) {
            NBTTagCompound first = wps.func_150305_b(0);
            tes.func_78369_a(0.3F, 0.75F, 1.0F, 0.35F);
            tes.func_78377_a(guard.field_70165_t, guard.field_70163_u + 0.1, guard.field_70161_v);
            tes.func_78377_a(first.func_74769_h("x"), first.func_74769_h("y") + 0.1, first.func_74769_h("z"));
        }
        tes.func_78381_a();
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        routeLabels = wps;  // drawn later in drawRouteLabels
    }

    /**
     * Reads routeLabels and clears it, so labels are drawn at most once per drawRoute call and do
     * not linger on frames where drawRoute returns early. Labels are numbered from 1.
     */
    private static void drawRouteLabels(Minecraft mc, double cx, double cy, double cz) {
        NBTTagList wps = routeLabels;
        routeLabels = null;
        if (wps == null) return;
        RenderManager rm = RenderManager.field_78727_a;
        FontRenderer fr = mc.field_71466_p;
        for (int i = 0; i < wps.func_74745_c(); i++) {
            NBTTagCompound w = wps.func_150305_b(i);
            GL11.glPushMatrix();
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            // Placing the label 1.45 above the waypoint puts the number just over the 1.2-high
            // pillar.
            GL11.glTranslated(w.func_74769_h("x") - cx, w.func_74769_h("y") + 1.45 - cy, w.func_74769_h("z") - cz);
            GL11.glRotatef(-rm.field_78735_i, 0, 1, 0);
            GL11.glRotatef(rm.field_78732_j, 1, 0, 0);
            GL11.glScalef(-0.035F, -0.035F, 0.035F);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(1, 1, 1, 1);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glDepthMask(false);
            GL11.glScalef(1.5F, 1.5F, 1.5F);
            String label = String.valueOf(i + 1);
            fr.func_78261_a(label, -fr.func_78256_a(label) / 2, 0, 0x55BBFF);
            GL11.glPopAttrib();
            GL11.glPopMatrix();
        }
    }

    /**
     * Editor overlays appear only while the main player holds tool or lockTool. Lock and spot
     * boxes are limited to 32 blocks horizontally, measured from block centres.
     */
    private static void drawSpotOutlines(Minecraft mc, World world, Entity player) {
        if (mc.field_71439_g == null || mc.field_71439_g.func_71045_bC() == null) return;
        Item held = mc.field_71439_g.func_71045_bC().func_77973_b();
        if (held != EisenStealthMod.tool && held != EisenStealthMod.lockTool) return;
        drawRoute(world);
        drawZones(player);

        GL11.glLineWidth(2.5F);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        for (Map.Entry<Long, int[]> en : ClientState.locks.entrySet()) {
            long p = en.getKey();
            int x = HidingSpots.unpackX(p), y = HidingSpots.unpackY(p), z = HidingSpots.unpackZ(p);
            double dx = x + 0.5 - player.field_70165_t, dz = z + 0.5 - player.field_70161_v;
            if (dx * dx + dz * dz > 32 * 32) continue;
            // Door locks get a two-high box that covers both halves of the door.
            boolean door = world.func_147439_a(x, y, z) instanceof BlockDoor;
            // The box is yellow when the lock's second int is non-zero and red otherwise. It is
            // grown by 0.01 so it sits slightly outside the block faces.
            RenderGlobal.func_147590_a(
                    AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + (door ? 2 : 1), z + 1).func_72314_b(0.01, 0.01, 0.01),
                    en.getValue()[1] != 0 ? 0xFFDD33 : 0xFF4444);
        }
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        for (long key : ClientState.spots) {
            int x = HidingSpots.unpackX(key), y = HidingSpots.unpackY(key), z = HidingSpots.unpackZ(key);
            double dx = x + 0.5 - player.field_70165_t, dz = z + 0.5 - player.field_70161_v;
            if (dx * dx + dz * dz > 32 * 32) continue;
            RenderGlobal.func_147590_a(
                    AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1).func_72314_b(0.004, 0.004, 0.004),
                    0x33FF66);
        }
    }
}
