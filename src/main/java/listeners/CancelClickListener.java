package listeners;

import android.content.Intent;
import android.view.View;

import grant.audio.converter.MainActivity;
import grant.audio.converter.fragment.MyConversions;

/**
 * Mode 0, MainActivity's search button: opening the search counts toward the Audio list's ad.
 * Mode 1, My conversions' cancel button: asks RequestService to cancel the running conversion.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Object owner;
    public final int mode;

    public CancelClickListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((MainActivity) owner).countListAd();
                break;
            default:
                MyConversions conversions = (MyConversions) owner;
                Intent intent = new Intent("AUDIO_BROADCAST_CANCEL_CONVERSION");
                intent.setPackage(conversions.requireContext().getPackageName());
                conversions.requireContext().sendBroadcast(intent);
        }
    }
}
