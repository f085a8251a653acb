/*
 * Implements ConsentController on Google's User Messaging Platform. checkConsent refreshes the
 * consent information asynchronously and tells the listener whether a consent form is available,
 * which the class treats as being subject to GDPR. showConsentDialog then either forces the
 * privacy options form, or shows the consent form only when it is available and required. A
 * showingForm flag refuses new requests while a form is open. Every step also sends a tracking
 * event with one shared bundle, so keys written for one event stay in it for later ones.
 */
package com.adsdk.consent

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.adsdk.android.ads.gdpr.ConsentCheckResultListener
import com.adsdk.android.ads.gdpr.ConsentDialogDismissCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * This class is used to check user consent.
 */
class GoogleConsentManager : ConsentController {
    /**
     * Null until checkConsent runs. Until then, needsConsent returns false and showConsentDialog
     * never reports a form.
     */
    private var consentInformation: ConsentInformation? = null

    /**
     * Set just before a form is requested and cleared in that form's dismissal handler.
     */
    private var showingForm = false
    private val bundle = Bundle()

    init {
        bundle.putString("platform", "google")
    }

    override fun initConsent(context: Context) {
        // Google UMP is initialed in checkConsent() function
    }

    override fun checkConsent(activity: Activity, listener: ConsentCheckResultListener?) {
        sendInit(activity)
        val consentRequestParameters = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation?.requestConsentInfoUpdate(
            activity,
            consentRequestParameters,
            {  // OnConsentInfoUpdateSuccessListener
                // Form availability is the only signal used. If the refresh succeeds with no form,
                // the listener gets false.
                val isSubjectToGDPR = consentInformation?.isConsentFormAvailable ?: false
                listener?.onConsentCheckResult(isSubjectToGDPR)
                logDebugTagged("GoogleConsentManager", "Consent check result, isSubjectToGDPR:${isSubjectToGDPR}")
                sendInitFinished(activity, isSubjectToGDPR)
            },
            { it -> // OnConsentInfoUpdateFailureListener
                listener?.onConsentCheckResult(false)
                logErrorTagged("GoogleConsentManager", "Request consent error:${it.message}")
                sendConsentError(activity, it.message)
            }
        )
    }

    private fun sendDialogDismissed(context: Context, status: Int?) {
        status?.let {
            bundle.putInt("sdk_ump_consent_status", it)
        }
        FirebaseEventTracker.getInstance().trackEvent("adsdk_consent_dialog_dismissed", bundle)
    }

    private fun sendConsentError(context: Context, msg: String?) {
        msg?.let {
            bundle.putString("error_msg", it)
        }
        FirebaseEventTracker.getInstance().trackEvent("adsdk_consent_error", bundle)
    }

    private fun sendInitFinished(context: Context, isSubjectToGDPR: Boolean) {
        bundle.putBoolean("subject_to_gdpr", isSubjectToGDPR)
        FirebaseEventTracker.getInstance().trackEvent("adsdk_consent_init_finish", bundle)
    }

    private fun sendShowDialog(context: Context, forceToShow: Boolean, willShow: Boolean) {
        bundle.putBoolean("force_to_show", forceToShow)
        bundle.putBoolean("will_show", willShow)
        FirebaseEventTracker.getInstance().trackEvent("adsdk_consent_show_dialog", bundle)
    }

    private fun sendInit(context: Context) {
        FirebaseEventTracker.getInstance().trackEvent("adsdk_consent_init", bundle)
    }

    override fun needsConsent(): Boolean {
        // Reads the availability cached by the last refresh. If checkConsent has not run, it logs
        // a warning and answers false.
        val isSubjectToGDPR = consentInformation?.isConsentFormAvailable
            ?: run {
                logWarnTagged("GoogleConsentManager","Checking gdpr subject before consent initialized")
                false
            }
        return isSubjectToGDPR
    }

    override fun setUserConsent(userConsent: Boolean) {
        // Here the value only updates the form-showing flag
        showingForm = userConsent
    }

    override fun showConsentDialog(
        activity: Activity,
        forceToShow: Boolean,
        callback: ConsentDialogDismissCallback?
    ): Boolean {
        // While a form is open, every request returns false and sends no show event.
        if (showingForm) {
            return false
        }
        var willShow = false
        if (forceToShow) {
            showingForm = true
            // The form is requested from a main-thread coroutine. willShow below is read at call
            // time and does not wait for the form.
            MainScope().launch {
                UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError ->
                    consentInformation?.let {
                        logDebugTagged("GoogleConsentManager", "On consent result, status:${it.consentStatus}")
                    }
                    callback?.onDismiss()
                    showingForm = false
                    sendDialogDismissed(activity, consentInformation?.consentStatus)
                }
            }
            // In the forced path, the form request is made whatever the availability; only the
            // returned value depends on it.
            willShow = consentInformation?.isConsentFormAvailable ?: false
        } else {
            // is form available and status required
            willShow = (consentInformation?.isConsentFormAvailable ?: false) &&
                    consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED
            if (willShow) {
                showingForm = true
                MainScope().launch {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError: FormError? ->
                        consentInformation?.let {
                            logDebugTagged("GoogleConsentManager", "On consent result, status:${it.consentStatus}")
                        }
                        callback?.onDismiss()
                        showingForm = false
                        // The dismissal event carries the consent status known after the form
                        // closed, when there is one.
                        sendDialogDismissed(activity, consentInformation?.consentStatus)
                    }
                }
            }
        }
        sendShowDialog(activity, forceToShow, willShow)
        return willShow
    }
}
