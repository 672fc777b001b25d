/*
 * Runs RequestService under Robolectric with SDK_INT forced to 28, so queued entries carry plain
 * file paths and the real ffmpeg writes the outputs, which ffprobe on the test machine then
 * inspects. Conversion tests follow one pattern: save a queue through ConversionQueue, start the
 * service, and wait until it stops itself. They then check the output files, the paths recorded
 * through AppHelper, the emptied queue and the DONE broadcasts. Other tests call
 * HandlerTask.command directly to check the ffmpeg arguments built from format and quality, feed
 * StatisticsCallback fixed times to check the progress share, and round-trip a queue through
 * preferences.
 */
package grant.audio.converter;

import static grant.audio.converter.AppTestSupport.app;
import static grant.audio.converter.AppTestSupport.tone;
import static grant.audio.converter.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.arthenica.ffmpegkit.Statistics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.ConversionItem;
import app.ui.AudioEntry;
import billing.AppHelper;
import app.util.HandlerTask;
import grant.audio.converter.engine.RequestService;
import queue.ConversionQueue;
import ui.StatisticsCallback;

/**
 * RequestService on queued entries, with paths (below Android 10): the real ffmpeg writes the
 * output files.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversionServiceTest {
    /**
     * SDK level from before the test, put back in restore so the forced value does not carry over
     * into later tests in the same run.
     */
    private int sdk;
    private File folder;

    @Before
    public void pathMode() throws Exception {
        sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so setting it to 28 makes the app code take the
        // below-Android-10 branch that uses file paths.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // A new temp folder for each test holds both sources and outputs, so any name clash comes
        // only from files this test created.
        folder = Files.createTempDirectory("converted").toFile();
    }

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Builds one queue entry with action fixed at 1; an empty name makes the output take the
     * source's base name, as tone.wav becoming tone.ogg below shows.
     */
    static AudioEntry entry(File source, String name, File folder, int format, int quality) {
        AudioEntry entry = new AudioEntry();
        entry.path = source.getAbsolutePath();
        entry.name = name;
        entry.directory = folder.getAbsolutePath();
        entry.format = format;
        entry.quality = quality;
        entry.action = 1;
        return entry;
    }

    /**
     * The queue must be saved before the service is created, because the service reads its work
     * from the stored queue and not from the start intent; startId 1 is the first command.
     */
    private ServiceController<RequestService> run(AudioEntry... entries) {
        ConversionQueue.saveQueue(app(), new ArrayList<>(Arrays.asList(entries)));
        return Robolectric.buildService(RequestService.class).create().startCommand(0, 1);
    }

    /** ffprobe's value of one entry, such as stream=codec_name, for the file. */
    private static String probe(File file, String entry) throws Exception {
        // csv=p=0 prints only the bare value with no section header or key, e.g. mp3 for
        // stream=codec_name or a number of seconds for format=duration.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry,
                "-of", "csv=p=0", file.getAbsolutePath()).start();
        String value = new String(process.getInputStream().readAllBytes()).trim();
        // A nonzero exit, for example on a missing output file, fails the test here instead of
        // returning an empty string for a later comparison.
        assertEquals(0, process.waitFor());
        return value;
    }

    private static ArrayList<String> recorded() {
        ArrayList<String> paths = new ArrayList<>();
        // Paths the service stored for finished conversions, in the order getAllMedia returns
        // them; the tests compare this with the queue order.
        for (ConversionItem item : new AppHelper(app()).getAllMedia()) {
            paths.add(item.path);
        }
        return paths;
    }

    @Test
    public void queuedFilesComeOutConvertedAndRecorded() throws Exception {
        File source = tone(folder, "tone.wav", 1);
        ServiceController<RequestService> service = run(
                entry(source, "first", folder, 1, 1), entry(source, "", folder, 13, 3));
        // Notification id 1 is read right after the start command, so the progress notification
        // must already be posted, and its content intent must carry the channel extra.
        android.app.Notification progress = shadowOf((android.app.NotificationManager) app()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertTrue(shadowOf(progress.contentIntent).getSavedIntent().hasExtra("RequestServiceChannel"));
        // isStoppedBySelf becomes true only once the service calls stopSelf, which is taken as the
        // point where the whole queue has drained.
        waitFor("the queue to end", () -> shadowOf(service.get()).isStoppedBySelf());

        File mp3 = new File(folder, "first.mp3");
        File ogg = new File(folder, "tone.ogg");
        assertEquals("mp3", probe(mp3, "stream=codec_name"));
        assertEquals("vorbis", probe(ogg, "stream=codec_name"));
        assertEquals(Arrays.asList(mp3.getAbsolutePath(), ogg.getAbsolutePath()), recorded());
        // Each finished entry is removed from the stored queue, so nothing is left once the
        // service stops.
        assertTrue(ConversionQueue.loadQueue(app()).isEmpty());
        // Each finished file is reported to the list before the next one starts.
        ArrayList<String> done = new ArrayList<>();
        // Only broadcasts whose AUDIO_WORKING extra equals DONE count; other values sent during
        // conversion are skipped.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if ("DONE".equals(sent.getStringExtra("AUDIO_WORKING"))) {
                done.add(sent.getStringExtra("AUDIO_BROADCAST_FILE_NAME"));
            }
        }
        assertEquals(Arrays.asList("first.mp3", "tone.ogg"), done);
    }

    @Test
    public void convertWhileAFileConvertsQueuesTheNewFileBehindIt() throws Exception {
        File longSource = tone(folder, "long.wav", 240);
        ServiceController<RequestService> service = run(entry(longSource, "first long", folder, 1, 1));
        // executionId stays -1 until an ffmpeg session exists; waiting for it makes sure the
        // second entry is added while the 240-second source is still converting.
        waitFor("the first session", () -> service.get().executionId != -1L);
        // The Convert step: the queue gets the new entry and the service is asked for again.
        ArrayList<AudioEntry> queue = ConversionQueue.loadQueue(app());
        queue.add(entry(tone(folder, "short.wav", 2), "second", folder, 1, 1));
        ConversionQueue.saveQueue(app(), queue);
        // startId 2 stands for a second startService call on the running service, which must
        // append the new entry behind the current one rather than restart or drop it.
        service.startCommand(0, 2);
        waitFor("the queue to end", () -> shadowOf(service.get()).isStoppedBySelf());

        File first = new File(folder, "first long.mp3");
        File second = new File(folder, "second.mp3");
        // Durations within 0.5 s show that each output came from its own source and that the long
        // one was not cut short by the second command.
        assertEquals(240, Double.parseDouble(probe(first, "format=duration")), 0.5);
        assertEquals(2, Double.parseDouble(probe(second, "format=duration")), 0.5);
        assertEquals(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()), recorded());
    }

    @Test
    public void cancelStopsTheRunningFileAndTheNextOneStarts() throws Exception {
        // At 900 seconds the source is long enough that the cancel broadcast arrives while it is
        // still converting.
        File longSource = tone(folder, "long.wav", 900);
        File source = tone(folder, "tone.wav", 1);
        ServiceController<RequestService> service = run(
                entry(longSource, "cancelled", folder, 14, 1), entry(source, "next", folder, 1, 1));
        waitFor("the first session", () -> service.get().executionId != -1L);
        // The cancel broadcast is expected to end only the running session, with the service then
        // moving on to the next entry.
        app().sendBroadcast(new Intent("AUDIO_BROADCAST_CANCEL_CONVERSION"));
        waitFor("the queue to end", () -> shadowOf(service.get()).isStoppedBySelf());

        // No partial Opus file remains, and only the entry that finished is recorded.
        assertFalse(new File(folder, "cancelled.opus").exists());
        assertEquals(Arrays.asList(new File(folder, "next.mp3").getAbsolutePath()), recorded());
    }

    @Test
    public void aFileFfmpegCannotReadLeavesNoOutputAndTheNextOneStarts() throws Exception {
        File broken = new File(folder, "broken.mp3");
        // Text bytes under an .mp3 name make ffmpeg fail to read the input.
        Files.write(broken.toPath(), "not audio".getBytes());
        File source = tone(folder, "tone.wav", 1);
        ServiceController<RequestService> service = run(
                entry(broken, "", folder, 2, 1), entry(source, "", folder, 2, 1));
        waitFor("the queue to end", () -> shadowOf(service.get()).isStoppedBySelf());

        assertFalse(new File(folder, "broken.wav").exists());
        // The output is tone (1).wav because tone.wav already exists in the same folder as its own
        // source, so a numbered suffix keeps the source from being overwritten.
        assertEquals(Arrays.asList(new File(folder, "tone (1).wav").getAbsolutePath()), recorded());
    }

    @Test
    public void commandFollowsFormatAndQuality() {
        File source = new File("in.wav");
        AudioEntry same = entry(source, "", folder, 1, 1);
        // Format 1 with quality 1 adds no rate options, only the encoder; -vn drops any video
        // stream such as cover art.
        assertArrayEquals(new String[]{"-y", "-hide_banner", "-i", "in", "-vn", "-c:a", "libmp3lame", "out"},
                HandlerTask.command(app(), same, "in", "out"));
        // high, average and low: preset bitrates for lossy formats, picks from the list otherwise
        assertEquals("256k", option(HandlerTask.command(app(), entry(source, "", folder, 13, 2), "in", "out"), "-b:a"));
        assertEquals("128k", option(HandlerTask.command(app(), entry(source, "", folder, 10, 4), "in", "out"), "-b:a"));
        // For PCM formats the quality picks a sample encoding instead of a bitrate: 32-bit
        // little-endian for format 2 and 16-bit big-endian for format 9.
        assertEquals("pcm_s32le", option(HandlerTask.command(app(), entry(source, "", folder, 2, 2), "in", "out"), "-c:a"));
        assertEquals("pcm_s16be", option(HandlerTask.command(app(), entry(source, "", folder, 9, 4), "in", "out"), "-c:a"));
        // AMR offers one rate and mono only, whatever the quality
        String[] amr = HandlerTask.command(app(), entry(source, "", folder, 7, 3), "in", "out");
        assertEquals("7950", option(amr, "-b:a"));
        assertEquals("8000", option(amr, "-ar"));
        assertEquals("1", option(amr, "-ac"));
        assertEquals("amr", option(amr, "-f"));

        // Quality 5 reads the entry's spinner strings: 448 kb/s CBR becomes 448000 bits per second
        // and 48000 Hz becomes 48000. Channel 5 gives -ac 6, and channel 1 gives 2 in the FLAC
        // case below, so the stored channel value is one less than the count.
        AudioEntry custom = entry(source, "", folder, 11, 5);
        custom.bitrate = "448 kb/s CBR";
        custom.frequency = "48000 Hz";
        custom.channel = "5";
        String[] ac3 = HandlerTask.command(app(), custom, "in", "out");
        assertEquals("448000", option(ac3, "-b:a"));
        assertEquals("48000", option(ac3, "-ar"));
        assertEquals("6", option(ac3, "-ac"));

        AudioEntry flac = entry(source, "", folder, 12, 5);
        flac.bitrate = "24 Bit";
        flac.frequency = "96000 Hz";
        flac.channel = "1";
        String[] deep = HandlerTask.command(app(), flac, "in", "out");
        // A 24-bit depth needs the s32 sample format with 24 raw bits per sample, and lossless
        // FLAC gets no -b:a at all.
        assertEquals("s32", option(deep, "-sample_fmt"));
        assertEquals("24", option(deep, "-bits_per_raw_sample"));
        assertEquals("2", option(deep, "-ac"));
        assertFalse(Arrays.asList(deep).contains("-b:a"));
        assertEquals("ipod", option(HandlerTask.command(app(), entry(source, "", folder, 4, 1), "in", "out"), "-f"));
    }

    /**
     * Returns the value that follows the first occurrence of name, or null when it is absent; name
     * must not be the last argument.
     */
    private static String option(String[] args, String name) {
        int i = Arrays.asList(args).indexOf(name);
        return i < 0 ? null : args[i + 1];
    }

    @Test
    public void progressIsTheShareOfTheSourceDuration() {
        // get() without create() keeps the service from running, so only the callback's arithmetic
        // on the hand-set fields is exercised.
        RequestService service = Robolectric.buildService(RequestService.class).get();
        service.totalDuration = 8000;
        StatisticsCallback callback = new StatisticsCallback(service);
        // The builder and manager are set by hand before apply so the callback has a notification
        // to update.
        service.notificationBuilder = new androidx.core.app.NotificationCompat.Builder(service, "RequestServiceChannel");
        service.notificationManager = (android.app.NotificationManager) service.getSystemService("notification");
        // 2000 of a total of 8000 gives 25; 9000 overshoots the total and is held at 100.
        callback.apply(new Statistics(2000));
        assertEquals(25, service.progress);
        callback.apply(new Statistics(9000));
        assertEquals(100, service.progress);
    }

    @Test
    public void queueKeepsEveryFieldThroughThePreferences() {
        AudioEntry entry = entry(new File("/music/a.flac"), "b", new File("/out"), 12, 5);
        entry.bitrate = "24 Bit";
        entry.frequency = "44100 Hz";
        entry.channel = "1";
        // The second entry has an empty name, which must load back as an empty string and not as
        // null.
        ConversionQueue.saveQueue(app(), new ArrayList<>(Arrays.asList(entry, entry(new File("/c.wav"), "", folder, 2, 1))));
        ArrayList<AudioEntry> loaded = ConversionQueue.loadQueue(app());
        assertEquals(2, loaded.size());
        AudioEntry first = loaded.get(0);
        assertEquals(Arrays.asList("/music/a.flac", "b", "/out", "24 Bit", "44100 Hz", "1"),
                Arrays.asList(first.path, first.name, first.directory, first.bitrate, first.frequency, first.channel));
        // The integer fields survive the round trip as well as the strings.
        assertEquals(Arrays.asList(12, 5, 1), Arrays.asList(first.format, first.quality, first.action));
        assertEquals("", loaded.get(1).name);
    }
}
