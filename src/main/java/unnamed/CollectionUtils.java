package unnamed;

import java.util.List;
import java.util.function.Function;

public final class CollectionUtils {
    /**
     * Joins the elements' text between prefix and postfix; bit 32 of defaults leaves out the
     * transform.
     */
    public static String joinToString(List list, String separator, String prefix, String postfix, Function transform, int defaults) {
        if ((defaults & 32) != 0) {
            transform = null;
        }
        StringBuilder builder = new StringBuilder(prefix);
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(transform == null ? list.get(i) : transform.apply(list.get(i)));
        }
        return builder.append(postfix).toString();
    }
}
