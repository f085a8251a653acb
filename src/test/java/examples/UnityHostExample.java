package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.adsdk.android.ads.gdpr.GDPRTool;
import com.prilaren.oxforunity.OxUnityAdManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * Plays Unity's part for the bridge: the player activity, then the calls a C# script makes through
 * AndroidJavaObject (by name, as JNI does, so package-private members are reached too). Each
 * UnitySendMessage line is printed by the UnityPlayer stand-in.
 * Run: mvn -B -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private final OxUnityAdManager bridge = OxUnityAdManager.getInstance();

    @Test
    public void run() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        call("initializeConsent", GDPRTool.GOOGLE_UMP, "en");
        call("setDefaultMediationPlatform2", 0);
        call("initializeSdk");
        settle();
        call("setUserId2", "player-42");
        call("setMute2", true);
        Bundle params = new Bundle();
        params.putInt("level", 3);
        call("trackEvent", "level_start", params);
        System.out.println("getSdkVersion2 -> " + call("getSdkVersion2"));

        fullScreen("Interstitial", "inter-1");
        fullScreen("Rewarded", "rv-1");
        fullScreen("OpenAd", "open-1");

        call("loadBanner", "banner-1", 4, "main");
        call("loadMrec", "mrec-1", 3, "main");
        settle();
        call("showBannerAsync", "banner-1", "main");
        call("showMrecAsync", "mrec-1", "main");
        settle();
        System.out.println("getLtAdValue2 -> " + call("getLtAdValue2"));
    }

    /** Load, show, then close the stand-in ad with its Close button as a user would. */
    private void fullScreen(String format, String adId) throws Exception {
        call("load" + format, adId, "main");
        settle();
        call("show" + format, adId, "main");
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            findButton(dialog.getWindow().getDecorView(), "Close").performClick();
        }
        settle();
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Runs the main looper (delayed posts too) while the SDK's load threads and the callback threads work. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** AndroidJavaObject.Call: the bridge method by name and argument count. */
    private Object call(String name, Object... args) throws Exception {
        for (Method m : OxUnityAdManager.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
