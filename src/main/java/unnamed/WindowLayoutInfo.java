/*
 * A value object wrapping a list of display features, compared and hashed by that list alone.
 */
package unnamed;

import java.util.List;

public final class WindowLayoutInfo {
    public final List displayFeatures;

    public WindowLayoutInfo(List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && WindowLayoutInfo.class.equals(obj.getClass())) {
            WindowLayoutInfo other = (WindowLayoutInfo) obj;
            return this.displayFeatures.equals(other.displayFeatures);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.displayFeatures.hashCode();
    }

    @Override
    public final String toString() {
        // Prints the features joined by ", " between the "WindowLayoutInfo{ DisplayFeatures["
        // prefix and the "] }" suffix.
        return CollectionUtils.joinToString(this.displayFeatures, ", ", "WindowLayoutInfo{ DisplayFeatures[", "] }", null, 56);
    }
}
