/*
 * Gates opening an audio file on notification permission. Below API 33, or when POST_NOTIFICATIONS
 * is already granted, it calls openAudioFile() at once. Otherwise it shows a non-cancelable prompt
 * whose cancel and grant buttons hand control to listeners built around the same billing adapter.
 */
package app.ui;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import billing.BillingAdapter;

import app.adapters.DialogActionListener;
import app.adapters.OptionsClickListener;

import grant.audio.converter.MainActivity;
import grant.audio.converter.R;

public abstract class NotificationPermission {
    public static void requestNotificationPermission(MainActivity mainActivity, BillingAdapter billingAdapter) {
        if (Build.VERSION.SDK_INT < 33) {
            billingAdapter.openAudioFile();
        } else if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") == 0) {
            billingAdapter.openAudioFile();
        } else if (mainActivity != null && !mainActivity.isDestroyed()) {
            new AlertDialog.Builder(mainActivity).setCancelable(false).setTitle(R.string.prompt_notification_access_title).setMessage(R.string.prompt_notification_access).setNegativeButton(R.string.cancel, new DialogActionListener(billingAdapter, 2)).setPositiveButton(R.string.grant, new OptionsClickListener(billingAdapter, 2, mainActivity)).create().show();
        }
    }
}
