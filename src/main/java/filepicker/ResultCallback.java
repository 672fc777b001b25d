package filepicker;

/**
 * Told whether the storage access that FolderLoader asked for was granted.
 */
public interface ResultCallback {
    void onResult(boolean granted);
}
