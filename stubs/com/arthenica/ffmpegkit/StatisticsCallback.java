// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

/** Receives the progress statistics that ffmpeg reports while it runs. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
