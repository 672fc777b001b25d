// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

/** Reads media information with Debian's ffprobe. */
public class FFprobeKit {
    private FFprobeKit() {
    }

    /** Runs ffprobe on the path and waits for it. */
    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformationSession session = new MediaInformationSession(new String[]{
                "-v", "error", "-hide_banner", "-print_format", "json", "-show_format", "-show_streams", path});
        session.run(null, null);
        return session;
    }
}
