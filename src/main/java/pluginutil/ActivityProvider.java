package pluginutil;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

/**
 * The Unity player's activity for the bridge. The application context is cached the first time an
 * activity is seen, so it stays available from then on.
 */
public class ActivityProvider {

    private static volatile Context applicationContext;

    /**
     * Null while the Unity player has no activity.
     */
    @Nullable
    public static Activity getActivity() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null && applicationContext == null) {
            applicationContext = activity.getApplicationContext();
        }
        return activity;
    }

    /**
     * Never null once an activity was seen; null before that.
     */
    public static Context getApplicationContext() {
        getActivity();
        return applicationContext;
    }
}
