/*
 * Sets the owning ConvertSettingsDialog's dialog field to null when a dialog this listener is
 * attached to is dismissed, so the field no longer refers to a closed dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class OutputFolderDismissListener implements DialogInterface.OnDismissListener {

    public final ConvertSettingsDialog settingsDialog;

    public OutputFolderDismissListener(ConvertSettingsDialog convertSettingsDialog) {
        this.settingsDialog = convertSettingsDialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.settingsDialog.dialog = null;
    }
}
