// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

import org.json.JSONException;
import org.json.JSONObject;

/** A run of Debian's ffprobe that prints the file's format and streams as JSON. */
public class MediaInformationSession extends Session {
    MediaInformationSession(String[] arguments) {
        super("ffprobe", arguments);
    }

    /** The parsed information, or null when ffprobe could not read the file. */
    public MediaInformation getMediaInformation() {
        if (!ReturnCode.isSuccess(getReturnCode())) {
            return null;
        }
        try {
            return new MediaInformation(new JSONObject(getOutput()));
        } catch (JSONException e) {
            return null;
        }
    }
}
