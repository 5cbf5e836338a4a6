package com.welnoza.eisenstealth.vision;

import com.welnoza.eisenstealth.config.StealthConfig;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/** Pure, stateless geometry: clear line with real block shapes + FOV-aware sight tests. */
public final class VisionMath
{
    private VisionMath() { }

    /**
     * Does {@code block} (at x,y,z) block the segment start->end?
     * Honors {@link StealthConfig#leavesBlockVision}, full blocks, and the
     * actual collision box for non-full blocks (stairs, slabs, ...).
     */
    private static boolean blocksVision(World world, Block block, int bx, int by, int bz,
                                        double sx, double sy, double sz, double ex, double ey, double ez)
    {
        Material m = block.func_149688_o();
        if (m == Material.field_151579_a) return false;
        if (m == Material.field_151584_j) return StealthConfig.leavesBlockVision;
        if (!m.func_76218_k()) return false;
        if (block.func_149662_c()) return true;
        return block.func_149731_a(world, bx, by, bz,
                Vec3.func_72443_a(sx, sy, sz), Vec3.func_72443_a(ex, ey, ez)) != null;
    }

    /**
     * Exact first-hit traversal (Amanatides & Woo): walks every block the ray
     * actually pierces and returns the fraction of the way to the target at
     * which the ray first strikes a solid block, or {@code 1.0} if it reaches
     * the target unobstructed (when {@code excludeTarget}, a block occupying
     * the target does not count — the ray would stop inside it).
     */
    public static double firstHit(World world, double sx, double sy, double sz,
                                  double ex, double ey, double ez, boolean excludeTarget)
    {
        int x = MathHelper.func_76128_c(sx);
        int y = MathHelper.func_76128_c(sy);
        int z = MathHelper.func_76128_c(sz);
        final int tx = MathHelper.func_76128_c(ex);
        final int ty = MathHelper.func_76128_c(ey);
        final int tz = MathHelper.func_76128_c(ez);

        double dx = ex - sx;
        double dy = ey - sy;
        double dz = ez - sz;
        int stepX = dx > 0 ? 1 : -1;
        int stepY = dy > 0 ? 1 : -1;
        int stepZ = dz > 0 ? 1 : -1;

        // A zero component never crosses a boundary on that axis, so MAX_VALUE keeps it from ever
        // being chosen as the next step.
        double tDeltaX = dx != 0 ? 1D / Math.abs(dx) : Double.MAX_VALUE;
        double tDeltaY = dy != 0 ? 1D / Math.abs(dy) : Double.MAX_VALUE;
        double tDeltaZ = dz != 0 ? 1D / Math.abs(dz) : Double.MAX_VALUE;
        // tMax is the fraction of start->end at which the ray first leaves the start cell on each
        // axis. Example: sx=2.3 heading +x with dx=4 gives (3-2.3)/4 = 0.175.
        double tMaxX = dx != 0 ? ((stepX > 0 ? x + 1 - sx : sx - x) * tDeltaX) : Double.MAX_VALUE;
        double tMaxY = dy != 0 ? ((stepY > 0 ? y + 1 - sy : sy - y) * tDeltaY) : Double.MAX_VALUE;
        double tMaxZ = dz != 0 ? ((stepZ > 0 ? z + 1 - sz : sz - z) * tDeltaZ) : Double.MAX_VALUE;

        int steps = 0;
        // Caps the walk at 512 cell crossings; a longer segment that gets this far is reported as
        // unobstructed.
        while (steps++ < 512)
        {
            double t;
            // Strict "<" sends ties to Y or Z, so an exact edge or corner crossing steps one axis
            // per iteration.
            if (tMaxX < tMaxY && tMaxX < tMaxZ) { t = tMaxX; x += stepX; tMaxX += tDeltaX; }
            else if (tMaxY < tMaxZ)             { t = tMaxY; y += stepY; tMaxY += tDeltaY; }
            else                                { t = tMaxZ; z += stepZ; tMaxZ += tDeltaZ; }

            // Past fraction 1 the ray has already reached the end point without hitting anything.
            if (t > 1D) return 1D;
            // This runs before the block lookup, so the target cell itself is never tested when
            // excludeTarget is set.
            if (x == tx && y == ty && z == tz && excludeTarget) return 1D;
            // Cells outside world height 0..255 are not looked up and count as open.
            if (y < 0 || y > 255) continue;

            Block block = world.func_147439_a(x, y, z);
            if (blocksVision(world, block, x, y, z, sx, sy, sz, ex, ey, ez))
            {
                // The ray is clear up to the entry face. For simple full cubes
                // that entry face is a close-enough first-hit fraction (fast
                // path, no ray trace). Only non-full geometry (stairs, slabs,
                // fences...) is traced for its real intersection, so the
                // "first hit" lands on the shape that actually blocks the ray.
                if (block.func_149662_c() || block.func_149688_o() == Material.field_151584_j) return Math.max(0D, t);
                MovingObjectPosition hit = block.func_149731_a(world, x, y, z,
                        Vec3.func_72443_a(sx, sy, sz), Vec3.func_72443_a(ex, ey, ez));
                if (hit != null && hit.field_72307_f != null)
                {
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // The hit point's distance from the start, divided by the segment length,
                    // gives the fraction. Clamped to 1 so the result stays in [0, 1].
                    if (len > 0D) return Math.min(1D, hit.field_72307_f.func_72438_d(Vec3.func_72443_a(sx, sy, sz)) / len);
                }
                // If the shape trace yields no point, the entry fraction is used instead.
                return Math.max(0D, t);
            }
            if (x == tx && y == ty && z == tz)
            {
                // Reached the target's own block without hitting anything in between.
                return 1D;
            }
        }
        return 1D;
    }

