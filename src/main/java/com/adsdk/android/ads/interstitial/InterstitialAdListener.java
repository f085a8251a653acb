/*
 * Interstitial-specific listener type that adds no members to AdListener2 and stays abstract.
 */
package com.adsdk.android.ads.interstitial;

import com.adsdk.core.AdListener2;

public abstract class InterstitialAdListener extends AdListener2 {

}
