package app.util;

import android.view.Menu;
import android.view.View;

/**
 * Small helpers of the app: the pressed-view effect, menu item visibility, and the names of the
 * codes that the app stores as ints (media type, conversion status, action, format, quality).
 */
public final class Helpers {

    private static final String[] MEDIA_TYPES = {"AUDIO", "VIDEO"};
    private static final String[] FORMATS = {"", "MP3", "WAV", "M4A", "M4B", "M4R", "", "AMR_NB", "AMR_WB", "AIFF",
            "AAC", "AC3", "FLAC", "OGG", "OPUS", "WMA", "WV", "MP2", "GP", "OGA"};
    private static final String[] QUALITIES = {"", "SAME", "HIGH", "AVERAGE", "LOW", "CUSTOM"};

    private Helpers() {
    }

    /**
     * Sets the view's visibility and returns the view, whose postDelayed then shows it again.
     */
    public static View withVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        return view;
    }

    public static void showMenuItems(Menu menu, int firstId, boolean firstVisible, int secondId, boolean secondVisible) {
        menu.findItem(firstId).setVisible(firstVisible);
        menu.findItem(secondId).setVisible(secondVisible);
    }

    /**
     * The name of a media type: 1 is AUDIO.
     */
    public static String mediaTypeName(int mediaType) {
        return MEDIA_TYPES[mediaType - 1];
    }

    /**
     * The media type of a name that mediaTypeName gave; 0 for any other name.
     */
    public static int mediaTypeOf(String name) {
        for (int i = 0; i < MEDIA_TYPES.length; i++) {
            if (MEDIA_TYPES[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The name of a RequestService status.
     */
    public static String statusName(int status) {
        switch (status) {
            case 1:
                return "WORKING";
            case 2:
                return "CANCELLED";
            case 3:
                return "FAILED";
            case 4:
                return "DONE";
            case 6:
                return "FINISHED";
            default:
                return "IDLE";
        }
    }

    /**
     * The name of a queued action: 1 is CONVERT.
     */
    public static String actionName(int action) {
        return action == 1 ? "CONVERT" : "";
    }

    /**
     * The name of an output format id of the convert-settings dialog, e.g. 1 is MP3.
     */
    public static String formatName(int format) {
        return format > 0 && format < FORMATS.length ? FORMATS[format] : "";
    }

    /**
     * The name of a quality id of the convert-settings dialog, e.g. 1 is SAME.
     */
    public static String qualityName(int quality) {
        return quality > 0 && quality < QUALITIES.length ? QUALITIES[quality] : "";
    }
}
