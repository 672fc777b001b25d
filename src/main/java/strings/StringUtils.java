/*
 * Static string helpers: a null default, plain concatenation with or without a builder, path
 * joining and a case-insensitive substring test.
 */
package strings;

import java.util.Locale;

/**
 * String helpers of the app.
 */
public abstract class StringUtils {

    public static String getOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * folder + name + extension, e.g. "/music/" + "a" + ".mp3".
     */
    public static String joinPath(String folder, String name, String extension) {
        // No separator is added, so folder must end with "/" and extension must start with ".".
        return folder + name + extension;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static boolean containsIgnoreCase(String text, String part) {
        // Locale.ROOT keeps lowercasing independent of the device language. A null text or part
        // throws.
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
