// Stand-in for Minecraft's IAttribute (host class; not rebuilt here).
package net.minecraft.entity.ai.attributes;

public interface IAttribute {
    String getAttributeUnlocalizedName();
    double getDefaultValue();
    double clampValue(double value);
}
