/*
 * Handles search text on the finder while the activity has no selection. An empty query reloads
 * the whole list for the current format through a LoadTask. Any other query goes to a HandlerTask
 * with code 12 on a single background thread.
 */
package app.audio.handlers;

import android.os.Handler;
import android.os.Looper;

import app.util.HandlerTask;

import grant.audio.converter.fragment.AudioFinder;

import listeners.FinderContainer;

import state.AppContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SearchQueryListener implements FinderContainer {
    public final AudioFinder finder;

    public SearchQueryListener(AudioFinder finder) {
        this.finder = finder;
    }

    public final void onQueryChanged(String query) {
        // Queries are ignored while hasSelection is true, and query must not be null.
        if (!AppContext.get().activity.hasSelection) {
            if (query.isEmpty()) {
                String format = finder.audioFormat;
                (new LoadTask(finder, format, true)).execute();
            } else {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                // A Handler on the main looper gives the background task a way to post back to the
                // UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                executor.execute(new HandlerTask(finder, 12, handler, query));
                executor.shutdown();
            }
        }

    }
}
