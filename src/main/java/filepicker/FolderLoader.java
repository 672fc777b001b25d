package filepicker;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;

import app.ui.PermissionCallback;
import app.util2.AppLinks;

/**
 * Storage access before the app reads or writes audio. A permission that is already granted is
 * answered at once; otherwise Dexter asks the user.
 */
public abstract class FolderLoader {

    /**
     * Read access to the device's audio.
     */
    public static void load(Activity activity, ResultCallback callback) {
        request(activity, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.READ_EXTERNAL_STORAGE, callback);
    }

    /**
     * Access for picking files and output folders. Below Android 10 the app works on paths and
     * needs write access; from Android 10 on the system pickers grant access per document.
     */
    public static void requestAccess(Activity activity, ResultCallback callback) {
        if (AppLinks.isBelowAndroid10()) {
            request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback);
        } else {
            callback.onResult(true);
        }
    }

    private static void request(Activity activity, String permission, ResultCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
        } else {
            Dexter.withContext(activity).withPermission(permission)
                    .withListener(new PermissionCallback(callback, 1)).check();
        }
    }
}
