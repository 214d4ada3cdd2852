/*
 * Stand-in for the Flutter engine's accessibility change handler: the view it acts on.
 */
package unnamed;

public class AccessibilityChangeHandler {
    public Object target;
}
