package listeners;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import grant.audio.converter.MainActivity;
import grant.audio.converter.R;

/**
 * Sets MainActivity.currentMode for the tab shown (1 Converter, 2 Audio list, 3 My conversions),
 * then retitles the action bar and rebuilds the menu for that mode.
 */
public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public NavDestinationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        int id = destination.getId();
        if (id == R.id.audio_converter) {
            activity.currentMode = 1;
        } else if (id == R.id.audio_list) {
            activity.currentMode = 2;
        } else if (id == R.id.my_conversions) {
            activity.currentMode = 3;
        }
        activity.updateActionBarTitle();
    }
}
