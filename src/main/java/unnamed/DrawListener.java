/*
 * Runs its callback on the view's first draw, then takes itself off the view. The removal is
 * posted, since a draw listener may not be removed during the draw.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public final DrawCallback callback;
    public boolean drawn;

    public DrawListener(View view, DrawCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onDraw() {
        if (drawn) {
            return;
        }
        drawn = true;
        callback.run();
        view.post(() -> view.getViewTreeObserver().removeOnDrawListener(this));
    }
}
