package com.google.android.gms.internal.consent_sdk;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification service of a context.
 */
public final class a_2 {

    private a_2() {
    }

    public static Object k(Context context) {
        return context.getSystemService(NotificationManager.class);
    }
}
