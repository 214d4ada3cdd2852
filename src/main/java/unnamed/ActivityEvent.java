/*
 * The six lifecycle steps, in the order an activity passes through them.
 */
package unnamed;

public enum ActivityEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
