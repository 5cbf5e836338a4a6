package com.welnoza.eisenstealth.entity;

import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.server.Watchers;
import com.welnoza.eisenstealth.vision.VisionParams;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * The NPC guard. Movement modes: fixed (turns in place), sweeping an arc, or
 * patrol (walking between waypoints via the normal pathfinder). Never despawns.
 */
public class EntityGuard extends EntityCreature {

    public static final int MODE_FIXED = 0;
    public static final int MODE_SWEEP = 1;
    public static final int MODE_PATROL = 2;
    public static final String[] MODE_NAMES = { "fixo", "girando", "patrulha" };

    private static final int DW_SKIN = 20;
    private static final int DW_STATE = 21;
    /**
     * Holds the dragging player's entity id; -1 means nobody is dragging, and tickKnocked drops
     * any id that no longer resolves to a live player within 6 blocks.
     */
    private static final int DW_DRAGGER = 22; // entity id of whoever is dragging it
    /**
     * One byte holding two flags, bit 0 knockable and bit 1 delivered, rewritten by the server
     * every living tick so clients can read both.
     */
    private static final int DW_FLAGS = 23; // client-visible config flags

    // ---- guard states (server-authoritative, synced to clients) ----
    public static final int ST_NORMAL = 0;
    /** Walking to a body (or a noise point) to investigate. */
    public static final int ST_INVESTIGATE = 1;
    /** Standing in place, scanning around. */
    public static final int ST_SEARCH = 2;
    /** Unconscious: can be dragged and stashed. */
    public static final int ST_KNOCKED = 3;

    /** One stop. {@link Float#NaN} yaw = keep current heading. */
    public static class Waypoint {
        public double x, y, z;
        /**
         * NaN marks "no facing" for a stop. Every check must use Float.isNaN, because NaN never
         * compares equal to itself.
         */
        public float yaw = Float.NaN;
        public float pauseSeconds;

        public Waypoint(double x, double y, double z, float yaw, float pauseSeconds) {
            this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pauseSeconds = pauseSeconds;
        }
    }

    // ---- config ----
    public int mode = MODE_FIXED;
    public float baseYaw;
    public float sweepArc = 90;     // degrees, total
    public float sweepSpeed = 30;   // degrees/sec
    public float sweepPause = 1.5f; // seconds it holds at each end of the arc
    public final List<Waypoint> waypoints = new ArrayList<Waypoint>();
    public boolean pingPong;        // true = out and back, false = loop
    public float walkSpeed = 0.8f;
    public float defaultPause = 2f;

    // ---- runtime ----
    private float sweepOffset;
    /**
     * Sweep direction, +1 or -1, flipped at each end of the arc.
     */
    private int sweepDir = 1;
    private int sweepWait;

    private int wpIndex;
    /**
     * Patrol step, +1 or -1; it only becomes -1 in ping-pong mode.
     */
    private int wpStep = 1;
    private int wpWait;
    private int repathCooldown;
    private int stuckTicks;

    private Entity suspect;  // entity being turned toward
    /**
     * While this is above zero the guard only turns toward the suspect, and canBeDistracted
     * returns false.
     */
    private int suspectTicks;

    // The position to return to when not otherwise busy.
    private boolean hasHome;
    private double homeX, homeY, homeZ;

    // ---- capture ----
    private double invX, invY, invZ;       // point it is moving towards
    private EntityGuard bodyTarget;        // body it is heading for (may be null = noise spot)
    /**
     * Counts up while investigating, giving up after 300 ticks, and counts down while searching.
     */
    private int stateTicks;                // search countdown / investigate timeout
    private float searchYaw;               // heading anchor while scanning around
    private int knockTicks;                // remaining unconscious time
    private boolean stashed;               // hidden in a block, invisible
    private boolean delivered;             // delivered (synced to clients as flag bit 1)
    /**
     * Only true together with stashed. When unstashed, a body flagged this way teleports home
     * instead of stepping out beside its block.
     */
    private boolean deliveredHidden;       // delivered and hidden in place
    private int stashX, stashY, stashZ;    // the block it is hidden in

