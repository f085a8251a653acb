/*
 * Checks the Unity bridge end to end under Robolectric. It reads the messages the bridge sends to
 * Unity from System.out and parses the JSON of each callback line. The rewarded test loads and
 * shows an ad, clicks Close in the latest dialog, and checks the loaded, displayed, rewarded and
 * closed messages and their order. The second test checks that without a current activity neither
 * initialisation nor the loads report anything. Both tests depend on the output redirect set up in
 * captureUnityMessages and removed in restore.
 */
package com.prilaren.oxforunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OxUnityAdManagerTest {

    private final OxUnityAdManager bridge = OxUnityAdManager.getInstance();
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty buffer; all
     * lines printed during the test stay here for awaitCallback and the final checks.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so restore can put the real standard output back; without it, later tests would keep
     * printing into a dead buffer.
     */
    private final PrintStream stdout = System.out;

    @Before
    public void captureUnityMessages() {
        // Holds each reward line back a little, as a busy sender thread would
        System.setOut(new PrintStream(out, true) {
            @Override public void println(String line) {
                try {
                    // The 300 ms sleep runs on whichever thread prints. A reward line can then
                    // land after a close line printed by another thread unless the bridge orders
                    // them, which is what the order check below tests.
                    if (line.contains("OnRvRewardedCallback")) Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
                super.println(line);
            }
        });
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    @Test
    public void rewardedLoadAndShowSendJsonCallbacksToUnity() throws Exception {
        // Robolectric's setup drives the activity through create, start and resume before the
        // bridge sees it.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.initializeSdkWithMediation(0);
        bridge.loadRewarded("rv-1", "main");
        // Blocks until the loaded message for this id appears, so the show below never starts
        // before the load has reported.
        assertEquals("rv-1", awaitCallback("OnRvLoadedCallback").getString("ad_id"));

        bridge.showRewarded("rv-1", "main");
        awaitCallback("OnRvDisplayedCallback");
        // findButton gives null when no view is labelled Close, so a missing button fails here
        // with a NullPointerException.
        findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        JSONObject reward = awaitCallback("OnRvRewardedCallback");
        assertEquals("rv-1", reward.getString("ad_id"));
        assertEquals("reward", reward.getString("reward_label"));
        // A delta of 0.0 requires the amount to be exactly 1.0.
        assertEquals(1.0, reward.getDouble("reward_amount"), 0.0);
        // Waiting for the closed message too ensures both lines are in the buffer before their
        // positions are compared.
        assertEquals("rv-1", awaitCallback("OnRvClosedCallback").getString("ad_id"));
        // Unity hears the reward before the close, in the order the ad fired them
        assertTrue(out.toString().indexOf("OnRvRewardedCallback") < out.toString().indexOf("OnRvClosedCallback"));
    }

    @Test
    public void withoutActivityNothingIsCalledBack() throws Exception {
        // Set explicitly because the static field may still hold the activity left by the other
        // test.
        UnityPlayer.currentActivity = null;
        bridge.initializeSdk();
        bridge.loadInterstitial("inter-none", "main");
        bridge.loadBanner("banner-none", 4, "main");
        // Nothing is awaited, since nothing is expected. Instead, ten rounds of 100 ms looper time
        // and 50 ms real sleep give posted tasks and background threads time to print.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        String sent = out.toString();
        // The whole output is the failure message; any line containing the initialised type or the
        // text -none fails the test.
        assertFalse(sent, sent.contains("OnSdkInitializedCallback") || sent.contains("-none"));
    }

    /** Runs the main looper until the bridge has printed a callback of this type (UnityPlayer stand-in). */
    private JSONObject awaitCallback(String type) throws Exception {
        // At most 100 rounds of 100 ms looper time plus 20 ms real sleep; after that it fails and
        // shows everything printed.
        for (int i = 0; i < 100; i++) {
            for (String line : out.toString().split("\n")) {
                // Matches only the compact form "type":"X"; a message with spaces around the colon
                // would not be found.
                if (line.contains("\"type\":\"" + type + "\"")) {
                    // Parsing starts at the first brace, dropping any prefix printed before the
                    // JSON on that line.
                    return new JSONObject(line.substring(line.indexOf('{')));
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError(type + " not sent; sent: " + out);
    }

    private static Button findButton(View view) {
        // Depth-first search that returns the first Button whose text is exactly Close, or null
        // when the tree has none.
        if (view instanceof Button && "Close".contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }
}
