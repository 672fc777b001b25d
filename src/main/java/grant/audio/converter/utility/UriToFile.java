/*
 * Copies the content behind a Uri into a scratch folder named "uri" under the first app-specific
 * external files directory and returns a plain file path. clearCache later empties that folder.
 */
package grant.audio.converter.utility;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Helper Utility class for getting file paths from Uri.
 */

public class UriToFile {

    public static final String URI = "uri";

    /**
     * Returns the copy's absolute path, or null for a null Uri, for no external directory, or for
     * any failure while copying. An existing file with the same temp_file_name is overwritten.
     */
    public static String copy(Context context, Uri FILE_URI, String temp_file_name) {

        if (FILE_URI == null) return null;

        File out = null;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        String path = null;

        File[] externalFilesDirs = context.getExternalFilesDirs(null);
        if (externalFilesDirs.length > 0) {
            out = new File(externalFilesDirs[0].getAbsolutePath() + File.separator + URI);

            if (!out.exists()) {
                out.mkdirs();
            }

            File file = new File(out.getAbsolutePath() + File.separator + temp_file_name);

            try {

                inputStream = context.getContentResolver().openInputStream(FILE_URI);
                fos = new FileOutputStream(file);

                //create a buffer
                byte[] buffer = new byte[1024];

                int length;

                // read returns -1 at end of stream, and only length bytes of each chunk are
                // written because the last read can be short.
                while ((length = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }

                inputStream.close();
                fos.close();

                // Set only after both streams have closed, so a copy that fails partway never
                // returns a path.
                path = file.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy still releases whichever streams were opened.
                IOUtils.closeQuietly(inputStream, fos);
            }
        }


        return path;

    }

    public static void clearCache(Activity context) {
        File temp_file = null;
        File[] externalFilesDirs = context.getExternalFilesDirs(null);
        if (externalFilesDirs.length > 0) {
            temp_file = new File(externalFilesDirs[0].getAbsolutePath() + File.separator + URI);
            if (temp_file.exists()) {

                File[] files = temp_file.listFiles();
                if (files != null) {
                    for (File temp : files) {
                        // Deletes only direct entries and ignores each result, so any file that
                        // cannot be deleted stays in place.
                        temp.delete();
                    }
                }

            }
        }

    }
}
