/*
 * Connects a Unity game to the ad SDK. It keeps one helper per Unity ad id for banner, Mrec,
 * interstitial, open and rewarded ads in per-format maps, and sends load, show, hide, refresh,
 * parameter and destroy requests to them. When a helper is created it gets a listener that turns
 * each SDK event into a JSON object with a type field, plus ad_id and sometimes error or reward
 * data, and queues it on a single-thread executor that passes the string to Unity. Banner and Mrec
 * loading, showing, hiding and refresh, every extra-parameter setter and every destroy go through
 * UiHelper.runOnUiThread. Interstitial, open and rewarded loads and shows run on the caller's
 * thread. Global settings, consent, initialization and mediation switching go straight to the
 * OxAdSdkManager and OxConsentManager singletons. Show, readiness, extra-parameter, refresh and
 * reload calls do nothing for an id until a load has created its helper.
 */
package com.prilaren.oxforunity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adsdk.android.ads.AdEventCallback;
import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.OxAdjustTokens;
import com.adsdk.android.ads.banner.BannerAdListener;
import com.adsdk.android.ads.banner.OxBannerAdHelper;
import com.adsdk.android.ads.gdpr.GDPRTool;
import com.adsdk.android.ads.gdpr.OxConsentManager;
import com.adsdk.android.ads.interstitial.InterstitialAdListener;
import com.adsdk.android.ads.interstitial.OxInterstitialAdHelper;
import com.adsdk.android.ads.mrec.MrecAdListener;
import com.adsdk.android.ads.mrec.OxMrecAdHelper;
import com.adsdk.android.ads.openads.OpenAdsListener;
import com.adsdk.android.ads.openads.OxOpenAdsHelper;
import com.adsdk.android.ads.rewarded.AdReward;
import com.adsdk.android.ads.rewarded.OxRewardedAdHelper;
import com.adsdk.android.ads.rewarded.RewardedAdListener;
import com.unity3d.player.UnityPlayer;

import pluginutil.ActivityProvider;
import pluginutil.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Prilaren Unity Plugin 管理类。
 */
public class OxUnityAdManager {

    /**
     * Being volatile lets the unlocked first check in getInstance see a fully constructed manager
     * once another thread has assigned it.
     */
    private static volatile OxUnityAdManager instance;

