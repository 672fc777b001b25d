/*
 * Holds the child views of one file row, looked up once by id, so binding code such as
 * UpdateTextTask can set their text without repeated findViewById calls.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import grant.audio.converter.R;

public final class FileRowViewHolder extends RecyclerView.ViewHolder {

    public final CardView card;
    public final AppCompatImageView fileImage;
    public final AppCompatImageView optionsButton;
    public final TextView fileName;
    public final TextView fileSize;
    public final TextView fileLength;

    public FileRowViewHolder(View view) {
        super(view);
        // Each field is found in the row passed to the constructor, so the row layout must contain
        // these ids; a missing id leaves that field null.
        this.card = view.findViewById(R.id.cv);

        this.fileImage = view.findViewById(R.id.file_image);
        this.optionsButton = view.findViewById(R.id.options);
        this.fileName = view.findViewById(R.id.file_name);
        this.fileSize = view.findViewById(R.id.file_size);
        TextView filePath = view.findViewById(R.id.file_path);
        this.fileLength = view.findViewById(R.id.file_length);
    }
}
