/*
 * Passes an event to the activity's registry when the activity is a ResultProvider with a non-null
 * registry; in every other case the event is silently dropped.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityDispatch {
    public static void dispatch(Activity activity, ActivityEvent event) {
        if (activity instanceof ResultProvider) {
            EventRegistry registry = ((ResultProvider) activity).getRegistry();
            if (registry != null) {
                registry.handleEvent(event);
            }
        }
    }
}
