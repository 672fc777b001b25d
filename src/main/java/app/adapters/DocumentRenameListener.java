/*
 * Handles the OK press of a rename dialog for a document-backed conversion. It reopens the dialog
 * with a hint toast when the typed name is empty or has characters outside the allowed set.
 * Otherwise it renames through DocumentsContract. On success the item's path becomes the returned
 * document Uri string, the media record is updated through dialogHelper and the fragment reloads
 * at the stored position. A null Uri or any exception gives a failure toast.
 */
package app.adapters;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.textfield.TextInputEditText;

import grant.audio.converter.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import state.AppContext;
import app.model.ConversionItem;
import app.util.MessageUtils;

public final class DocumentRenameListener implements DialogInterface.OnClickListener {

    public final ConvertedFilesAdapter owner;

    public final TextInputEditText inputEdit;

    public final ConversionItem item;

    public final int position;

    public final DocumentFile file;

    public final String extension;

    public DocumentRenameListener(ConvertedFilesAdapter owner, TextInputEditText et,
                                  ConversionItem element, int index, DocumentFile df, String ext) {
        this.owner = owner;
        this.inputEdit = et;
        this.item = element;
        this.position = index;
        this.file = df;
        this.extension = ext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = inputEdit.getText().toString();
        if (text.isEmpty()) {
            // A button press closes the dialog, so it is shown again for the user to retype, and
            // the message is then shown over it.
            owner.showRenameDialog(item, position);
            MessageUtils.show(AppContext.getInstance().context, AppContext.getInstance().context.getString(R.string.prompt_enter_name));
            return;
        }

        // The whole text must consist of word characters, whitespace or the literal punctuation
        // between \Q and \E. Java's \w covers only ASCII letters, digits and underscore, so "My
        // Song (1)" passes but "Café" fails.
        Pattern pattern = Pattern.compile("^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$");
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            owner.showRenameDialog(item, position);
            MessageUtils.show(AppContext.getInstance().context, AppContext.getInstance().context.getString(R.string.prompt_enter_valid_name));
            return;
        }

        try {
            Uri uri = null;
            if (AppContext.getInstance().context != null) {
                ContentResolver resolver = AppContext.getInstance().context.getContentResolver();

                if (resolver != null) {
                    // Only the trimmed name is used, with the kept extension appended, so " song "
                    // with ".mp3" becomes "song.mp3". renameDocument returns the document's new
                    // Uri.
                    uri = DocumentsContract.renameDocument(resolver, file.getUri(), text.trim() + extension);
                }
            }

            if (uri != null) {
                // The path is updated before updateMedia, so the stored record receives the new
                // Uri rather than the old one.
                item.path = uri.toString();

                owner.dialogHelper.updateMedia(item);
                String message = AppContext.getInstance().context.getString(R.string.prompt_file_renamed);
                Toast.makeText(AppContext.getInstance().context, message, Toast.LENGTH_SHORT).show();
                owner.fragment.loadItems(position);
            }
            else {
                String message = AppContext.getInstance().context.getString(R.string.prompt_file_rename_fail);
                Toast.makeText(AppContext.getInstance().context, message, Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            String message = AppContext.getInstance().context.getString(R.string.prompt_file_rename_fail);
            Toast.makeText(AppContext.getInstance().context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
