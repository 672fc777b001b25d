/*
 * Reports the result of a delete. On success it removes the media record through the adapter's
 * dialogHelper, shows a toast naming the file and reloads the fragment's list at the stored
 * position. On failure it only shows a failure toast.
 */
package app.adapters;

import android.widget.Toast;

import grant.audio.converter.R;

import state.AppContext;
import app.model.ConversionItem;

public final class DeleteResultRunnable implements Runnable {

    public final ConvertedFilesAdapter adapter;

    public final boolean success;

    public final ConversionItem conversion;

    public final String fileName;

    public final int position;

    public DeleteResultRunnable(ConvertedFilesAdapter adapter, boolean success,
                                ConversionItem conversion, String fileName, int position) {
        this.adapter = adapter;
        this.success = success;
        this.conversion = conversion;
        this.fileName = fileName;
        this.position = position;
    }

    @Override
    public final void run() {
        if (this.success) {
            this.adapter.dialogHelper.deleteMedia(this.conversion);
            // For fileName "a.mp3" this gives "''a.mp3'' " followed by the success string, with
            // two single quotes on each side.
            String message = "''" + this.fileName + "'' " + AppContext.getInstance().context.getString(R.string.prompt_delete_success);
            Toast.makeText(AppContext.getInstance().context, message, Toast.LENGTH_SHORT).show();
            // The reload comes after deleteMedia, so the list is rebuilt without the removed
            // record.
            this.adapter.fragment.loadItems(this.position);
        }
        else {
            String message = AppContext.getInstance().context.getString(R.string.prompt_delete_fail) + " ''" + this.fileName + "''";
            Toast.makeText(AppContext.getInstance().context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
