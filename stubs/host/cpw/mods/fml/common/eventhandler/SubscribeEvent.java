// Stand-in for FML's SubscribeEvent (host class; not rebuilt here).
package cpw.mods.fml.common.eventhandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-parameter method as a listener; the parameter type (an Event class) says which
 * events it receives, subclasses included.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
    EventPriority priority() default EventPriority.NORMAL;

    /** When true the listener also runs for events an earlier listener has cancelled. */
    boolean receiveCanceled() default false;
}
