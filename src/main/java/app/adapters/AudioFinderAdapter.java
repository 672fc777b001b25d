/*
 * Binds a list of audio entries held as strings to item_audio_finder rows, plus one trailing row
 * that keeps its space but is hidden. When isBelowAndroid10() holds, each row reads its name,
 * length and size directly from the path. Otherwise the entry is parsed as a Uri and a HandlerTask
 * fills the details on a background thread. Every shown row also gets an options listener and a
 * checkbox whose state mirrors the shared AppState.selectedItems list.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.HandlerTask;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import state.AppContext;
import state.AppState;
import files.FileUtils;
import filepicker.FileInfo;
import app.util2.AppLinks;
import strings.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AudioFinderAdapter extends RecyclerView.Adapter {

    /**
     * Entries are cast to String on bind, either file paths or Uri strings, depending on the
     * isBelowAndroid10() branch.
     */
    public ArrayList items;

    public AudioFinder finder = null;

    public AudioFinderAdapter(AudioFinder fragment, ArrayList items) {
        super();

        this.items = new ArrayList();
        this.items = items;

        this.finder = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_finder, parent, false);
        return new FileViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;

        // Only the extra position added by getItemCount reaches the else branch, which hides the
        // card.
        if (position < items.size()) {
            viewHolder.card.setVisibility(View.VISIBLE);

            ColorStateList cardColor = ColorStateList.valueOf(Color.WHITE);
            viewHolder.card.setCardBackgroundColor(cardColor);

            String path;
            if (AppLinks.isBelowAndroid10()) {
                path = (String) items.get(position);
                String name = StringUtils.getOrDefault(FileUtils.getFileName(path), "");
                viewHolder.name.setText(name);
                viewHolder.name.setTextColor(Color.BLACK);

                String length = "" + FileInfo.getLength(AppContext.getInstance().context, path);
                viewHolder.length.setText(length);

                String size = "" + FileInfo.getSize(path);
                viewHolder.size.setText(size);
            }
            else {
                // The tag records which Uri this row view was last bound to.
                Uri uri = Uri.parse((String) items.get(position));
                path = uri.toString();
                viewHolder.itemView.setTag(uri);

                // The work runs on a new single-thread executor, and a Handler on the main looper
                // is given to the task. shutdown() lets the queued task finish and the thread end
                // without accepting more work.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                executor.execute(new HandlerTask(uri, 6, handler, viewHolder));
                executor.shutdown();
            }

            PathClickListener pathClickListener = new PathClickListener(this, path, position, 0);
            viewHolder.options.setOnClickListener(pathClickListener);

            // The old listener is removed first, because setChecked on a recycled row would
            // otherwise fire the previous binding's listener with the wrong path.
            viewHolder.checkBox.setOnCheckedChangeListener(null);

            boolean contains = false;

            ArrayList<String> list = AppState.getInstance().selectedItems;
            // The match ignores case, so "/Music/Song.MP3" counts as selected when the list holds
            // "/music/song.mp3". Null entries are skipped.
            for (int i = 0; i < list.size(); i++) {
                String item = list.get(i);
                // null check
                if (path != null && item != null) {
                    if (path.equalsIgnoreCase(item)) {
                        contains = true;
                        break;
                    }
                }
            }

            viewHolder.checkBox.setChecked(contains);

            CheckChangeListener checkChangeListener = new CheckChangeListener(this, path, 1);
            viewHolder.checkBox.setOnCheckedChangeListener(checkChangeListener);
        }
        else {
            viewHolder.card.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 4 entries give 5 rows; position 4 is bound invisible.
        return items.size() + 1;
    }

}
