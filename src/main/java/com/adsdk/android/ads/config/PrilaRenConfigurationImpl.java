/*
 * Mutable holder behind PrilaRenConfiguration: the consent dialog state starts as UNKNOWN, and
 * whatever setConsentDialogState last stored, null included, is what getConsentDialogState
 * returns.
 */
package com.adsdk.android.ads.config;

/**
 * UNKNOWN until a backend fills the state in.
 */
public class PrilaRenConfigurationImpl implements PrilaRenConfiguration {

    private ConsentDialogState consentDialogState = ConsentDialogState.UNKNOWN;

    public PrilaRenConfigurationImpl() {
    }

    @Override
    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }

    public void setConsentDialogState(ConsentDialogState consentDialogState) {
        this.consentDialogState = consentDialogState;
    }
}
