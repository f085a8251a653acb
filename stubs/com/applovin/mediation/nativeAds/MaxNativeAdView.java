// Stand-in for AppLovin MAX SDK's MaxNativeAdView (not the real SDK): a FrameLayout holding the
// binder's layout (or a plain title/body/button layout when the SDK makes the view); a loaded ad
// fills its title, body, advertiser and call-to-action texts, a solid icon and an "Ad" panel in the
// media view; taps report a click.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.impl.StandIn;

public class MaxNativeAdView extends FrameLayout {

    private View titleView;
    private View bodyView;
    private View iconView;
    private View mediaView;
    private View callToActionView;
    private View advertiserView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
        titleView = find(binder.titleTextViewId);
        bodyView = find(binder.bodyTextViewId);
        iconView = find(binder.iconImageViewId);
        mediaView = find(binder.mediaContentViewGroupId);
        callToActionView = find(binder.callToActionButtonId);
        advertiserView = find(binder.advertiserTextViewId);
    }

    /** The view the SDK makes itself when loadAd() gets none. */
    private MaxNativeAdView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        bodyView = new TextView(context);
        callToActionView = new Button(context);
        column.addView(titleView);
        column.addView(bodyView);
        column.addView(callToActionView);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    static MaxNativeAdView createDefault(Context context) {
        return new MaxNativeAdView(context);
    }

    private View find(int id) {
        return id != 0 ? findViewById(id) : null;
    }

    /** Fills the views for a loaded ad; a tap calls onClick. */
    void render(Runnable onClick) {
        setText(titleView, "Ad title");
        setText(bodyView, "Ad body");
        setText(advertiserView, StandIn.NETWORK_NAME);
        setText(callToActionView, "Learn more");
        if (iconView instanceof ImageView) {
            ((ImageView) iconView).setImageDrawable(new ColorDrawable(Color.rgb(0x3F, 0x51, 0xB5)));
        }
        if (mediaView instanceof ViewGroup) {
            ViewGroup media = (ViewGroup) mediaView;
            media.removeAllViews();
            media.addView(StandIn.panel(getContext()), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setOnClickListener(v -> onClick.run());
        if (callToActionView != null) callToActionView.setOnClickListener(v -> onClick.run());
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
    }
}
