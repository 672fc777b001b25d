// Stand-in for the Google Mobile Ads SDK: ad services are not rebuilt (README, "Stand-ins"). No ad
// network answers here, so every load fails with a no-fill error and nothing is shown.
package com.google.android.gms.ads;

/** An ad request; this stand-in carries no targeting. */
public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
