// Stand-in for Google UMP SDK's UserMessagingPlatform (not the real SDK): consent applies when the
// device locale's country is in the EEA or the UK; the consent form and the privacy options form are
// one plain dialog with Consent / Do not consent, and the choice is kept in the app's
// SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class UserMessagingPlatform {
    /** The EU members, Iceland, Liechtenstein, Norway and the UK. */
    private static final Set<String> EEA_AND_UK = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"));

    private UserMessagingPlatform() {
    }

    /** The state lives in SharedPreferences, so every instance of an app sees the same. */
    public static ConsentInformation getConsentInformation(Context context) {
        return new StandInConsentInformation(context.getApplicationContext());
    }

    /** Shows the form when the status is REQUIRED; otherwise calls the listener at once. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        StandInConsentInformation info = (StandInConsentInformation) getConsentInformation(activity);
        if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            showForm(activity, info, listener);
        } else {
            listener.onConsentFormDismissed(null);
        }
    }

    /** Shows the form when consent applies (form available); otherwise calls the listener at once. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        StandInConsentInformation info = (StandInConsentInformation) getConsentInformation(activity);
        if (info.isConsentFormAvailable()) {
            showForm(activity, info, listener);
        } else {
            listener.onConsentFormDismissed(null);
        }
    }

    private static void showForm(Activity activity, StandInConsentInformation info, ConsentForm.OnConsentFormDismissedListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("May this app and its ad partners use your data to show personalised ads?")
                .setPositiveButton("Consent", (d, which) -> info.storeChoice(true))
                .setNegativeButton("Do not consent", (d, which) -> info.storeChoice(false))
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(d -> listener.onConsentFormDismissed(null));
        dialog.show();
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        private static final String KEY_STATUS = "consent_status";
        private static final String KEY_FORM_AVAILABLE = "form_available";
        private static final String KEY_CHOICE = "consent_given";
        private final SharedPreferences prefs;

        StandInConsentInformation(Context context) {
            prefs = context.getSharedPreferences("ump_stand_in_consent", Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                boolean applies = EEA_AND_UK.contains(Locale.getDefault().getCountry());
                int status = !applies ? ConsentStatus.NOT_REQUIRED
                        : prefs.contains(KEY_CHOICE) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
                prefs.edit().putInt(KEY_STATUS, status).putBoolean(KEY_FORM_AVAILABLE, applies).apply();
                successListener.onConsentInfoUpdateSuccess();
            });
        }

        /** False until the first update. */
        @Override
        public boolean isConsentFormAvailable() {
            return prefs.getBoolean(KEY_FORM_AVAILABLE, false);
        }

        /** UNKNOWN until the first update; kept across launches. */
        @Override
        public int getConsentStatus() {
            return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
        }

        void storeChoice(boolean consentGiven) {
            prefs.edit().putBoolean(KEY_CHOICE, consentGiven).putInt(KEY_STATUS, ConsentStatus.OBTAINED).apply();
        }
    }
}
