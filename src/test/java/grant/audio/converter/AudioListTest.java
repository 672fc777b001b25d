/*
 * These Robolectric tests cover the Audio list tab. For Android 10 and up, the MediaStore that
 * FilesProvider serves is filled before each test with tones that ffmpeg makes: two .mp3 files in
 * Music/Rock, one in Music/Jazz and a .wav at the root. The tests check the scan, sort order,
 * caching, selection with its title count, folders, search, the row options and the conversion
 * settings. One test lowers SDK_INT to 28 so the app walks external storage instead, and another
 * refuses storage access through Dexter. Helpers open the tab and wait for the scan, copy the
 * adapter's items and read a row's shown name.
 */
package grant.audio.converter;

import static grant.audio.converter.AppTestSupport.app;
import static grant.audio.converter.AppTestSupport.choose;
import static grant.audio.converter.AppTestSupport.click;
import static grant.audio.converter.AppTestSupport.dialog;
import static grant.audio.converter.AppTestSupport.menu;
import static grant.audio.converter.AppTestSupport.shown;
import static grant.audio.converter.AppTestSupport.start;
import static grant.audio.converter.AppTestSupport.tab;
import static grant.audio.converter.AppTestSupport.tone;
import static grant.audio.converter.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.karumi.dexter.DexterActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.AudioFinderAdapter;
import grant.audio.converter.fragment.AudioFinder;
import state.AppState;

