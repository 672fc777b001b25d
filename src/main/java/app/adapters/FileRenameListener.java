/*
 * Handles the OK press of the rename dialog for file-path conversions. It reopens
 * showRenameDialogPlain with a hint when the name is empty, outside the allowed character set or
 * contains a slash. Otherwise it renames the file within its folder and keeps the old extension. A
 * successful rename stores the new path, updates the media record through dialogHelper, shows a
 * toast and reloads the fragment at the stored position. A failed renameTo shows a failure toast.
 */
package app.adapters;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import grant.audio.converter.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import state.AppContext;
import app.model.ConversionItem;
import app.util.MessageUtils;
import strings.StringUtils;

public final class FileRenameListener implements DialogInterface.OnClickListener {

    public final ConvertedFilesAdapter owner;

    public final TextInputEditText inputEdit;

    public final ConversionItem item;

    public final int position;

    public FileRenameListener(ConvertedFilesAdapter owner, TextInputEditText et, ConversionItem element, int index) {
        this.owner = owner;
        this.inputEdit = et;
        this.item = element;
        this.position = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newFilename = inputEdit.getText().toString();
        if (newFilename.isEmpty()) {
            owner.showRenameDialogPlain(item, position);
            MessageUtils.show(AppContext.getInstance().context, AppContext.getInstance().context.getString(R.string.prompt_enter_name));
            return;
        }

        // The whole name must consist of ASCII word characters, whitespace or the quoted
        // punctuation. The quoted set includes '/', which is why the slash is checked separately.
        Pattern pattern = Pattern.compile("^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$");
        Matcher matcher = pattern.matcher(newFilename);
        // A slash would move the file to another folder.
        if (!matcher.matches() || newFilename.contains("/")) {
            owner.showRenameDialogPlain(item, position);
            MessageUtils.show(AppContext.getInstance().context, AppContext.getInstance().context.getString(R.string.prompt_enter_valid_name));
            return;
        }

        // For "/storage/Music/old.mp3", filePath is "/storage/Music/" and extension is ".mp3".
        // Typing " new " then gives "/storage/Music/new.mp3". The path must contain a '.', or
        // substring(-1) throws.
        int lio = item.path.lastIndexOf("/");
        String filePath = item.path.substring(0, lio + 1);

        String extension = item.path.substring(item.path.lastIndexOf("."));

        File source = new File(item.path);
        boolean writable = source.setWritable(true);

        File dest = new File(StringUtils.newBuilder(filePath)
                .append(newFilename.trim()).append(extension).toString());
        boolean exists = source.exists();

        // When the source file is missing, the press ends with no rename and no toast.
        if (exists) {
            boolean rename = source.renameTo(dest);

            if (rename) {
                // The stored path is rebuilt from the same folder, trimmed name and extension used
                // for dest.
                item.path = StringUtils.joinPath(filePath, newFilename.trim(), extension);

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
    }
}
