/*
 * Handles a choice made in a list dialog, with index being the position of the tapped item. Modes
 * 0 and 1 behave the same: index 0 plays, 1 shares and 2 runs the path in the background, and any
 * other index only dismisses the dialog. Mode 2 dismisses the dialog and, on API 23 and above,
 * checks the POST_NOTIFICATIONS permission through Dexter with a PermissionCallback. Any other
 * mode treats owner as a list of Language.Data, applies the chosen locale to the activity's
 * resources and restarts the activity.
 */
package app.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;

import grant.audio.converter.utility.Language;
import app.util2.AppLinks;
import state.AppContext;
import app.ui.BackgroundRunner;
import app.ui.ConverterHost;
import app.ui.PermissionCallback;

import java.util.ArrayList;
import java.util.Locale;

public final class OptionsClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    /**
     * What these hold depends on the constructor used: an adapter and a path, or an owner object
     * and an activity.
     */
    public final Object owner, value;

    public OptionsClickListener(final RecyclerView.Adapter adapter, final String path, final int mode) {
        this.mode = mode;
        owner = adapter;
        value = path;
    }

    public OptionsClickListener(final Object owner, final int i, final Activity activity) {
        mode = i;
        value = activity;
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int index) {
        switch (mode) {

            case 0:
                switch (index) {
                    case 0:
                        AppLinks.openMediaPlayer(AppContext.get().activity, (String) value);
                        break;

                    case 1:
                        AppLinks.shareFile(AppContext.get().activity, (String) value);
                        break;

                    case 2:
                        BackgroundRunner.runInBackground(AppContext.get().activity, (String) value);
                        break;
                }
                dialog.dismiss();
                break;

            case 1:
                switch (index) {
                    case 0:
                        AppLinks.openMediaPlayer(AppContext.get().activity, (String) value);
                        break;

                    case 1:
                        AppLinks.shareFile(AppContext.get().activity, (String) value);
                        break;

                    case 2:
                        BackgroundRunner.runInBackground(AppContext.get().activity, (String) value);
                        break;
                }
                dialog.dismiss();
                break;

            case 2:
                dialog.dismiss();

                // Below API 23 there are no runtime permissions, so the check is skipped and the
                // dialog is only dismissed.
                if (Build.VERSION.SDK_INT >= 23) {
                    Dexter.withContext((Activity)value).withPermission("android.permission.POST_NOTIFICATIONS")
                            .withListener(new PermissionCallback((ConverterHost)owner, 0)).check();
                }
                break;

            default: {
                // Apply the chosen language and restart the activity
                Activity activity = ((Activity)value);
                // The tapped index selects an entry in the owner list, so the list must be in the
                // same order as the dialog's items.
                String code = ((ArrayList<Language.Data>)owner).get(index).LOCALE;

                if (!activity.isDestroyed()) {
                    Resources res = activity.getResources();

                    if (res != null) {
                        Configuration config = res.getConfiguration();

                        config.setLocale(new Locale(code));
                        activity.getApplicationContext().createConfigurationContext(config);
                        // The new locale goes into the activity's resources before the restart, so
                        // the restarted activity loads its strings in that language.
                        res.updateConfiguration(config, res.getDisplayMetrics());

                        // Zero transitions around finish and startActivity remove the animations,
                        // so the restart looks instant.
                        activity.overridePendingTransition(0, 0);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);

                        Intent intent = activity.getIntent();
                        // The activity's own intent is relaunched with CLEAR_TOP and NEW_TASK, and
                        // the RESTART_APP extra marks that launch as a restart for any code that
                        // reads the intent.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("RESTART_APP", "RESTART_APP");
                        activity.startActivity(intent);

                        activity.overridePendingTransition(0, 0);
                    }
                }
                // The dialog is dismissed only while the activity is still alive.
                if (!activity.isDestroyed()) {
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
