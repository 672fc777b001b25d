/*
 * Comparator over URI strings that reads the compared field again through AppLinks for both sides
 * on every call. A sort therefore does two lookups per comparison, with nothing cached between
 * calls.
 */
package app.helpers;

import android.net.Uri;

import java.util.Comparator;
import java.util.Locale;

import app.util2.AppLinks;
import grant.audio.converter.MainActivity;

/**
 * Sorts content URI strings of the MediaStore by their name (key 0), date (1) or size (2), read
 * through the activity. Order 1 is ascending, 2 descending.
 */
public final class ActivitySortComparator implements Comparator<Object> {
    public final MainActivity activity;
    public final int order;
    public final int key;

    public ActivitySortComparator(MainActivity activity, int order, int key) {
        this.activity = activity;
        this.order = order;
        this.key = key;
    }

    @Override
    public final int compare(Object first, Object second) {
        Uri a = Uri.parse((String) first);
        Uri b = Uri.parse((String) second);
        int result;
        switch (key) {
            case 0:
                // Both names are lower-cased with the device locale, so "b.mp3" sorts after
                // "A.mp3". String.valueOf turns a null name into the text "null".
                result = String.valueOf(AppLinks.readDisplayName(activity, a).displayName).toLowerCase(Locale.getDefault())
                        .compareTo(String.valueOf(AppLinks.readDisplayName(activity, b).displayName).toLowerCase(Locale.getDefault()));
                break;
            case 1:
                result = Long.compare(AppLinks.readDateModified(activity, a).lastModified, AppLinks.readDateModified(activity, b).lastModified);
                break;
            // Any key other than 0 or 1 falls through to size.
            default:
                result = Long.compare(AppLinks.readFileSize(activity, a).size, AppLinks.readFileSize(activity, b).size);
        }
        // Only order 2 negates the result. Every other order value keeps the ascending result.
        return order == 2 ? -result : result;
    }
}
