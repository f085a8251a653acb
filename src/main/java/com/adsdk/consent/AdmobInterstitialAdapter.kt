/*
 * Connects AdMob interstitials to a mediation layer. loadAd reads the placement ID, asks AdMob for
 * an ad and reports success or failure to loadCallback. On success it keeps the ad and the event
 * callback that the mediation layer returns. showAd then forwards AdMob's full-screen events to
 * that callback. A dismissal or a show failure clears the stored ad, so each loaded ad is shown at
 * most once.
 */
package com.adsdk.consent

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
    private val loadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
) : MediationInterstitialAd {

    /**
     * Set by onAdLoaded and cleared on dismissal, show failure or load failure; while it is null,
     * showAd shows nothing.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Returned by loadCallback.onSuccess. It stays null until a load succeeds, so any forwarded
     * event before then is dropped.
     */
    private var callback: MediationInterstitialAdCallback? = null

    fun getContext(): Context {
        return adConfiguration.context
    }

    fun getPlacementId(): String {
        return AdmobUtils.getPlacementId(adConfiguration)
    }

    fun loadAd() {
        // An empty ID means the server parameter was missing, was not valid JSON or had no
        // placementId. The load then fails with code 101 without calling AdMob.
        if (TextUtils.isEmpty(getPlacementId())) {
            val adError = AdmobUtils.createAdError(101, "Failed to load interstitial ad from Admob. Missing or invalid Placement ID.")
            Log.e("AdmobMediationAdapter", adError.toString())
            loadCallback.onFailure(adError)
            return
        }

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            getContext(),
            getPlacementId(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    Log.d("AdmobMediationAdapter", "Ad was loaded.")
                    interstitialAd = ad
                    // onSuccess hands this adapter to the mediation layer and returns the callback
                    // that later show events are reported to.
                    callback = loadCallback.onSuccess(this@AdmobInterstitialAdapter)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("AdmobMediationAdapter", loadAdError.toString())
                    interstitialAd = null
                    loadCallback.onFailure(loadAdError)
                }
            })
    }

    override fun showAd(context: Context) {
        // Each call installs a new full-screen callback, replacing any earlier one, before the
        // show is attempted.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdClicked() {
                Log.d("AdmobMediationAdapter", "Ad was clicked.")
                callback?.reportAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                Log.d("AdmobMediationAdapter", "Ad dismissed fullscreen content.")
                interstitialAd = null
                callback?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e("AdmobMediationAdapter", "Ad failed to show fullscreen content.")
                interstitialAd = null
                callback?.onAdFailedToShow(adError)
            }

            override fun onAdImpression() {
                Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                callback?.reportAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("AdmobMediationAdapter", "Ad showed fullscreen content.")
                callback?.onAdOpened()
            }
        }

        // Showing needs an Activity. A non-Activity context or an ad that has not loaded only
        // logs, and nothing is reported to callback.
        if (interstitialAd != null && context is Activity) {
            interstitialAd?.show(context)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
}
