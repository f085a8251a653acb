package com.adsdk.core;

/**
 * An ad event listener that also has an explicit start and stop lifecycle.
 */
public interface SdkComponent extends AdEventListener {
    void start();
    void stop();
}
