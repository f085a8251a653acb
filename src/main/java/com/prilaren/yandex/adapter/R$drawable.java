/*
 * Holds a fixed table of named int constants in the adapter package, one per drawable name, with
 * no behaviour beyond the values themselves. Every value shares the upper half 0x7f08, and the
 * lower half rises strictly from one entry to the next as the names run alphabetically down the
 * table, so no two names share a value. Callers only read the fields statically. The class cannot
 * be instantiated or extended, holds no mutable state and needs no calls in any order.
 */
package com.prilaren.yandex.adapter;

/**
 * Every field is a static final int set from a literal, which makes it a compile-time constant: a
 * class that reads one copies the number into itself when it is compiled. Editing a value here
 * therefore leaves already compiled callers with the old number until they are rebuilt as well.
 * Because the values are distinct constants, they may also serve as case labels in one switch
 * without a duplicate-label error.
 */
public final class R$drawable {
  /**
   * The three close-button entries take consecutive values 0x7f08007c, 0x7f08007d and 0x7f08007e.
   * The first is the smallest value in the table, and every later entry is larger than the one
   * above it.
   */
  public static final int admob_close_button_black_circle_white_cross = 0x7f08007c;
  public static final int admob_close_button_white_circle_black_cross = 0x7f08007d;
  public static final int admob_close_button_white_cross = 0x7f08007e;

  /**
   * Sits at 0x7f08007f, one above the last close-button entry and one below the first icon entry
   * at 0x7f080080. The sequence stays unbroken across this group boundary, but that does not hold
   * everywhere further down.
   */
  public static final int applovin_creative_debugger_report_ad_rounded_button = 0x7f08007f;

