/*
 * Full-screen activity that shows a native ad view prepared elsewhere, handed over through static
 * fields before launch. onCreate puts that view into the root layout and overlays a 5-second
 * countdown button, which becomes a close control only when the countdown ends. When the screen is
 * finally destroyed, not on a configuration change, it asks the active helper to reload and clears
 * both static fields. Each launch therefore needs setNativeAdView and setActiveAd again.
 */
package com.adsdk.android.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adsdk.core.NativeInterstitialAdHelper;
import com.adsdk.core.SkipCountdownView;
import com.prilaren.core.R;

public class OxNativeInterstitialActivity extends Activity {

    /**
     * Static, so shared by every instance; set through setActiveAd before the activity starts.
     */
    public static NativeInterstitialAdHelper activeAd;
    public static View nativeAdView;

    public FrameLayout rootView;
    public SkipCountdownView skipButton;

    private void setSkipListener() {
        // Attached only from the countdown-finished callback, so the close action is not set
        // before the countdown ends.
        skipButton.setOnSkipClickListener(this::closeActivity);
    }

    public static void setNativeAdView(View adView) {
        nativeAdView = adView;
    }

    public final void createSkipButton() {
        // A 45dp square pinned top-end with margins of 25dp top and 14dp end; at density 3.0 that
        // is 135px with 75px and 42px margins.
        FrameLayout.LayoutParams skipBtnParams = new FrameLayout.LayoutParams(
                dpToPx(45),
                dpToPx(45));
        skipBtnParams.gravity = Gravity.TOP | Gravity.END;
        skipBtnParams.setMargins(0, dpToPx(25), dpToPx(14), 0);
        skipButton = new SkipCountdownView(this);
        skipButton.setLayoutParams(skipBtnParams);
        skipButton.setTotalSeconds(5); // 倒计时 5 秒
        skipButton.setTextSize(spToPx(16));
        skipButton.setIconSize(dpToPx(18));
        skipButton.setProgressColor(Color.parseColor("#e67e22")); // 设置进度条颜色
        skipButton.setBackgroundColor(Color.parseColor("#33000000"));
        skipButton.setTextColor(Color.WHITE); // 设置文字颜色
        skipButton.setIconColor(Color.WHITE); // 设置图标颜色
        skipButton.setOnCountdownFinishedListener(this::setSkipListener); // 倒计时结束回调
        skipButton.startCountdown();
    }

    public final void closeActivity() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why it comes next.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ox_native_interstitial);
        rootView = findViewById(R.id.root_view);
        // Clears whatever the layout file put inside the root before the ad and button are added.
        rootView.removeAllViews();
        rootView.setVisibility(View.VISIBLE);
        addNativeAdView();
        createSkipButton();
        // Added after the ad view, so the skip button is drawn above it.
        rootView.addView(skipButton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A configuration change recreates the screen with the same ad, which is still showing.
        if (isChangingConfigurations()) {
            return;
        }
        if (activeAd != null) {
            activeAd.reloadAfterClose();
        }
        // Cleared after use so the ad reloads only once, even if another instance is destroyed
        // later, and so the closed ad's view is not kept.
        activeAd = null;
        nativeAdView = null;
    }

    public static void setActiveAd(NativeInterstitialAdHelper ad) {
        activeAd = ad;
    }

    public final void addNativeAdView() {
        // With no view set, the screen shows only the skip button.
        if (nativeAdView == null) {
            return;
        }
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        adParams.gravity = Gravity.CENTER;
        // After a recreation the view still sits in the previous screen's layout.
        ViewParent parent = nativeAdView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(nativeAdView);
        }
        rootView.addView(nativeAdView, adParams);
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 45dp at density 2.75 gives 123.75, which becomes 124.
        return Math.round(dp * density);
    }

    public final int spToPx(int sp) {
        // Same rounding, but scaledDensity also follows the user's font size setting.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return Math.round(sp * scaledDensity);
    }
}