    public EntityGuard(World world) {
        super(world);
        func_70105_a(0.6F, 1.8F);
        func_70661_as().func_75491_a(true);
        func_70661_as().func_75490_c(true);
        func_70661_as().func_75495_e(true);
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        func_110163_bv();
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(DW_SKIN, "");
        field_70180_af.func_75682_a(DW_STATE, (byte) 0);
        field_70180_af.func_75682_a(DW_DRAGGER, -1);
        field_70180_af.func_75682_a(DW_FLAGS, (byte) 0); // bit0 = knockable, bit1 = delivered
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(64.0D);
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
    }

    public String getSkin() {
        return field_70180_af.func_75681_e(DW_SKIN);
    }

    public void setSkin(String url) {
        field_70180_af.func_75692_b(DW_SKIN, url == null ? "" : url);
    }

    public int getState() {
        return field_70180_af.func_75683_a(DW_STATE);
    }

    private void setState(int st) {
        field_70180_af.func_75692_b(DW_STATE, (byte) st);
    }

    public boolean isKnocked() {
        return getState() == ST_KNOCKED;
    }

    /** Client-visible: knockouts are enabled AND this guard's mode is allowed. */
    public boolean isKnockable() {
        return (field_70180_af.func_75683_a(DW_FLAGS) & 1) != 0;
    }

    /** Delivered flag; clients read the synced bit, the server its own field. */
    public boolean isDelivered() {
        // On the client the private field is never updated, so the synced bit 1 is the only source
        // there.
        return field_70170_p.field_72995_K ? (field_70180_af.func_75683_a(DW_FLAGS) & 2) != 0 : delivered;
    }

    /** Server-only truth: hidden in a block. */
    public boolean isStashed() {
        return stashed;
    }

    public int getDraggerId() {
        return field_70180_af.func_75679_c(DW_DRAGGER);
    }

    public void setDraggerId(int id) {
        field_70180_af.func_75692_b(DW_DRAGGER, id);
    }

    /** Position the guard returns to when idle. */
    public void setHome(double x, double y, double z) {
        hasHome = true;
        homeX = x;
        homeY = y;
        homeZ = z;
    }

    // ------------------------------------------------------------------ public hooks

    /** True when the guard is free to be sent elsewhere. */
    public boolean canBeDistracted() {
        // A suspect turn, a knockout or a pending body all keep the guard from being redirected. A
        // plain noise investigation does not block it, because bodyTarget stays null for that.
        return !isKnocked() && bodyTarget == null && suspectTicks == 0;
    }

    /** Go investigate a point (body or noise spot). */
    public void investigate(double x, double y, double z, EntityGuard body) {
        if (isKnocked()) return;
        invX = x; invY = y; invZ = z;
        bodyTarget = body;
        // Restarts the 300-tick investigate timeout and forces an immediate repath on the next
        // walkTo.
        stateTicks = 0;
        repathCooldown = 0;
        stuckTicks = 0;
        func_70661_as().func_75499_g();
        setState(ST_INVESTIGATE);
    }

    /** Clears knockout, stash, investigation and suspicion state. */
    public void resetState() {
        delivered = false;
        // Unstash before clearing other state so the guard becomes visible again and is moved out
        // of its hiding block.
        if (stashed) unstash();
        setDraggerId(-1);
        bodyTarget = null;
        suspect = null;
        suspectTicks = 0;
        knockTicks = 0;
        setState(ST_NORMAL);
        func_70661_as().func_75499_g();
        repathCooldown = 0;
        stuckTicks = 0;
    }

    /** True while heading to this specific body. */
    public boolean isGoingTo(EntityGuard body) {
        return bodyTarget == body;
    }

    /** Knocks the guard unconscious for the configured time. */
    public void knockOut() {
        if (isKnocked()) return;
        setState(ST_KNOCKED);
        // Floor of 20 ticks, one second, so a zero or negative config still gives a real knockout.
        // For example, 2.5 seconds gives 50 ticks.
        knockTicks = Math.max(20, (int) (StealthConfig.knockoutSeconds * 20f));
        suspect = null;
        suspectTicks = 0;
        bodyTarget = null;
        func_70661_as().func_75499_g();
        field_70170_p.func_72956_a(this, "damage.hit", 0.6f, 0.7f);
    }

