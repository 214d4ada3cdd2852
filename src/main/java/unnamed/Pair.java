/*
 * An immutable holder for two values; equality, hash and text form all come from both components,
 * and either slot may be null.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        if (!Objects.equals(this.first, pair.first)) {
            return false;
        }
        return Objects.equals(this.second, pair.second);
    }

    /**
     * Computed as 31 × hash(first) + hash(second), with null counting as 0; hashes 2 and 5 give
     * 67, so swapping the two components usually changes the result.
     */
    public final int hashCode() {
        Object obj = this.first;
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return hashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
