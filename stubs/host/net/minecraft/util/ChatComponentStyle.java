// Stand-in for Minecraft's ChatComponentStyle (host class; not rebuilt here).
package net.minecraft.util;

/** Base of the chat components: the text comes from the subclass, the style here is just "red or not". */
public abstract class ChatComponentStyle implements IChatComponent {
    private boolean red;

    /** getUnformattedText. */
    @Override
    public abstract String func_150260_c();

    /** Host: shows the whole message in red; returns this. */
    public ChatComponentStyle setRed(boolean red) {
        this.red = red;
        return this;
    }

    @Override
    public boolean isRed() {
        return red || func_150260_c().startsWith("\u00a7c");
    }

    @Override
    public String toString() {
        return func_150260_c();
    }
}
