/*
 * Reacts to touch exploration being switched on or off by updating an AccessibilityBridge and the
 * draw flag of its render view. Nothing happens once the bridge is shut down.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityBridge bridge;
    public final AccessibilityManager manager;

    public TouchExplorationListener(AccessibilityBridge bridge, AccessibilityManager manager) {
        this.bridge = bridge;
        this.manager = manager;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean touchExplorationEnabled) {
        if (bridge.isShutDown) {
            return;
        }
        // Turning exploration off also ends any hover: the hovered node gets a hover-exit event
        // and is then cleared.
        if (!touchExplorationEnabled) {
            bridge.setTouchExploration(false);
            HoverTarget hovered = bridge.hoveredNode;
            if (hovered != null) {
                bridge.sendAccessibilityEvent(hovered.id, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                bridge.hoveredNode = null;
            }
        }

        AccessibilityChangeHandler changeHandler = bridge.accessibilityChangeHandler;
        if (changeHandler != null) {
            boolean enabled = manager.isEnabled();
            RenderView flutterView = (RenderView) changeHandler.target;
            // With software rendering the view always draws; otherwise it skips drawing only when
            // both accessibility and touch exploration are off.
            if (!flutterView.host.engine.nativeApi.getIsSoftwareRenderingEnabled()) {
                flutterView.setWillNotDraw(!enabled && !touchExplorationEnabled);
            } else {
                flutterView.setWillNotDraw(false);
            }
        }
    }
}
