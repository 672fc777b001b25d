/*
 * Shows the language list as a dialog and passes the chosen entry to OptionsClickListener in mode
 * 3.
 */
package locale;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.adapters.OptionsClickListener;
import grant.audio.converter.MainActivity;
import grant.audio.converter.R;
import grant.audio.converter.utility.Language;

/**
 * The language list: choosing one applies its locale and restarts MainActivity.
 */
public abstract class ActivityHelper {

    public static void changeLanguage(MainActivity activity) {
        ArrayList<Language.Data> languages = Language.getLanguages();
        String[] names = new String[languages.size()];
        // names keeps the order of languages, so the tapped position indexes the same entry in the
        // list the listener holds.
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).NAME;
        }
        // A dialog cannot be shown on a destroyed activity, so the list is skipped in that case.
        if (!activity.isDestroyed()) {
            new AlertDialog.Builder(activity).setTitle(R.string.language)
                    .setItems(names, new OptionsClickListener(languages, 3, activity))
                    .setPositiveButton(R.string.cancel, null).create().show();
        }
    }
}
