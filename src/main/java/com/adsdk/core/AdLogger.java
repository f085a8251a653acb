/*
 * Static logging helpers that write to Android Log under one fixed tag, at debug, info, warning
 * and error levels, and only while debugEnabled is true. Every message gets the mediation prefix
 * from getMediationTag, and the tagged variants put the caller's tag in square brackets first.
 */
package com.adsdk.core;

import android.content.Context;
import android.util.Log;

import com.adsdk.android.ads.OxAdSdkManager;

/**
 * Logging utility for SDK
 */
public abstract class AdLogger {

  /**
   * False by default, so nothing is logged until setDebugEnabled(true) is called.
   */
  public static boolean debugEnabled = false;

  public static void logDebug(String message) {
    if (debugEnabled) {
      Log.d("OxAdSdk", getMediationTag() + message);
    }
  }

  public static void logDebugWithTag(String tag, String message) {
    if (debugEnabled) {
      // The result reads like "[tag] [Mediation: MAX], message".
      message = getMediationTag() + message;
      Log.d("OxAdSdk", "[" + tag + "] " +message);
    }
  }

  public static void setDebugEnabled(boolean debug) {
    debugEnabled = debug;
  }

  public static void logError(String message) {
    if (debugEnabled) {
      Log.e("OxAdSdk", getMediationTag() + message);
    }
  }

  public static void logErrorWithTag(String tag, String message) {
    if (debugEnabled) {
      message = getMediationTag() + message;
      Log.e("OxAdSdk", "[" + tag + "] " +message);
    }
  }

  public static void logInfo(String message) {
    if (debugEnabled) {
      Log.i("OxAdSdk", getMediationTag() + message);
    }
  }

  public static void logWarningWithTag(String tag, String message) {
    if (debugEnabled) {
      message = getMediationTag() + message;
      Log.w("OxAdSdk", "[" + tag + "] " +message);
    }
  }

  public static void logWarning(String message) {
    if (debugEnabled) {
      Log.w("OxAdSdk", getMediationTag() + message);
    }
  }

  /**
   * Returns an empty prefix before SDK initialisation or without a context; platform code 0 maps
   * to MAX, 1 to AdMob, and any other value to no prefix.
   */
  public static String getMediationTag() {
    // Get current mediation platform for prefix
    if (!OxAdSdkManager.getInstance().isSdkInitialed()){
      return "";
    }
    Context context = OxAdSdkManager.getInstance().getContext();
    if (context == null) {
      return "";
    }

    int mediationPlatform = OxAdSdkManager.getInstance().getMediationPlatform(context);
    if (mediationPlatform == 0) {
      return "[Mediation: MAX], ";
    } else if (mediationPlatform == 1) {
      return "[Mediation: AdMob], ";
    }
    return "";
  }
}
