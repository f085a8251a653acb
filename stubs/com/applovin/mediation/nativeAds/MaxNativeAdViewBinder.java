// Stand-in for AppLovin MAX SDK's MaxNativeAdViewBinder (not the real SDK): the app layout and the
// ids of its native ad views.
package com.applovin.mediation.nativeAds;

/**
 * Holds the layout and the view ids that MaxNativeAdView looks up; an id left at zero means that
 * view is absent.
 */
public class MaxNativeAdViewBinder {

    final int layoutId;
    final int titleTextViewId;
    final int bodyTextViewId;
    final int iconImageViewId;
    final int mediaContentViewGroupId;
    final int callToActionButtonId;
    final int advertiserTextViewId;
    final int optionsContentViewGroupId;

    private MaxNativeAdViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleTextViewId = builder.titleTextViewId;
        bodyTextViewId = builder.bodyTextViewId;
        iconImageViewId = builder.iconImageViewId;
        mediaContentViewGroupId = builder.mediaContentViewGroupId;
        callToActionButtonId = builder.callToActionButtonId;
        advertiserTextViewId = builder.advertiserTextViewId;
        optionsContentViewGroupId = builder.optionsContentViewGroupId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleTextViewId;
        private int bodyTextViewId;
        private int iconImageViewId;
        private int mediaContentViewGroupId;
        private int callToActionButtonId;
        private int advertiserTextViewId;
        private int optionsContentViewGroupId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setTitleTextViewId(int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyTextViewId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            iconImageViewId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            mediaContentViewGroupId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionButtonId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            advertiserTextViewId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            optionsContentViewGroupId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
