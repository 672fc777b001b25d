/*
 * Reads and writes single int, long, String and boolean values in one private SharedPreferences
 * file named after the app's package, so every key shares that one store. Each setter returns
 * silently when the context is null. Each getter returns a fixed fallback when the context is
 * null.
 */
package grant.audio.converter.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper Utility class for getting and setting of preferences.
 */

public class PreferenceUtility {

    /**
     * Commits through apply(), which updates memory at once and writes to disk in the background,
     * so a read right after this sees the new value.
     */
    public static void saveIntegerPreference(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntegerPreference(Context context, String key, int default_value) {
        // A null context yields 0 even when default_value differs; the long, String and boolean
        // getters likewise return 0L, null and false.
        if (context == null) return 0;
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // default_value comes back when the key is absent; a key stored under another type makes
        // getInt throw ClassCastException.
        return prefs.getInt(key, default_value);
    }


    public static void saveLongPreference(Context context, String key, long value) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLongPreference(Context context, String key, long default_value) {
        if (context == null) return 0L;
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getLong(key, default_value);
    }

    public static void saveStringPreference(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Callers must handle null, which comes back both for a null context and for a missing key
     * when default_value is null.
     */
    public static String getStringPreference(Context context, String key, String default_value) {
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, default_value);
    }

    public static void saveBooleanPreference(Context context, String key, boolean value) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean default_value) {
        if (context == null) return false;
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(key, default_value);
    }

}
