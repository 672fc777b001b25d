/*
 * Adapts Dexter single-permission callbacks to two kinds of target. With kind 0 the target is the
 * converter host, and its openAudioFile() runs whether the permission is granted or denied. Any
 * other kind reports the outcome as true or false to a ResultCallback. When a rationale is due,
 * the request simply continues.
 */
package app.ui;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import billing.BillingAdapter;

import filepicker.ResultCallback;

public final class PermissionCallback implements PermissionListener {
    public final int kind;
    /**
     * Its runtime type must match kind: a BillingAdapter reachable as ConverterHost for 0, and a
     * ResultCallback otherwise; a mismatch throws ClassCastException.
     */
    public final Object target;

    public PermissionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        switch (this.kind) {
            case 0:
                ((BillingAdapter) ((ConverterHost) this.target)).openAudioFile();
                return;
            default:
                ((ResultCallback) this.target).onResult(false);
                return;
        }
    }

    @Override
    public final void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        switch (this.kind) {
            case 0:
                ((BillingAdapter) ((ConverterHost) this.target)).openAudioFile();
                return;
            default:
                ((ResultCallback) this.target).onResult(true);
                return;
        }
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        switch (this.kind) {
            case 0:
                // Continuing without showing a rationale lets the system permission prompt go
                // ahead.
                permissionToken.continuePermissionRequest();
                return;
            default:
                permissionToken.continuePermissionRequest();
                return;
        }
    }
}
