// Stand-in for Minecraft's Entity (host class; not rebuilt here).
package net.minecraft.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Base of every entity here: position and box, last-tick values, watched flags, axis-by-axis
 * movement and NBT save, plus launchFrom and fly for projectiles, helpers that Minecraft's Entity
 * does not have.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int entityId = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private NBTTagCompound customEntityData;

    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A, field_70126_B, prevRotationPitch;
    public AxisAlignedBB field_70121_D = AxisAlignedBB.func_72330_a(0, 0, 0, 0, 0, 0);
    public boolean field_70128_L;
    public float field_70129_M;
    public float width = 0.6F;
    public float field_70131_O = 1.8F;
    public float field_70143_R;
    public boolean field_70145_X;
    public boolean onGround;
    public int field_71093_bK;
    public int ticksExisted;
    public Entity ridingEntity;
    protected DataWatcher field_70180_af = new DataWatcher();

    public Entity(World world) {
        field_70170_p = world;
        if (world != null) field_71093_bK = world.dimension;
        // Only watched id 0 is added; Minecraft's Entity also adds id 1 for air, so a subclass can
        // claim id 1 here yet fail with a duplicate id in Minecraft.
        field_70180_af.func_75682_a(0, (byte) 0);
        func_70088_a();
        func_70107_b(0, 0, 0);
    }

    protected abstract void func_70088_a();

    public int func_145782_y() { return entityId; }
    public void setEntityId(int id) { entityId = id; }
    public UUID func_110124_au() { return uuid; }
    public DataWatcher getDataWatcher() { return field_70180_af; }

    /** Forge's per-entity data, saved under ForgeData. */
    public NBTTagCompound getEntityData() {
        if (customEntityData == null) customEntityData = new NBTTagCompound();
        return customEntityData;
    }

    public String func_70005_c_() {
        String name = EntityList.func_75621_b(this);
        return net.minecraft.util.StatCollector.translateToLocal("entity." + (name == null ? "generic" : name) + ".name");
    }

    protected void func_70105_a(float w, float h) {
        width = w;
        field_70131_O = h;
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        double hw = width / 2.0;
        double minY = y - field_70129_M;
        field_70121_D = AxisAlignedBB.func_72330_a(x - hw, minY, z - hw, x + hw, minY + field_70131_O, z + hw);
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70169_q = field_70142_S = x;
        field_70167_r = field_70137_T = y;
        field_70166_s = field_70136_U = z;
        field_70126_B = field_70177_z = yaw;
        prevRotationPitch = field_70125_A = pitch;
        func_70107_b(x, y, z);
    }

    public float func_70047_e() { return field_70131_O * 0.85F; }
    public float getDefaultEyeHeight() { return 0.0F; }
    public float func_70079_am() { return 0.0F; }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70068_e(Entity e) {
        return func_70092_e(e.field_70165_t, e.field_70163_u, e.field_70161_v);
    }

    public float func_70032_d(Entity e) {
        return (float) Math.sqrt(func_70068_e(e));
    }

    protected boolean getFlag(int bit) {
        return (field_70180_af.func_75683_a(0) & (1 << bit)) != 0;
    }

    protected void setFlag(int bit, boolean on) {
        byte b = field_70180_af.func_75683_a(0);
        field_70180_af.func_75692_b(0, (byte) (on ? b | (1 << bit) : b & ~(1 << bit)));
    }

    public boolean func_70093_af() { return getFlag(1); }
    public void func_70095_a(boolean sneaking) { setFlag(1, sneaking); }
    public boolean func_82150_aj() { return getFlag(5); }
    public void func_82142_c(boolean invisible) { setFlag(5, invisible); }

    public boolean func_70067_L() { return false; }
    public boolean func_70104_M() { return false; }

    public void func_70106_y() { field_70128_L = true; }

    public void func_70078_a(Entity mount) { ridingEntity = mount; }

    public ItemStack[] getLastActiveItems() { return new ItemStack[0]; }
    public void func_70062_b(int slot, ItemStack stack) {}
    public ItemStack getEquipmentInSlot(int slot) { return null; }

    /** Damage; the base entity has no health, living entities override. */
    public boolean func_70097_a(DamageSource source, float amount) { return false; }

    /** Right-clicked by a player (after Forge's EntityInteractEvent). */
    public boolean interactFirst(EntityPlayer player) { return false; }

    /** One tick of this entity. */
    public void onUpdate() {
        ticksExisted++;
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        field_70126_B = field_70177_z;
        prevRotationPitch = field_70125_A;
        // Minecraft removes a plain Entity below y -64; here the base damage call returns false,
        // so a non-living entity just keeps falling.
        if (field_70163_u < -64.0D) func_70097_a(DamageSource.field_76380_i, 4.0F);
    }

    /** Moves by the given amount, stopped by solid blocks unless no-clip. */
    public void moveEntity(double dx, double dy, double dz) {
        if (field_70145_X) {
            func_70107_b(field_70165_t + dx, field_70163_u + dy, field_70161_v + dz);
            return;
        }
        double ox = field_70165_t, oy = field_70163_u, oz = field_70161_v;
        double ny = oy + dy;
        // Minecraft clips the move against each block box and steps up ledges; this stub tests
        // each whole axis at once, and on landing puts the feet on the next whole number above the
        // target, e.g. y 64.2 falling 0.5 stops at 64.
        if (dy < 0 && field_70170_p.collides(field_70121_D.getOffsetBoundingBox(0, dy, 0))) {
            ny = Math.floor(oy + dy) + 1.0;
            if (ny > oy) ny = oy;
            onGround = true;
            field_70181_x = 0;
            if (field_70143_R > 0) fall(field_70143_R);
            field_70143_R = 0;
        } else {
            onGround = false;
            if (dy < 0) field_70143_R -= dy;
        }
        func_70107_b(ox, ny, oz);
        if (!field_70170_p.collides(field_70121_D.getOffsetBoundingBox(dx, 0, 0))) func_70107_b(ox + dx, ny, oz);
        else field_70159_w = 0;
        if (!field_70170_p.collides(field_70121_D.getOffsetBoundingBox(0, 0, dz))) func_70107_b(field_70165_t, ny, oz + dz);
        else field_70179_y = 0;
    }

    /** A projectile's start: at the shooter's eyes, moving along its look at the given speed. */
    protected void launchFrom(EntityLivingBase shooter, double speed) {
        Vec3 look = shooter.func_70676_i(1.0F);
        func_70012_b(shooter.field_70165_t, shooter.field_70163_u + shooter.func_70047_e() - 0.1D, shooter.field_70161_v,
                shooter.field_70177_z, shooter.field_70125_A);
        field_70159_w = look.field_72450_a * speed;
        field_70181_x = look.field_72448_b * speed;
        field_70179_y = look.field_72449_c * speed;
    }

    /** A projectile's tick of flight: the block it meets (where it then stands), or null after moving on under gravity. */
    protected MovingObjectPosition fly(double gravity) {
        Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
        Vec3 to = Vec3.func_72443_a(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        MovingObjectPosition hit = field_70170_p.func_147447_a(from, to, false, true, false);
        Vec3 at = hit != null ? hit.field_72307_f : to;
        func_70107_b(at.field_72450_a, at.field_72448_b, at.field_72449_c);
        if (hit == null) {
            field_70159_w *= 0.99D;
            field_70181_x = field_70181_x * 0.99D - gravity;
            field_70179_y *= 0.99D;
        }
        return hit;
    }

    protected void fall(float distance) {}

    public boolean isEntityInsideOpaqueBlock() {
        int x = (int) Math.floor(field_70165_t);
        int y = (int) Math.floor(field_70163_u - field_70129_M + func_70047_e());
        int z = (int) Math.floor(field_70161_v);
        return field_70170_p.func_147439_a(x, y, z).func_149662_c();
    }

    /** Saves position, motion, rotation, Forge data and the subclass's own tags. */
    public void writeToNBT(NBTTagCompound t) {
        t.func_74782_a("Pos", doubles(field_70165_t, field_70163_u, field_70161_v));
        t.func_74782_a("Motion", doubles(field_70159_w, field_70181_x, field_70179_y));
        t.func_74776_a("Yaw", field_70177_z);
        t.func_74776_a("Pitch", field_70125_A);
        t.func_74768_a("Dimension", field_71093_bK);
        // Minecraft saves the UUID as the longs UUIDMost and UUIDLeast; this stub uses one UUID
        // string, so a Minecraft save read here keeps a random UUID.
        t.func_74778_a("UUID", uuid.toString());
        if (customEntityData != null) t.func_74782_a("ForgeData", customEntityData);
        func_70014_b(t);
    }

    public void readFromNBT(NBTTagCompound t) {
        NBTTagList pos = t.func_150295_c("Pos", 6);
        NBTTagList mot = t.func_150295_c("Motion", 6);
        field_70159_w = mot.getDoubleAt(0);
        field_70181_x = mot.getDoubleAt(1);
        field_70179_y = mot.getDoubleAt(2);
        func_70012_b(pos.getDoubleAt(0), pos.getDoubleAt(1), pos.getDoubleAt(2),
                t.func_74760_g("Yaw"), t.func_74760_g("Pitch"));
        field_71093_bK = t.func_74762_e("Dimension");
        if (t.func_74764_b("UUID")) uuid = UUID.fromString(t.func_74779_i("UUID"));
        if (t.func_74764_b("ForgeData")) customEntityData = t.func_74775_l("ForgeData");
        func_70037_a(t);
    }

    private static NBTTagList doubles(double... values) {
        NBTTagList list = new NBTTagList();
        for (double v : values) list.func_74742_a(new net.minecraft.nbt.NBTTagDouble(v));
        return list;
    }

    protected abstract void func_70037_a(NBTTagCompound t);
    protected abstract void func_70014_b(NBTTagCompound t);
}
