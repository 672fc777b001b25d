/*
 * Shows short toast messages and ignores calls that have no context.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public abstract class MessageUtils {

    public static void show(Context context, String message) {
        // With a null context, nothing is shown.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
