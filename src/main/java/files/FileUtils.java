package files;

import org.apache.commons.io.FilenameUtils;

import java.util.regex.Pattern;

/**
 * File name parts, on commons-io's FilenameUtils, and the checks that AppLinks uses to find the
 * folder part of a path.
 */
public abstract class FileUtils {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Four dotted decimal groups, each captured.
     */
    public static final Pattern IPV4_PATTERN = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

    /**
     * One label of a host name: letters, digits and inner hyphens.
     */
    public static final Pattern HOSTNAME_LABEL_PATTERN = Pattern.compile("^[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?$");

    /**
     * The last part of a path, e.g. "a.mp3" for "/music/a.mp3".
     */
    public static String getFileName(String path) {
        return FilenameUtils.getName(path);
    }

    /**
     * The name without folder and extension, e.g. "a" for "/music/a.mp3".
     */
    public static String getDisplayName(String path) {
        return FilenameUtils.getBaseName(path);
    }

    /**
     * The extension without its dot, e.g. "mp3"; "" when there is none.
     */
    public static String getExtension(String name) {
        return FilenameUtils.getExtension(name);
    }

    public static boolean isSeparator(char ch) {
        return ch == '/' || ch == '\\';
    }

    public static int indexOfLastSeparator(String path) {
        return FilenameUtils.indexOfLastSeparator(path);
    }

    /**
     * Rejects a path that holds a null character, which no file system allows.
     */
    public static void validatePath(String path) {
        if (path.indexOf(0) >= 0) {
            throw new IllegalArgumentException("Null character present in file/path name.");
        }
    }
}
