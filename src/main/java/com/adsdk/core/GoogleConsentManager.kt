/*
 * Implements the consent handler on Google's User Messaging Platform and reports each stage as an
 * analytics event. checkConsent requests a consent info update and tells the listener whether a
 * consent form is available; a request error counts as not subject to GDPR. isConsentRequired and
 * showConsentDialog read the ConsentInformation that checkConsent stores, so both return false
 * before it has been called. showConsentDialog opens the privacy options form when forced, and
 * otherwise opens the consent form only when the status is REQUIRED. All events share one Bundle,
 * so keys set for an earlier event are also sent with later ones.
 */
package com.adsdk.core

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.adsdk.android.ads.events.OxFirebaseEventTracker
import com.adsdk.android.ads.gdpr.ConsentCheckResultListener
import com.adsdk.android.ads.gdpr.ConsentDialogDismissCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class GoogleConsentManager : ConsentHandler{
    /**
     * Reused by every track method and never cleared. For example, an error_msg put by trackError
     * is sent again with a later dismissal event.
     */
    private val eventParams = Bundle()
    private var consentInformation: ConsentInformation? = null

    /**
     * Keeps a second form from opening while one is up. Each form's dismiss callback clears it,
     * and setDialogShowing overwrites it.
     */
    private var formShowing = false

    init{
        // Set once here and sent with every event.
        eventParams.putString("platform","google")
    }

    override fun initConsent(context: Context) {

    }

    override fun checkConsent(activity: Activity, listener: ConsentCheckResultListener?) {
        trackInit(activity)
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        // Stored so that isConsentRequired and showConsentDialog can read it later; until then
        // they see null.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        consentInformation?.requestConsentInfoUpdate(
            activity,
            params,
            {
                // The reported answer is form availability only; the consent status is not
                // consulted here.
                val subjectToGdpr = consentInformation?.isConsentFormAvailable ?: false
                listener?.onConsentCheckResult(subjectToGdpr)
                AdLogger.logDebugWithTag(TAG,"Consent check result, isSubjectToGDPR:${subjectToGdpr}")
                trackInitFinished(activity,subjectToGdpr)
            },
            { formError ->
                listener?.onConsentCheckResult(false)
                // The listener has just been told false, so to callers a failed request looks the
                // same as not being subject to GDPR.
                AdLogger.logErrorWithTag(TAG,"Request consent error:${formError.message}")
                trackError(activity,formError.message)})
    }

    fun trackDismissed(context: Context,formStatus:Int?){
        eventParams.apply {
            // A null status adds nothing, so any value stored under this key by an earlier event
            // is sent again.
            formStatus?.let { putInt("sdk_ump_consent_status", it)  }
        }
        OxFirebaseEventTracker.getInstance().trackEvent("adsdk_consent_dialog_dismissed", eventParams)
    }

    fun trackError(context: Context,error:String?){
        eventParams.apply {
            error?.let { putString("error_msg", it) }
        }
        OxFirebaseEventTracker.getInstance().trackEvent("adsdk_consent_error", eventParams)
    }

    fun trackInitFinished(context: Context,subjectToGdpr:Boolean){
        eventParams.apply {
            putBoolean("subject_to_gdpr", subjectToGdpr)
        }
        OxFirebaseEventTracker.getInstance().trackEvent("adsdk_consent_init_finish", eventParams)
    }
    fun trackShowDialog(context: Context,forceToShow:Boolean,willShow: Boolean){
        eventParams.apply {
            putBoolean("force_to_show",forceToShow)
            putBoolean("will_show", willShow)
        }
        OxFirebaseEventTracker.getInstance().trackEvent("adsdk_consent_show_dialog", eventParams)
    }

    fun trackInit(context: Context){
        OxFirebaseEventTracker.getInstance().trackEvent("adsdk_consent_init", eventParams)
    }

    override fun isConsentRequired(): Boolean {
        // Before checkConsent has stored ConsentInformation, this logs a warning and returns
        // false.
        return consentInformation?.isConsentFormAvailable ?: run {
            AdLogger.logWarningWithTag(TAG,"Checking gdpr subject before consent initialized")
            false }
    }


    override fun showConsentDialog(
        activity: Activity,
        forceToShow: Boolean,
        callback: ConsentDialogDismissCallback?
    ):Boolean {
        // While a form is up, a second call returns false and tracks no event.
        if (formShowing) return false


        var willShow = false
        if(forceToShow){
            // The forced path opens the privacy options form whatever the consent status is.
            // willShow below only reflects form availability, for the tracked event and the return
            // value. The flag is set before launching, so a call made straight after this one is
            // refused.
            formShowing = true
            // MainScope runs the block on the main thread, where the form is shown. The dismiss
            // callback runs after this method has already returned.
            MainScope().launch {
                UserMessagingPlatform.showPrivacyOptionsForm(activity ) { formError ->
                    consentInformation?.let {
                        AdLogger.logDebugWithTag(TAG,"On consent result, status:${it.consentStatus}")
                    }
                    callback?.onDismiss()
                    formShowing = false
                    trackDismissed(activity,consentInformation?.consentStatus)
                }
            }
            if(consentInformation?.isConsentFormAvailable == true){
                willShow = true
            }

        }else{
            // Example: available with status REQUIRED gives willShow true; status OBTAINED gives
            // false and no form is opened.
            if (consentInformation?.isConsentFormAvailable == true &&
                consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED){
                willShow = true
            }

            if(willShow){
                // Set before launching, so a call made straight after this one is refused.
                formShowing = true
                MainScope().launch {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity ,)
                    { formError ->
                        consentInformation?.let {
                            AdLogger.logDebugWithTag(TAG,"On consent result, status:${it.consentStatus}")
                        }
                        callback?.onDismiss()
                        formShowing = false
                        trackDismissed(activity,consentInformation?.consentStatus)
                    }
                }
            }
        }

        // Tracked on both paths, including when nothing is shown.
        trackShowDialog(activity,forceToShow,willShow)
        return willShow
    }


    /**
     * Overwrites the guard directly, whether or not a form is actually on screen.
     */
    override fun setDialogShowing(showing: Boolean){
        formShowing = showing
    }

    companion object {
        private const val TAG = "GoogleConsentManager"
    }
}
