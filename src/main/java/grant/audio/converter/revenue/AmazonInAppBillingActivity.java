/*
 * Lets the user buy the ad-removal product through IAPManager and records ownership as an integer
 * preference keyed by Keys.IN_APP_PRODUCT_KEY, where 1 means purchased. onCreate builds IAPManager
 * for that single product, registers the activity as listener and initializes it; the first price
 * update then launches the purchase, and a completed purchase stores 1 and closes the screen.
 * showAd reads the flag back for callers, and VerifyAdPurchase repeats the setup without any
 * screen so a restore can refresh the flag.
 */
package grant.audio.converter.revenue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.billing.PurchaseServiceListener;
import com.eggheadgames.inapppayments.IAPManager;

import grant.audio.converter.R;
import grant.audio.converter.utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.Map;

public class AmazonInAppBillingActivity extends AppCompatActivity implements PurchaseServiceListener {
    
    ////////////////////////////////////////////////////////////////////////////////////
    //// VARIABLES
    ////////////////////////////////////////////////////////////////////////////////////
    
    boolean opened = false;
    
    ////////////////////////////////////////////////////////////////////////////////////
    // CALLBACK METHODS
    ////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // set to full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_in_app_billing);
        
        // Set the Toolbar to use as the Activity's ActionBar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle(getString(R.string.remove_ads));
        
        // The product list holds only the ad-removal key and the second list is empty; the
        // listener is registered before init so it is in place for the callbacks that follow.
        ArrayList<String> skus = new ArrayList<String>();
        skus.add(Keys.IN_APP_PRODUCT_KEY);
        IAPManager.build(this, skus, new ArrayList<String>());
        IAPManager.addPurchaseListener(this);
        IAPManager.init(null, true);
        
        final AppCompatButton btnBuy = (AppCompatButton)findViewById(R.id.remove_ads);
        // The button hides at once, and the posted runnable restores it 50 ms later and only then
        // calls removeAds, so a press shows a brief blink before the purchase flow opens.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // chage buttons visibility
                view.setVisibility(View.INVISIBLE);
                // delay execution for button to visible
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // change buttons visibility
                        view.setVisibility(View.VISIBLE);
                        // remove ads
                        removeAds();
                    }
                }, 50L);
            }
        });
        
        final AppCompatButton btnCancel = (AppCompatButton)findViewById(R.id.cancel);
        // Cancel uses the same 50 ms hide-and-restore sequence, then finishes without touching the
        // stored flag.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // chage buttons visibility
                view.setVisibility(View.INVISIBLE);
                // delay execution for button to visible
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // change buttons visibility
                        view.setVisibility(View.VISIBLE);
                        // finish activity
                        AmazonInAppBillingActivity.this.finish();
                    }
                }, 50L);
            }
        });
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    // METHODS
    ////////////////////////////////////////////////////////////////////////////////////
    
    private void removeAds() {
        // The result of this purchase arrives later through onProductPurchased.
        IAPManager.buy(AmazonInAppBillingActivity.this, Keys.IN_APP_PRODUCT_KEY);
    }
    
    /**
     * Any stored value other than 1, including the default 0 returned when nothing has been saved,
     * means ads should show.
     */
    public static boolean showAd(Context context) {
        // 1 marks the ad-free purchase
        return (PreferenceUtility.getIntegerPreference(context, Keys.IN_APP_PRODUCT_KEY, 0) != 1);
    }
    
    /**
     * Usable from any activity: it acts only on restore events, writing 1 for the ad-removal key
     * and 0 for any other key, and ignores price and purchase events.
     */
    public static void VerifyAdPurchase(Activity context) {
        ArrayList<String> skus = new ArrayList<String>();
        skus.add(Keys.IN_APP_PRODUCT_KEY);
        IAPManager.build(context, skus, new ArrayList<String>());
        IAPManager.init(null, true);
        IAPManager.addPurchaseListener(new PurchaseServiceListener() {
            @Override
            public void onPricesUpdated(Map<String, String> iapKeyPrices) {
                
            }
            
            @Override
            public void onProductPurchased(String s) {
                
            }
            
            @Override
            public void onProductRestored(String productKey) {
                if (productKey.equals(Keys.IN_APP_PRODUCT_KEY)) {
                    PreferenceUtility.saveIntegerPreference(context, Keys.IN_APP_PRODUCT_KEY, 1);
                } else {
                    PreferenceUtility.saveIntegerPreference(context, Keys.IN_APP_PRODUCT_KEY, 0);
                }
            }
        });
        
        // init runs a second time here, after the listener is attached; the earlier call ran
        // before this method had registered any listener.
        IAPManager.init(null, true);
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    // INTERFACES
    ////////////////////////////////////////////////////////////////////////////////////
    //// IN APP BILLING UTILITY CALLBACK METHODS
    
    @Override
    public void onPricesUpdated(Map<String, String> iapKeyPrices) {
        // Opens the store dialog automatically as soon as product data has loaded, without waiting
        // for a button press.
        if (!opened) {
            removeAds();
            opened = true;
        }
    }
    
    @Override
    public void onProductPurchased(String productKey) {
        // Only the ad-removal key stores 1 and closes the screen; other keys leave the activity
        // open.
        if (productKey.equals(Keys.IN_APP_PRODUCT_KEY)) {
            PreferenceUtility.saveIntegerPreference(AmazonInAppBillingActivity.this,
                                                    Keys.IN_APP_PRODUCT_KEY, 1);
            finish();
        }
    }
    
    @Override
    public void onProductRestored(String productKey) {
        // A restore of any other key writes 0, so whichever restore callback arrives last decides
        // the stored flag.
        if (productKey.equals(Keys.IN_APP_PRODUCT_KEY)) {
            PreferenceUtility.saveIntegerPreference(AmazonInAppBillingActivity.this,
                                                    Keys.IN_APP_PRODUCT_KEY, 1);
        } else {
            PreferenceUtility.saveIntegerPreference(AmazonInAppBillingActivity.this,
                                                    Keys.IN_APP_PRODUCT_KEY, 0);
        }
    }
}
