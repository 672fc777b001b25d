// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The format part of ffprobe's JSON, and its streams. Values are ffprobe's own strings. */
public class MediaInformation {
    private final JSONObject format;
    private final List<StreamInformation> streams = new ArrayList<>();

    public MediaInformation(JSONObject json) {
        JSONObject format = json.optJSONObject("format");
        this.format = format == null ? new JSONObject() : format;
        JSONArray array = json.optJSONArray("streams");
        for (int i = 0; array != null && i < array.length(); i++) {
            streams.add(new StreamInformation(array.optJSONObject(i)));
        }
    }

    public String getLongFormat() {
        return value(format, "format_long_name");
    }

    /** Seconds, e.g. "2.000000". */
    public String getDuration() {
        return value(format, "duration");
    }

    /** Bytes. */
    public String getSize() {
        return value(format, "size");
    }

    /** Bits per second. */
    public String getBitrate() {
        return value(format, "bit_rate");
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }

    static String value(JSONObject object, String key) {
        return object == null || !object.has(key) ? null : object.optString(key);
    }
}
