// Stand-in for Minecraft's Container (host class; not rebuilt here).
package net.minecraft.inventory;

/** A player's open inventory view; the in-process client shares the inventory, so there is nothing to resend. */
public class Container {
    public void func_75142_b() {}
}
