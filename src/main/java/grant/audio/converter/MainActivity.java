/*
 * Hosts the app's bottom-navigation screens, its options menu and the ad pacing shared across
 * them. onCreate wires navigation, registers the activity in AppContext and creates the AdManager;
 * every lifecycle callback then forwards to its controller when one exists. Menu actions reach the
 * current audio finder through finderSearch. updateActionBarTitle calls invalidateOptionsMenu, so
 * onCreateOptionsMenu rebuilds the menu from currentMode, hasSelection and searchFiltered. The
 * count methods advance counters kept in the AdCounterState singleton, and whichever one shows an
 * ad resets all the counters through resetAdCounters.
 */
package grant.audio.converter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.adapters.AudioFinderAdapter;

import app.ads.AdController;
import app.ads.AdManager;
import app.ads.MenuVisibilityListener;

import billing.BillingAdapter;

import dialogs.DialogHelper;

import filepicker.AudioLoadTask;
import filepicker.FileInfo;
import filepicker.FolderLoader;
import filepicker.StoragePicker;

import grant.audio.converter.fragment.AudioFinder;
import grant.audio.converter.revenue.AdMobInAppBillingActivity;

import app.audio.handlers.LoadTask;
import app.audio.handlers.SearchDialogClickListener;
import app.audio.handlers.SortRadioListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util2.AppLinks;

import listeners.CancelClickListener;
import listeners.FinderContainer;
import listeners.NavDestinationListener;
import listeners.SearchCloseListener;
import listeners.SearchQueryListener;

import locale.ActivityHelper;

import state.AdCounterState;
import state.AppContext;
import state.AppState;

import queue.ConversionQueue;
import app.util.AppTask;
import app.util.Helpers;

public class MainActivity extends AppCompatActivity {
    public StoragePicker fragmentAdapter;
    public AdManager adManager;
    public MenuItem searchMenuItem;
    public SearchView searchView;
    /**
     * Set from outside this class. The menu handlers cast it to
     * app.audio.handlers.SearchQueryListener to reach its AudioFinder, so any other
     * FinderContainer type fails that cast.
     */
    public FinderContainer finderSearch;
    public NavController navController = null;
    /**
     * True while at least one item is selected; updateActionBarTitle sets it and the mode-2 menu
     * branch reads it.
     */
    public boolean hasSelection = false;
    /**
     * When true in mode 2 with nothing selected, the menu hides search and filter.
     */
    public boolean searchFiltered = false;
    /**
     * Selects the menu and title layout: modes 1, 2 and 3 each get their own menu handling, and
     * modes 1 and 2 their own title. The start value 0 leaves every listed menu item visible.
     */
    public int currentMode = 0;
    /**
     * Query restored whenever the menu is rebuilt; a non-empty value reopens the search view and
     * submits the query again.
     */
    public String pendingQueryText = "";
    public DialogHelper adHelper = null;
    /**
     * Set true in the only constructor, so the ad gates in the count methods and in
     * navigateToMyConversions always pass.
     */
    public final boolean adsEnabled;

    public MainActivity() {
        adsEnabled = true;
    }

    /**
     * Navigates to the conversions screen, then paces an ad on myConversionsCounter. An ad is
     * shown only when the counter is 0 and an AdManager exists; nothing at all happens while
     * navController is unset.
     */
    public final void navigateToMyConversions() {
        NavController navController = this.navController;
        if (navController == null) {
            return;
        }
        navController.navigate(R.id.my_conversions);
        if (!adsEnabled) {
            return;
        }
        if (AdCounterState.getInstance().myConversionsCounter == 0) {
            AdManager adManager = this.adManager;
            if (adManager != null) {
                AdController adController = adManager.controller;
                if (adController != null) {
                    adController.show();
                }
                resetAdCounters();
            }
        }
        // Trace at 0 with an AdManager: the reset sets -1, the increment gives 0 and the check
        // keeps 0. At 0 without an AdManager, 0 becomes 1 and is set back to 0. Any start of -1 or
        // above leaves the counter at 0.
        AdCounterState.getInstance().myConversionsCounter++;
        if (AdCounterState.getInstance().myConversionsCounter >= 0) {
            AdCounterState.getInstance().myConversionsCounter = 0;
        }
    }

