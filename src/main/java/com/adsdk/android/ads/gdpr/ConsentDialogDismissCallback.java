/*
 * Notified, with no arguments, once a consent dialog is dismissed.
 */
package com.adsdk.android.ads.gdpr;

public interface ConsentDialogDismissCallback {
    void onDismiss();
}
