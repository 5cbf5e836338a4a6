// Stand-in for Minecraft's CreativeTabs (host class; not rebuilt here).
package net.minecraft.creativetab;

public class CreativeTabs {
    public static final CreativeTabs field_78040_i = new CreativeTabs("tools");
    public static final CreativeTabs field_78026_f = new CreativeTabs("misc");

    public final String label;

    public CreativeTabs(String label) {
        this.label = label;
    }
}
