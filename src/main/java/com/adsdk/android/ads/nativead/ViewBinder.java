/*
 * Immutable set of Android resource ids for a native ad layout, assembled with the nested Builder.
 * Each setter stores one id and returns the builder for chaining, and build copies every current
 * value into a new ViewBinder. Because the values are copied ints, a builder can be changed and
 * built again without altering ViewBinders already built.
 */
package com.adsdk.android.ads.nativead;

/**
 * Layout and view ids of an app's native ad layout. An id left unset is 0, so no view is bound
 * for it.
 */
public class ViewBinder {
    /**
     * The layout resource to inflate, unlike the fields below, which are view ids inside that
     * layout.
     */
    private final int layoutId;
    private final int titleId;
    private final int bodyId;
    private final int iconId;
    private final int mediaId;
    private final int actionId;
    private final int advertiserId;
    private final int optionViewId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        bodyId = builder.bodyId;
        iconId = builder.iconId;
        mediaId = builder.mediaId;
        actionId = builder.actionId;
        advertiserId = builder.advertiserId;
        optionViewId = builder.optionViewId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getBodyId() {
        return bodyId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getActionId() {
        return actionId;
    }

    public int getAdvertiserId() {
        return advertiserId;
    }

    public int getOptionViewId() {
        return optionViewId;
    }

    /**
     * Every field starts at 0, so build with no setter called yields a ViewBinder whose ids are
     * all 0.
     */
    public static class Builder {
        private int layoutId;
        private int titleId;
        private int bodyId;
        private int iconId;
        private int mediaId;
        private int actionId;
        private int advertiserId;
        private int optionViewId;

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setActionId(int actionId) {
            this.actionId = actionId;
            return this;
        }

        public Builder setAdvertiserId(int advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }

        public Builder setOptionViewId(int optionViewId) {
            this.optionViewId = optionViewId;
            return this;
        }

        /**
         * No id is checked here; an id that was never set reaches the ViewBinder as 0.
         */
        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
