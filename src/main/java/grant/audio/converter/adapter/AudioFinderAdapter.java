/*
 * Adapts a list of audio-file entries for a RecyclerView. On legacy devices each entry is a
 * file-system path, and otherwise it is a content URI string. Binding fills each card with name,
 * date and size, and ties its checkbox to the shared selection list in FileList. Checkbox changes
 * are reported to the owning AudioFinder fragment through addFile/removeFile and updateListMode.
 * The options icon opens a play/share/upload/details menu. The public rename and delete entry
 * points choose between java.io.File and DocumentsContract handling, then edit the backing list in
 * place and ask the fragment to refresh with updateList(-1).
 */
package grant.audio.converter.adapter;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import grant.audio.converter.MediaPlayerActivity;
import grant.audio.converter.R;
import grant.audio.converter.engine.MediaInfo;
import grant.audio.converter.file.FileFinder;
import grant.audio.converter.file.FileHelper;
import grant.audio.converter.fragment.AudioFinder;
import grant.audio.converter.model.MyFile;
import grant.audio.converter.temp.FileList;
import grant.audio.converter.temp.MainActivityContext;
import grant.audio.converter.utility.DeviceInfo;
import grant.audio.converter.utility.DialogUtility;
import grant.audio.converter.utility.MenuOptions;
import grant.audio.converter.utility.Uploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

public class AudioFinderAdapter extends RecyclerView.Adapter<AudioFinderAdapter.ViewHolder>{

    /**
     * The owning fragment. The adapter reports checkbox, rename and delete changes to it, and uses
     * its Context for the DocumentsContract and MediaStore calls.
     */
    AudioFinder context = null;
    /**
     * Backing entries: paths on legacy devices, URI strings otherwise. The constructor and
     * setFiles store the caller's list reference, so the set and remove calls made here change
     * that same list.
     */
    ArrayList<String> files = new ArrayList<>();
    /**
     * Stored when the adapter is attached to a RecyclerView.
     */
    RecyclerView rv;

    /**
     * Keeps the given list by reference, replacing the empty default list.
     */
    public AudioFinderAdapter(AudioFinder context, ArrayList<String> files) {
        this.files = files;
        this.context = context;
    }

    /**
     * Returns the live backing list, not a snapshot.
     */
    public ArrayList<String> getFiles() {
        return files;
    }

    /**
     * Lets the superclass run its attach handling first, then keeps a reference to the
     * RecyclerView.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    /**
     * Inflates item_audio_finder with attachToRoot false, because RecyclerView adds the row view
     * itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_finder,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    /**
     * Positions below files.size() get a filled card, and the one extra position counted by
     * getItemCount gets an invisible card. For example, with 3 files, positions 0 to 2 are bound
     * and position 3 is hidden.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if(position < files.size()) {

            holder.cv.setVisibility(View.VISIBLE);

            // default
            holder.cv.setCardBackgroundColor(ColorStateList.valueOf(0xFFFFFFFF));

            // Becomes the row's identity for selection and menu actions: the raw path on legacy
            // devices, or the DocumentFile's URI string otherwise.
            String FILE_PATH = "";

            // SET FILE NAME AND SIZE
            if(DeviceInfo.isLegacyDevice()) {

                // Legacy branch: FilenameUtils.getName keeps only the last path segment, so
                // "/storage/Music/song.mp3" shows "song.mp3". Date and size are read from the
                // path.
                FILE_PATH = files.get(position);

                String FILE_NAME = FilenameUtils.getName(FILE_PATH);

                holder.file_name.setText("" + (FILE_NAME));
                // Only this branch sets the text colour, to opaque black.
                holder.file_name.setTextColor(0xFF000000);

                holder.file_length.setText("" + (FileHelper.getFileDate(MainActivityContext.instance().activity, FILE_PATH)));
                holder.file_size.setText("" + (FileHelper.getFileSize(FILE_PATH)));
            }
            else {

                Uri uri = Uri.parse(files.get(position));
                // Wraps the parsed URI as a single-document DocumentFile to read its name and
                // size.
                DocumentFile documentFile = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, uri);

                FILE_PATH = ""+(documentFile.getUri().toString());

                String FILE_NAME = documentFile.getName();

                // Set the file name to view
                holder.file_name.setText("" + (FILE_NAME));

                // FILE_LAST_MODIFIED is multiplied by 1000 below, so it is treated as seconds. A
                // value of 1,500,000,000 becomes 1,500,000,000,000 milliseconds for
                // getFormattedDate.
                MyFile myFile = FileFinder.getMediaLastModified(MainActivityContext.instance().activity, documentFile.getUri());

                holder.file_length.setText("" + (FileHelper.getFormattedDate(MainActivityContext.instance().activity, myFile.FILE_LAST_MODIFIED*1000L)));
                holder.file_size.setText("" + (FileHelper.getFileSize(documentFile)));
            }

            // OPTIONS
            final String finalFILE_PATH = FILE_PATH;
            // A tap hides the icon, and after 50 ms shows it again and opens the menu. The
            // no-argument Handler posts to the current thread's looper. The path and position are
            // captured when the row is bound.
            holder.options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setVisibility(View.VISIBLE);
                            menuDialog(finalFILE_PATH, position);
                        }
                    }, 50);
                }
            });

            // A recycled holder still carries the previous row's listener, and setChecked would
            // fire it. Clearing it first stops the previous row's file from being added to or
            // removed from the selection.
            holder.is_checked.setOnCheckedChangeListener(null);
            // Checked state comes from the shared selection list, not from the holder, so recycled
            // rows show the right state.
            holder.is_checked.setChecked(isSelected(FILE_PATH));

            final String finalFile_path2 = FILE_PATH;
            // Only user toggles reach this listener. It adds or removes this row's path in the
            // fragment, then calls updateListMode.
            holder.is_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked) {
                        context.addFile(finalFile_path2);
                    }else {
                        context.removeFile(finalFile_path2);
                    }
                    context.updateListMode();
                }
            });

        } else {
            // The trailing extra slot is hidden with INVISIBLE, so it still takes up layout space.
            holder.cv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always one more than the number of files; that last position is bound as an invisible card.
     */
    @Override
    public int getItemCount() {
        return files.size() + 1;
    }

