/*
 * An activity that is its own ResultProvider: each lifecycle step goes through ActivityDispatch to
 * the registry it holds.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity implements ResultProvider {
    public final EventRegistry registry = new EventRegistry();

    /**
     * This is ResultProvider's accessor; StartTest reads the current event through it.
     */
    @Override
    public EventRegistry getRegistry() {
        return registry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On the way up, super runs first, so a step reaches the registry only after the platform
        // has done it; StartTest reads the registry right after each step.
        super.onCreate(savedInstanceState);
        ActivityDispatch.dispatch(this, ActivityEvent.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityDispatch.dispatch(this, ActivityEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityDispatch.dispatch(this, ActivityEvent.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // On the way down, dispatch comes before super, so the step is dispatched before the
        // platform carries it out.
        ActivityDispatch.dispatch(this, ActivityEvent.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ActivityDispatch.dispatch(this, ActivityEvent.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityDispatch.dispatch(this, ActivityEvent.ON_DESTROY);
        super.onDestroy();
    }
}
