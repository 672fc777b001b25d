/*
 * Lists queued conversions, each an AudioEntry, as cards, with one hidden row at the end. Below
 * Android 10 the row text is built from the position and the entry's file name. On newer versions
 * a DocumentRowTask on a one-off executor fills in the row, posting back through a main-looper
 * handler. The delete and info buttons get an ItemClickListener that carries the row index.
 * fragment and recyclerView are public so code holding the adapter can reach them;
 * RemoveEntryListener uses them to refresh the queue and scroll the list.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import files.FileUtils;
import app.util2.AppLinks;
import app.ui.AudioEntry;

import grant.audio.converter.R;
import grant.audio.converter.fragment.MyConversions;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ConversionsAdapter extends RecyclerView.Adapter {

    public MyConversions fragment = null;
    public RecyclerView recyclerView = null;

    /**
     * The constructor stores the caller's list itself, and rows read their entries from it by
     * index.
     */
    public ArrayList items;

    public ConversionsAdapter(final MyConversions a, final ArrayList b) {
        items = b;
        fragment = a;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
    }

    @Override
    public int getItemCount() {
        // Adds one extra position, which onBindViewHolder hides. For example, 2 entries give 3
        // rows.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        final RequestViewHolder viewHolder = (RequestViewHolder) holder;

        // The extra last position returns early, before any text or listeners are set.
        if (index >= items.size()) {
            viewHolder.card.setVisibility(View.INVISIBLE);
            return;
        }

        viewHolder.card.setVisibility(View.VISIBLE);
        viewHolder.card.setCardBackgroundColor(ColorStateList.valueOf(Color.WHITE));

        if (AppLinks.isBelowAndroid10()) {
            // The number shown is 1-based. For example, index 0 with the path .../a.mp3 gives "1.
            // a.mp3", with two spaces after the dot.
            String entry = (index + 1) + ".  " + FileUtils.getFileName(((AudioEntry) items.get(index)).path);

            viewHolder.name.setText(entry);
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            // The row is tagged with its position before the background task starts.
            viewHolder.itemView.setTag(index);

            executor.execute(new DocumentRowTask(this, index,
                    handler, viewHolder, 3));
            executor.shutdown();
        }

        // Both buttons are wired in either branch, using mode 0 for delete and mode 1 for info.
        viewHolder.deleteButton.setOnClickListener(new ItemClickListener(ConversionsAdapter.this, index, 0));
        viewHolder.infoButton.setOnClickListener(new ItemClickListener(ConversionsAdapter.this, index, 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int index) {
        return new RequestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request_list, parent, false));
    }
}
