/*
 * Holds a name and nothing else; it has no logging methods.
 */
package unnamed;

public final class Logger {
    public final String name;

    public Logger(String name) {
        this.name = name;
    }
}
