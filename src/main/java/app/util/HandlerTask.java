/*
 * Runs one piece of work chosen by kind and hands each result to the UI by posting it through the
 * handler. Kinds 6, 7 and 8 read a list item's name, date and size and post a row update through
 * postToRow, which drops it if the row has been rebound. Kind 10 creates the output target and
 * FFmpeg arguments for a queued entry and starts an asynchronous session. This object is also that
 * session's completion callback, so apply turns the return code into a status that end posts to
 * the RequestService. Kinds 11 and 12 post adding picked URIs or starting a search filter, and
 * every other kind probes a file and posts a details dialog. The owner and data fields are cast
 * differently in each kind, so a caller must pass exactly the types its kind expects.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.MediaInformation;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.StreamInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.adapters.FileInfoViewHolder;
import app.adapters.FileRowViewHolder;
import app.adapters.UpdateRunnable;
import app.adapters.UpdateTextTask;
import app.audio.handlers.AudioConverterPermissionCallback;
import app.audio.handlers.FilterTask;
import app.ui.AudioEntry;
import billing.ReflectiveCall;
import app.ui.FormatOptions;
import app.util2.AppLinks;
import filepicker.FileInfo;
import files.FileUtils;
import grant.audio.converter.MainActivity;
import grant.audio.converter.R;
import grant.audio.converter.engine.RequestService;
import grant.audio.converter.fragment.AudioFinder;
import state.AppContext;
import transport.DispatchRunnable;

/**
 * Work off the main thread whose result goes back through the handler, chosen by kind:
 * 6, 7 and 8 fill a row of the Audio list, My conversions and the Converter from a content URI;
 * 10 converts a queued entry with FFmpeg for RequestService; 11 adds picked documents to the
 * Converter list; 12 filters the Audio list by a search query; 0 shows a file's details.
 */
public final class HandlerTask implements Runnable, FFmpegSessionCompleteCallback {

    /**
     * Output extension of each format id of the convert-settings dialog (Helpers.formatName names them).
     */
    public static final String[] EXTENSIONS = {"", "mp3", "wav", "m4a", "m4b", "m4r", "", "amr", "awb", "aiff",
            "aac", "ac3", "flac", "ogg", "opus", "wma", "wv", "mp2", "3gp", "oga"};

    /**
     * FFmpeg encoder of each format id; wav, aiff and flac take their bit depth from the quality.
     */
    public static final String[] CODECS = {"", "libmp3lame", "pcm_s16le", "aac", "aac", "aac", "", "libopencore_amrnb",
            "libvo_amrwbenc", "pcm_s16be", "aac", "ac3", "flac", "libvorbis", "libopus", "wmav2", "wavpack", "mp2",
            "libopencore_amrnb", "libvorbis"};

    /**
     * Bitrates of the high, average and low presets of the lossy formats.
     */
    public static final String[] PRESET_BITRATES = {"256k", "192k", "128k"};

    /**
     * The object a kind works on: a Uri for 6, a DocumentFile for 7 and 8, the RequestService for
     * 10, the permission callback for 11, the AudioFinder for 12, and the MainActivity otherwise.
     */
    public final Object owner;
    /**
     * The row view holder for kinds 6 to 8, the AudioEntry for 10, the list of URI strings for 11,
     * the search query for 12, and the path or URI string otherwise.
     */
    public final Object data;
    /**
     * Every result reaches the UI through this handler, including the status that end posts from
     * the FFmpeg session callback.
     */
    public final Handler handler;
    public final int kind;

    /**
     * The two general constructors differ only in the order of the handler and data arguments and
     * fill the same fields.
     */
    public HandlerTask(Object owner, int kind, Handler handler, Object data) {
        this.owner = owner;
        this.data = data;
        this.handler = handler;
        this.kind = kind;
    }

    public HandlerTask(Object owner, int kind, Object data, Handler handler) {
        this.owner = owner;
        this.data = data;
        this.handler = handler;
        this.kind = kind;
    }

    /**
     * Constructor for the details dialog: kind 0 matches no case, so run sends it to the default
     * branch.
     */
    public HandlerTask(MainActivity activity, String path, Handler handler) {
        this.owner = activity;
        this.data = path;
        this.handler = handler;
        this.kind = 0;
    }

