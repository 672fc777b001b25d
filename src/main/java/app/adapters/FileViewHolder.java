/*
 * Caches the views of a file row: the card, the name, size and length texts, the checkbox and the
 * options icon. Each is looked up by id once, when the holder is built. The final fields are
 * assigned exactly once in the constructor, while card is not final and starts as null.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.R;

public final class FileViewHolder extends RecyclerView.ViewHolder {

    public CardView card = null;
    public final TextView size, name, length;
    public final AppCompatCheckBox checkBox;

    public final AppCompatImageView options;

    public FileViewHolder(View v) {
        super(v);

        card = v.findViewById(R.id.cv);
        options = v.findViewById(R.id.options);
        name = v.findViewById(R.id.file_name);
        size = v.findViewById(R.id.file_size);
        TextView path = v.findViewById(R.id.file_path);

        length = v.findViewById(R.id.file_length);
        checkBox = v.findViewById(R.id.is_checked);
    }
}
