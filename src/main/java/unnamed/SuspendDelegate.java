/*
 * A SuspendTarget under another name; it adds no methods.
 */
package unnamed;

public interface SuspendDelegate extends SuspendTarget {
}
