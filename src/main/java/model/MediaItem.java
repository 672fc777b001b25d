package model;

/**
 * One audio row of the MediaStore, as the Audio list tab's scan reads it.
 */
public final class MediaItem {

    public String uri;

    public String name;

    public long size;

    /**
     * Milliseconds.
     */
    public long dateModified;

    /**
     * The folder below the storage root, e.g. "Music/Rock/".
     */
    public String relativePath;
}
