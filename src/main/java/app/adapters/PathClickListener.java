package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import billing.BillingActionRunnable;

/**
 * Mode 0 posts BillingActionRunnable with code 8 and any other mode code 9, each 50 ms after the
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
                com.google.android.gms.internal.ads.a_2.a(v, 4).postDelayed(new BillingActionRunnable(this, v, 8), 50L);
                break;
            default:
                com.google.android.gms.internal.ads.a_2.a(v, 4).postDelayed(new BillingActionRunnable(this, v, 9), 50L);
                break;
        }
    }
}
