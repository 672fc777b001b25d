package grant.audio.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import state.AdCounterState;
import state.AppState;

/**
 * What the tests share: the host's start of MainActivity with storage access granted, waiting for
 * the app's background work, and a short sound made with ffmpeg.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Clears what the app keeps for the whole process, as a new process would have it. */
    public static void resetProcessState() {
        AppState state = AppState.getInstance();
        state.selectedFiles.clear();
        state.selectedItems.clear();
        state.selectedIndices.clear();
        state.filePaths.clear();
        state.mediaItems.clear();
        state.groupedFiles.clear();
        state.groupKeys.clear();
        // FileProvider keeps the folders of the first app data directory it saw; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        AdCounterState counters = AdCounterState.getInstance();
        counters.sessionCounter = 0;
        counters.listCounter = 2;
        counters.converterCounter = 2;
        counters.audioCounter = 2;
        counters.myConversionsCounter = -1;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    public static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Starts MainActivity as the system does for this intent, with storage access granted. */
    public static MainActivity start(Intent intent) {
        resetProcessState();
        grantStorage();
        intent.setClass(app(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** An app that answers this intent, as the device has one. */
    public static void installHandler(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** A document picker app, as the device has one: it answers OPEN_DOCUMENT and OPEN_DOCUMENT_TREE. */
    public static void installPicker() {
        installHandler(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*"));
        installHandler(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("audio/*"));
        installHandler(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
    }

    /** An app that receives shared audio. */
    public static void installShareTarget() {
        ComponentName target = new ComponentName("com.example.share", "Receiver");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("audio/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    /** The newest dialog, after the main looper ran. */
    public static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an entry of a list dialog. */
    public static void choose(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with time passing, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void tab(MainActivity activity, int id) {
        activity.findViewById(R.id.nav_view).findViewById(id).performClick();
        idle();
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Clicks a view; the app's delayed click listeners then run after their 50 or 100 ms. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    }

    /** The action bar's menu, as onCreateOptionsMenu last made it. */
    public static Menu menu(MainActivity activity) {
        idle();
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    /**
     * Binds a new row of the list to item 0, whose provider lookups wait, then to item 1; once the
     * held lookups end, the row still shows the second file's name.
     */
    public static void rebindWhileTheFirstFileIsSlow(RecyclerView list, String slowName, String secondName) throws Exception {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        TextView name = row.itemView.findViewById(R.id.file_name);
        FilesProvider.slowName = slowName;
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        waitFor("the new file's name", () -> secondName.contentEquals(name.getText()));
        FilesProvider.slow.countDown();
        Thread.sleep(500);
        idle();
        assertEquals(secondName, name.getText().toString());
    }

    /** A short tone made by Debian's ffmpeg. */
    public static File tone(File folder, String name, double seconds) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        file.deleteOnExit();
        Process process = new ProcessBuilder("ffmpeg", "-y", "-hide_banner", "-loglevel", "error", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=" + seconds, file.getAbsolutePath()).redirectErrorStream(true).start();
        assertTrue("ffmpeg made the tone", process.waitFor() == 0 && file.length() > 0);
        return file;
    }
}
