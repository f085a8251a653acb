package com.adsdk.core;

/**
 * Receives one boolean result, such as the connectivity state.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
