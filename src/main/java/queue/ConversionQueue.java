/*
 * Two lists of AudioEntry objects are stored in the app's private SharedPreferences: the
 * conversion queue under TAG_REQUESTS and the pending entries under TAG_PENDING. Each list is
 * written as one JSON object whose keys are the decimal positions "0", "1" and so on, plus an
 * integer count under the same key with "_SIZE" appended. load reads back exactly that many items.
 * Saving replaces the whole stored list, so callers load the list, change it and save all of it.
 * startService starts RequestService as a foreground service.
 */
package queue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.AudioEntry;
import grant.audio.converter.engine.RequestService;

/**
 * The conversions waiting for RequestService, kept in the app's preferences: entry i as JSON
 * under key "i" of the object in TAG_REQUESTS, and the count in TAG_REQUESTS_SIZE.
 */
public abstract class ConversionQueue {

    public static final String TAG_REQUESTS = "TAG_REQUESTS";
    public static final String TAG_PENDING = "TAG_PENDING";

    public static ArrayList<AudioEntry> loadQueue(Context context) {
        return load(context, TAG_REQUESTS);
    }

    public static void saveQueue(Context context, ArrayList<AudioEntry> entries) {
        save(context, TAG_REQUESTS, entries);
    }

    /**
     * startForegroundService means the platform expects RequestService to enter the foreground
     * soon after it starts.
     */
    public static void startService(Context context) {
        context.startForegroundService(new Intent(context, RequestService.class));
    }

    /**
     * Entries kept under TAG_PENDING in the same form; MainActivity shows My conversions at start
     * while there are any, then clears them.
     */
    public static ArrayList<AudioEntry> getPending(Context context) {
        return load(context, TAG_PENDING);
    }

    public static void clearPending(Context context) {
        // Clearing writes an empty object and a count of 0 rather than removing the keys, and load
        // turns that into an empty list.
        save(context, TAG_PENDING, new ArrayList<AudioEntry>());
    }

    private static SharedPreferences preferences(Context context) {
        // Both lists share one preferences file named after the package, so their keys and "_SIZE"
        // counts must not clash with other keys in that file.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private static ArrayList<AudioEntry> load(Context context, String key) {
        ArrayList<AudioEntry> entries = new ArrayList<>();
        SharedPreferences preferences = preferences(context);
        String value = preferences.getString(key, null);
        // The count is stored apart from the JSON. If it names more items than the object holds,
        // getJSONObject throws at the first missing index, and the entries read so far are
        // returned.
        int size = preferences.getInt(key + "_SIZE", 0);
        // When nothing has been stored yet, the result is an empty list, never null.
        if (value == null) {
            return entries;
        }
        try {
            JSONObject json = new JSONObject(value);
            for (int i = 0; i < size; i++) {
                JSONObject item = json.getJSONObject(String.valueOf(i));
                AudioEntry entry = new AudioEntry();
                entry.path = item.getString("path");
                entry.name = item.getString("name");
                entry.directory = item.getString("directory");
                entry.bitrate = item.getString("bitrate");
                entry.frequency = item.getString("frequency");
                entry.channel = item.getString("channel");
                // The numeric fields are read with getInt, so they must be stored as numbers, as
                // save does.
                entry.format = item.getInt("format");
                entry.quality = item.getInt("quality");
                entry.action = item.getInt("action");
                entry.type = item.getInt("type");
                entries.add(entry);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing field is only logged, and the caller gets the partial
            // list instead of an exception.
            e.printStackTrace();
        }
        return entries;
    }

    private static void save(Context context, String key, ArrayList<AudioEntry> entries) {
        JSONObject json = new JSONObject();
        try {
            // Keys are list positions, so order survives the round trip. For example, three
            // entries become keys "0", "1" and "2" with a count of 3.
            for (int i = 0; i < entries.size(); i++) {
                AudioEntry entry = entries.get(i);
                json.put(String.valueOf(i), new JSONObject()
                        .put("path", entry.path)
                        .put("name", entry.name)
                        .put("directory", entry.directory)
                        .put("bitrate", entry.bitrate)
                        .put("frequency", entry.frequency)
                        .put("channel", entry.channel)
                        .put("format", entry.format)
                        .put("quality", entry.quality)
                        .put("action", entry.action)
                        .put("type", entry.type));
            }
        } catch (JSONException e) {
            // A JSONException becomes an unchecked exception before anything is written, so a
            // half-built list is never stored.
            throw new IllegalStateException(e);
        }
        // The string and its count go in one edit so they stay in step. apply commits to memory at
        // once and writes to disk asynchronously.
        preferences(context).edit()
                .putString(key, json.toString())
                .putInt(key + "_SIZE", entries.size())
                .apply();
    }
}
