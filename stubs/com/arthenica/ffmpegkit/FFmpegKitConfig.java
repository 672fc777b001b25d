// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Global settings and session history. A content Uri reaches ffmpeg as a file: a read parameter is
 * a copy of the document in the cache, deleted when an FFmpeg session that reads it ends; what
 * ffmpeg writes to a write parameter is copied into the document when the session succeeds.
 */
public class FFmpegKitConfig {
    static volatile LogCallback logCallback;
    static volatile StatisticsCallback statisticsCallback;
    /**
     * Kept without limit, unlike FFmpegKit, whose session history is capped, ten by default.
     */
    private static final List<Session> sessions = new ArrayList<>();
    private static Session lastCompletedSession;
    private static final Map<String, Uri> pendingWrites = new HashMap<>();
    private static final Map<String, Context> writeContexts = new HashMap<>();
    private static final List<String> readCopies = new ArrayList<>();

    private FFmpegKitConfig() {
    }

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static synchronized Session getLastSession() {
        return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
    }

    public static synchronized Session getLastCompletedSession() {
        return lastCompletedSession;
    }

    /** A path that ffmpeg can read the document from. */
    public static String getSafParameterForRead(Context context, Uri uri) {
        try {
            // Copies the whole document into the cache, unlike FFmpegKit, which returns a saf:
            // parameter for an opened file descriptor; on failure the Uri string is returned as
            // is.
            File copy = File.createTempFile("saf", null, context.getCacheDir());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                copy(in, out);
            }
            synchronized (FFmpegKitConfig.class) {
                readCopies.add(copy.getAbsolutePath());
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return uri.toString();
        }
    }

    /** A path for ffmpeg to write to; the document gets its content once the session succeeds. */
    public static String getSafParameterForWrite(Context context, Uri uri) {
        String extension = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        int dot = extension.lastIndexOf('.');
        extension = dot < 0 ? "" : extension.substring(dot);
        // ffmpeg writes here and the document gets the bytes only after a successful session,
        // unlike FFmpegKit, where ffmpeg writes into the document through a saf: descriptor.
        File target = new File(context.getCacheDir(), "saf-out-" + System.nanoTime() + extension);
        synchronized (FFmpegKitConfig.class) {
            pendingWrites.put(target.getAbsolutePath(), uri);
            writeContexts.put(target.getAbsolutePath(), context);
        }
        return target.getAbsolutePath();
    }

    static synchronized void started(Session session) {
        sessions.add(session);
    }

    static synchronized Session find(long sessionId) {
        for (Session session : sessions) {
            if (session.getSessionId() == sessionId) {
                return session;
            }
        }
        return null;
    }

    static void completed(Session session) {
        List<String> arguments = Arrays.asList(session.getArguments());
        Map<String, Uri> writes = new HashMap<>();
        Map<String, Context> contexts = new HashMap<>();
        synchronized (FFmpegKitConfig.class) {
            lastCompletedSession = session;
            for (String path : new ArrayList<>(readCopies)) {
                if (arguments.contains(path)) {
                    readCopies.remove(path);
                    new File(path).delete();
                }
            }
            for (String path : new ArrayList<>(pendingWrites.keySet())) {
                if (arguments.contains(path)) {
                    writes.put(path, pendingWrites.remove(path));
                    contexts.put(path, writeContexts.remove(path));
                }
            }
        }
        for (Map.Entry<String, Uri> write : writes.entrySet()) {
            File file = new File(write.getKey());
            if (ReturnCode.isSuccess(session.getReturnCode()) && file.exists()) {
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = contexts.get(write.getKey()).getContentResolver().openOutputStream(write.getValue())) {
                    copy(in, out);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
            file.delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }
}
