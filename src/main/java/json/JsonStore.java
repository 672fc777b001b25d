package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of string values, as the app caches lists in its preferences: entry i under key
 * "i".
 */
public final class JsonStore {

    private final JSONObject object;

    public JsonStore(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.object = parsed;
    }

    /**
     * An object of the given key, value, key, value ... pairs.
     */
    public static JSONObject fromPairs(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * The value under the key; a missing key reads as "", which names no file.
     */
    public Value get(String key) {
        return new Value(object.optString(key, ""));
    }

    @Override
    public String toString() {
        return object.toString();
    }

    /**
     * One value of the object.
     */
    public static final class Value {
        private final String value;

        Value(String value) {
            this.value = value;
        }

        public String getAsString() {
            return value;
        }
    }
}
