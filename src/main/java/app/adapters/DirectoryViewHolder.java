/*
 * Holds the views of one directory card: the card, the name and count text views, and the
 * checkbox. It looks them up by id once when the holder is created, so DirectoryAdapter can bind
 * recycled rows without searching the view tree again. A field is null if the inflated layout
 * lacks its id.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.R;

public final class DirectoryViewHolder extends RecyclerView.ViewHolder {

    public CardView card = null;
    public CheckBox checkBox = null;

    public TextView count = null;
    public TextView name = null;

    public DirectoryViewHolder(View v) {
        super(v);

        card = v.findViewById(R.id.cv);
        ImageView image = v.findViewById(R.id.file_image);

        name = v.findViewById(R.id.directory_name);
        count = v.findViewById(R.id.directory_image_count);

        checkBox = v.findViewById(R.id.is_checked);
    }
}
