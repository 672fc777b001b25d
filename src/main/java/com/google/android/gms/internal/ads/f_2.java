package com.google.android.gms.internal.ads;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Foreground start with the service type that the manifest declares, as API 34 and later require.
 */
public final class f_2 {

    private f_2() {
    }

    public static void q(Service service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
