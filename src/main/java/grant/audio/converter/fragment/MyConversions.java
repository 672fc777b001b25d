/*
 * Shows the conversion screen: a queue card with entries loaded from ConversionQueue, a request
 * bar, and items loaded by background tasks that receive this fragment and a main-thread Handler.
 * loadItems and scanFiles each start a one-off worker thread and share the isLoading flag, so
 * neither starts while the flag is set. refreshQueue and onCreateView show the queue size and hide
 * the menu options once entries exist. The receiver is registered in onResume and unregistered in
 * onPause. updateRequestBar re-checks the FFmpegKit session state and then reloads the queue.
 */
package grant.audio.converter.fragment;

import listeners.CancelClickListener;

import app.adapters.ConversionsAdapter;
import app.adapters.ConvertedFilesAdapter;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DocumentTask;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import app.ui.ConversionsLoader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import debug.Debug;

import grant.audio.converter.R;

import app.audio.handlers.DelayedHideListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import billing.AppHelper;

import app.model.ConversionItem;

import queue.ConversionQueue;

import app.ui.AudioEntry;
import app.ui.RequestReceiver;

import state.AppContext;

public class MyConversions extends Fragment {

    public View rootView;

    public AppHelper fileScanner = null;

    public ArrayList<ConversionItem> scannedItems = new ArrayList<>();

    public RecyclerView recyclerView = null;

    public RecyclerView requestList = null;

    public static final int DEFAULT_VALUE = 0;

    public ConversionsAdapter queueAdapter = null;

    public ConvertedFilesAdapter convertedFilesAdapter = null;

    public long lastSessionId = -1L;

    /**
     * Set by loadItems and scanFiles before their task starts; while it is true, both return
     * without starting another task.
     */
    public boolean isLoading = false;

    /**
     * The same instance is registered in onResume and unregistered in onPause.
     */
    public final RequestReceiver receiver = new RequestReceiver(this, 1);

    public MyConversions() {
        // Required empty public constructor
    }

    /**
     * Keeps the first item for each path and preserves order: paths a, b, a give the first a and
     * then b. Items with a null path are kept once, like any other path.
     */
    public static ArrayList<ConversionItem> removeDuplicates(ArrayList<ConversionItem> items) {

        ArrayList<ConversionItem> distinct = new ArrayList<>();
        ArrayList<String> results = new ArrayList<>();

        // filter by path
        for (int i = 0; i < items.size(); i++) {
            ConversionItem next = items.get(i);

            if (!results.contains(next.path)) {
                distinct.add(next);
                results.add(next.path);
            }
        }

        return distinct;
    }

