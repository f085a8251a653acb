package pluginutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts into a JSONObject without a checked exception. A value JSONObject refuses (a NaN or
 * infinite double) leaves the key out; a null String value removes the key.
 */
public class JsonUtil {

    public static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static void putDouble(JSONObject json, String key, double value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
