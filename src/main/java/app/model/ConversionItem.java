package app.model;

/**
 * One row of the media table in recordings.db: a converted file.
 */
public final class ConversionItem {

    public int id;

    /**
     * The file's path, or its content URI string from Android 10 on.
     */
    public String path;
}
