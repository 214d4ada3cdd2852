package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringHelpers {
    /**
     * The text between a leading and a trailing quote, or null when the text is not quoted so.
     */
    public static String quotedPart(String text, char quote) {
        if (text.length() < 2 || text.charAt(0) != quote || text.charAt(text.length() - 1) != quote) {
            return null;
        }
        return text.substring(1, text.length() - 1);
    }

    /**
     * The parts between any of the delimiters; empty parts are kept.
     */
    public static List<String> split(String text, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            for (char delimiter : delimiters) {
                if (text.charAt(i) == delimiter) {
                    parts.add(text.substring(start, i));
                    start = i + 1;
                    break;
                }
            }
        }
        parts.add(text.substring(start));
        return parts;
    }
}
