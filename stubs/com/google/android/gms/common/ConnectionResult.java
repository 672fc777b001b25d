// Stand-in for Google Play services on the device (README, "Stand-ins").
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
