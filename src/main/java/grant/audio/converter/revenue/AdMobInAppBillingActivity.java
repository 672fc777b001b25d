/*
 * Builds the purchase screen and drives one in-app product through an IapConnector. onCreate must
 * run first: it sets up the layout, creates the connector, and registers a connection listener and
 * this activity as the purchase listener. It also ties billingConnected to the state label. A
 * purchase stores the remove-ads flag and closes the screen. A restore stores the flag but leaves
 * the screen open. Price updates are ignored.
 */
package grant.audio.converter.revenue;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;

import com.limurse.iap.DataWrappers;
import com.limurse.iap.IapConnector;
import com.limurse.iap.PurchaseServiceListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import app.ads.BillingConnectionListener;
import app.ads.DelayedClickListener;
import app.util2.AppLinks;
import grant.audio.converter.R;

/**
 * Purchase screen of the ad-removal product through Google Play. A purchase or a restore of the
 * product stores the flag that turns the ads off.
 */
public class AdMobInAppBillingActivity extends AppCompatActivity implements PurchaseServiceListener {

    /**
     * Starts as false, so the label shows the unavailable text until the value changes. The
     * observer set in onCreate rewrites the label on each change.
     */
    public final MutableLiveData<Boolean> billingConnected = new MutableLiveData<>(false);

    /**
     * Stays null until onCreate runs, so purchase() must not be called before then.
     */
    public IapConnector iapConnector;

    /**
     * The purchase check that every ad and the remove-ads item ask: ads show until the product is
     * bought.
     */
    public static boolean isAdsEnabled(Context context) {
        // The decision is delegated to the Amazon billing screen's check, so both stores share one
        // answer.
        return AmazonInAppBillingActivity.showAd(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_in_app_billing);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setSubtitle(getString(R.string.remove_ads));

        TextView state = findViewById(R.id.billing_state);
        // The observer is bound to this activity's lifecycle. It first receives the current value,
        // which is false, and stops updating once the screen is destroyed.
        billingConnected.observe(this, connected ->
                state.setText(getString(connected ? R.string.billing_connected : R.string.billing_unavailable)));

        // The product key is the only entry; the other two key lists are empty.
        iapConnector = new IapConnector(this, Collections.singletonList(Keys.IN_APP_PRODUCT_KEY),
                new ArrayList<>(), new ArrayList<>(), Keys.PLAY_LICENSE_KEY, true);
        iapConnector.addBillingClientConnectionListener(new BillingConnectionListener(this, 0));
        iapConnector.addPurchaseListener(this);

        ((AppCompatButton) findViewById(R.id.remove_ads)).setOnClickListener(new DelayedClickListener(this, 0));
        ((AppCompatButton) findViewById(R.id.cancel)).setOnClickListener(new DelayedClickListener(this, 1));
    }

    /**
     * Starts the store's purchase flow; its result arrives in onProductPurchased.
     */
    public void purchase() {
        iapConnector.purchase(this, Keys.IN_APP_PRODUCT_KEY);
    }

    @Override
    public void onPricesUpdated(Map<String, DataWrappers.PurchaseInfo> iapKeyPrices) {
    }

    @Override
    public void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
        // Purchases of any other SKU are ignored and the screen stays open.
        if (Keys.IN_APP_PRODUCT_KEY.equals(purchaseInfo.getSku())) {
            AppLinks.saveRemoveAdsFlag(this, 1);
            finish();
        }
    }

    @Override
    public void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
        if (Keys.IN_APP_PRODUCT_KEY.equals(purchaseInfo.getSku())) {
            AppLinks.saveRemoveAdsFlag(this, 1);
        }
    }
}
