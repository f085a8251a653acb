/*
 * Tests OxConsentManager's consent flow with the MAX tool and with Google's UMP, using the default
 * Locale to place the device inside or outside a GDPR country. Each test initialises consent with
 * results::add as the callback and idles the main looper. It then opens dialogs through
 * showConsentDialog, finds buttons by their text and clicks them. Finally it checks the stored
 * choice, the consent passed to the backend and the dismiss count. setUp clears three singletons
 * and saves the locale that tearDown puts back.
 */
package com.adsdk.android.ads.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.core.AdMobSdkInitializer;
import com.adsdk.core.ConsentDialogManager;
import com.adsdk.core.MaxAdSdk;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private final OxConsentManager consent = OxConsentManager.getInstance();
    /**
     * Holds the value each consent initialize reports, in call order; true matches
     * isSubjectToGDPR.
     */
    private final List<Boolean> results = new ArrayList<>();
    private int dismissed;
    /**
     * Counts dismiss callbacks from every dialog opened in one test.
     */
    private final ConsentDialogDismissCallback onDismiss = () -> dismissed++;
    private Locale locale;
    private Activity activity;

    @Before
    public void setUp() {
        // Singletons that keep the first test's application or state
        MaxAdSdk.instance = null;
        AdMobSdkInitializer.instance = null;
        ConsentDialogManager.instance = null;
        locale = Locale.getDefault();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Depth-first search that returns the first Button whose text equals the given string, or
     * null. contentEquals compares the text as a CharSequence.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        // The instanceof check in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private int storedChoice() {
        // -1 means no choice has been stored; the tests expect 1 after Accept and 0 after Decline.
        return ConsentDialogManager.getInstance(activity).getPreferences().getInt("pref_custom_consent_string", -1);
    }

    @Test
    public void maxInGdprCountryShowsDialogsAndPushesChoice() {
        Locale.setDefault(Locale.GERMANY);
        // The manager is started on platform 0 before consent is initialised with the MAX tool.
        OxAdSdkManager.getInstance().initialize(activity, 0, null);
        consent.initialize(activity, GDPRTool.MAX, "test", results::add);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), results);
        assertTrue(consent.isSubjectToGDPR());

        // Privacy dialog: Accept stores 1 and grants consent
        assertTrue(consent.showConsentDialog(activity, false, onDismiss));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertFalse(consent.showConsentDialog(activity, false, onDismiss));
        // Accept stores 1, grants AppLovin consent and runs the dismiss callback once.
        button(privacy.getWindow().getDecorView(), "Accept").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, storedChoice());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(1, dismissed);

        // Forced: the SDK's consent dialog; Decline stores 0 and revokes consent
        assertTrue(consent.showConsentDialog(activity, true, onDismiss));
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Decline").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, storedChoice());
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(2, dismissed);
    }

    @Test
    public void umpInGdprCountryShowsFormAndStoresChoice() {
        Locale.setDefault(Locale.GERMANY);
        consent.initialize(activity, GDPRTool.GOOGLE_UMP, "test", results::add);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), results);
        assertTrue(consent.isSubjectToGDPR());

        // The UMP form shows only after the looper runs; it is an AlertDialog, and its positive
        // button sets the status to OBTAINED.
        assertTrue(consent.showConsentDialog(activity, false, onDismiss));
        ShadowLooper.idleMainLooper();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // While the form is showing, another request returns false.
        assertFalse(consent.showConsentDialog(activity, false, onDismiss));
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        assertEquals(1, dismissed);
    }

    @Test
    public void outsideGdprNothingIsShown() {
        // A US locale puts the device outside GDPR for both tools.
        Locale.setDefault(Locale.US);
        OxAdSdkManager.getInstance().initialize(activity, 0, null);
        consent.initialize(activity, GDPRTool.MAX, "test", results::add);
        ShadowLooper.idleMainLooper();
        assertFalse(consent.isSubjectToGDPR());
        // Outside GDPR even a forced show returns false.
        assertFalse(consent.showConsentDialog(activity, true, onDismiss));

        consent.initialize(activity, GDPRTool.GOOGLE_UMP, "test", results::add);
        ShadowLooper.idleMainLooper();
        assertFalse(consent.isSubjectToGDPR());
        assertFalse(consent.showConsentDialog(activity, false, onDismiss));
        ShadowLooper.idleMainLooper();
        // Both initialisations report false, and no dialog is ever created or dismissed.
        assertEquals(List.of(false, false), results);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, dismissed);
    }
}
