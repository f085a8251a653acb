/*
 * Implements ConsentController on top of the AppLovin SDK and ConsentManager. checkConsent stores
 * the application context and listener. It resolves the listener at once if either SDK holder is
 * already initialized; otherwise it waits until ConsentManagers.onContextAvailable calls
 * initConsent. GDPR status comes from the AppLovin configuration and only for mediation type 0.
 * showConsentDialog hands display to ConsentManager and reports whether a dialog was started.
 * Tracking events share one bundle whose keys build up across calls.
 */
package com.adsdk.consent

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.adsdk.android.ads.gdpr.ConsentCheckResultListener
import com.adsdk.android.ads.gdpr.ConsentDialogDismissCallback
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

class MaxConsentManager : ConsentController {
    /**
     * Pending result listener. initConsent answers it once and then clears it.
     */
    private var listener: ConsentCheckResultListener? = null
    /**
     * Set by checkConsent. While it is null, needsConsent returns false and setUserConsent does
     * nothing.
     */
    private var appContext: Context? = null
    private val bundle = Bundle()
    init {
        bundle.putString("platform", "max")
    }

    override fun initConsent(context: Context) {
        // With no pending listener this is a no-op, so repeat calls, or a null listener passed to
        // checkConsent, skip the analytics start and the finish event.
        listener?.let {
            val isSubjectToGDPR = needsConsent()
            listener?.onConsentCheckResult(isSubjectToGDPR)
            listener = null
            // Only started for users subject to GDPR
            if (isSubjectToGDPR) {
                val analyticsHolder = AnalyticsHolder.getInstance()
                analyticsHolder.initialize(context)
            }
            sendConsentInitFinished(context, isSubjectToGDPR)
        }
    }

    override fun checkConsent(activity: Activity, listener: ConsentCheckResultListener?) {
        appContext = activity.applicationContext
        sendInit(activity)
        this.listener = listener
        // If neither holder reports an initialized SDK, the result is delivered only when
        // initConsent is called later.
        if(MaxInterstitialAdHelper.getInstance().isSdkInitialed || AppLovinSdkHolder.getInstance().isSdkInitialed) {
            initConsent(activity)
        }
    }

    private fun sendConsentInitFinished(context: Context, isSubjectToGDPR: Boolean) {
        bundle.putBoolean("subject_to_gdpr", isSubjectToGDPR)
        FirebaseEventTracker.getInstance().trackEvent("adsdk_consent_init_finish", bundle)
    }

    private fun sendShowDialog(context: Context, forceToShow: Boolean, willShow: Boolean) {
        bundle.putBoolean("force_to_show", forceToShow)
        bundle.putBoolean("will_show", willShow)
        FirebaseEventTracker.getInstance().trackEvent("adsdk_consent_show_dialog", bundle)
    }

    private fun sendDialogDismissed(context: Context) {
        FirebaseEventTracker.getInstance().trackEvent("adsdk_consent_dialog_dismissed", bundle)
    }

    private fun sendInit(context: Context) {
        FirebaseEventTracker.getInstance().trackEvent("adsdk_consent_init", bundle)
    }

    override fun needsConsent(): Boolean {
        val appContext = appContext ?: return false
        // Any mediation type other than 0 is treated as not subject to GDPR.
        if (getMediationType(appContext) == 0) {
            // Check whether if the current user is subject to GDPR.
            val isSubjectToGDPR =
                AppLovinSdk.getInstance(appContext).isInitialized.let {
                    // The warning is only logged; the configuration is still read, and a null
                    // configuration compares as not APPLIES.
                    if (!it) logWarnTagged("MaxConsentManager", "Checking gdpr subject before consent initialized")
                    AppLovinSdk.getInstance(appContext).configuration?.consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES
                }
            return isSubjectToGDPR
        } else {
            return false
        }
    }

    override fun setUserConsent(userConsent: Boolean) {
       val appContext = appContext ?: return
       ConsentManager.getInstance(appContext).setUserConsent(userConsent)
    }

    override fun showConsentDialog(activity: Activity, forceToShow: Boolean, callback: ConsentDialogDismissCallback?): Boolean {
        val isSubjectToGdpr = needsConsent()
        logDebug("OxAdSdk isShowDialog = ${((ConsentManager.getInstance(activity)).isShowDialog)}")
        // A dialog starts only for users subject to GDPR while ConsentManager reports no dialog
        // showing; otherwise the call returns false with no show event.
        if (isSubjectToGdpr && !ConsentManager.getInstance(activity).isShowDialog) {
            logDebug("OxAdSdk isShowDialog == ")
            ConsentManager.getInstance(activity).setShowDialog(forceToShow)
            logDebug("OxAdSdk isShowDialog == ")
            ConsentManager.getInstance(activity).setShowDialog(forceToShow)
            // A forced dialog is always reported as shown. The non-forced path asks
            // ConsentManager.shouldShowDialog and shows the dialog only when it answers true.
            val willShow = if (forceToShow) {
                ConsentManager.getInstance(activity).showForcedDialog(activity) {
                    callback?.onDismiss()
                    // This dismissal event carries no consent status, unlike the Google
                    // implementation.
                    sendDialogDismissed(activity)
                }
                true
            } else {
                val willShow = ConsentManager.getInstance(activity).shouldShowDialog()
                if (willShow) {
                    ConsentManager.getInstance(activity).showDialog(activity) {
                        callback?.onDismiss()
                        sendDialogDismissed(activity)
                    }
                }
                willShow
            }
            sendShowDialog(activity, forceToShow, willShow)
            return willShow
        } else {
            return false
        }
    }
}
