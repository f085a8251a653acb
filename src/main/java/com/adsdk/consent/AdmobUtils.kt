/*
 * Shared helpers for the AdMob interstitial adapter: building its AdError values and reading the
 * placement ID from the mediation server parameters.
 */
package com.adsdk.consent

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import org.json.JSONObject

object AdmobUtils {
    fun createAdError(errorCode: Int, errorMessage: String): AdError {
        return AdError(errorCode, errorMessage, "com.adsdk.customadapters.admob.admob2admob")
    }

    fun getPlacementId(configuration: MediationAdConfiguration): String {
        // The "parameter" entry holds a JSON string. If it is absent, cannot be parsed or lacks
        // placementId, the result is an empty string.
        val serverParameter = configuration.serverParameters.getString("parameter") ?: return ""
        return try {
            JSONObject(serverParameter).getString("placementId")
        } catch (e: Exception) {
            ""
        }
    }
}
