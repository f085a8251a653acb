// Stand-in for the remote-config module com.prilaren.ad.config.OxAdConfig (not the real module; nothing
// is fetched): values are read from the SharedPreferences file "ox_ad_config" of the SDK's context, so a
// run or a test sets a remote key by writing that file. The given default answers when the key is absent,
// its value cannot be read as the asked type, or the SDK has no context yet.
package com.prilaren.ad.config;

import android.content.Context;

import com.adsdk.android.ads.OxAdSdkManager;

public class OxAdConfig {

    public static final OxAdConfig INSTANCE = new OxAdConfig();

    private static final String PREFS_NAME = "ox_ad_config";

    private OxAdConfig() {
    }

    public double getDouble(String key, double defaultValue) {
        Object value = read(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = read(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = read(key);
        return value != null ? String.valueOf(value) : defaultValue;
    }

    public boolean getBool(String key, boolean defaultValue) {
        Object value = read(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.equalsIgnoreCase("true")) {
                return true;
            }
            if (s.equalsIgnoreCase("false")) {
                return false;
            }
        }
        return defaultValue;
    }

    /** The stored value of key, whatever type it was written as; null when absent or without a context. */
    private Object read(String key) {
        Context context = OxAdSdkManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll().get(key);
    }
}
