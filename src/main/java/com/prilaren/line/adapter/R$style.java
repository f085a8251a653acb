/*
 * Holds a fixed table of named int constants that callers read directly as static fields. The
 * class keeps no state and nothing here is computed.
 */
package com.prilaren.line.adapter;

/**
 * Marked final and given only static members, so it cannot be extended and serves purely as a
 * namespace for the constants below.
 */
public final class R$style {
  /**
   * Each value is a compile-time constant, so code that reads it gets the number inlined at
   * compile time. Changing a value here means recompiling every class that uses it.
   */
  public static final int LargeIconView = 0x7f140146;

  public static final int SmallIconView = 0x7f1401dc;

  /**
   * Every value in this class is distinct. Keep them unique, since two names sharing one number
   * could not be told apart by code that compares them.
   */
  public static final int TextAppearance_Compat_Notification = 0x7f14020d;

  public static final int TextAppearance_Compat_Notification_Info = 0x7f14020e;

  public static final int TextAppearance_Compat_Notification_Line2 = 0x7f140210;

  public static final int TextAppearance_Compat_Notification_Time = 0x7f140213;

  public static final int TextAppearance_Compat_Notification_Title = 0x7f140215;

  /**
   * Values rise with field order but are not contiguous up to this point. Nothing here relies on
   * the gaps, so treat each number as opaque rather than deriving one from another.
   */
  public static final int Theme_ComFiveCorp_Translucent = 0x7f14026d;

  public static final int Widget_Compat_NotificationActionContainer = 0x7f140376;

  public static final int Widget_Compat_NotificationActionText = 0x7f140377;

  /**
   * From here to the last field the values run without gaps: 27 fields cover the 27 numbers from
   * this one upward. Still, obtain a value by its field name, never by its position.
   */
  public static final int com_applovin_creative_CreativeDebuggerActivity_ActionBar = 0x7f140496;

  public static final int com_applovin_creative_CreativeDebuggerActivity_ActionBar_TitleTextStyle = 0x7f140497;

  public static final int com_applovin_creative_CreativeDebuggerActivity_Theme = 0x7f140498;

  public static final int com_applovin_creative_debugger_ui_DisplayedAdActivity_ReportAdButton = 0x7f140499;

  public static final int com_applovin_mediation_MaxDebuggerActivity_ActionBar = 0x7f14049a;

  public static final int com_applovin_mediation_MaxDebuggerActivity_ActionBar_Live = 0x7f14049b;

  public static final int com_applovin_mediation_MaxDebuggerActivity_ActionBar_TitleTextStyle = 0x7f14049c;

  public static final int com_applovin_mediation_MaxDebuggerActivity_Theme = 0x7f14049d;

  public static final int com_applovin_mediation_MaxDebuggerActivity_Theme_Live = 0x7f14049e;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_AdBadgeTextView = 0x7f14049f;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_AutoScrollingTextView = 0x7f1404a0;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_CTAButton = 0x7f1404a1;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_ExtraSmallAdBadgeTextView = 0x7f1404a2;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_ExtraSmallScrollingBodyTextView = 0x7f1404a3;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_ExtraSmallScrollingTitleTextView = 0x7f1404a4;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_LargeAdBadgeTextView = 0x7f1404a5;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_LargeScrollingBodyTextView = 0x7f1404a6;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_LargeScrollingTitleTextView = 0x7f1404a7;

  /**
   * Despite the size wording in the name, this is an int in the same contiguous run as its
   * neighbours, not a separate kind of value.
   */
  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_LargeVerticalBodyTextSize = 0x7f1404a8;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_LargeVerticalTitleTextSize = 0x7f1404a9;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_ScrollingTitleTextView = 0x7f1404aa;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_SmallAdBadgeTextView = 0x7f1404ab;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_SmallScrollingBodyTextView = 0x7f1404ac;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_SmallScrollingTitleTextView = 0x7f1404ad;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_SmallVerticalBodyTextSize = 0x7f1404ae;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_SmallVerticalTitleTextSize = 0x7f1404af;

  public static final int com_applovin_mediation_nativeAds_MaxNativeAdView_TitleTextStyle = 0x7f1404b0;

  /**
   * Private and empty, so code outside this class cannot create an instance. All access goes
   * through the static fields.
   */
  private R$style() {
  }
}
