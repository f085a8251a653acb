/*
 * Reads typed remote config values through OxAdConfig.INSTANCE. Each getter catches any Throwable,
 * logs it and returns the caller's default, so config lookups never throw to callers. Instances
 * are shared through a lazily created singleton.
 */
package com.adsdk.core;

import com.prilaren.ad.config.OxAdConfig;

public class OxAdConfigReader {
    public static volatile OxAdConfigReader instance;

    /**
     * Double-checked locking: the volatile field and second null check make concurrent first calls
     * create one instance.
     */
    public static OxAdConfigReader getInstance() {
        if (instance == null) {
            synchronized (OxAdConfigReader.class) {
                if (instance == null) {
                    instance = new OxAdConfigReader();
                }
            }
        }
        return instance;
    }

    /**
     * Getters all follow this shape: delegate, and on any error or exception log it and return
     * defaultValue.
     */
    public double getDouble(String key, double defaultValue) {
        try {
            return OxAdConfig.INSTANCE.getDouble(key, defaultValue);
        } catch (Throwable t) {
            AdLogger.logError("Internal error in OxAdConfig:" + t);
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return OxAdConfig.INSTANCE.getInt(key, defaultValue);
        } catch (Throwable t) {
            AdLogger.logError("Internal error in OxAdConfig:" + t);
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        try {
            return OxAdConfig.INSTANCE.getString(key, defaultValue);
        } catch (Throwable t) {
            AdLogger.logError("Internal error in OxAdConfig:" + t);
            return defaultValue;
        }
    }

    public boolean getBool(String key, boolean defaultValue) {
        try {
            return OxAdConfig.INSTANCE.getBool(key, defaultValue);
        } catch (Throwable t) {
            AdLogger.logError("Internal error in OxAdConfig:" + t);
            return defaultValue;
        }
    }
}
