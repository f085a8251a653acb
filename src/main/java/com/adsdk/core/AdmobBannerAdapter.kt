/*
 * Wraps a Google Mobile Ads AdView as a mediation banner. The constructor builds the view from the
 * mediation configuration, and loadAd then either reports a missing placement ID or requests an
 * ad. Load results and user events come back through the AdListener overrides on this same object.
 * A successful load hands the adapter to the load callback, and the banner callback it returns
 * then receives clicks and impressions; events that arrive before that are only logged.
 */
package com.adsdk.core

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

class AdmobBannerAdapter(
    private val adConfiguration: MediationBannerAdConfiguration,
    loadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
) : AdListener(), MediationBannerAd {
    private val adView: AdView
    private val loadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    private var bannerCallback: MediationBannerAdCallback? = null

    private val context: Context
        get() = adConfiguration.context

    private val placementId: String
        get() = adConfiguration.getPlacementId()

    init {
        adView = AdView(context)
        adView.adUnitId = placementId
        adView.setAdSize(adConfiguration.adSize)
        // The adapter registers itself as the listener, so the overrides below receive every
        // result of adView.loadAd.
        adView.adListener = this
        this.loadCallback = loadCallback
    }

    fun loadAd() {
        // An empty placement ID fails at once with code 101, and the AdView never sends a request.
        if (TextUtils.isEmpty(placementId)) {
            val error =
                createAdError(
                    101,
                    "Failed to load banner ad from Admob. Missing or invalid Placement ID.",
                )
            Log.e("AdmobMediationAdapter", error.toString())

            loadCallback.onFailure(error)
            return
        }

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun getView(): View? {
        return adView
    }

    override fun onAdClicked() {
        Log.d("AdmobMediationAdapter", "Ad was clicked.")
        // bannerCallback stays null until onAdLoaded has run, so a click that comes earlier is
        // only logged.
        if (this.bannerCallback != null) {
            bannerCallback!!.reportAdClicked()
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d("AdmobMediationAdapter", adError.toString())
        loadCallback.onFailure(adError)
    }

    override fun onAdImpression() {
        Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
        if (this.bannerCallback != null) {
            bannerCallback!!.reportAdImpression()
        }
    }

    override fun onAdLoaded() {
        Log.d("AdmobMediationAdapter", "Ad was loaded.")
        // Keeps the callback that onSuccess returns; onAdClicked and onAdImpression forward to it.
        bannerCallback = loadCallback.onSuccess(this)
    }
}
