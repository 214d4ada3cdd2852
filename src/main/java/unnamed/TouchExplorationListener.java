package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final io.flutter.view.b bridge;
    public final AccessibilityManager manager;

    public TouchExplorationListener(io.flutter.view.b bridge, AccessibilityManager manager) {
        this.bridge = bridge;
        this.manager = manager;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean touchExplorationEnabled) {
        io.flutter.view.b viewBridge = bridge;
        if (viewBridge.u) {
            return;
        }
        if (!touchExplorationEnabled) {
            viewBridge.k(false);
            HoverTarget hovered = viewBridge.p;
            if (hovered != null) {
                viewBridge.h(hovered.id, 256);
                viewBridge.p = null;
            }
        }

        AccessibilityChangeHandler semantics = viewBridge.s;
        if (semantics != null) {
            boolean enabled = manager.isEnabled();
            RenderView flutterView = (RenderView) semantics.target;
            if (!flutterView.host.engine.nativeApi.getIsSoftwareRenderingEnabled()) {
                flutterView.setWillNotDraw(!enabled && !touchExplorationEnabled);
            } else {
                flutterView.setWillNotDraw(false);
            }
        }
    }
}
