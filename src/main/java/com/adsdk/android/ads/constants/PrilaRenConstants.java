/*
 * Shared constants: the preference file name, manifest meta-data keys and ad-network parameter
 * keys, plus a one-minute span and a load timeout in milliseconds. Nested holders keep the message
 * strings reported for load, listener and show failures.
 */
package com.adsdk.android.ads.constants;

public interface PrilaRenConstants {
    /**
     * The product is computed in int and then widened to long, which is well within range.
     */
    long MILLISECOND_OF_ONE_MINUTE = 60 * 1000;
    String SHARED_PREFERENCES_FILE_NAME = "prilaren_preferences";
    String MAX_DISABLE_AUTO_RETRIES = "disable_auto_retries";
    String META_MAX_SDK_KEY = "max.sdk.key";
    String META_KEY_CACHE_DISABLED_IDS = "ox.cache.disabled.ids";
    String MAX_DISABLE_CACHE_PARAM_KEY = "disable_b2b_ad_unit_ids";

    /**
     * 60,000 ms, the same span as MILLISECOND_OF_ONE_MINUTE but typed as int.
     */
    int LOAD_TIMEOUT = 60 * 1000;

    class AdLoadError {
        public static final String ADAPTER_REQUEST_TIMEOUT = "Adapter request timeout";
        public static final String AD_DISABLE_ID = "Ad Disable ID";
        public static final String AD_LOAD_RESTRICT = "Ad Load Restrict";
        public static final String AD_SHOW_RESTRICT = "Ad Show Restrict";
        /**
         * These two start with an underscore, unlike the full messages around them.
         */
        public static final String ADAPTER_REQUEST_FLOOR_TIMEOUT = "_Floor_Timeout";
        public static final String ADAPTER_REQUEST_FLOOR_TIMEOUT_CODE = "_9999";
    }

    class AdListenError {
        public static final String LISTENER_NULL = "listener is null";
        public static final String LOAD_STATUS_IDLE = "load status idle";
    }

    class AdShowLimitation {

        /**
         * 广告展示受限
         */
        public static final String AD_RESTRICT = "Ad Load Restrict";

        /**
         * 广告未准备好
         */
        public static final String AD_NOT_READY = "Ad Not Ready";

        /**
         * 广告容器未找到
         */
        public static final String AD_CONTAINER_NOT_FOUND = "Ad Container Not Found";

        /**
         * 网络不可用
         */
        public static final String NETWORK_UNAVAILABLE = "Network unavailable";


        /**
         * 移除广告（通过内购）
         */
        public static final String REMOVE_ADS_BY_PURCHASE = "Remove ads by purchasing";
    }

}
