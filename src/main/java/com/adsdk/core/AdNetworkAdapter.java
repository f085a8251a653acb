package com.adsdk.core;

/**
 * Contract each network adapter implements: prepare, readiness, release, reporting.
 */
public abstract class AdNetworkAdapter extends AdHelperBase {

  public abstract void reportEvent(String showPlacement);

  public abstract void reportFailure(String key, String value);

  public abstract void releaseAd();

  public abstract void prepareAd();

  public abstract boolean isAdReady();

}
