/*
 * Holds one process-wide consent handler and forwards calls to it. init chooses the handler from
 * the tool saved in GdprSettings, falling back to the given default, starts its consent check and
 * clears its dialog-showing flag. Until init has run, the other methods do nothing or return
 * false.
 */
package com.adsdk.core

import android.app.Activity
import android.content.Context

import com.adsdk.android.ads.gdpr.ConsentCheckResultListener
import com.adsdk.android.ads.gdpr.ConsentDialogDismissCallback
import com.adsdk.android.ads.gdpr.GDPRTool
import com.adsdk.android.ads.gdpr.GdprSettings

object ConsentManager{

    var consentSource:String? = null
        private set

    private var consentHandler:ConsentHandler? = null

    fun init(activity: Activity, defaultGDPRTool: GDPRTool, source:String?,listener: ConsentCheckResultListener?) {
        GdprSettings.initialize(activity)
        consentSource = source
        val savedTool = GdprSettings.savedTool()
        // A previously saved tool wins over defaultGDPRTool; for example, a saved MAX is used even
        // when GOOGLE_UMP is passed in.
        val selectedTool = savedTool ?: defaultGDPRTool
        AdLogger.logDebug("Init consent manger with:${selectedTool.name}")
        val handler = when(selectedTool){
            GDPRTool.GOOGLE_UMP -> GoogleConsentManager()
            GDPRTool.MAX -> MaxConsentManager()
        }
        consentHandler = handler
        handler.checkConsent(activity,listener)
        // For the Google handler the check finishes later through a callback, so this reset
        // happens before the check has a result.
        consentHandler?.setDialogShowing(false)
    }

    fun initializeHandler(context: Context){
        consentHandler?.initConsent(context)
    }

    fun showPrivacyOptions(activity: Activity,forceToShow:Boolean,callback: ConsentDialogDismissCallback?):Boolean{
        return consentHandler?.showConsentDialog(activity, forceToShow, callback) ?: false
    }

    fun isSubjectToGdpr():Boolean{
        return consentHandler?.isConsentRequired() ?: false
    }
}