  /**
   * The icon entries are sorted by spelling, not by meaning, so related icons can end up far
   * apart. For example, mute_to_unmute sits at 0x7f0800a3 and its counterpart unmute_to_mute sits
   * at 0x7f0800a9, six apart, with pause, play, privacy and replay icons between them.
   */
  public static final int applovin_ic_baseline_add_circle_outline = 0x7f080080;
  public static final int applovin_ic_check_mark_bordered = 0x7f080081;
  public static final int applovin_ic_check_mark_borderless = 0x7f080082;
  public static final int applovin_ic_disclosure_arrow = 0x7f080083;
  public static final int applovin_ic_mediation_adjoe = 0x7f080084;
  public static final int applovin_ic_mediation_admob = 0x7f080085;
  public static final int applovin_ic_mediation_amazon_marketplace = 0x7f080086;
  public static final int applovin_ic_mediation_applovin = 0x7f080087;
  public static final int applovin_ic_mediation_bidmachine = 0x7f080088;
  public static final int applovin_ic_mediation_bigo = 0x7f080089;
  public static final int applovin_ic_mediation_chartboost = 0x7f08008a;
  public static final int applovin_ic_mediation_facebook = 0x7f08008b;
  public static final int applovin_ic_mediation_fyber = 0x7f08008c;
  public static final int applovin_ic_mediation_google_ad_manager = 0x7f08008d;
  /**
   * The value steps by two here, from 0x7f08008d on the entry above to 0x7f08008f. Code must
   * therefore never derive one id by adding one to a neighbour; each id must be read from its own
   * field.
   */
  public static final int applovin_ic_mediation_inmobi = 0x7f08008f;
  public static final int applovin_ic_mediation_ironsource = 0x7f080090;
  public static final int applovin_ic_mediation_line = 0x7f080091;
  public static final int applovin_ic_mediation_linkedin = 0x7f080092;
  /**
   * A second step of two occurs here, from 0x7f080092 to 0x7f080094. Even inside one alphabetised
   * group, position in the list does not fix the numeric distance between two entries.
   */
  public static final int applovin_ic_mediation_mintegral = 0x7f080094;
  public static final int applovin_ic_mediation_mobilefuse = 0x7f080095;
  public static final int applovin_ic_mediation_moloco = 0x7f080096;
  public static final int applovin_ic_mediation_mytarget = 0x7f080097;
  public static final int applovin_ic_mediation_ogury_presage = 0x7f080098;
  public static final int applovin_ic_mediation_pangle = 0x7f080099;
  /**
   * Placed among the mediation icons only because of its spelling, at 0x7f08009a between the
   * ogury_presage and pubmatic entries. Code that wants it must name this field directly rather
   * than rely on its place in the run.
   */
  public static final int applovin_ic_mediation_placeholder = 0x7f08009a;
  public static final int applovin_ic_mediation_pubmatic = 0x7f08009b;
  public static final int applovin_ic_mediation_smaato = 0x7f08009c;
  public static final int applovin_ic_mediation_tiktok = 0x7f08009d;
  public static final int applovin_ic_mediation_unity = 0x7f08009e;
  public static final int applovin_ic_mediation_verve = 0x7f08009f;
  public static final int applovin_ic_mediation_vungle = 0x7f0800a0;
  public static final int applovin_ic_mediation_yandex = 0x7f0800a1;
  public static final int applovin_ic_mediation_yso = 0x7f0800a2;
  /**
   * The two mute-toggle icons are separate constants with different values, 0x7f0800a3 here and
   * 0x7f0800a9 for unmute_to_mute. Switching direction means choosing the other field, not
   * transforming this value.
   */
  public static final int applovin_ic_mute_to_unmute = 0x7f0800a3;
  public static final int applovin_ic_pause_icon = 0x7f0800a4;
  public static final int applovin_ic_play_icon = 0x7f0800a5;
  public static final int applovin_ic_privacy_icon = 0x7f0800a6;
  public static final int applovin_ic_privacy_icon_layered_list = 0x7f0800a7;
  public static final int applovin_ic_replay_icon = 0x7f0800a8;
  public static final int applovin_ic_unmute_to_mute = 0x7f0800a9;
  public static final int applovin_ic_warning = 0x7f0800aa;
  public static final int applovin_ic_warning_outline = 0x7f0800ab;
  public static final int applovin_ic_white_small = 0x7f0800ac;
  public static final int applovin_ic_x_mark = 0x7f0800ad;
  /**
   * The thumb and track entries are consecutive, 0x7f0800ae and 0x7f0800af. Nothing in the table
   * ties them together beyond their shared name prefix, so a caller that needs both must reference
   * both.
   */
  public static final int applovin_mediation_debugger_switch_thumb = 0x7f0800ae;
  public static final int applovin_mediation_debugger_switch_track = 0x7f0800af;
  public static final int applovin_rounded_black_background = 0x7f0800b0;
  public static final int applovin_rounded_button = 0x7f0800b1;
  public static final int applovin_rounded_text_view_border = 0x7f0800b2;
  /**
   * The value jumps from 0x7f0800b2 on the entry above to 0x7f0800c4 here, a step of 0x12, or 18.
   * This shows again that the gap between alphabetical neighbours can be large and is not
   * predictable from the names.
   */
  public static final int button_background = 0x7f0800c4;
  public static final int common_full_open_on_phone = 0x7f0800e0;
  /**
   * Each state variant of this icon is its own constant. The base entry is 0x7f0800e1, the focused
   * entry is 0x7f0800e2 and the normal entry is 0x7f0800e3. Choosing a variant means choosing a
   * different field, and no arithmetic on the base id yields it.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800e1;
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800e2;
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800e3;
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800e4;
  public static final int common_google_signin_btn_icon_disabled = 0x7f0800e5;
  public static final int common_google_signin_btn_icon_light = 0x7f0800e6;
  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800e7;
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800e8;
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800e9;
  /**
   * The text-button variants continue the same contiguous run at 0x7f0800ea through 0x7f0800f2.
   * Together with the icon variants above and the debug_panel_ entries below, they form one
   * unbroken block from 0x7f0800e0 to 0x7f0800fd.
   */
  public static final int common_google_signin_btn_text_dark = 0x7f0800ea;
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800eb;
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800ec;
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800ed;
  public static final int common_google_signin_btn_text_disabled = 0x7f0800ee;
  public static final int common_google_signin_btn_text_light = 0x7f0800ef;
  public static final int common_google_signin_btn_text_light_focused = 0x7f0800f0;
  public static final int common_google_signin_btn_text_light_normal = 0x7f0800f1;
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800f2;
  /**
   * The debug_panel_ entries pick up directly where the previous group ends. The last common_
   * value is 0x7f0800f2 and this one is 0x7f0800f3, running on without a gap to 0x7f0800fd.
   */
  public static final int debug_panel_icon_arrow_back = 0x7f0800f3;
  public static final int debug_panel_icon_arrow_navigate = 0x7f0800f4;
  public static final int debug_panel_icon_button_background = 0x7f0800f5;
  public static final int debug_panel_icon_error = 0x7f0800f6;
  public static final int debug_panel_icon_share = 0x7f0800f7;
  public static final int debug_panel_icon_success = 0x7f0800f8;
  public static final int debug_panel_icon_warning = 0x7f0800f9;
  public static final int debug_panel_item_action_button_background = 0x7f0800fa;
  public static final int debug_panel_item_mediation_adapter_background = 0x7f0800fb;
  public static final int debug_panel_item_mediation_adapter_icon_shape = 0x7f0800fc;
  public static final int debug_panel_item_navigation_background = 0x7f0800fd;
  /**
   * The value jumps from 0x7f0800fd to 0x7f080103, a step of six, between the debug_panel_ block
   * and these div_ entries.
   */
  public static final int div_button_background = 0x7f080103;
  public static final int div_gallery_item_border = 0x7f080104;
  public static final int error_counter_background = 0x7f080105;
  /**
   * The value jumps from 0x7f080105 on the entry above to 0x7f080163 here, a step of 0x5e, or 94.
   * The two entries that follow this one are separate constants, and the next value after them is
   * 0x7f080190.
   */
  public static final int googleg_disabled_color_18 = 0x7f080163;
  public static final int googleg_standard_color_18 = 0x7f080164;
  public static final int ic_more_vert_white_24dp = 0x7f080190;
  /**
   * The value jumps from 0x7f080190 to 0x7f080261, a step of 0xd1, or 209. From here through
   * monetization_ads_video_progress_bar_background, every entry is exactly one above the previous,
   * giving 94 consecutive values from 0x7f080261 to 0x7f0802be.
   */
  public static final int monetization_ads_instream_internal_advertiser = 0x7f080261;
  public static final int monetization_ads_instream_internal_advertiser_social = 0x7f080262;
  public static final int monetization_ads_instream_internal_click_button = 0x7f080263;
  public static final int monetization_ads_instream_internal_progress_display = 0x7f080264;
  /**
   * The _v2 entry is a distinct constant, 0x7f080265, one above the unsuffixed entry at
   * 0x7f080264. Code using one does not pick up the other.
   */
  public static final int monetization_ads_instream_internal_progress_display_v2 = 0x7f080265;
  public static final int monetization_ads_instream_internal_skip = 0x7f080266;
  /**
   * The focused and unfocused skip entries, 0x7f080267 and 0x7f080268, follow the plain skip entry
   * at 0x7f080266. Each of the three must be referenced by its own name.
   */
  public static final int monetization_ads_instream_internal_skip_focused = 0x7f080267;
  public static final int monetization_ads_instream_internal_skip_unfocused = 0x7f080268;
  public static final int monetization_ads_internal_adtune_control_shape_white = 0x7f080269;
  public static final int monetization_ads_internal_adtune_webview_container_shape_white = 0x7f08026a;
  public static final int monetization_ads_internal_adtune_white = 0x7f08026b;
  public static final int monetization_ads_internal_adtune_white_background = 0x7f08026c;
  public static final int monetization_ads_internal_app_install_circle_for_dark_background = 0x7f08026d;
  public static final int monetization_ads_internal_app_install_circle_for_light_background = 0x7f08026e;
  public static final int monetization_ads_internal_app_install_close_grey = 0x7f08026f;
  public static final int monetization_ads_internal_app_install_close_white = 0x7f080270;
  public static final int monetization_ads_internal_app_install_feedback_grey = 0x7f080271;
  public static final int monetization_ads_internal_app_install_feedback_white = 0x7f080272;
  public static final int monetization_ads_internal_call_to_action_background = 0x7f080273;
  public static final int monetization_ads_internal_call_to_action_background_dark = 0x7f080274;
  public static final int monetization_ads_internal_call_to_action_background_light = 0x7f080275;
  public static final int monetization_ads_internal_call_to_action_background_shape_blue = 0x7f080276;
  public static final int monetization_ads_internal_call_to_action_blue_solid_background = 0x7f080277;
  public static final int monetization_ads_internal_call_to_action_blue_stroke_background = 0x7f080278;
  public static final int monetization_ads_internal_call_to_action_gradient_yellow_background = 0x7f080279;
  public static final int monetization_ads_internal_call_to_action_green_solid_background = 0x7f08027a;
  public static final int monetization_ads_internal_circle_progress_bar = 0x7f08027b;
  public static final int monetization_ads_internal_circular_close_progress = 0x7f08027c;
  public static final int monetization_ads_internal_close_light = 0x7f08027d;
  public static final int monetization_ads_internal_controls_background = 0x7f08027e;
  public static final int monetization_ads_internal_default_adtune_feedback_icon = 0x7f08027f;
  public static final int monetization_ads_internal_feed_progress = 0x7f080280;
  public static final int monetization_ads_internal_fullscreen_content_v1_background_tile = 0x7f080281;
  public static final int monetization_ads_internal_fullscreen_content_v1_background_tile_dark = 0x7f080282;
  public static final int monetization_ads_internal_fullscreen_content_v1_close_disabled = 0x7f080283;
  public static final int monetization_ads_internal_fullscreen_content_v1_close_enabled = 0x7f080284;
  public static final int monetization_ads_internal_fullscreen_content_v1_close_selector = 0x7f080285;
  public static final int monetization_ads_internal_fullscreen_content_v1_icon_background = 0x7f080286;
  public static final int monetization_ads_internal_google_play_icon_white = 0x7f080287;
  public static final int monetization_ads_internal_ic_close_gray = 0x7f080288;
  public static final int monetization_ads_internal_ic_sound_off_app_install = 0x7f080289;
  public static final int monetization_ads_internal_ic_sound_off_default = 0x7f08028a;
  /**
   * The sound-off default entry comes in three constants, 0x7f08028a, 0x7f08028b and 0x7f08028c.
   * The matching sound-on entries sit six higher, from 0x7f080290 to 0x7f080292, because the
   * app_install and fullscreen_content names fall between them in the alphabet.
   */
  public static final int monetization_ads_internal_ic_sound_off_default_focused = 0x7f08028b;
  public static final int monetization_ads_internal_ic_sound_off_default_unfocused = 0x7f08028c;
  public static final int monetization_ads_internal_ic_sound_off_fullscreen_content_v1 = 0x7f08028d;
  public static final int monetization_ads_internal_ic_sound_off_fullscreen_content_v2 = 0x7f08028e;
  public static final int monetization_ads_internal_ic_sound_on_app_install = 0x7f08028f;
  public static final int monetization_ads_internal_ic_sound_on_default = 0x7f080290;
  public static final int monetization_ads_internal_ic_sound_on_default_focused = 0x7f080291;
  public static final int monetization_ads_internal_ic_sound_on_default_unfocused = 0x7f080292;
  public static final int monetization_ads_internal_ic_sound_on_fullscreen_content_v1 = 0x7f080293;
  public static final int monetization_ads_internal_ic_sound_on_fullscreen_content_v2 = 0x7f080294;
  public static final int monetization_ads_internal_icon_empty = 0x7f080295;
  public static final int monetization_ads_internal_icon_grey_solid_background_large_corners = 0x7f080296;
  public static final int monetization_ads_internal_icon_grey_solid_background_small_corners = 0x7f080297;
  public static final int monetization_ads_internal_instream_adtune_control_v2 = 0x7f080298;
  public static final int monetization_ads_internal_instream_adtune_control_v2_focused = 0x7f080299;
  public static final int monetization_ads_internal_instream_adtune_control_v2_unfocused = 0x7f08029a;
  public static final int monetization_ads_internal_instream_advertiser_block_background = 0x7f08029b;
  public static final int monetization_ads_internal_instream_advertiser_block_background_focused = 0x7f08029c;
  public static final int monetization_ads_internal_instream_advertiser_block_background_unfocused = 0x7f08029d;
  public static final int monetization_ads_internal_instream_call_to_action_background = 0x7f08029e;
  /**
   * The in-stream v2 sound icons alternate off and on by spelling, running 0x7f08029f, 0x7f0802a0,
   * 0x7f0802a1 and 0x7f0802a2. Their order follows the names, not any pairing of states.
   */
  public static final int monetization_ads_internal_instream_ic_sound_off_v2 = 0x7f08029f;
  public static final int monetization_ads_internal_instream_ic_sound_off_v2_focused = 0x7f0802a0;
  public static final int monetization_ads_internal_instream_ic_sound_on_v2 = 0x7f0802a1;
  public static final int monetization_ads_internal_instream_ic_sound_on_v2_focused = 0x7f0802a2;
  public static final int monetization_ads_internal_instream_mute_checkable_v2 = 0x7f0802a3;
  public static final int monetization_ads_internal_instream_skip_arrow = 0x7f0802a4;
  public static final int monetization_ads_internal_instream_trademark_icon = 0x7f0802a5;
  public static final int monetization_ads_internal_landscape_close_button = 0x7f0802a6;
  public static final int monetization_ads_internal_multibanner_left_button_icon = 0x7f0802a7;
  public static final int monetization_ads_internal_multibanner_right_button_icon = 0x7f0802a8;
  public static final int monetization_ads_internal_mute_checkable_app_install = 0x7f0802a9;
  public static final int monetization_ads_internal_mute_checkable_default = 0x7f0802aa;
  public static final int monetization_ads_internal_mute_checkable_fullscreen_content_v1 = 0x7f0802ab;
  public static final int monetization_ads_internal_rating_bar = 0x7f0802ac;
  public static final int monetization_ads_internal_reward_timer_view_shape_gray = 0x7f0802ad;
  public static final int monetization_ads_internal_rewarded_close = 0x7f0802ae;
  public static final int monetization_ads_internal_rewarded_close_shape_gray = 0x7f0802af;
  public static final int monetization_ads_internal_rewarded_close_verification_background = 0x7f0802b0;
  public static final int monetization_ads_internal_rewarded_close_verification_button_close_background = 0x7f0802b1;
  public static final int monetization_ads_internal_rewarded_close_verification_button_dismiss_background = 0x7f0802b2;
  public static final int monetization_ads_internal_rewarded_close_with_padding = 0x7f0802b3;
  public static final int monetization_ads_internal_rewarded_feedback = 0x7f0802b4;
  public static final int monetization_ads_internal_rewarded_feedback_with_padding = 0x7f0802b5;
  public static final int monetization_ads_internal_rewarded_timer_background = 0x7f0802b6;
  public static final int monetization_ads_internal_sponsored_container_background = 0x7f0802b7;
  /**
   * The star entries and their 16dp variants are four separate constants, 0x7f0802b8 through
   * 0x7f0802bb. A size or half-star variant is a different field, not a derived value.
   */
  public static final int monetization_ads_internal_star_black = 0x7f0802b8;
  public static final int monetization_ads_internal_star_black_16dp = 0x7f0802b9;
  public static final int monetization_ads_internal_star_half_black = 0x7f0802ba;
  public static final int monetization_ads_internal_star_half_black_16dp = 0x7f0802bb;
  public static final int monetization_ads_progress_view_background = 0x7f0802bc;
  public static final int monetization_ads_video_ic_replay = 0x7f0802bd;
  public static final int monetization_ads_video_progress_bar_background = 0x7f0802be;
  /**
   * The value jumps from 0x7f0802be, which closes the monetization_ads_ block, to 0x7f0802e6 here,
   * a step of 0x28, or 40.
   */
  public static final int native_animation_background = 0x7f0802e6;
  /**
   * The value steps by two from 0x7f0802e6 to 0x7f0802e8. From here the notification_ entries then
   * run consecutively up to 0x7f0802ef.
   */
  public static final int notification_action_background = 0x7f0802e8;
  public static final int notification_bg = 0x7f0802e9;
  public static final int notification_bg_low = 0x7f0802ea;
  public static final int notification_bg_low_normal = 0x7f0802eb;
  public static final int notification_bg_low_pressed = 0x7f0802ec;
  public static final int notification_bg_normal = 0x7f0802ed;
  public static final int notification_bg_normal_pressed = 0x7f0802ee;
  public static final int notification_icon_background = 0x7f0802ef;
  /**
   * Another step of two, from 0x7f0802ef on the entry above to 0x7f0802f1. The template and tile
   * entries then continue consecutively to 0x7f0802f6 on the offline dialog icon.
   */
  public static final int notification_template_icon_bg = 0x7f0802f1;
  public static final int notification_template_icon_low_bg = 0x7f0802f2;
  public static final int notification_tile_bg = 0x7f0802f3;
  public static final int notify_panel_notification_icon_bg = 0x7f0802f4;
  public static final int offline_dialog_background = 0x7f0802f5;
  public static final int offline_dialog_default_icon_42dp = 0x7f0802f6;
  /**
   * The value steps by two from 0x7f0802f6 to 0x7f0802f8, so the two offline dialog entries and
   * this one are not one evenly spaced run.
   */
  public static final int overflow_menu_button = 0x7f0802f8;
  /**
   * The value jumps from 0x7f0802f8 to 0x7f08038a, a step of 0x92, or 146. This entry and the
   * next, 0x7f08038b, are the two largest values in the table, matching their last place in the
   * alphabetical order.
   */
  public static final int warning_counter_background = 0x7f08038a;
  public static final int warning_error_counter_background = 0x7f08038b;

  /**
   * As the only constructor, and private, it stops any code outside this class from creating an
   * instance. Since the class is also final and no subclass can call it, the fields are reachable
   * only through static access.
   */
  private R$drawable() {}
}
