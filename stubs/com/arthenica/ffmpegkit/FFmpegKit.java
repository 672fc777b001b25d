// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

/** Runs ffmpeg commands: each session is a process of Debian's ffmpeg. */
public class FFmpegKit {
    private FFmpegKit() {
    }

    /**
     * Starts ffmpeg with these arguments on a thread of its own and returns at once. The global
     * log and statistics callbacks get its output; the complete callback gets the ended session.
     */
    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(arguments);
        FFmpegKitConfig.started(session);
        Thread thread = new Thread(() -> {
            session.run(FFmpegKitConfig.logCallback, FFmpegKitConfig.statisticsCallback);
            FFmpegKitConfig.completed(session);
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        }, "ffmpeg-session-" + session.getSessionId());
        thread.start();
        return session;
    }

    /** Stops the session with this id, if it still runs; it then ends with ReturnCode.CANCEL. */
    public static void cancel(long sessionId) {
        Session session = FFmpegKitConfig.find(sessionId);
        if (session != null) {
            session.cancel();
        }
    }
}
