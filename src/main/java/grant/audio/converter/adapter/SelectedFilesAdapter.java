/*
 * Shows the audio files picked for conversion as cards in a RecyclerView, with one card per entry
 * in files plus one invisible card at the end. Each bind checks DeviceInfo.isLegacyDevice(): on
 * legacy devices an entry is a plain file path, otherwise it is a content URI string read through
 * DocumentFile. Tapping a card's image asks to remove the entry, and tapping its options icon
 * opens a menu to play, remove, share, upload or show details. Removal is handed to the owning
 * AudioConverter, and the RecyclerView captured in onAttachedToRecyclerView is then scrolled;
 * every dialog and toast uses the activity held by MainActivityContext.
 */
package grant.audio.converter.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.MediaPlayerActivity;
import grant.audio.converter.R;
import grant.audio.converter.engine.MediaInfo;
import grant.audio.converter.file.FileFinder;
import grant.audio.converter.file.FileHelper;
import grant.audio.converter.fragment.AudioConverter;
import grant.audio.converter.model.MyFile;
import grant.audio.converter.temp.MainActivityContext;
import grant.audio.converter.utility.DeviceInfo;
import grant.audio.converter.utility.MenuOptions;
import grant.audio.converter.utility.Uploader;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class SelectedFilesAdapter extends RecyclerView.Adapter<SelectedFilesAdapter.ViewHolder> {

    /**
     * Holds the views of one item_pick_audio_list card, looked up once so that rebinding a
     * recycled card does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        AppCompatImageView file_image;
        AppCompatImageView options;
        TextView file_name;
        TextView file_size;
        TextView file_length;
        TextView file_path;

        ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            file_image = (AppCompatImageView) itemView.findViewById(R.id.file_image);
            options = (AppCompatImageView) itemView.findViewById(R.id.options);
            file_name = (TextView) itemView.findViewById(R.id.file_name);
            file_size = (TextView) itemView.findViewById(R.id.file_size);
            file_path = (TextView) itemView.findViewById(R.id.file_path);
            file_length = (TextView) itemView.findViewById(R.id.file_length);
        }
    }

    /**
     * Owning fragment; a confirmed removal calls its removeSelectedFile with the path and the
     * bound position.
     */
    AudioConverter context = null;
    /**
     * Set only in onAttachedToRecyclerView and used after a removal to scroll, so it stays null
     * until the adapter is attached.
     */
    RecyclerView list;
    /**
     * The caller's list object is kept as is rather than copied, so entries the fragment adds or
     * removes show up here once the adapter is notified.
     */
    ArrayList<String> files = new ArrayList<>();

    public SelectedFilesAdapter(AudioConverter context, ArrayList<String> files) {
        this.files = files;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        list = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int ViewType) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_pick_audio_list, viewGroup, false);

        ViewHolder viewholder = new ViewHolder(itemView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions from 0 to files.size()-1 are real entries; position files.size() is the extra
        // slot that getItemCount adds.
        if (position < files.size()) {
            holder.cv.setVisibility(View.VISIBLE);
            // The colour is set again on each bind because the card may be a recycled holder.
            holder.cv.setCardBackgroundColor(ColorStateList.valueOf(Color.WHITE));

            if(DeviceInfo.isLegacyDevice()) {
                getLegacyView(holder, position);
            }
            else {
                getView(holder, position);
            }
        }
        else{
            // trailing empty slot so the last real item is not hidden
            holder.cv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data size: with 3 files RecyclerView asks for 4 items, and position 3
        // is bound as an invisible card; an empty list still yields that one spacer.
        return files.size() + 1;
    }

    private void getLegacyView(ViewHolder holder, final int position){
        // Final so that the click listeners below can capture it; they also capture the position
        // as it was at bind time.
        final String FILE_PATH = files.get(position);
        String file_name = "";
        // A null or empty path leaves the name blank instead of passing it to FilenameUtils.
        if (FILE_PATH != null && !FILE_PATH.isEmpty()) {
            file_name = FilenameUtils.getName(FILE_PATH);
        }
        holder.file_name.setText(file_name);
        holder.file_name.setTextColor(Color.BLACK);

        // Date and size are read from the path only when it is non-null.
        if(FILE_PATH != null){
            holder.file_length.setText(FileHelper.getFileDate(MainActivityContext.instance().activity, FILE_PATH));
            holder.file_size.setText(FileHelper.getFileSize(FILE_PATH));
        }

        holder.file_image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                // The icon is hidden and brought back 50 ms later, just before the dialog opens.
                v.setVisibility(View.INVISIBLE);
                // Handler() with no argument posts to the current thread's looper, which for a
                // click callback is the UI thread, so the view and the dialog are touched there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        removeItemDialog(FILE_PATH, position);
                    }
                }, 50);

            }
        });

        holder.options.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        menuDialog(FILE_PATH, position);
                    }
                }, 50);
            }
        });
    }

    private void getView(ViewHolder holder, final int position){

        // On non-legacy devices each entry is a URI string, parsed here and wrapped as a
        // single-document DocumentFile.
        final String uri = files.get(position);
        DocumentFile DF = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, Uri.parse(uri));

        holder.file_name.setText(""+ DF.getName());
        // Document URIs get their date from the DocumentFile; other URIs have their last-modified
        // value looked up through FileFinder.
        if (DocumentFile.isDocumentUri(MainActivityContext.instance().activity, DF.getUri()) ) {
            holder.file_length.setText(""+ FileHelper.getFileDate(MainActivityContext.instance().activity, DF));
        }
        else {
            MyFile MF = FileFinder.getMediaLastModified(MainActivityContext.instance().activity, DF.getUri());
            // The cast to long comes before the multiplication, so a value such as 1,700,000,000
            // becomes 1,700,000,000,000 without overflowing int.
            holder.file_length.setText(""+ FileHelper.getFormattedDate(MainActivityContext.instance().activity, (long)MF.FILE_LAST_MODIFIED * 1000));
        }
        holder.file_size.setText(FileHelper.getFileSize(DF));

        holder.file_image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        removeItemDialog(uri, position);
                    }
                }, 50);

            }
        });

        holder.options.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        menuDialog(uri, position);
                    }
                }, 50);
            }
        });
    }

    /**
     * Public so that the options menu can reuse it; the displayed name is taken from the path or
     * from the DocumentFile, following the same device check as binding.
     */
    public void removeItemDialog(final String path, final int position) {

        String file_name_ = "";
        if(DeviceInfo.isLegacyDevice()) {
            file_name_ = FilenameUtils.getName(path);
        }
        else {
            DocumentFile DF = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, Uri.parse(path));
            file_name_  = DF.getName();
        }

        final String file_name = file_name_;

        String message = MainActivityContext.instance().activity.getString(R.string.prompt_remove_file) + " ''" + file_name + "'' ?";
        // Activity.isDestroyed() exists only from API 17, so older versions fall back to
        // isFinishing(); in either case no dialog is shown on an activity that is going away,
        // since that can throw.
        if (Build.VERSION.SDK_INT >= 17) {
            if (MainActivityContext.instance().activity.isDestroyed()) {
                return;
            }
        } else if (MainActivityContext.instance().activity.isFinishing()) {
            return;
        }

        // Not cancelable, so only the Yes or No buttons close the confirmation.
        new AlertDialog.Builder(MainActivityContext.instance().activity)
                .setCancelable(false)
                .setMessage(message)

                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The fragment removes the entry; the list then scrolls to the
                                // item just before the removed position.
                                context.removeSelectedFile(path, position);
                                list.getLayoutManager().scrollToPosition(position-1);
                                final String message = "''" + file_name + "'' "+ MainActivityContext.instance().
                                                activity.getString(R.string.prompt_remove_success);
                                Toast.makeText(MainActivityContext.instance().activity, message, Toast.LENGTH_SHORT).show();
                            }
                        })
                .create().show();
    }

    /**
     * Offers five actions for one entry; the order of the options array must match the switch
     * cases 0 to 4, so change both together.
     */
    private void menuDialog(final String selected_file_path, final int position){

        String[] options = new String[]{
                MainActivityContext.instance().activity.getString(R.string.play),
                MainActivityContext.instance().activity.getString(R.string.remove),
                MainActivityContext.instance().activity.getString(R.string.share),
                MainActivityContext.instance().activity.getString(R.string.upload),
                MainActivityContext.instance().activity.getString(R.string.details)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityContext.instance().activity);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the index of the tapped entry in options.
                switch(which){
                    case 0:
                        MenuOptions.playMediaFile(
                                MainActivityContext.instance().activity,
                                selected_file_path,
                                MediaPlayerActivity.MediaType.AUDIO
                        );
                        break;

                    case 1:
                        // Remove goes through the confirmation dialog rather than removing at
                        // once.
                        removeItemDialog(selected_file_path, position);
                        break;

                    case 2:
                        MenuOptions.shareFile(MainActivityContext.instance().activity, selected_file_path);
                        break;

                    case 3:
                        Uploader.uploadFile(MainActivityContext.instance().activity, selected_file_path);
                        break;

                    case 4:
                        MediaInfo.getAudioFileInfo(MainActivityContext.instance().activity, selected_file_path);
                        break;
                }
                // The menu closes after any choice, including one that opens another dialog.
                dialog.dismiss();
            }
        })
                .setPositiveButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        // The dialog is built first, but it is shown only if the activity is still alive, using
        // the same API 17 split as removeItemDialog.
        Dialog dialog = builder.create();

        if (Build.VERSION.SDK_INT >= 17) {
            if (MainActivityContext.instance().activity.isDestroyed()) {
                return;
            }
        } else if (MainActivityContext.instance().activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Swaps in a new list reference without notifying RecyclerView, so the caller must trigger a
     * refresh afterwards.
     */
    public void setFiles(ArrayList<String> files){
        this.files = files;
    }
}
