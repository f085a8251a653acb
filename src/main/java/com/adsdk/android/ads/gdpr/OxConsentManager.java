package com.adsdk.android.ads.gdpr;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.core.ConsentManager;

/**
 * Thin facade over ConsentManager.INSTANCE. It keeps no consent state of its own, so every call
 * reflects whatever the core manager holds.
 */
public class OxConsentManager {

    private static volatile OxConsentManager instance = null;

    private OxConsentManager() {
    }

    public static OxConsentManager getInstance() {
        // Double-checked locking. The field must stay volatile so a thread passing the first check
        // never sees a half-built instance.
        if (instance == null) {
            synchronized (OxConsentManager.class) {
                if (instance == null) {
                    instance = new OxConsentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize the GDPR monitor
     *
     * @param activity
     * @param tool                       the consent tool to use
     * @param tcfCompliantId
     * @param consentCheckResultListener ConsentCheckResultListener is nullable
     */
    public void initialize(@NonNull final Activity activity, @NonNull GDPRTool tool, @NonNull String tcfCompliantId, @Nullable ConsentCheckResultListener consentCheckResultListener) {
        ConsentManager.INSTANCE.init(activity, tool, tcfCompliantId, consentCheckResultListener);
    }

    /**
     * @return whether the user is subject to GDPR
     */
    public boolean isSubjectToGDPR() {
        return ConsentManager.INSTANCE.isSubjectToGdpr();
    }

    /**
     * Displays consent dialog if applicable
     *
     * @param activity Activity if not null
     * @param callback called when the dialog is dismissed
     * @return whether the dialog was shown
     */
    public boolean showConsentDialog(@NonNull Activity activity, boolean forceToShow, @Nullable ConsentDialogDismissCallback callback) {
        return ConsentManager.INSTANCE.showPrivacyOptions(activity, forceToShow, callback);
    }

}
