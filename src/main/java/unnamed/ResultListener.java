/*
 * A callback pair: one signals completion, the other delivers a result keyed by request code.
 */
package unnamed;

public interface ResultListener {
    void onDone();

    void onResult(int requestCode, Object result);
}
