// Stand-in for Minecraft's ChatComponentText (host class; not rebuilt here).
package net.minecraft.util;

/** A chat message with fixed text. */
public class ChatComponentText extends ChatComponentStyle {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public String func_150260_c() {
        return text;
    }
}
