/*
 * Adapter that shows the user's converted output files in a RecyclerView and opens the dialogs for
 * acting on one of them. Each ConversionItem in items is bound to a FileInfoViewHolder in one of
 * two ways. Below Android 10 its path is read as a plain file path and the row is filled at once.
 * Otherwise the path is a content URI opened as a DocumentFile, and a background task fills the
 * row. Every dialog is built on the shared AppContext context and is shown only while that
 * activity is not destroyed. Choices from the dialogs go to listener objects that receive the
 * adapter, the item and its position.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import app.util.HandlerTask;

import billing.AppHelper;
import app.util2.AppLinks;
import app.model.ConversionItem;
import state.AppContext;
import files.FileUtils;
import filepicker.FileInfo;
import grant.audio.converter.R;
import grant.audio.converter.fragment.MyConversions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ConvertedFilesAdapter extends RecyclerView.Adapter {

    public final MyConversions fragment;
    /**
     * Raw list of ConversionItem entries; onBindViewHolder casts each element, and getItemCount
     * adds one row beyond its size.
     */
    public List items = new ArrayList<>();
    public AppHelper dialogHelper = null;

    public ConvertedFilesAdapter(MyConversions fragment, ArrayList arrayList) {
        this.items = arrayList;
        this.fragment = fragment;
        this.dialogHelper = new AppHelper((Context) AppContext.getInstance().context);
    }

    /**
     * Static entry point for the per-file menu. The five labels keep a fixed order (play, share,
     * rename, delete, details), so the index that AlertDialog passes to OptionsDialogListener
     * picks the action, for example 2 for rename.
     */
    public static void showOptionsDialog(ConvertedFilesAdapter adapter, ConversionItem item, int position) {
        // Dereferences adapter so that a null adapter throws NullPointerException here, before any
        // dialog is built.
        adapter.getClass();
        String[] options = {
                AppContext.getInstance().context.getString(R.string.play),
                AppContext.getInstance().context.getString(R.string.share),
                AppContext.getInstance().context.getString(R.string.rename),
                AppContext.getInstance().context.getString(R.string.delete),
                AppContext.getInstance().context.getString(R.string.details)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getInstance().context);
        builder.setItems(options, new OptionsDialogListener(adapter, item, position, 0))
                .setPositiveButton(R.string.cancel, new DismissListener(3));
        Dialog dialog = builder.create();
        // Skips showing the dialog when the shared activity is already destroyed, because a dialog
        // cannot attach a window to a dead activity.
        if (!AppContext.getInstance().context.isDestroyed())
            dialog.show();
    }

    /**
     * Rename dialog for content-URI items. The current name is read through DocumentFile, the text
     * field is pre-filled with the name minus its extension, and the source file and dotted
     * extension go to DocumentRenameListener so it can rebuild the full name.
     */
    public final void showRenameDialog(ConversionItem item, int position) {
        Uri uri = Uri.parse(item.path);
        DocumentFile source = DocumentFile.fromSingleUri(AppContext.getInstance().context, uri);

        String fileName = source.getName();
        String extension = FileUtils.getExtension(fileName);
        // Makes the extension always start with a dot, so "mp3" becomes ".mp3" while ".mp3" is
        // left as it is.
        if (!extension.startsWith(".")) {
            extension = "." + extension;
        }

        String initialText = fileName;
        // Cuts at the last dot only, so "my.track.mp3" pre-fills as "my.track". A name with no dot
        // is shown whole.
        if (fileName.contains(".")) {
            initialText = fileName.substring(0, fileName.lastIndexOf("."));
        }

        LinearLayout linearLayout = new LinearLayout(AppContext.getInstance().context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextInputEditText input = new TextInputEditText(AppContext.getInstance().context);
        // Margins are in pixels.
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(40, 20, 40, 0);
        ViewGroup.MarginLayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The input has its own margins inside the TextInputLayout, separate from lp, which places
        // the layout inside the outer LinearLayout.
        inputParams.setMargins(50, 10, 40, 10);

        if (initialText != null) {
            input.setText(initialText);
        }

        final String finalFileExtension = extension;

        TextInputLayout textInputLayout = new TextInputLayout(AppContext.getInstance().context);
        textInputLayout.addView(input, inputParams);
        textInputLayout.setHint(AppContext.getInstance().context.getString(R.string.name));
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#CDCDCD")));
        textInputLayout.setBoxBackgroundColor(ContextCompat.getColor(AppContext.getInstance().context, android.R.color.white));
        textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        linearLayout.addView(textInputLayout, lp);

        AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getInstance().context);
        // Not cancelable, so the dialog closes only through Rename or Cancel and never by a back
        // press or an outside tap.
        builder.setTitle(AppContext.getInstance().context.getString(R.string.rename_file))
                .setCancelable(false)
                .setView(linearLayout)
                .setPositiveButton(R.string.rename, new DocumentRenameListener(this, input, item, position, source, finalFileExtension))
                .setNegativeButton(R.string.cancel, new DismissListener(1));
        Dialog dialog = builder.create();
        if (AppContext.getInstance().context.isDestroyed())
            return;
        dialog.show();
    }

    /**
     * Rename dialog for items stored as plain file paths. It takes the name from
     * FileUtils.getFileName and passes no source file or extension, so FileRenameListener works
     * from the item and the typed text alone.
     */
    public final void showRenameDialogPlain(ConversionItem item, int position) {
        String fileName = FileUtils.getFileName(item.path);

        String initialText = fileName;
        if (fileName.contains(".")) {
            initialText = fileName.substring(0, fileName.lastIndexOf("."));
        }

        LinearLayout linearLayout = new LinearLayout(AppContext.getInstance().context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextInputEditText input = new TextInputEditText(AppContext.getInstance().context);
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(40, 20, 40, 0);
        // The same lp object is applied to both the input and its TextInputLayout, and both then
        // get the 40/20/40/0 pixel margins.
        input.setLayoutParams(lp);

        if (initialText != null) {
            input.setText(initialText);
        }

        TextInputLayout textInputLayout = new TextInputLayout(AppContext.getInstance().context);
        textInputLayout.setLayoutParams(lp);
        textInputLayout.addView(input);
        textInputLayout.setHint(AppContext.getInstance().context.getString(R.string.name));
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#CDCDCD")));
        textInputLayout.setBoxBackgroundColor(ContextCompat.getColor(AppContext.getInstance().context, android.R.color.white));
        textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        linearLayout.addView(textInputLayout);

        AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getInstance().context);
        builder.setTitle(AppContext.getInstance().context.getString(R.string.rename_file))
                .setCancelable(false)
                .setView(linearLayout)
                .setPositiveButton(R.string.rename, new FileRenameListener(this, input, item, position))
                .setNegativeButton(R.string.cancel, new DismissListener(2));
        Dialog dialog = builder.create();
        if (AppContext.getInstance().context.isDestroyed())
            return;
        dialog.show();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because the RecyclerView adds the row itself.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_conversions, parent, false);
        return new FileInfoViewHolder(v);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FileInfoViewHolder fileHolder = (FileInfoViewHolder) holder;

        // Any position at or beyond items.size() is the extra row from getItemCount. It is made
        // INVISIBLE, which keeps its space in the layout while showing nothing.
        if (position < items.size()) {
            fileHolder.cardView.setVisibility(View.VISIBLE);

            // Holders are recycled, so the background is reset to white on every bind.
            ColorStateList backColor = ColorStateList.valueOf(Color.WHITE);
            fileHolder.cardView.setCardBackgroundColor(backColor);

            if (AppLinks.isBelowAndroid10()) {
                ConversionItem c = (ConversionItem) items.get(position);

                String uri = c.path;
                // The text after the last slash is the name and the text up to and including that
                // slash is the folder: "/storage/Music/a.mp3" gives "a.mp3" and "/storage/Music/".
                // With no slash, lastIndexOf returns -1, the whole string becomes the name, and
                // pathView stays GONE.
                String fileName = uri.substring(uri.lastIndexOf("/") + 1);
                fileHolder.nameView.setText(fileName);

                fileHolder.pathView.setVisibility(View.GONE);
                if (uri.contains("/")) {
                    String filePathName = uri.substring(0, uri.lastIndexOf("/")+1);
                    fileHolder.pathView.setText(filePathName);
                    fileHolder.pathView.setVisibility(View.VISIBLE);
                }

                // In this branch size and duration are worked out on the calling thread during the
                // bind.
                String fileSize = FileInfo.getSize(uri);
                fileHolder.sizeView.setText(fileSize);

                String fileLength = FileInfo.getLength(AppContext.getInstance().context, uri);
                fileHolder.lengthView.setText(fileLength);

                String fileExtension = FileUtils.getExtension(uri).toUpperCase(Locale.getDefault());
                fileHolder.extensionView.setText(fileExtension);

                fileHolder.cardView.setOnClickListener(new ClickAnimListener(c, 1));

                // The plain-path branch uses listener kinds 2 and 3, and the URI branch below uses
                // kinds 0 and 1, so ConvertedFileClickListener can tell the two storage forms
                // apart.
                fileHolder.optionsButton.setOnClickListener(new ConvertedFileClickListener(this, c, position, 2));

                fileHolder.cardView.setOnClickListener(new ConvertedFileClickListener(this, c, position, 3));
            }
            else {
                ConversionItem c = (ConversionItem) items.get(position);
                Uri uri = Uri.parse(c.path);
                DocumentFile file = DocumentFile.fromSingleUri(AppContext.getInstance().context, uri);
                fileHolder.itemView.setTag(file);

                // file details are loaded off the main thread and posted back through the handler
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());

                // A new single-thread executor is made for each bind. shutdown() does not cancel
                // the task already submitted; it lets that task finish and then lets the thread
                // end.
                executorService.execute(new HandlerTask(file, 7, handler, fileHolder));
                executorService.shutdown();

                fileHolder.cardView.setOnClickListener(new ClickAnimListener(file, 0));

                fileHolder.optionsButton.setOnClickListener(new ConvertedFileClickListener(this, c, position, 0));

                fileHolder.cardView.setOnClickListener(new ConvertedFileClickListener(this, c, position, 1));
            }
        } else {
            // Hidden placeholder for the extra trailing row.
            fileHolder.cardView.setVisibility(View.INVISIBLE);
        }
    }

    // one extra trailing row, bound as an invisible placeholder
    @Override
    public final int getItemCount() {
        return items.size() + 1;
    }
}