    /**
     * Resets every pacing counter at once, so an ad shown through one path also pushes back the
     * next ad on the other paths; each counter restarts at its own value.
     */
    public final void resetAdCounters() {
        AdCounterState.getInstance().sessionCounter = 0;
        AdCounterState.getInstance().listCounter = 2;
        AdCounterState.getInstance().converterCounter = 2;
        AdCounterState.getInstance().audioCounter = 2;
        AdCounterState.getInstance().myConversionsCounter = -1;
    }

    public final void countConverterAd() {
        if (!adsEnabled) {
            return;
        }
        // An ad shows when the counter is 1. The reset puts it at 2 and the increment at 3, so
        // after an ad the calls go 3 to 4, then 4 to 5 wrapped to 0, then 0 to 1, and the fourth
        // call shows the next ad.
        if (AdCounterState.getInstance().converterCounter == 1) {
            AdManager adManager = this.adManager;
            if (adManager != null) {
                AdController adController = adManager.controller;
                if (adController != null) {
                    adController.show();
                }
                // The reset runs whenever an AdManager exists, even if its controller is null.
                // Without an AdManager the counter just moves from 1 to 2 and keeps cycling
                // through 0 to 4.
                resetAdCounters();
            }
        }
        AdCounterState.getInstance().converterCounter++;
        if (AdCounterState.getInstance().converterCounter >= 5) {
            AdCounterState.getInstance().converterCounter = 0;
        }
    }

    public final void countListAd() {
        if (!adsEnabled) {
            return;
        }
        // Same pacing as countConverterAd, applied to listCounter: after an ad, the fourth call
        // shows the next one unless another path resets the counters first.
        if (AdCounterState.getInstance().listCounter == 1) {
            AdManager adManager = this.adManager;
            if (adManager != null) {
                AdController adController = adManager.controller;
                if (adController != null) {
                    adController.show();
                }
                resetAdCounters();
            }
        }
        AdCounterState.getInstance().listCounter++;
        if (AdCounterState.getInstance().listCounter >= 5) {
            AdCounterState.getInstance().listCounter = 0;
        }
    }

