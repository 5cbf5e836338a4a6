// Stand-in for Minecraft's Material (host class; not rebuilt here).
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false, false, true);   // air
    public static final Material rock = new Material(true, true, false);
    public static final Material wood = new Material(true, true, false);
    public static final Material iron = new Material(true, true, false);
    public static final Material glass = new Material(true, false, false);
    public static final Material field_151584_j = new Material(true, false, false);  // leaves

    private final boolean solid, opaque, replaceable;

    private Material(boolean solid, boolean opaque, boolean replaceable) {
        this.solid = solid;
        this.opaque = opaque;
        this.replaceable = replaceable;
    }

    public boolean isSolid() { return solid; }
    /** False for see-through materials (air, glass, leaves). */
    public boolean func_76218_k() { return opaque; }
    public boolean func_76222_j() { return replaceable; }
}
