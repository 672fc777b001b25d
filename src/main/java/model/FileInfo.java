package model;

/**
 * A column read from a content URI: its change date, display name or size.
 */
public final class FileInfo {

    public long lastModified;

    public String displayName;

    public long size;
}
