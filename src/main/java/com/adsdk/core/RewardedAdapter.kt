/*
 * Bridges a Google rewarded ad into the mediation rewarded contract. loadAd requests the ad for
 * the placement parsed from the server parameters. On success it stores the ad and keeps the
 * callback returned by onSuccess. showAd then attaches a full-screen callback that relays open,
 * click, impression, close and failure events to that callback, and it forwards earned rewards.
 * The stored ad is cleared after it closes or fails to show, so it can be shown once.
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
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedAdapter(
        val adConfiguration: MediationRewardedAdConfiguration,
        private val adLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>)
    : MediationRewardedAd {

    private var rewardedAd: RewardedAd? = null
    /**
     * Null until loading succeeds; events that arrive before then are dropped.
     */
    private var rewardCallback: MediationRewardedAdCallback? = null

    val context : Context
        get() = adConfiguration.context

    /**
     * Re-parsed from the server parameter JSON on each access.
     */
    private val placementId get() = adConfiguration.getPlacementId()

    fun loadAd() {
        // An empty placement fails with code 101 before any network request.
        if (TextUtils.isEmpty(placementId)) {
            val errorMessage = "Failed to load rewarded ad from Admob. Missing or invalid Placement ID."
            val error = createAdError(101, errorMessage)
            Log.e("AdmobMediationAdapter", error.toString())
            adLoadCallback.onFailure(error)
            return
        }
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(context, placementId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                Log.d("AdmobMediationAdapter", "Ad was loaded.")
                // Stored first so showAd can find it; onSuccess returns the callback that every
                // later event uses.
                rewardedAd = ad
                rewardCallback = adLoadCallback.onSuccess(this@RewardedAdapter)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("AdmobMediationAdapter", adError.toString())
                rewardedAd = null
                adLoadCallback.onFailure(adError)
            }
        })
    }

    override fun showAd(context: Context) {
        rewardedAd?.let {
            // Attached before show is called, so the open and impression events are relayed.
            it.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    Log.d("AdmobMediationAdapter", "Ad was clicked.")
                    rewardCallback?.reportAdClicked()
                }

                override fun onAdDismissedFullScreenContent() {
                    Log.d("AdmobMediationAdapter", "Ad dismissed fullscreen content.")
                    // Clearing the ad here turns a later showAd call into a no-op that only logs.
                    rewardedAd = null
                    rewardCallback?.onAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e("AdmobMediationAdapter", "Ad failed to show fullscreen content.")
                    rewardedAd = null
                    rewardCallback?.onAdFailedToShow(adError)
                }

                override fun onAdImpression() {
                    Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                    rewardCallback?.reportAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("AdmobMediationAdapter", "Ad showed fullscreen content.")
                    rewardCallback?.onAdOpened()
                }
            })
        }
        // Showing needs both a loaded ad and an Activity context; otherwise only a log line is
        // written and no callback fires.
        if (rewardedAd != null && context is Activity) {
            rewardedAd!!.show(context, ::onRewardEarned)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }

    /**
     * Passed to show as a function reference; it relays the reward item unchanged.
     */
    private fun onRewardEarned(rewardItem: RewardItem) {
        Log.d("AdmobMediationAdapter", "User earned reward.")
        rewardCallback?.onUserEarnedReward(rewardItem)
    }
}
