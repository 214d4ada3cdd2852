/*
 * Follows an activity's lifecycle: each handled event becomes the current one.
 */
package unnamed;

public final class EventRegistry {
    public ActivityEvent current;

    public final void handleEvent(ActivityEvent event) {
        this.current = event;
    }
}
