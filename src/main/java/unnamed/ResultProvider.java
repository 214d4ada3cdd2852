/*
 * Gives access to an activity's EventRegistry, as BaseActivity and StartTest use it.
 */
package unnamed;

public interface ResultProvider {
    EventRegistry getRegistry();
}
