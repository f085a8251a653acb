/*
 * Persists one GDPRTool choice under a single key of the SDK's shared preferences file, stored as
 * the constant's name. saveTool writes or removes it through the SDK manager's context, while
 * readTool uses whatever context it is given and maps the name back with valueOf.
 */
package com.adsdk.android.ads.gdpr;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.adsdk.android.ads.OxAdSdkManager;
import com.adsdk.android.ads.constants.PrilaRenConstants;

/**
 * The one stored consent tool: written from remote config (adsdk_gdpr_style), read by GdprSettings.
 */
public final class GdprToolStore {

    public static final GdprToolStore INSTANCE = new GdprToolStore();

    private static final String KEY_GDPR_TOOL = "pref_gdpr_tool";

    private GdprToolStore() {
    }

    /**
     * Null clears the stored tool. Nothing is stored before the SDK has a context.
     */
    public void saveTool(@Nullable GDPRTool tool) {
        Context context = OxAdSdkManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (tool == null) {
            editor.remove(KEY_GDPR_TOOL);
        } else {
            editor.putString(KEY_GDPR_TOOL, tool.name());
        }
        // apply writes to disk later, but SharedPreferences updates its in-memory copy at once, so
        // a readTool straight after sees the new value.
        editor.apply();
    }

    @Nullable
    public GDPRTool readTool(Context context) {
        String name = getPreferences(context).getString(KEY_GDPR_TOOL, null);
        // A stored name that matches no GDPRTool constant makes valueOf throw
        // IllegalArgumentException instead of returning null.
        return name == null ? null : GDPRTool.valueOf(name);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PrilaRenConstants.SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }
}
