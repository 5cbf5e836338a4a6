// Stand-in for Minecraft's GuiScreen (host class; not rebuilt here).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    protected FontRenderer field_146289_q;

    /** Draws the buttons; screens draw their own things first and then call this. */
    public void func_73863_a(int mx, int my, float partialTicks) {
        for (GuiButton b : new ArrayList<GuiButton>(field_146292_n)) {
            b.drawButton(field_146297_k, mx, my);
        }
    }

    /** Esc (key 1) closes the screen. */
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        }
    }

    /** A left click on an enabled, visible button plays the click sound and performs its action. */
    protected void func_73864_a(int mx, int my, int button) {
        if (button != 0) return;
        for (GuiButton b : new ArrayList<GuiButton>(field_146292_n)) {
            if (b.mousePressed(field_146297_k, mx, my)) {
                b.playPressSound(field_146297_k.func_147118_V());
                func_146284_a(b);
                return;
            }
        }
    }

    protected void func_146284_a(GuiButton button) {
    }

    /** Called when the screen opens and again when the display is resized. */
    public void func_73866_w_() {
    }

    /** Called once per client tick while the screen is open. */
    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    /** Darkens the whole screen behind the screen's own drawing. */
    public void func_146276_q_() {
        // Always the gradient; with no world Minecraft draws the dirt background instead.
        drawGradientRect(0, 0, field_146294_l, field_146295_m, 0xC0101010, 0xD0101010);
    }

    public static boolean func_146272_n() {
        return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
    }

    /** Handles the current mouse event: a pressed button is a click at the event's GUI position. */
    public void func_146274_d() {
        // Releases are ignored; Minecraft passes them to the screen's mouse-release handler.
        if (Mouse.getEventButtonState()) {
            int x = Mouse.getEventX() * field_146294_l / field_146297_k.displayWidth;
            int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.displayHeight - 1;
            func_73864_a(x, y, Mouse.getEventButton());
        }
    }

    /** Handles the current key event: a pressed key is typed into the screen. */
    public void handleKeyboardInput() {
        if (Keyboard.getEventKeyState()) {
            func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }

    /** Sets the client, font and size, drops the old buttons and lays the screen out again. */
    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    /** The screen's buttons, in the order they were added. */
    public List<GuiButton> getButtons() {
        return field_146292_n;
    }
}
