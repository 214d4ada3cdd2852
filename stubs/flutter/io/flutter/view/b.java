/*
 * Stand-in for the Flutter engine's accessibility bridge: only the fields and calls that
 * TouchExplorationListener uses; k and h keep what they were given.
 */
package io.flutter.view;

import unnamed.AccessibilityChangeHandler;
import unnamed.HoverTarget;

public class b {
    /** Set while the bridge is shut down. */
    public boolean u;
    /** The node under the hovering finger. */
    public HoverTarget p;
    public AccessibilityChangeHandler s;
    public Boolean lastK;
    public int lastNodeId = -1;
    public int lastEventType = -1;

    public void k(boolean value) {
        this.lastK = value;
    }

    public void h(int nodeId, int eventType) {
        this.lastNodeId = nodeId;
        this.lastEventType = eventType;
    }
}
