package com.adsdk.core;

public interface AdLifecycleListener extends AdEventListener {
    void onAdReady();
    void onAdClosed();
}
