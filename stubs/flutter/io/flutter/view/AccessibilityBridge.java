/*
 * Stand-in for the Flutter engine's accessibility bridge: only the fields and calls that
 * TouchExplorationListener uses; setTouchExploration and sendAccessibilityEvent keep what they
 * were given.
 */
package io.flutter.view;

import unnamed.AccessibilityChangeHandler;
import unnamed.HoverTarget;

public class AccessibilityBridge {
    /** Set while the bridge is shut down. */
    public boolean isShutDown;
    /** The node under the hovering finger. */
    public HoverTarget hoveredNode;
    public AccessibilityChangeHandler accessibilityChangeHandler;
    public Boolean touchExploration;
    public int lastNodeId = -1;
    public int lastEventType = -1;

    public void setTouchExploration(boolean enabled) {
        this.touchExploration = enabled;
    }

    public void sendAccessibilityEvent(int nodeId, int eventType) {
        this.lastNodeId = nodeId;
        this.lastEventType = eventType;
    }
}
