/*
 * Shows one card per directory name in a RecyclerView, each with its file count and a checkbox
 * that is ticked when every file in that directory is selected. Tapping a card hides it for 50 ms,
 * then asks the AudioFinder fragment to open that directory's file list. Toggling the checkbox
 * adds or removes the directory's files through the fragment, then calls updateListMode. The entry
 * matching the localized "all files" string uses the full file list instead of a map lookup, and
 * selection state is read from the shared FileList singleton.
 */
package grant.audio.converter.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;
import grant.audio.converter.temp.FileList;
import grant.audio.converter.temp.MainActivityContext;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioDirectoryAdapter extends RecyclerView.Adapter<AudioDirectoryAdapter.ViewHolder> {

    AudioFinder context = null;
    ArrayList<String> all_files = new ArrayList<>();
    HashMap<String, ArrayList<String>> directory_data = new HashMap<>();
    ArrayList<String> directory_names = new ArrayList<>();
    /**
     * Set to the RecyclerView this adapter was last attached to.
     */
    RecyclerView rv;

    public AudioDirectoryAdapter(AudioFinder context, ArrayList<String> all_files, HashMap<String, ArrayList<String>> directory_data, ArrayList<String> directory_names) {

        this.directory_data = directory_data;
        this.directory_names = directory_names;
        this.context = context;
        this.all_files = all_files;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_directory, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions at or beyond the name count are the padding rows added by getItemCount, so
        // they are bound invisible and still take up space.
        if (position < directory_names.size()) {

            holder.cv.setVisibility(View.VISIBLE);

            final String directory_name = "" + directory_names.get(position);

            final ArrayList<String> directory_file_list;

            // The match ignores case and uses the localized string, so a real directory with that
            // name would also get the full list.
            if (directory_name.equalsIgnoreCase(MainActivityContext.instance().activity.getString(R.string.all_files))) {

                directory_file_list = all_files;

            } else {

                // This is null when the name is not a key, which leaves the count text empty and
                // makes isDirectorySelected report the row as selected.
                directory_file_list = directory_data.get(directory_name);

            }

            String temp_count = "";
            // For example, a list of 12 files gives "12" followed by the localized items word.
            if (directory_file_list != null) {
                temp_count += directory_file_list.size();
            }

            holder.directory_name.setText("" + directory_name);
            holder.directory_image_count.setText(temp_count + " " + MainActivityContext.instance().activity.getString(R.string.items));

            // The name is built by concatenation and is never null, so only the empty case applies
            // here, and such a name is shown as "0".
            if (directory_name != null && directory_name.isEmpty()) {

                holder.directory_name.setText("0");

            }

            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // The Runnable makes the card visible again before opening the list, so the
                    // card blinks briefly as tap feedback.
                    view.setVisibility(View.INVISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            view.setVisibility(View.VISIBLE);

                            context.openDirectoryFileList(directory_name, directory_file_list);


                        }
                    }, 50);


                }
            });

            holder.is_checked.setVisibility(View.VISIBLE);
            // The listener is cleared first so that restoring the checked state of a recycled
            // holder does not fire the previous item's listener and add or remove files.
            holder.is_checked.setOnCheckedChangeListener(null);
            holder.is_checked.setChecked(isDirectorySelected(directory_file_list));

            holder.is_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean is_checked) {

                    if (is_checked) {

                        context.addFiles(directory_file_list);
                    } else {
                        context.removeFiles(directory_file_list);
                    }

                    context.updateListMode();

                }
            });

        } else {

            holder.cv.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * For example, 5 directory names give 8 rows, and positions 5 to 7 are invisible.
     */
    @Override
    public int getItemCount() {
        // Three extra invisible placeholder items at the end of the list
        return directory_names.size() + 3;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView cv = null;

        ImageView file_image = null;
        TextView directory_name = null;
        TextView directory_image_count = null;

        CheckBox is_checked = null;


        /**
         * Looks up the child views once, so each later bind reuses them instead of searching the
         * layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);

            cv = (CardView) itemView.findViewById(R.id.cv);

            file_image = (ImageView) itemView.findViewById(R.id.file_image);
            directory_name = (TextView) itemView.findViewById(R.id.directory_name);
            directory_image_count = (TextView) itemView.findViewById(R.id.directory_image_count);

            is_checked = (CheckBox) itemView.findViewById(R.id.is_checked);


        }
    }

    /**
     * Returns false at the first non-null file missing from selected_files_2 and skips null
     * entries. A null or empty list counts as selected. For example, with ["a","b"] and only "a"
     * selected, the method returns false at "b".
     */
    public static boolean isDirectorySelected(ArrayList<String> file_list) {

        if (file_list != null) {

            for (String file : file_list) {
                if (file != null && !FileList.instance().selected_files_2.contains(file)) {
                    return false;
                }

            }

        }

        return true;


    }


}
