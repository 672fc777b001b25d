/*
 * Returns a Double only when the whole string matches the shared number regex; on a mismatch or a
 * parse failure it returns null.
 */
package text.parse;

public abstract class NumberParser extends NumberParserBase {

    public static final Double parseDoubleOrNull(String input) {
        try {
            if (NumberPatterns.numberRegex.pattern.matcher(input).matches())
                return Double.parseDouble(input);
            return null;
        } catch (NumberFormatException ne) {
            return null;
        }
    }
}