    /**
     * Lazily creates the one manager. The lock is taken only while instance is still null, so
     * later calls pay no locking cost.
     */
    public static OxUnityAdManager getInstance() {
        if (instance == null) {
            // The lock object is the OxAdSdkManager class rather than this class, so creation here
            // waits on any other code holding that same class lock.
            synchronized (OxAdSdkManager.class) {
                // Second check under the lock: a thread that waited while another thread created
                // the manager reuses that manager instead of building a second one.
                if (instance == null) {
                    instance = new OxUnityAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callbacks to Unity run one at a time on a single thread, so they reach Unity in the order
     * they were posted.
     */
    private static final ScheduledThreadPoolExecutor callbackExecutor = new ScheduledThreadPoolExecutor(1, new SharedThreadFactory());

    /**
     * Set by setAdjustTokens and read only when the SDK calls getAdjustTokens on the registered
     * AdEventCallback. A value set after initialization is therefore still what later reads
     * return. It is null until set.
     */
    private OxAdjustTokens adjustTokens;
    /**
     * Days since install as reported by the game. It stays -1 until setDayCountSinceInstall is
     * called, and the AdEventCallback returns whatever value is current when the SDK asks.
     */
    private int dayCountSinceInstall = -1;
    /**
     * One interstitial helper per Unity ad id, created by the first loadInterstitial for that id
     * and reused afterwards. This map and the next two are wrapped with
     * Collections.synchronizedMap, so each single get, put or remove is synchronized between
     * caller-thread loads and shows and posted destroys.
     */
    private final Map<String, OxInterstitialAdHelper> interstitialAds = Collections.synchronizedMap(new HashMap<>(2));
    private final Map<String, OxOpenAdsHelper> openAds = Collections.synchronizedMap(new HashMap<>(2));
    private final Map<String, OxRewardedAdHelper> rewardedAds = Collections.synchronizedMap(new HashMap<>(2));
    /**
     * Plain HashMap. Every write to this map and to mrecAds, adContainers and containerGravities
     * happens inside a runnable given to UiHelper.runOnUiThread.
     */
    private final Map<String, OxBannerAdHelper> bannerAds = new HashMap<>(2);
    private final Map<String, OxMrecAdHelper> mrecAds = new HashMap<>(2);
    /**
     * Per-id FrameLayout that holds a banner or Mrec on screen. obtainContainer creates it on the
     * first show, and the matching destroy removes it from this map and detaches it from its
     * parent.
     */
    private final Map<String, ViewGroup> adContainers = new HashMap<>(2);
    /**
     * Position code from the last loadBanner or loadMrec for an id, converted by
     * UiHelper.toGravity whenever obtainContainer runs. Banner and Mrec ids share this map and
     * adContainers, so one id used for both formats shares a single container and position.
     */
    private final Map<String, Integer> containerGravities = new HashMap<>(2);

    /**
     * Private, so getInstance is the only way to get a manager.
     */
    private OxUnityAdManager() {
    }

    /**
     * Returns the container for adId, creating it on first use. It reapplies the recorded gravity
     * on every call, so a position passed to a later load takes effect at the next show even
     * though the container already exists.
     */
    private ViewGroup obtainContainer(final @NonNull String adId) {
        Activity activity = ActivityProvider.getActivity();
        ViewGroup container = adContainers.get(adId);
        if (container == null) {
            // The container is marked non-clickable. Sizing wraps its content, so the gravity
            // applied below decides where the ad box sits inside the root view.
            container = new FrameLayout(activity);
            container.setClickable(false);
            // Added as the last child of the window root, so it draws above the views already in
            // that root, including the game's view.
            getRootContainer().addView(container, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Cached so later shows and hides for this id reuse the same view instead of stacking
            // new containers.
            adContainers.put(adId, container);
        }
        // The root created these params when the container was added. Changing gravity and setting
        // them back with setLayoutParams requests a new layout pass, which repositions the
        // container.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.gravity = UiHelper.toGravity(containerGravities.get(adId));
        container.setLayoutParams(params);
        return container;
    }

    /**
     * Window-level parent for ad containers. It prefers the top of the decor view's hierarchy and
     * falls back to the decor view itself when that top is not a ViewGroup. It depends on
     * ActivityProvider having a current activity.
     */
    @NonNull
    private ViewGroup getRootContainer() {
        Activity activity = ActivityProvider.getActivity();
        View decorView = activity.getWindow().getDecorView().getRootView();
        if (decorView instanceof ViewGroup) {
            return (ViewGroup) decorView;
        } else {
            return (ViewGroup) activity.getWindow().getDecorView();
        }
    }

    /**
     * Queues the event for delivery and returns at once, whatever thread the caller is on. Each
     * caller builds a fresh JSONObject and does not touch it after posting, which matters because
     * it is serialized later on the executor thread.
     */
    private static void postCallback(final JSONObject callbackInfo) {
        callbackExecutor.execute(() -> sendToUnity(callbackInfo));
    }

    /**
     * Passed as the completion callback to initialize and switchMediationPlatform. The message
     * carries only a type field and no ad id.
     */
    private void notifySdkInitialized() {
        JSONObject root = new JSONObject();
        JsonUtil.put(root, "type", "OnSdkInitializedCallback");
        postCallback(root);
    }

    /**
     * Static pass-through that reads the SDK's current mediation platform using the application
     * context, so no activity lookup is involved.
     */
    static int getMediationPlatform2() {
        return OxAdSdkManager.getInstance().getMediationPlatform(ActivityProvider.getApplicationContext());
    }

    /**
     * Pass-through to the SDK's per-ad-type event frequency. The meaning of each adType value
     * belongs to OxAdSdkManager.
     */
    int getFrequencyOfEvent2(int adType) {
        return OxAdSdkManager.getInstance().getFrequencyOfEvent(adType);
    }

    /**
     * 设置默认使用的聚合平台。
     *
     * @param platform 聚合平台。
     */
    public void setDefaultMediationPlatform2(int platform) {
        // Only records the default with the SDK. Unlike initialization and switching, it has no
        // activity check.
        OxAdSdkManager.getInstance().setDefaultMediationPlatform(platform);
    }

    /**
     * Tears down a banner. The helper leaves the map before destroyAd, so later ready, show or
     * hide calls for this id find nothing. The container is then detached, so a show after a fresh
     * load builds a new one. Unknown ids do nothing.
     */
    private void destroyBanner(final String adId) {
        OxBannerAdHelper banner = bannerAds.remove(adId);
        // The position is dropped too. A new loadBanner records it again before any show can use
        // it.
        containerGravities.remove(adId);
        if (banner != null) {
            banner.destroyAd();
        }
        ViewGroup container = adContainers.remove(adId);
        if (container != null) {
            // Removes the container from whatever ViewGroup currently holds it. A container
            // without a ViewGroup parent is only dropped from the map.
            ViewParent parent = container.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(container);
            }
        }
    }

    public void ignoreAdUnit(String adId) {
    }

    /**
     * Interstitial teardown. Removing the helper before destroyAd means later ready or show calls
     * from the caller's thread stop finding it.
     */
    private void destroyInterstitial(final String adId) {
        OxInterstitialAdHelper ad = interstitialAds.remove(adId);
        if (ad != null) {
            ad.destroyAd();
        }
    }

    /**
     * Same order as destroyBanner: helper and position out of the maps, destroyAd, then the shared
     * container detached and forgotten.
     */
    private void destroyMrec(final String adId) {
        OxMrecAdHelper mrec = mrecAds.remove(adId);
        containerGravities.remove(adId);
        if (mrec != null) {
            mrec.destroyAd();
        }
        ViewGroup container = adContainers.remove(adId);
        if (container != null) {
            ViewParent parent = container.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(container);
            }
        }
    }

    /**
     * Open-ad teardown. There is no container or position to clean up because open ads are shown
     * without one.
     */
    private void destroyOpenAd(final String adId) {
        OxOpenAdsHelper openAd = openAds.remove(adId);
        if (openAd != null) {
            openAd.destroyAd();
        }
    }

    private void destroyRewarded(final String adId) {
        OxRewardedAdHelper rewarded = rewardedAds.remove(adId);
        if (rewarded != null) {
            rewarded.destroyAd();
        }
    }

    /**
     * Each of the five destroy wrappers posts its teardown through UiHelper.runOnUiThread, so map
     * removal and view detaching happen inside a posted task rather than on the caller's thread.
     */
    void destroyBannerAsync(final @NonNull String adId) {
        UiHelper.runOnUiThread(() -> destroyBanner(adId));
    }

    void destroyInterstitialAsync(final @NonNull String adId) {
        UiHelper.runOnUiThread(() -> destroyInterstitial(adId));
    }

    void destroyMrecAsync(final @NonNull String adId) {
        UiHelper.runOnUiThread(() -> destroyMrec(adId));
    }

    void destroyOpenAdAsync(final @NonNull String adId) {
        UiHelper.runOnUiThread(() -> destroyOpenAd(adId));
    }

    void destroyRewardedAsync(final @NonNull String adId) {
        UiHelper.runOnUiThread(() -> destroyRewarded(adId));
    }

    /**
     * 将客户端展示限制通知给对应广告 id 的广告。
     *
     * @param adId 广告 id。
     */
    void onClientShowingLimitation(final @NonNull String adId, final @Nullable String unitName, final @NonNull String limitation) {
        // Searches the banner, Mrec, interstitial and rewarded maps in that order and notifies
        // only the first helper found. Open ads are not searched, and an unknown id is ignored.
        // The lookups run on the caller's thread.
        OxBannerAdHelper banner = bannerAds.get(adId);
        if (banner != null) {
            banner.onClientShowingLimitation(unitName, limitation);
            return;
        }
        OxMrecAdHelper mrec = mrecAds.get(adId);
        if (mrec != null) {
            mrec.onClientShowingLimitation(unitName, limitation);
            return;
        }
        OxInterstitialAdHelper interstitial = interstitialAds.get(adId);
        if (interstitial != null) {
            interstitial.onClientShowingLimitation(unitName, limitation);
            return;
        }
        OxRewardedAdHelper rewarded = rewardedAds.get(adId);
        if (rewarded != null) {
            rewarded.onClientShowingLimitation(unitName, limitation);
        }
    }

    void setAdjustTokens(@NonNull OxAdjustTokens tokens) {
        this.adjustTokens = tokens;
    }

    /**
     * 返回 SDK 是否处于 Debug 模式。
     */
    public boolean isDebugEnabled2() {
        return OxAdSdkManager.getInstance().isDebugEnabled();
    }

    /**
     * 设置打开 SDK Debug 模式。
     *
     * @param enabled 是否启用 Debug 模式，true 打开。
     */
    public void setDebugEnabled(boolean enabled) {
        OxAdSdkManager.getInstance().enableDebug(enabled);
    }

    /**
     * 设置 Banner 广告拓展参数。
     *
     * @param adUnitId 广告 id。
     * @param key      key 值。
     * @param value    value 值。
     */
    public void setBannerExtraParametersAsync(final @NonNull String adUnitId, final @NonNull String key, final @Nullable String value) {
        // All five extra-parameter setters post to UiHelper.runOnUiThread. The private setter
        // applies the key and value only if a helper for the id already exists, so a call made
        // before the first load for that id is dropped.
        UiHelper.runOnUiThread(() -> setBannerExtraParameters(adUnitId, key, value));
    }

    /**
     * 设置插页广告拓展参数。
     *
     * @param adUnitId 广告 id。
     * @param key      key 值。
     * @param value    value 值。
     */
    public void setInterstitialExtraParametersAsync(final @NonNull String adUnitId, final @NonNull String key, final @Nullable String value) {
        UiHelper.runOnUiThread(() -> setInterstitialExtraParameters(adUnitId, key, value));
    }

    /**
     * 设置 mrec 广告拓展参数。
     *
     * @param adUnitId 广告 id。
     * @param key      key 值。
     * @param value    value 值。
     */
    public void setMrecExtraParametersAsync(final @NonNull String adUnitId, final @NonNull String key, final @Nullable String value) {
        UiHelper.runOnUiThread(() -> setMrecExtraParameters(adUnitId, key, value));
    }

    /**
     * 设置开屏广告拓展参数。
     *
     * @param adUnitId 广告 id。
     * @param key      key 值。
     * @param value    value 值。
     */
    public void setOpenAdExtraParametersAsync(final @NonNull String adUnitId, final @NonNull String key, final @Nullable String value) {
        UiHelper.runOnUiThread(() -> setOpenAdExtraParameters(adUnitId, key, value));
    }

    /**
     * 设置激励广告拓展参数。
     *
     * @param adUnitId 广告 id。
     * @param key      key 值。
     * @param value    value 值。
     */
    public void setRewardedExtraParametersAsync(final @NonNull String adUnitId, final @NonNull String key, final @Nullable String value) {
        UiHelper.runOnUiThread(() -> setRewardedExtraParameters(adUnitId, key, value));
    }

    /**
     * 更新广告是否启用自动刷新功能。
     *
     * @param adId    广告 id。
     * @param enabled true，表示启用自动刷新功能。
     */
    void setBannerAutoRefreshAsync(final @NonNull String adId, final boolean enabled) {
        // Posted. The private worker ignores ids that have no banner helper yet.
        UiHelper.runOnUiThread(() -> setBannerAutoRefresh(adId, enabled));
    }

    /**
     * true maps to startAutoRefresh and false to stopAutoRefresh. No flag is kept here, so the
     * helper alone tracks whether refresh is running.
     */
    private void setBannerAutoRefresh(final String adId, final boolean enabled) {
        OxBannerAdHelper banner = bannerAds.get(adId);
        if (banner == null) {
            return;
        }
        if (enabled) {
            banner.startAutoRefresh();
        } else {
            banner.stopAutoRefresh();
        }
    }

    /**
     * 更新广告是否启用自动刷新功能。
     *
     * @param adId    广告 id。
     * @param enabled true，表示启用自动刷新功能。
     */
    void setMrecAutoRefreshAsync(final @NonNull String adId, final boolean enabled) {
        UiHelper.runOnUiThread(() -> setMrecAutoRefresh(adId, enabled));
    }

    /**
     * Mrec counterpart of setBannerAutoRefresh, with the same silent return for unknown ids.
     */
    private void setMrecAutoRefresh(final String adId, final boolean enabled) {
        OxMrecAdHelper mrec = mrecAds.get(adId);
        if (mrec == null) {
            return;
        }
        if (enabled) {
            mrec.startAutoRefresh();
        } else {
            mrec.stopAutoRefresh();
        }
    }

    /**
     * 设置应用安装以来的天数。
     */
    public void setDayCountSinceInstall(int dayCount) {
        // Plain write with no range check. The value reaches the SDK only when it calls
        // getDayCountSinceInstall on the registered callback.
        this.dayCountSinceInstall = dayCount;
    }

    /**
     * 根据传入的广告 id 隐藏广告。
     *
     * @param adId 广告 id。
     */
    void hideBannerAsync(final @NonNull String adId) {
        UiHelper.runOnUiThread(() -> hideBanner(adId));
    }

    /**
     * Hides in two steps: the helper's hidAd, then the container set to GONE so it takes no layout
     * space. showBanner later sets it VISIBLE again.
     */
    private void hideBanner(String adId) {
        OxBannerAdHelper ad = bannerAds.get(adId);
        if (ad == null) {
            return;
        }
        ad.hidAd();
        // A banner that was loaded but never shown has no container yet, so only hidAd runs for
        // it.
        ViewGroup container = adContainers.get(adId);
        if (container == null) {
            return;
        }
        container.setVisibility(View.GONE);
    }

    /**
     * 隐藏 mrec 广告
     *
     * @param adId 广告 id。
     */
    void hideMrecAsync(final @NonNull String adId) {
        UiHelper.runOnUiThread(() -> hideMrec(adId));
    }

    /**
     * Same two-step hide as hideBanner, using the Mrec helper and the shared container map.
     */
    private void hideMrec(String adId) {
        OxMrecAdHelper ad = mrecAds.get(adId);
        if (ad == null) {
            return;
        }
        ad.hidAd();
        ViewGroup container = adContainers.get(adId);
        if (container == null) {
            return;
        }
        container.setVisibility(View.GONE);
    }

    /**
     * 初始化 GDPR。
     *
     * @param gdpr 欧盟 GDPR。
     */
    void initializeConsent(final @NonNull GDPRTool gdpr, final @NonNull String language) {
        // Runs on the caller's thread with the current activity and the given language. The result
        // arrives later through notifyConsentResult and not as a return value.
        OxConsentManager.getInstance(). initialize(ActivityProvider.getActivity(), gdpr, language, OxUnityAdManager::notifyConsentResult);
    }

    /**
     * Static, so it can be passed as a method reference without capturing the manager. The boolean
     * is added under isSubjectToGDPR next to the type.
     */
    private static void notifyConsentResult(boolean isSubjectToGdpr) {
        JSONObject root = new JSONObject();
        JsonUtil.put(root, "type", "OnConsentCheckResult");
        JsonUtil.putBoolean(root, "isSubjectToGDPR", isSubjectToGdpr);
        postCallback(root);
    }

    /**
     * 检查广告是否准备好展示。
     *
     * @param adId 广告 id。
     * @return true，表示广告可以展示。
     */
    boolean isBannerReady(final @NonNull String adId) {
        // False both when no helper exists for the id and when the helper reports it is not ready.
        // loadBanner also uses this check to skip a new request.
        OxBannerAdHelper ad = bannerAds.get(adId);
        return ad != null && ad.isReady();
    }

    /**
     * 检查广告是否准备好展示。
     *
     * @param adId 广告 id。
     * @return true，表示广告可以展示。
     */
    boolean isMrecReady(final @NonNull String adId) {
        OxMrecAdHelper ad = mrecAds.get(adId);
        return ad != null && ad.isReady();
    }

    /**
     * 是否记录 Firebase 广告展示事件。
     */
    boolean isLogFirebaseAdImpressionEventEnabled() {
        return OxAdSdkManager.getInstance().isLogFirebaseAdImpressionEvent();
    }

    /**
     * 是否记录 TA 事件。
     */
    boolean isLogTaEventEnabled() {
        return OxAdSdkManager.getInstance().isLogTaEvent();
    }

    /**
     * 检查广告是否准备好展示。
     *
     * @param adId 广告 id。
     * @return true，表示广告可以展示。
     */
    boolean isInterstitialReady(final @NonNull String adId) {
        // Reads the synchronized map directly on the caller's thread. An id whose destroy was
        // posted but has not yet run still reports its helper's state.
        OxInterstitialAdHelper ad = interstitialAds.get(adId);
        return ad != null && ad.isReady();
    }

    /**
     * 检查广告是否准备好展示。
     *
     * @param adId 广告 id。
     * @return true，表示广告可以展示。
     */
    boolean isOpenAdReady(final @NonNull String adId) {
        OxOpenAdsHelper ad = openAds.get(adId);
        return ad != null && ad.isReady();
    }

    /**
     * 检查广告是否准备好展示。
     *
     * @param adId 广告 id。
     * @return true，表示广告可以展示。
     */
    boolean isRewardedReady(final @NonNull String adId) {
        OxRewardedAdHelper ad = rewardedAds.get(adId);
        return ad != null && ad.isReady();
    }

    /**
     * 检查 sdk 是否初始化完成。
     *
     * @return true，表示 sdk 初始化完成。
     */
    boolean isSdkInitialized() {
        return OxAdSdkManager.getInstance().isSdkInitialed();
    }

    /**
     * 加载 Banner 广告。
     *
     * @param adId     广告 id。
     * @param position 广告展示位置。
     */
    void loadBanner(final @NonNull String adId, final int position, final @Nullable String unitName) {
        // The ready check, helper creation, position update and load all run inside one posted
        // task, in that order.
        UiHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An already loaded banner is reported as loaded again without a new request.
                // Because this returns before the position update below, a different position
                // passed now is not recorded.
                if (isBannerReady(adId)) {
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnBannerLoadedCallback");
                    postCallback(root);
                    return;
                }

                // With no activity the request is dropped with only a log line, and Unity receives
                // neither a loaded nor a failed event.
                Activity activity = ActivityProvider.getActivity();
                if (activity == null) {
                    Log.w("OxUnityAdManager", "loadBanner, current activity is null");
                    return;
                }

                OxBannerAdHelper banner = bannerAds.get(adId);
                // First load for this id: create the helper and attach a listener that forwards
                // events using the Unity ad id captured here, not the adUnitId the SDK passes to
                // the failure methods.
                if (banner == null) {
                    banner = OxBannerAdHelper.createAd(activity, adId);
                    banner.setAdListener(new BannerAdListener() {
                        @Override
                        public void onAdClicked() {
                            // Each forwarding method calls super first and then posts one message.
                            // The type string is the event name Unity receives.
                            super.onAdClicked();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnBannerClickedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdCollapsed() {
                            super.onAdCollapsed();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnBannerCollapsedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdDisplayed() {
                            // Not Used
                        }

                        @Override
                        public void onAdDisplayFailed(String adUnitId, String errorMessage) {
                            // Not Used
                        }

                        @Override
                        public void onAdExpanded() {
                            super.onAdExpanded();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnBannerExpandedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnBannerLoadedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, String errorMessage) {
                            super.onAdLoadFailed(adUnitId, errorMessage);
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            // The SDK's message goes under error. The adUnitId argument is not
                            // forwarded.
                            JsonUtil.put(root, "error", errorMessage);
                            JsonUtil.put(root, "type", "OnBannerLoadFailedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnBannerOpenedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnBannerClosedCallback");
                            postCallback(root);
                        }
                    });
                    // Stored only after the listener is set, so every helper in the map already
                    // has its forwarding listener.
                    bannerAds.put(adId, banner);
                }
                // Recorded on every load that gets past the ready check. For example, loading with
                // position 1 and then, after a failure, with position 3 leaves 3 for the next
                // show.
                containerGravities.put(adId, position);
                // Repeat loads reuse the stored helper, so each id keeps the single listener
                // attached when it was created. unitName is passed through unchanged and may be
                // null.
                banner.loadAd(unitName);
            }
        });
    }

    /**
     * 加载插页广告。
     *
     * @param adId     广告 id。
     */
    void loadInterstitial(final @NonNull String adId, final @Nullable String unitName) {
        // Unlike banner and Mrec, interstitial loading runs on the caller's thread with no UI
        // post. An already ready ad is reported as loaded again without a new request.
        if (isInterstitialReady(adId)) {
            JSONObject root = new JSONObject();
            JsonUtil.put(root, "ad_id", adId);
            JsonUtil.put(root, "type", "OnInterstitialLoadedCallback");
            postCallback(root);
            return;
        }

        // Same silent drop as loadBanner when no activity is available. No event reaches Unity.
        Activity activity = ActivityProvider.getActivity();
        if (activity == null) {
            Log.w("OxUnityAdManager", "loadInterstitial, current activity is null");
            return;
        }

        OxInterstitialAdHelper interstitial = interstitialAds.get(adId);
        if (interstitial == null) {
            interstitial = OxInterstitialAdHelper.createAd(activity, adId);
            // This listener forwards display and display-failure events too, which the banner and
            // Mrec listeners leave out.
            interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnInterstitialClickedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdDisplayed() {
                    super.onAdDisplayed();

                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnInterstitialDisplayedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdDisplayFailed(String adUnitId, String errorMessage) {
                    super.onAdDisplayFailed(adUnitId, errorMessage);

                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "error", errorMessage);
                    JsonUtil.put(root, "type", "OnInterstitialDisplayFailedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnInterstitialLoadedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, String errorMessage) {
                    super.onAdLoadFailed(adUnitId, errorMessage);
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "error", errorMessage);
                    JsonUtil.put(root, "type", "OnInterstitialLoadFailedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnInterstitialOpenedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnInterstitialClosedCallback");
                    postCallback(root);
                }
            });
            // Put into the synchronized map after the listener is attached, so a helper found by
            // ready or show calls already reports its events.
            interstitialAds.put(adId, interstitial);
        }
        interstitial.loadAd(unitName);
    }

