// Stand-in for LWJGL's Mouse (host class; not rebuilt here).
// Position, buttons and wheel are set by the launcher.
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

public final class Mouse {
    private static final boolean[] BUTTONS = new boolean[3];
    private static final Deque<int[]> EVENTS = new ArrayDeque<int[]>();
    /** x, y, button (-1 = none), state (1 = pressed), wheel. */
    private static int[] event = {0, 0, -1, 0, 0};
    private static int x, y;

    /** Cursor x in display pixels, from the left. */
    public static int getX() {
        return x;
    }

    /** Cursor y in display pixels, from the bottom. */
    public static int getY() {
        return y;
    }

    public static boolean isButtonDown(int button) {
        return button >= 0 && button < BUTTONS.length && BUTTONS[button];
    }

    /** Moves to the next queued mouse event; false when none is left. */
    public static boolean next() {
        int[] e = EVENTS.poll();
        if (e == null) return false;
        event = e;
        return true;
    }

    public static int getEventX() {
        return event[0];
    }

    public static int getEventY() {
        return event[1];
    }

    public static int getEventButton() {
        return event[2];
    }

    public static boolean getEventButtonState() {
        return event[3] != 0;
    }

    public static int getEventDWheel() {
        return event[4];
    }

    // ---- host side: the launcher moves the mouse, presses buttons and turns the wheel ----

    /** Moves the cursor (display pixels, y from the bottom) and queues a move event. */
    public static void setPosition(int newX, int newY) {
        x = newX;
        y = newY;
        EVENTS.add(new int[]{x, y, -1, 0, 0});
    }

    /** Presses or releases a button at the cursor and queues the event. */
    public static void setButton(int button, boolean down) {
        if (button >= 0 && button < BUTTONS.length) BUTTONS[button] = down;
        EVENTS.add(new int[]{x, y, button, down ? 1 : 0, 0});
    }

    /** Turns the wheel at the cursor (positive = away from the user) and queues the event. */
    public static void addWheel(int amount) {
        EVENTS.add(new int[]{x, y, -1, 0, amount});
    }

    /** Releases every button and drops queued events. */
    public static void reset() {
        for (int i = 0; i < BUTTONS.length; i++) BUTTONS[i] = false;
        EVENTS.clear();
        event = new int[]{x, y, -1, 0, 0};
    }
}
