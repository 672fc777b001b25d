/*
 * Handles a storage-permission result for the audio finder screen, with mode choosing the branch.
 * Mode 0 reads the chosen format from the spinner and starts both a LoadTask and an AudioLoadTask
 * for it while showing search progress; when permission is denied it shows a no-access message
 * instead. Mode 1 refreshes the lists, and any other mode opens the convert settings dialog.
 * FormatSpinnerListener and SpinnerSetupRunnable pass mode 0 instances to FolderLoader.load.
 */
package app.audio.handlers;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ConvertSettingsDialog;

import filepicker.AudioLoadTask;
import filepicker.ResultCallback;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import state.AppContext;

public final class AudioFinderCallback implements ResultCallback {
    public final int mode;
    public final AudioFinder finder;

    public AudioFinderCallback(AudioFinder finder, int mode) {
        this.mode = mode;
        this.finder = finder;
    }

    @Override
    public final void onResult(boolean granted) {
        switch (mode) {
            case 0:
                if (granted) {
                    int defaultIndex = AudioFinder.DEFAULT_INDEX;
                    // The spinner text becomes a dotted suffix; for example, the item "flac" gives
                    // ".flac". The same string is also put into the empty-list prompt.
                    finder.audioFormat = "." + ((Spinner) finder.rootView.findViewById(R.id.select_audio_format)).getSelectedItem().toString();
                    ((TextView) finder.rootView.findViewById(R.id.list_info)).setText(finder.audioFormat + " " + AppContext.get().activity.getString(R.string.prompt_empty_audio_list));
                    ((TextView) finder.rootView.findViewById(R.id.list_info)).setVisibility(View.GONE);
                    String format = finder.audioFormat;
                    (new LoadTask(finder, format, false)).execute();
                    ((TextView) finder.rootView.findViewById(R.id.progress_info)).setText(AppContext.get().activity.getString(R.string.prompt_search));
                    RecyclerView fileList = finder.fileList;
                    ProgressBar loading = (ProgressBar) finder.rootView.findViewById(R.id.loading);
                    TextView progressInfo = (TextView) finder.rootView.findViewById(R.id.progress_info);
                    TextView listInfo = (TextView) finder.rootView.findViewById(R.id.list_info);
                    String audioFormat = finder.audioFormat;
                    // sortKey is the sort key (1 name, 2 date, 3 size) and sortOrder is the
                    // order (1 ascending, 2 descending), as SortRadioListener sets them.
                    int sortType = finder.sortKey;
                    int sortOrder = finder.sortOrder;
                    AudioLoadTask task = new AudioLoadTask(finder, fileList, loading, progressInfo, listInfo, audioFormat, sortType, sortOrder);
                    // executeOnExecutor with the thread pool lets this task run in parallel
                    // instead of waiting behind tasks on AsyncTask's default serial executor. The
                    // task receives the list, the progress views and the current sort settings.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    ((TextView) finder.rootView.findViewById(R.id.list_info)).setText(AppContext.get().activity.getString(com.karumi.dexter.R.string.app_name) + " " + AppContext.get().activity.getString(R.string.prompt_no_storage_access));
                }
                break;
            case 1:
                if (granted) {
                    finder.updateLists();
                }
                break;
            default:
                if (granted) {
                    int defaultIndex = AudioFinder.DEFAULT_INDEX;
                    finder.getClass();
                    ConvertSettingsDialog dialog = new ConvertSettingsDialog(AppContext.get().activity);
                    dialog.activity = AppContext.get().activity;
                    // AudioConverterPermissionCallback opens the same dialog with show(1).
                    dialog.show(2);
                }
        }

    }
}