    @Override
    public final void run() {
        // The activity comes from the shared AppContext on every run, not from owner, and is used
        // for formatting, strings and toasts.
        MainActivity context = AppContext.getInstance().activity;
        switch (kind) {
            case 6: {
                // The content queries run inside this task, so only the finished strings go into
                // the posted update.
                String[] row = describe(context, (Uri) owner);
                // The Uri itself is the item compared with the row's tag.
                postToRow(handler, (RecyclerView.ViewHolder) data, owner, new DispatchRunnable(data, row[0], row[1], row[2], 1));
                break;
            }
            case 7: {
                DocumentFile file = (DocumentFile) owner;
                String name = file.getName();
                // The row gets the name, the formatted date and size, and the name's extension in
                // upper case under the default locale.
                postToRow(handler, (RecyclerView.ViewHolder) data, file, new UpdateRunnable((FileInfoViewHolder) data, name,
                        FileInfo.formatDate(context, file.lastModified()), FileInfo.formatSize(file.length()),
                        FileUtils.getExtension(name).toUpperCase(Locale.getDefault()), 0));
                break;
            }
            case 8: {
                DocumentFile file = (DocumentFile) owner;
                // The modified > 0 flag below tells the row whether there is a date to show,
                // because DocumentFile reports 0 when the time is unknown.
                long modified = file.lastModified();
                postToRow(handler, (RecyclerView.ViewHolder) data, file, new UpdateTextTask((FileRowViewHolder) data, file.getName(), modified > 0,
                        FileInfo.formatDate(context, modified), "", FileInfo.formatSize(file.length())));
                break;
            }
            case 10:
                convert((RequestService) owner, (AudioEntry) data);
                break;
            case 11: {
                AudioConverterPermissionCallback callback = (AudioConverterPermissionCallback) owner;
                ArrayList<String> uris = (ArrayList<String>) data;
                // All URIs are added in one block on the handler's thread, and each rejected URI
                // shows its own toast, so three rejects give three messages.
                handler.post(() -> {
                    for (String uri : uris) {
                        if (!callback.converter.addFile(uri)) {
                            MessageUtils.show(context, context.getString(R.string.prompt_select_audio_file));
                        }
                    }
                });
                break;
            }
            case 12: {
                AudioFinder finder = (AudioFinder) owner;
                // The saved paths are loaded before the post, so only the FilterTask with the
                // query and the finder's progress views is started on the handler.
                ArrayList items = AppLinks.loadSavedPaths(context, finder.audioFormat);
                handler.post(() -> new FilterTask(finder, items, (String) data,
                        (ProgressBar) finder.rootView.findViewById(R.id.loading),
                        (TextView) finder.rootView.findViewById(R.id.progress_info)).execute());
                break;
            }
            default:
                // Reached by every kind not matched above, including the 0 that the path
                // constructor sets.
                showDetails((MainActivity) owner, (String) data);
        }
    }

    /**
     * Posts a row's update, which is dropped when the row has since been bound to another item: the
     * adapters tag each row with the item whose details it waits for.
     */
    public static void postToRow(Handler handler, RecyclerView.ViewHolder row, Object item, Runnable update) {
        // The tag check runs when the post executes, not when it is queued, so a row recycled
        // meanwhile to another item ignores the update. The item must not be null, because equals
        // is called on it.
        handler.post(() -> {
            if (item.equals(row.itemView.getTag())) {
                update.run();
            }
        });
    }

    /**
     * Name, date and size of a MediaStore row, as the Audio list shows them.
     */
    public static String[] describe(MainActivity context, Uri uri) {
        // MediaStore reports the modification time in seconds, so it is multiplied by 1000 to give
        // milliseconds, e.g. 5 becomes 5000.
        return new String[]{AppLinks.readDisplayName(context, uri).displayName,
                FileInfo.formatDate(context, AppLinks.readDateModified(context, uri).lastModified * 1000L),
                FileInfo.formatSize(AppLinks.readFileSize(context, uri).size)};
    }

    private void showDetails(MainActivity activity, String path) {
        // Below Android 10 the string is a file path used directly; otherwise it is a content URI,
        // named through DocumentFile and passed to FFprobe as a SAF read parameter.
        boolean isPath = AppLinks.isBelowAndroid10();
        String name = isPath ? FileUtils.getFileName(path) : DocumentFile.fromSingleUri(activity, Uri.parse(path)).getName();
        String input = isPath ? path : FFmpegKitConfig.getSafParameterForRead(activity, Uri.parse(path));
        // FFprobe runs synchronously here; null information leaves the text with the file line
        // only.
        MediaInformation information = FFprobeKit.getMediaInformation(input).getMediaInformation();
        StringBuilder text = new StringBuilder(activity.getString(R.string.file)).append(": ").append(name);
        if (information != null) {
            line(text, activity.getString(R.string.format), information.getLongFormat());
            // Each value is formatted only when present, e.g. a duration of "12.345" gives "12.3
            // s" and a bitrate of "128000" gives "128 kb/s".
            line(text, activity.getString(R.string.duration), information.getDuration() == null ? null
                    : String.format(Locale.getDefault(), "%.1f s", Double.parseDouble(information.getDuration())));
            line(text, activity.getString(R.string.size), information.getSize() == null ? null
                    : FileInfo.formatSize(Long.parseLong(information.getSize())));
            line(text, activity.getString(R.string.bitrate), information.getBitrate() == null ? null
                    : Long.parseLong(information.getBitrate()) / 1000 + " kb/s");
            // Each audio stream adds its own codec, sample rate and channel lines, so a file with
            // two audio streams lists them twice; other stream types are skipped.
            for (StreamInformation stream : information.getStreams()) {
                if ("audio".equals(stream.getType())) {
                    line(text, activity.getString(R.string.codec), stream.getCodec());
                    line(text, activity.getString(R.string.sample_rate), stream.getSampleRate() == null ? null : stream.getSampleRate() + " Hz");
                    line(text, activity.getString(R.string.channels), stream.getChannelLayout());
                }
            }
        }
        // The dialog is skipped if the activity was destroyed while the probe ran.
        handler.post(() -> {
            if (!activity.isDestroyed()) {
                new AlertDialog.Builder(activity).setTitle(R.string.details).setMessage(text.toString())
                        .setPositiveButton(R.string.okay, null).create().show();
            }
        });
    }

