/*
 * Produces a value of type T each time compute is called.
 */
package unnamed;

public interface Initializer<T> {
    T compute();
}
