/*
 * Positive-button handler that removes one entry from the shared AppState.selectedFiles list. It
 * then brings the AudioConverter screen in line with the list: it notifies or creates the adapter
 * and switches the empty-list views. Last, it scrolls near the removed row and shows a toast
 * naming the file.
 */
package app.adapters;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.handlers.NotifyAdapterRunnable;
import state.AppContext;
import state.AppState;
import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioConverter;

public final class RemoveItemListener implements DialogInterface.OnClickListener {

    public final AudioPickAdapter owner;
    public final String path;
    public final int position;
    public final String displayName;

    public RemoveItemListener(AudioPickAdapter adapter, String path, int position, String displayName) {
        this.owner = adapter;
        this.path = path;
        this.position = position;
        this.displayName = displayName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        AudioPickAdapter adapter = this.owner;
        AudioConverter converter = adapter.converter;
        String path = this.path;
        int position = this.position;
        converter.getClass();

        // Removes only when the path is still in the list and position is a valid index; with
        // three files, positions 0 to 2 pass and 3 does not. Removal goes by index, not by path.
        if (AppState.getInstance().selectedFiles.contains(path) && position <= AppState.getInstance().selectedFiles.size() - 1) {
            AppState.getInstance().selectedFiles.remove(position);

            AudioPickAdapter audioPickAdapter = converter.adapter;
            if (audioPickAdapter != null) {
                // The adapter is pointed back at the shared list itself, so its contents and the
                // AppState list stay the same.
                audioPickAdapter.files = AppState.getInstance().selectedFiles;
                converter.adapter.notifyItemRemoved(position);

                RecyclerView recyclerView = converter.recyclerView;
                // The refresh is posted to run after the current frame, so it comes after the
                // notifyItemRemoved call made just above.
                recyclerView.post(new NotifyAdapterRunnable(converter, 1));
            }
            else {
                // When the converter has no adapter yet, a new one is built over the shared list
                // and attached.
                AudioPickAdapter newAdapter = converter.adapter = new AudioPickAdapter(converter, AppState.getInstance().selectedFiles);
                converter.recyclerView.setAdapter(newAdapter);
            }

            // The list_info and menu_options views are shown only once the list is empty.
            if (AppState.getInstance().selectedFiles.size() > 0) {
                ((TextView) converter.rootView.findViewById(R.id.list_info)).setVisibility(View.GONE);
                ((LinearLayout) converter.rootView.findViewById(R.id.menu_options)).setVisibility(View.GONE);
            }
            else {
                ((TextView) converter.rootView.findViewById(R.id.list_info)).setVisibility(View.VISIBLE);
                ((LinearLayout) converter.rootView.findViewById(R.id.menu_options)).setVisibility(View.VISIBLE);
            }
        }

        // Scrolls to the row just above the removed one; this step runs even when nothing was
        // removed.
        this.owner.recyclerView.getLayoutManager().scrollToPosition(position - 1);

        // A displayName of "a.mp3" produces two single quotes, the name, two more single quotes
        // and a space, followed by the success text.
        String infoString = ("''" + this.displayName + "'' ") + AppContext.getInstance().context.getString(R.string.prompt_remove_success);
        Toast.makeText(AppContext.getInstance().context, infoString, Toast.LENGTH_SHORT).show();
    }
}
