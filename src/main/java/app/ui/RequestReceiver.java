package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.arthenica.ffmpegkit.FFmpegKit;

import app.audio.handlers.TimeTicker;
import grant.audio.converter.engine.RequestService;
import grant.audio.converter.fragment.MyConversions;
import app.util.Helpers;

/**
 * Mode 0, RequestService's: the cancel broadcast stops the running FFmpeg session, which then
 * ends as cancelled. Mode 1, My conversions': each progress broadcast updates the request line
 * and bar, and a finished file or an emptied queue reloads the list.
 */
public final class RequestReceiver extends BroadcastReceiver {
    public final Object conversions;
    public final int mode;

    public RequestReceiver(Object owner, int mode) {
        this.conversions = owner;
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                FFmpegKit.cancel(((RequestService) conversions).executionId);
                break;
            default:
                MyConversions fragment = (MyConversions) conversions;
                if (fragment.rootView == null) {
                    return;
                }
                long sessionId = intent.getLongExtra("AUDIO_BROADCAST_EXECUTION_ID", -1L);
                new TimeTicker(this, intent.getLongExtra("AUDIO_BROADCAST_DURATION", 0L), new Handler(Looper.getMainLooper()),
                        intent.getStringExtra("AUDIO_BROADCAST_FILE_NAME"),
                        intent.getStringExtra("AUDIO_BROADCAST_REQUEST_TYPE"),
                        String.valueOf(intent.getIntExtra("AUDIO_BROADCAST_PROGRESS", 0))).run();
                fragment.updateRequestBar();
                // A new session means the previous file is done; any status other than working
                // means the queue has moved on or ended.
                if (sessionId != fragment.lastSessionId
                        || !Helpers.statusName(1).equals(intent.getStringExtra("AUDIO_WORKING"))) {
                    fragment.lastSessionId = sessionId;
                    fragment.scanFiles();
                }
        }
    }
}
