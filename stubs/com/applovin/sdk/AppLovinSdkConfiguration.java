// Stand-in for AppLovin SDK's AppLovinSdkConfiguration (not the real SDK): GDPR applies when the
// device locale's country is in the EEA or the UK.
package com.applovin.sdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AppLovinSdkConfiguration {

    // EU members, the other EEA states (IS, LI, NO) and the UK
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB"));

    AppLovinSdkConfiguration() {
    }

    public ConsentDialogState getConsentDialogState() {
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
        return GDPR_COUNTRIES.contains(country) ? ConsentDialogState.APPLIES : ConsentDialogState.DOES_NOT_APPLY;
    }

    public enum ConsentDialogState {
        UNKNOWN, APPLIES, DOES_NOT_APPLY
    }
}
