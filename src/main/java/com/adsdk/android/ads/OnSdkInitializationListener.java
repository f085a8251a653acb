package com.adsdk.android.ads;

/**
 * Called once the selected mediation SDK has finished initializing.
 */
public interface OnSdkInitializationListener {
    void onInitializationComplete();
}
