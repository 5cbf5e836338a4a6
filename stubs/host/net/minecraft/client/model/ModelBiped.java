// Stand-in for Minecraft's ModelBiped (host class; not rebuilt here).
// Nothing is drawn, so the model keeps only its size.
package net.minecraft.client.model;

public class ModelBiped {
    /** Extra thickness added around each box (0 for a body, more for armour layers). */
    public final float modelSize;

    public ModelBiped() {
        this(0.0F);
    }

    /**
     * No model boxes are built here, unlike Minecraft.
     */
    public ModelBiped(float modelSize) {
        this.modelSize = modelSize;
    }
}
