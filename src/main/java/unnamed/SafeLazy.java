/*
 * A lazy holder safe across threads: it runs its Initializer until one call succeeds, then caches
 * that result for every thread.
 */
package unnamed;

import java.io.Serializable;

public final class SafeLazy<T> implements Serializable {
    public Initializer<? extends T> initializer;
    /**
     * Declared volatile so the lock-free fast path sees a fully published value. The Uninitialized
     * marker, not null, means "not computed", so a null result is cached too.
     */
    public volatile Object value = Uninitialized.INSTANCE;
    public final Object lock = this;

    public SafeLazy(Initializer<? extends T> initializer) {
        this.initializer = initializer;
    }

    public final T getValue() {
        T result;
        T current = (T) this.value;
        Uninitialized uninitialized = Uninitialized.INSTANCE;
        if (current != uninitialized) {
            return current;
        }
        // Checked again under the lock so a thread that lost the race returns the value another
        // thread computed. If compute throws, value stays unset and the initializer is kept, so
        // the next call retries.
        synchronized (this.lock) {
            result = (T) this.value;
            if (result == uninitialized) {
                Initializer<? extends T> init = this.initializer;
                init.getClass();
                result = init.compute();
                this.value = result;
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // Reading value directly keeps toString from forcing initialization.
        return this.value != Uninitialized.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
