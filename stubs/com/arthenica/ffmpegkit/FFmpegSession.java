// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

/** A run of Debian's ffmpeg. */
public class FFmpegSession extends Session {
    FFmpegSession(String[] arguments) {
        super("ffmpeg", arguments);
    }
}
