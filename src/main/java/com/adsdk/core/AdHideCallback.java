/*
 * Single-method callback interface, called through hidAd, that reports an ad was hidden.
 */
package com.adsdk.core;

public interface AdHideCallback {
    void hidAd();
}
