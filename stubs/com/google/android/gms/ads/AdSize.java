// Stand-in for the Google Mobile Ads SDK: ad services are not rebuilt (README, "Stand-ins"). No ad
// network answers here, so every load fails with a no-fill error and nothing is shown.
package com.google.android.gms.ads;

/** A banner size. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
