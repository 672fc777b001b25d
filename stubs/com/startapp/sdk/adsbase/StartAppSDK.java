// Stand-in for the StartApp SDK, which no registry serves: ad services are not rebuilt (README,
// "Stand-ins"). Set-up completes locally; this stand-in shows no ads.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    /** Told when set-up has completed. */
    public interface InitCallback {
        void onInitComplete();
    }

    private StartAppSDK() {
    }

    public static InitParams initParams(Context context, String appId) {
        return new InitParams(appId);
    }

    public static class InitParams {
        private final String appId;
        private InitCallback callback;
        private boolean returnAdsEnabled = true;

        InitParams(String appId) {
            this.appId = appId;
        }

        public InitParams setCallback(InitCallback callback) {
            this.callback = callback;
            return this;
        }

        public InitParams setReturnAdsEnabled(boolean enabled) {
            this.returnAdsEnabled = enabled;
            return this;
        }

        public void init() {
            if (callback != null) {
                callback.onInitComplete();
            }
        }
    }
}
