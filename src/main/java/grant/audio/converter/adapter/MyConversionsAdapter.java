/*
 * Binds the saved conversion records to cards in a list and runs per-file actions from them: play,
 * share, rename, delete, upload and show details. Each record's MEDIA_FILE_PATH is read as a plain
 * file path when DeviceInfo reports a legacy device and as a document URI otherwise, so binding,
 * deleting and renaming each have two branches chosen by that check. A card tap or the options
 * icon opens menuDialog, whose choices lead to the share, rename and delete dialogs. A successful
 * delete or rename updates the ConversionsDB record and then passes the row position to the owning
 * fragment's setConversions. All dialogs and toasts use the activity held by MainActivityContext,
 * and each dialog is shown only while that activity is not destroyed or finishing.
 */
package grant.audio.converter.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import grant.audio.converter.MediaPlayerActivity;
import grant.audio.converter.R;
import grant.audio.converter.database.ConversionsDB;
import grant.audio.converter.engine.MediaInfo;
import grant.audio.converter.file.FileHelper;
import grant.audio.converter.fragment.MyConversions;
import grant.audio.converter.model.Media;
import grant.audio.converter.temp.MainActivityContext;
import grant.audio.converter.utility.DeviceInfo;
import grant.audio.converter.utility.DialogUtility;
import grant.audio.converter.utility.MenuOptions;
import grant.audio.converter.utility.Uploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

public class MyConversionsAdapter extends RecyclerView.Adapter<MyConversionsAdapter.ViewHolder> {
    String defaultColor = "#907890", emptyText = "";
    /**
     * Rows shown by the adapter. The constructor and setMedias store the caller's list reference
     * as it is, so the caller decides when the view is refreshed after changing it.
     */
    List<Media> medias = new ArrayList<>();
    /**
     * Opened once in the constructor with the shared activity, and used for every record update
     * after a delete or rename.
     */
    ConversionsDB db = null;
    /**
     * Set when the adapter is attached to a RecyclerView.
     */
    RecyclerView rv;
    /**
     * Owning list screen. It is given the row position after a delete or rename succeeds, and its
     * context supplies the content resolver for document renames.
     */
    MyConversions fragment;

    /**
     * MainActivityContext must already hold an activity, because the database is opened with it
     * here.
     */
    public MyConversionsAdapter(MyConversions fragment, List<Media> lm) {
        this.medias = lm;
        this.fragment = fragment;
        db = new ConversionsDB(MainActivityContext.instance().activity);
    }