    /**
     * Shows the selection count in the action bar. With nothing selected it restores the primary
     * color and the title for the current mode, then rebuilds the menu either way.
     */
    public final void updateActionBarTitle() {
        if (getSupportActionBar() == null) {
            return;
        }
        int size = AppState.getInstance().selectedItems.size();
        // With size 3 the title becomes 3 followed by the selections string; with exactly 1 the
        // singular selection string is used.
        if (size > 0) {
            this.hasSelection = true;
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#0d284d"));
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
            ActionBar supportActionBar = getSupportActionBar();
            StringBuilder sb = new StringBuilder();
            sb.append(size);
            sb.append(" ");
            sb.append(getString(size == 1 ? R.string.selection : R.string.selections));
            supportActionBar.setTitle(sb.toString());
        } else {
            this.hasSelection = false;
            ColorDrawable colorDrawable2 = new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary));
            getSupportActionBar().setBackgroundDrawable(colorDrawable2);
            // Modes other than 1 and 2 keep whatever title the action bar already had.
            int mode = this.currentMode;
            if (mode == 1) {
                getSupportActionBar().setTitle(getString(R.string.app_name));
            } else if (mode == 2) {
                getSupportActionBar().setTitle(getString(R.string.title_list));
            }
        }
        // Makes onCreateOptionsMenu run again, so the menu matches the new hasSelection value.
        invalidateOptionsMenu();
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(3);
        // The activity is stored as both the app context and the current activity before the
        // layout is inflated. Code that reads AppContext, such as the filter dialog below,
        // therefore uses this instance.
        AppContext.getInstance().activity = AppContext.getInstance().context = this;
        setContentView(R.layout.activity_main);
        this.fragmentAdapter = new StoragePicker(this);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.nav_view);
        // These three destinations are treated as top level, so the action bar shows no Up arrow
        // on them.
        AppBarConfiguration appBarConfigurationBuild = new AppBarConfiguration.Builder(R.id.audio_converter, R.id.audio_list, R.id.my_conversions).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        this.navController = navController;
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfigurationBuild);
        NavigationUI.setupWithNavController(bottomNavigationView, this.navController);
        this.navController.addOnDestinationChangedListener(new NavDestinationListener(this));
        FolderLoader.load(this, new BillingAdapter(this, 15));
        // Pending conversions are cleared and the user is sent to My Conversions. adManager is
        // still null at this point, so the call can navigate and update the counter but never
        // shows an ad.
        if (ConversionQueue.getPending(this).size() > 0) {
            ConversionQueue.clearPending(this);
            navigateToMyConversions();
        }
        // An intent carrying the RequestServiceChannel extra also opens My Conversions, under the
        // same no-ad condition.
        if (getIntent() != null && getIntent().hasExtra("RequestServiceChannel")) {
            navigateToMyConversions();
        }
        // Until this line adManager is null; the null checks elsewhere in the class cover that
        // window.
        AdManager adManager = new AdManager(this, (LinearLayout) findViewById(R.id.ad_layout));
        this.adManager = adManager;
        adManager.hiddenContainer = (LinearLayout) findViewById(R.id.ad_space);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Lets the AdManager react when the action bar's overflow menu opens or closes.
            supportActionBar.addOnMenuVisibilityListener(new MenuVisibilityListener(this.adManager));
        }
        this.adManager.useThread = true;
        this.adManager.requestConsent();
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Every listed item is first made visible. Each mode block below then hides what that mode
        // does not use, and mode 0 or any other value keeps all of them.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.findItem(R.id.action_search).setVisible(true);
        Helpers.showMenuItems(menu, R.id.action_refresh, true, R.id.remove_ads, true);
        Helpers.showMenuItems(menu, R.id.action_share, true, R.id.action_rate_us, true);
        Helpers.showMenuItems(menu, R.id.action_more_apps, true, R.id.action_privacy_policy, true);
        Helpers.showMenuItems(menu, R.id.action_exit, true, R.id.action_filter, true);
        Helpers.showMenuItems(menu, R.id.action_language, true, R.id.action_cancel, true);
        Helpers.showMenuItems(menu, R.id.action_contact_us, true, R.id.action_select_all, true);
        // Mode 1 hides search, filter, refresh, select-all and cancel, leaving the general app
        // items visible.
        if (this.currentMode == 1) {
            Helpers.showMenuItems(menu, R.id.action_search, false, R.id.action_filter, false);
            Helpers.showMenuItems(menu, R.id.action_refresh, false, R.id.action_select_all, false);
            menu.findItem(R.id.action_cancel).setVisible(false);
        }
        if (this.currentMode == 2) {
            // With a selection, only select-all and cancel remain visible among the listed items.
            if (this.hasSelection) {
                Helpers.showMenuItems(menu, R.id.action_select_all, true, R.id.action_cancel, true);
                Helpers.showMenuItems(menu, R.id.action_search, false, R.id.action_refresh, false);
                Helpers.showMenuItems(menu, R.id.remove_ads, false, R.id.action_share, false);
                Helpers.showMenuItems(menu, R.id.action_rate_us, false, R.id.action_more_apps, false);
                Helpers.showMenuItems(menu, R.id.action_privacy_policy, false, R.id.action_exit, false);
                Helpers.showMenuItems(menu, R.id.action_filter, false, R.id.action_language, false);
                menu.findItem(R.id.action_contact_us).setVisible(false);
            } else {
                Helpers.showMenuItems(menu, R.id.action_select_all, false, R.id.action_cancel, false);
                // With nothing selected, refresh stays visible, search and filter show unless a
                // filtered search is active, and the app-wide items are hidden.
                if (this.searchFiltered) {
                    Helpers.showMenuItems(menu, R.id.action_search, false, R.id.action_filter, false);
                } else {
                    Helpers.showMenuItems(menu, R.id.action_search, true, R.id.action_filter, true);
                }
                Helpers.showMenuItems(menu, R.id.action_refresh, true, R.id.remove_ads, false);
                Helpers.showMenuItems(menu, R.id.action_share, false, R.id.action_rate_us, false);
                Helpers.showMenuItems(menu, R.id.action_more_apps, false, R.id.action_privacy_policy, false);
                Helpers.showMenuItems(menu, R.id.action_exit, false, R.id.action_language, false);
                menu.findItem(R.id.action_contact_us).setVisible(false);
            }
        }
        // Mode 3 hides every listed item.
        if (this.currentMode == 3) {
            Helpers.showMenuItems(menu, R.id.action_search, false, R.id.action_refresh, false);
            Helpers.showMenuItems(menu, R.id.remove_ads, false, R.id.action_share, false);
            Helpers.showMenuItems(menu, R.id.action_rate_us, false, R.id.action_more_apps, false);
            Helpers.showMenuItems(menu, R.id.action_privacy_policy, false, R.id.action_exit, false);
            Helpers.showMenuItems(menu, R.id.action_filter, false, R.id.action_language, false);
            Helpers.showMenuItems(menu, R.id.action_cancel, false, R.id.action_select_all, false);
            menu.findItem(R.id.action_contact_us).setVisible(false);
        }
        // Each rebuild inflates a new menu and action view, so the search view and its listeners
        // are fetched and attached again every time.
        this.searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) this.searchMenuItem.getActionView();
        this.searchView = searchView;
        searchView.setOnCloseListener(new SearchCloseListener(this));
        this.searchView.setOnSearchClickListener(new CancelClickListener(this, 0));
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
        // A null query is turned into an empty one, so the isEmpty check below cannot fail.
        if (this.pendingQueryText == null) {
            this.pendingQueryText = "";
        }
        // A remembered query expands the search view, and setQuery with submit set to true runs
        // the search again, so a filter survives a menu rebuild.
        if (!this.pendingQueryText.isEmpty()) {
            this.searchMenuItem.expandActionView();
            this.searchView.setIconified(false);
            this.searchView.setQuery("" + this.pendingQueryText, true);
        }
        AdManager adManager = this.adManager;
        // remove_ads is hidden only when isAdsEnabled says no. Without an AdManager it keeps its
        // earlier visibility.
        if (adManager != null && !AdMobInAppBillingActivity.isAdsEnabled(adManager.activity)) {
            menu.findItem(R.id.remove_ads).setVisible(false);
        }
        return true;
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public final void onDestroy() {
        // The ad controller is destroyed with the activity, and the background task then runs on a
        // one-thread executor.
        super.onDestroy();
        AdManager adManager = this.adManager;
        if (adManager != null) {
            AdController adController = adManager.controller;
            if (adController != null) {
                adController.onDestroy();
            }
        }
        String path = FileInfo.path;
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new AppTask(this, 19));
        // shutdown lets the task already handed over run to the end while refusing new work, so
        // the executor's thread ends after that task.
        service.shutdown();
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Cancel clears both the selected items and their indices, then refreshes the finder and
        // both of its lists. With no finder set it still consumes the event.
        if (menuItem.getItemId() == R.id.action_cancel) {
            FinderContainer finderContainer = this.finderSearch;
            if (finderContainer != null) {
                app.audio.handlers.SearchQueryListener audioFinderHandle = (app.audio.handlers.SearchQueryListener) finderContainer;
                AppState.getInstance().selectedItems.clear();
                AppState.getInstance().selectedIndices.clear();
                AudioFinder audioFinder = audioFinderHandle.finder;
                audioFinder.refreshMain();
                RecyclerView recyclerView = audioFinder.fileList;
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    audioFinder.fileList.getAdapter().notifyDataSetChanged();
                }
                RecyclerView filteredRecyclerView = audioFinder.folderList;
                if (filteredRecyclerView != null && filteredRecyclerView.getAdapter() != null) {
                    audioFinder.folderList.getAdapter().notifyDataSetChanged();
                }
            }
            return true;
        }
        // Select-all adds each entry in the file list adapter's items to the selection, then
        // refreshes once after the loop instead of once per item.
        if (menuItem.getItemId() == R.id.action_select_all) {
            AudioFinder audioFinder = ((app.audio.handlers.SearchQueryListener) this.finderSearch).finder;
            RecyclerView recyclerView = audioFinder.fileList;
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                AudioFinderAdapter audioFinderAdapter = (AudioFinderAdapter) audioFinder.fileList.getAdapter();
                if (audioFinderAdapter != null) {
                    ArrayList audioFileList = audioFinderAdapter.items;
                    if (audioFileList != null) {
                        for (String file : (ArrayList<String>) audioFileList) {
                            audioFinder.addToSelection(file);
                        }
                        audioFinder.refreshMain();
                        audioFinderAdapter.notifyDataSetChanged();
                    }
                }
            }
            return true;
        } else {
            // Refresh starts LoadTask and AudioLoadTask with the finder's current format and sort
            // settings, then collapses search. It counts toward the converter ad even when no
            // finder is set.
            if (menuItem.getItemId() == R.id.action_refresh) {
                FinderContainer finderContainer = this.finderSearch;
                if (finderContainer != null) {
                    AudioFinder audioFinder = ((app.audio.handlers.SearchQueryListener) finderContainer).finder;
                    String format = audioFinder.audioFormat;
                    new LoadTask(audioFinder, format, false).execute(new String[0]);
                    ((TextView) audioFinder.rootView.findViewById(R.id.progress_info)).setText(AppContext.getInstance().activity.getString(R.string.prompt_refresh));
                    RecyclerView recyclerView = audioFinder.fileList;
                    // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside
                    // LoadTask, instead of waiting behind it on AsyncTask's default serial
                    // executor.
                    new AudioLoadTask(audioFinder, recyclerView, (ProgressBar) audioFinder.rootView.findViewById(R.id.loading), (TextView) audioFinder.rootView.findViewById(R.id.progress_info), (TextView) audioFinder.rootView.findViewById(R.id.list_info), audioFinder.audioFormat, audioFinder.sortKey, audioFinder.sortOrder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    AudioFinder.collapseSearchView(audioFinder);
                }
                countConverterAd();
                return true;
            }
            // Filter opens a sort dialog built on the activity stored in AppContext, with the
            // finder's current key and order preselected.
            if (menuItem.getItemId() == R.id.action_filter) {
                FinderContainer finderContainer = this.finderSearch;
                if (finderContainer != null) {
                    AudioFinder audioFinder = ((app.audio.handlers.SearchQueryListener) finderContainer).finder;
                    LinearLayout layout = new LinearLayout(AppContext.getInstance().activity);
                    View.inflate(AppContext.getInstance().activity, R.layout.dialog_sort_files, layout);
                    AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getInstance().activity);
                    builder.setTitle(R.string.sort_files);
                    builder.setView(layout).setNegativeButton(R.string.cancel, new SearchDialogClickListener(audioFinder, 1))
                            .setPositiveButton(R.string.okay, new SearchDialogClickListener(audioFinder, 0));
                    AlertDialog dialog = builder.create();
                    // The dialog is shown only while that activity is alive. Its radio buttons are
                    // looked up after show, because an AlertDialog's content views are created
                    // only then.
                    if (!AppContext.getInstance().activity.isDestroyed()) {
                        dialog.show();
                        // sortKey 1, 2 and 3 map to name, date and size, and sortOrder 1 and 2 to
                        // ascending and descending. Other values leave no button checked.
                        if (audioFinder.sortKey == 1) {
                            ((AppCompatRadioButton) dialog.findViewById(R.id.name)).setChecked(true);
                        }
                        if (audioFinder.sortKey == 2) {
                            ((AppCompatRadioButton) dialog.findViewById(R.id.date)).setChecked(true);
                        }
                        if (audioFinder.sortKey == 3) {
                            ((AppCompatRadioButton) dialog.findViewById(R.id.size)).setChecked(true);
                        }
                        if (audioFinder.sortOrder == 1) {
                            ((AppCompatRadioButton) dialog.findViewById(R.id.ascend)).setChecked(true);
                        }
                        if (audioFinder.sortOrder == 2) {
                            ((AppCompatRadioButton) dialog.findViewById(R.id.descend)).setChecked(true);
                        }
                        ((RadioGroup) dialog.findViewById(R.id.sort_states)).setOnCheckedChangeListener(new SortRadioListener(audioFinder, 0));
                        ((RadioGroup) dialog.findViewById(R.id.orders)).setOnCheckedChangeListener(new SortRadioListener(audioFinder, 1));
                    }
                }
                return true;
            }
            // Remove-ads is passed to AdManager.checkPlayServices; without an AdManager the tap is
            // consumed with no effect.
            if (menuItem.getItemId() == R.id.remove_ads) {
                AdManager adManager = this.adManager;
                if (adManager != null) {
                    adManager.checkPlayServices();
                }
                return true;
            }
            // The share text is the app name, a newline and a store link made from the
            // rate_us_play_store prefix plus this package name. The same text is also used as the
            // subject.
            if (menuItem.getItemId() == R.id.action_share) {
                String storeLink = getString(R.string.rate_us_play_store) + getPackageName();
                String shareText = getString(R.string.app_name) + "\n" + storeLink;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                intent.putExtra("android.intent.extra.SUBJECT", shareText);
                startActivity(Intent.createChooser(intent, getString(R.string.prompt_share)));
                return true;
            }
            if (menuItem.getItemId() == R.id.action_rate_us) {
                AppLinks.openPlayStoreListing(this);
                return true;
            }
            // More-apps opens the URI held in the more_apps_play_store string with a view intent.
            if (menuItem.getItemId() == R.id.action_more_apps) {
                String string = getString(R.string.more_apps_play_store);
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(string));
                startActivity(intent2);
                return true;
            }
            if (menuItem.getItemId() == R.id.action_contact_us) {
                AppLinks.sendSupportEmail(this);
                return true;
            }
            if (menuItem.getItemId() == R.id.action_privacy_policy) {
                AppLinks.openPrivacyPolicy(this);
                return true;
            }
            if (menuItem.getItemId() == R.id.action_language) {
                ActivityHelper.changeLanguage(this);
                return true;
            }
            // Exit finishes only this activity.
            if (menuItem.getItemId() == R.id.action_exit) {
                finish();
                return true;
            }
        }
        // Items not matched above are left to the superclass's handling.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public final void onPause() {
        // Lifecycle events reach the ad controller only once the AdManager and its controller
        // exist; onResume, onStart and onStop follow the same pattern.
        super.onPause();
        AdManager adManager = this.adManager;
        if (adManager != null) {
            AdController adController = adManager.controller;
            if (adController != null) {
                adController.onPause();
            }
        }
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        AdManager adManager = this.adManager;
        if (adManager != null) {
            AdController adController = adManager.controller;
            if (adController != null) {
                adController.onResume();
            }
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public final void onStart() {
        super.onStart();
        AdManager adManager = this.adManager;
        if (adManager != null) {
            AdController adController = adManager.controller;
            if (adController != null) {
                adController.onStart();
            }
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public final void onStop() {
        super.onStop();
        AdManager adManager = this.adManager;
        if (adManager != null) {
            AdController adController = adManager.controller;
            if (adController != null) {
                adController.onStop();
            }
        }
    }
}
