/*
 * Builds AdErrors under one fixed domain and reads placementId from the JSON in the "parameter"
 * server field.
 */
package com.adsdk.core

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import org.json.JSONObject

fun createAdError(code: Int, errorMessage: String): AdError {
    return AdError(code, errorMessage, "com.adsdk.customadapters.admob.admob2admob")
}

fun MediationAdConfiguration.getPlacementId(): String {
    val rawParams: String? = serverParameters.getString("parameter")
    rawParams?.run {
        // A missing field, bad JSON or an absent key all give an empty string, which the adapters
        // reject.
        return try {
            val json = JSONObject(this)
            json.getString("placementId")
        } catch (jsonException: Exception) {
            ""
        }
    }
    return ""
}