    /** True when the straight line sx,sy,sz -> ex,ey,ez crosses no solid block. */
    public static boolean clear(World world, double sx, double sy, double sz, double ex, double ey, double ez)
    {
        // The target's own block does not occlude it (excluded via firstHit).
        return firstHit(world, sx, sy, sz, ex, ey, ez, true) >= 1D;
    }

    /** Eye (camera) height in world units: feet (bounding box bottom) + eyeHeight. */
    public static double eyeY(Entity entity)
    {
        // Uses the bounding box bottom rather than the position field, so this is correct whatever
        // the position's vertical offset is.
        return entity.field_70121_D.field_72338_b + entity.func_70047_e();
    }

    /** Yaw from which the FOV cone is measured. */
    public static float lookYaw(Entity entity)
    {
        return entity.func_70079_am();
    }

    /**
     * Can an entity with {@code p}, standing at {@code observer}, see the world
     * point (tx,ty,tz)? Combines, in cost order, the cheap tests first —
     * vertical band, then squared range, then FOV cone — and only falls through
     * to the expensive {@link #clear} traversal when all of them pass.
     */
    public static boolean canSeePoint(Entity observer, VisionParams p, double tx, double ty, double tz)
    {
        final double sx = observer.field_70165_t;
        final double sy = eyeY(observer);
        final double sz = observer.field_70161_v;

        final double dx = tx - sx;
        final double dy = ty - sy;
        final double dz = tz - sz;

        // The vertical band is checked on its own, independent of the horizontal range, so tall or
        // deep targets are excluded early.
        if (Math.abs(dy) > p.height) return false;
        // Compared squared to avoid a sqrt. Range is horizontal only; dy is left out.
        if (dx * dx + dz * dz > p.range * p.range) return false;
        // A fov of 360 or more skips the cone entirely.
        if (p.fov < 360F)
        {
            // atan2(-dx, dz) puts the angle in the same yaw convention as lookYaw, where 0 is +z
            // and positive yaw turns toward -x.
            float angle = (float) Math.toDegrees(Math.atan2(-dx, dz));
            // Wraps the difference into [-180, 180), so 350 vs 10 counts as 20 degrees apart.
            float diff = MathHelper.func_76142_g(angle - lookYaw(observer));
            if (Math.abs(diff) > p.fov * 0.5F) return false;
        }
        return clear(observer.field_70170_p, sx, sy, sz, tx, ty, tz);
    }

    /**
     * True if (tx,tz) lies within an arc of {@code fov} degrees centred on the
     * direction directly behind {@code observer}.
     */
    public static boolean isBehind(Entity observer, double tx, double tz, float fov)
    {
        float angle = (float) Math.toDegrees(Math.atan2(-(tx - observer.field_70165_t), tz - observer.field_70161_v));
        float diff = Math.abs(MathHelper.func_76142_g(angle - lookYaw(observer)));
        // With fov=90, the target counts as behind when it lies at least 135 degrees off the look
        // direction.
        return diff >= 180F - fov * 0.5F;
    }

    /**
     * Can entity {@code viewer} spot {@code target}?
     * <ol>
     *   <li>Vertical layer band: |aim point - viewerEye| &lt;= {@code viewer} height.</li>
     *   <li>Range: horizontal distance &lt;= {@code viewer} range &times; {@code rangeMul},
     *       unless the target stands within {@link StealthConfig#touchDistance} — "too close to
     *       miss", a contact override that ignores range and FOV.</li>
     *   <li>Angle: target within viewer's FOV cone, again waived inside the touch distance.</li>
     *   <li>Line of sight: no solid block crossing the segment (block traversal).</li>
     * </ol>
     */
    public static boolean canSee(Entity viewer, VisionParams p, EntityPlayer target, float rangeMul)
    {
        // Sample two heights on the target: near the head (lower when sneaking)
        // and chest level; either one being visible counts.
        final double sx = viewer.field_70165_t;
        final double sy = eyeY(viewer);
        final double sz = viewer.field_70161_v;
        // The range is scaled per call, but the touch distance is not.
        final double range = p.range * rangeMul;
        final double base = target.field_70121_D.field_72338_b;
        final double[] aimYs = new double[] {
                base + (target.func_70093_af() ? 1.35D : 1.55D),   // head level
                base + 0.90D                                       // chest level
        };

        float look = lookYaw(viewer);
        for (double ty : aimYs)
        {
            // dx and dz stay the same for each aim height; only dy changes.
            double dx = target.field_70165_t - sx;
            double dy = ty - sy;
            double dz = target.field_70161_v - sz;
            double horiz = Math.sqrt(dx * dx + dz * dz);

            // A sample outside the vertical band is skipped, but the other height can still
            // succeed.
            if (Math.abs(dy) > p.height) continue;
            // Contact override: a target standing within touchDistance can't be
            // missed, so range & FOV are waived (line of sight still applies).
            boolean close = StealthConfig.touchDistance > 0.0F && horiz <= StealthConfig.touchDistance;
            if (!close)
            {
                if (horiz > range)
                {
                    continue;
                }
                if (p.fov < 360F)
                {
                    float angle = (float) Math.toDegrees(Math.atan2(-dx, dz));
                    float diff = MathHelper.func_76142_g(angle - look);
                    if (Math.abs(diff) > p.fov * 0.5F) continue;
                }
            }

            // The first visible sample height returns true; if neither sample is visible, the
            // result is false.
            if (clear(viewer.field_70170_p, sx, sy, sz, target.field_70165_t, ty, target.field_70161_v)) return true;
        }
        return false;
    }
}
