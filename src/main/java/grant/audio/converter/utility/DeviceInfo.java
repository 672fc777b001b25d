package grant.audio.converter.utility;

import android.os.Build;

/**
 * Utility class for getting device information.
 */

public class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Checks if device is legacy device or not.
     *
     * @return True if legacy, false otherwise.
     */
    public static boolean isLegacyDevice() {
        // Q is API 29 (Android 10). Anything older counts as legacy, and callers then work with
        // plain file paths instead of content URIs.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

}
