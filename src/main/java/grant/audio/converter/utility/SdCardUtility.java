/*
 * Finds root paths of secondary storage volumes by trimming each app-specific external files
 * directory back to its volume root and dropping the primary storage.
 */
package grant.audio.converter.utility;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Helper Utility class for getting sd card paths.
 */

public class SdCardUtility {

    private SdCardUtility() {
    }

    public static ArrayList<String> getSdCardPaths(final Context context) {
        final ArrayList<String> sdCardPaths = new ArrayList<>();

        // getExternalFilesDirs exists only from KitKat on, so older versions get an empty list.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return sdCardPaths;
        }

        try {

            for (File file : context.getExternalFilesDirs(null)) {

                if (file == null)
                    continue;

                if (file.toString().contains("/Android/data")) {

                    // For example, "/storage/ABCD-1234/Android/data/pkg/files" becomes
                    // "/storage/ABCD-1234".
                    final String absolutePath = file.getAbsolutePath().substring(0, file.getAbsolutePath().indexOf("/Android/data"));

                    if (!absolutePath.equals(Environment.getExternalStorageDirectory().toString())) {
                        sdCardPaths.add(absolutePath);
                    }
                }
            }

        } catch (Exception e) {
            // After a failure, the paths found so far are still returned.
            e.printStackTrace();
        }

        return sdCardPaths;
    }

}
