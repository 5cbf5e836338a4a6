// Stand-in for FML's Event (host class; not rebuilt here).
package cpw.mods.fml.common.eventhandler;

/** Base of every event posted on an EventBus. */
public class Event {

    private boolean canceled;

    public Event() {
    }

    /** True when the event class (or a superclass) carries {@link Cancelable}. */
    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new IllegalStateException("Attempted to cancel an uncancelable event: "
                    + getClass().getName());
        }
        canceled = cancel;
    }
}
