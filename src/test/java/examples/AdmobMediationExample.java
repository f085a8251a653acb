/*
 * Drives the AdMob adapter only through the mediation Adapter interface. After printing its
 * version and running initialize, it loads each format with a fresh Printer as the load callback.
 * The main looper is then drained so posted results arrive, and the ad object captured by
 * onSuccess is used. Interstitial and rewarded ads are shown and dismissed through tapAndClose.
 * The banner's first child is clicked, and the native mapper's text fields are printed. A final
 * interstitial load with an empty JSON parameter shows what the adapter reports when no
 * placementId is given.
 */
package examples;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.adsdk.core.AdmobMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.*;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Plays AdMob mediation's part: creates the custom-event class by name, builds a banner, an
 * interstitial, a rewarded and a native configuration whose custom-event parameter is
 * {"placementId": ...}, calls the entry and prints what reaches the mediation callbacks.
 * Run: mvn -B -q test -Dtest=AdmobMediationExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobMediationExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created from the class name with the no-argument constructor, the way mediation creates
        // custom-event classes; a missing public constructor would throw here.
        Adapter entry = (Adapter) Class.forName("com.adsdk.core.AdmobMediationAdapter").getDeclaredConstructor().newInstance();
        VersionInfo version = entry.getVersionInfo();
        System.out.println("adapter " + version.getMajorVersion() + "." + version.getMinorVersion() + "." + version.getMicroVersion());
        // Initialised with an empty configuration list; the Printer labelled init prints whether
        // initialisation succeeded or failed.
        entry.initialize(activity, new Printer("init"), Collections.emptyList());

        Printer banner = new Printer("banner");
        // The unit string goes only into the JSON parameter as placementId; AdSize.BANNER is the
        // requested size.
        entry.loadBannerAd(new MediationBannerAdConfiguration(activity, params("ca-app-pub-3940256099942544/6300978111"), AdSize.BANNER), banner);
        // Load results may arrive through the main looper, so it is drained before banner.ad is
        // read; otherwise ad could still be null.
        ShadowLooper.idleMainLooper();
        // If the load failed, ad stays null and this cast and call throw. The cast also assumes
        // the success value is a MediationBannerAd.
        View view = ((MediationBannerAd) banner.ad).getView();
        // Assumes the banner view is an AdView, and prints the unit id it carries.
        System.out.println("banner: view " + view.getClass().getSimpleName() + " for unit " + ((AdView) view).getAdUnitId());
        // The view is attached and the looper idled before its first child is clicked, so the
        // click happens on a laid-out view.
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        ((ViewGroup) view).getChildAt(0).performClick();

        Printer interstitial = new Printer("interstitial");
        entry.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, params("ca-app-pub-3940256099942544/1033173712")), interstitial);
        ShadowLooper.idleMainLooper();
        ((MediationInterstitialAd) interstitial.ad).showAd(activity);
        // tapAndClose idles the looper first, so the dialog opened by showAd exists when it is
        // looked up.
        tapAndClose();

        Printer rewarded = new Printer("rewarded");
        entry.loadRewardedAd(new MediationRewardedAdConfiguration(activity, params("ca-app-pub-3940256099942544/5224354917")), rewarded);
        ShadowLooper.idleMainLooper();
        ((MediationRewardedAd) rewarded.ad).showAd(activity);
        tapAndClose();

        Printer nativeAd = new Printer("native");
        entry.loadNativeAd(new MediationNativeAdConfiguration(activity, params("ca-app-pub-3940256099942544/2247696110")), nativeAd);
        ShadowLooper.idleMainLooper();
        // The native success value must be a UnifiedNativeAdMapper; its headline, body and call to
        // action are what a native layout would bind.
        UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper) nativeAd.ad;
        System.out.println("native: headline \"" + mapper.getHeadline() + "\", body \"" + mapper.getBody() + "\", call to action \"" + mapper.getCallToAction() + "\"");

        Bundle noId = new Bundle();
        // Valid JSON with no placementId key; the outcome prints under a label that names this
        // case.
        noId.putString("parameter", "{}");
        entry.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, noId), new Printer("interstitial without placementId"));
        ShadowLooper.idleMainLooper();
    }

    /** The server parameters of a custom event: its parameter string under "parameter". */
    private static Bundle params(String placementId) {
        Bundle bundle = new Bundle();
        // The id is inserted by plain concatenation, so an id containing a quote or backslash
        // would make the JSON invalid.
        bundle.putString("parameter", "{\"placementId\":\"" + placementId + "\"}");
        return bundle;
    }

    /** Taps the stand-in ad's panel (a click), then its Close button. */
    private static void tapAndClose() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes the dialog's content view holds one ViewGroup whose child 0 is the ad panel and
        // child 1 the Close button. Any other layout throws here or clicks the wrong view.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The panel is clicked before Close, so a click report appears ahead of the close events.
        root.getChildAt(0).performClick();
        root.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Mediation's callbacks for every format; each prints what reaches it. */
    @SuppressWarnings("rawtypes")
    private static class Printer implements MediationAdLoadCallback, MediationBannerAdCallback, MediationInterstitialAdCallback,
            MediationRewardedAdCallback, MediationNativeAdCallback, InitializationCompleteCallback {
        private final String format;
        /**
         * Holds whatever onSuccess received, for the caller to cast to the format's ad type; it
         * stays null after a failure.
         */
        Object ad;

        Printer(String format) {
            this.format = format;
        }

        private void print(String event) {
            System.out.println(format + ": " + event);
        }

        /**
         * Returning this makes the same Printer the ad's event callback, so impressions, clicks,
         * rewards and closes print under the same format label.
         */
        @Override public Object onSuccess(Object mediationAd) { ad = mediationAd; print("onSuccess(" + mediationAd.getClass().getSimpleName() + ")"); return this; }
        @Override public void onFailure(AdError adError) { print("onFailure " + adError); }
        @Override public void reportAdClicked() { print("reportAdClicked"); }
        @Override public void reportAdImpression() { print("reportAdImpression"); }
        @Override public void onAdOpened() { print("onAdOpened"); }
        @Override public void onAdClosed() { print("onAdClosed"); }
        @Override public void onAdFailedToShow(AdError adError) { print("onAdFailedToShow " + adError); }
        @Override public void onUserEarnedReward(RewardItem item) { print("onUserEarnedReward " + item.getAmount() + " " + item.getType()); }
        @Override public void onInitializationSucceeded() { print("onInitializationSucceeded"); }
        @Override public void onInitializationFailed(String errorMessage) { print("onInitializationFailed " + errorMessage); }
    }
}
