// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

/** Called once when an asynchronous session has ended. */
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
