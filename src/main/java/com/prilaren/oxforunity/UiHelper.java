package com.prilaren.oxforunity;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

/**
 * Main-thread posting and banner / MREC positions for the Unity bridge.
 */
public class UiHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Always queues on the main looper, even when called from the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Unity position codes: 0 top-centre, 1 top-left, 2 top-right, 3 centre, 4 bottom-centre,
     * 5 bottom-left, 6 bottom-right; null or any other code gives bottom-centre.
     */
    public static int toGravity(Integer position) {
        if (position == null) {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        switch (position) {
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 1:
                return Gravity.TOP | Gravity.LEFT;
            case 2:
                return Gravity.TOP | Gravity.RIGHT;
            case 3:
                return Gravity.CENTER;
            case 5:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 6:
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }
}