    /**
     * A missing value leaves out the whole line instead of showing an empty label.
     */
    private static void line(StringBuilder text, String label, String value) {
        if (value != null) {
            text.append('\n').append(label).append(": ").append(value);
        }
    }

    /**
     * Sets up the service's request for the entry, then starts FFmpeg; the session's end sets the
     * status (4 done, 2 cancelled, 3 failed) and hands it to updateStatus on the handler.
     */
    private void convert(RequestService service, AudioEntry entry) {
        // entry.format indexes EXTENSIONS directly, so it must lie between 0 and 19.
        String extension = EXTENSIONS[entry.format];
        String input;
        String output = null;
        if (AppLinks.isBelowAndroid10()) {
            input = entry.path;
            // An empty entry.name means the output keeps the source's display name.
            String name = entry.name.isEmpty() ? FileUtils.getDisplayName(entry.path) : entry.name;
            File file = new File(entry.directory, name + "." + extension);
            // Taken names get a counter: if "song.mp3" exists, "song (1).mp3" is tried, then "song
            // (2).mp3", until one is free.
            for (int i = 1; file.exists(); i++) {
                file = new File(entry.directory, name + " (" + i + ")." + extension);
            }
            // The service keeps the output path and file name of this request.
            service.outputPath = file.getAbsolutePath();
            service.fileName = file.getName();
            output = service.outputPath;
        } else {
            Uri source = Uri.parse(entry.path);
            DocumentFile sourceFile = DocumentFile.fromSingleUri(service, source);
            String name = entry.name.isEmpty() ? FileUtils.getDisplayName(String.valueOf(sourceFile.getName())) : entry.name;
            input = FFmpegKitConfig.getSafParameterForRead(service, source);
            DocumentFile folder = DocumentFile.fromTreeUri(service, Uri.parse(entry.directory));
            // The document is created with a MIME type derived from the extension. A missing
            // folder or a failed create leaves output null, which ends the request as failed
            // below.
            DocumentFile file = folder == null ? null : folder.createFile(mimeType(extension), name + "." + extension);
            if (file != null) {
                service.documentFile = file;
                service.fileName = file.getName();
                // FFmpeg writes through a SAF write parameter for the created document's URI.
                output = FFmpegKitConfig.getSafParameterForWrite(service, file.getUri());
            }
        }
        // For action 1, requestType is "CONVERT".
        service.requestType = Helpers.actionName(entry.action);
        // The input is probed before the start: a duration of "12.5" seconds becomes 12500 ms, and
        // the size is parsed as bytes. Missing values leave the service fields unchanged.
        MediaInformation information = FFprobeKit.getMediaInformation(input).getMediaInformation();
        if (information != null && information.getDuration() != null) {
            service.totalDuration = (long) (Double.parseDouble(information.getDuration()) * 1000);
        }
        if (information != null && information.getSize() != null) {
            service.fileSize = Long.parseLong(information.getSize());
        }
        // Status 3 is posted without running FFmpeg, after the probe results were already stored.
        if (output == null) {
            end(3);
            return;
        }
        // This task is the completion callback, so apply runs when the session ends. The session
        // id is stored on the service.
        FFmpegSession session = FFmpegKit.executeWithArgumentsAsync(command(service, entry, input, output), this);
        service.executionId = session.getSessionId();
    }

    @Override
    public final void apply(FFmpegSession session) {
        ReturnCode returnCode = session.getReturnCode();
        // Success gives 4, cancel gives 2, and any other return code gives 3.
        end(ReturnCode.isSuccess(returnCode) ? 4 : ReturnCode.isCancel(returnCode) ? 2 : 3);
    }

