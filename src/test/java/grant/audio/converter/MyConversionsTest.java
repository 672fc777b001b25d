/*
 * Robolectric tests of the My conversions tab. Past outputs are inserted straight into the
 * recordings database, either as document URIs or as plain paths, and the tab is then opened on a
 * new activity. The list and its options dialog (rename, delete), the waiting-queue card and the
 * running conversion's progress bar are driven through their dialogs and checked against the disk,
 * the database and the toasts. device() gives each test a fresh FilesProvider root, so document
 * URIs built with FilesProvider.document resolve to real files. rows() is where each test waits
 * for the asynchronously filled list.
 */
package grant.audio.converter;

import static grant.audio.converter.AppTestSupport.app;
import static grant.audio.converter.AppTestSupport.choose;
import static grant.audio.converter.AppTestSupport.click;
import static grant.audio.converter.AppTestSupport.dialog;
import static grant.audio.converter.AppTestSupport.start;
import static grant.audio.converter.AppTestSupport.tab;
import static grant.audio.converter.AppTestSupport.tone;
import static grant.audio.converter.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.RecordingsDbHelper;
import app.model.ConversionItem;
import app.ui.AudioEntry;
import billing.AppHelper;
import grant.audio.converter.engine.RequestService;
import queue.ConversionQueue;

@RunWith(RobolectricTestRunner.class)
public class MyConversionsTest {
    private File root;

    /**
     * Runs before each test, so the provider's static lists, latch and root start out new.
     */
    @Before
    public void device() throws Exception {
        root = FilesProvider.install();
    }

    /**
     * Writes a row into the media table with only the path column set.
     */
    static void record(String path) {
        ContentValues values = new ContentValues();
        values.put("media_file_path", path);
        new RecordingsDbHelper(app()).getWritableDatabase().insert("media", null, values);
    }

    /**
     * Reads the paths back through AppHelper.getAllMedia, in the order it returns them.
     */
    static List<String> recorded() {
        List<String> paths = new ArrayList<>();
        for (ConversionItem item : new AppHelper(app()).getAllMedia()) {
            paths.add(item.path);
        }
        return paths;
    }

    static MainActivity openConversions() {
        MainActivity activity = start();
        tab(activity, R.id.my_conversions);
        return activity;
    }

