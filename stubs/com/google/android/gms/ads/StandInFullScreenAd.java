// Stand-in for Google Mobile Ads SDK internals (not the real SDK): the loaded full-screen ad that
// InterstitialAd, RewardedAd and AppOpenAd share. A show opens a plain full-screen dialog.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a loaded ad at most once, as a full-screen dialog with an "Ad" panel and a Close button
 * rather than the SDK's own ad activity; click, show, impression, paid and dismiss events go to
 * whatever callbacks are set when they fire.
 */
public abstract class StandInFullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo = StandInAds.newResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /**
     * Opens the dialog once per ad; a second show, or one without a live Activity, reports a
     * failure. onClose runs when Close is tapped, before the dismissed callback.
     */
    protected void present(Activity activity, Runnable onClose) {
        if (shown) {
            StandInAds.post(() -> reportFailedToShow(1, "The ad has already been shown."));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            StandInAds.post(() -> reportFailedToShow(3, "The app is not in the foreground."));
            return;
        }
        shown = true;
        StandInAds.post(() -> open(activity, onClose));
    }

    private void reportFailedToShow(int code, String message) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(code, message, StandInAds.DOMAIN));
        }
    }

    private void open(Activity activity, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView panel = StandInAds.newPanel(activity, 64);
        panel.setOnClickListener(v -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdClicked();
            }
        });
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (onClose != null) {
                onClose.run();
            }
            dialog.dismiss();
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();

        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
        }
        // The value comes from StandInAds, a random 1,000 to 9,999 USD micros, not the revenue of
        // a real served ad.
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(StandInAds.newAdValue());
        }
    }
}
