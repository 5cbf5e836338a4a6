// Stand-in for Minecraft's ChatComponentStyle (host class; not rebuilt here).
package net.minecraft.util;

/** Base of the chat components: the text comes from the subclass, the style here is just "red or not". */
public abstract class ChatComponentStyle implements IChatComponent {
    /** getUnformattedText. */
    @Override
    public abstract String func_150260_c();

    @Override
    public boolean isRed() {
        return func_150260_c().startsWith("\u00a7c");
    }
}
