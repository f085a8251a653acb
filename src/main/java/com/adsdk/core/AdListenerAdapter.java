package com.adsdk.core;

/**
 * Every callback is empty, so a subclass overrides only the events it needs.
 */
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

  public void onAdLoadFailed(String placement, String errorMessage) {
  }

  public void onAdDisplayFailed(String placement, String errorMessage) {
  }
}
