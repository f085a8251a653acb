/*
 * Runs the consent flow for the AppLovin MAX mediation path. checkConsent stores the application
 * context and the listener. initConsent then reports once whether GDPR applies, based on
 * AppLovin's consent dialog state. If neither SDK is initialized yet, the listener waits until
 * initConsent is called later. showConsentDialog opens either the full consent dialog or the
 * privacy dialog through ConsentDialogManager and reports whether it opened one. Each step logs an
 * analytics event using one shared Bundle.
 */
package com.adsdk.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.adsdk.android.ads.events.OxFirebaseEventTracker
import com.adsdk.android.ads.gdpr.ConsentCheckResultListener
import com.adsdk.android.ads.gdpr.ConsentDialogDismissCallback
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

class MaxConsentManager : ConsentHandler {
    private var resultListener: ConsentCheckResultListener? = null
    private var appContext: Context? = null
    /**
     * Reused across all events and changed in place, so keys added by one event (subject_to_gdpr,
     * force_to_show, will_show) are also sent with every later event.
     */
    private val analyticsParams = Bundle().apply {
        putString("platform", "max")
    }

    override fun checkConsent(activity: Activity, listener: ConsentCheckResultListener?) {
        // Must be set before isConsentRequired can return anything but false.
        appContext = activity.applicationContext
        trackInit(activity)
        resultListener = listener
        // When neither SDK is ready, resultListener stays pending, so a later initConsent call can
        // still deliver the result.
        if (MaxAdSdk.getInstance().isSdkInitialed || AdMobSdkInitializer.getInstance().isSdkInitialed) {
            initConsent(activity)
        }
    }

    override fun showConsentDialog(
        activity: Activity,
        forceToShow: Boolean,
        dialogDismissCallback: ConsentDialogDismissCallback?
    ): Boolean {
        val isConsentRequired = isConsentRequired()
        AdLogger.logDebug("OxAdSdk isShowDialog = " + ConsentDialogManager.getInstance(activity).isDialogShowing)
        var isShowDialog = false
        // Nothing is shown when GDPR does not apply or a dialog is already open; the method then
        // returns false without tracking.
        if (isConsentRequired && !ConsentDialogManager.getInstance(activity).isDialogShowing) {
            AdLogger.logDebug("OxAdSdk isShowDialog == ")
            ConsentDialogManager.getInstance(activity).setConsentRequired(forceToShow)
            AdLogger.logDebug("OxAdSdk isShowDialog == ")
            ConsentDialogManager.getInstance(activity).setConsentRequired(forceToShow)
            // forceToShow opens the full consent dialog unconditionally; otherwise the privacy
            // dialog opens only while no custom consent has been recorded.
            if (forceToShow) {
                isShowDialog = true
                ConsentDialogManager.getInstance(activity).showConsentDialog(activity) {
                    notifyDialogDismissed(
                        dialogDismissCallback,
                        this,
                        activity
                    )
                }
            } else {
                if (ConsentDialogManager.getInstance(activity).isCustomConsentUnset) {
                    isShowDialog = true
                    ConsentDialogManager.getInstance(activity).showPrivacyDialog(activity) {
                        notifyPrivacyDialogDismissed(
                            dialogDismissCallback,
                            this,
                            activity
                        )
                    }
                }
            }
            trackDialogShown(activity, forceToShow, isShowDialog)
        }
        return isShowDialog
    }

    override fun initConsent(context: Context) {
        // One-shot: the listener is cleared after reporting, so repeat calls do nothing until
        // checkConsent supplies a new listener.
        if (resultListener != null) {
            val isConsentRequired = isConsentRequired()
            if (resultListener != null) {
                resultListener!!.onConsentCheckResult(isConsentRequired)
            }
            resultListener = null
            if (isConsentRequired) {
                // Only GDPR subjects are forwarded to the Unity bridge.
                UnityGdprBridge.getInstance().initConsent(context)
            }
            trackInitFinish(context, isConsentRequired)
        }
    }

    override fun isConsentRequired(): Boolean {
        var isConsentRequired = false
        // Before checkConsent has stored a context, consent is reported as not required.
        val context = appContext ?: return false
        // Only mediation type 0 consults AppLovin; any other type always yields false.
        if (MediationPrefs.getMediationType(context) == 0) {
            // The warning is only logged; the configuration is still read and may be null, which
            // also yields false.
            if (!AppLovinSdk.getInstance(context).isInitialized) {
                AdLogger.logWarningWithTag(
                    "MaxConsentManager",
                    "Checking gdpr subject before consent initialized"
                )
            }
            val config = AppLovinSdk.getInstance(context).configuration
            if (config?.consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                isConsentRequired = true
            }
        }
        return isConsentRequired
    }

    override fun setDialogShowing(showing: Boolean) {
        appContext?.let {
            ConsentDialogManager.getInstance(it).isDialogShowing = false
        }
    }

    private fun trackInit(context: Context) {
        OxFirebaseEventTracker.getInstance().trackEvent("adsdk_consent_init", analyticsParams)
    }

    private fun trackInitFinish(context: Context, isConsentRequired: Boolean) {
        analyticsParams.apply {
            putBoolean("subject_to_gdpr", isConsentRequired)
        }
        OxFirebaseEventTracker.getInstance().trackEvent("adsdk_consent_init_finish", analyticsParams)
    }

    private fun trackDialogShown(context: Context, forceToShow: Boolean, isShown: Boolean) {
        analyticsParams.apply {
            putBoolean("force_to_show", forceToShow)
            putBoolean("will_show", isShown)
        }
        OxFirebaseEventTracker.getInstance().trackEvent("adsdk_consent_show_dialog", analyticsParams)
    }

    private fun trackDialogDismissed(context: Context) {
        OxFirebaseEventTracker.getInstance().trackEvent("adsdk_consent_dialog_dismissed", analyticsParams)
    }

    companion object {
        /**
         * Invokes the caller's callback first, then logs the dismissal event; the privacy-dialog
         * variant below does the same.
         */
        private fun notifyDialogDismissed(
            dialogDismissCallback: ConsentDialogDismissCallback?,
            consentManager: MaxConsentManager,
            activity: Activity
        ) {
            if (dialogDismissCallback != null) {
                dialogDismissCallback.onDismiss()
            }
            consentManager.trackDialogDismissed(activity)
        }

        private fun notifyPrivacyDialogDismissed(
            dialogDismissCallback: ConsentDialogDismissCallback?,
            consentManager: MaxConsentManager,
            activity: Activity
        ) {
            if (dialogDismissCallback != null) {
                dialogDismissCallback.onDismiss()
            }
            consentManager.trackDialogDismissed(activity)
        }
    }
}
