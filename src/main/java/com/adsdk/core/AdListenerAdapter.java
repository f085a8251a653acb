/*
 * Base listener whose ad lifecycle callbacks all do nothing, so a subclass overrides only the
 * events it needs.
 */
package com.adsdk.core;

public abstract class AdListenerAdapter {

  public void onAdClosed() {
  }

  public void onAdDisplayed() {
  }

  public void onAdLoaded() {
  }

  public void onAdClicked() {
  }

  public void onAdOpened() {
  }

  public void onAdLoadFailed(String adUnitId, String errorMessage) {
  }

  public void onAdDisplayFailed(String adUnitId, String errorMessage) {
  }
}
