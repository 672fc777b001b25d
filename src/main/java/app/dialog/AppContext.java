/*
 * Holds dialog settings and the main activity for dialog code; the activity and title are static,
 * so each new instance replaces the activity shared by all instances.
 */
package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import grant.audio.converter.MainActivity;

public final class AppContext {

    // Fields
    public static Activity activity = null;
    public int initialValue = 3;
    public int limitValue = 7;
    public AlertDialog dialog = null;
    public static String appTitle = "YOUR-APPLICATION-TITLE";

    // Constructor
    public AppContext(MainActivity the_activity) {
        // set main activity
        activity = the_activity;
        the_activity.getPackageName();
    }
}
