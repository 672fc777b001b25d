package app.util;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

import app.ads.AdInitListener;
import app.ads.InterstitialController;

import grant.audio.converter.utility.UriToFile;

/**
 * Background work of the app, chosen by kind: 17 sets up the ad SDK for a controller's activity,
 * 19 deletes the copies of shared documents when MainActivity closes.
 */
public final class AppTask implements Runnable {
    public final Object owner;
    public final int kind;

    public AppTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17:
                MobileAds.initialize(((InterstitialController) owner).activity, new AdInitListener());
                break;
            default:
                UriToFile.clearCache((Activity) owner);
        }
    }
}