/**
 * The Audio list tab from Android 10 on: the device's MediaStore lists the files.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    /**
     * The MediaStore URIs of the three .mp3 tones, which tests compare against the adapter's items
     * and the selection.
     */
    private Uri rock;
    private Uri jazz;
    private Uri live;

    @Before
    public void mediaStore() throws Exception {
        // install gives the root folder the provider serves. add enters a file with its relative
        // path, and an empty path places it at the root.
        File root = FilesProvider.install();
        // The durations 1, 2 and 3 s give rock, jazz and live sizes in that rising order, which
        // the size sort test depends on.
        rock = FilesProvider.add(tone(new File(root, "Music/Rock"), "b rock.mp3", 1), "Music/Rock/");
        jazz = FilesProvider.add(tone(new File(root, "Music/Jazz"), "a jazz.mp3", 2), "Music/Jazz/");
        live = FilesProvider.add(tone(new File(root, "Music/Rock"), "c live.mp3", 3), "Music/Rock/");
        FilesProvider.add(tone(root, "other.wav", 1), "");
    }

    static MainActivity openList() {
        MainActivity activity = start();
        tab(activity, R.id.audio_list);
        RecyclerView list = activity.findViewById(R.id.list);
        // The scan finishes asynchronously, so the helper runs the looper until the adapter holds
        // more than one item and the folder keys are filled.
        waitFor("the scan", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && !AppState.getInstance().groupKeys.isEmpty());
        return activity;
    }

    static List<String> items(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        // The items are copied, so a later scan that changes the adapter's list does not change
        // what a test compares.
        return new ArrayList<String>(((AudioFinderAdapter) list.getAdapter()).items);
    }

    static String rowName(RecyclerView list, int position) {
        // getChildAt counts laid-out row views, so position is an index on screen, not an adapter
        // position.
        return ((TextView) list.getChildAt(position).findViewById(R.id.file_name)).getText().toString();
    }

    @Test
    public void theChosenFormatIsFoundSortedListedAndCached() {
        MainActivity activity = openList();
        // The default order is by name, descending: c live, b rock, a jazz.
        assertEquals(Arrays.asList(live.toString(), rock.toString(), jazz.toString()), items(activity));
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor("the rows", () -> list.getChildCount() > 2 && "c live.mp3".equals(rowName(list, 0)));
        assertEquals("a jazz.mp3", rowName(list, 2));
        // These short tones are small enough that their size is shown in KB.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.file_size)).getText().toString().endsWith("KB"));
        assertEquals(View.GONE, activity.findViewById(R.id.list_info).getVisibility());
        // The found .mp3 list is cached in preferences under the extension, with its count under
        // ".mp3_SIZE".
        assertEquals(3, app().getSharedPreferences(app().getPackageName(), 0).getInt(".mp3_SIZE", 0));
    }

    @Test
    public void aRowBoundToAnotherFileIsNotOverwrittenByTheOldOnesLateDetails() throws Exception {
        MainActivity activity = openList();
        // The lookups for live are held while the row is rebound to rock, and the late answer for
        // live must not replace rock's name.
        AppTestSupport.rebindWhileTheFirstFileIsSlow(activity.findViewById(R.id.list), "c live.mp3", "b rock.mp3");
    }

    @Test
    public void aiffListsBothItsNames() throws Exception {
        // These are added before openList, so the first scan can already find them.
        Uri aif = FilesProvider.add(tone(FilesProvider.root, "d.aif", 1), "");
        Uri aiff = FilesProvider.add(tone(FilesProvider.root, "e.aiff", 1), "");
        MainActivity activity = openList();
        ((android.widget.Spinner) activity.findViewById(R.id.select_audio_format)).setSelection(3);
        waitFor("both AIFF names", () -> items(activity).containsAll(Arrays.asList(aif.toString(), aiff.toString())));
    }

    @Test
    public void aFormatWithNoFilesSaysSo() {
        MainActivity activity = openList();
        ((android.widget.Spinner) activity.findViewById(R.id.select_audio_format)).setSelection(16);
        waitFor("the empty scan", () -> items(activity).isEmpty());
        TextView info = activity.findViewById(R.id.list_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(".wv files were not found on this device.", info.getText().toString());
    }

    @Test
    public void selectionCountsInTheTitleAndTheMenuSelectsAllOrCancels() {
        MainActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor("the rows", () -> list.getChildCount() > 2);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.is_checked)).setChecked(true);
        AppTestSupport.idle();
        assertEquals("1 selection", activity.getSupportActionBar().getTitle().toString());
        assertTrue(menu(activity).findItem(R.id.action_select_all).isVisible());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.is_checked)).setChecked(true);
        AppTestSupport.idle();
        assertEquals("2 selections", activity.getSupportActionBar().getTitle().toString());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.is_checked)).setChecked(false);
        // Row 0 is live, so unchecking it leaves only rock selected.
        assertEquals(Arrays.asList(rock.toString()), AppState.getInstance().selectedItems);

        // Select all takes every listed file, three here. Cancel then empties the selection and
        // restores the tab title.
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.action_select_all));
        assertEquals(3, AppState.getInstance().selectedItems.size());
        assertEquals("3 selections", activity.getSupportActionBar().getTitle().toString());
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.action_cancel));
        assertTrue(AppState.getInstance().selectedItems.isEmpty());
        assertEquals("Audio list", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aFileLeftSelectedKeepsItsOwnFormat() {
        MainActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.list);
        android.widget.Spinner formats = activity.findViewById(R.id.select_audio_format);
        waitFor("the rows", () -> list.getChildCount() > 2);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.is_checked)).setChecked(true);
        // Index 14 lists .wav files, which here is only other.wav.
        formats.setSelection(14);
        waitFor("the wav file", () -> items(activity).size() == 1 && list.getChildCount() > 0);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.is_checked)).setChecked(true);
        // Index 10 lists the .mp3 files again.
        formats.setSelection(10);
        waitFor("the mp3 files", () -> items(activity).size() == 3 && list.getChildCount() > 2);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.is_checked)).setChecked(false);
        // The wav file stays selected with its own index, 14. Unchecking live removes that file
        // together with its index, 10.
        assertEquals(Arrays.asList(14), AppState.getInstance().selectedIndices);
    }

    @Test
    public void foldersListTheirFilesAndSelectThemTogether() {
        MainActivity activity = openList();
        // The folder view takes the place of the file list.
        click(activity.findViewById(R.id.folder_list));
        RecyclerView folders = activity.findViewById(R.id.folder);
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        waitFor("the folders", () -> folders.getChildCount() > 2);
        // The first row gathers every file, and the folders follow sorted by name.
        assertEquals(Arrays.asList("All files", "Jazz", "Rock"), Arrays.asList(folderName(folders, 0), folderName(folders, 1), folderName(folders, 2)));
        assertEquals("3 items", ((TextView) folders.getChildAt(0).findViewById(R.id.directory_image_count)).getText().toString());
        // Row 2, Rock, holds the two Rock tones.
        assertEquals("2 items", ((TextView) folders.getChildAt(2).findViewById(R.id.directory_image_count)).getText().toString());

        ((CheckBox) folders.getChildAt(2).findViewById(R.id.is_checked)).setChecked(true);
        AppTestSupport.idle();
        assertEquals("2 selections", activity.getSupportActionBar().getTitle().toString());
        assertTrue(AppState.getInstance().selectedItems.containsAll(Arrays.asList(rock.toString(), live.toString())));

        // Opening a folder shows a toolbar with its name and lists its files in the same
        // RecyclerView, with the files already checked.
        click(folders.getChildAt(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_holder).getVisibility());
        assertEquals("Rock", ((TextView) activity.findViewById(R.id.directory_name)).getText().toString());
        waitFor("the folder's files", () -> folders.getChildCount() > 1 && !rowName(folders, 0).isEmpty());
        assertTrue(((CheckBox) folders.getChildAt(0).findViewById(R.id.is_checked)).isChecked());
        // Back hides the toolbar and returns to the folder list.
        click(activity.findViewById(R.id.back));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_holder).getVisibility());
        assertEquals("All files", folderName(folders, 0));
    }

    private static String folderName(RecyclerView folders, int position) {
        return ((TextView) folders.getChildAt(position).findViewById(R.id.directory_name)).getText().toString();
    }

    @Test
    public void searchFiltersByNameAndClosingBringsTheListBack() {
        MainActivity activity = openList();
        // The search view is usable only after its menu item has expanded.
        activity.searchMenuItem.expandActionView();
        // "rock" matches only b rock.mp3 by name. Clearing the query brings back all three files.
        activity.searchView.setQuery("rock", false);
        waitFor("the filtered list", () -> items(activity).equals(Arrays.asList(rock.toString())));
        activity.searchView.setQuery("", false);
        waitFor("the whole list", () -> items(activity).size() == 3);
    }

    @Test
    public void sortReordersByTheChosenKeyAndOrder() {
        MainActivity activity = openList();
        // The sort dialog opens with name and descending checked.
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.action_filter));
        AlertDialog sort = dialog();
        assertTrue(((android.widget.RadioButton) sort.findViewById(R.id.name)).isChecked());
        assertTrue(((android.widget.RadioButton) sort.findViewById(R.id.descend)).isChecked());
        sort.findViewById(R.id.size).performClick();
        sort.findViewById(R.id.ascend).performClick();
        sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Size ascending orders the tones by length, 1, 2 and 3 s: rock, jazz, live.
        waitFor("the sorted list", () -> items(activity).equals(Arrays.asList(rock.toString(), jazz.toString(), live.toString())));
        AudioFinder finder = (AudioFinder) shown(activity);
        // The fragment keeps this choice as key 3 and order 1.
        assertEquals(3, finder.sortKey);
        assertEquals(1, finder.sortOrder);
    }

    @Test
    public void aRowPlaysAndTellsItsDetails() {
        MainActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor("the rows", () -> list.getChildCount() > 2);
        // Row 2 is jazz. Option 0 starts the player with the URI under PATH and AUDIO under
        // MEDIA_TYPE.
        click(list.getChildAt(2).findViewById(R.id.options));
        choose(dialog(), 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(jazz.toString(), play.getStringExtra("PATH"));
        assertEquals("AUDIO", play.getStringExtra("MEDIA_TYPE"));

        click(list.getChildAt(2).findViewById(R.id.options));
        AlertDialog options = dialog();
        // Option 2 opens a details dialog only after the file has been read, so the test waits for
        // a different dialog. The 2 s tone reports "Duration: 2.0 s".
        choose(options, 2);
        waitFor("the details", () -> dialog() != options);
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("Duration: 2.0 s"));
    }

    @Test
    public void convertOpensTheSettingsForTheSelection() {
        MainActivity activity = openList();
        // With nothing selected, convert shows only a toast.
        click(activity.findViewById(R.id.convert_audio));
        assertEquals("Please select an audio file.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor("the rows", () -> list.getChildCount() > 2);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.is_checked)).setChecked(true);
        click(activity.findViewById(R.id.convert_audio));
        AlertDialog settings = dialog();
        // Selecting rock opens the settings dialog with the file name shown without its extension.
        assertEquals("b rock", ((TextView) settings.findViewById(R.id.file_name)).getText().toString());
    }

    @Test
    public void belowAndroid10TheStorageIsWalkedAndRowsShareThroughTheFileProvider() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Lowering SDK_INT makes the app walk the storage tree instead of asking MediaStore. The
        // finally block restores the value for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            File storage = Environment.getExternalStorageDirectory();
            File first = tone(new File(storage, "Music"), "a.mp3", 1);
            File second = tone(new File(storage, "Podcasts"), "b.mp3", 1);
            // This file under Pictures does not appear among the results below.
            tone(new File(storage, "Pictures"), "c.mp3", 1);
            MainActivity activity = openList();
            // The paths come in name-descending order, b before a, grouped as Music and Podcasts.
            assertEquals(Arrays.asList(second.getAbsolutePath(), first.getAbsolutePath()), items(activity));
            assertEquals(Arrays.asList("Music", "Podcasts"), AppState.getInstance().groupKeys);

            tone(new File(storage, "Music"), "d.mp3", 1);
            // Refresh rescans, which picks up the newly made d.mp3.
            activity.onOptionsItemSelected(menu(activity).findItem(R.id.action_refresh));
            waitFor("the refreshed list", () -> items(activity).size() == 3);

            // A receiver of shared audio must exist before the share option can start anything.
            AppTestSupport.installShareTarget();
            RecyclerView list = activity.findViewById(R.id.list);
            waitFor("the rows", () -> list.getChildCount() > 2);
            click(list.getChildAt(0).findViewById(R.id.options));
            // Option 1 shares the file. Below Android 10 it goes out as a content URI under the
            // app's FileProvider authority.
            choose(dialog(), 1);
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("grant.audio.converter.file.provider", stream.getAuthority());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void refusedStorageAccessIsToldAndNothingIsScanned() {
        AppTestSupport.resetProcessState();
        // Unlike start(), this grants no permissions, so Dexter has to ask.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first request comes from starting the activity and the second from opening the tab.
        // The test refuses both.
        refuse();
        tab(activity, R.id.audio_list);
        // A second of looper time lets the tab's delayed permission request run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        refuse();
        TextView info = activity.findViewById(R.id.list_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Audio Converter needs storage access to find audio files.", info.getText().toString());
        RecyclerView.Adapter list = ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        // When nothing was scanned, the adapter may never have been set.
        assertTrue(list == null || ((AudioFinderAdapter) list).items.isEmpty());
    }

    /** The user answers Dexter's permission request with no. */
    private static void refuse() {
        // Dexter asks through its own activity, so the request shows up as a started activity.
        Intent ask = shadowOf(app()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // The denial reaches Dexter's activity as the system's permission result would.
        dexter.onRequestPermissionsResult(42, new String[]{android.Manifest.permission.READ_MEDIA_AUDIO},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        AppTestSupport.idle();
    }
}
