// Stand-in for Minecraft's GuiTextField (host class; not rebuilt here).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiTextField extends Gui {
    private static final List<GuiTextField> DRAWN = new ArrayList<GuiTextField>();

    private final FontRenderer font;
    public int xPosition, yPosition, width, height;
    private String text = "";
    private int maxStringLength = 32;
    private int cursorCounter;
    private boolean focused;
    private int cursorPosition;
    private int lineScrollOffset;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.xPosition = x;
        this.yPosition = y;
        this.width = width;
        this.height = height;
    }

    public void func_146178_a() {
        cursorCounter++;
    }

    public String func_146179_b() {
        return text;
    }

    /** Replaces the text (cut to the maximum length) and puts the cursor at its end. */
    public void func_146180_a(String s) {
        if (s == null) s = "";
        text = s.length() > maxStringLength ? s.substring(0, maxStringLength) : s;
        setCursorPosition(text.length());
    }

    public void func_146203_f(int max) {
        maxStringLength = max;
        if (text.length() > max) func_146180_a(text.substring(0, max));
    }

    public boolean func_146206_l() {
        return focused;
    }

    public void func_146195_b(boolean focus) {
        if (focus && !focused) cursorCounter = 0;
        focused = focus;
    }

    public void setCursorPosition(int pos) {
        cursorPosition = Math.max(0, Math.min(text.length(), pos));
        scrollToCursor();
    }

    /** A click inside focuses the field (and moves the cursor there); a click outside unfocuses it. */
    public void func_146192_a(int mx, int my, int button) {
        boolean inside = mx >= xPosition && mx < xPosition + width
                && my >= yPosition && my < yPosition + height;
        func_146195_b(inside);
        if (focused && inside && button == 0) {
            String shown = font.func_78269_a(text.substring(lineScrollOffset), innerWidth());
            setCursorPosition(lineScrollOffset + font.func_78269_a(shown, mx - xPosition - 4).length());
        }
    }

    /** Edits the text when focused: Backspace and typed characters. */
    public boolean func_146201_a(char c, int key) {
        if (!focused) return false;
        // Only Backspace and typing, with no selection; Minecraft also handles arrows, Home, End,
        // Delete and clipboard shortcuts.
        switch (key) {
            case 14: // Backspace
                if (cursorPosition > 0) {
                    text = text.substring(0, cursorPosition - 1) + text.substring(cursorPosition);
                    setCursorPosition(cursorPosition - 1);
                }
                return true;
            default:
                if (!isAllowedCharacter(c)) return false;
                writeText(String.valueOf(c));
                return true;
        }
    }

    /** Inserts s at the cursor, as much of it as the maximum length leaves room for. */
    public void writeText(String s) {
        StringBuilder allowed = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (isAllowedCharacter(c)) allowed.append(c);
        }
        int room = maxStringLength - text.length();
        String add = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        text = text.substring(0, cursorPosition) + add + text.substring(cursorPosition);
        setCursorPosition(cursorPosition + add.length());
    }

    /** Characters a player can type: printable ones except the § formatting sign. */
    public static boolean isAllowedCharacter(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private int innerWidth() {
        return width - 8;
    }

    /** Keeps the cursor inside the visible part of a text longer than the box. */
    private void scrollToCursor() {
        if (font == null) return;
        if (lineScrollOffset > text.length()) lineScrollOffset = text.length();
        if (cursorPosition < lineScrollOffset) lineScrollOffset = cursorPosition;
        while (cursorPosition > lineScrollOffset
                + font.func_78269_a(text.substring(lineScrollOffset), innerWidth()).length()) {
            lineScrollOffset++;
        }
    }

    /** Draws the box, the visible part of the text and, when focused, the cursor bar. */
    public void func_146194_f() {
        DRAWN.add(this);
        func_73734_a(xPosition - 1, yPosition - 1, xPosition + width + 1, yPosition + height + 1, 0xFFA0A0A0);
        func_73734_a(xPosition, yPosition, xPosition + width, yPosition + height, 0xFF000000);
        String shown = font.func_78269_a(text.substring(lineScrollOffset), innerWidth());
        int tx = xPosition + 4, ty = yPosition + (height - 8) / 2;
        font.func_78261_a(shown, tx, ty, 0xE0E0E0);
        // A bar wherever the cursor is; Minecraft draws an underscore when it sits at the end with
        // room left.
        if (focused && cursorCounter / 6 % 2 == 0) {
            int cx = tx + font.func_78256_a(shown.substring(0, Math.min(shown.length(), cursorPosition - lineScrollOffset)));
            func_73734_a(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
        }
    }

    // ---- host side: the frame's record ----

    /** Text fields drawn this frame, in drawing order. */
    public static List<GuiTextField> drawnFields() {
        return DRAWN;
    }

    public static void clearDrawn() {
        DRAWN.clear();
    }
}
