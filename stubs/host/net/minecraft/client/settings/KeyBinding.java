// Stand-in for Minecraft's KeyBinding (host class; not rebuilt here).
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

public class KeyBinding {
    private final String description;
    private final String category;
    private final int keyCode;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** True while the bound key is held down. */
    public boolean func_151470_d() {
        return Keyboard.isKeyDown(keyCode);
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getKeyDescription() {
        return description;
    }

    public String getKeyCategory() {
        return category;
    }
}
