// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (not the real engine): a settable
// currentActivity, and UnitySendMessage prints the message to standard output instead of sending it
// to a game object.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    /** The host sets this to its Activity, as the Unity engine does. */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
