/*
 * Loads and shows a Google Mobile Ads interstitial for the mediation layer. loadAd checks the
 * placement ID and then starts an asynchronous InterstitialAd.load. Its callback either stores the
 * loaded ad with the callback returned by onSuccess, or clears the ad and reports the failure.
 * showAd attaches a full-screen callback that forwards open, close, show-failure, impression and
 * click events to that stored mediation callback, and shows the ad only when one is loaded and the
 * context is an Activity. loadAd must succeed before showAd. A dismissed ad, or one that failed to
 * show, is dropped, so showing again needs a new load.
 */
package com.adsdk.core

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration

class AdmobInterstitialAdapter(
    private val adConfiguration: MediationInterstitialAdConfiguration,
    private val loadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
) :
    MediationInterstitialAd {
    /**
     * Carries the loaded ad from the load callback to showAd. It is null before any load, after a
     * failed load, and after the ad is dismissed or fails to show.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set only by onSuccess, and every forwarded event is skipped while it is null.
     */
    private var interstitialCallback: MediationInterstitialAdCallback? = null

    private val context: Context
        get() = adConfiguration.context

    private val placementId: String
        get() = adConfiguration.getPlacementId()

    fun loadAd() {
        // As in the banner path, an empty placement ID fails with code 101 and no request is made.
        if (TextUtils.isEmpty(placementId)) {
            val error: AdError =
                createAdError(
                    101,
                    "Failed to load interstitial ad from Admob. Missing or invalid Placement ID.",
                )
            Log.e("AdmobMediationAdapter", error.toString())

            loadCallback.onFailure(error)
            return
        }

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            placementId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("AdmobMediationAdapter", "Ad was loaded.")
                    // The outer class is named here because the unqualified name would be the
                    // callback parameter.
                    this@AdmobInterstitialAdapter.interstitialAd = interstitialAd
                    // Handing the adapter itself to onSuccess is what lets the mediation layer
                    // later call showAd on it.
                    interstitialCallback = loadCallback.onSuccess(this@AdmobInterstitialAdapter)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("AdmobMediationAdapter", adError.toString())
                    // No parameter shadows the name here, so this clears the adapter's stored ad.
                    interstitialAd = null
                    loadCallback.onFailure(adError)
                }
            },
        )
    }

    override fun showAd(context: Context) {
        val fullScreenContentCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                /** Called when ad is dismissed.  */
                override fun onAdDismissedFullScreenContent() {
                    Log.d("AdmobMediationAdapter", "Ad dismissed fullscreen content.")
                    // After a dismissal, a later showAd only logs "not ready" until a new load
                    // succeeds.
                    interstitialAd = null
                    if (interstitialCallback != null) {
                        interstitialCallback!!.onAdClosed()
                    }
                }

                /** Called when ad fails to show.  */
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    Log.e("AdmobMediationAdapter", "Ad failed to show fullscreen content.")
                    interstitialAd = null
                    if (interstitialCallback != null) {
                        interstitialCallback!!.onAdFailedToShow(adError)
                    }
                }

                /** Called when ad is shown.  */
                override fun onAdShowedFullScreenContent() {
                    Log.d("AdmobMediationAdapter", "Ad showed fullscreen content.")
                    if (interstitialCallback != null) {
                        interstitialCallback!!.onAdOpened()
                    }
                }

                /** Called when an impression is recorded for an ad.  */
                override fun onAdImpression() {
                    Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                    if (interstitialCallback != null) {
                        interstitialCallback!!.reportAdImpression()
                    }
                }

                /** Called when ad is clicked.  */
                override fun onAdClicked() {
                    Log.d("AdmobMediationAdapter", "Ad was clicked.")
                    if (interstitialCallback != null) {
                        interstitialCallback!!.reportAdClicked()
                    }
                }
            }
        // The callback is attached before show, so the opened and impression events from this
        // showing reach it.
        if (interstitialAd != null) {
            interstitialAd!!.setFullScreenContentCallback(fullScreenContentCallback)
        }

        // Showing needs an Activity. With any other Context, or with no loaded ad, only a debug
        // line is logged and the mediation callback is not told anything.
        if (interstitialAd != null && context is Activity) {
            interstitialAd!!.show(context)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
}
