package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.util.Log;

import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Kind 1: told when the StartApp SDK has been set up.
 */
public final class a_2 implements StartAppSDK.InitCallback {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onInitComplete() {
        Log.d("StartApp", "init complete");
    }
}
