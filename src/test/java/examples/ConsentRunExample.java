/*
 * Runs the shared SDK and consent managers through two passes, first with the default locale set
 * to Germany and then to the US. Each pass initialises the SDK and runs the MAX consent tool. It
 * then writes ad_md_style=1 to the ox_ad_config preferences, switches the mediation platform by
 * that value and runs the Google UMP tool. Whenever a dialog opens, a second show is attempted
 * before the dialog is answered with its accept button. The preferences are cleared after each
 * pass, and the original locale is restored even if a step throws.
 */
package examples;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.gdpr.GDPRTool;
import com.adsdk.android.ads.gdpr.OxConsentManager;
import com.adsdk.core.ConsentDialogManager;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/**
 * A working run of the SDK start, the platform switch by remote config and the consent flow with
 * each tool, in a GDPR country and outside; every callback is printed in order.
 * Run: mvn -B -q test -Dtest=ConsentRunExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentRunExample {

    /**
     * Depth-first search for the first Button whose text equals the given text exactly. It returns
     * null when there is none, which makes the caller's click throw.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void run() {
        // Saved so the finally block can restore the JVM-wide default; otherwise later tests in
        // the same run would see the last country set here.
        Locale original = Locale.getDefault();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OxAdSdkManager sdk = OxAdSdkManager.getInstance();
        OxConsentManager consent = OxConsentManager.getInstance();
        try {
            for (Locale locale : new Locale[]{Locale.GERMANY, Locale.US}) {
                // Set before any initialize call in the pass, so every step of the pass sees the
                // same country.
                Locale.setDefault(locale);
                System.out.println("== " + locale.getCountry() + ", MAX");
                sdk.initialize(activity, 0, () -> System.out.println("onInitializationComplete (platform "
                        + sdk.getMediationPlatform(activity) + ")"));
                // The check result prints through this callback. Idling the looper next lets
                // posted work finish before showConsentDialog is asked for a dialog.
                consent.initialize(activity, GDPRTool.MAX, "example", r -> System.out.println("onConsentCheckResult " + r));
                ShadowLooper.idleMainLooper();
                // Whether a dialog opened decides whether the accept steps below run.
                boolean shown = consent.showConsentDialog(activity, false, () -> System.out.println("onDismiss"));
                System.out.println("isSubjectToGDPR " + consent.isSubjectToGDPR() + ", dialog shown " + shown);
                if (shown) {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // A second show request, with a null dismiss listener, is made while the first
                    // dialog is still open; the printout records whether it opens another one.
                    System.out.println("second show " + consent.showConsentDialog(activity, false, null) + "; tap Accept");
                    button(dialog.getWindow().getDecorView(), "Accept").performClick();
                    ShadowLooper.idleMainLooper();
                    // The stored value prints -1 when the key was never written. Printed next to
                    // AppLovin's consent flag, it shows whether the tap reached both.
                    System.out.println("stored " + ConsentDialogManager.getInstance(activity).getPreferences()
                            .getInt("pref_custom_consent_string", -1) + ", AppLovin consent "
                            + AppLovinPrivacySettings.hasUserConsent(activity));
                }

                System.out.println("== " + locale.getCountry() + ", switch by ad_md_style=1, GOOGLE_UMP");
                // commit writes synchronously, so the switch call below already reads the new
                // value.
                sdk.getContext().getSharedPreferences("ox_ad_config", Context.MODE_PRIVATE).edit().putInt("ad_md_style", 1).commit();
                // The returned value is printed as the switch result; the callback prints the
                // platform once initialisation completes.
                System.out.println("switched to " + sdk.switchMediationPlatformByRemoteConfig(activity,
                        () -> System.out.println("onInitializationComplete (platform " + sdk.getMediationPlatform(activity) + ")")));
                consent.initialize(activity, GDPRTool.GOOGLE_UMP, "example", r -> System.out.println("onConsentCheckResult " + r));
                ShadowLooper.idleMainLooper();
                shown = consent.showConsentDialog(activity, false, () -> System.out.println("onDismiss"));
                // Idled again so a form opened by a posted task is on screen before the latest
                // dialog is fetched.
                ShadowLooper.idleMainLooper();
                System.out.println("isSubjectToGDPR " + consent.isSubjectToGDPR() + ", dialog shown " + shown);
                if (shown) {
                    // The cast assumes the UMP form is an AlertDialog; its positive button is the
                    // one tapped.
                    AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
                    System.out.println("second show " + consent.showConsentDialog(activity, false, null) + "; tap Consent");
                    form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    ShadowLooper.idleMainLooper();
                    System.out.println("UMP consent status " + UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
                }
                // Clearing the file removes ad_md_style, so the next pass again starts with the
                // MAX tool before any switch value exists.
                sdk.getContext().getSharedPreferences("ox_ad_config", Context.MODE_PRIVATE).edit().clear().commit();
            }
        } finally {
            Locale.setDefault(original);
        }
    }
}
