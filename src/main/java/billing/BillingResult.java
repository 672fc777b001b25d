/*
 * Holds a response code and a debug message, and joins both into one readable string, with the
 * code first passed through zzb.zzg.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzb;

public final class BillingResult {

    public int responseCode;

    public  String debugMessage;

    public static SignalSuccessListener newBuilder() {
        return new SignalSuccessListener();
    }

    @Override
    public final String toString() {
        return "Response Code: "
                + zzb.zzg(responseCode) + ", Debug Message: " + debugMessage;
    }

}
