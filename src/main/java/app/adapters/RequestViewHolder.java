/*
 * Holds the views of one queued conversion row: the card, the name text and the delete and info
 * buttons. It looks them up by id once, when the holder is created. ConversionsAdapter fills in
 * the name and sets the listeners on both buttons.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import grant.audio.converter.R;

public final class RequestViewHolder extends RecyclerView.ViewHolder {

    public CardView card = null;
    public TextView name = null;
    public final FloatingActionButton deleteButton, infoButton;

    public RequestViewHolder(View v) {
        super(v);

        card = v.findViewById(R.id.cv);
        name = v.findViewById(R.id.file_name);
        deleteButton = v.findViewById(R.id.delete);
        infoButton = v.findViewById(R.id.info);
    }
}
