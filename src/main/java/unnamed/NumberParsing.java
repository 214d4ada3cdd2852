/*
 * Parses text as a double, giving null instead of throwing on malformed text.
 */
package unnamed;

public final class NumberParsing {
    public static Double parseDoubleOrNull(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
