// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

/** The exit value of a session: 0 is success, 255 a cancelled session, anything else a failure. */
public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == CANCEL;
    }
}
