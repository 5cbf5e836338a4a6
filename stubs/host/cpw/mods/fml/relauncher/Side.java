// Stand-in for FML's Side (host class; not rebuilt here).
package cpw.mods.fml.relauncher;

/** The two sides of a connection: the game client and the (integrated or dedicated) server. */
public enum Side {
    CLIENT,
    SERVER;
}
