/*
 * Holds the integer resource identifiers of the app's own package as compile-time constants, so
 * code can name an integer value from the resource tables without hardcoding its ID. Each field is
 * only a key: the number, duration or count it names is looked up at run time, typically with
 * Resources.getInteger(id), against the active configuration. Every identifier shares the 0x7f0b
 * prefix, so all of them sit in one resource type of the app package. Their low 16 bits count up
 * in alphabetical order of the field names.
 */
package com.welsalin.ta;

/**
 * Final and never instantiated, the class serves only as a namespace. Because these static final
 * int fields hold constants, Java inlines them into callers at compile time, so callers must be
 * recompiled whenever an ID changes.
 */
public final class R$integer {

  /**
   * A private constructor blocks instantiation, since nothing here needs an object.
   */
  private R$integer() {}

  /**
   * Worked split of an ID under the Android resource layout: 0x7f0b0000 breaks into package byte
   * 0x7f, type byte 0x0b and entry index 0x0000, the first entry of this type.
   */
  public static final int abc_config_activityDefaultDur = 0x7f0b0000;

  public static final int abc_config_activityShortDur = 0x7f0b0001;

  public static final int app_bar_elevation_anim_duration = 0x7f0b0002;

  public static final int bottom_sheet_slide_duration = 0x7f0b0003;

  public static final int cancel_button_image_alpha = 0x7f0b0004;

  public static final int config_tooltipAnimTime = 0x7f0b0005;

  public static final int design_snackbar_text_max_lines = 0x7f0b0006;

  public static final int design_tab_indicator_anim_duration_ms = 0x7f0b0007;

  public static final int exo_media_button_opacity_percentage_disabled = 0x7f0b0008;

  public static final int exo_media_button_opacity_percentage_enabled = 0x7f0b0009;

  /**
   * This ID carries entry index 0x000a, which is 10, the eleventh entry. Looking it up returns the
   * stored value, not 10.
   */
  public static final int google_play_services_version = 0x7f0b000a;

  public static final int hide_password_duration = 0x7f0b000b;

  public static final int ia_ib_button_size_dp = 0x7f0b000c;

  public static final int ia_ib_toolbar_height_dp = 0x7f0b000d;

  public static final int m3_btn_anim_delay_ms = 0x7f0b000e;

  public static final int m3_btn_anim_duration_ms = 0x7f0b000f;

  public static final int m3_card_anim_delay_ms = 0x7f0b0010;

  public static final int m3_card_anim_duration_ms = 0x7f0b0011;

  public static final int m3_chip_anim_duration = 0x7f0b0012;

  /**
   * The number in a name such as _100 belongs to the resource name only. The field holds the ID
   * 0x7f0b0013, and the value must still be read through a lookup. Names sort as text, so _1000
   * gets index 0x14, ahead of _150 at 0x15.
   */
  public static final int m3_sys_motion_duration_100 = 0x7f0b0013;

  public static final int m3_sys_motion_duration_1000 = 0x7f0b0014;

  public static final int m3_sys_motion_duration_150 = 0x7f0b0015;

  public static final int m3_sys_motion_duration_200 = 0x7f0b0016;

  public static final int m3_sys_motion_duration_250 = 0x7f0b0017;

  public static final int m3_sys_motion_duration_300 = 0x7f0b0018;

  public static final int m3_sys_motion_duration_350 = 0x7f0b0019;

  public static final int m3_sys_motion_duration_400 = 0x7f0b001a;

  public static final int m3_sys_motion_duration_450 = 0x7f0b001b;

  public static final int m3_sys_motion_duration_50 = 0x7f0b001c;

  public static final int m3_sys_motion_duration_500 = 0x7f0b001d;

  public static final int m3_sys_motion_duration_550 = 0x7f0b001e;

  public static final int m3_sys_motion_duration_600 = 0x7f0b001f;

  public static final int m3_sys_motion_duration_700 = 0x7f0b0020;

  public static final int m3_sys_motion_duration_800 = 0x7f0b0021;

  public static final int m3_sys_motion_duration_900 = 0x7f0b0022;

  public static final int m3_sys_motion_duration_extra_long1 = 0x7f0b0023;

  public static final int m3_sys_motion_duration_extra_long2 = 0x7f0b0024;

  public static final int m3_sys_motion_duration_extra_long3 = 0x7f0b0025;

  public static final int m3_sys_motion_duration_extra_long4 = 0x7f0b0026;

  public static final int m3_sys_motion_duration_long1 = 0x7f0b0027;

  public static final int m3_sys_motion_duration_long2 = 0x7f0b0028;

  public static final int m3_sys_motion_duration_long3 = 0x7f0b0029;

  public static final int m3_sys_motion_duration_long4 = 0x7f0b002a;

  public static final int m3_sys_motion_duration_medium1 = 0x7f0b002b;

  public static final int m3_sys_motion_duration_medium2 = 0x7f0b002c;

