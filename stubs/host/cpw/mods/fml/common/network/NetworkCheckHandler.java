// Stand-in for FML's NetworkCheckHandler (host class; not rebuilt here).
package cpw.mods.fml.common.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the mod method {@code boolean m(Map<String, String> remoteMods, Side remoteSide)} that
 * decides whether a connection to the other side is accepted; standin.Fml.checkNetwork calls it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetworkCheckHandler {
}
