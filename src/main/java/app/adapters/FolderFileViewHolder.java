/*
 * Holds one row's card, name, size and length texts, options button and checkbox for
 * FileListAdapter. That adapter toggles the card's visibility, fills the texts, attaches the
 * options listener and shows and wires the checkbox only when it is selectable. All kept views are
 * looked up once in the constructor from the row layout.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.R;

public final class FolderFileViewHolder extends RecyclerView.ViewHolder {

    public CardView cardView = null;

    public TextView nameView = null, sizeView = null, lengthView = null;

    public final AppCompatImageView optionsButton;

    public CheckBox checkBox = null;

    public FolderFileViewHolder(View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.cv);
        ImageView imageView = itemView.findViewById(R.id.file_image);

        nameView = itemView.findViewById(R.id.file_name);
        sizeView = itemView.findViewById(R.id.file_size);

        TextView pathView = itemView.findViewById(R.id.file_path);

        lengthView = itemView.findViewById(R.id.file_length);

        optionsButton = itemView.findViewById(R.id.options);

        // FileListAdapter hides this box on every bind unless its selectable flag is true.
        checkBox = itemView.findViewById(R.id.is_checked);
    }
}
