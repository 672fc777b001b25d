/*
 * Holds the views of one file-info row so that binding code can fill them without repeated
 * lookups. UpdateRunnable's kind 0 sets the name, length, size and extension texts and hides the
 * path view. Each kept view is looked up once, from the row layout, in the constructor.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.R;

public final class FileInfoViewHolder extends RecyclerView.ViewHolder {

    public final CardView cardView;

    public final TextView nameView, sizeView, lengthView, extensionView, pathView;

    public final AppCompatImageView optionsButton;

    public FileInfoViewHolder(View itemView) {
        super(itemView);

        this.cardView = itemView.findViewById(R.id.cv);

        ImageView imageView = itemView.findViewById(R.id.file_image);
        this.optionsButton = itemView.findViewById(R.id.options);

        this.nameView = itemView.findViewById(R.id.file_name);
        this.sizeView = itemView.findViewById(R.id.file_size);
        this.lengthView = itemView.findViewById(R.id.file_length);
        this.pathView = itemView.findViewById(R.id.file_path);
        this.extensionView = itemView.findViewById(R.id.extension);
    }
}
