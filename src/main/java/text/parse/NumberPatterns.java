/*
 * Holds one shared NumberRegex instance, created when the class initializes.
 */
package text.parse;

public abstract class NumberPatterns {

    public static final NumberRegex numberRegex
            = new NumberRegex();
}
