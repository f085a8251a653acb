/*
 * A singleton that shows consent or privacy dialogs, remembers the latest dismiss listener and a
 * showing flag, and turns a stored consent choice into an OxAdSdkManager call. Showing either
 * dialog registers this object as a listener on the "prilaren_preferences" shared preferences.
 * When "pref_custom_consent_string" changes, 0 revokes consent and 1 grants it, then the listener
 * is removed.
 */
package com.adsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.adsdk.android.ads.OxAdSdkManager;

import java.util.HashSet;
import java.util.Set;

public class ConsentDialogManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final Context appContext;
    public final Set<Object> observers = new HashSet<>();
    public final SharedPreferences preferences;
    public boolean consentRequired = false;
    public DismissListener dismissListener;
    public boolean dialogShowing = false;
    public static volatile ConsentDialogManager instance;

    /**
     * The context from the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static ConsentDialogManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (ConsentDialogManager.class) {
                if (instance == null) {
                    instance = new ConsentDialogManager(context);
                }
            }
        }
        return instance;
    }

    public ConsentDialogManager(Context context) {
        // Keeps only the application context, so no Activity is held by the singleton.
        this.appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("prilaren_preferences", Context.MODE_PRIVATE);
    }

    public static String getSdkName() {
        return ConsentManager.INSTANCE.getConsentSource();
    }

    public final void revokeConsent() {
        OxAdSdkManager.getInstance().setHasUserConsent(false, appContext);
    }

    public void showConsentDialog(final Activity activity, final DismissListener listener) {
        // Each call replaces the previous dismiss listener; only the latest one gets onDismiss.
        dismissListener = listener;
        ConsentDialog dialog = new ConsentDialog(activity);
        dialog.show();
        dialogShowing = true;
        // Registered after show, so a consent value written to the preferences reaches
        // onSharedPreferenceChanged.
        registerPrefListener();
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public final void grantConsent() {
        OxAdSdkManager.getInstance().setHasUserConsent(true, appContext);
    }

    public void showPrivacyDialog(final Activity activity, final DismissListener listener) {
        dismissListener = listener;
        ConsentPrivacyDialog dialog = new ConsentPrivacyDialog(activity);
        dialog.show();
        dialogShowing = true;
        registerPrefListener();
    }

    public void setConsentRequired(boolean required) {
        consentRequired = required;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isConsentRequired() {
        return consentRequired;
    }

    /**
     * -1 is the default, so this is true when the key is absent or was stored as -1.
     */
    public boolean isCustomConsentUnset() {
        return preferences != null && preferences.getInt("pref_custom_consent_string", -1) == -1;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    /**
     * Clears the flag and notifies the latest listener; the listener is kept, so calling this
     * again notifies it again.
     */
    public void onDialogDismissed() {
        dialogShowing = false;
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    public final void registerPrefListener() {
        if (preferences != null)
            preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public final void unregisterPrefListener() {
        if (preferences != null)
            preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to other keys are ignored, and the listener stays registered for them.
        if ("pref_custom_consent_string".equals(key)) {
            int consent = preferences.getInt("pref_custom_consent_string", -1);
            // Values other than 0 and 1, including the -1 default, leave consent unchanged.
            switch (consent) {
                case 0:
                    revokeConsent();
                    break;

                case 1:
                    grantConsent();
                    break;
            }
            synchronized (this) {
                for (Object observer : observers) {
                    NullChecks.requireNull(observer);
                    switch (consent) {
                        case -1:
                            throw null;

                        case 0:
                            throw null;

                        case 1:
                            throw null;
                    }
                }
            }
            unregisterPrefListener();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
