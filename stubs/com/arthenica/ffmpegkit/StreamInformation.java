// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

/** One stream of ffprobe's JSON. */
public class StreamInformation {
    private final JSONObject stream;

    public StreamInformation(JSONObject stream) {
        this.stream = stream;
    }

    /** "audio", "video", ... */
    public String getType() {
        return MediaInformation.value(stream, "codec_type");
    }

    public String getCodec() {
        return MediaInformation.value(stream, "codec_name");
    }

    /** Hertz. */
    public String getSampleRate() {
        return MediaInformation.value(stream, "sample_rate");
    }

    public String getChannelLayout() {
        return MediaInformation.value(stream, "channel_layout");
    }
}
