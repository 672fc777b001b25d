package com.google.firebase.heartbeatinfo;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The conversion notification channel: a quiet channel, since its notification is only progress.
 */
public final class d_2 {

    private d_2() {
    }

    public static NotificationChannel e(String name) {
        return new NotificationChannel("RequestServiceChannel", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void m(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void r(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void t(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void u(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