    public void updateRequestBar() {

        // The bar shows only while the newest session is not the newest completed one, i.e. a
        // conversion is still running. With no session at all it is hidden.
        if (FFmpegKitConfig.getLastSession() != null) {
            // Session ids are compared rather than objects, so the same session returned by both
            // calls counts as completed.
            if (FFmpegKitConfig.getLastCompletedSession() == null || FFmpegKitConfig.getLastSession().getSessionId() != FFmpegKitConfig.getLastCompletedSession().getSessionId()) {
                ((LinearLayout) rootView.findViewById(R.id.request_bar)).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.list_info)).setVisibility(View.GONE);
            } else {
                ((LinearLayout) rootView.findViewById(R.id.request_bar)).setVisibility(View.GONE);
            }
        } else {
            ((LinearLayout) rootView.findViewById(R.id.request_bar)).setVisibility(View.GONE);
        }

        if (rootView != null) {
            refreshQueue();
        }
    }

    /**
     * Shows the progress views and starts one ConversionsLoader. The delay argument is passed
     * through unchanged, and onResume passes -1.
     */
    public void loadItems(int delay) {

        if (isLoading) {
            // already started;
            return;
        }

        isLoading = true;

        // show progress
        ((ProgressBar)rootView.findViewById(R.id.loading)).setVisibility(View.VISIBLE);
        ((TextView)rootView.findViewById(R.id.progress_info)).setVisibility(View.VISIBLE);

        // A new single-thread executor per call, which reads the recorded files and then ends.
        // The main-looper handler is passed along so results can be posted back to the UI thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new ConversionsLoader(this, handler, delay, 2));
        // shutdown lets the queued task run to its end and then frees the thread; the executor
        // accepts no further tasks.
        executor.shutdown();
    }

    /**
     * Works like loadItems, but shows no progress views and runs a DocumentTask instead.
     */
    public void scanFiles() {

        if (isLoading) {
            // already started;
            return;
        }

        isLoading = true;

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new DocumentTask(this, handler, 15));
        executor.shutdown();
    }

    /**
     * Reads the queue again on each call and gives the new list to the adapter before notifying
     * it, so the adapter shows the current queue.
     */
    public void refreshQueue() {

        ArrayList<AudioEntry> queue = ConversionQueue.loadQueue(AppContext.getInstance().activity);

        if (queueAdapter != null) {
            queueAdapter.items = queue;
            queueAdapter.notifyDataSetChanged();
        }

        // With 3 entries the label reads the queue string followed by [ 3 ]. Once entries exist
        // the menu options are hidden, and this method does not show them again when the queue
        // empties.
        if (queue.size() <= 0) {
            // hide queue card
            ((CardView)rootView.findViewById(R.id.batch_holder)).setVisibility(View.GONE);
        } else {
            ((LinearLayout)rootView.findViewById(R.id.menu_options)).setVisibility(View.GONE);
            ((CardView)rootView.findViewById(R.id.batch_holder)).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.queue_info)).setText(
                    AppContext.getInstance().activity.getString(R.string.queue) +
                            " [ " + queue.size() + " ]");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {

        rootView = inflater.inflate(R.layout.fragment_conversions, container, false);
        fileScanner = new AppHelper((Context) AppContext.getInstance().activity);

        Debug.getInstance();

        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getInstance().activity));
        recyclerView.setHasFixedSize(true);

        requestList = rootView.findViewById(R.id.request_list);
        requestList.setLayoutManager(new LinearLayoutManager(AppContext.getInstance().activity));
        requestList.setHasFixedSize(true);

        DisplayMetrics metrics = new DisplayMetrics();
        AppContext.getInstance().activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The request list gets a fifth of the screen height. Multiplying before dividing keeps
        // precision: 1999 px gives 399 px, whereas dividing first would give 19 * 20 = 380.
        int queueHeight = (20 * metrics.heightPixels) / 100;

        requestList.getLayoutParams().height = queueHeight;

        // The queue is read here to build the adapter, and updateRequestBar below reads it again
        // through refreshQueue.
        ArrayList<AudioEntry> queue = ConversionQueue.loadQueue(AppContext.getInstance().activity);

        queueAdapter = new ConversionsAdapter(this, queue);
        requestList.setAdapter(queueAdapter);

        if (queue.size() <= 0) {
            // hide queue card
            ((CardView)rootView.findViewById(R.id.batch_holder)).setVisibility(View.GONE);
        } else {
            ((LinearLayout)rootView.findViewById(R.id.menu_options)).setVisibility(View.GONE);
            ((CardView)rootView.findViewById(R.id.batch_holder)).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.queue_info)).setText(
                    AppContext.getInstance().activity.getString(R.string.queue) +
                            " [ " + queue.size() + " ]");
        }

        ImageView cancelButton = rootView.findViewById(R.id.cancel_request);

        cancelButton.setOnClickListener(new CancelClickListener(this, 1));

        ((TextView)rootView.findViewById(R.id.remove_ads)).setOnClickListener(
                new DelayedHideListener(this, 0));

        ((TextView)rootView.findViewById(R.id.language)).setOnClickListener(
                new DelayedHideListener(this, 1));

        ((TextView)rootView.findViewById(R.id.privacy_policy)).setOnClickListener(
                new DelayedHideListener(this, 2));

        ((TextView)rootView.findViewById(R.id.contact_us)).setOnClickListener(
                new DelayedHideListener(this, 3));

        // Must come after rootView is set, since it reads the request bar, list_info and queue
        // views from it.
        updateRequestBar();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for instance when onResume found no activity. The exception is caught and printed so
        // pausing continues.
        try {
            // unregister broadcast receiver
            AppContext.getInstance().activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, before the activity check; while a load is still marked running,
        // this returns at once.
        loadItems(-1);

        if (AppContext.getInstance().activity != null) {

            AppContext.getInstance().activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            // register receiver for conversion updates within the app
            AppContext.getInstance().activity.registerReceiver(
                    receiver, new IntentFilter("audio.request.broadcast"), Context.RECEIVER_NOT_EXPORTED);

            if (AppContext.getInstance().activity.getSupportActionBar() != null) {
                // tint action bar
                ColorDrawable color_drawable = new ColorDrawable(ContextCompat.getColor(AppContext.getInstance().activity, R.color.colorPrimary));
                AppContext.getInstance().activity.getSupportActionBar().setBackgroundDrawable(color_drawable);
            }
        }
    }
}
