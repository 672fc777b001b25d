package grant.audio.converter;

import static grant.audio.converter.AppTestSupport.app;
import static grant.audio.converter.AppTestSupport.choose;
import static grant.audio.converter.AppTestSupport.click;
import static grant.audio.converter.AppTestSupport.dialog;
import static grant.audio.converter.AppTestSupport.installPicker;
import static grant.audio.converter.AppTestSupport.shown;
import static grant.audio.converter.AppTestSupport.start;
import static grant.audio.converter.AppTestSupport.tone;
import static grant.audio.converter.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.AudioEntry;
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
        folder = FilesProvider.install();
    }

    private static void pick(MainActivity activity, Uri... uris) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        result.setClipData(clip);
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
        choose(dialog(), 0);
        pick(activity, song, notes);
        waitFor("the picked song", () -> AppState.getInstance().selectedFiles.size() == 1);
        assertEquals(song.toString(), AppState.getInstance().selectedFiles.get(0));
        assertEquals("Please select an audio file.", ShadowToast.getTextOfLatestToast());

        RecyclerView list = activity.findViewById(R.id.list);
        waitFor("the row's name", () -> list.getChildCount() > 0
                && "song.mp3".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.file_name)).getText()));
        assertTrue(((AudioConverter) shown(activity)).rootView.findViewById(R.id.list_info).getVisibility() != android.view.View.VISIBLE);
    }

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
        assertEquals(View.GONE, settings.findViewById(R.id.edit).getVisibility());
        settings.findViewById(R.id.mp3).performClick();
        settings.findViewById(R.id.customization).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.extra_options).getVisibility());
        Spinner bitrate = settings.findViewById(R.id.bitrate);
        assertEquals("254 kb/s VBR", bitrate.getItemAtPosition(0));
        bitrate.setSelection(29);

        click(settings.findViewById(R.id.select_path));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(FilesProvider.tree(out))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        AppTestSupport.idle();
        assertEquals(".../out/", ((TextView) settings.findViewById(R.id.selected_picture_path)).getText().toString());

        click(settings.findViewById(R.id.convert));
        assertFalse(settings.isShowing());
        assertTrue(shown(activity) instanceof MyConversions);
        ArrayList<AudioEntry> queue = ConversionQueue.loadQueue(app());
        assertEquals(1, queue.size());
        AudioEntry entry = queue.get(0);
        assertEquals(Arrays.asList(song.toString(), "song", FilesProvider.tree(out).toString(), "128 kb/s CBR"),
                Arrays.asList(entry.path, entry.name, entry.directory, entry.bitrate));
        assertEquals(Arrays.asList(1, 5, 1), Arrays.asList(entry.format, entry.quality, entry.action));
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(RequestService.class.getName(), service.getComponent().getClassName());

        ServiceController<RequestService> running = Robolectric.buildService(RequestService.class, service).create().startCommand(0, 1);
        waitFor("the conversion", () -> shadowOf(running.get()).isStoppedBySelf());
        File mp3 = new File(out, "song.mp3");
        assertTrue(mp3.length() > 0);
        assertEquals(FilesProvider.document(mp3).getLastPathSegment(),
                Uri.parse(new AppHelper(app()).getAllMedia().get(0).path).getLastPathSegment());
    }
}
