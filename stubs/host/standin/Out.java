// Stand-in host support: where everything a player would see is printed (not a Minecraft class).
package standin;

import java.io.PrintStream;

public final class Out {
    public static PrintStream out = System.out;

    private Out() {}

    public static void println(String s) {
        out.println(s);
        out.flush();
    }

    /** Strips the § formatting codes a player's screen would turn into colours. */
    public static String plain(String s) {
        // Any character after § is removed here, while the game strips only valid formatting
        // codes.
        return s == null ? "" : s.replaceAll("\u00a7.", "");
    }
}
