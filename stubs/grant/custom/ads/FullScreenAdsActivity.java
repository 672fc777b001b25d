// Stand-in for the full-screen ad screen of an ad library: ad services are not rebuilt (README,
// "Stand-ins"). Nothing in this app starts it; the app's close button handler names it.
package grant.custom.ads;

import android.app.Activity;

public class FullScreenAdsActivity extends Activity {
    /** The kind of ad that the screen shows. */
    public static int adCode;
}
