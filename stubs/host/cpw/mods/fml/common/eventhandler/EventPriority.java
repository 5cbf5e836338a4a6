// Stand-in for FML's EventPriority (host class; not rebuilt here).
package cpw.mods.fml.common.eventhandler;

/** Order in which listeners run: HIGHEST first, LOWEST last. */
public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
