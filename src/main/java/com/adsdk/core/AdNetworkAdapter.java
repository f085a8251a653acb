package com.adsdk.core;

/**
 * Contract each network adapter implements: show, extra parameters, release, load report, readiness.
 */
public abstract class AdNetworkAdapter extends AdHelperBase {

  public abstract void showAd(String showPlacement);

  public abstract void setExtraParameter(String key, String value);

  public abstract void releaseAd();

  public abstract void reportAdLoaded();

  public abstract boolean isAdReady();

}