    private void end(int status) {
        RequestService service = (RequestService) owner;
        // The status is written and updateStatus is called on the handler's thread, in that order,
        // so updateStatus sees the new status.
        handler.post(() -> {
            service.status = status;
            service.updateStatus();
        });
    }

    private static String mimeType(String extension) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "audio/*" : type;
    }

    /**
     * The FFmpeg arguments for the entry: its format's encoder, then, by quality, nothing (same),
     * a preset (high, average, low) or the custom bitrate or bit depth, sample rate and channels.
     * A format that offers one sample rate or one channel layout only always gets it.
     */
    public static String[] command(Context context, AudioEntry entry, String input, String output) {
        // The fixed leading arguments overwrite the output, hide the banner, name the input and
        // drop video streams with -vn.
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-hide_banner", "-i", input, "-vn"));
        // The format's quality, sample rate and channel layout lists come back in the three fields
        // of a ReflectiveCall.
        ReflectiveCall choices = new FormatOptions(context).optionsFor(entry.format);
        String[] qualities = (String[]) choices.methodName;
        String[] rates = (String[]) choices.returnType;
        String[] layouts = (String[]) choices.parameterTypes;
        String quality = null;
        // Quality ids 2 to 4 map to presets 0 to 2, e.g. quality 3 picks "192k", or the middle
        // item of a listed format's list. Any other id except 5 leaves quality null, so no bitrate
        // option is added.
        if (entry.quality >= 2 && entry.quality <= 4) {
            int preset = entry.quality - 2;
            // Bit depths and the fixed AMR rates are picked from the format's list: first, middle
            // or last.
            boolean listed = Arrays.asList(2, 7, 8, 9, 12, 18).contains(entry.format);
            quality = listed ? qualities[preset == 0 ? 0 : preset == 1 ? qualities.length / 2 : qualities.length - 1]
                    : PRESET_BITRATES[preset];
        } else if (entry.quality == 5) {
            quality = entry.bitrate;
        }
        String codec = CODECS[entry.format];
        // A value such as "24 Bit" gives a depth of 24; any other value gives 0.
        int depth = quality != null && quality.endsWith(" Bit") ? Integer.parseInt(quality.replace(" Bit", "")) : 0;
        if (depth > 0 && codec.startsWith("pcm")) {
            // For example, depth 24 turns pcm_s16le into pcm_s24le and pcm_s16be into pcm_s24be.
            codec = codec.replace("16", String.valueOf(depth));
        }
        args.addAll(Arrays.asList("-c:a", codec));
        if (depth > 0 && codec.equals("flac")) {
            // FLAC at 16 bits uses s16 samples; any other depth, e.g. 24, uses s32 with
            // -bits_per_raw_sample 24.
            args.addAll(depth == 16 ? Arrays.asList("-sample_fmt", "s16")
                    : Arrays.asList("-sample_fmt", "s32", "-bits_per_raw_sample", String.valueOf(depth)));
        } else if (quality != null && depth == 0) {
            // "128 kb/s CBR" gives 128000, a preset such as "256k" stays as it is.
            String rate = quality.split(" ")[0];
            args.addAll(Arrays.asList("-b:a", rate.endsWith("k") ? rate : String.valueOf(Math.round(Double.parseDouble(rate) * 1000))));
        }
        // Custom quality uses the dialog's frequency. Otherwise a format with a single rate gets
        // that rate, e.g. "8000 Hz" becomes "-ar 8000", and any other format gets no -ar.
        String frequency = entry.quality == 5 ? entry.frequency : rates.length == 1 ? rates[0] : null;
        if (frequency != null) {
            args.addAll(Arrays.asList("-ar", frequency.replace(" Hz", "")));
        }
        // Custom quality uses the channel spinner position stored in entry.channel. Otherwise a
        // single-layout format gets position 0, and -1 means no -ac.
        int layout = entry.quality == 5 ? Integer.parseInt(entry.channel) : layouts.length == 1 ? 0 : -1;
        if (layout >= 0) {
            // Mono and stereo are positions 0 and 1; a layout such as "5.1" has 5 + 1 channels.
            int channels = layout + 1;
            if (layouts[layout].contains(".")) {
                channels = 0;
                for (String part : layouts[layout].split("\\.")) {
                    channels += Integer.parseInt(part);
                }
            }
            args.addAll(Arrays.asList("-ac", String.valueOf(channels)));
        }
        // Formats 3 to 5 use the ipod muxer and 7 and 8 use the amr muxer; for the rest FFmpeg
        // picks the container itself.
        if (entry.format >= 3 && entry.format <= 5) {
            args.addAll(Arrays.asList("-f", "ipod"));
        } else if (entry.format == 7 || entry.format == 8) {
            args.addAll(Arrays.asList("-f", "amr"));
        }
        // The output goes last, after all of its options.
        args.add(output);
        return args.toArray(new String[0]);
    }
}
