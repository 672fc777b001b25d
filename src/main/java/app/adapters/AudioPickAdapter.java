/*
 * Shows the picked audio items as cards, with one extra hidden row at the end of the list. Below
 * Android 10 each item is a file path, and its name, length and size are read directly during
 * binding. On newer versions each item is a document URI string, and a HandlerTask on a one-off
 * executor fills in the row's details. Taps on a row's image and options button go to
 * DelayedClickListener with the path and position. showOptions and confirmRemove build their
 * dialogs on the activity held by AppContext, and OptionsDialogListener and RemoveItemListener
 * handle the user's choices.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import app.util.HandlerTask;

import files.FileUtils;
import app.util2.AppLinks;
import state.AppContext;
import filepicker.FileInfo;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioConverter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AudioPickAdapter extends RecyclerView.Adapter {

    public AudioConverter converter = null;
    /**
     * Stays null until onAttachedToRecyclerView runs, so code that reads it before the adapter is
     * attached gets null.
     */
    public RecyclerView recyclerView = null;

    /**
     * Holds plain paths below Android 10 and URI strings otherwise, as the two casts in
     * onBindViewHolder expect. The constructor stores the caller's list itself, so later changes
     * to it show up after the adapter is notified.
     */
    public ArrayList files;

    public AudioPickAdapter(AudioConverter converter, ArrayList files) {
        this.files = files;
        this.converter = converter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
    }

    @Override
    public int getItemCount() {
        // Adds one position past the data, and onBindViewHolder hides that row. For example, 3
        // files give 4 rows, and position 3 is invisible.
        return files.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileRowViewHolder row = (FileRowViewHolder) holder;

        // Positions 0 to size-1 are real items; only the extra last position falls to the else
        // branch.
        if (position < files.size()) {
            row.card.setVisibility(View.VISIBLE);
            // Rows are recycled, so visibility and background are set again on each bind; a row
            // that was hidden as the extra one becomes visible again.
            row.card.setCardBackgroundColor(ColorStateList.valueOf(Color.WHITE));

            if (AppLinks.isBelowAndroid10()) {
                String currentItem = (String) files.get(position), fileName = "";

                // The name stays empty for a null or empty path, so getFileName only ever receives
                // a non-empty string.
                if ((currentItem != null) && (!currentItem.isEmpty())) {
                    fileName = FileUtils.getFileName(currentItem);
                }

                row.fileName.setText(fileName);
                row.fileName.setTextColor(Color.BLACK);

                // With a null path the length and size views are not written, so they keep
                // whatever text they already had.
                if (currentItem != null) {
                    String po = FileInfo.getLength(AppContext.get().activity, currentItem);
                    row.fileLength.setText(po);
                    row.fileSize.setText(FileInfo.getSize(currentItem));
                }
                // Mode 0 is the image tap and mode 1 is the options tap; both capture the path and
                // position at bind time.
                row.fileImage.setOnClickListener(new app.adapters.DelayedClickListener(
                        AudioPickAdapter.this, currentItem, position, 0));
                row.optionsButton.setOnClickListener(new app.adapters.DelayedClickListener(
                        AudioPickAdapter.this, currentItem, position, 1));
            } else {
                String currentItem = (String) files.get(position);

                // Document details are loaded off the main thread and posted back to the row
                DocumentFile documentFile = DocumentFile.fromSingleUri(AppContext.get().activity, Uri.parse(currentItem));
                // Each bind replaces the row's tag with the document it is loading.
                row.itemView.setTag(documentFile);
                // A new single-thread executor is made for every bind. Calling shutdown right
                // after execute still lets the queued task run, and then the thread ends.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

                executor.execute(new HandlerTask(documentFile, 8, handler, row));
                executor.shutdown();

                // Modes 2 and 3 are the URI versions of the same two taps, modes 0 and 1.
                row.fileImage.setOnClickListener(new app.adapters.DelayedClickListener(
                        AudioPickAdapter.this, currentItem, position, 2));
                row.optionsButton.setOnClickListener(new app.adapters.DelayedClickListener(
                        AudioPickAdapter.this, currentItem, position, 3));
            }
        } else {
            row.card.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and FileRowViewHolder, which matches the cast in
        // onBindViewHolder.
        return new FileRowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_audio_list, parent, false));
    }

    public static void showOptions(final AudioPickAdapter adapter, String path, int index) {
        // The order play, remove, share, details fixes the item indexes 0 to 3 that
        // OptionsDialogListener receives along with mode 2.
        String[] options = new String[]{AppContext.get().activity.getString(R.string.play),
                AppContext.get().activity.getString(R.string.remove),
                AppContext.get().activity.getString(R.string.share),
                AppContext.get().activity.getString(R.string.details)};

        AlertDialog.Builder dialog = new AlertDialog.Builder(AppContext.get().activity);
        dialog.setItems(options, new OptionsDialogListener(adapter, path, index, 2))
                .setPositiveButton(R.string.cancel, new PickDialogDismissListener(1));

        AlertDialog alertDialog = dialog.create();
        // The dialog is always built but only shown while the activity is alive, because a dialog
        // cannot be shown for a destroyed activity.
        if (!AppContext.get().activity.isDestroyed()) {
            alertDialog.show();
        }
    }

    public void confirmRemove(int index, String path) {
        String fileName;
        // The display name comes from the path or from the document URI, chosen by the same
        // platform check used when binding.
        if (AppLinks.isBelowAndroid10()) {
            fileName = FileUtils.getFileName(path);
        } else {
            fileName = DocumentFile.fromSingleUri(AppContext.get().activity, Uri.parse(path)).getName();
        }
            // For example, the name song.mp3 gives the prompt text followed by ''song.mp3'' and
            // then a question mark.
            String question = AppContext.get().activity.getString(R.string.prompt_remove_file) +
                    " " + "''" + fileName + "''" + " " + "?";

        // The method returns before the builder is made, so no dialog is created for a destroyed
        // activity.
        if (AppContext.get().activity.isDestroyed()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(AppContext.get().activity);
        // The dialog cannot be cancelled, so it closes only through No or Yes. Yes passes the
        // adapter, path, index and name on to RemoveItemListener.
        dialog.setCancelable(false)
                .setMessage(question).setNegativeButton(R.string.no, new PickDialogDismissListener(0))
                .setPositiveButton(R.string.yes, new RemoveItemListener(AudioPickAdapter.this, path, index, fileName))
                .create().show();
    }
}
