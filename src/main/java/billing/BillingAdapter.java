package billing;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.internal.play_billing.zzu;
import com.startapp.sdk.ads.banner.BannerListener;

import app.ads.AdManager;
import app.ads.StartAppController;
import appopen.AppOpenAdHolder;
import appopen.AppOpenAdWrapper;
import cache.AdCache;
import connection.ConnectionListener;
import device.DeviceTypes;
import events.StateListener;
import filepicker.FolderLoader;
import filepicker.ResultCallback;
import app.audio.handlers.AudioConverterPermissionCallback;
import app.audio.handlers.AudioFinderCallback;
import app.audio.handlers.DelayedAdClickListener;
import app.audio.handlers.DelayedAdDismissClickListener;
import interstitial.InterstitialAdHolder;
import interstitial.InterstitialAdWrapper;
import mediation.AdUnitConfig;
import mediation.LoadListener;
import messages.Prompts;
import processing.TreeWalker;
import processing.ViewNodeHandler;
import registry.TrackerRegistry;
import rewarded.RewardedAdCallback;
import rewarded.RewardedAdHolder;
import rewardedinterstitial.RewardedInterstitialAdCallback;
import rewardedinterstitial.RewardedInterstitialAdHolder;
import session.SessionHolder;
import state.AppContext;
import state.AppState;
import support.ConnectionContext;
import support.EnumOrdinals;
import support.TrackedView;
import traversal.ClientHolder;
import app.ui.ConverterHost;
import util.AppLinks;
import viewdata.DeviceTypeMapping;
import viewdata.ViewJson;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioConverter;
import grant.audio.converter.fragment.AudioFinder;
import grant.audio.converter.revenue.AdMobInAppBillingActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.CompletableDeferred;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves many callback roles. Each method casts target to the type its kind expects, so
 * calling it on the wrong kind fails with ClassCastException.
 */
public final class BillingAdapter implements PurchasesResultListener, ViewNodeHandler, LoadListener, OnUserEarnedRewardListener, ResultCallback, ConverterHost, BannerListener, StateListener {

    // selects which of the combined behaviours this instance performs
    public final int kind;

    /**
     * Depending on kind and constructor this is an int[2] buffer, a map, a set, a deferred, a
     * product list or a role object.
     */
    public Object target;

    /**
     * target stays null here, so only methods that never read it work on this instance.
     */
    public BillingAdapter() {
        this.kind = 1;
    }


    public BillingAdapter(int kind) {
        this.kind = kind;
        initParams(kind);
    }

    /**
     * Takes an existing role object; nothing is allocated for the kind.
     */
    public BillingAdapter(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    /**
     * Kind 4 gets a concurrent map, kind 23 an insertion-ordered set, every other kind a two-int
     * buffer for screen coordinates.
     */
    private void initParams(int kind) {
        switch (kind) {
            case 4:
                this.target = new ConcurrentHashMap();
                break;
            case 23:
                this.target = new LinkedHashSet();
                break;
            default:
                this.target = new int[2];
        }
    }

    @Override
    public final void onStateChanged(boolean enabled) {
    }

    /**
     * Kind 2 reports zero bounds plus an output device flag. Other kinds report the view's screen
     * position and size, or all zeros for a null view.
     */
    public final JSONObject getBoundsJson(View view) {
        switch (kind) {
            case 2:
                JSONObject jSONObj2 = ViewJson.create(0, 0, 0, 0);
                int i;
                // uiModeManager must be set beforehand, otherwise this throws
                // NullPointerException.
                switch (EnvironmentHolder.uiModeManager.getCurrentModeType()) {
                    case Configuration.UI_MODE_TYPE_NORMAL:
                        i = 2;
                        break;
                    case Configuration.UI_MODE_TYPE_TELEVISION:
                        i = 1;
                        break;
                    default:
                        i = 3;
                        break;
                }
                // Only the television mode type maps to DeviceTypes.TELEVISION; normal and every
                // other mode become 2.
                int deviceType = i == 1 ? DeviceTypes.TELEVISION : 2;
                boolean z = false;
                switch (DeviceTypeMapping.values[EnumOrdinals.ordinal(deviceType)]) {
                    case 1:
                        z = true;
                        break;
                    default:
                        break;
                }
                try {
                    jSONObj2.put("noOutputDevice", z);
                } catch (JSONException e) {
                    AppLinks.logError("Error with setting output device status", e);
                }
                return jSONObj2;
            default:
                if (view != null) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    // Fills the int[2] target with x then y in screen coordinates.
                    view.getLocationOnScreen((int[]) this.target);
                    return ViewJson.create(((int[]) this.target)[0], ((int[]) this.target)[1], width, height);
                }
                return ViewJson.create(0, 0, 0, 0);
        }
    }