    /**
     * 加载 Mrec 广告。
     *
     * @param adId     广告 id。
     * @param position 广告展示位置。
     */
    void loadMrec(final @NonNull String adId, final int position, final @Nullable String unitName) {
        // Mirrors loadBanner with the Mrec helper. Its type strings use the OnMRec spelling with a
        // capital R.
        UiHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ready short-circuit as in loadBanner. It returns before the position update, so
                // a new position passed here is also ignored.
                if (isMrecReady(adId)) {
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnMRecLoadedCallback");
                    postCallback(root);
                    return;
                }

                Activity activity = ActivityProvider.getActivity();
                if (activity == null) {
                    Log.w("OxUnityAdManager", "loadMRec, current activity is null");
                    return;
                }

                OxMrecAdHelper mrec = mrecAds.get(adId);
                if (mrec == null) {
                    mrec = OxMrecAdHelper.createAd(activity, adId);
                    mrec.setAdListener(new MrecAdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnMRecClickedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdDisplayed() {
                            // Not Used
                        }

                        @Override
                        public void onAdDisplayFailed(String adUnitId, String errorMessage) {
                            // Not Used
                        }

                        @Override
                        public void onAdCollapsed() {
                            super.onAdCollapsed();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnMRecCollapsedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdExpanded() {
                            super.onAdExpanded();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnMRecExpandedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnMRecLoadedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, String errorMessage) {
                            super.onAdLoadFailed(adUnitId, errorMessage);
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "error", errorMessage);
                            JsonUtil.put(root, "type", "OnMRecLoadFailedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();

                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnMRecOpenedCallback");
                            postCallback(root);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            JSONObject root = new JSONObject();
                            JsonUtil.put(root, "ad_id", adId);
                            JsonUtil.put(root, "type", "OnMRecClosedCallback");
                            postCallback(root);
                        }
                    });
                    mrecAds.put(adId, mrec);
                }
                // Mrec and banner positions share containerGravities, keyed by ad id alone.
                containerGravities.put(adId, position);
                mrec.loadAd(unitName);
            }
        });
    }

    /**
     * 加载开屏广告。
     *
     * @param adId     广告 id。
     */
    void loadOpenAd(final @NonNull String adId, final @Nullable String unitName) {
        // Open ads follow the interstitial pattern: caller's thread, a ready short-circuit that
        // reports OnOpenAdLoadedCallback, and a silent drop without an activity.
        if (isOpenAdReady(adId)) {
            JSONObject root = new JSONObject();
            JsonUtil.put(root, "ad_id", adId);
            JsonUtil.put(root, "type", "OnOpenAdLoadedCallback");
            postCallback(root);
            return;
        }

        Activity activity = ActivityProvider.getActivity();
        if (activity == null) {
            Log.w("OxUnityAdManager", "loadOpenAd, current activity is null");
            return;
        }

        OxOpenAdsHelper openAd = openAds.get(adId);
        if (openAd == null) {
            openAd = OxOpenAdsHelper.createAd(activity, adId);
            // Every open-ad event, including display and display failure, is forwarded with the
            // OnOpenAd prefix.
            openAd.setAdListener(new OpenAdsListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnOpenAdClickedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdDisplayed() {
                    super.onAdDisplayed();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnOpenAdDisplayedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdDisplayFailed(String adUnitId, String errorMessage) {
                    super.onAdDisplayFailed(adUnitId, errorMessage);

                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "error", errorMessage);
                    JsonUtil.put(root, "type", "OnOpenAdDisplayFailedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnOpenAdLoadedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, String errorMessage) {
                    super.onAdLoadFailed(adUnitId, errorMessage);
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "error", errorMessage);
                    JsonUtil.put(root, "type", "OnOpenAdLoadFailedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnOpenAdOpenedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnOpenAdClosedCallback");
                    postCallback(root);
                }
            });
            openAds.put(adId, openAd);
        }
        openAd.loadAd(unitName);
    }


    /**
     * 加载激励广告。
     *
     * @param adId     广告 id。
     */
    void loadRewarded(final @NonNull String adId, final @Nullable String unitName) {
        // Rewarded events use the OnRv prefix in every type string, including the extra reward
        // event below.
        if (isRewardedReady(adId)) {
            JSONObject root = new JSONObject();
            JsonUtil.put(root, "ad_id", adId);
            JsonUtil.put(root, "type", "OnRvLoadedCallback");
            postCallback(root);
            return;
        }

        Activity activity = ActivityProvider.getActivity();
        if (activity == null) {
            Log.w("OxUnityAdManager", "loadRv, current activity is null");
            return;
        }

        OxRewardedAdHelper rewarded = rewardedAds.get(adId);
        if (rewarded == null) {
            rewarded = OxRewardedAdHelper.createAd(activity, adId);
            // Rewarded adds onUserRewarded to the same set of forwarded events as interstitial.
            rewarded.setAdListener(new RewardedAdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnRvClickedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnRvClosedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdDisplayed() {
                    super.onAdDisplayed();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnRvDisplayedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdDisplayFailed(String adUnitId, String errorMessage) {
                    super.onAdDisplayFailed(adUnitId, errorMessage);
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "error", errorMessage);
                    JsonUtil.put(root, "type", "OnRvDisplayFailedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnRvLoadedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, String errorMessage) {
                    super.onAdLoadFailed(adUnitId, errorMessage);
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "error", errorMessage);
                    JsonUtil.put(root, "type", "OnRvLoadFailedCallback");
                    postCallback(root);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "type", "OnRvOpenedCallback");
                    postCallback(root);
                }

                // Only rewarded helpers report a reward. The label is stored as a string and the
                // amount goes in through putDouble, so Unity sees a JSON number under
                // reward_amount.
                @Override
                public void onUserRewarded(AdReward rewardItem) {
                    super.onUserRewarded(rewardItem);
                    JSONObject root = new JSONObject();
                    JsonUtil.put(root, "ad_id", adId);
                    JsonUtil.put(root, "reward_label", rewardItem.getLabel());
                    JsonUtil.putDouble(root, "reward_amount", rewardItem.getAmount());
                    JsonUtil.put(root, "type", "OnRvRewardedCallback");
                    postCallback(root);
                }
            });
            rewardedAds.put(adId, rewarded);
        }
        rewarded.loadAd(unitName);
    }

    /**
     * Applies the pair through the helper's setExtraParametersForMax. The value may be null and is
     * passed on as it is.
     */
    private void setBannerExtraParameters(final String adId, final String key, final String value) {
        OxBannerAdHelper banner = bannerAds.get(adId);
        if (banner != null) {
            banner.setExtraParametersForMax(key, value);
        }
    }

    private void setInterstitialExtraParameters(final String adId, final String key, final String value) {
        OxInterstitialAdHelper interstitial = interstitialAds.get(adId);
        if (interstitial != null) {
            interstitial.setExtraParametersForMax(key, value);
        }
    }

    private void setMrecExtraParameters(final String adId, final String key, final String value) {
        OxMrecAdHelper mrec = mrecAds.get(adId);
        if (mrec != null) {
            mrec.setExtraParametersForMax(key, value);
        }
    }

    private void setOpenAdExtraParameters(final String adId, final String key, final String value) {
        OxOpenAdsHelper openAd = openAds.get(adId);
        if (openAd != null) {
            openAd.setExtraParametersForMax(key, value);
        }
    }

    private void setRewardedExtraParameters(final String adId, final String key, final String value) {
        OxRewardedAdHelper rewarded = rewardedAds.get(adId);
        if (rewarded != null) {
            rewarded.setExtraParametersForMax(key, value);
        }
    }

    /**
     * Shows only a banner created by loadBanner. The container is obtained and positioned first,
     * the helper then shows into it, and the container is made visible last to undo any earlier
     * hideBanner.
     */
    private void showBanner(final String adId, final String unitName) {
        OxBannerAdHelper banner = bannerAds.get(adId);
        if (banner == null) {
            return;
        }
        // On the first show this creates and attaches the container. On later shows it only
        // reapplies the recorded position.
        ViewGroup container = obtainContainer(adId);
        banner.showAd(container, unitName);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * 展示 Banner 广告。
     */
    void showBannerAsync(final @NonNull String adId, final @Nullable String unitName) {
        UiHelper.runOnUiThread(() -> showBanner(adId, unitName));
    }

    /**
     * 展示 GDPR 同意弹窗。
     */
    boolean showConsentDialog2(boolean forceToShow) {
        // Returns whatever the consent manager reports for this request. The dismissal reaches
        // Unity separately, later, as OnConsentDialogDismiss through the callback executor.
        return OxConsentManager.getInstance().showConsentDialog(ActivityProvider.getActivity(), forceToShow, OxUnityAdManager::notifyConsentDialogDismiss);
    }

    /**
     * Static method reference with no payload besides the type.
     */
    private static void notifyConsentDialogDismiss() {
        JSONObject root = new JSONObject();
        JsonUtil.put(root, "type", "OnConsentDialogDismiss");
        postCallback(root);
    }

    /**
     * 展示插页广告。
     *
     * @param adId     广告 id。
     */
    void showInterstitial(final @NonNull String adId, final @Nullable String unitName) {
        // Runs on the caller's thread. An id with no helper is ignored and no event is sent, so a
        // show before any load produces nothing in Unity.
        OxInterstitialAdHelper interstitial = interstitialAds.get(adId);
        if (interstitial != null) {
            interstitial.showAd(unitName);
        }
    }

    /**
     * Same show sequence as showBanner, using the Mrec helper and the shared container for this
     * id.
     */
    private void showMrec(final String adId, final String unitName) {
        OxMrecAdHelper mrec = mrecAds.get(adId);
        if (mrec == null) {
            return;
        }
        ViewGroup container = obtainContainer(adId);
        mrec.showAd(container, unitName);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * 展示 mrec 广告。
     */
    void showMrecAsync(final @NonNull String adId, final @Nullable String unitName) {
        UiHelper.runOnUiThread(() -> showMrec(adId, unitName));
    }

    /**
     * 打开聚合平台调试页面。
     */
    public void showMediationDebuggerAsync() {
        // Posted through UiHelper.runOnUiThread. The debugger opens with whatever activity is
        // current when the task runs.
        UiHelper.runOnUiThread(() -> showMediationDebugger());
    }

    /**
     * 打开聚合平台调试页面。
     */
    private static void showMediationDebugger() {
        OxAdSdkManager.getInstance().showMediationDebugger(ActivityProvider.getActivity());
    }

    /**
     * Runs on the caller's thread and ignores ids that have no helper, like showInterstitial.
     */
    void showOpenAd(final @NonNull String adId, final @Nullable String unitName) {
        OxOpenAdsHelper openAd = openAds.get(adId);
        if (openAd != null) {
            openAd.showAd(unitName);
        }
    }

    /**
     * 展示激励广告。
     */
    void showRewarded(final @NonNull String adId, final @Nullable String unitName) {
        // Same as showInterstitial: caller's thread, and no event when the id was never loaded.
        OxRewardedAdHelper rewarded = rewardedAds.get(adId);
        if (rewarded != null) {
            rewarded.showAd(unitName);
        }
    }

    /**
     * 设置是否记录 Firebase 广告展示事件。
     */
    void setLogFirebaseAdImpressionEvent(boolean needLog) {
        OxAdSdkManager.getInstance().setIsLogFirebaseAdImpressionEvent(needLog);
    }

    /**
     * 设置是否记录 TA 事件。
     */
    void setLogTaEvent(boolean needLog) {
        OxAdSdkManager.getInstance().setIsLogTaEvent(needLog);
    }

    /**
     * 初始化 sdk，并指定聚合平台。
     */
    void initializeSdkWithMediation(final int mediationPlatform) {
        // Needs a current activity. Without one, initialization is skipped with a log and Unity
        // never gets OnSdkInitializedCallback from this call.
        Activity activity = ActivityProvider.getActivity();
        if (activity == null) {
            Log.w("OxUnityAdManager", "initializeSdk, current activity is null");
            return;
        }

        // The SDK is given notifySdkInitialized as its completion callback, and that callback
        // posts the type-only message to Unity.
        OxAdSdkManager.getInstance().initialize(activity, mediationPlatform, this::notifySdkInitialized);
        // The anonymous callback keeps a reference to the manager and reads both fields on each
        // call, so later setDayCountSinceInstall and setAdjustTokens calls are seen.
        OxAdSdkManager.getInstance().setAdEventCallback(new AdEventCallback() {
            @Override
            public int getDayCountSinceInstall() {
                return OxUnityAdManager.this.dayCountSinceInstall;
            }

            @NonNull
            @Override
            public OxAdjustTokens getAdjustTokens() {
                return OxUnityAdManager.this.adjustTokens;
            }

            @Override
            public void onTrackEvent(@NonNull String eventName, @Nullable Bundle params) {
                // Only calls super, so event tracking behaves as with the callback registered by
                // initializeSdk, which does not override this method.
                super.onTrackEvent(eventName, params);
            }
        });
    }

    /**
     * 初始化 sdk。
     */
    void initializeSdk() {
        // Same steps as initializeSdkWithMediation except that no platform is passed to
        // initialize.
        Activity activity = ActivityProvider.getActivity();
        if (activity == null) {
            Log.w("OxUnityAdManager", "initializeSdk, current activity is null");
            return;
        }

        // Registers the same completion callback, so Unity gets the same OnSdkInitializedCallback
        // message from either initializer.
        OxAdSdkManager.getInstance().initialize(activity, this::notifySdkInitialized);
        OxAdSdkManager.getInstance().setAdEventCallback(new AdEventCallback() {
            @Override
            public int getDayCountSinceInstall() {
                return OxUnityAdManager.this.dayCountSinceInstall;
            }

            @NonNull
            @Override
            public OxAdjustTokens getAdjustTokens() {
                return OxUnityAdManager.this.adjustTokens;
            }
        });
    }

    /**
     * 设置广告拓展参数。
     *
     * @param key   参数对应的唯一 key。
     * @param value key 对应的参数值。
     */
    public void setExtraParameter2(String key, String value) {
        // Returns silently, without a log, when there is no activity. setGameLevel2 and setUserId2
        // do the same.
        Activity activity = ActivityProvider.getActivity();
        if (activity == null) {
            return;
        }
        OxAdSdkManager.getInstance().setExtraParameter(activity, key, value);
    }

    /**
     * 给广告聚合平台传递关卡数，用于记录当前游戏关卡为第几关。
     *
     * @param level 关卡数。
     */
    public void setGameLevel2(int level) {
        // The level is passed as given, with no range check.
        Activity activity = ActivityProvider.getActivity();
        if (activity == null) {
            return;
        }
        OxAdSdkManager.getInstance().setGameLevel(activity, level);
    }

    /**
     * 给广告聚合平台传递当前玩家账号 id，用于通知广告聚合平台用户身份。
     */
    public void setUserId2(String userId) {
        Activity activity = ActivityProvider.getActivity();
        if (activity == null) {
            return;
        }
        OxAdSdkManager.getInstance().setUserId(activity, userId);
    }

    /**
     * 设置用户是否同意。
     */
    void setUserConsent(boolean hasUserConsent) {
        // Passes the application context rather than an activity, so there is no activity check
        // here. setMute2 works the same way.
        OxAdSdkManager.getInstance().setHasUserConsent(hasUserConsent, ActivityProvider.getApplicationContext());
    }

    /**
     * 设置应用是否静音。
     *
     * @param mute true表示应用在静音模式。
     */
    public void setMute2(boolean mute) {
        OxAdSdkManager.getInstance().setMute(ActivityProvider.getApplicationContext(), mute);
    }

    /**
     * 获取当前的广告收益。
     */
    double getLtAdValue2() {
        // Pass-through. The value is whatever the SDK currently reports.
        return OxAdSdkManager.getInstance().getLtAdValue();
    }

    /**
     * 获取 sdk 版本号。
     */
    public String getSdkVersion2() {
        return OxAdSdkManager.getInstance().getSdkVersion();
    }

    /**
     * 切换聚合平台。
     */
    public void switchMediationPlatform2(final int platform) {
        // Needs an activity like initialization. Without one the switch is skipped with a log and
        // no callback is sent.
        Activity activity = ActivityProvider.getActivity();
        if (activity == null) {
            Log.w("OxUnityAdManager", "switchMediationPlatform, current activity is null");
            return;
        }

        // The switch finishes through the same initialization callback, so Unity receives
        // OnSdkInitializedCallback again, except for a switch to the platform already initialized.
        OxAdSdkManager.getInstance().switchMediationPlatform(activity, platform, this::notifySdkInitialized);
    }

    public void trackEvent(@NonNull String eventName, @Nullable Bundle params) {
        // Forwards the event name and the optional Bundle to the SDK unchanged, on the caller's
        // thread.
        OxAdSdkManager.getInstance().trackEvent(eventName, params);
    }

    /**
     * 更新当前广告加载失败时是否需要自动加载。
     *
     * @param adId        广告 id。
     * @param isAutoLoad  true，表示启用自动加载。
     */
    void setInterstitialReloadAfterFailed(final @NonNull String adId, boolean isAutoLoad) {
        // Changes the retry-after-failure flag only on an existing helper. Before loadInterstitial
        // has created one for this id, nothing is stored.
        OxInterstitialAdHelper ad = interstitialAds.get(adId);
        if (ad != null) {
            ad.setReloadAfterFailed(isAutoLoad);
        }
    }

    /**
     * 更新激励广告是否需要自动加载
     *
     * @param adId        广告 id。
     * @param isAutoLoad  true，表示启用自动加载。
     */
    void setRewardedReloadAfterFailed(final @NonNull String adId, boolean isAutoLoad) {
        // Same rule as the interstitial setter: it has no effect until loadRewarded has created
        // the helper.
        OxRewardedAdHelper ad = rewardedAds.get(adId);
        if (ad != null) {
            ad.setReloadAfterFailed(isAutoLoad);
        }
    }

    /**
     * 更新开屏广告是否需要自动加载
     *
     * @param adId        广告 id。
     * @param isAutoLoad  true，表示启用自动加载。
     */
    void setOpenAdReloadAfterFailed(final @NonNull String adId, boolean isAutoLoad) {
        // Same rule for open ads: it has no effect until loadOpenAd has created the helper.
        OxOpenAdsHelper ad = openAds.get(adId);
        if (ad != null) {
            ad.setReloadAfterFailed(isAutoLoad);
        }
    }


    /**
     * Runs on the executor thread. The JSON is serialized here and handed to
     * UnityPlayer.UnitySendMessage, addressed to a fixed game object and method, so Unity receives
     * each event as a single string argument.
     */
    private static void sendToUnity(final JSONObject info) {
        UnityPlayer.UnitySendMessage("PrilaRenCallbacks", "OnOxCallback", info.toString());
    }

    /**
     * Supplies the callback executor's thread: one fixed name, daemon status so it does not keep
     * the process alive, highest priority, and a handler that logs uncaught errors.
     */
    private static class SharedThreadFactory implements ThreadFactory {

        /**
         * Logs under the same OxUnityAdManager tag the rest of the class uses.
         */
        private static void logUncaughtException(Thread t, Throwable e) {
            Log.e("OxUnityAdManager", "Caught unhandled exception", e);
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Ox-Unity-Plugin:shared-thread");
            // As a daemon thread it does not hold the process open when only this thread is left.
            thread.setDaemon(true);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.setUncaughtExceptionHandler(SharedThreadFactory::logUncaughtException);
            return thread;
        }
    }
}