    /** Regain consciousness and start searching; the search lasts twice as long if alerted. */
    public void wake(boolean alerted) {
        if (!isKnocked()) return;
        setDraggerId(-1);
        delivered = false;
        if (stashed) unstash();
        setState(ST_SEARCH);
        // Twenty ticks per second. For example, searchSeconds 5 gives 100 ticks, or 200 when
        // alerted.
        stateTicks = (int) (StealthConfig.searchSeconds * 20f * (alerted ? 2 : 1));
        searchYaw = field_70177_z;
        field_70170_p.func_72956_a(this, "random.pop", 0.5f, 0.6f);
    }

    /** Hide it in the given block: invisible and held in place. */
    public void stash(int x, int y, int z) {
        // stash does not check the state; the knocked tick keeps holding the guard in this block
        // until it wakes.
        stashed = true;
        stashX = x;
        stashY = y;
        stashZ = z;
        setDraggerId(-1);
        func_82142_c(true);
        // centre it in the block
        func_70107_b(x + 0.5, y, z + 0.5);
    }

    /** Marks the body delivered; with hide it is also stashed where it stands. */
    public void deliver(boolean hide) {
        delivered = true;
        setDraggerId(-1);
        if (hide) {
            deliveredHidden = true;
            // The 0.01 lift keeps a guard standing exactly on a block top from flooring into the
            // block below.
            stash(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70163_u + 0.01), MathHelper.func_76128_c(field_70161_v));
        }
    }

    /** True if it is hidden in this exact block. */
    public boolean isStashedAt(int x, int y, int z) {
        return stashed && stashX == x && stashY == y && stashZ == z;
    }

    private void unstash() {
        if (deliveredHidden) {
            // a hidden delivered body returns to its home position
            deliveredHidden = false;
            stashed = false;
            func_82142_c(false);
            // Requires a home. The living tick sets one on the first server tick, so a delivered
            // body that was never ticked would go to the origin.
            func_70634_a(homeX, homeY, homeZ);
            return;
        }
        stashed = false;
        func_82142_c(false);
        // step out onto a free neighbouring spot
        int[][] sides = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
        // Checks +X, -X, +Z, -Z in that order and takes the first spot with two free blocks for
        // the 1.8-tall body. If none is free, it goes on top of the hiding block.
        for (int[] d : sides) {
            int x = stashX + d[0];
            int z = stashZ + d[1];
            if (field_70170_p.func_147437_c(x, stashY, z) && field_70170_p.func_147437_c(x, stashY + 1, z)) {
                func_70634_a(x + 0.5, stashY, z + 0.5);
                return;
            }
        }
        func_70634_a(stashX + 0.5, stashY + 1, stashZ + 0.5);
    }

    /** Turn toward the given entity for a short while. */
    public void suspect(Entity target) {
        if (!StealthConfig.guardTurnsToSuspect) return;
        suspect = target;
        // 30 ticks equals 1.5 seconds of turning. Calling it again restarts the timer and replaces
        // the target.
        suspectTicks = 30;
    }

    /** Reset the patrol to its first waypoint. */
    public void resetRoute() {
        wpIndex = 0;
        wpStep = 1;
        wpWait = 0;
        stuckTicks = 0;
        func_70661_as().func_75499_g();
    }

    // ------------------------------------------------------------------ guard rules

    @Override
    public boolean func_70650_aV() {
        return true; // use the AI task system
    }

    @Override
    protected boolean func_70692_ba() {
        return false; // never despawn
    }

    @Override
    public boolean func_70104_M() {
        return false; // pushes never move it
    }

    @Override
    protected void func_82167_n(Entity entity) {
        // no collision pushing
    }

    @Override
    public boolean func_70097_a(DamageSource src, float amount) {
        // stashed or unconscious guards ignore suffocation and fall damage
        if ((stashed || isKnocked()) && (src == DamageSource.field_76368_d || src == DamageSource.field_76379_h)) {
            return false;
        }
        if (StealthConfig.guardInvulnerable) {
            Entity e = src.func_76346_g();
            // Creative-mode players can still damage an invulnerable guard.
            if (!(e instanceof EntityPlayer && ((EntityPlayer) e).field_71075_bZ.field_75098_d)) {
                if (src != DamageSource.field_76380_i) { // void damage still applies
                    return false;
                }
            }
        }
        return super.func_70097_a(src, amount);
    }

    @Override
    protected String func_70639_aQ() {
        return null;
    }

    // ------------------------------------------------------------------ AI

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // All guard AI runs on the server only. Clients see the results through synced position,
        // yaw and data-watcher fields.
        if (field_70170_p.field_72995_K) return;

        // The first server tick fixes home at the spawn spot unless a home was already set or
        // loaded.
        if (!hasHome) setHome(field_70165_t, field_70163_u, field_70161_v);

        boolean knockable = StealthConfig.knockoutEnabled
                && StealthConfig.knockoutModes.contains(MODE_NAMES[mode]);
        field_70180_af.func_75692_b(DW_FLAGS, (byte) ((knockable ? 1 : 0) | (delivered ? 2 : 0)));

        int st = getState();

        // A knocked guard skips the suspect and all other logic; the knocked tick alone controls
        // it until it wakes.
        if (st == ST_KNOCKED) {
            tickKnocked();
            return;
        }

        // The suspect turn ends early if the target dies or changes world. After that, suspect is
        // cleared so it is not kept alive.
        if (suspectTicks > 0 && suspect != null && !suspect.field_70128_L && suspect.field_70170_p == field_70170_p) {
            suspectTicks--;
            func_70661_as().func_75499_g();
            double dx = suspect.field_70165_t - field_70165_t;
            double dz = suspect.field_70161_v - field_70161_v;
            // atan2(-dx, dz) gives yaw in Minecraft's convention, where 0 faces +Z. For example, a
            // target due east (dx>0, dz=0) gives -90.
            turnHead((float) Math.toDegrees(Math.atan2(-dx, dz)), 9f, true);
            return;
        }
        suspect = null;

        if (st == ST_INVESTIGATE) { tickInvestigate(); return; }
        if (st == ST_SEARCH) { tickSearch(); return; }

        if (mode == MODE_PATROL && !waypoints.isEmpty()) { tickPatrol(); return; }

        // Fixed and sweep posts (and patrols without a route) walk back home first.
        if (hasHome) {
            double hx = homeX - field_70165_t, hz = homeZ - field_70161_v;
            // Squared distance greater than 1, so the guard walks home when it is more than one
            // block away horizontally. Height is ignored.
            if (hx * hx + hz * hz > 1.0) {
                walkTo(homeX, homeY, homeZ);
                // Keeps the head aligned with the body while walking, so vision follows the
                // walking direction.
                field_70759_as = field_70177_z;
                return;
            }
            stuckTicks = 0;
        }

        switch (mode) {
            case MODE_SWEEP: tickSweep(); break;
            case MODE_PATROL:
                if (waypoints.isEmpty()) {
                    turnHead(baseYaw, 8f, true); // no route yet: plain post
                } else {
                    tickPatrol();
                }
                break;
            default: turnHead(baseYaw, 8f, true); break;
        }
    }

    private void tickSweep() {
        float half = sweepArc * 0.5f;
        float current = MathHelper.func_76142_g(field_70759_as - baseYaw);
        // A 3-degree tolerance. After a suspect turn, search or walk home, the head first turns
        // back to the current arc point at 8 degrees per tick.
        if (Math.abs(current - sweepOffset) > 3f) {
            // head is off the arc: turn back before sweeping on
            turnHead(baseYaw + sweepOffset, 8f, true);
            return;
        }
        if (sweepWait > 0) {
            sweepWait--;
        } else {
            // sweepSpeed is in degrees per second, divided by 20 ticks. For example, 30 gives 1.5
            // degrees per tick, so a 90-degree arc takes 60 ticks edge to edge, plus a 30-tick
            // pause at each end.
            sweepOffset += sweepDir * sweepSpeed / 20f;
            if (sweepOffset >= half) {
                sweepOffset = half;
                sweepDir = -1;
                sweepWait = (int) (sweepPause * 20f);
            } else if (sweepOffset <= -half) {
                sweepOffset = -half;
                sweepDir = 1;
                sweepWait = (int) (sweepPause * 20f);
            }
        }
        setAllYaw(baseYaw + sweepOffset);
    }

    private void tickPatrol() {
        // Clamps an index left over from a shortened route or stale saved data.
        if (wpIndex >= waypoints.size()) wpIndex = 0;
        Waypoint wp = waypoints.get(wpIndex);

        if (wpWait > 0) {
            wpWait--;
            if (!Float.isNaN(wp.yaw)) {
                turnHead(wp.yaw, 6f, true);
            }
            // The guard advances on the tick the wait reaches zero, so a 1-tick pause still moves
            // on.
            if (wpWait == 0) {
                advance();
            }
            return;
        }

        double dx = wp.x - field_70165_t;
        double dy = wp.y - field_70163_u;
        double dz = wp.z - field_70161_v;
        double dist2 = dx * dx + dz * dz;

        // Horizontal arrival radius of about 0.67 blocks (the square root of 0.45), with up to 1.5
        // blocks of height difference allowed for slopes and steps.
        if (dist2 < 0.45 && Math.abs(dy) < 1.5) {
            func_70661_as().func_75499_g();
            stuckTicks = 0;
            // At least one tick, so a zero pause still goes through the advance path.
            wpWait = Math.max(1, (int) (wp.pauseSeconds * 20f));
            return;
        }

        // Repath at most every 10 ticks; a failed path counts toward the stuck timer.
        if (func_70661_as().func_75500_f() && --repathCooldown <= 0) {
            repathCooldown = 10;
            if (!func_70661_as().func_75492_a(wp.x, wp.y, wp.z, walkSpeed)) {
                // A failed path adds 10 ticks on top of the normal 1 per tick, so the teleport
                // comes sooner when no path exists.
                stuckTicks += 10;
            }
        }

        // 400 ticks is 20 seconds. It counts every tick, including while a path is moving, and is
        // reset only on arrival or advance.
        if (++stuckTicks > 400) {
            // stuck too long: teleport to the waypoint
            func_70634_a(wp.x, wp.y, wp.z);
            stuckTicks = 0;
        }

        field_70759_as = field_70177_z;
    }

    /** Walk to an arbitrary point with the same repath + stuck-escape logic
     *  used for patrol waypoints. */
    private void walkTo(double x, double y, double z) {
        if (func_70661_as().func_75500_f() && --repathCooldown <= 0) {
            repathCooldown = 10;
            if (!func_70661_as().func_75492_a(x, y, z, walkSpeed)) {
                stuckTicks += 10;
            }
        }
        if (++stuckTicks > 400) {
            func_70634_a(x, y, z);
            stuckTicks = 0;
        }
    }

    private void tickInvestigate() {
        // Stop following a body that is no longer a valid knocked, visible, undelivered guard. The
        // investigation then continues to the last known point, treated as a noise spot.
        if (bodyTarget != null && (bodyTarget.field_70128_L || !bodyTarget.isKnocked()
                || bodyTarget.isStashed() || bodyTarget.isDelivered())) {
            bodyTarget = null; // body is gone, awake, hidden or delivered
        }
        if (bodyTarget != null) {
            // follow the body if it has moved
            invX = bodyTarget.field_70165_t;
            invY = bodyTarget.field_70163_u;
            invZ = bodyTarget.field_70161_v;
        }
        double dx = invX - field_70165_t;
        double dz = invZ - field_70161_v;
        double reach = bodyTarget != null ? 1.8 : 1.5;
        // Arrival, or a 300-tick (15-second) timeout, ends the investigation. Both lead to a
        // search.
        if (dx * dx + dz * dz < reach * reach || ++stateTicks > 300) {
            func_70661_as().func_75499_g();
            boolean body = bodyTarget != null;
            if (body) {
                // found the body: wake it and report
                EntityGuard b = bodyTarget;
                // Clear bodyTarget before waking the body so this guard is free again.
                bodyTarget = null;
                b.wake(true);
                Watchers.bodyFound(this, b);
            }
            setState(ST_SEARCH);
            stateTicks = (int) (StealthConfig.searchSeconds * 20f * (body ? 2 : 1));
            searchYaw = field_70177_z;
            return;
        }
        walkTo(invX, invY, invZ);
        field_70759_as = field_70177_z;
    }

    private void tickSearch() {
        func_70661_as().func_75499_g();
        // scan left and right around the anchor heading
        float look = searchYaw + (float) Math.sin(stateTicks * 0.09) * 75f;
        turnHead(look, 7f, true);
        if (--stateTicks <= 0) {
            setState(ST_NORMAL);
            // resume the normal rounds
            stuckTicks = 0;
            repathCooldown = 0;
        }
    }

    private void tickKnocked() {
        func_70661_as().func_75499_g();
        if (stashed) {
            func_70107_b(stashX + 0.5, stashY, stashZ + 0.5); // held inside the hiding block
            field_70159_w = field_70181_x = field_70179_y = 0;
        } else {
            // pulled along behind the dragging player, facing them
            int did = getDraggerId();
            Entity d = did < 0 ? null : field_70170_p.func_73045_a(did);
            // func_70068_e returns squared distance, so 36 means 6 blocks. Past that distance, or
            // if the dragger is dead or not a player, the drag is released.
            if (d instanceof EntityPlayer && !d.field_70128_L && func_70068_e(d) < 36) {
                double yaw = Math.toRadians(d.field_70177_z);
                // Target point 1.3 blocks behind the player's facing. The pull is 45% of the gap
                // per tick, capped at 0.5 blocks per tick on each axis.
                double tx = d.field_70165_t + Math.sin(yaw) * 1.3;
                double tz = d.field_70161_v - Math.cos(yaw) * 1.3;
                field_70159_w = Math.max(-0.5, Math.min(0.5, (tx - field_70165_t) * 0.45));
                field_70179_y = Math.max(-0.5, Math.min(0.5, (tz - field_70161_v) * 0.45));
                float face = (float) Math.toDegrees(Math.atan2(-(d.field_70165_t - field_70165_t), d.field_70161_v - field_70161_v));
                field_70759_as = face;
                field_70761_aq = face;
                field_70177_z = face;
            } else {
                if (did >= 0) setDraggerId(-1);
                // Without a dragger, horizontal motion is damped to 30% each tick so the body
                // settles.
                field_70159_w *= 0.3;
                field_70179_y *= 0.3;
            }
        }
        if (--knockTicks <= 0) {
            wake(false);
        }
    }

    private void advance() {
        int n = waypoints.size();
        // With zero or one waypoint there is nothing to advance to; the index stays put.
        if (n <= 1) return;
        if (pingPong) {
            // Ping-pong reverses at either end. For example, with n=3: 0,1,2,1,0,1...
            if (wpIndex + wpStep >= n || wpIndex + wpStep < 0) {
                wpStep = -wpStep;
            }
            wpIndex += wpStep;
        } else {
            wpIndex = (wpIndex + 1) % n;
        }
        stuckTicks = 0;
        repathCooldown = 0;
    }

    /** Turn the head (and optionally body) toward a target angle at a capped speed. */
    private void turnHead(float target, float maxStep, boolean body) {
        // Wrapped to -180 to 180 so the guard always turns the short way round.
        float diff = MathHelper.func_76142_g(target - field_70759_as);
        if (diff > maxStep) diff = maxStep;
        if (diff < -maxStep) diff = -maxStep;
        float yaw = field_70759_as + diff;
        if (body) {
            setAllYaw(yaw);
        } else {
            field_70759_as = yaw;
        }
    }

    private void setAllYaw(float yaw) {
        field_70759_as = yaw;
        field_70177_z = yaw;
        field_70761_aq = yaw;
        // Pitch is zeroed so a body-turning guard always looks level.
        field_70125_A = 0;
    }

    // ------------------------------------------------------------------ persistence

    @Override
    public void func_70014_b(NBTTagCompound t) {
        super.func_70014_b(t);
        t.func_74768_a("StealthMode", mode);
        t.func_74776_a("BaseYaw", baseYaw);
        t.func_74776_a("SweepArc", sweepArc);
        t.func_74776_a("SweepSpeed", sweepSpeed);
        t.func_74776_a("SweepPause", sweepPause);
        t.func_74757_a("PingPong", pingPong);
        t.func_74776_a("WalkSpeed", walkSpeed);
        t.func_74776_a("DefaultPause", defaultPause);
        t.func_74778_a("Skin", getSkin());
        t.func_74768_a("WpIndex", wpIndex);

        NBTTagList list = new NBTTagList();
        for (Waypoint w : waypoints) {
            NBTTagCompound c = new NBTTagCompound();
            c.func_74780_a("x", w.x);
            c.func_74780_a("y", w.y);
            c.func_74780_a("z", w.z);
            c.func_74776_a("yaw", w.yaw);
            c.func_74776_a("pause", w.pauseSeconds);
            list.func_74742_a(c);
        }
        t.func_74782_a("Waypoints", list);

        t.func_74757_a("HasHome", hasHome);
        t.func_74780_a("HomeX", homeX);
        t.func_74780_a("HomeY", homeY);
        t.func_74780_a("HomeZ", homeZ);
        // Knock time is saved only while knocked, so a value above zero on load alone marks a
        // knocked guard.
        t.func_74768_a("KnockTicks", isKnocked() ? knockTicks : 0);
        t.func_74757_a("Stashed", stashed);
        // Always saved as a 3-element array; the load side checks the length before using it.
        t.func_74783_a("Stash", new int[] { stashX, stashY, stashZ });
        t.func_74757_a("Delivered", delivered);
        t.func_74757_a("DeliveredHidden", deliveredHidden);
    }

    @Override
    public void func_70037_a(NBTTagCompound t) {
        super.func_70037_a(t);
        mode = t.func_74762_e("StealthMode");
        baseYaw = t.func_74760_g("BaseYaw");
        if (t.func_74764_b("SweepArc")) sweepArc = t.func_74760_g("SweepArc");
        if (t.func_74764_b("SweepSpeed")) sweepSpeed = t.func_74760_g("SweepSpeed");
        if (t.func_74764_b("SweepPause")) sweepPause = t.func_74760_g("SweepPause");
        pingPong = t.func_74767_n("PingPong");
        if (t.func_74764_b("WalkSpeed")) walkSpeed = t.func_74760_g("WalkSpeed");
        if (t.func_74764_b("DefaultPause")) defaultPause = t.func_74760_g("DefaultPause");
        setSkin(t.func_74779_i("Skin"));
        wpIndex = t.func_74762_e("WpIndex");

        waypoints.clear();
        NBTTagList list = t.func_150295_c("Waypoints", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound c = list.func_150305_b(i);
            waypoints.add(new Waypoint(c.func_74769_h("x"), c.func_74769_h("y"), c.func_74769_h("z"),
                    c.func_74760_g("yaw"), c.func_74760_g("pause")));
        }

        // Guards without vision settings get the defaults.
        if (!VisionParams.has(this)) {
            new VisionParams().save(this);
        }

        hasHome = t.func_74767_n("HasHome");
        homeX = t.func_74769_h("HomeX");
        homeY = t.func_74769_h("HomeY");
        homeZ = t.func_74769_h("HomeZ");
        int kt = t.func_74762_e("KnockTicks");
        if (kt > 0) {
            setState(ST_KNOCKED);
            knockTicks = kt;
            int[] st = t.func_74759_k("Stash");
            // Stash is restored only for knocked guards. A stash saved while awake is dropped.
            if (t.func_74767_n("Stashed") && st.length == 3) {
                stash(st[0], st[1], st[2]);
            }
            delivered = t.func_74767_n("Delivered");
            // deliveredHidden is valid only when the stash was actually restored.
            deliveredHidden = t.func_74767_n("DeliveredHidden") && stashed;
        }
    }
}