    /**
     * Kind 2 walks the root views of visible tracked views. Other kinds walk the children of a
     * view group, optionally ordered by elevation.
     */
    public final void traverseViews(View view, JSONObject jSONObject, TreeWalker walker, boolean zOrdered, boolean propagate) {
        switch (kind) {
            case 2:
                ArrayList arrayList = new ArrayList();
                TrackerRegistry trackerRegistry = TrackerRegistry.instance;
                if (trackerRegistry != null) {
                    Collection trackers = trackerRegistry.getTrackers();
                    // Identity map, so roots are deduplicated by reference, not equals. Capacity
                    // grows with the tracker count, for example 5 trackers give 13.
                    IdentityHashMap identityHashMap = new IdentityHashMap((trackers.size() * 2) + 3);
                    for (Object obj : trackers) {
                        // Trackers whose view has already been collected are skipped.
                        View trackedView = (View) ((TrackedView) obj).viewRef.get();
                        if (trackedView != null) {
                            // visible when attached, shown and no ancestor is fully transparent
                            boolean visible = false;
                            if (trackedView.isAttachedToWindow() && trackedView.isShown()) {
                                View tmp = trackedView;
                                while (true) {
                                    if (tmp == null) {
                                        visible = true;
                                        break;
                                    }
                                    if (tmp.getAlpha() == 0.0f) {
                                        break;
                                    }
                                    ViewParent parent = tmp.getParent();
                                    // Stops at the first parent that is not a View, such as the
                                    // window's root.
                                    if (parent instanceof View) {
                                        tmp = (View) parent;
                                    } else {
                                        tmp = null;
                                    }
                                }
                            }
                            if (visible) {
                                View rootView = trackedView.getRootView();
                                // Each root view is visited once, even when several tracked views
                                // share it.
                                if (rootView != null && !identityHashMap.containsKey(rootView)) {
                                    identityHashMap.put(rootView, rootView);
                                    float z4 = rootView.getZ();
                                    int size = arrayList.size();
                                    // keeps the root views ordered by elevation
                                    while (size > 0 && ((View) arrayList.get(size - 1)).getZ() > z4) {
                                        size--;
                                    }
                                    // Inserting after equal elevations keeps discovery order for
                                    // ties. For example, roots with Z 0 and 2 plus a new root with
                                    // Z 2 give order 0, 2, new.
                                    arrayList.add(size, rootView);
                                }
                            }
                        }
                    }
                }
                // Roots are walked lowest elevation first, with target as the handler.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((ClientHolder) walker).visit((View) it.next(), (ViewNodeHandler) this.target, jSONObject, propagate);
                }
                break;
            default:
                // A view that is not a group has no children to walk.
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    if (zOrdered) {
                        // Groups children by elevation. Lookup uses a boxed Float, so equal Z
                        // values share one list.
                        Map hashMap = new HashMap();
                        for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
                            View childAt = viewGroup.getChildAt(i2);
                            Object children = (ArrayList) hashMap.get(childAt.getZ());
                            if (children == null) {
                                children = new ArrayList();
                                hashMap.put(Float.valueOf(childAt.getZ()), children);
                            }
                            ((ArrayList) children).add(childAt);
                        }
                        List arrayList2 = new ArrayList(hashMap.keySet());
                        // Ascending elevation, and equal Z keeps child-index order. For example,
                        // children with Z 1, 0, 1 are visited as index 1, then 0, then 2.
                        Collections.sort(arrayList2);
                        Iterator it3 = arrayList2.iterator();
                        while (it3.hasNext()) {
                            Iterator it4 = ((ArrayList) hashMap.get((Float) it3.next())).iterator();
                            while (it4.hasNext()) {
                                ((ClientHolder) walker).visit((View) it4.next(), this, jSONObject, propagate);
                            }
                        }
                    } else {
                        // Without zOrdered, children are visited in child-index order.
                        for (int i3 = 0; i3 < viewGroup.getChildCount(); i3++) {
                            ((ClientHolder) walker).visit(viewGroup.getChildAt(i3), this, jSONObject, propagate);
                        }
                    }
                }
        }
    }

    /**
     * Synchronized on this adapter; target must be the listener Set.
     */
    public final synchronized void removeListener(ConnectionListener listener) {
        ((Set) this.target).remove(listener);
    }

    /**
     * Needs a Map target such as the one kind 4 creates. A missing key gives null; with that
     * concurrent map, a null key throws.
     */
    public final Object getExtra(String key) {
        return ((Map) this.target).get(key);
    }

    /**
     * Stores the ad in the runnable's first slot in the cache under its unit's key. Kinds only
     * differ in the cast; unlisted kinds use the rewarded-interstitial cast.
     */
    public final void registerCallback() {
        switch (kind) {
            case 5:
                BillingCallbackRunnable bcradapter = (BillingCallbackRunnable) this.target;
                ((AdCache) bcradapter.third).ads.put(((AdUnitConfig) bcradapter.second).key, (InterstitialAdHolder) bcradapter.first);
                break;
            case 6:
                BillingCallbackRunnable bcr2adapter = (BillingCallbackRunnable) this.target;
                ((AdCache) bcr2adapter.third).ads.put(((AdUnitConfig) bcr2adapter.second).key, (InterstitialAdWrapper) bcr2adapter.first);
                break;
            case 7:
                BillingCallbackRunnable bcr3adapter = (BillingCallbackRunnable) this.target;
                ((AdCache) bcr3adapter.third).ads.put(((AdUnitConfig) bcr3adapter.second).key, (AppOpenAdHolder) bcr3adapter.first);
                break;
            case 8:
                BillingCallbackRunnable bcr4adapter = (BillingCallbackRunnable) this.target;
                ((AdCache) bcr4adapter.third).ads.put(((AdUnitConfig) bcr4adapter.second).key, (AppOpenAdWrapper) bcr4adapter.first);
                break;
            case 9:
                BillingCallbackRunnable bcr5adapter = (BillingCallbackRunnable) this.target;
                ((AdCache) bcr5adapter.third).ads.put(((AdUnitConfig) bcr5adapter.second).key, (RewardedAdHolder) bcr5adapter.first);
                break;
            case 10:
                BillingCallbackRunnable bcr6adapter = (BillingCallbackRunnable) this.target;
                ((AdCache) bcr6adapter.third).ads.put(((AdUnitConfig) bcr6adapter.second).key, (RewardedAdHolder) bcr6adapter.first);
                break;
            case 12:
                BillingCallbackRunnable bcr7adapter = (BillingCallbackRunnable) this.target;
                ((AdCache) bcr7adapter.third).ads.put(((AdUnitConfig) bcr7adapter.second).key, (RewardedInterstitialAdHolder) bcr7adapter.first);
                break;
            default:
                BillingCallbackRunnable bcr8adapter = (BillingCallbackRunnable) this.target;
                ((AdCache) bcr8adapter.third).ads.put(((AdUnitConfig) bcr8adapter.second).key, (RewardedInterstitialAdHolder) bcr8adapter.first);
                break;
        }
    }

    /**
     * Kind 16 serves the converter and other kinds the finder. With no files queued, the user is
     * prompted to select one instead.
     */
    public final void openAudioFile() {
        switch (this.kind) {
            case 16:
                if (AppState.getInstance().convertFiles.size() > 0) {
                    AudioConverter audioConverter = ((DelayedAdClickListener) ((BillingActionRunnable) this.target).first).converter;
                    final String[] toTypes= AudioConverter.audioExtensions;
                    audioConverter.getClass();
                    FolderLoader.load(AppContext.getInstance().activity, new AudioConverterPermissionCallback(audioConverter, 4));
                } else if (AppContext.getInstance().activity != null && !AppContext.getInstance().activity.isDestroyed()) {
                    Prompts.show(AppContext.getInstance().activity, AppContext.getInstance().activity.getString(R.string.prompt_select_audio_file));
                }
                break;
            default:
                if (AppState.getInstance().finderFiles.size() > 0) {
                    AudioFinder audioFinder = ((DelayedAdDismissClickListener) ((BillingActionRunnable) this.target).first).finder;
                    final int defaultIndex = AudioFinder.DEFAULT_INDEX;
                    audioFinder.getClass();
                    FolderLoader.load(AppContext.getInstance().activity, new AudioFinderCallback(audioFinder, 2));
                } else if (!AppContext.getInstance().activity.isDestroyed()) {
                    Prompts.show(AppContext.getInstance().activity, AppContext.getInstance().activity.getString(R.string.prompt_select_audio_file));
                }
        }

    }

    /**
     * CompletableDeferred takes only the first completion; later results are ignored.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        PurchaseQueryResult result = new PurchaseQueryResult(billingResult, list);
        ((CompletableDeferred) this.target).complete(result);
    }

    /**
     * Rejects an empty list and mixed types. play_pass_subs is left out of the check, so type A
     * plus play_pass_subs passes while types A and B fail.
     */
    public final void setProductList(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet hashSet = new HashSet();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ProductItem productItem = (ProductItem) it.next();
            if (!"play_pass_subs".equals(productItem.productType)) {
                hashSet.add(productItem.productType);
            }
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        // The stored list becomes target and is later read by ProductList.
        this.target = zzu.zzj(arrayList);
    }

    @Override
    public final void onClick(View view) {
    }

    /**
     * On a failed banner, builds a new connection context from the controller's activity and
     * container.
     */
    @Override
    public final void onFailedToReceiveAd(View view) {
        StartAppController startAppControllerObj = (StartAppController) this.target;
        Activity activity = startAppControllerObj.activity;
        LinearLayout container = startAppControllerObj.container;
        ConnectionContext connectionContextObj = new ConnectionContext(activity, container);
        AdManager manager = ((StartAppController) this.target).manager;
        connectionContextObj.manager = manager;
        if (AdMobInAppBillingActivity.canShowAds(activity)) {
            if (container != null) {
                ((AdManager) connectionContextObj.manager).getClass();
                if (AdMobInAppBillingActivity.canShowAds(activity)) {
                    // When the context has no session, nothing starts.
                    SessionHolder sessionHolderObj = (SessionHolder) connectionContextObj.session;
                    if (sessionHolderObj != null) {
                        sessionHolderObj.listener = new BillingAdapter(connectionContextObj, 18);
                        sessionHolderObj.start();
                    }
                }
            }
            AdMobInAppBillingActivity.canShowAds(activity);
        }
        // The manager gets the new context even when ads cannot be shown.
        manager.controller = connectionContextObj;
    }

    @Override
    public final void onImpression(View view) {
    }

    @Override
    public final void onReceiveAd(View view) {
        Log.d("StartApp", "banner - onReceiveAd");
    }

    /**
     * Kind 11 forwards to the rewarded callback, any other kind to the rewarded-interstitial one.
     */
    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        switch (this.kind) {
            case 11:
                ((RewardedAdCallback) target).callback.onUserEarnedReward();
                break;
            default:
                ((RewardedInterstitialAdCallback) target).callback.onUserEarnedReward();
        }
    }

}
