package app.ads;

import androidx.core.view.inputmethod.a_2;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final a_2 holder;
    // Constructor
    public ConsentDismissListener(final a_2 token) {
        holder = token;
    }

    /**
     * holder.b must be an AdManager. The form error is ignored, so ads load either way.
     */
    @Override
    public final void onConsentFormDismissed(final FormError error) {
        ((AdManager) holder.b).loadAds();
    }
}
