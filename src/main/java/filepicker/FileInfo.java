package filepicker;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Date;
import java.util.Locale;

/**
 * The default output folder, and the date and size shown for a file in the lists.
 */
public abstract class FileInfo {

    /**
     * The shared Music folder, where converted files go unless another folder is chosen.
     */
    public static final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();

    /**
     * The file's last change as a date in the device's format, or "" when the file is missing.
     */
    public static String getLength(Context context, String filePath) {
        return formatDate(context, new File(filePath).lastModified());
    }

    /**
     * The file's size, e.g. "1.5 MB".
     */
    public static String getSize(String filePath) {
        return formatSize(new File(filePath).length());
    }

    public static String formatDate(Context context, long millis) {
        return millis <= 0 ? "" : android.text.format.DateFormat.getDateFormat(context).format(new Date(millis));
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", size, units[unit]);
    }
}
