/*
 * One listener class serves two roles, chosen by the constructor and recorded in kind. Kind 0
 * waits for a view to attach, then reads the window token from the activity's window attributes
 * and passes it with the activity to AttachOwner.onWindowToken. Kind 1 waits for the web view to
 * attach, then installs a draw listener on it. Both remove themselves on the first attach, so each
 * fires once; detaching does nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import io.flutter.plugin.platform.WebViewPlatform;

public final class AttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;
    public final Object reference;

    public AttachListener(AttachOwner owner, Activity activity) {
        this.kind = 0;
        owner.getClass();
        this.target = owner;
        // Held weakly so that a pending listener does not keep the activity alive; if the activity
        // has been collected by attach time, the owner is never called.
        this.reference = new WeakReference(activity);
    }

    public AttachListener(WebView webView, WebViewPlatform webViewPlatform) {
        this.kind = 1;
        this.target = webView;
        this.reference = webViewPlatform;
    }

    private final void ignoreView(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        IBinder token;
        Window window;
        WindowManager.LayoutParams attrs;
        switch (kind) {
            case 0:
                view.getClass();
                view.removeOnAttachStateChangeListener(this);
                Activity ref = (Activity) ((WeakReference) reference).get();
                // Any missing link (activity gone, no window, no attributes) leaves the token
                // null, and a null token also skips the owner callback.
                if (ref == null || (window = ref.getWindow()) == null || (attrs = window.getAttributes()) == null) {
                    token = null;
                } else {
                    token = attrs.token;
                }
                if (ref != null && token != null) {
                    ((AttachOwner) target).onWindowToken(token, ref);
                }
                return;
            default:
                View webView = (View) target;
                DrawCallback drawCallback = new DrawCallback(0, this);
                DrawListener drawListener = new DrawListener(webView, drawCallback);
                webView.getViewTreeObserver().addOnDrawListener(drawListener);
                // Removed right after the draw listener is added, so a later re-attach does not
                // install a second draw listener.
                webView.removeOnAttachStateChangeListener(this);
                return;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (kind) {
            case 0:
                view.getClass();
                return;
            default:
                return;
        }
    }
}
