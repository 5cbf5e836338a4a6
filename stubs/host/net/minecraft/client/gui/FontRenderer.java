// Stand-in for Minecraft's FontRenderer (host class; not rebuilt here).
// Nothing is painted; each drawn string is recorded for the frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    /** One string drawn this frame: raw text (with § codes), position, ARGB colour, shadow. */
    public static class DrawnString {
        public final String text;
        public final int x, y, color;
        public final boolean shadow;

        DrawnString(String text, int x, int y, int color, boolean shadow) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
            this.shadow = shadow;
        }
    }

    private final List<DrawnString> drawn = new ArrayList<DrawnString>();

    /** Width of one character in pixels, including the 1 px gap after it. */
    public int getCharWidth(char c) {
        if ("i!.,:;|'`".indexOf(c) >= 0) return 2;
        if (c == 'l') return 3;
        if ("It[] ".indexOf(c) >= 0) return 4;
        if ("fk<>\"()*{}".indexOf(c) >= 0) return 5;
        return 6;
    }

    /** Width in pixels; a § code and the character after it take no room. */
    public int func_78256_a(String s) {
        // Ignores bold: Minecraft counts each character after §l one pixel wider.
        if (s == null) return 0;
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\u00a7' && i + 1 < s.length()) {
                i++;
                continue;
            }
            w += getCharWidth(c);
        }
        return w;
    }

    /** The longest start of s that fits in width pixels (same widths as func_78256_a). */
    public String func_78269_a(String s, int width) {
        int w = 0;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\u00a7' && i + 1 < s.length()) {
                i += 2;
                continue;
            }
            w += getCharWidth(c);
            if (w > width) break;
            i++;
        }
        return s.substring(0, i);
    }

    public int func_78276_b(String s, int x, int y, int color) {
        return draw(s, x, y, color, false);
    }

    public int func_78261_a(String s, int x, int y, int color) {
        return draw(s, x, y, color, true);
    }

    /** Records the string (an empty one shows nothing) and returns the x just past its end. */
    private int draw(String s, int x, int y, int color, boolean shadow) {
        if (s == null || s.isEmpty()) return x;
        // A colour without an alpha worth speaking of is drawn fully opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        drawn.add(new DrawnString(s, x, y, color, shadow));
        return x + func_78256_a(s);
    }

    // ---- host side: the frame's record ----

    public List<DrawnString> getDrawn() {
        return drawn;
    }

    public void clearDrawn() {
        drawn.clear();
    }
}
