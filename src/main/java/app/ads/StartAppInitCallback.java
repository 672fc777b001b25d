package app.ads;

import android.util.Log;

import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Kind 1: told when the StartApp SDK has been set up.
 */
public final class StartAppInitCallback implements StartAppSDK.InitCallback {
    public final int kind;

    public StartAppInitCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onInitComplete() {
        Log.d("StartApp", "init complete");
    }
}
