/*
 * Runs when the user confirms removing a queued conversion. It loads the stored queue and removes
 * the first entry whose fields all match the given one, then saves the queue. After that it asks
 * the owning adapter's fragment to refresh, scrolls the list and shows a toast naming the entry.
 * The owner must already be attached to a RecyclerView, or reading owner.recyclerView fails.
 */
package app.adapters;

import android.content.DialogInterface;
import android.widget.Toast;

import queue.ConversionQueue;
import state.AppContext;
import app.ui.AudioEntry;

import grant.audio.converter.MainActivity;
import grant.audio.converter.R;

import java.util.ArrayList;
import app.util.Helpers;

public final class RemoveEntryListener implements DialogInterface.OnClickListener {

    public final ConversionsAdapter owner;
    public final AudioEntry entry;
    public final String title;
    public final int position;
    public RemoveEntryListener(final ConversionsAdapter queue, final AudioEntry f, final int p, final String s) {
        owner = queue;
        entry = f;
        position = p;
        title = s;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        // The dialog is dismissed before the queue is loaded, saved or refreshed.
        dialog.dismiss();
        MainActivity activity = AppContext.get().activity;
        // The match is searched for in the stored queue as loaded from storage, not in the
        // adapter's items list.
        ArrayList queue = ConversionQueue.loadQueue(activity);

        // Remove the first stored entry whose settings all match this one
        for (int i = 0; i < queue.size(); i++) {
            AudioEntry audioEntry = (AudioEntry) queue.get(i);
            // Text fields are compared ignoring case. Action, format and quality are compared as
            // the strings Helpers.actionName, Helpers.formatName and Helpers.qualityName give for them. Every compared field must be
            // non-null.
            if ((audioEntry.path.equalsIgnoreCase(entry.path)) &&
                    (audioEntry.name.equalsIgnoreCase(entry.name)) &&
                    (audioEntry.directory.equalsIgnoreCase(entry.directory)) &&
                    (audioEntry.bitrate.equalsIgnoreCase(entry.bitrate)) &&
                    (audioEntry.frequency.equalsIgnoreCase(entry.frequency)) &&
                    (audioEntry.channel.equalsIgnoreCase(entry.channel)) &&
                    (Helpers.actionName(audioEntry.action)
                            .equalsIgnoreCase(Helpers.actionName(entry.action))) &&
                    (Helpers.formatName(audioEntry.format)
                            .equalsIgnoreCase(Helpers.formatName(entry.format))) &&
                    (Helpers.qualityName(audioEntry.quality)
                            .equalsIgnoreCase(Helpers.qualityName(entry.quality)))) {
                queue.remove(i);
                // Breaking here means that when several identical entries exist, only the first
                // one is removed.
                break;
            }
        }
        // The queue is saved even when nothing matched, which rewrites it unchanged.
        ConversionQueue.saveQueue(activity, queue);
        owner.fragment.refreshQueue();
        // Scrolls to the row above the removed one; for example, position 4 scrolls to 3.
        owner.recyclerView.getLayoutManager().scrollToPosition(position - 1);
        // For example, the title a.mp3 gives ''a.mp3'' followed by a space and the success
        // message.
        String delete_feedback = "''" + title + "''" + ' ' + AppContext.get().activity.getString(R.string.prompt_delete_success);
        Toast.makeText(AppContext.get().activity, delete_feedback, Toast.LENGTH_SHORT).show();
    }
}
