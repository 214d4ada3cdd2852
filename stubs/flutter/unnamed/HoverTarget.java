/*
 * Stand-in for the Flutter engine's semantics node: its id alone.
 */
package unnamed;

public class HoverTarget {
    public int id;
}
