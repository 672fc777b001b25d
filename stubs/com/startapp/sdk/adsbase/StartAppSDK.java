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
        return new InitParams();
    }

    public static class InitParams {
        private InitCallback callback;

        public InitParams setCallback(InitCallback callback) {
            this.callback = callback;
            return this;
        }

        public InitParams setReturnAdsEnabled(boolean enabled) {
            return this;
        }

        public void init() {
            if (callback != null) {
                callback.onInitComplete();
            }
        }
    }
}
