/*
 * Screen for browsing found audio files, as a file list or grouped by folder, with a format
 * spinner and a convert button. Selections live in two parallel AppState lists: selectedItems
 * holds paths and selectedIndices holds the spinner index current when each path was added.
 * addToSelection and removeFromSelection keep these two lists in step. updateLists rebuilds the
 * folder adapter from AppState.filePaths, groupKeys and groupedFiles, and onResume restores the
 * spinner from the newest stored index. onCreateView wires the spinner, the list-mode radio
 * buttons and a search listener that it hands to the activity.
 */
package grant.audio.converter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DirectoryAdapter;

import grant.audio.converter.R;

import app.audio.handlers.DelayedAdDismissClickListener;
import app.audio.handlers.ListModeToggleListener;
import app.audio.handlers.SearchQueryListener;
import app.audio.handlers.SpinnerSetupRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import state.AppContext;
import state.AppState;

public class AudioFinder extends Fragment {

    public View rootView = null;

    public int sortOrder = 2;
    public int sortKey = 1;

    public RecyclerView fileList = null;
    public RecyclerView folderList = null;

    public String audioFormat = "aac";

    public static final int DEFAULT_INDEX = 0;
    /**
     * Starts at -1. addToSelection stores whatever value this holds, and onResume skips a stored
     * -1.
     */
    public int selectedIndex = -1;

    public AudioFinder() {
        // Required empty public constructor
    }

    /**
     * Collapses the activity's search item and iconifies its search view, skipping whichever of
     * the two is null.
     */
    public static void collapseSearchView(AudioFinder audioFinder) {

        if (AppContext.getInstance().activity.searchMenuItem != null) {
            AppContext.getInstance().activity.searchMenuItem.collapseActionView();
        }

        if (AppContext.getInstance().activity.searchView != null) {
            AppContext.getInstance().activity.searchView.setIconified(true);
            AppContext.getInstance().activity.searchView.onActionViewCollapsed();
        }
    }

    /**
     * A path already selected is ignored, so the path and index lists grow together and stay
     * aligned by position.
     */
    public void addToSelection(String path) {

        if (!AppState.getInstance().selectedItems.contains(path)) {
            AppState.getInstance().selectedItems.add(path);
            AppState.getInstance().selectedIndices.add(selectedIndex);
        }
    }

    /**
     * Only acts if the path was present, and drops the index added with it. The size check keeps a
     * shorter index list from throwing on remove.
     */
    public static void removeFromSelection(String path) {

        if (AppState.getInstance().selectedItems.contains(path)) {
            // The position is read before removal because removing the path shifts every later
            // entry down by one.
            int at = AppState.getInstance().selectedItems.indexOf(path);
            AppState.getInstance().selectedItems.remove(path);
            if (AppState.getInstance().selectedIndices.size() > at) {
                AppState.getInstance().selectedIndices.remove(at);
            }
        }
    }

    public void updateLists() {

        ArrayList<String> cleanList = new ArrayList<>();

        // Null and empty paths are dropped; for example [a, null, b] gives [a, b].
        for (String next : AppState.getInstance().filePaths) {
            if (next != null && !next.isEmpty()) {
                cleanList.add(next);
            }
        }

        // set up folder list
        if (AppContext.getInstance().activity != null && folderList != null) {
            folderList.setLayoutManager(new LinearLayoutManager(AppContext.getInstance().activity));
            folderList.setHasFixedSize(true);
            // A new adapter is built on every call rather than updating the old one.
            // An "All files" entry comes first and lists every file found.
            ArrayList<String> directories = new ArrayList<>(AppState.getInstance().groupKeys);
            directories.add(0, AppContext.getInstance().activity.getString(R.string.all_files));
            DirectoryAdapter adapter = new DirectoryAdapter(this, cleanList, AppState.getInstance().groupedFiles, directories);
            folderList.setAdapter(adapter);
        }

        // show an empty folder list when nothing was found
        if (folderList != null && cleanList.size() <= 0) {
            folderList.setAdapter(new DirectoryAdapter(this, new ArrayList<>(), new HashMap<>(), new ArrayList<>()));
        }

        refreshMain();
    }

    public void refreshMain() {
        AppContext.getInstance().activity.updateActionBarTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {

        rootView = inflater.inflate(R.layout.fragment_audio_finder, container, false);
        fileList = rootView.findViewById(R.id.list);
        fileList.setLayoutManager(new LinearLayoutManager(AppContext.getInstance().activity));
        fileList.setHasFixedSize(true);

        folderList = rootView.findViewById(R.id.folder);
        folderList.setLayoutManager(new LinearLayoutManager(AppContext.getInstance().activity));
        folderList.setHasFixedSize(true);

        TextView listInfo = rootView.findViewById(R.id.list_info);

        listInfo.setText(AppContext.getInstance().activity.getString(R.string.app_name) + " " +
                AppContext.getInstance().activity.getString(R.string.prompt_no_storage_access));

        Spinner targetSpinner = rootView.findViewById(R.id.select_audio_format);

        // Preselects position 10 before the setup runnables run; onResume may later replace it
        // with the stored selection.
        targetSpinner.setSelection(10);

        // The first setup step runs after messages already queued for the spinner. The second runs
        // 250 ms later on a Handler bound to the calling thread's looper.
        targetSpinner.post(new SpinnerSetupRunnable(this, 0));

        new Handler().postDelayed(
                new SpinnerSetupRunnable(this, 1), 250);

        AppCompatButton convertButton = rootView.findViewById(R.id.convert_audio);

        convertButton.setOnClickListener(new DelayedAdDismissClickListener(this, 0));

        // provide search query to activity
        AppContext.getInstance().activity.finderSearch = new SearchQueryListener(this);

        // init for files view;
        AppCompatRadioButton fileListButton = rootView.findViewById(R.id.file_list);
        AppCompatRadioButton folderListButton = rootView.findViewById(R.id.folder_list);

        fileListButton.setOnCheckedChangeListener(new ListModeToggleListener(this, 0));
        folderListButton.setOnCheckedChangeListener(new ListModeToggleListener(this, 1));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // refresh home title in main activity
        refreshMain();

        ArrayList<Integer> indices = AppState.getInstance().selectedIndices;

        // set current format if item exists
        if (indices.size() > 0) {
            // Only the newest index is used: with indices [3, 5] the spinner is set to 5.
            int index = indices.get(indices.size() - 1);
            int size = AppState.getInstance().selectedItems.size();

            // restore only if available
            if (index != -1 && size > 0) {
                Spinner targetSpinner = rootView.findViewById(R.id.select_audio_format);
                targetSpinner.setSelection(index);
            }
        }
    }
}
