package com.adsdk.android.ads.util;

/**
 * Result of an Amazon APS bid request; the response or error object is passed on to MAX as a local
 * extra parameter.
 */
public interface ApsAdCallback {
    void onSuccess(Object response);

    void onFailure(Object error);
}
