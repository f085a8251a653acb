/*
 * Process-wide entry point that chooses one ConsentController in init and forwards every later
 * call to it. init must run first; until then showDialog and isSubjectToGdpr return false and
 * onContextAvailable does nothing.
 */
package com.adsdk.consent

import android.app.Activity
import android.content.Context
import com.adsdk.android.ads.gdpr.ConsentCheckResultListener
import com.adsdk.android.ads.gdpr.ConsentDialogDismissCallback
import com.adsdk.android.ads.gdpr.GDPRTool
import com.adsdk.android.ads.gdpr.GDPRToolHolder

object ConsentManagers {
    private var consentManager: ConsentController? = null
    var consentSource: String? = null
        private set

    fun init(
        activity: Activity,
        defaultTool: GDPRTool,
        entryName: String?,
        listener: ConsentCheckResultListener?,
    ) {
        GDPRToolHolder.attach(activity)
        consentSource = entryName
        // A tool already held by GDPRToolHolder after attach takes precedence over defaultTool.
        val realTool = GDPRToolHolder.gdprTool ?: defaultTool
        logDebug("Init consent manger with:${realTool.name}")
        // The when has no else branch, so it must cover every GDPRTool value to compile.
        consentManager = when (realTool) {
            GDPRTool.MAX -> MaxConsentManager()
            GDPRTool.GOOGLE_UMP -> GoogleConsentManager()
        }

        consentManager?.checkConsent(activity, listener)
        // Runs right after checkConsent. For GoogleConsentManager this only clears its
        // form-showing flag; MaxConsentManager forwards false to ConsentManager once it has a
        // context.
        consentManager?.setUserConsent(false)
    }

    fun onContextAvailable(context: Context) {
        consentManager?.initConsent(context)
    }

    fun showDialog(
        activity: Activity,
        forceToShow: Boolean,
        dismissCallback: ConsentDialogDismissCallback?
    ): Boolean {
        return consentManager?.showConsentDialog(activity, forceToShow, dismissCallback) ?: false
    }

    fun isSubjectToGdpr(): Boolean {
        return consentManager?.needsConsent() ?: false
    }

}
