// Stand-in for Minecraft's GuiButton (host class; not rebuilt here).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.util.ResourceLocation;

public class GuiButton extends Gui {
    public int field_146127_k;
    public boolean field_146124_l = true;
    public boolean visible = true;
    public int xPosition, yPosition, width, height;
    public String displayString;

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        this.field_146127_k = id;
        this.xPosition = x;
        this.yPosition = y;
        this.width = width;
        this.height = height;
        this.displayString = label;
    }

    public boolean isMouseOver(int mx, int my) {
        return mx >= xPosition && my >= yPosition && mx < xPosition + width && my < yPosition + height;
    }

    /** A click at (mx, my) presses the button when it is enabled, visible and under the cursor. */
    public boolean mousePressed(Minecraft mc, int mx, int my) {
        return field_146124_l && visible && isMouseOver(mx, my);
    }

    public void playPressSound(SoundHandler sounds) {
        sounds.func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
    }

    /** Draws the button's face and its label (greyed when disabled, yellow under the cursor). */
    public void drawButton(Minecraft mc, int mx, int my) {
        if (!visible) return;
        boolean hover = isMouseOver(mx, my);
        // Flat colours here; Minecraft draws the face from the widgets texture.
        int face = !field_146124_l ? 0xFF303030 : (hover ? 0xFF7080C0 : 0xFF6F6F6F);
        func_73734_a(xPosition, yPosition, xPosition + width, yPosition + height, 0xFF000000);
        func_73734_a(xPosition + 1, yPosition + 1, xPosition + width - 1, yPosition + height - 1, face);
        int color = !field_146124_l ? 0xA0A0A0 : (hover ? 0xFFFFA0 : 0xE0E0E0);
        func_73732_a(mc.field_71466_p, displayString, xPosition + width / 2, yPosition + (height - 8) / 2, color);
    }
}
