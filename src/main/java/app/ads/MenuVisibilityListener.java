package app.ads;

import android.view.View;

import androidx.appcompat.app.ActionBar;

public final class MenuVisibilityListener implements ActionBar.OnMenuVisibilityListener {

    // Field
    public final AdManager manager;

    // Constructor
    public MenuVisibilityListener(final AdManager the_manager) {
        manager = the_manager;
    }

    @Override
    public final void onMenuVisibilityChanged(final boolean isVisible) {
        // INVISIBLE, unlike GONE, keeps the banner's space, so the layout does not shift while the
        // menu is open.
        if (isVisible) // if menu is showing
            manager.bannerContainer // hide banner ad
                    .setVisibility(View.INVISIBLE);
        else // the menu is hidden
            manager.bannerContainer // show banner ad
                    .setVisibility(View.VISIBLE);
    }
}
