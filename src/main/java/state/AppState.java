package state;

import java.util.ArrayList;
import java.util.HashMap;

import model.MediaItem;

/**
 * The lists that the screens share for as long as the process lives.
 */
public final class AppState {

    private static final AppState instance = new AppState();

    /**
     * The files picked on the Converter tab: paths, or content URI strings from Android 10 on.
     */
    public final ArrayList<String> selectedFiles = new ArrayList<>();

    /**
     * The files selected on the Audio list tab, and for each one the format spinner index it was
     * found under.
     */
    public final ArrayList<String> selectedItems = new ArrayList<>();
    public final ArrayList<Integer> selectedIndices = new ArrayList<>();

    /**
     * The last scan of the Audio list tab: every entry found, and from Android 10 on the MediaStore
     * rows behind them.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    public final ArrayList<MediaItem> mediaItems = new ArrayList<>();

    /**
     * The scan grouped by folder name, and the sorted folder names.
     */
    public HashMap<String, ArrayList<String>> groupedFiles = new HashMap<>();
    public ArrayList<String> groupKeys = new ArrayList<>();

    public static AppState getInstance() {
        return instance;
    }

    public static AppState get() {
        return instance;
    }
}
