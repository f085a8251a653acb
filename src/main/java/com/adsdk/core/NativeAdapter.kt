/*
 * Loads a native ad through an AdLoader for the configured placement and hands a NativeAdMapper to
 * the mediation callback. The callback returned on success is kept, so later click and impression
 * events from the ad listener can be forwarded.
 */
package com.adsdk.core

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Extends UnifiedNativeAdMapper, but the mapper actually delivered is a separate NativeAdMapper
 * built for each loaded ad.
 */
class NativeAdapter(
    val adConfiguration: MediationNativeAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>)
    : UnifiedNativeAdMapper() {

    private var nativeCallback: MediationNativeAdCallback? = null

    private val context: Context
        get() = adConfiguration.context

    /**
     * Recomputed on every access, which re-parses the server parameter JSON each time.
     */
    private val placementId get() = adConfiguration.getPlacementId()

    fun loadAd() {
        // An empty id fails immediately with code 101, and no request is sent.
        if (TextUtils.isEmpty(placementId)) {
            val errorMessage = "Failed to load native ad from Admob. Missing or invalid Placement ID."
            val error = createAdError(101, errorMessage)
            Log.e("AdmobMediationAdapter", error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        val adLoader = AdLoader.Builder(context, placementId)
            .forNativeAd { ad: NativeAd ->
                Log.d("AdmobMediationAdapter", "Ad was loaded.")
                val mappedAd = NativeAdMapper(ad, context)

                // Stores the callback that the listener methods below forward to.
                nativeCallback = adLoadCallback.onSuccess(mappedAd)
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    Log.d("AdmobMediationAdapter", "Ad was clicked")
                    // Events that arrive before onSuccess has run find nativeCallback null and are
                    // dropped.
                    nativeCallback?.reportAdClicked()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("AdmobMediationAdapter", adError.toString())
                    adLoadCallback.onFailure(adError)
                }

                override fun onAdImpression() {
                    Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                    nativeCallback?.reportAdImpression()
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder()
                .build())
            .build()
        // Sends a default AdRequest; the result arrives through forNativeAd or onAdFailedToLoad
        // above.
        adLoader.loadAd(AdRequest.Builder().build())
    }

}
