/*
 * Second half of MultiClickListener's deferred click. It makes the hidden view visible again, then
 * runs the action for its mode, but only if the activity's adManager is set. Mode 0 checks play
 * services, 1 changes the language, 2 opens the privacy policy, and any other mode sends a support
 * email.
 */
package app.audio.handlers;

import android.view.View;

import app.util2.AppLinks;

import state.AppContext;

import locale.ActivityHelper;

public final class ShowViewRunnable implements Runnable {
    public final int mode;
    public final View view;

    public ShowViewRunnable(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                view.setVisibility(View.VISIBLE);
                if (AppContext.get().activity.adManager != null) {
                    AppContext.get().activity.adManager.checkPlayServices();
                }
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                // Mode 1 also skips the language change once the activity is destroyed.
                if (!AppContext.get().activity.isDestroyed()) {
                    if (AppContext.get().activity.adManager != null) {
                        ActivityHelper.changeLanguage(AppContext.get().activity);
                    }
                }
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                if (AppContext.get().activity.adManager != null) {
                    AppLinks.openPrivacyPolicy(AppContext.get().activity);
                }
                break;
            default:
                view.setVisibility(View.VISIBLE);
                if (AppContext.get().activity.adManager != null) {
                    AppLinks.sendSupportEmail(AppContext.get().activity);
                }
        }

    }
}
