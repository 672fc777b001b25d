/*
 * Finds audio files with a given extension on a background thread, publishes them to shared app
 * state and shows them in a RecyclerView. One branch walks the external storage directory and the
 * first external storage root; the other queries the MediaStore by MIME type and also fills
 * AppState's mediaItems. Either way the results are sorted by sortMode and sortOrder, then cached
 * in preferences under the extension. onPreExecute, doInBackground and onPostExecute run in that
 * order and share the results list. onPostExecute hands that list to AppState.filePaths and the
 * adapter.
 */
package filepicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AudioFinderAdapter;
import app.audio.handlers.AudioFinderCallback;

import strings.StringUtils;

import billing.BackgroundTask;

import grant.audio.converter.fragment.AudioFinder;

import json.JsonStore;

import model.MediaItem;

import state.AppContext;
import state.AppState;

import tools.SortComparator;

import app.util2.AppLinks;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

public final class AudioLoadTask extends AsyncTask {
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final TextView emptyView;
    /**
     * Filled by doInBackground and cleared by onPreExecute; after onPostExecute the same list
     * object is also held by AppState.filePaths and the adapter, so later changes to it show in
     * both.
     */
    public final ArrayList results = new ArrayList<>();
    public final int offset;
    public AudioFinder finder = null;
    public String extension = null;
    /**
     * sortMode 1, 2 or 3 picks the sort key; sortOrder 0 skips sorting for modes 2 and 3, and in
     * the MediaStore branch also for mode 1; any other mode keeps the found order.
     */
    public int sortMode = 0;
    public int sortOrder = 0;

    public AudioLoadTask(AudioFinder finder,
                         RecyclerView recyclerView,
                         ProgressBar progressBar,
                         TextView statusText,
                         TextView emptyView,
                         String ext,
                         int sortMode,
                         int sortOrder) {
        this.finder = finder;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.emptyView = emptyView;
        this.extension = ext;
        this.sortMode = sortMode;
        this.sortOrder = sortOrder;
        this.offset = 0;
    }