    public void setMedias(List<Media> lm){
        medias = lm;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView adds the row view to itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversions, parent, false);
        return new MyConversionsAdapter.ViewHolder(v);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull MyConversionsAdapter.ViewHolder holder, int i) {
        // Positions 0 to size-1 show a record. The extra last position from getItemCount hides its
        // card but keeps its space, so with three records position 3 is the hidden row.
        if(i < medias.size()) {
            holder.cv.setVisibility(View.VISIBLE);
            // Rows are recycled, so visibility and the white background are reset every time a
            // record is bound.
            holder.cv.setCardBackgroundColor(ColorStateList.valueOf(Color.WHITE));

            if(DeviceInfo.isLegacyDevice()) {
                getLegacyView(holder, i);
            } else {
                getView(holder, i);
            }

        }
        else{
            holder.cv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // one extra invisible row at the end of the list
        return medias.size() + 1;
    }

    /**
     * Looks up the card's child views once per inflated row so that binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView file_image;
        TextView file_name, file_size, file_length, file_path, extension;
        AppCompatImageView options;

        ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            file_image  = (ImageView) itemView.findViewById(R.id.file_image);
            options = itemView.findViewById(R.id.options);
            file_name = itemView.findViewById(R.id.file_name);
            file_size = itemView.findViewById(R.id.file_size);
            file_length = itemView.findViewById(R.id.file_length);
            file_path = itemView.findViewById(R.id.file_path);
            extension = itemView.findViewById(R.id.extension);
        }
    }

    /**
     * Binds a record whose path is a document URI, reading the name, date and size through a
     * DocumentFile built from it. The folder line is hidden because a URI gives no plain folder
     * path to show.
     */
    private void getView(@NonNull MyConversionsAdapter.ViewHolder holder, int i) {
        Media media = medias.get(i);
        Uri uri = Uri.parse(media.MEDIA_FILE_PATH);
        DocumentFile file = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, uri);

        holder.file_name.setText("" + file.getName());
        holder.file_length.setText(FileHelper.getFileDate(MainActivityContext.instance().activity, file));
        holder.file_size.setText(FileHelper.getFileSize(file));
        holder.file_path.setVisibility(View.GONE);


        // The extension badge is set only when the provider reports a name. FilenameUtils takes
        // the text after the last dot, so 'song.mp3' shows 'MP3'.
        String name = file.getName();
        if (name != null) {
            String extension = FilenameUtils.getExtension("" + name);
            holder.extension.setText(extension.toUpperCase(Locale.getDefault()));
        }

        // Each listener hides the tapped view and posts to a Handler on the current (main) thread.
        // After 50 ms it shows the view again and runs its action.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        MenuOptions.playMediaFile(MainActivityContext.instance().activity, file.getUri().toString(), MediaPlayerActivity.MediaType.AUDIO);
                    }
                }, 50);
            }
        });

        // The options icon opens the per-file menu for this record and its position.
        holder.options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        menuDialog(media, i);
                    }
                }, 50);
            }
        });

        // A second click listener on the same card replaces the one above, so a tap on the card
        // opens the menu rather than playing the file.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        menuDialog(media, i);
                    }
                }, 50);
            }
        });
    }

    /**
     * Binds a record whose path is a plain file path, splitting it at the last '/'. For
     * '/music/out/song.mp3' the name is 'song.mp3' and the folder line is '/music/out/'. A path
     * with no '/' gives lastIndexOf -1, so the whole path becomes the name and the folder line
     * stays hidden.
     */
    private void getLegacyView(@NonNull MyConversionsAdapter.ViewHolder holder, int i) {
        Media media = medias.get(i);
        String path = media.MEDIA_FILE_PATH;
        int c = path.lastIndexOf("/");
        String file_name = path.substring(c + 1);

        holder.file_name.setText(file_name);

        // Hidden first because a recycled row may still show the folder of an earlier record.
        holder.file_path.setVisibility(View.GONE);
        if(path.contains("/")) {
            String file_path = path.substring(0, c + 1);
            holder.file_path.setText(file_path);
            holder.file_path.setVisibility(View.VISIBLE);
        }

        // Size and date are read directly from the path through FileHelper, with no document
        // provider involved.
        holder.file_size.setText(FileHelper.getFileSize(path));
        holder.file_length.setText(FileHelper.getFileDate(MainActivityContext.instance().activity, path));

        String extension = FilenameUtils.getExtension(path);
        holder.extension.setText(extension.toUpperCase(Locale.getDefault()));


        // Same delayed-tap pattern as the URI branch, but here the stored path string is passed to
        // the player.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        MenuOptions.playMediaFile(MainActivityContext.instance().activity, media.MEDIA_FILE_PATH, MediaPlayerActivity.MediaType.AUDIO);
                    }
                }, 50);
            }
        });

        holder.options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        menuDialog(media, i);
                    }
                }, 50);
            }
        });

        // This replaces the play listener set above on the same card, so a card tap opens the
        // menu.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        menuDialog(media, i);
                    }
                }, 50);
            }
        });
    }


    /**
     * Shows the per-file action list. The order of the options array fixes the index each choice
     * reports, so it must stay aligned with the switch cases below, and adding or reordering an
     * entry means changing both.
     */
    private void menuDialog(Media media, int position){
        String[] options = {
                MainActivityContext.instance().activity.getString(R.string.play),
                MainActivityContext.instance().activity.getString(R.string.share),
                MainActivityContext.instance().activity.getString(R.string.rename),
                MainActivityContext.instance().activity.getString(R.string.delete),
                MainActivityContext.instance().activity.getString(R.string.upload),
                MainActivityContext.instance().activity.getString(R.string.details)
        };

        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivityContext.instance().activity);
        adb.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               switch (i){
                   case 0:
                       MenuOptions.playMediaFile(MainActivityContext.instance().activity, media.MEDIA_FILE_PATH, MediaPlayerActivity.MediaType.AUDIO);
                       break;
                   case 1: //share file
                       shareFileOptions(media.MEDIA_FILE_PATH);
                       break;
                   case 2: // prompt rename
                       renameFileOptions(media, position);
                       break;
                   case 3: // prompt delete
                       deleteFileDialog(media, position);
                       break;
                   case 4: // upload file
                       Uploader.uploadFile(MainActivityContext.instance().activity, media.MEDIA_FILE_PATH);
                       break;
                   case 5: //file info
                       MediaInfo.getAudioFileInfo(MainActivityContext.instance().activity, media.MEDIA_FILE_PATH);
                       break;
               }
               // The list dialog is dismissed after any choice. By then the rename and delete
               // branches have already opened their own dialogs.
               dialogInterface.dismiss();
            }
        }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        Dialog d = adb.create();

        // isDestroyed exists only from API 17, so older versions check isFinishing instead. When
        // the activity is gone the method returns without showing the dialog.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (MainActivityContext.instance().activity.isDestroyed()) {
                return;
            }
        }
        else {
            if (MainActivityContext.instance().activity.isFinishing()) {
                return;
            }
        }
        d.show();
    }


    /**
     * A null path is ignored. Otherwise the stored string is shared as it is, whether it is a file
     * path or a URI.
     */
    public void shareFileOptions(String path){
        if(path != null){

            MenuOptions.shareFile(MainActivityContext.instance().activity, path);
        }
    }


    /**
     * Asks before deleting. The file name comes from the path on legacy devices and from the
     * document provider otherwise, and it is placed in bold in an HTML message.
     */
    public void deleteFileDialog(Media media, int position){
        String msg, file_name = null;

        if(DeviceInfo.isLegacyDevice()) {
            file_name = FilenameUtils.getName(media.MEDIA_FILE_PATH);
        }
        else {
            DocumentFile file = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, Uri.parse(media.MEDIA_FILE_PATH));
            file_name = file.getName();
        }

        // The message has the form "<prompt> <b>''song.mp3''</b> ?<br><br><b><permanent
        // notice></b>", with both prompts taken from string resources.
        msg = MainActivityContext.instance().activity.getString(R.string.prompt_delete_file) + " <b>''" + file_name + "''</b> ?"
                + "<br><br>" + "<b>" + MainActivityContext.instance().activity.getString(R.string.prompt_action_permanent)+ "</b>";

        Spanned spanned;
        // The flag form of Html.fromHtml needs API 24, so older versions use the single-argument
        // form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            spanned = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY);
        }
        else{
            spanned = Html.fromHtml(msg);
        }

        // Same activity check as in menuDialog, done before the builder is created.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (MainActivityContext.instance().activity.isDestroyed()) {
                return;
            }
        }
        else {
            if (MainActivityContext.instance().activity.isFinishing()) {
                return;
            }
        }

        // The dialog is not cancelable, so the user must pick yes or no. Yes dismisses the dialog
        // first and then deletes using the branch that matches how the path is stored.
        new AlertDialog.Builder(MainActivityContext.instance().activity).setCancelable(false)
                .setMessage(spanned)
                .setNegativeButton(MainActivityContext.instance().activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(MainActivityContext.instance().activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if(DeviceInfo.isLegacyDevice()) {
                            deleteFileLegacy(media, position);
                        }
                        else{
                            deleteFile(media, position);
                        }
                    }
                })
                .create()
                .show();
    }


    /**
     * Deletes by plain path. The database record is removed and the fragment is given the position
     * only when FileHelper reports success. On failure the record stays and a toast names the
     * file.
     */
    private void deleteFileLegacy(Media media, int position) {
        String path = media.MEDIA_FILE_PATH;
        int c = path.lastIndexOf("/");
        String file_name = path.substring(c + 1);

        if(FileHelper.deleteFile(path)) {
            db.deleteMedia(media);
            String msg = "''" + file_name + "'' " + MainActivityContext.instance().activity.getString(R.string.prompt_delete_success);
            Toast.makeText(MainActivityContext.instance().activity, msg, Toast.LENGTH_SHORT).show();
            fragment.setConversions(position);
        }
        else{
            String msg = MainActivityContext.instance().activity.getString(R.string.prompt_delete_fail) + " ''" + file_name + "''";
            Toast.makeText(MainActivityContext.instance().activity, msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same flow for a document URI, using DocumentFile.delete. The name is read before deleting so
     * both messages can still show it.
     */
    private void deleteFile(Media media, int position) {
        Uri uri = Uri.parse(media.MEDIA_FILE_PATH);
        DocumentFile file = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, uri);
        String name = file.getName();

        if(file.delete()) {
            db.deleteMedia(media);
            String msg = "''" + name + "''" + " " + MainActivityContext.instance().activity.getString(R.string.prompt_delete_success);
            Toast.makeText(MainActivityContext.instance().activity, msg, Toast.LENGTH_SHORT).show();
            fragment.setConversions(position);
        }
        else{
            String msg = MainActivityContext.instance().activity.getString(R.string.prompt_delete_fail) + " ''" + name + "''";
            Toast.makeText(MainActivityContext.instance().activity, msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Chooses the rename dialog that matches how this device stores record paths.
     */
    public void renameFileOptions(Media media, int position){
        if(DeviceInfo.isLegacyDevice()) {
            renameFileLegacy(media, position);
        }
        else{
            renameFile(media, position);
        }
    }


    /**
     * Opens a name prompt for a document-URI record. The field shows the name without its
     * extension, and the original extension is added back on save, so only the base name can be
     * changed.
     */
    private void renameFile(Media media, int position){
        Uri uri = Uri.parse(media.MEDIA_FILE_PATH);
        DocumentFile file = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, uri);
        String name = file.getName();    //get file name with extension
        String extension = FilenameUtils.getExtension(name);
        // For 'song.mp3', getExtension gives 'mp3', which becomes '.mp3'. A null extension, which
        // comes from a null name, gives an empty suffix.
        String the_file_extension = extension == null ? "" : (!extension.startsWith(".")) ?  "." + extension : extension;

        // The name is cut at the last dot, so 'a.b.mp3' is offered as 'a.b'.
        if(name != null && name.contains(".")) name = name.substring(0, name.lastIndexOf("."));

        LinearLayout layout = new LinearLayout(MainActivityContext.instance().activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextInputEditText file_name = new TextInputEditText(MainActivityContext.instance().activity);
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so their size on screen depends on the display density.
        layout_params.setMargins(40,20,40,0);
        file_name.setLayoutParams(layout_params);

        if(name != null) file_name.setText(name);

        // The edit field sits inside a TextInputLayout so the outlined box and the floating 'name'
        // hint are drawn around it.
        TextInputLayout til = new TextInputLayout(MainActivityContext.instance().activity);
        til.setLayoutParams(layout_params);
        til.addView(file_name);
        til.setHint(MainActivityContext.instance().activity.getString(R.string.name));
        til.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#CDCDCD")));
        til.setBoxBackgroundColor(ContextCompat.getColor(MainActivityContext.instance().activity,android.R.color.white));
        til.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);

        layout.addView(til);

        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivityContext.instance().activity);
        adb.setTitle(MainActivityContext.instance().activity.getString(R.string.rename_file))
                .setCancelable(false)
                .setView(layout)
                .setPositiveButton(R.string.rename, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        
                        // The text is checked as typed, before it is trimmed.
                        String string = file_name.getText().toString();

                        if(string.isEmpty()) {
                            // An empty or rejected name reopens a fresh rename dialog for the same
                            // record and then shows the message. The current dialog closes, as it
                            // does after any button press.
                            renameFile(media, position);
                            DialogUtility.showDialog(MainActivityContext.instance().activity,
                                    MainActivityContext.instance().activity.getString(R.string.prompt_enter_name));
                            return;
                        }

                        // word characters, whitespace and ASCII punctuation only
                        String regex = "^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$";
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(string);
                        if(!matcher.matches()) {
                            renameFile(media, position);
                            DialogUtility.showDialog(MainActivityContext.instance().activity,
                                    MainActivityContext.instance().activity.getString(R.string.prompt_enter_valid_name));
                            return;
                        }


                        Uri renamedUri = null;
                        try {
                            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                // renameDocument exists from API 21; below that renamedUri stays
                                // null and the failure toast is shown. Entering ' track ' for
                                // 'song.mp3' requests 'track.mp3'.
                                renamedUri = DocumentsContract.renameDocument(fragment.getContext().getContentResolver(), file.getUri(), string.trim() + the_file_extension);
                            }
                            if(renamedUri != null) {
                                // The provider returns the renamed document's URI, which can
                                // differ from the old one, so it replaces the stored path before
                                // the record is updated.
                                media.MEDIA_FILE_PATH = renamedUri.toString();
                                db.updateMedia(media);

                                Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_renamed), Toast.LENGTH_SHORT).show();
                                fragment.setConversions(position);
                            }
                            else{
                                Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_rename_fail), Toast.LENGTH_SHORT).show();
                            }

                        } catch (FileNotFoundException e) {
                            // The provider throws FileNotFoundException when the document cannot
                            // be found or renamed, and the user sees the same failure toast as for
                            // a null result.
                            e.printStackTrace();
                            Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_rename_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        Dialog d = adb.create();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (MainActivityContext.instance().activity.isDestroyed()) {
                return;
            }
        }
        else {
            if (MainActivityContext.instance().activity.isFinishing()) {
                return;
            }
        }
        d.show();
    }


    /**
     * Same prompt for a plain file path. The file is renamed with File.renameTo inside its own
     * folder, and the stored path is rebuilt from the pieces.
     */
    private void renameFileLegacy(Media media, int position){
        String name = FilenameUtils.getName(media.MEDIA_FILE_PATH);

        // The name is cut at the last dot, so only the base name is editable, as in the URI
        // branch.
        if(name.contains(".")) name = name.substring(0, name.lastIndexOf("."));

        LinearLayout layout = new LinearLayout(MainActivityContext.instance().activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextInputEditText file_name = new TextInputEditText(MainActivityContext.instance().activity);
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_params.setMargins(40,20,40,0);
        file_name.setLayoutParams(layout_params);

        if(name != null) file_name.setText(name);

        TextInputLayout til = new TextInputLayout(MainActivityContext.instance().activity);
        til.setLayoutParams(layout_params);
        til.addView(file_name);
        til.setHint(MainActivityContext.instance().activity.getString(R.string.name));
        til.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#CDCDCD")));
        til.setBoxBackgroundColor(ContextCompat.getColor(MainActivityContext.instance().activity,android.R.color.white));
        til.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);

        layout.addView(til);

        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivityContext.instance().activity);
        adb.setTitle(MainActivityContext.instance().activity.getString(R.string.rename_file))
                .setCancelable(false)
                .setView(layout)
                .setPositiveButton(R.string.rename, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String string = file_name.getText().toString();

                        if(string.isEmpty()) {
                            // An empty or rejected name reopens this legacy dialog for the same
                            // record before the message is shown.
                            renameFileLegacy(media, position);
                            DialogUtility.showDialog(MainActivityContext.instance().activity,
                                    MainActivityContext.instance().activity.getString(R.string.prompt_enter_name));
                            return;
                        }

                        // word characters, whitespace and ASCII punctuation only
                        String regex = "^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$";
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(string);
                        if(!matcher.matches()) {
                            renameFileLegacy(media, position);
                            DialogUtility.showDialog(MainActivityContext.instance().activity,
                                    MainActivityContext.instance().activity.getString(R.string.prompt_enter_valid_name));
                            return;
                        }

                        // For '/music/out/song.mp3' and input 'track', path is '/music/out/' and
                        // extension is '.mp3', taken with its dot from the last '.'. The target
                        // file is then '/music/out/track.mp3'.
                        int c = media.MEDIA_FILE_PATH.lastIndexOf("/");
                        String path = media.MEDIA_FILE_PATH.substring(0, c + 1);
                        int e = media.MEDIA_FILE_PATH.lastIndexOf(".");
                        String extension = media.MEDIA_FILE_PATH.substring(e);
                        File old = new File(media.MEDIA_FILE_PATH), renamed;
                        // The result of setWritable is not checked; success is decided by the
                        // rename below.
                        old.setWritable(true); //set permission on old file
                        renamed = new File(path + string.trim() + extension);

                        // If the old file no longer exists, nothing is renamed and no message is
                        // shown.
                        if(old.exists()){
                            // An existing file of the new name is not replaced.
                            if(!renamed.exists() && old.renameTo(renamed)){
                                // The record takes the same path string that was used to build the
                                // target file, so the database matches the file on disk.
                                media.MEDIA_FILE_PATH = path + string.trim() + extension;
                                db.updateMedia(media);
                                Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_renamed), Toast.LENGTH_SHORT).show();
                                fragment.setConversions(position);
                            }
                            else{
                                Toast.makeText(MainActivityContext.instance().activity, MainActivityContext.instance().activity.getString(R.string.prompt_file_rename_fail), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        Dialog d = adb.create();
        // Same activity check as the other dialogs; when it fails, the built dialog is dropped
        // without being shown.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (MainActivityContext.instance().activity.isDestroyed()) {
                return;
            }
        }
        else {
            if (MainActivityContext.instance().activity.isFinishing()) {
                return;
            }
        }
        d.show();
    }

}
