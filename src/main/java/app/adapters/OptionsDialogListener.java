/*
 * Handles clicks from option and confirmation dialogs, and kind decides how data and which are
 * read. Kind 0 serves a ConvertedFilesAdapter row whose data is a ConversionItem, with which as
 * the chosen option index. Kind 1 is the Yes button of the delete confirmation built by kind 0.
 * Any other kind serves an AudioPickAdapter row whose data is a path string. Deletion runs on the
 * calling thread when isBelowAndroid10() holds. Otherwise it is handed to DocumentRowTask on a
 * single-thread executor with a main-looper Handler.
 */
package app.adapters;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import state.AppContext;
import app.model.ConversionItem;
import app.ui.BackgroundRunner;
import files.FileUtils;
import filepicker.FileInfo;
import app.util2.AppLinks;

public final class OptionsDialogListener implements DialogInterface.OnClickListener {

    public final RecyclerView.Adapter adapter;

    public final Object data;

    public final int kind;

    public final int position;

    public OptionsDialogListener(RecyclerView.Adapter adapter, Object data,
                                 int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                // The option indices are 0 play, 1 share, 2 rename, 3 delete confirmation and 4
                // BackgroundRunner.
                switch (which) {
                    case 0:
                        ConversionItem item = (ConversionItem) data;
                        AppLinks.openMediaPlayer(AppContext.getInstance().context, item.path);
                        break;
                    case 1:
                        String path = ((ConversionItem) data).path;
                        // A null path skips sharing. Play does not make this check.
                        if (path != null)
                            AppLinks.shareFile(AppContext.getInstance().context, path);
                        break;
                    case 2:
                        ConvertedFilesAdapter filesAdapter = (ConvertedFilesAdapter) adapter;
                        item = (ConversionItem) data;
                        // When isBelowAndroid10() holds, the plain-path rename dialog is chosen;
                        // otherwise the document rename dialog is used.
                        if (AppLinks.isBelowAndroid10())
                            filesAdapter.showRenameDialogPlain(item, position);
                        else
                            filesAdapter.showRenameDialog(item, position);
                        break;
                    case 3:
                        filesAdapter = (ConvertedFilesAdapter) adapter;
                        item = (ConversionItem) data;
                        // The name comes from the file path when isBelowAndroid10() holds, or from
                        // the document's display name when the path is a Uri string.
                        String name = AppLinks.isBelowAndroid10() ? FileUtils.getFileName(item.path)
                                : DocumentFile.fromSingleUri(AppContext.getInstance().context, Uri.parse(item.path)).getName();
                        // For name "a.mp3" the markup is the prompt, then a bold "''a.mp3''" and "
                        // ?", a blank line, and the bold permanence warning.
                        String message = AppContext.getInstance().context.getString(R.string.prompt_delete_file)
                                + " <b>''" + name + "''</b> ?<br><br><b>"
                                + AppContext.getInstance().context.getString(R.string.prompt_action_permanent) + "</b>";
                        // Html.fromHtml with flags needs API 24, so older devices use the
                        // single-argument form.
                        Spanned spanned = Build.VERSION.SDK_INT >= 24
                                ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(message);
                        // The confirmation is shown only while the context does not report
                        // isDestroyed().
                        if (!AppContext.getInstance().context.isDestroyed()) {
                            // Because the dialog cannot be cancelled, the user must pick No or
                            // Yes. Yes gets a new listener of kind 1 carrying the same adapter,
                            // item and position.
                            new AlertDialog.Builder(AppContext.getInstance().context).setCancelable(false).setMessage(spanned)
                                    .setNegativeButton(AppContext.getInstance().context.getString(R.string.no), new DismissClickListener(0))
                                    .setPositiveButton(AppContext.getInstance().context.getString(R.string.yes),
                                            new OptionsDialogListener(filesAdapter, item, position, 1)).create().show();
                        }
                        break;
                    case 4:
                        BackgroundRunner.runInBackground(AppContext.getInstance().context,
                                ((ConversionItem) data).path);
                        break;
                }
                // The options dialog is dismissed after any index, including ones no case handles.
                dialog.dismiss();
                break;
            }

            case 1: {
                dialog.dismiss();
                if (AppLinks.isBelowAndroid10()) {
                    ConvertedFilesAdapter filesAdapter = (ConvertedFilesAdapter) adapter;
                    ConversionItem item = (ConversionItem) data;
                    String path = item.path;
                    // For "/storage/Music/a.mp3" the name in the toast is "a.mp3".
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    String storagePath = FileInfo.path;
                    File file = new File(path);
                    boolean deleted;
                    if (file.exists()) {
                        try {
                            // The canonical form of the file is deleted, so a path with ".." or a
                            // link deletes the resolved file. An IOException from canonicalising
                            // counts as a failed delete.
                            deleted = file.getCanonicalFile().delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                            deleted = false;
                        }
                    } else {
                        deleted = false;
                    }
                    // The outcome is handled the same way as in DeleteResultRunnable: record
                    // removal, toast and reload on success, and only a toast on failure.
                    if (deleted) {
                        filesAdapter.dialogHelper.deleteMedia(item);
                        String message = "''" + fileName + "'' " + AppContext.getInstance().context.getString(R.string.prompt_delete_success);
                        Toast.makeText(AppContext.getInstance().context, message, Toast.LENGTH_SHORT).show();
                        filesAdapter.fragment.loadItems(position);
                    } else {
                        String message = AppContext.getInstance().context.getString(R.string.prompt_delete_fail) + " ''" + fileName + "''";
                        Toast.makeText(AppContext.getInstance().context, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ConvertedFilesAdapter filesAdapter = (ConvertedFilesAdapter) adapter;
                    ConversionItem item = (ConversionItem) data;
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(new DocumentRowTask(filesAdapter, item,
                            handler, position));
                    // shutdown() lets the queued delete task run to the end and then frees the
                    // thread.
                    executor.shutdown();
                }
                break;
            }

            default: {
                // The indices differ from kind 0: 0 play, 1 remove through confirmRemove, 2 share
                // and 3 BackgroundRunner.
                switch (which) {
                    case 0:
                        String path = (String) data;
                        AppLinks.openMediaPlayer(AppContext.getInstance().context, path);
                        break;
                    case 1:
                        AudioPickAdapter pickAdapter = (AudioPickAdapter) adapter;
                        pickAdapter.confirmRemove(position, (String) data);
                        break;
                    case 2:
                        AppLinks.shareFile(AppContext.getInstance().context, (String) data);
                        break;
                    case 3:
                        BackgroundRunner.runInBackground(AppContext.getInstance().context,
                                (String) data);
                        break;
                }
                dialog.dismiss();
            }
        }
    }
}
