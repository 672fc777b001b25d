/*
 * Drives MainActivity under Robolectric through picking, sharing, listing and converting audio
 * files. FilesProvider installs a temp folder and hands out document and tree URIs for files in
 * it. pick feeds picker results back through ShadowActivity in the form the system picker returns
 * them. Tests check AppState.getInstance().selectedFiles, the rows in the RecyclerView, toasts and
 * dialogs, and, for conversion, the entry stored by ConversionQueue and the started RequestService
 * intent, which one test then runs to get a real MP3. One test forces SDK 28 to cover the
 * file-system choosers used below Android 10.
 */
package grant.audio.converter;

import static grant.audio.converter.AppTestSupport.app;
import static grant.audio.converter.AppTestSupport.choose;
import static grant.audio.converter.AppTestSupport.click;
import static grant.audio.converter.AppTestSupport.dialog;
import static grant.audio.converter.AppTestSupport.installPicker;
import static grant.audio.converter.AppTestSupport.shown;
import static grant.audio.converter.AppTestSupport.start;
import static grant.audio.converter.AppTestSupport.tab;
import static grant.audio.converter.AppTestSupport.tone;
import static grant.audio.converter.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.net.Uri;
import android.widget.TextView;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.AudioEntry;
import filepicker.FileInfo;
import billing.AppHelper;
import grant.audio.converter.engine.RequestService;
import grant.audio.converter.fragment.MyConversions;
import queue.ConversionQueue;

