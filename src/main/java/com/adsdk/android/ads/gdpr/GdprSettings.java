package com.adsdk.android.ads.gdpr;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Reads the consent tool that GdprToolStore saved, with the context given at consent init.
 */
public final class GdprSettings {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private GdprSettings() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Null when no tool is stored or initialize has not run.
     */
    @Nullable
    public static GDPRTool savedTool() {
        return appContext == null ? null : GdprToolStore.INSTANCE.readTool(appContext);
    }
}