    /**
     * The order of the items array fixes the which index: 0 plays the file as AUDIO, 1 shares it,
     * 2 uploads it, and 3 shows audio info. Each action gets the path captured at bind time.
     */
    private void menuDialog(final String selected_file_path, final int position) {

        String[] items = new String[]{MainActivityContext.instance().activity.getString(R.string.play),
                MainActivityContext.instance().activity.getString(R.string.share), MainActivityContext.instance().activity.getString(R.string.upload),
                MainActivityContext.instance().activity.getString(R.string.details)};

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(MainActivityContext.instance().activity);

        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0:
                        MenuOptions.playMediaFile(MainActivityContext.instance().activity, selected_file_path, MediaPlayerActivity.MediaType.AUDIO);
                        break;

                    case 1:
                        MenuOptions.shareFile(MainActivityContext.instance().activity, selected_file_path);
                        break;

                    case 2:
                        Uploader.uploadFile(MainActivityContext.instance().activity, selected_file_path);
                        break;

                    case 3:
                        MediaInfo.getAudioFileInfo(MainActivityContext.instance().activity, selected_file_path);
                        break;
                }
                // The list dialog is dismissed after any of the four choices.
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog is created first but shown only while the activity is alive. API 17 and above
        // check isDestroyed, which does not exist on older versions, so those fall back to
        // isFinishing.
        AlertDialog alertDialog = dialog.create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (MainActivityContext.instance().activity.isDestroyed()) {
                return;
            }
        } else {
            if (MainActivityContext.instance().activity.isFinishing()) {
                return;
            }
        }
        alertDialog.show();
    }

    /**
     * selected_file_path must have the same form as the entries of files, a path or a URI string
     * for the current mode, and position must be its index.
     */
    public void renameFileOptions(String selected_file_path, int position) {
        if(DeviceInfo.isLegacyDevice()) {
            renameFileLegacy(selected_file_path, position);
        }else {
            renameFile(selected_file_path, position);
        }
    }

    /**
     * Replaces the entry at position so the row keeps its place. The fragment's selection then
     * swaps old for new before the list is refreshed, so a selected file stays selected after
     * renaming.
     */
    private void updateFiles(String old_path, String new_path, int position) {
        files.set(position, new_path);

        context.updateSelectedFiles(old_path, new_path);

        context.updateList(-1);
    }

    /**
     * Renames through DocumentsContract. The field is prefilled with the name without its
     * extension, and the original extension is added back. For "song.mp3", the field shows "song",
     * and entering "tune" requests "tune.mp3".
     */
    private void renameFile(final String selected_file_path, final int position) {

        final DocumentFile file = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, Uri.parse(selected_file_path));
        final String fileName = file.getName();
        final String extension = FilenameUtils.getExtension(fileName);
        // FilenameUtils.getExtension returns "mp3" without a dot, so the dot is added. The
        // startsWith guard avoids a doubled dot.
        final String the_file_extension = extension.startsWith(".") ? extension : ("." + extension);

        // Cuts at the last dot only, so "a.b.mp3" is shown as "a.b".
        String full_name = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;

        LinearLayout linearLayout = new LinearLayout(MainActivityContext.instance().activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextInputEditText file_name = new TextInputEditText(MainActivityContext.instance().activity);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // setMargins takes pixels. The same params object is given to both the edit text and its
        // TextInputLayout.
        layoutParams2.setMargins(40, 20, 40, 0);
        file_name.setLayoutParams(layoutParams2);

        if (full_name != null) {
            file_name.setText(full_name);
        }

        TextInputLayout textInputLayout = new TextInputLayout(MainActivityContext.instance().activity);
        textInputLayout.setLayoutParams(layoutParams2);
        textInputLayout.addView(file_name);
        textInputLayout.setHint(MainActivityContext.instance().activity.getString(R.string.name));
        // Light grey hint on a white outlined box.
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#CDCDCD")));
        textInputLayout.setBoxBackgroundColor(ContextCompat.getColor(MainActivityContext.instance().activity, android.R.color.white));
        textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        linearLayout.addView(textInputLayout);

            /* BUILD AND SET DIALOG PROPERTIES */
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityContext.instance().activity);
        // Not cancelable, so only the Rename or Cancel button closes the dialog.
        builder.setTitle(MainActivityContext.instance().activity.getString(R.string.rename_file)).setCancelable(false).setView(linearLayout)
                .setPositiveButton(R.string.rename, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final String new_filename = file_name.getText().toString();

                        // An empty name opens a fresh rename dialog, prefilled again with the
                        // original name, and shows the prompt over it.
                        if (new_filename.isEmpty()) {
                            renameFile(selected_file_path, position);
                            DialogUtility.showDialog(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_enter_name));
                            return;
                        }

                        // The name must be one or more characters drawn from word characters,
                        // whitespace, and the punctuation quoted literally between \Q and \E. Any
                        // other character fails the match and reopens the dialog with the prompt.
                        if (!Pattern.compile("^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$").matcher(new_filename).matches()) {
                            renameFile(selected_file_path, position);
                            DialogUtility.showDialog(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_enter_valid_name));
                            return;
                        }

                        try {

                            Uri uri = null;
                            Uri old_uri = null;

                            // A documents-provider URI is used as it is. Other URIs go through
                            // MediaStore.getDocumentUri, and any exception there leaves old_uri
                            // null, which ends in the failure toast.
                            if (DocumentsContract.isDocumentUri(context.getContext(), file.getUri())) {
                                old_uri = file.getUri();
                            } else {
                                try {
                                    old_uri = MediaStore.getDocumentUri(context.getContext(), file.getUri());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (old_uri != null) {
                                // renameDocument returns the document's URI after the rename,
                                // which can differ from the old one, or null.
                                uri = DocumentsContract.renameDocument(context.getContext().getContentResolver(), old_uri, new_filename + the_file_extension);
                            }

                            // The returned URI string replaces the old one in the list and in the
                            // selection.
                            if (uri != null) {

                                Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_renamed), Toast.LENGTH_SHORT).show();
                                updateFiles(selected_file_path, uri.toString(), position);

                            } else {
                                Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_rename_fail), Toast.LENGTH_SHORT).show();
                            }
                        } catch (FileNotFoundException e) {
                            // renameDocument throws FileNotFoundException when the document cannot
                            // be found, and that is shown as a failed rename.
                            e.printStackTrace();
                            Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_rename_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same dialog and checks as renameFile, but renames with java.io.File.renameTo inside the same
     * folder.
     */
    private void renameFileLegacy(final String selected_file_path, final int position) {
        String full_name = FilenameUtils.getName(selected_file_path);

        // Drops the extension for the prefill, for example "song.mp3" becomes "song".
        full_name = full_name.contains(".") ? full_name.substring(0, full_name.lastIndexOf(".")) : full_name;

        LinearLayout linearLayout = new LinearLayout(MainActivityContext.instance().activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextInputEditText file_name = new TextInputEditText(MainActivityContext.instance().activity);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams2.setMargins(40, 20, 40, 0);
        file_name.setLayoutParams(layoutParams2);

        if (full_name != null) {
            file_name.setText(full_name);
        }

        TextInputLayout textInputLayout = new TextInputLayout(MainActivityContext.instance().activity);
        textInputLayout.setLayoutParams(layoutParams2);
        textInputLayout.addView(file_name);
        textInputLayout.setHint(MainActivityContext.instance().activity.getString(R.string.name));
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#CDCDCD")));
        textInputLayout.setBoxBackgroundColor(ContextCompat.getColor(MainActivityContext.instance().activity, android.R.color.white));
        textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        linearLayout.addView(textInputLayout);

            /* BUILD AND SET DIALOG PROPERTIES */
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityContext.instance().activity);
        builder.setTitle(MainActivityContext.instance().activity.getString(R.string.rename_file)).setCancelable(false).setView(linearLayout)

                .setPositiveButton(R.string.rename, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final String new_filename = file_name.getText().toString();

                        if (new_filename.isEmpty()) {
                            renameFileLegacy(selected_file_path, position);
                            DialogUtility.showDialog(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_enter_name));
                            return;
                        }

                        if (!Pattern.compile("^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$").matcher(new_filename).matches()) {
                            renameFileLegacy(selected_file_path, position);
                            DialogUtility.showDialog(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_enter_valid_name));
                            return;
                        }

                        // Keeps the trailing slash on the parent and takes the extension with its
                        // dot. "/sdcard/Music/song.mp3" with input "tune" gives "/sdcard/Music/" +
                        // "tune" + ".mp3".
                        String parentOfFile = selected_file_path.substring(0, selected_file_path.lastIndexOf("/") + 1);
                        String fileExtension = selected_file_path.substring(selected_file_path.lastIndexOf("."));

                        File orig_filename = new File(selected_file_path);
                        // The boolean result of setWritable is not checked, and renameTo is
                        // attempted either way.
                        orig_filename.setWritable(true);

                        File renamed_filename = new File(parentOfFile + new_filename + fileExtension);

                        // If the original no longer exists, nothing is renamed and no toast
                        // appears.
                        if (orig_filename.exists()) {
                            if (orig_filename.renameTo(renamed_filename)) {

                                Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_renamed), Toast.LENGTH_SHORT).show();

                                // Absolute paths are passed so that the fragment's selection
                                // entries can be matched and swapped.
                                updateFiles(orig_filename.getAbsolutePath(), renamed_filename.getAbsolutePath(), position);

                            } else Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_rename_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks for confirmation before a permanent delete, then dispatches to the legacy or document
     * deletion. position must index selected_file_path in files.
     */
    public void deleteFileDialog(final String selected_file_path, final int position) {

        // The display name comes from the path on legacy devices, or from the DocumentFile
        // otherwise.
        final String fileName = DeviceInfo.isLegacyDevice() ? FilenameUtils.getName(selected_file_path) : (DocumentFile.fromSingleUri(MainActivityContext.instance().activity, Uri.parse(selected_file_path)).getName());

        String confirm_delete_entry = MainActivityContext.instance().activity.getString(R.string.prompt_delete_file);

        // HTML message: the quoted file name in bold, two line breaks, then the permanence warning
        // in bold.
        String message = (confirm_delete_entry + " <b>''" + fileName + "''</b> ?" + "<br>" + "<br>" + "<b>" + MainActivityContext.instance().activity.getString(R.string.prompt_action_permanent) + "</b>");

        Spanned result;
        // On API 24 and above the flagged fromHtml is used, and older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(message);
        }

        // Not cancelable, so only the No or Yes button closes it.
        new AlertDialog.Builder(MainActivityContext.instance().activity).setCancelable(false).setMessage(result)

                .setNegativeButton(MainActivityContext.instance().activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(MainActivityContext.instance().activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirmation is dismissed before the delete runs and before its toast
                // appears.
                dialog.dismiss();

                if(DeviceInfo.isLegacyDevice())
                    deleteFileLegacy(selected_file_path, position);

                else
                    deleteFile(selected_file_path, position);
            }
        }).create().show();
    }

    /**
     * Removes by index, so later rows shift up by one. The fragment drops the path from its
     * selection, and the list is then refreshed.
     */
    private void removeFile(String old_file, int position) {
        files.remove(position);

        context.removeFile(old_file);
        context.updateList(-1);
    }

    /**
     * FileHelper.deleteFile reports success as a boolean. Only on success is the row removed; on
     * failure the list is left as it is and a failure toast is shown.
     */
    private void deleteFileLegacy(String selected_file_path, int position) {

        final String filename = FilenameUtils.getName(selected_file_path);

        String message;

        if (FileHelper.deleteFile(selected_file_path)) {

            message = "''" + filename + "'' " + MainActivityContext.instance().activity.getString(R.string.prompt_delete_success);
            Toast.makeText(MainActivityContext.instance().activity, message, Toast.LENGTH_SHORT).show();

            removeFile(selected_file_path, position);
        } else {
            message = MainActivityContext.instance().activity.getString(R.string.prompt_delete_fail) + " ''" + filename + "''";
            Toast.makeText(MainActivityContext.instance().activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a document URI the same way renameFile does, then deletes through
     * DocumentsContract.
     */
    private void deleteFile(String selected_file_path, int position) {

        final DocumentFile file = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, Uri.parse(selected_file_path));

        final String filename = file.getName();

        Uri uri = null;

        if (DocumentsContract.isDocumentUri(context.getContext(), file.getUri())) {
            uri = file.getUri();
        } else {
            try {
                uri = MediaStore.getDocumentUri(context.getContext(), file.getUri());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String message;

        if (uri != null) {
            try {

                // Only a true result from deleteDocument removes the row.
                if (DocumentsContract.deleteDocument(context.getContext().getContentResolver(), uri)) {
                    message = "''" + filename + "'' " + MainActivityContext.instance().activity.getString(R.string.prompt_delete_success);

                    Toast.makeText(MainActivityContext.instance().activity, message, Toast.LENGTH_SHORT).show();
                    removeFile(selected_file_path, position);

                } else {
                    message = MainActivityContext.instance().activity.getString(R.string.prompt_delete_fail) + " ''" + filename + "''";
                    Toast.makeText(MainActivityContext.instance().activity, message, Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                // A missing document is reported with the same failure toast as a false result.
                e.printStackTrace();
                message = MainActivityContext.instance().activity.getString(R.string.prompt_delete_fail) + " ''" + filename + "''";
                Toast.makeText(MainActivityContext.instance().activity, message, Toast.LENGTH_SHORT).show();
            }
        } else {
            // No document URI could be resolved, so nothing is deleted.
            message = MainActivityContext.instance().activity.getString(R.string.prompt_delete_fail) + " ''" + filename + "''";
            Toast.makeText(MainActivityContext.instance().activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swaps the list reference without any notify call, so the displayed rows change only after a
     * later refresh.
     */
    public void setFiles(ArrayList<String> files) {
        this.files = files;
    }

    /**
     * Linear, case-insensitive scan of FileList's selected_files_2, run for each bound row. A null
     * argument or null entries never match. "/a/Song.MP3" matches "/a/song.mp3".
     */
    public static boolean isSelected(String file) {

        ArrayList<String> selected_files = FileList.instance().selected_files_2;

        for (int i=0; i<selected_files.size(); i++) {
            String f = selected_files.get(i);
            if(file != null && f != null) {
                if(file.equalsIgnoreCase(f)) {
                    // THE FILE IS FOUND (TRUE)
                    return true;
                }
            }
        }
        // OTHERWISE NOT FOUND (FALSE)
        return false;
    }



    /**
     * Looks up the row's views once per inflated item, so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv = null;
        AppCompatImageView options, file_image;
        TextView file_name, get_best_ringtone;
        TextView file_size, file_path, file_length;
        AppCompatCheckBox is_checked;

        ViewHolder(View v) {
            super(v);
            cv = (CardView)v.findViewById(R.id.cv);
            options = (AppCompatImageView)v.findViewById(R.id.options);
            file_name = (TextView)v.findViewById(R.id.file_name);
            file_size = (TextView)v.findViewById(R.id.file_size);
            file_path = (TextView)v.findViewById(R.id.file_path);
            file_length = (TextView)v.findViewById(R.id.file_length);
            is_checked = (AppCompatCheckBox)v.findViewById(R.id.is_checked);
        }
    }
}