    @Override
    public final Object doInBackground(Object[] strings) {
        // The branch decides whether results are file paths found on disk or content URIs from the
        // MediaStore.
        if (AppLinks.isBelowAndroid10()) {
            // Walk the storage directories directly
            FragmentActivity activity = finder.getActivity();
            ArrayList files;
            // Without an attached activity nothing is searched, but the empty result is still
            // cached below.
            if (activity == null) {
                files = new ArrayList<>();
            } else {
                files = new ArrayList<>();
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory != null && externalStorageDirectory.isDirectory()) {
                    files = AppLinks.findFilesByExtension(externalStorageDirectory, extension);
                }
                // Only the first of the returned roots is searched, and its matches are appended
                // after those from the external storage directory.
                ArrayList storageDirectories = AppLinks.getExternalStorageRoots(activity);
                String storagePath;
                if (storageDirectories.size() > 0) {
                    storagePath = (String) storageDirectories.get(0);
                } else {
                    storagePath = null;
                }
                if (storagePath != null) {
                    File storageDirectory = new File(storagePath);
                    if (storageDirectory.isDirectory()) {
                        files.addAll(AppLinks.findFilesByExtension(storageDirectory, extension));
                    }
                }
                if (sortMode == 1) {
                    files = AppLinks.sortList(files, sortOrder);
                } else if (sortMode == 2) {
                    if (sortOrder == 0) {
                        // Order 0 keeps the found order, only copying the list.
                        files = new ArrayList<>(files);
                    } else {
                        Collections.sort(files, new SortComparator(sortOrder, 3));
                    }
                } else if (sortMode == 3) {
                    if (sortOrder == 0) {
                        files = new ArrayList<>(files);
                    } else {
                        Collections.sort(files, new SortComparator(sortOrder, 4));
                    }
                }
            }
            results.addAll(files);
        }
        else {
            // Query the MediaStore for files of the requested type
            Context activity = finder.getActivity();
            // Normalises the extension for MimeTypeMap, e.g. ".MP3" becomes "mp3".
            String ext = extension.toLowerCase(Locale.getDefault());
            if (ext.contains(".")) {
                ext = ext.replace(".", "");
            }
            ArrayList found = new ArrayList<>();
            Uri contentUri = MediaStore.Files.getContentUri("external");
            String[] projection = {"_id", "_display_name", "_size", "date_modified", "relative_path"};
            String[] selectionArgs = new String[1];
            // If MimeTypeMap has no type for the extension, mimeType is null, no query runs and
            // found stays empty.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            selectionArgs[0] = mimeType;
            String selection = "mime_type=?";
            // m4r and m4a also match rows typed audio/mp4, e.g. for "m4a" the selection becomes
            // two alternatives, the mapped type or audio/mp4.
            if (ext.toLowerCase(Locale.getDefault()).equals("m4r")
                    || ext.toLowerCase(Locale.getDefault()).equals("m4a")) {
                selection = "mime_type=? OR mime_type=?";
                selectionArgs = new String[]{mimeType, "audio/mp4"};
            }
            ArrayList filePaths;
            query:
            {
                if (mimeType != null) {
                    // With no activity or content resolver the block is left at once with no
                    // paths, and AppState's mediaItems is not touched.
                    if (activity == null) {
                        filePaths = new ArrayList<>();
                        break query;
                    }
                    if (activity.getContentResolver() == null) {
                        filePaths = new ArrayList<>();
                        break query;
                    }
                    Cursor cursor = activity.getContentResolver()
                            .query(contentUri, projection, selection, selectionArgs, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            MediaItem item = new MediaItem();
                            long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                            // Each row's URI is the files content URI plus its _id, e.g. id 42
                            // gives that URI followed by "/42".
                            Uri uri = Uri.parse(contentUri.toString() + "/" + id);
                            String displayName = cursor.getString(cursor.getColumnIndex(projection[1]));
                            long size = cursor.getLong(cursor.getColumnIndex(projection[2]));
                            long dateModified = cursor.getLong(cursor.getColumnIndex(projection[3]));
                            String relativePath = cursor.getString(cursor.getColumnIndex(projection[4]));
                            item.uri = uri.toString();
                            item.name = displayName;
                            item.size = size;
                            // MediaStore keeps date_modified in seconds; multiplying by 1000 gives
                            // milliseconds, e.g. 5 becomes 5000.
                            item.dateModified = dateModified * 1000L;
                            item.relativePath = relativePath;
                            if (displayName != null) {
                                // A name ending in "aif" is checked against "aif", for this row
                                // only.
                                String rowExt = ext;
                                if (displayName.toLowerCase(Locale.getDefault()).endsWith("aif")) {
                                    rowExt = "aif";
                                }
                                // On top of the MIME match, a row is kept only when its lowercased
                                // display name ends with the extension, e.g. "Song.MP3" for "mp3".
                                if (displayName.toLowerCase(Locale.getDefault()).endsWith(rowExt)) {
                                    found.add(item);
                                }
                            }
                        }
                        cursor.close();
                    }
                }
                // This point is also reached when mimeType is null, so the shared mediaItems is
                // then emptied.
                filePaths = new ArrayList<>();
                if (sortMode == 1) {
                    if (sortOrder != 0) {
                        Collections.sort(found, new SortComparator(sortOrder, 0));
                    }
                } else if (sortMode == 2) {
                    if (sortOrder != 0) {
                        Collections.sort(found, new SortComparator(sortOrder, 1));
                    }
                } else if (sortMode == 3 && sortOrder != 0) {
                    Collections.sort(found, new SortComparator(sortOrder, 2));
                }
                // The list is swapped under a lock on mediaItems, so code that also locks this
                // list never sees it half-filled.
                synchronized (AppState.getInstance().mediaItems) {
                    AppState.getInstance().mediaItems.clear();
                    AppState.getInstance().mediaItems.addAll(found);
                }
                // Only non-null URIs are passed on, so filePaths keeps the sorted order of found.
                for (MediaItem item : (ArrayList<MediaItem>) found) {
                    if (item != null) {
                        String uri = item.uri;
                        if (uri != null) {
                            filePaths.add(uri);
                        }
                    }
                }
            }
            results.addAll(filePaths);
        }
        // Cache the result list as JSON under the extension key
        Context context = finder.getContext();
        // Stores the count under a key made from the raw extension and "_SIZE"; the raw, not
        // normalised, extension is also the key of the JSON below.
        AppLinks.putIntPreference(context, StringUtils.concat(extension, "_SIZE"), results.size());
        ArrayList<String> bookmarks = new ArrayList<>();
        // Flattens results into alternating index and value strings, e.g. two paths a and b give
        // "0", a, "1", b, which JsonStore.fromPairs receives as one array.
        for (int i = 0; i < results.size(); i++) {
            bookmarks.add(String.valueOf(i));
            bookmarks.add((String) results.get(i));
        }
        JSONObject json = JsonStore.fromPairs(bookmarks.toArray(new String[bookmarks.size()]));
        JsonStore cachedResult = new JsonStore(json.toString());
        AppLinks.putStringPreference(context, extension, cachedResult.toString());
        // The task returns null, so onPostExecute receives null.
        return null;
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground: it shows progress, hides the empty view and
        // clears results.
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        results.clear();
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(
                (String) o);
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        // Publishes this task's list itself as the app-wide file paths, not a copy.
        AppState
                .getInstance()
                .filePaths = results;

        finder.getContext();
        // Grouping is chosen by the same version check as doInBackground; any exception is logged
        // so the list is still shown.
        try {
            if (AppLinks.isBelowAndroid10()) {
                AppLinks.groupFilesByParentFolder();
            }
            else {
                AppLinks.groupEntriesByHost();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after AppState.filePaths has been set above, with a callback bound to the finder.
        FolderLoader.load(
                AppContext.getInstance().context,
                new AudioFinderCallback(finder, 1));
        // The empty view appears only when nothing was found.
        if (results.size() > 0) {
            if (AppContext.getInstance().context != null) {
                AppContext.getInstance().context.getClass();
            }
            emptyView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // An existing adapter is reused with the new list and refreshed; otherwise a new adapter
        // is created.
        if (recyclerView.getAdapter() != null) {
            AudioFinderAdapter adapter = (AudioFinderAdapter) recyclerView.getAdapter();
            adapter.items = results;
            adapter.notifyDataSetChanged();
        }
        else {
            recyclerView.setAdapter(
                    new AudioFinderAdapter(finder,
                    results));
        }
        // Posted to the RecyclerView's queue, so it runs on the UI thread after this method
        // returns.
        recyclerView.post(new BackgroundTask(this, 2));
    }
}
