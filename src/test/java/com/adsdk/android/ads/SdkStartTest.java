/*
 * Robolectric tests of starting the ad SDK through OxAdSdkManager on platform 0 (checked against
 * MaxAdSdk) and platform 1 (checked against AdMobSdkInitializer). The tests also cover switching
 * platform from a remote value in the ox_ad_config preferences, rejecting other codes, and two
 * settings that reach the backends. setUp clears both backend singletons and builds a fresh
 * activity, but it leaves the manager singleton as it is. After each start the main looper is
 * idled, so queued start work and listener calls run before the asserts.
 */
package com.adsdk.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.adsdk.android.ads.util.KeywordsAndUserPropertiesManager;
import com.adsdk.core.AdMobSdkInitializer;
import com.adsdk.core.MaxAdSdk;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /**
     * getInstance returns the same manager for every test and setUp does not reset it, so each
     * test starts it again itself.
     */
    private final OxAdSdkManager sdk = OxAdSdkManager.getInstance();
    private Activity activity;
    /**
     * Counts listener calls. JUnit creates a new test object per test, so each test starts from 0.
     */
    private int calls;

    @Before
    public void setUp() {
        // Fresh backends each test, so every test runs their own initialize
        MaxAdSdk.instance = null;
        AdMobSdkInitializer.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void remote(String key, int value) {
        // commit writes synchronously, so the value is in the file before the next SDK call reads
        // it.
        sdk.getContext().getSharedPreferences("ox_ad_config", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    @Test
    public void startsOnEachPlatformAndCallsListener() {
        sdk.initialize(activity, 0, () -> calls++);
        // The listener call is queued on the main looper; calls stays 0 until this idle runs it.
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls);
        assertTrue(MaxAdSdk.getInstance().isSdkInitialed());
        assertEquals(0, sdk.getMediationPlatform(activity));

        // Starting again on the same manager with code 1 switches the backend and the stored
        // platform to AdMob.
        sdk.initialize(activity, 1, () -> calls++);
        ShadowLooper.idleMainLooper();
        assertEquals(2, calls);
        assertTrue(AdMobSdkInitializer.getInstance().isSdkInitialed());
        assertEquals(1, sdk.getMediationPlatform(activity));
    }

    @Test
    public void switchesFromMaxToAdMobByRemoteConfig() {
        sdk.initialize(activity, 0, null);
        ShadowLooper.idleMainLooper();
        // ad_md_style 1 selects AdMob as the remote platform.
        remote("ad_md_style", 1);

        // The switch returns 1, the code read from ad_md_style, and reports the finished start
        // through the listener once the looper runs.
        assertEquals(1, sdk.switchMediationPlatformByRemoteConfig(activity, () -> calls++));
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls);
        assertEquals(1, sdk.getMediationPlatform(activity));
        // After the switch the manager exposes AdMob's configuration object itself, not a copy of
        // its values.
        assertSame(AdMobSdkInitializer.getInstance().getSdkConfiguration(), sdk.getSdkConfiguration());
        assertTrue(sdk.isSdkInitialed());
    }

    @Test
    public void unknownPlatformThrowsBeforeBackendAndStoredPlatformChange() {
        sdk.initialize(activity, 0, null);
        ShadowLooper.idleMainLooper();

        // Both entry points reject code 2 with IllegalArgumentException; the asserts below show
        // that the listener never runs and that the platform and configuration stay on MAX.
        assertThrows(IllegalArgumentException.class, () -> sdk.initialize(activity, 2, () -> calls++));
        assertThrows(IllegalArgumentException.class, () -> sdk.switchMediationPlatform(activity, 2, () -> calls++));
        ShadowLooper.idleMainLooper();
        assertEquals(0, calls);
        assertEquals(0, sdk.getMediationPlatform(activity));
        assertSame(MaxAdSdk.getInstance().getSdkConfiguration(), sdk.getSdkConfiguration());
    }

    @Test
    public void muteKeptBeforeStartAndGameLevelReachMax() throws Exception {
        // Mute is set before initialize; reading AppLovin's private muted field by reflection
        // confirms it was applied during the start.
        sdk.setMute(activity, true);
        sdk.initialize(activity, 0, null);
        ShadowLooper.idleMainLooper();
        Field muted = AppLovinSdk.getInstance(activity).getSettings().getClass().getDeclaredField("muted");
        muted.setAccessible(true);
        assertTrue(muted.getBoolean(AppLovinSdk.getInstance(activity).getSettings()));
        // Turns mute off again, because the manager is shared with the other tests.
        sdk.setMute(activity, false);

        // A level at or above the remote DepthUserLevel marks the deep user
        remote("DepthUserLevel", 10);
        // With DepthUserLevel 10, level 10 sets deepUser and level 9 clears it, so the flag
        // follows the latest level rather than staying set.
        sdk.setGameLevel(activity, 10);
        assertTrue(KeywordsAndUserPropertiesManager.getInstance().deepUser);
        sdk.setGameLevel(activity, 9);
        assertFalse(KeywordsAndUserPropertiesManager.getInstance().deepUser);
    }
}
