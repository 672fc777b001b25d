package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import billing.ClickActionRunnable;
import app.util.Helpers;

/**
 * Mode 0 posts ClickActionRunnable with code 8 and any other mode code 9, each 50 ms after the
 * click. The index argument is not kept.
 */
public final class PathClickListener implements View.OnClickListener {

    public final int mode;
    public final String path;
    public final RecyclerView.Adapter owner;
    public PathClickListener(final RecyclerView.Adapter adapter, final String path, final int index, final int mode) {
        this.mode = mode;
        owner = adapter;
        this.path = path;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, v, 8), 50L);
                break;
            default:
                Helpers.withVisibility(v, View.INVISIBLE).postDelayed(new ClickActionRunnable(this, v, 9), 50L);
                break;
        }
    }
}
