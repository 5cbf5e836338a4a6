// Stand-in for Minecraft's IChatComponent (host class; not rebuilt here).
package net.minecraft.util;

/** A chat message. */
public interface IChatComponent {
    /** getUnformattedText: the message text (any § codes written into it are kept). */
    String func_150260_c();

    /** Host: true when the message shows in red (its text starts with §c, or its style is red). */
    boolean isRed();
}
