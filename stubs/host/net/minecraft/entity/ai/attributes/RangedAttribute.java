// Stand-in for Minecraft's RangedAttribute (host class; not rebuilt here).
package net.minecraft.entity.ai.attributes;

public class RangedAttribute implements IAttribute {
    private final String name;
    private final double defaultValue, min, max;

    /**
     * Unlike Minecraft, no exception when min exceeds max or the default is outside.
     */
    public RangedAttribute(String name, double defaultValue, double min, double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public String getAttributeUnlocalizedName() { return name; }
    public double getDefaultValue() { return defaultValue; }
    public double clampValue(double value) { return Math.max(min, Math.min(max, value)); }
}