  public static final int m3_sys_motion_duration_medium3 = 0x7f0b002d;

  public static final int m3_sys_motion_duration_medium4 = 0x7f0b002e;

  public static final int m3_sys_motion_duration_short1 = 0x7f0b002f;

  public static final int m3_sys_motion_duration_short2 = 0x7f0b0030;

  public static final int m3_sys_motion_duration_short3 = 0x7f0b0031;

  public static final int m3_sys_motion_duration_short4 = 0x7f0b0032;

  public static final int material_motion_duration_long_1 = 0x7f0b0033;

  public static final int material_motion_duration_long_2 = 0x7f0b0034;

  public static final int material_motion_duration_medium_1 = 0x7f0b0035;

  public static final int material_motion_duration_medium_2 = 0x7f0b0036;

  public static final int material_motion_duration_short_1 = 0x7f0b0037;

  public static final int material_motion_duration_short_2 = 0x7f0b0038;

  public static final int material_motion_path = 0x7f0b0039;

  public static final int monetization_ads_internal_age_max_lines = 0x7f0b003a;

  public static final int monetization_ads_internal_body_max_lines = 0x7f0b003b;

  public static final int monetization_ads_internal_domain_max_lines = 0x7f0b003c;

  public static final int monetization_ads_internal_price_max_lines = 0x7f0b003d;

  public static final int monetization_ads_internal_rating_num_stars = 0x7f0b003e;

  public static final int monetization_ads_internal_review_count_max_lines = 0x7f0b003f;

  public static final int monetization_ads_internal_title_max_lines = 0x7f0b0040;

  public static final int monetization_ads_internal_warning_max_lines = 0x7f0b0041;

  public static final int monetization_ads_internal_warning_max_lines_landscape_v1 = 0x7f0b0042;

  public static final int monetization_instream_internal_domain_max_length = 0x7f0b0043;

  /**
   * These three measure_priority IDs take consecutive indices 0x44, 0x45 and 0x46. The priorities
   * themselves live in the resource values, so comparing the IDs says nothing about which priority
   * is higher.
   */
  public static final int monetization_instream_internal_fullscreen_content_v1_measure_priority_body = 0x7f0b0044;

  public static final int monetization_instream_internal_fullscreen_content_v1_measure_priority_media = 0x7f0b0045;

  public static final int monetization_instream_internal_fullscreen_content_v1_measure_priority_title = 0x7f0b0046;

  public static final int monetization_instream_internal_progress_bar_max = 0x7f0b0047;

  public static final int mtrl_badge_max_character_count = 0x7f0b0048;

  public static final int mtrl_btn_anim_delay_ms = 0x7f0b0049;

  public static final int mtrl_btn_anim_duration_ms = 0x7f0b004a;

  public static final int mtrl_calendar_header_orientation = 0x7f0b004b;

  public static final int mtrl_calendar_selection_text_lines = 0x7f0b004c;

  public static final int mtrl_calendar_year_selector_span = 0x7f0b004d;

  public static final int mtrl_card_anim_delay_ms = 0x7f0b004e;

  public static final int mtrl_card_anim_duration_ms = 0x7f0b004f;

  public static final int mtrl_chip_anim_duration = 0x7f0b0050;

  public static final int mtrl_switch_thumb_motion_duration = 0x7f0b0051;

  public static final int mtrl_switch_thumb_post_morphing_duration = 0x7f0b0052;

  public static final int mtrl_switch_thumb_pre_morphing_duration = 0x7f0b0053;

  public static final int mtrl_switch_thumb_pressed_duration = 0x7f0b0054;

  public static final int mtrl_switch_thumb_viewport_center_coordinate = 0x7f0b0055;

  public static final int mtrl_switch_thumb_viewport_size = 0x7f0b0056;

  public static final int mtrl_switch_track_viewport_height = 0x7f0b0057;

  public static final int mtrl_switch_track_viewport_width = 0x7f0b0058;

  public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0b0059;

  /**
   * mtrl_view_gone, mtrl_view_invisible and mtrl_view_visible are three separate IDs. Any
   * comparison with a visibility state must use their looked-up values, never these identifiers.
   */
  public static final int mtrl_view_gone = 0x7f0b005a;

  public static final int mtrl_view_invisible = 0x7f0b005b;

  public static final int mtrl_view_visible = 0x7f0b005c;

  public static final int pob_controls_alpha = 0x7f0b005d;

  /**
   * The index jumps from 0x5d to 0x60 here. The IDs are therefore not dense and cannot serve as
   * offsets into an array sized by the number of fields.
   */
  public static final int show_password_duration = 0x7f0b0060;

  /**
   * This is the highest index in the class, 0x61. IDs are assigned when resources are built, so
   * code should refer to them through these fields rather than store the raw numbers across
   * builds.
   */
  public static final int status_bar_notification_info_maxnum = 0x7f0b0061;
}
