/*
 * These Robolectric tests cover MainActivity's ads and purchases: the banner, when interstitials
 * come, the remove-ads screens and what a purchase or restore changes. CountingAd is placed in the
 * activity's InterstitialController so a test can count shows without an ad network. storeListener
 * hands purchase events to the app's first registered listener. adFree reads the preference flag
 * that a purchase or restore sets to 1.
 */
package grant.audio.converter;

import static grant.audio.converter.AppTestSupport.app;
import static grant.audio.converter.AppTestSupport.click;
import static grant.audio.converter.AppTestSupport.menu;
import static grant.audio.converter.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.limurse.iap.DataWrappers;
import com.limurse.iap.IapConnector;
import com.limurse.iap.PurchaseServiceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.ads.InterstitialController;
import grant.audio.converter.fragment.AudioConverter;
import grant.audio.converter.revenue.AdMobInAppBillingActivity;
import grant.audio.converter.revenue.AmazonInAppBillingActivity;
import state.AdCounterState;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial as a network would fill it: it counts how often it is shown. */
    static final class CountingAd extends InterstitialAd {
        /**
         * Counts the show calls since this ad was filled in.
         */
        int shown;

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    static CountingAd fill(MainActivity activity) {
        CountingAd ad = new CountingAd();
        ((InterstitialController) activity.adManager.controller).interstitial = ad;
        return ad;
    }

    /** What a test does as the store: it hands the app's listeners a purchase of the product. */
    static PurchaseServiceListener storeListener() {
        // Takes the first purchase listener registered on the most recently built IapConnector.
        return IapConnector.latest.purchaseListeners.get(0);
    }

    static boolean adFree() {
        // Mode 0 is MODE_PRIVATE. The tests show the flag becomes 1 after a purchase or restore of
        // "remove_ads.2016".
        return app().getSharedPreferences(app().getPackageName(), 0).getInt("remove_ads.2016", 0) == 1;
    }

    @Test
    public void afterConsentTheBannerLoadsAndHidesWhileTheMenuIsOpen() {
        MainActivity activity = start();
        LinearLayout banner = activity.findViewById(R.id.ad_layout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(activity.adManager.controller instanceof InterstitialController);
        // Simulates the overflow menu opening. The banner becomes INVISIBLE rather than GONE, so
        // it keeps its space in the layout.
        activity.getSupportActionBar().dispatchMenuVisibilityChanged(true);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        activity.getSupportActionBar().dispatchMenuVisibilityChanged(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialsComeOnTheCountersTurns() {
        MainActivity activity = start();
        CountingAd ad = fill(activity);
        // converterCounter starts at 2. The first four calls show nothing, the fifth shows one ad,
        // and the counter is then 3.
        for (int call = 1; call <= 4; call++) {
            activity.countConverterAd();
        }
        assertEquals(0, ad.shown);
        activity.countConverterAd();
        assertEquals(1, ad.shown);
        assertEquals(3, AdCounterState.getInstance().converterCounter);

        ad = fill(activity);
        activity.countListAd();
        activity.countListAd();
        activity.countListAd();
        activity.countListAd();
        assertEquals(0, ad.shown);
        activity.countListAd();
        assertEquals(1, ad.shown);

        ad = fill(activity);
        AudioConverter converter = (AudioConverter) AppTestSupport.shown(activity);
        // Setting sessionCounter to 0 makes the third added file the one that brings the ad.
        AdCounterState.getInstance().sessionCounter = 0;
        converter.addFile("/m/a.mp3");
        converter.addFile("/m/b.mp3");
        assertEquals(0, ad.shown);
        converter.addFile("/m/c.mp3");
        assertEquals(1, ad.shown);

        ad = fill(activity);
        // myConversionsCounter starts at -1. The first visit shows nothing and the second shows an
        // ad.
        activity.navigateToMyConversions();
        assertEquals(0, ad.shown);
        activity.navigateToMyConversions();
        assertEquals(1, ad.shown);
    }

    @Test
    public void theRemoveAdsScreenShowsTheProductAndBuysNothingFromTheStandIn() {
        MainActivity activity = start();
        // Choosing Remove ads records an intent for AdMobInAppBillingActivity. The test builds
        // that screen from the recorded intent, because Robolectric does not launch it.
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.remove_ads));
        Intent open = shadowOf(activity).getNextStartedActivity();
        AdMobInAppBillingActivity screen = Robolectric.buildActivity(AdMobInAppBillingActivity.class, open).setup().get();
        // With no store answering in this environment, the screen reports the store as
        // unavailable. A buy tap then leaves the flag unset and the screen open.
        assertEquals("Store not available", ((TextView) screen.findViewById(R.id.billing_state)).getText().toString());
        click(screen.findViewById(R.id.remove_ads));
        assertFalse(adFree());
        assertFalse(screen.isFinishing());
        click(screen.findViewById(R.id.cancel));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPurchaseTurnsTheAdsOffEverywhere() {
        // The activity is built by hand instead of through start(), so the ActivityController is
        // kept for the pause and resume below.
        AppTestSupport.resetProcessState();
        AppTestSupport.grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AppTestSupport.idle();
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.remove_ads));
        AdMobInAppBillingActivity screen = Robolectric.buildActivity(AdMobInAppBillingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // A purchase of the product id sets the flag and finishes the billing screen.
        storeListener().onProductPurchased(new DataWrappers.PurchaseInfo("remove_ads.2016"));
        assertTrue(adFree());
        assertTrue(screen.isFinishing());

        // After a pause and resume, the ad-free state shows: the banner is removed, its space is
        // gone, the menu item is hidden and the interstitials are skipped.
        controller.pause().resume();
        AppTestSupport.idle();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ad_layout)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_space).getVisibility());
        assertFalse(menu(activity).findItem(R.id.remove_ads).isVisible());
        CountingAd ad = fill(activity);
        activity.navigateToMyConversions();
        activity.navigateToMyConversions();
        assertEquals(0, ad.shown);

        // start() resets the in-memory state but not the preferences, so the new activity still
        // reads the flag and adds no banner.
        MainActivity next = start();
        assertEquals(0, ((LinearLayout) next.findViewById(R.id.ad_layout)).getChildCount());
    }

    @Test
    public void aRestoredPurchaseIsRecordedAndPriceNewsKeepsIt() {
        MainActivity activity = start();
        PurchaseServiceListener restore = storeListener();
        // A price update before any purchase leaves the flag at 0. After the restore, the same
        // update must not clear it.
        restore.onPricesUpdated(Collections.emptyMap());
        assertFalse(adFree());
        restore.onProductRestored(new DataWrappers.PurchaseInfo("remove_ads.2016"));
        assertTrue(adFree());
        restore.onPricesUpdated(Collections.emptyMap());
        AppTestSupport.idle();
        assertTrue(adFree());
        assertFalse(menu(activity).findItem(R.id.remove_ads).isVisible());
    }

    @Test
    public void theAmazonScreenGetsNoPriceToBuyAndCancelCloses() {
        // This screen is built without an intent. It shows its subtitle, offers nothing to buy,
        // and closes on cancel.
        AmazonInAppBillingActivity screen = Robolectric.buildActivity(AmazonInAppBillingActivity.class).setup().get();
        assertEquals("Remove ads", screen.getSupportActionBar().getSubtitle().toString());
        assertFalse(adFree());
        click(screen.findViewById(R.id.cancel));
        assertTrue(screen.isFinishing());
    }
}
