/*
 * Shows one card for each directory name, with its item count and a checkbox that is ticked when
 * all of its files are selected, plus three hidden rows at the end. The entry named "all files" is
 * matched case-insensitively against the localized string and maps to allFiles; any other name is
 * looked up in directoryMap. Taps on a card go to ClickDelayListener mode 0 with the name and its
 * list. Checkbox toggles go to CheckChangeListener kind 0, which changes the shared selection in
 * AppState.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import state.AppContext;
import state.AppState;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class DirectoryAdapter extends RecyclerView.Adapter {

    public AudioFinder finder = null;
    /**
     * These empty defaults are replaced by the constructor, which stores the caller's collections
     * themselves.
     */
    public ArrayList allFiles = new ArrayList();
    public HashMap directoryMap = new HashMap();
    public ArrayList directories = new ArrayList();

    public DirectoryAdapter(final AudioFinder i, final ArrayList f, final HashMap d, final ArrayList dm) {
        directoryMap = d;
        directories = dm;
        finder = i;
        allFiles = f;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView r) {
        super.onAttachedToRecyclerView(r);
    }

    @Override
    public int getItemCount() {
        // Adds three extra positions, all hidden. For example, 2 directories give 5 rows, and
        // positions 2 to 4 are invisible.
        return directories.size() + 3;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        final DirectoryViewHolder viewHolder = (DirectoryViewHolder) holder;

        if (index < directories.size()) {
            viewHolder.card.setVisibility(View.VISIBLE);

            // Appending "" turns a null entry into the text "null" instead of leaving a null name.
            final String name = (String) directories.get(index) + "";
            ArrayList fileList = null;

            if (name.equalsIgnoreCase(AppContext.get().activity.getString(R.string.all_files))) {
                fileList = allFiles;
            } else {
                // A name missing from the map gives a null list, which leaves the count text
                // empty.
                fileList = (ArrayList) directoryMap.get(name);
            }
            String items = "";

            if (fileList != null)
                items = items + fileList.size();

            viewHolder.name.setText(name + "");
            // For example, 12 files show "12" followed by a space and the localized items label; a
            // null list shows only the space and the label.
            viewHolder.count.setText(items + ' ' + AppContext.get().activity.getString(R.string.items));

            // An empty directory name is displayed as "0".
            if (name.isEmpty()) {
                viewHolder.name.setText("0");
            }
            viewHolder.card.setOnClickListener(new ClickDelayListener(DirectoryAdapter.this, 0, name, fileList));

            CheckBox checkBack = viewHolder.checkBox;
            checkBack.setVisibility(View.VISIBLE);

            // The old listener is removed before setChecked so that setting the state on a
            // recycled row does not fire the previous row's listener and change the selection.
            checkBack.setOnCheckedChangeListener(null);
            {
                // Checked when every non-null file of the directory is already selected
                boolean allSelected = true;

                // A null list, an empty list, or a list holding only null entries leaves
                // allSelected true, so the box shows as checked.
                if (fileList != null) {
                    Iterator iterator = fileList.iterator();

                    while (iterator.hasNext()) {
                        String item = (String) iterator.next();
                        if (item != null && !AppState.get().selectedItems.contains(item)) {
                            allSelected = false;
                            break;
                        }
                    }
                }
                checkBack.setChecked(allSelected);
            }
            // The listener is attached only after the state is set, so only taps by the user reach
            // CheckChangeListener.
            checkBack.setOnCheckedChangeListener(new CheckChangeListener(DirectoryAdapter.this, fileList, 0));
        } else {
            viewHolder.card.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new DirectoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_directory, parent, false));
    }

}
