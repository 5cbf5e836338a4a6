// Stand-in for LWJGL's Keyboard (host class; not rebuilt here).
// Key state and key events are set by the launcher.
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class Keyboard {
    public static final int KEY_NONE = 0;
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_1 = 2;
    public static final int KEY_MINUS = 12;
    public static final int KEY_BACK = 14;
    public static final int KEY_Q = 16;
    public static final int KEY_RETURN = 28;
    public static final int KEY_A = 30;
    public static final int KEY_D = 32;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_Z = 44;
    public static final int KEY_COMMA = 51, KEY_PERIOD = 52, KEY_SLASH = 53;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_SPACE = 57;
    public static final int KEY_NUMPADENTER = 156;

    /**
     * Only the keys named in the static block have names; LWJGL names every key, so
     * getKeyName(KEY_MINUS) is null here.
     */
    private static final String[] NAMES = new String[256];
    private static final Map<String, Integer> CODES = new HashMap<String, Integer>();
    private static final boolean[] DOWN = new boolean[256];
    private static final Deque<int[]> EVENTS = new ArrayDeque<int[]>();
    private static int[] event = {0, 0, 0};

    static {
        name(KEY_ESCAPE, "ESCAPE");
        String digits = "1234567890";
        for (int i = 0; i < digits.length(); i++) name(KEY_1 + i, digits.substring(i, i + 1));
        name(KEY_BACK, "BACK");
        letters("QWERTYUIOP", KEY_Q);
        name(KEY_RETURN, "RETURN");
        letters("ASDFGHJKL", KEY_A);
        name(KEY_LSHIFT, "LSHIFT");
        letters("ZXCVBNM", KEY_Z);
        name(KEY_RSHIFT, "RSHIFT");
        name(KEY_SPACE, "SPACE");
        name(KEY_NUMPADENTER, "NUMPADENTER");
    }

    private static void name(int code, String name) {
        NAMES[code] = name;
        CODES.put(name, code);
    }

    private static void letters(String row, int first) {
        for (int i = 0; i < row.length(); i++) name(first + i, row.substring(i, i + 1));
    }

    public static boolean isKeyDown(int key) {
        return key > 0 && key < DOWN.length && DOWN[key];
    }

    /** The key's name, e.g. "LSHIFT"; null for an unknown code. */
    public static String getKeyName(int key) {
        return key >= 0 && key < NAMES.length ? NAMES[key] : null;
    }

    /** The key code for a name (case-insensitive); KEY_NONE when unknown. */
    public static int getKeyIndex(String name) {
        // Upper-cased here; LWJGL matches the name exactly.
        Integer code = CODES.get(name.toUpperCase());
        return code == null ? KEY_NONE : code;
    }

    /**
     * Ignored: held keys never repeat here.
     */
    public static void enableRepeatEvents(boolean enable) {
    }

    /** Moves to the next queued key event; false when none is left. */
    public static boolean next() {
        int[] e = EVENTS.poll();
        if (e == null) return false;
        event = e;
        return true;
    }

    public static int getEventKey() {
        return event[0];
    }

    public static char getEventCharacter() {
        return (char) event[1];
    }

    public static boolean getEventKeyState() {
        return event[2] != 0;
    }

    // ---- host side: the launcher presses and releases keys ----

    /** Sets a key down or up and queues the matching key event. */
    public static void setKey(int key, char character, boolean down) {
        if (key > 0 && key < DOWN.length) DOWN[key] = down;
        EVENTS.add(new int[]{key, character, down ? 1 : 0});
    }

    /** A key code for a typed character (letters, digits, space and a few signs), or KEY_NONE. */
    public static int keyForChar(char c) {
        if (c == ' ') return KEY_SPACE;
        if (c == '-') return KEY_MINUS;
        if (c == ',') return KEY_COMMA;
        if (c == '.') return KEY_PERIOD;
        if (c == '/') return KEY_SLASH;
        char u = Character.toUpperCase(c);
        if ((u >= 'A' && u <= 'Z') || (u >= '0' && u <= '9')) return getKeyIndex(String.valueOf(u));
        return KEY_NONE;
    }

    /** Releases every key and drops queued events (a new session or a restart). */
    public static void reset() {
        for (int i = 0; i < DOWN.length; i++) DOWN[i] = false;
        EVENTS.clear();
        event = new int[]{0, 0, 0};
    }
}
