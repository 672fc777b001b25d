/*
 * Receives the Mobile Ads initialization-complete callback; the status is currently ignored, so
 * completion triggers no further work.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(final InitializationStatus status) {
        // nothing for now
    }
}
