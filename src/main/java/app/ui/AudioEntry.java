package app.ui;

/**
 * One queued conversion, as the convert-settings dialog sets it up.
 */
public final class AudioEntry {

    /**
     * The source: a path, or a content URI string from Android 10 on.
     */
    public String path = "";

    /**
     * The output name without extension; "" keeps the source's name.
     */
    public String name = "";

    /**
     * The output folder: a path, or a tree URI string from Android 10 on.
     */
    public String directory = "";

    /**
     * Spinner labels of the custom quality, e.g. "128 kb/s CBR" and "44100 Hz", and the channel
     * spinner's position.
     */
    public String bitrate = "";
    public String frequency = "";
    public String channel = "";

    /**
     * Format and quality ids of the dialog (names in Helpers.formatName and Helpers.qualityName), the action (1 converts) and
     * the request type, which decides how the log's Duration lines are read.
     */
    public int format;
    public int quality;
    public int action;
    public int type;
}
