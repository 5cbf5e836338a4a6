// Stand-in for FML's EventBus (host class; not rebuilt here).
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import standin.Out;

/**
 * Delivers posted events to the {@link SubscribeEvent} methods of registered objects whose
 * parameter type accepts the event, by priority (HIGHEST first; equal priorities in registration
 * order).
 */
public class EventBus {

    /** One listener method bound to its object. */
    private static final class Listener {
        final Object target;
        final Method method;
        final Class<?> eventType;
        final EventPriority priority;
        final boolean receiveCanceled;

        Listener(Object target, Method method, SubscribeEvent sub) {
            this.target = target;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.priority = sub.priority();
            this.receiveCanceled = sub.receiveCanceled();
        }
    }

    private static final Comparator<Listener> BY_PRIORITY = new Comparator<Listener>() {
        @Override
        public int compare(Listener a, Listener b) {
            return a.priority.compareTo(b.priority);
        }
    };

    private final String name;
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<Object> registered = new ArrayList<Object>();

    /** Host: a bus with a name used in the registration line ("forge", "fml"). */
    public EventBus(String name) {
        this.name = name;
    }

    public void register(Object target) {
        for (Object o : registered) {
            if (o == target) {
                return;
            }
        }
        Method[] methods = target.getClass().getMethods();
        // getMethods() has no fixed order; sorting by name keeps equal-priority listeners stable.
        Arrays.sort(methods, new Comparator<Method>() {
            @Override
            public int compare(Method a, Method b) {
                return a.getName().compareTo(b.getName());
            }
        });
        for (Method m : methods) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not"
                        + " take exactly one Event parameter");
            }
            m.setAccessible(true);
            listeners.add(new Listener(target, m, sub));
        }
        registered.add(target);
        // Unlike FML's EventBus, this stub prints a line for each registered handler.
        Out.println("[fml] event handler " + target.getClass().getSimpleName() + " on " + name + " bus");
    }

    /** Runs every matching listener; returns true when the event ends up cancelled. */
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<Listener>();
        for (Listener l : listeners) {
            if (l.eventType.isInstance(event)) {
                matching.add(l);
            }
        }
        // Collections.sort is stable, so registration order stays within one priority.
        Collections.sort(matching, BY_PRIORITY);
        for (Listener l : matching) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            invoke(l, event);
        }
        return event.isCanceled();
    }

    private static void invoke(Listener l, Event event) {
        standin.Fml.invoke(l.method, l.target, event);
    }
}