import grant.audio.converter.fragment.AudioConverter;
import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    private File folder;

    @Before
    public void files() throws Exception {
        // A new folder for each test; the app reaches its files only through FilesProvider URIs.
        folder = FilesProvider.install();
    }

    /**
     * Answers the pending ACTION_OPEN_DOCUMENT request with every uri in one ClipData, the form a
     * multi-select result takes; uris must hold at least one element.
     */
    private static void pick(MainActivity activity, Uri... uris) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        Intent result = new Intent();
        // The first uri seeds the clip with an empty label, and the rest are appended as further
        // items.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        result.setClipData(clip);
        // receiveResult is matched on the request's own intent, so the result reaches the handler
        // that started that request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void pickedAudioJoinsTheListAndOtherFilesAreRefused() throws Exception {
        installPicker();
        MainActivity activity = start();
        Uri song = FilesProvider.document(tone(folder, "song.mp3", 1));
        File text = new File(folder, "notes.txt");
        Files.write(text.toPath(), "x".getBytes());
        Uri notes = FilesProvider.document(text);

        click(activity.findViewById(R.id.select_audio));
        // Choice 0 in the source dialog is expected to open the document picker that pick then
        // answers.
        choose(dialog(), 0);
        // notes.txt must be refused with a toast, while song.mp3 alone joins the selection.
        pick(activity, song, notes);
        waitFor("the picked song", () -> AppState.getInstance().selectedFiles.size() == 1);
        assertEquals(song.toString(), AppState.getInstance().selectedFiles.get(0));
        assertEquals("Please select an audio file.", ShadowToast.getTextOfLatestToast());

        RecyclerView list = activity.findViewById(R.id.list);
        waitFor("the row's name", () -> list.getChildCount() > 0
                && "song.mp3".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.file_name)).getText()));
        // The list_info placeholder is hidden once the list holds a row.
        assertTrue(((AudioConverter) shown(activity)).rootView.findViewById(R.id.list_info).getVisibility() != android.view.View.VISIBLE);

        // Back from another tab, the Converter's new list view shows the picked file again.
        tab(activity, R.id.audio_list);
        // Going back after switching tabs recreates the Converter's views, so the list is looked
        // up again instead of reusing the old reference.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle();
        RecyclerView again = activity.findViewById(R.id.list);
        waitFor("the row again", () -> again.getChildCount() > 0
                && "song.mp3".contentEquals(((TextView) again.getChildAt(0).findViewById(R.id.file_name)).getText()));
    }

    /**
     * Common setup: start, open the picker and return uris; it waits until every uri is accepted,
     * so passing a non-audio uri here would never finish.
     */
    private MainActivity startWith(Uri... uris) throws Exception {
        installPicker();
        MainActivity activity = start();
        click(activity.findViewById(R.id.select_audio));
        choose(dialog(), 0);
        pick(activity, uris);
        waitFor("the picked files", () -> AppState.getInstance().selectedFiles.size() == uris.length);
        return activity;
    }

    @Test
    public void convertQueuesOneEntryPerFileWithTheChosenSettingsAndTheServiceConvertsIt() throws Exception {
        Uri song = FilesProvider.document(tone(folder, "song.wav", 1));
        File out = new File(folder, "out");
        out.mkdirs();
        MainActivity activity = startWith(song);

        click(activity.findViewById(R.id.convert_audio));
        AlertDialog settings = dialog();
        assertEquals("song", ((TextView) settings.findViewById(R.id.file_name)).getText().toString());
        // With one file the name field is filled from the source name and the edit control is
        // hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.edit).getVisibility());
        settings.findViewById(R.id.mp3).performClick();
        settings.findViewById(R.id.customization).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.extra_options).getVisibility());
        Spinner bitrate = settings.findViewById(R.id.bitrate);
        // For MP3 with customization the bitrate spinner starts at 254 kb/s VBR; position 29 is
        // expected to be stored as 128 kb/s CBR.
        assertEquals("254 kb/s VBR", bitrate.getItemAtPosition(0));
        bitrate.setSelection(29);

        click(settings.findViewById(R.id.select_path));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // The tree URI comes back with read and write grant flags, as a real folder picker returns
        // it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(FilesProvider.tree(out))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        AppTestSupport.idle();
        // The chosen folder is shown shortened to its last segment after a leading ellipsis.
        assertEquals(".../out/", ((TextView) settings.findViewById(R.id.selected_picture_path)).getText().toString());

        click(settings.findViewById(R.id.convert));
        // Convert closes the dialog and switches to the MyConversions screen.
        assertFalse(settings.isShowing());
        assertTrue(shown(activity) instanceof MyConversions);
        ArrayList<AudioEntry> queue = ConversionQueue.loadQueue(app());
        assertEquals(1, queue.size());
        AudioEntry entry = queue.get(0);
        assertEquals(Arrays.asList(song.toString(), "song", FilesProvider.tree(out).toString(), "128 kb/s CBR"),
                Arrays.asList(entry.path, entry.name, entry.directory, entry.bitrate));
        // Format 1 is MP3 and quality 5 is customization, matching the choices made above.
        assertEquals(Arrays.asList(1, 5, 1), Arrays.asList(entry.format, entry.quality, entry.action));
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(RequestService.class.getName(), service.getComponent().getClassName());

        // The started intent is only recorded by the test framework, so the service is built from
        // that intent and started here.
        ServiceController<RequestService> running = Robolectric.buildService(RequestService.class, service).create().startCommand(0, 1);
        waitFor("the conversion", () -> shadowOf(running.get()).isStoppedBySelf());
        File mp3 = new File(out, "song.mp3");
        assertTrue(mp3.length() > 0);
        // Only the last path segments are compared, because the recorded path is a document URI
        // for the output.
        assertEquals(FilesProvider.document(mp3).getLastPathSegment(),
                Uri.parse(new AppHelper(app()).getAllMedia().get(0).path).getLastPathSegment());
    }

    @Test
    public void sharedAudioArrivesInTheListAndAnIntentWithNothingUsableFinishes() throws Exception {
        Uri song = FilesProvider.document(tone(folder, "shared.wav", 1));
        // ACTION_SEND carries the stream both as an extra and as ClipData.
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/wav").putExtra(Intent.EXTRA_STREAM, song);
        send.setClipData(ClipData.newRawUri("", song));
        MainActivity activity = start(send);
        waitFor("the shared file", () -> AppState.getInstance().selectedFiles.size() == 1);
        // The stored URI keeps the shared file's name and opens for reading through the content
        // resolver.
        Uri copy = Uri.parse(AppState.getInstance().selectedFiles.get(0));
        assertEquals("shared.wav", copy.getLastPathSegment());
        try (java.io.InputStream in = app().getContentResolver().openInputStream(copy)) {
            assertTrue(in.read() >= 0);
        }
        assertFalse(activity.isFinishing());

        Uri other = FilesProvider.document(tone(folder, "other.wav", 1));
        Intent multiple = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(song, other)));
        // ACTION_SEND_MULTIPLE gives only the extra list, with no ClipData, and the selection is
        // expected to hold two entries.
        start(multiple);
        waitFor("both shared files", () -> AppState.getInstance().selectedFiles.size() == 2);

        // A VIEW intent with no data gives nothing to add, so the activity finishes straight away.
        assertTrue(start(new Intent(Intent.ACTION_VIEW)).isFinishing());
    }

    @Test
    public void aRowBoundToAnotherFileIsNotOverwrittenByTheOldOnesLateDetails() throws Exception {
        MainActivity activity = startWith(FilesProvider.document(tone(folder, "slow.mp3", 1)),
                FilesProvider.document(tone(folder, "next.mp3", 1)));
        AppTestSupport.rebindWhileTheFirstFileIsSlow(activity.findViewById(R.id.list), "slow.mp3", "next.mp3");
    }

    @Test
    public void aRowIsRemovedOnlyFromTheListAndItsOptionsPlayAndTellDetails() throws Exception {
        File file = tone(folder, "song.wav", 2);
        MainActivity activity = startWith(FilesProvider.document(file));
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor("the row", () -> list.getChildCount() > 0);

        click(list.getChildAt(0).findViewById(R.id.options));
        AlertDialog options = dialog();
        // Choice 0 in the row's options starts MediaPlayerActivity with the file's URI in the PATH
        // extra.
        choose(options, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(FilesProvider.document(file).toString(), play.getStringExtra("PATH"));

        click(list.getChildAt(0).findViewById(R.id.options));
        // Choice 3 shows a details dialog later, so the wait is for a showing dialog other than
        // the options one.
        choose(dialog(), 3);
        waitFor("the details", () -> dialog() != options && dialog().isShowing());
        String details = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        // The whole details text is passed as the message, so a failure shows what was actually
        // listed.
        assertTrue(details, details.contains("File: song.wav") && details.contains("Duration: 2.0 s") && details.contains("Codec: pcm_s16le"));
        dialog().dismiss();

        // Tapping the row's image asks to remove it; confirming clears the selection but leaves
        // the file on disk, and the placeholder shows again.
        click(list.getChildAt(0).findViewById(R.id.file_image));
        AlertDialog confirm = dialog();
        assertEquals("Remove ''song.wav'' ?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(AppState.getInstance().selectedFiles.isEmpty());
        assertTrue(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_info).getVisibility());
    }

    @Test
    public void convertAsksForSomethingToConvertThenForNotificationsThenSettings() throws Exception {
        MainActivity activity = start();
        // With nothing selected, Convert only shows a toast and opens no dialog.
        click(activity.findViewById(R.id.convert_audio));
        assertEquals("Please select an audio file.", ShadowToast.getTextOfLatestToast());

        activity = startWith(FilesProvider.document(tone(folder, "a.wav", 1)), FilesProvider.document(tone(folder, "b.wav", 1)));
        // With notification permission denied, Convert first shows a Notifications dialog; its
        // negative button still goes on to the settings.
        shadowOf(app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        click(activity.findViewById(R.id.convert_audio));
        AlertDialog ask = dialog();
        assertEquals("Notifications", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();

        AlertDialog settings = dialog();
        // With several files, a count replaces the name field and the edit control is shown.
        assertEquals("2 selections", ((TextView) settings.findViewById(R.id.file_name_display)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.file_name).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.edit).getVisibility());
        click(settings.findViewById(R.id.cancel));
        assertFalse(settings.isShowing());
    }

    @Test
    public void formatsPickTheirQualitiesAndOptions() throws Exception {
        MainActivity activity = startWith(FilesProvider.document(tone(folder, "a.wav", 1)));
        click(activity.findViewById(R.id.convert_audio));
        AlertDialog settings = dialog();
        // Same quality is checked by default.
        RadioButton same = settings.findViewById(R.id.same_quality);
        assertTrue(same.isChecked());
        // AMR hides the same-quality choice, switches to low quality and offers a single
        // frequency.
        settings.findViewById(R.id.amr_nb).performClick();
        assertEquals(View.GONE, same.getVisibility());
        assertTrue(((RadioButton) settings.findViewById(R.id.low_quality)).isChecked());
        assertFalse(((RadioButton) settings.findViewById(R.id.aac)).isChecked());
        assertEquals(1, ((Spinner) settings.findViewById(R.id.frequency)).getCount());
        // FLAC brings the same-quality choice back, relabels bitrate as bit depth and offers 8
        // channel choices.
        settings.findViewById(R.id.flac).performClick();
        assertEquals(View.VISIBLE, same.getVisibility());
        assertFalse(((RadioButton) settings.findViewById(R.id.amr_nb)).isChecked());
        assertEquals("Bit depth", ((TextView) settings.findViewById(R.id.bitrate_text)).getText().toString());
        assertEquals(8, ((Spinner) settings.findViewById(R.id.channel)).getCount());
        // Opus labels the bitrate per channel, and the gp format again hides same quality.
        settings.findViewById(R.id.opus).performClick();
        assertEquals("Bitrate (kbps/per channel)", ((TextView) settings.findViewById(R.id.bitrate_text)).getText().toString());
        settings.findViewById(R.id.gp).performClick();
        assertEquals(View.GONE, same.getVisibility());
    }

    @Test
    public void aSingleNameMustBeGivenAndValid() throws Exception {
        File out = new File(folder, "out");
        out.mkdirs();
        MainActivity activity = startWith(FilesProvider.document(tone(folder, "a.wav", 1)));
        click(activity.findViewById(R.id.convert_audio));
        AlertDialog settings = dialog();
        click(settings.findViewById(R.id.select_path));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FilesProvider.tree(out)));
        TextView name = settings.findViewById(R.id.file_name);
        // An empty name is refused with its own toast before any validity check.
        name.setText("");
        click(settings.findViewById(R.id.convert));
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        // A name with a non-ASCII letter is refused, and nothing is queued after either refusal.
        name.setText("caf\u00e9");
        click(settings.findViewById(R.id.convert));
        assertEquals("Please enter a valid name.", ShadowToast.getTextOfLatestToast());
        assertTrue(ConversionQueue.loadQueue(app()).isEmpty());
        // Spaces and parentheses are accepted, and the name is queued unchanged.
        name.setText("my song (1)");
        click(settings.findViewById(R.id.convert));
        assertEquals("my song (1)", ConversionQueue.loadQueue(app()).get(0).name);
    }

    @Test
    public void audioIsKnownByTypeOrExtension() {
        MainActivity activity = start();
        AudioConverter converter = (AudioConverter) shown(activity);
        for (String name : new String[]{"/m/a.MP3", "/m/b.flac", "/m/c.wv", "/m/d.opus", "file:///m/e.m4a"}) {
            assertTrue(name, converter.addFile(name));
        }
        // Other extensions, and a name with no extension, are refused.
        for (String name : new String[]{"/m/a.txt", "/m/b.jpg", "/m/noextension"}) {
            assertFalse(name, converter.addFile(name));
        }
        assertEquals("/m/e.m4a", AppState.getInstance().selectedFiles.get(4));
    }

    @Test
    public void belowAndroid10FilesAndTheOutputFolderArePickedFromTheFileSystem() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK 28 selects the file-system choosers; finally puts back the original value even if an
        // assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            File storage = Environment.getExternalStorageDirectory();
            File first = tone(storage, "first.mp3", 1);
            File second = tone(storage, "second.wav", 1);
            // FileInfo.path must exist, since it is the default output folder the settings dialog
            // shows.
            new File(FileInfo.path).mkdirs();
            MainActivity activity = start();
            click(activity.findViewById(R.id.select_audio));
            choose(dialog(), 0);
            android.app.AlertDialog chooser = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ListView entries = chooser.getListView();
            for (File file : new File[]{first, second}) {
                int position = positionOf(entries, file.getName());
                // Each file is selected by long-clicking its row, found by name rather than by a
                // fixed position.
                entries.getOnItemLongClickListener().onItemLongClick(entries, null, position, position);
            }
            // The chooser's negative button is what hands the long-clicked files over; they arrive
            // in reverse order of selection.
            chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppTestSupport.idle();
            assertEquals(Arrays.asList(second.getAbsolutePath(), first.getAbsolutePath()), AppState.getInstance().selectedFiles);

            click(activity.findViewById(R.id.convert_audio));
            AlertDialog settings = dialog();
            assertEquals(FileInfo.path, ((TextView) settings.findViewById(R.id.selected_picture_path)).getText().toString());
            click(settings.findViewById(R.id.select_path));
            android.app.AlertDialog folders = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The folder chooser's positive button takes the folder it opens on, the storage root,
            // which is also saved under CACHE_SELECTED_STORAGE_URI.
            folders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();
            assertEquals(storage.getAbsolutePath(), ((TextView) settings.findViewById(R.id.selected_picture_path)).getText().toString());
            assertEquals(storage.getAbsolutePath(), app().getSharedPreferences(app().getPackageName(), 0)
                    .getString("CACHE_SELECTED_STORAGE_URI", null));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Linear search over the adapter by each item's toString; a missing name fails the test with
     * the name in the message.
     */
    private static int positionOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
