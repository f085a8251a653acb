/*
 * Robolectric tests of rewarded ads on both platforms: a full load, show and close with its
 * reward; showing before a load; closing without a reward callback; the per-unit MAX layer's
 * timeouts; and destroy on the shared main handler. Listener callbacks become strings, with
 * rewards written as label:amount, so each test compares one ordered list. MAX answers come from
 * other threads, so loading polls with real sleeps while the main looper is idled. AdMob answers
 * on the main looper directly.
 */
package com.adsdk.android.ads.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.core.AdHelperBase;
import com.adsdk.core.MaxRewardedAdHelper;
import com.adsdk.core.ThreadHandlers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final RewardedAdListener listener = new RewardedAdListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdDisplayed() { events.add("displayed"); }
        // An empty label with a zero amount prints as "rewarded :0", which is how the reward-less
        // close case is checked.
        @Override public void onUserRewarded(AdReward reward) { events.add("rewarded " + reward.getLabel() + ":" + reward.getAmount()); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdLoadFailed(String ids, String error) { events.add("load failed"); }
        @Override public void onAdDisplayFailed(String ids, String error) { events.add("display failed"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The MAX helper is a process-wide singleton; each test starts from a fresh one
        CachingMaxRewardedAdHelper.instance = null;
    }

    /**
     * Despite its name, this both loads and shows. It returns the helper after 200 ms of looper
     * time, with the dialog already open.
     */
    private OxRewardedAdHelper loadOn(int platform) throws InterruptedException {
        OxAdSdkManager.getInstance().initialize(activity, platform, null);
        ShadowLooper.idleMainLooper();
        OxRewardedAdHelper ad = OxRewardedAdHelper.createAd(activity, "rewarded-unit");
        ad.setAdListener(listener);
        ad.loadAd();
        // MAX loads on the scheduler's threads; the answers come back on the main looper
        for (int i = 0; i < 300 && !events.contains("loaded"); i++) {
            // The loop is capped at 300 passes of 10 ms, about 3 s of real time. After that it
            // shows anyway, and a missing "loaded" fails the later assertion.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ad.showAd();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return ad;
    }

    private void showAndClose(int platform, String reward) throws InterruptedException {
        loadOn(platform);
        // The close button is matched by its text, as in the open-ad test.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            if (v instanceof Button && "Close".contentEquals(((Button) v).getText())) v.performClick();
        }
        ShadowLooper.idleMainLooper();
        // The reward must be reported before "closed".
        assertEquals(Arrays.asList("loaded", "displayed", "rewarded " + reward, "closed"), events);
    }

    @Test
    public void maxLoadShowCloseRewards() throws InterruptedException {
        // The two platforms give different rewards: "reward" with 1 here, "coins" with 10 for
        // AdMob.
        showAndClose(0, "reward:1");
    }

    @Test
    public void admobLoadShowCloseRewards() throws InterruptedException {
        showAndClose(1, "coins:10");
    }

    @Test
    public void maxShowNotReadyFailsDisplay() {
        OxAdSdkManager.getInstance().initialize(activity, 0, null);
        ShadowLooper.idleMainLooper();
        OxRewardedAdHelper ad = OxRewardedAdHelper.createAd(activity, "rewarded-unit");
        ad.setAdListener(listener);
        // showAd is called without any loadAd.
        ad.showAd();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("display failed"), events);
        // Apart from the display failure, no dialog was ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void maxCloseWithoutRewardGrantsEmptyReward() throws InterruptedException {
        // The cast relies on createAd returning the caching MAX helper on platform 0.
        CachingMaxRewardedAdHelper ad = (CachingMaxRewardedAdHelper) loadOn(0);
        // The network hides the ad without its reward callback
        MaxRewardedAdHelper shown = ad.currentAd;
        // Calling the hidden callback directly skips the reward callback. The expected list shows
        // an empty reward, label "" and amount 0, put in just before "closed".
        shown.rewardedListener.onAdHidden(shown.getAd());
        assertEquals(Arrays.asList("loaded", "displayed", "rewarded :0", "closed"), events);
    }

    /**
     * Each call builds a fresh layer outside the singleton. A new CachingMaxRewardedAdHelper for
     * the same id goes in as its second-to-last argument.
     */
    private MaxRewardedAdHelper maxLayer(String id) {
        return new MaxRewardedAdHelper(id, activity, "p", 1, new HashMap(), null, false, false,
                new CachingMaxRewardedAdHelper(activity, id), 0);
    }

    @Test
    public void maxLayerCancelsOnlyItsOwnTimeoutAndSurvivesEarlyShow() {
        OxAdSdkManager.getInstance().initialize(activity, 0, null);
        ShadowLooper.idleMainLooper();
        // The test posts this task on the shared handler at 61 s.
        ThreadHandlers.getInstance().getMainHandler().postDelayed(() -> events.add("other work"), 61000);
        AdHelperBase.Listener layerListener = new AdHelperBase.Listener() {
            @Override public void onLoaded(AdHelperBase ad) { events.add("loaded " + ad.getAdUnitId()); }
            @Override public void onLoadFailed(AdHelperBase ad, String e) { events.add("failed " + ad.getAdUnitId() + " " + e); }
        };
        maxLayer("rv-a").load(layerListener);
        // A blank id fails at once. The string becomes "failed " + " " + " Invalid ad unit id",
        // which gives three spaces in the expected entry.
        maxLayer(" ").load(layerListener);
        // Showing a layer that never loaded must not throw and must add no event.
        maxLayer("rv-b").showAdDelayed("p");
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // After 61 s only the task posted by the test has joined the list. So no layer's timeout
        // reported a late failure, and cancelling those timeouts left the other task alone.
        assertEquals(Arrays.asList("loaded rv-a", "failed   Invalid ad unit id", "other work"), events);
    }

    @Test
    public void admobCloseAfterDestroyDoesNotCrash() throws InterruptedException {
        OxRewardedAdHelper ad = loadOn(1);
        ViewGroup frame = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ad.destroyAd();
        frame.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "displayed"), events);
    }

    /** Retry and destroy touch only the helper's own work on the shared main handler. */
    @Test
    public void otherWorkOnSharedHandlerSurvivesRetryAndDestroy() {
        boolean[] ran = {false};
        ThreadHandlers.getInstance().getMainHandler().postDelayed(() -> ran[0] = true, 5000);
        OxAdSdkManager.getInstance().initialize(activity, 1, null);
        ShadowLooper.idleMainLooper();
        // A blank id on platform 1 makes the AdMob load fail right away.
        OxRewardedAdHelper admob = OxRewardedAdHelper.createAd(activity, " ");
        admob.setAdListener(listener);
        admob.loadAd();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("load failed"), events);
        admob.destroyAd();
        // The MAX singleton is fetched and destroyed too, so both helpers' cleanup runs before the
        // clock moves.
        CachingMaxRewardedAdHelper.getInstance(activity, "rewarded-unit").destroyAd();
        // 6000 ms passes the 5 s task posted by the test.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertTrue(ran[0]);
    }
}