    static RecyclerView rows(MainActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.list);
        // The adapter holds one more item than there are file rows, so "count rows" means count +
        // 1 items. For a non-empty list, the first row's name must also be filled in, since
        // binding can lag behind the item count.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count + 1
                && (count == 0 || !text(list.getChildAt(0), R.id.file_name).isEmpty()));
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void convertedFilesAreListedAndGoneOnesDropped() throws Exception {
        File mp3 = tone(new File(root, "out"), "song.mp3", 1);
        record(FilesProvider.document(mp3).toString());
        // A recorded document with no file on disk; the provider returns no row for it, and the
        // list drops it, which is why only one row is expected.
        record(FilesProvider.document(new File(root, "out/gone.mp3")).toString());
        MainActivity activity = openConversions();
        RecyclerView list = rows(activity, 1);
        assertEquals("song.mp3", text(list.getChildAt(0), R.id.file_name));
        assertEquals("MP3", text(list.getChildAt(0), R.id.extension));
        // With rows present, the empty-state info, its options and the loading view are all
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.list_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_options).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        // Clearing the table and opening a new activity gives the empty state, where the info and
        // options become visible.
        new RecordingsDbHelper(app()).getWritableDatabase().delete("media", null, null);
        MainActivity empty = openConversions();
        rows(empty, 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.list_info).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.menu_options).getVisibility());
    }

    @Test
    public void renameChecksTheNameThenRenamesTheDocumentAndItsRow() throws Exception {
        File mp3 = tone(new File(root, "out"), "song.mp3", 1);
        record(FilesProvider.document(mp3).toString());
        MainActivity activity = openConversions();
        click(rows(activity, 1).getChildAt(0).findViewById(R.id.options));
        // Choice 2 in the options dialog opens rename; the delete tests use choice 3.
        choose(dialog(), 2);
        AlertDialog rename = dialog();
        EditText input = findEdit(rename.getWindow().getDecorView());
        // The field starts with the name without its extension.
        assertEquals("song", input.getText().toString());
        // An empty name is refused with a toast, and the rename dialog comes back as a new,
        // showing instance.
        input.setText("");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        AlertDialog again = dialog();
        assertTrue(again != rename && again.isShowing());
        findEdit(again.getWindow().getDecorView()).setText("my song");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The rename goes through the document provider, so the file on disk moves and the stored
        // row holds only the new document URI.
        assertTrue(new File(root, "out/my song.mp3").exists());
        assertFalse(mp3.exists());
        assertEquals(Arrays.asList(FilesProvider.document(new File(root, "out/my song.mp3")).toString()), recorded());
        // The list row is refreshed asynchronously, hence the polling.
        waitFor("the renamed row", () -> "my song.mp3".equals(text(((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0), R.id.file_name)));
    }

    /**
     * Depth-first search of the view tree; returns the first EditText found, or null if there is
     * none.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deleteAsksThenRemovesTheDocumentAndItsRow() throws Exception {
        File mp3 = tone(new File(root, "out"), "song.mp3", 1);
        record(FilesProvider.document(mp3).toString());
        MainActivity activity = openConversions();
        click(rows(activity, 1).getChildAt(0).findViewById(R.id.options));
        choose(dialog(), 3);
        AlertDialog confirm = dialog();
        // The confirmation names the file in doubled single quotes.
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString()
                .contains("Delete ''song.mp3'' ?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion finishes in the background; the test waits for the database row to go before
        // checking the file and the toast.
        waitFor("the deletion", () -> recorded().isEmpty());
        assertFalse(mp3.exists());
        assertEquals("''song.mp3'' deleted", ShadowToast.getTextOfLatestToast());
        rows(activity, 0);
    }

    @Test
    public void belowAndroid10RowsShowTheirFolderAndRenameKeepsTheExtension() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to run on API 28, where rows hold absolute paths; the finally block restores
        // the real level so other tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            File wav = tone(new File(root, "out"), "take.wav", 1);
            record(wav.getAbsolutePath());
            MainActivity activity = openConversions();
            View row = rows(activity, 1).getChildAt(0);
            // The folder line is the parent path with a trailing slash.
            assertEquals(new File(root, "out").getAbsolutePath() + "/", text(row, R.id.file_path));
            assertEquals("WAV", text(row, R.id.extension));
            click(row.findViewById(R.id.options));
            choose(dialog(), 2);
            AlertDialog rename = dialog();
            // The surrounding spaces are trimmed and the old extension is kept, giving "take
            // two.wav".
            findEdit(rename.getWindow().getDecorView()).setText(" take two ");
            rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();
            File renamed = new File(root, "out/take two.wav");
            assertTrue(renamed.exists());
            // The stored row is rewritten to the new absolute path.
            assertEquals(Arrays.asList(renamed.getAbsolutePath()), recorded());

            click(rows(activity, 1).getChildAt(0).findViewById(R.id.options));
            choose(dialog(), 3);
            // Delete is confirmed straight away, and the file and the row both go.
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();
            assertFalse(renamed.exists());
            assertTrue(recorded().isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void theQueueCardListsWaitingEntriesTellsAboutThemAndRemovesOne() throws Exception {
        // Both entries get document URIs of the same files as their paths.
        AudioEntry first = ConversionServiceTest.entry(tone(root, "a.wav", 1), "", root, 1, 1);
        first.path = FilesProvider.document(new File(root, "a.wav")).toString();
        AudioEntry second = ConversionServiceTest.entry(tone(root, "b.wav", 1), "", root, 13, 1);
        second.path = FilesProvider.document(new File(root, "b.wav")).toString();
        // The queue is saved before the tab opens, so the card is filled from storage on start.
        ConversionQueue.saveQueue(app(), new ArrayList<>(Arrays.asList(first, second)));
        MainActivity activity = openConversions();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.batch_holder).getVisibility());
        // The card's counter shows the number of waiting entries.
        assertEquals("Queue [ 2 ]", text(activity.findViewById(R.id.batch_holder), R.id.queue_info));
        RecyclerView queue = activity.findViewById(R.id.request_list);
        // Queue rows are numbered from 1 in saved order, with two spaces after the number.
        waitFor("the queue rows", () -> queue.getChildCount() > 1 && "2.  b.wav".equals(text(queue.getChildAt(1), R.id.file_name)));
        assertEquals("1.  a.wav", text(queue.getChildAt(0), R.id.file_name));

        click(queue.getChildAt(1).findViewById(R.id.info));
        String info = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        // The second entry's info names the file, the action and the target format.
        assertTrue(info, info.contains("b.wav") && info.contains("CONVERT") && info.contains("OGG"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Confirming delete on the first row removes it from the saved queue and drops the counter
        // to 1.
        click(queue.getChildAt(0).findViewById(R.id.delete));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        ArrayList<AudioEntry> left = ConversionQueue.loadQueue(app());
        assertEquals(1, left.size());
        assertEquals(second.path, left.get(0).path);
        assertEquals("Queue [ 1 ]", text(activity.findViewById(R.id.batch_holder), R.id.queue_info));
    }

    @Test
    public void theRunningConversionShowsItsProgressAndCanBeCancelled() throws Exception {
        File out = new File(root, "out");
        out.mkdirs();
        // A 900-second tone keeps the conversion running long enough to see progress and cancel;
        // the progress text later shows it as 00:15:00.
        AudioEntry slow = ConversionServiceTest.entry(tone(root, "long.wav", 900), "slow", out, 14, 1);
        slow.path = FilesProvider.document(new File(root, "long.wav")).toString();
        // Output goes to a tree URI, the form the folder picker hands out.
        slow.directory = FilesProvider.tree(out).toString();
        MainActivity activity = openConversions();
        // The queue is saved after the activity is up, and the service is then started by hand to
        // run it.
        ConversionQueue.saveQueue(app(), new ArrayList<>(Arrays.asList(slow)));
        ServiceController<RequestService> service = Robolectric.buildService(RequestService.class).create().startCommand(0, 1);
        // Only the app itself may cancel: the cancel receiver is not exported.
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream().anyMatch(registered ->
                registered.broadcastReceiver == service.get().cancelReceiver
                        && (registered.flags & android.content.Context.RECEIVER_NOT_EXPORTED) != 0));
        // The progress text starts with the output name, the 00:15:00 length and the action.
        waitFor("the progress line", () -> activity.findViewById(R.id.request_bar).getVisibility() == View.VISIBLE
                && text(activity.findViewById(R.id.request_bar), R.id.request_info).startsWith("slow.opus\n00:15:00\nCONVERT ("));
        click(activity.findViewById(R.id.cancel_request));
        // Cancelling makes the service stop itself.
        waitFor("the cancelled queue", () -> shadowOf(service.get()).isStoppedBySelf());
        waitFor("the bar to go", () -> activity.findViewById(R.id.request_bar).getVisibility() == View.GONE);
        // A cancelled conversion leaves neither a record nor an output file.
        assertTrue(recorded().isEmpty());
        assertFalse(new File(out, "slow.opus").exists());
    }
}
