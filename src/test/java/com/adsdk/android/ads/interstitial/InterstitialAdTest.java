/*
 * Tests interstitial ads end to end through OxInterstitialAdHelper on platform 0 and 1, and
 * through the core helpers and AdLoadScheduler beneath it. setUp installs an AdEventCallback that
 * records each tracked event in events as "name unit revenue", while the listener adds each
 * callback name to heard; tests compare these lists. Time moves by idling the paused main looper
 * for a given duration. await combines short real sleeps with idling for work that finishes off
 * the main thread. Remote values are written as strings to ox_ad_config after the SDK starts.
 */
package com.adsdk.android.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.adsdk.android.ads.AdEventCallback;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.OxAdjustTokens;
import com.adsdk.core.AdHelperBase;
import com.adsdk.core.AdLoadScheduler;
import com.adsdk.core.InterstitialAdHelper;
import com.adsdk.core.ThreadHandlers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    /** Analytics events the SDK hands the host, as "name unit revenue". */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final InterstitialAdListener listener = new InterstitialAdListener() {
        @Override public void onAdLoaded() { heard.add("loaded"); }
        @Override public void onAdLoadFailed(String ids, String msg) { heard.add("loadFailed"); }
        @Override public void onAdDisplayed() { heard.add("displayed"); }
        @Override public void onAdDisplayFailed(String ids, String msg) { heard.add("displayFailed"); }
        @Override public void onAdClicked() { heard.add("clicked"); }
        @Override public void onAdClosed() { heard.add("closed"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OxAdSdkManager.getInstance().setAdEventCallback(new AdEventCallback() {
            // Fixed answers: day 0 since install and an empty token set.
            @Override public int getDayCountSinceInstall() { return 0; }
            @Override public OxAdjustTokens getAdjustTokens() { return new OxAdjustTokens.Builder().build(); }
            @Override public void onTrackEvent(String name, Bundle p) {
                // A missing ad_unit gives "null" and a missing revenue gives 0.0, so each event
                // still has three space-separated fields.
                events.add(name + " " + p.getString("ad_unit") + " " + p.getDouble("revenue"));
            }
        });
    }

    private OxInterstitialAdHelper start(int platform, String ids) {
        OxAdSdkManager.getInstance().initialize(activity, platform, null);
        // idle(0) runs only tasks already due, which includes the queued start work.
        idle(0);
        remote("adsdk_log_level", "1");
        OxInterstitialAdHelper ad = OxInterstitialAdHelper.createAd(activity, ids);
        ad.setAdListener(listener);
        return ad;
    }

    private void remote(String key, String value) {
        OxAdSdkManager.getInstance().getContext().getSharedPreferences("ox_ad_config", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** MAX loads start on pool threads; runs the main looper until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; the assert after the loop fails if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    private long count(String prefix) {
        // Prefix match: "ad_load_request max-" counts requests for every unit whose id starts with
        // max-.
        return events.stream().filter(e -> e.startsWith(prefix)).count();
    }

    /** Loads over a blank first id, shows, taps the ad, closes it. */
    private void loadShowClickClose(OxInterstitialAdHelper ad) throws InterruptedException {
        ad.loadAd("home");
        await(() -> heard.contains("loaded"));
        assertTrue(ad.isReady());
        ad.showAd("level_end");
        // The dialog appears only after the show's queued work runs.
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the stand-in's dialog: the "Ad" panel (tap = click), then the Close button
        ViewGroup ui = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Inside the dialog content, child 0 is the ad panel (a tap counts as a click) and child 1
        // is the Close button.
        ui.getChildAt(0).performClick();
        idle(0);
        Button close = (Button) ui.getChildAt(1);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        idle(500);
        // The blank first id's failure never reaches the listener; only the final load does.
        assertEquals(List.of("loaded", "displayed", "clicked", "closed"), heard);
    }

    @Test
    public void maxWaterfallMovesOnAndShows() throws InterruptedException {
        loadShowClickClose(start(0, " ,max-inter-2"));
    }

    @Test
    public void admobWaterfallMovesOnAndShows() throws InterruptedException {
        loadShowClickClose(start(1, " ,admob-inter-2"));
    }

    @Test
    public void showWhenNotReadyReportsDisplayFailure() {
        // A unit that never loaded reports displayFailed at show, with no load callbacks.
        start(0, "max-never-loaded").showAd("p");
        idle(0);
        assertEquals(List.of("displayFailed"), heard);
    }

    @Test
    public void failedLastLayerRetriesAfterBackoff() {
        // A single blank id fails at once, and the listener hears loadFailed.
        OxInterstitialAdHelper ad = start(1, " ");
        ad.loadAd("home");
        idle(0);
        assertEquals(List.of("loadFailed"), heard);
        long requests = count("ad_load_request");
        // No new request within 1900 ms; by 2000 ms the count has grown by 2, so the retry fires
        // at about 2 seconds.
        idle(1900);
        assertEquals(requests, count("ad_load_request"));
        idle(100);
        // the retry ran loadAdInternal again; its failure stays silent
        assertEquals(requests + 2, count("ad_load_request"));
        assertEquals(List.of("loadFailed"), heard);
    }

    @Test
    public void cachedMaxAdShownBestRevenueFirst() throws InterruptedException {
        OxInterstitialAdHelper ad = start(0, "max-a,max-b");
        // Parallel 2 is set after createAd but before loadAd, so both units are requested
        // together.
        remote("config_prilaren_parallel", "2");
        ad.loadAd("home");
        // both loads start (200 ms apart) before the looper runs and the first answer stops the scheduler
        for (int i = 0; i < 500 && count("ad_load_request max-") < 2; i++) Thread.sleep(10);
        Thread.sleep(100);
        await(() -> count("ad_loaded max-") == 2);
        // The third field is the revenue; best is the higher of the two loaded revenues.
        double best = events.stream().filter(e -> e.startsWith("ad_loaded max-"))
                .mapToDouble(e -> Double.parseDouble(e.split(" ")[2])).max().getAsDouble();
        ad.showAd("p");
        idle(200);
        // The displayed event must name a max- unit with exactly the best revenue, so of two
        // cached ads the higher-revenue one is shown.
        assertTrue(events.stream().anyMatch(e -> e.startsWith("ad_displayed max-") && e.endsWith(" " + best)));
        assertEquals(List.of("loaded", "displayed"), heard);
    }

    /** Loads a MAX interstitial with a native id, shows it and opens the native screen it starts. */
    private ActivityController<OxNativeInterstitialActivity> showNativeInterstitial(String id) throws InterruptedException {
        OxInterstitialAdHelper ad = start(0, id);
        // A native interstitial id makes the show start OxNativeInterstitialActivity.
        remote("adsdk_native_interstitial_id", "max-native-1");
        ad.loadAd("home");
        await(() -> heard.contains("loaded"));
        ad.showAd("p");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Pops started intents until it reaches the one for the native screen, skipping any
        // others.
        while (!OxNativeInterstitialActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // setup runs the screen through create, start and resume.
        return Robolectric.buildActivity(OxNativeInterstitialActivity.class, intent).setup();
    }

    @Test
    public void maxNativeInterstitialClosesBySkip() throws InterruptedException {
        ActivityController<OxNativeInterstitialActivity> screen = showNativeInterstitial("max-inter-n");
        assertEquals(List.of("loaded", "displayed"), heard);
        View skip = screen.get().skipButton;
        // performClick returns false, so no click listener is attached during the countdown; after
        // 5000 ms a click is handled and finishes the screen.
        assertFalse(skip.performClick());
        idle(5000);
        assertTrue(skip.performClick());
        assertTrue(screen.get().isFinishing());
        // closed is heard only once the screen is destroyed.
        screen.pause().stop().destroy();
        assertEquals(List.of("loaded", "displayed", "closed"), heard);
    }

    private final AdHelperBase.Listener coreListener = new AdHelperBase.Listener() {
        @Override public void onLoaded(AdHelperBase ad) { heard.add("loaded " + ad.getAdUnitId()); }
        @Override public void onLoadFailed(AdHelperBase ad, String error) { heard.add("failed " + ad.getAdUnitId() + " " + error); }
    };

    private InterstitialAdHelper coreHelper(String id) {
        return new InterstitialAdHelper(id, activity, "p", 1, new HashMap(), null, false, false, 0);
    }

    @Test
    public void maxLayerCancelsOnlyItsOwnTimeoutAndSurvivesEarlyShow() {
        start(0, "max-a");
        ThreadHandlers.getInstance().getMainHandler().postDelayed(() -> heard.add("other work"), 61000);
        // max-a loads, the blank id fails with "Invalid ad unit id", and max-b is shown before any
        // load.
        coreHelper("max-a").load(coreListener);
        coreHelper(" ").load(coreListener);
        coreHelper("max-b").showAd("p");
        idle(61000);
        // After 61 s, the unrelated task posted on the shared main handler still runs, and max-b's
        // early show adds nothing to heard.
        assertEquals(List.of("loaded max-a", "failed   Invalid ad unit id", "other work"), heard);
    }

    @Test
    public void schedulerReportsThrowingLoadAndFreesItsSlot() throws InterruptedException {
        start(0, "max-a");
        // A load that throws; with one slot in the scheduler, max-a can run only after this task
        // is released.
        AdHelperBase throwing = new AdHelperBase() {
            @Override public void load(Listener l) { throw new IllegalStateException("broken"); }
        };
        throwing.adUnitId = "max-x";
        new AdLoadScheduler(1).submitTasks(List.of(new AdLoadScheduler.LoadTask(throwing),
                new AdLoadScheduler.LoadTask(coreHelper("max-a"))), new AdLoadScheduler.LoadListener() {
            @Override public void onAdLoaded(AdHelperBase ad) { coreListener.onLoaded(ad); }
            @Override public void onAdLoadFailed(AdHelperBase ad, String e) { coreListener.onLoadFailed(ad, e); }
        });
        await(() -> heard.contains("loaded max-a"));
        // The thrown exception is reported as a failure with its message "broken", and max-a then
        // loads in the freed slot.
        assertEquals(List.of("failed max-x broken", "loaded max-a"), heard);
    }

    @Test
    public void nativeInterstitialKeepsItsViewWhenRecreated() throws InterruptedException {
        ActivityController<OxNativeInterstitialActivity> screen = showNativeInterstitial("max-inter-r");
        // a rotation: the ad view moves to the new screen's layout
        screen.recreate();
        // After recreate, the static nativeAdView's parent is the new screen's rootView.
        assertSame(screen.get().rootView, OxNativeInterstitialActivity.nativeAdView.getParent());
    }

    @Test
    public void admobCloseAfterDestroyDoesNotCrash() throws InterruptedException {
        OxInterstitialAdHelper ad = start(1, "admob-inter-1");
        ad.loadAd("home");
        await(() -> heard.contains("loaded"));
        ad.showAd("p");
        idle(200);
        ViewGroup ui = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Destroys the ad while its dialog is open; clicking Close afterwards adds no callback and
        // does not throw.
        ad.destroyAd();
        ui.getChildAt(1).performClick();
        idle(0);
        assertEquals(List.of("loaded", "displayed"), heard);
    }

    /** Retry and destroy touch only the helper's own work on the shared main handler. */
    @Test
    public void otherWorkOnSharedHandlerSurvivesRetryAndDestroy() {
        boolean[] ran = {false};
        // This task is due at 5 s; neither the blank load's retry nor the destroy of an unrelated
        // MAX helper may remove it, so it has run by 6 s.
        ThreadHandlers.getInstance().getMainHandler().postDelayed(() -> ran[0] = true, 5000);
        start(1, " ").loadAd("home");
        idle(0);
        new MaxInterstitialAdHelper(activity, "max-inter-x").destroyAd();
        idle(6000);
        assertTrue(ran[0]);
    }
}
