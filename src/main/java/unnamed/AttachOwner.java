/*
 * A callback that takes a window token together with an activity.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;

public interface AttachOwner {
    void onWindowToken(IBinder token, Activity activity);
}
