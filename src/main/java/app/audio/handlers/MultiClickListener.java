/*
 * Dispatches clicks by mode. Modes 0 to 3 treat target as an AudioConverter: they hide the clicked
 * view, and 50 ms later a ShowViewRunnable with the same mode shows it again and performs its
 * action. Any other mode treats target as a FullScreenAdsActivity and finishes it.
 */
package app.audio.handlers;

import android.os.Handler;
import android.view.View;

import grant.audio.converter.fragment.AudioConverter;
import grant.custom.ads.FullScreenAdsActivity;

public final class MultiClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * target's type must match the mode: an AudioConverter for modes 0 to 3 and a
     * FullScreenAdsActivity otherwise, or the cast throws ClassCastException.
     */
    public final Object target;

    public MultiClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AudioConverter converter = (AudioConverter) target;
                String[] audioExtensions = AudioConverter.audioExtensions;
                converter.getClass();
                view.setVisibility(View.INVISIBLE);
                // new Handler() binds to the calling thread's looper, which is the main thread for
                // a click. In ShowViewRunnable, mode 0 checks play services, 1 changes the
                // language, 2 opens the privacy policy and 3 sends a support email.
                new Handler().postDelayed(new ShowViewRunnable(view, 0), 50);
                break;
            }
            case 1: {
                AudioConverter converter = (AudioConverter) target;
                String[] audioExtensions = AudioConverter.audioExtensions;
                converter.getClass();
                view.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new ShowViewRunnable(view, 1), 50);
                break;
            }
            case 2: {
                AudioConverter converter = (AudioConverter) target;
                String[] audioExtensions = AudioConverter.audioExtensions;
                converter.getClass();
                view.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new ShowViewRunnable(view, 2), 50);
                break;
            }
            case 3: {
                AudioConverter converter = (AudioConverter) target;
                String[] audioExtensions = AudioConverter.audioExtensions;
                converter.getClass();
                view.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new ShowViewRunnable(view, 3), 50);
                break;
            }
            default: {
                FullScreenAdsActivity activity = (FullScreenAdsActivity) target;
                int adCode = FullScreenAdsActivity.adCode;
                activity.finish();
                break;
            }
        }
    }
}
