// Stand-in for Minecraft's GameSettings (host class; not rebuilt here).
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

public class GameSettings {
    public KeyBinding field_74311_E = new KeyBinding("key.sneak", Keyboard.KEY_LSHIFT, "key.categories.movement");
    public KeyBinding field_74314_A = new KeyBinding("key.jump", Keyboard.KEY_SPACE, "key.categories.movement");
    /** GUI scale: 0 = automatic (as large as the display allows), else the fixed factor. */
    public int guiScale;
}
