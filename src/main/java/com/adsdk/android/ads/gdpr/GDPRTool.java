package com.adsdk.android.ads.gdpr;

/**
 * Which consent tool checks GDPR and shows the dialogs.
 */
public enum GDPRTool {
    MAX,
    GOOGLE_UMP
}
