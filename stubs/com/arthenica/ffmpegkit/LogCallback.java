// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

/** Receives each line that ffmpeg writes to its log. */
public interface LogCallback {
    void apply(Log log);
}
