/*
 * Process-wide singleton that reads an ad restriction JSON string from local preferences or from
 * remote config and passes it through a Gson parse. A remote value is written to SdkPreferences at
 * once if the SDK is already initialised; before that it is parked in pendingRestrictJson.
 * restrictionLoaded is set by a local load even when nothing is stored, but by a remote load only
 * when the remote value is non-empty. The device fields are captured once and only appear in the
 * debug logs of the restrict checks.
 */
package com.adsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.config.OxRemoteConfigHelper;
import com.adsdk.android.ads.util.AppUtils;
import com.google.gson.Gson;

import java.util.Objects;

public class AdRestrictManager {

    /**
     * These three values are read once, when the singleton is built; available memory, by
     * contrast, is read again on each check.
     */
    public final String deviceModel = AppUtils.getDeviceModel();
    public final String cpuCount = AppUtils.getAvailableProcessors() + "";
    public final String systemVersion = AppUtils.getSystemVersion();

    public static AdRestrictManager instance;
    /**
     * Creation happens under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized AdRestrictManager getInstance(){
        if (instance == null) {
            instance = new AdRestrictManager();
        }
        return instance;
    }

    /**
     * Set only by loadRemoteRestrict, and only when the SDK is not yet initialised, because
     * persisting the value needs the SDK's context.
     */
    public String pendingRestrictJson;
    public boolean restrictionLoaded;

    public void loadLocalRestrict(Context context) {
        SdkPreferences.getInstance().init(context);
        String restrictLocal = SdkPreferences.getInstance().getAdRestrict();
        AdLogger.logDebug("AdRestrict Local : " + restrictLocal);
        // Set before the empty check, so an empty local store still counts as loaded.
        restrictionLoaded = true;
        if (TextUtils.isEmpty(restrictLocal)) return;

        parseRestrictConfig(restrictLocal);
    }

    public void loadRemoteRestrict() {
        // The empty default makes a missing key return early, leaving restrictionLoaded and the
        // stored value untouched.
        String restrictRemote = OxRemoteConfigHelper.getString("Ox_Restrict", "");
        AdLogger.logDebug("AdRestrict Firebase : " + restrictRemote);
        if (TextUtils.isEmpty(restrictRemote)) return;

        // The raw string is stored below whether or not this parse succeeds, because parse errors
        // are caught inside.
        parseRestrictConfig(restrictRemote);

        if (OxAdSdkManager.getInstance().isSdkInitialed()) {
            SdkPreferences.getInstance().init(OxAdSdkManager.getInstance().getContext());
            SdkPreferences.getInstance().setAdRestrict(restrictRemote);
        } else {
            pendingRestrictJson = restrictRemote;
        }

        restrictionLoaded = true;
    }

    public boolean shouldRestrictLoad(String adFormat) {
        AdLogger.logDebug("AdRestrict Load adFormat : " + adFormat
                + ", deviceModel : " + deviceModel
                + ", CPU Count " + cpuCount
                + ", systemVersion : " + systemVersion
                + ", Memory : " + AppUtils.getAvailableMemory());
        boolean result = false;
        AdLogger.logDebug("AdRestrict Load : " + result);
        return result;
    }

    public boolean shouldRestrictShow(String adFormat) {
        AdLogger.logDebug("AdRestrict Show adFormat : " + adFormat
                + ", deviceModel : " + deviceModel
                + ", CPU Count " + cpuCount
                + ", systemVersion : " + systemVersion
                + ", Memory : " + AppUtils.getAvailableMemory());
        boolean result = false;
        AdLogger.logDebug("AdRestrict Show : " + result);
        return result;
    }

    private void parseRestrictConfig(String restrictJson) {
        try {
            Gson gson = new Gson();
            RestrictConfig restrictConfig = gson.fromJson(restrictJson, RestrictConfig.class);
            // For the JSON literal null, fromJson returns null; requireNonNull turns that into an
            // exception, so the catch logs it like malformed JSON.
            Objects.requireNonNull(restrictConfig);
        } catch (Throwable error) {
            // Catching Throwable keeps every parse failure inside this method, so neither loader
            // is interrupted.
            AdLogger.logDebug(error.getMessage());
        }
    }


}
