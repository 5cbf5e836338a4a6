// Stand-in for Minecraft's KeyBinding (host class; not rebuilt here).
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

public class KeyBinding {
    private final int keyCode;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** True while the bound key is held down. */
    public boolean func_151470_d() {
        // Minecraft reads a state set by key events, not the keyboard.
        return Keyboard.isKeyDown(keyCode);
    }
}
