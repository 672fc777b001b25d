/*
 * Runs one deferred action chosen by kind. Case 0 logs a client event and hands a billing result
 * and a label's text to a callback. Case 1 evaluates a script in a WebView through Debug. Case 2
 * reports collected signals, or a failure, to a SignalsCallback. Every other kind wraps this
 * runnable in a BillingAdapter and posts it to the runner or dispatcher held in target. The three
 * Object fields hold different types for each kind, so a caller must match them to the kind it
 * passes.
 */
package billing;

import android.webkit.WebView;

import billinglog.BillingErrors;
import collectors.CollectRunner;
import debug.Debug;
import loaders.LoadRunner;
import queries.QueryDispatcher;
import queries.QueryRunner;
import requests.RequestDispatcher;
import requests.RequestRunner;
import signals.SignalsCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * Like ClickActionRunnable, kind decides what object, property and target must be.
 */
public final class BillingCallbackRunnable implements Runnable {
    /**
     * Selects the case in run(). Values from 10 upward, and all negative values, fall to the
     * default branch, which needs a CollectRunner in target.
     */
    public final int kind;
    public final Object object;
    public final Object property;
    public final Object target;

    @Override
    public final void run() {
        Object object = this.object;
        BillingAdapter adapter;
        switch (this.kind) {
            case 0:
                BillingClient billingClient = (BillingClient) this.target;
                androidx.privacysandbox.ads.adservices.java.internal.a_2 callback = (androidx.privacysandbox.ads.adservices.java.internal.a_2) this.property;
                Label label = (Label) object;
                
                AppHelper appHelper = billingClient.helper;
                BillingResult result = BillingResults.result;
                // The event is logged before the callback fires, and both use the same shared
                // result.
                appHelper.logClientEvent(BillingErrors.create(24, 4, result));
                callback.b(result, label.getText());
                break;
            case 1:
                Debug debug = (Debug) object;
                WebView webView = (WebView) this.target;
                String script = (String) this.property;
                
                debug.getClass();
                Debug.evaluate(webView, script);
                break;
            case 2:
                AppHelper appHelper2 = (AppHelper) this.property;
                Map<String, String> map = (Map<String, String>) appHelper2.data;
                // A non-empty map is sent as a JSON object string. For example, a map holding key
                // a with value 1 reaches the callback as {"a":"1"}.
                if (map.size() > 0) {
                    JSONObject jsonObject = new JSONObject(map);
                    ((SignalsCallback) this.target).onSignalsCollected(jsonObject.toString());
                } else {
                    // With an empty map, owner decides the outcome: null reports success with an
                    // empty string, and any other value is passed on as the failure message.
                    String errorMessage = (String) appHelper2.owner;
                    if (errorMessage == null) {
                        ((SignalsCallback) this.target).onSignalsCollected("");
                    } else {
                        ((SignalsCallback) this.target).onSignalsCollectionFailed(errorMessage);
                    }
                }
                break;
            case 3:
                // Kinds 3 to 8 each map to a BillingAdapter kind two higher, so 3 becomes 5 and 8
                // becomes 10. Kind 9 maps to 12 and the default maps to 13.
                adapter = new BillingAdapter(this, 5);
                ((RequestRunner) this.target).post(adapter);
                break;
            case 4:
                adapter = new BillingAdapter(this, 6);
                ((RequestDispatcher) this.target).post(adapter);
                break;
            case 5:
                adapter = new BillingAdapter(this, 7);
                ((QueryRunner) this.target).post(adapter);
                break;
            case 6:
                adapter = new BillingAdapter(this, 8);
                ((QueryDispatcher) this.target).post(adapter);
                break;
            case 7:
                adapter = new BillingAdapter(this, 9);
                ((LoadRunner) this.target).post(adapter);
                break;
            case 8:
                adapter = new BillingAdapter(this, 10);
                ((LoadRunner) this.target).post(adapter);
                break;
            case 9:
                adapter = new BillingAdapter(this, 12);
                ((CollectRunner) this.target).post(adapter);
                break;
            default:
                adapter = new BillingAdapter(this, 13);
                ((CollectRunner) this.target).post(adapter);
                break;
        }
    }

    /**
     * Mind the argument order: object, kind, target, property. The kind must agree with the types
     * of the other three.
     */
    public BillingCallbackRunnable(Object object, int kind, Object target, Object property) {
        this.kind = kind;
        this.object = object;
        this.target = target;
        this.property = property;
    }

    /**
     * Fixes kind at 0, so run() reads label as object, the callback as property and the client as
     * target.
     */
    public BillingCallbackRunnable(BillingClient billingClient, androidx.privacysandbox.ads.adservices.java.internal.a_2 a_2, Label label) {
        this.kind = 0;
        this.target = billingClient;
        this.property = a_2;
        this.object = label;
    }
}
