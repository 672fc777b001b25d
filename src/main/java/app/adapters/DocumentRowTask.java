/*
 * Background job whose kind decides what the Object fields are cast to. Kind 1 expects a
 * FileListAdapter and a FolderFileViewHolder, kind 3 a ConversionsAdapter and a RequestViewHolder,
 * and kind 0 or any other kind a ConvertedFilesAdapter with a ConversionItem. Each branch does its
 * DocumentFile or MediaStore lookup on the worker thread, then passes the view change or result to
 * the handler.
 */
package app.adapters;

import android.net.Uri;
import android.os.Handler;

import androidx.documentfile.provider.DocumentFile;

import app.model.ConversionItem;
import app.ui.AudioEntry;
import app.util.HandlerTask;
import state.AppContext;
import transport.DispatchRunnable;

/**
 * Work on a content URI off the main thread, handed back through the handler. Kind 1: a row of an
 * opened folder (name, date, size from the MediaStore). Kind 3: a queue row ("N.  name"). Kind 0:
 * deleting a converted document.
 */
public final class DocumentRowTask implements Runnable {
    public final Object adapter;
    public final Object item;
    public final Handler handler;
    public final Object holder;
    public final int position;
    public final int kind;

    /**
     * Row constructor for kinds 1 and 3. It leaves item null, so it suits no kind that reaches the
     * default branch.
     */
    public DocumentRowTask(Object adapter, int position, Handler handler, Object holder, int kind) {
        this.adapter = adapter;
        this.item = null;
        this.handler = handler;
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    /**
     * Delete constructor: kind is fixed to 0 and holder is null.
     */
    public DocumentRowTask(ConvertedFilesAdapter adapter, ConversionItem item, Handler handler, int position) {
        this.adapter = adapter;
        this.item = item;
        this.handler = handler;
        this.holder = null;
        this.position = position;
        this.kind = 0;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // The position indexes the adapter's list when the task runs, not when it was
                // queued, so the list must still hold that index.
                String path = (String) ((FileListAdapter) adapter).items.get(position);
                String[] row = HandlerTask.describe(AppContext.getInstance().activity, Uri.parse(path));
                HandlerTask.postToRow(handler, (FolderFileViewHolder) holder, path, new DispatchRunnable((FolderFileViewHolder) holder, row[0], row[1], row[2], 2));
                break;
            }
            case 3: {
                AudioEntry entry = (AudioEntry) ((ConversionsAdapter) adapter).items.get(position);
                DocumentFile file = DocumentFile.fromSingleUri(AppContext.getInstance().activity, Uri.parse(entry.path));
                // Position 4 with the name "a.mp3" gives "5.  a.mp3". A null DocumentFile leaves
                // only the number, the dot and the two spaces.
                String text = (position + 1) + ".  " + (file == null ? "" : file.getName());
                HandlerTask.postToRow(handler, (RequestViewHolder) holder, position, () -> ((RequestViewHolder) holder).name.setText(text));
                break;
            }
            default: {
                ConversionItem conversion = (ConversionItem) item;
                DocumentFile file = DocumentFile.fromSingleUri(AppContext.getInstance().activity, Uri.parse(conversion.path));
                // When no DocumentFile can be made, the raw path stands in as the name reported
                // with the result.
                String name = file == null ? conversion.path : file.getName();
                // The && chain tries delete only on a file that exists, and any failed step leaves
                // deleted false.
                boolean deleted = file != null && file.exists() && file.delete();
                handler.post(new DeleteResultRunnable((ConvertedFilesAdapter) adapter, deleted, conversion, name, position));
            }
        }
    }
}
