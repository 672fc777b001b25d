package app.ads;


import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentFailureListener holder;
    // Constructor
    public ConsentDismissListener(final ConsentFailureListener token) {
        holder = token;
    }

    /**
     * holder.owner must be an AdManager. The form error is ignored, so ads load either way.
     */
    @Override
    public final void onConsentFormDismissed(final FormError error) {
        ((AdManager) holder.owner).loadAds();
    }
}
