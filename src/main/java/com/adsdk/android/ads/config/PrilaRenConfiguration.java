package com.adsdk.android.ads.config;

/**
 * What the mediation backend reported at start-up.
 */
public interface PrilaRenConfiguration {

    /**
     * Whether a consent dialog applies to the user (the same states as AppLovin's).
     */
    enum ConsentDialogState {
        UNKNOWN,
        APPLIES,
        DOES_NOT_APPLY
    }

    ConsentDialogState getConsentDialogState();
}
