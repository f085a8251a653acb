/*
 * Tests AdmobMediationAdapter from the mediation side. Each load method gets a configuration whose
 * server bundle carries a JSON string under "parameter". Each reports through one Rec that
 * implements every callback interface and records what it receives as strings. Banner,
 * interstitial, rewarded and native each get a success test, and all four formats get the
 * missing-id failure. Full-screen ads are shown, then closed by pressing the dialog's button at
 * index 1.
 */
package com.adsdk.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.*;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** AdMob mediation's side: the custom-event entry loads the unit named in {"placementId": ...}. */
@RunWith(RobolectricTestRunner.class)
public class AdmobMediationAdapterTest {
    /**
     * The banner test checks that the AdView it gets back carries exactly this id.
     */
    private static final String UNIT = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Each test gets a fresh adapter, because JUnit creates a new instance per test.
     */
    private final AdmobMediationAdapter entry = new AdmobMediationAdapter();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bannerLoadsTheNamedUnitAndReportsImpressionAndClick() {
        Rec rec = new Rec();
        // Only this test calls initialize, so only here does "initialized" lead the expected list.
        entry.initialize(activity, rec, Collections.emptyList());
        // params wraps the JSON {"placementId":"<UNIT>"} as the "parameter" string.
        entry.loadBannerAd(new MediationBannerAdConfiguration(activity, params("{\"placementId\":\"" + UNIT + "\"}"), AdSize.BANNER), rec);
        ShadowLooper.idleMainLooper();
        // rec.ad holds whatever the adapter passed to onSuccess.
        View view = ((MediationBannerAd) rec.ad).getView();
        assertEquals(UNIT, ((AdView) view).getAdUnitId());
        // The impression appears in the list only after the view is attached as content and the
        // looper idles. The click on its first child comes after it.
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        ((ViewGroup) view).getChildAt(0).performClick();
        assertEquals(asList("initialized", "success", "impression", "clicked"), rec.events);
    }

    @Test
    public void interstitialShowsAndReportsOpenImpressionClose() {
        Rec rec = new Rec();
        entry.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, params("{\"placementId\":\"" + UNIT + "\"}")), rec);
        ShadowLooper.idleMainLooper();
        ((MediationInterstitialAd) rec.ad).showAd(activity);
        // showAd posts its work, so closeShownAd idles first and only then reads the dialog.
        closeShownAd();
        assertEquals(asList("success", "opened", "impression", "closed"), rec.events);
    }

    @Test
    public void rewardedShowsAndHandsTheRewardToMediation() {
        Rec rec = new Rec();
        entry.loadRewardedAd(new MediationRewardedAdConfiguration(activity, params("{\"placementId\":\"" + UNIT + "\"}")), rec);
        ShadowLooper.idleMainLooper();
        ((MediationRewardedAd) rec.ad).showAd(activity);
        closeShownAd();
        // The reward text is built from getAmount and getType, and it must arrive before "closed".
        assertEquals(asList("success", "opened", "impression", "reward 10 coins", "closed"), rec.events);
    }

    @Test
    public void nativeMapperCarriesTheLoadedAssets() {
        Rec rec = new Rec();
        entry.loadNativeAd(new MediationNativeAdConfiguration(activity, params("{\"placementId\":\"" + UNIT + "\"}")), rec);
        ShadowLooper.idleMainLooper();
        UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper) rec.ad;
        // The native ad is never displayed, so only "success" is recorded.
        assertEquals(asList("success"), rec.events);
        assertEquals("Stand-in native ad", mapper.getHeadline());
        assertEquals("A plain ad served by the stand-in SDK.", mapper.getBody());
        assertEquals("Open", mapper.getCallToAction());
    }

    /** Each adapter checks the id itself; the four cases also cover each way the parameter can lack it. */
    @Test
    public void missingPlacementIdFailsWith101WithoutARequest() {
        // Each format gets its own recorder, so one format's failure cannot hide another's.
        Rec banner = new Rec(), interstitial = new Rec(), rewarded = new Rec(), nativeAd = new Rec();
        // The four inputs are: no "parameter" key at all, JSON without placementId, text that is
        // not JSON, and an empty placementId.
        entry.loadBannerAd(new MediationBannerAdConfiguration(activity, params(null), AdSize.BANNER), banner);
        entry.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, params("{}")), interstitial);
        entry.loadRewardedAd(new MediationRewardedAdConfiguration(activity, params("not json")), rewarded);
        entry.loadNativeAd(new MediationNativeAdConfiguration(activity, params("{\"placementId\":\"\"}")), nativeAd);
        ShadowLooper.idleMainLooper();
        for (Rec rec : asList(banner, interstitial, rewarded, nativeAd)) {
            // Each recorder holds exactly one failure with code 101 and no success.
            assertEquals(asList("failure 101"), rec.events);
        }
    }

    private static Bundle params(String parameter) {
        Bundle bundle = new Bundle();
        // With null the key is left out, rather than stored as a null value.
        if (parameter != null) {
            bundle.putString("parameter", parameter);
        }
        return bundle;
    }

    /** Lets the ad open, then taps the stand-in dialog's Close button. */
    private static void closeShownAd() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // Idling after the click delivers the close callbacks to the recorder.
        ShadowLooper.idleMainLooper();
    }

    /** Mediation's callbacks for every format, recording what reaches them. */
    @SuppressWarnings("rawtypes")
    private static class Rec implements MediationAdLoadCallback, MediationBannerAdCallback, MediationInterstitialAdCallback,
            MediationRewardedAdCallback, MediationNativeAdCallback, InitializationCompleteCallback {
        final List<String> events = new ArrayList<>();
        /**
         * This is set only by onSuccess and stays null after a failure.
         */
        Object ad;

        /**
         * Returning this hands the same recorder back as the ad's event callback, so the adapter's
         * later reports land in the same list.
         */
        @Override public Object onSuccess(Object mediationAd) { ad = mediationAd; events.add("success"); return this; }
        @Override public void onFailure(AdError adError) { events.add("failure " + adError.getCode()); }
        @Override public void reportAdClicked() { events.add("clicked"); }
        @Override public void reportAdImpression() { events.add("impression"); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdFailedToShow(AdError adError) { events.add("failedToShow " + adError.getCode()); }
        @Override public void onUserEarnedReward(RewardItem item) { events.add("reward " + item.getAmount() + " " + item.getType()); }
        @Override public void onInitializationSucceeded() { events.add("initialized"); }
        @Override public void onInitializationFailed(String errorMessage) { events.add("initFailed"); }
    }
}
