/*
 * Click handler that the conversions adapter attaches to each row: the options button gets kind 0
 * or 2 and the card gets kind 1 or 3, with the first of each pair used for content URI rows and
 * the second for plain paths. A click hides the view at once and posts the action runnable on that
 * same view.
 */
package app.adapters;

import android.view.View;

import billing.ClickActionRunnable;

import app.model.ConversionItem;
import app.util.Helpers;

/**
 * Per-item click handler for ConvertedFilesAdapter rows. After 50 ms it posts a
 * ClickActionRunnable: kinds 0, 1 and 2 map to actions 11, 12 and 14, and any other kind to 15.
 */
public final class ConvertedFileClickListener implements View.OnClickListener {

    public final ConvertedFilesAdapter owner;

    public final ConversionItem item;

    public final int position;

    public final int kind;

    public ConvertedFileClickListener(ConvertedFilesAdapter owner, ConversionItem item, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Every branch hides the view before posting, so the view stays invisible for the 50 ms
        // before the runnable runs. The branches differ only in the action number.
        switch (this.kind) {
            case 0: {
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 11), 50L);
                return;
            }
            case 1: {
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 12), 50L);
                return;
            }
            case 2: {
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 14), 50L);
                return;
            }
            default: {
                Helpers.withVisibility(view, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, view, 15), 50L);
                return;
            }
        }
    }
}
