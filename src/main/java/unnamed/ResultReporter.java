/*
 * Where a call's outcome goes; the engine's method channel hands one in with each call.
 */
package unnamed;

public interface ResultReporter {
    void success(Object result);

    void error(String code, String message, Object details);

    void report(boolean granted);
}
