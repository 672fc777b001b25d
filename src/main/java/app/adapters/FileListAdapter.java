/*
 * Binds string paths to item_audio_finder rows, followed by three hidden trailing rows. When
 * isBelowAndroid10() holds, name, length and size are read directly. Otherwise the path is tagged
 * on the row and DocumentRowTask runs on a background thread with a main-looper Handler. Every
 * shown row gets an options listener. When selectable is true it also shows a checkbox that
 * mirrors AppState.selectedItems and reports changes through a CheckChangeListener of kind 2.
 */
package app.adapters;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import state.AppContext;
import state.AppState;
import filepicker.FileInfo;
import app.util2.AppLinks;
import strings.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileListAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so a null constructor argument still leaves a non-null list.
     */
    public ArrayList items = new ArrayList();

    public AudioFinder finder = null;
    /**
     * When false, onBindViewHolder leaves every checkbox hidden.
     */
    public boolean selectable = true;

    public FileListAdapter(AudioFinder fragment, ArrayList items) {
        super();

        if (items != null)
            this.items = items;

        this.finder = fragment;

        this.selectable = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_finder, parent, false);
        return new FolderFileViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderFileViewHolder viewHolder = (FolderFileViewHolder) holder;

        if (position < items.size()) {
            viewHolder.cardView.setVisibility(View.VISIBLE);

            String path = (String) items.get(position);
            if (AppLinks.isBelowAndroid10()) {
                String name = (String) items.get(position);
                // The name is taken after the last '/': "/sdcard/Music/a.mp3" gives "a.mp3". A
                // path without '/' gives lastIndexOf -1, so the whole string is kept.
                name = name.substring(name.lastIndexOf("/") + 1);
                name = StringUtils.getOrDefault(name, "");
                viewHolder.nameView.setText(name);
                viewHolder.nameView.setTextColor(Color.BLACK);

                String length = "" + FileInfo.getLength(AppContext.getInstance().context, (String) items.get(position));
                viewHolder.lengthView.setText(length);

                String size = "" + FileInfo.getSize((String) items.get(position));
                viewHolder.sizeView.setText(size);
            }
            else {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                viewHolder.itemView.setTag(path);
                executor.execute(new DocumentRowTask(this,
                        position, handler, viewHolder, 1));
                // shutdown() lets the submitted task complete and then releases the thread.
                executor.shutdown();
            }

            PathClickListener pathClickListener = new PathClickListener(this, path, position, 1);
            viewHolder.optionsButton.setOnClickListener(pathClickListener);

            // The checkbox is hidden on every bind before the selectable check, so a recycled row
            // never keeps a box shown by an earlier binding.
            viewHolder.checkBox.setVisibility(View.GONE);
            if (selectable) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // The old listener is cleared before setChecked, so restoring state on a recycled
                // row does not report a change for the previous path.
                viewHolder.checkBox.setOnCheckedChangeListener(null);

                boolean contains = false;

                ArrayList<String> list = AppState.getInstance().selectedItems;
                for (int i = 0; i < list.size(); i++) {
                    String item = list.get(i);
                    // equalsIgnoreCase returns false for a null entry, so null entries in the
                    // selection never match.
                    if (path.equalsIgnoreCase(item)) {
                        contains = true;
                        break;
                    }
                }

                viewHolder.checkBox.setChecked(contains);

                CheckChangeListener checkChangeListener = new CheckChangeListener(this, path, 2);
                viewHolder.checkBox.setOnCheckedChangeListener(checkChangeListener);
            }
        }
        else {
            viewHolder.cardView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list still reports one row.
        if (items == null) {
            return 1;
        }
        // Five paths give 8 rows; positions 5 to 7 are bound with an invisible card.
        return items.size() + 3;
    }

}
