/*
 * Handles a dialog's buttons on the finder screen. Mode 0 dismisses the dialog, counts the action,
 * and re-sorts the current file list in a background SortTask. Any other mode only dismisses.
 */
package app.audio.handlers;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapters.AudioFinderAdapter;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import java.util.ArrayList;

import state.AppContext;

public final class SearchDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int mode;
    public final AudioFinder finder;

    public SearchDialogClickListener(AudioFinder finder, int mode) {
        this.mode = mode;
        this.finder = finder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                AppContext.get().activity.countConverterAd();
                // Sorting starts only when the file list, its adapter and the adapter's items all
                // exist; otherwise the dialog just closes. The adapter must be an
                // AudioFinderAdapter, or the cast throws.
                if (finder.fileList != null && finder.fileList.getAdapter() != null) {
                    AudioFinderAdapter adapter = (AudioFinderAdapter) finder.fileList.getAdapter();
                    if (adapter != null) {
                        ArrayList list = adapter.items;
                        if (list != null) {
                            AudioFinder finder = this.finder;
                            // SortTask receives the items, the adapter holding them, and the
                            // loading and progress views. It runs on the shared thread pool.
                            SortTask task = new SortTask(finder, list, adapter, (ProgressBar) finder.rootView.findViewById(R.id.loading), (TextView) finder.rootView.findViewById(R.id.progress_info));
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
                break;
            default:
                dialog.dismiss();
        }
    }
}
