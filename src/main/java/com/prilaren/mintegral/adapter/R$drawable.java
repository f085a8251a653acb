/*
 * Maps drawable resource names to the integer IDs that Android's resource system uses to find each
 * image or shape at runtime. Each field is a compile-time constant, so any class compiled against
 * it copies the number into its own bytecode instead of reading the field when it runs. Nothing
 * here runs code, holds state or needs calls in any order; a caller just passes a field to an
 * Android API that takes a drawable resource ID. The class cannot be instantiated and exists only
 * as a namespace for these constants.
 */
package com.prilaren.mintegral.adapter;

/**
 * Holds only static final int fields and a private constructor. All values share the high bits
 * 0x7f08, so every ID here falls in one resource package and one resource type. The fields are
 * listed in alphabetical order of name, and the IDs rise in that same order. Both orders hold
 * throughout the list, so a new entry added by hand must keep them matching.
 */
public final class R$drawable {
  /**
   * The first three IDs are consecutive, 0x7f08007c through 0x7f08007e, and the applovin group
   * starts right after them at 0x7f08007f. Because each field is a constant that callers inline,
   * changing a value here has no effect on classes already compiled against the old number until
   * they are rebuilt.
   */
  public static final int admob_close_button_black_circle_white_cross = 0x7f08007c;

  public static final int admob_close_button_white_circle_black_cross = 0x7f08007d;

  public static final int admob_close_button_white_cross = 0x7f08007e;

  /**
   * This is the largest group. It runs from 0x7f08007f to 0x7f0800b2 and is always referenced by
   * field name, never by offset. Each name maps to exactly one ID, and no two fields in the whole
   * class share a value, so comparing IDs is enough to tell two drawables apart.
   */
  public static final int applovin_creative_debugger_report_ad_rounded_button = 0x7f08007f;

  public static final int applovin_ic_baseline_add_circle_outline = 0x7f080080;

  public static final int applovin_ic_check_mark_bordered = 0x7f080081;

  public static final int applovin_ic_check_mark_borderless = 0x7f080082;

  public static final int applovin_ic_disclosure_arrow = 0x7f080083;

  /**
   * The mediation icons follow one naming pattern, but their IDs do not form a continuous block.
   * An index computed from the first icon can land on a value that no field here holds. Code that
   * picks an icon per network must map each network to its field explicitly.
   */
  public static final int applovin_ic_mediation_adjoe = 0x7f080084;

  public static final int applovin_ic_mediation_admob = 0x7f080085;

  public static final int applovin_ic_mediation_amazon_marketplace = 0x7f080086;

  public static final int applovin_ic_mediation_applovin = 0x7f080087;

  public static final int applovin_ic_mediation_bidmachine = 0x7f080088;

  public static final int applovin_ic_mediation_bigo = 0x7f080089;

  public static final int applovin_ic_mediation_chartboost = 0x7f08008a;

  public static final int applovin_ic_mediation_facebook = 0x7f08008b;

  public static final int applovin_ic_mediation_fyber = 0x7f08008c;

  /**
   * Worked example of a skipped index: google_ad_manager is 0x7f08008d, so adding one gives
   * 0x7f08008e. That value appears nowhere in this class, and the next field, inmobi, is
   * 0x7f08008f. The list skips again from linkedin at 0x7f080092 to mintegral at 0x7f080094.
   */
  public static final int applovin_ic_mediation_google_ad_manager = 0x7f08008d;

  public static final int applovin_ic_mediation_inmobi = 0x7f08008f;

  public static final int applovin_ic_mediation_ironsource = 0x7f080090;

  public static final int applovin_ic_mediation_line = 0x7f080091;

  public static final int applovin_ic_mediation_linkedin = 0x7f080092;

  public static final int applovin_ic_mediation_mintegral = 0x7f080094;

  public static final int applovin_ic_mediation_mobilefuse = 0x7f080095;

  public static final int applovin_ic_mediation_moloco = 0x7f080096;

  public static final int applovin_ic_mediation_mytarget = 0x7f080097;

  public static final int applovin_ic_mediation_ogury_presage = 0x7f080098;

  public static final int applovin_ic_mediation_pangle = 0x7f080099;

  public static final int applovin_ic_mediation_placeholder = 0x7f08009a;

  public static final int applovin_ic_mediation_pubmatic = 0x7f08009b;

  public static final int applovin_ic_mediation_smaato = 0x7f08009c;

  public static final int applovin_ic_mediation_tiktok = 0x7f08009d;

  public static final int applovin_ic_mediation_unity = 0x7f08009e;

  public static final int applovin_ic_mediation_verve = 0x7f08009f;

  public static final int applovin_ic_mediation_vungle = 0x7f0800a0;

  public static final int applovin_ic_mediation_yandex = 0x7f0800a1;

  public static final int applovin_ic_mediation_yso = 0x7f0800a2;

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

  public static final int applovin_mediation_debugger_switch_thumb = 0x7f0800ae;

  public static final int applovin_mediation_debugger_switch_track = 0x7f0800af;

  public static final int applovin_rounded_black_background = 0x7f0800b0;

  public static final int applovin_rounded_button = 0x7f0800b1;

  public static final int applovin_rounded_text_view_border = 0x7f0800b2;

  /**
   * After the applovin group ends at 0x7f0800b2, the IDs jump to 0x7f0800e0. This is where the
   * common group starts. Its entries then run consecutively through 0x7f0800f2.
   */
  public static final int common_full_open_on_phone = 0x7f0800e0;

  /**
   * The sign-in entries come in dark, light and disabled forms, with focused, normal and
   * normal_background forms under them, and each form has its own ID. The names give no numbering
   * rule, so pick the exact field rather than deriving one variant's ID from another.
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
   * These two IDs, 0x7f080163 and 0x7f080164, sit alone between the common and mbridge groups.
   * They are separated from both neighbours by wide jumps in value.
   */
  public static final int googleg_disabled_color_18 = 0x7f080163;

  public static final int googleg_standard_color_18 = 0x7f080164;

  /**
   * The mbridge group is consecutive from 0x7f0801bd to 0x7f080255 with no skipped index. Even so,
   * inserting or removing a resource would shift every later value, so hard-coded numbers in place
   * of these fields would break.
   */
  public static final int mbridge_arrow_down_white = 0x7f0801bd;

  public static final int mbridge_arrow_down_white_blackbg = 0x7f0801be;

  public static final int mbridge_arrow_up_black = 0x7f0801bf;

  public static final int mbridge_arrow_up_white = 0x7f0801c0;

  public static final int mbridge_banner_close = 0x7f0801c1;

  public static final int mbridge_bottom_media_control = 0x7f0801c2;

  public static final int mbridge_cm_alertview_bg = 0x7f0801c3;

  public static final int mbridge_cm_alertview_cancel_bg = 0x7f0801c4;

  /**
   * The _nor and _pressed entries sit next to their base name, here 0x7f0801c4 through 0x7f0801c6.
   * Whatever pairs them into a selector lives in the resources themselves; this class only gives
   * each its own ID.
   */
  public static final int mbridge_cm_alertview_cancel_bg_nor = 0x7f0801c5;

  public static final int mbridge_cm_alertview_cancel_bg_pressed = 0x7f0801c6;

  public static final int mbridge_cm_alertview_confirm_bg = 0x7f0801c7;

  public static final int mbridge_cm_alertview_confirm_bg_nor = 0x7f0801c8;

  public static final int mbridge_cm_alertview_confirm_bg_pressed = 0x7f0801c9;

  public static final int mbridge_cm_backward = 0x7f0801ca;

  public static final int mbridge_cm_backward_disabled = 0x7f0801cb;

  public static final int mbridge_cm_backward_nor = 0x7f0801cc;

  public static final int mbridge_cm_backward_selected = 0x7f0801cd;

  public static final int mbridge_cm_browser = 0x7f0801ce;

  public static final int mbridge_cm_btn_shake = 0x7f0801cf;

  public static final int mbridge_cm_circle_50black = 0x7f0801d0;

  public static final int mbridge_cm_end_animation = 0x7f0801d1;

  public static final int mbridge_cm_exits = 0x7f0801d2;

  public static final int mbridge_cm_exits_nor = 0x7f0801d3;

  public static final int mbridge_cm_exits_selected = 0x7f0801d4;

  public static final int mbridge_cm_feedback_btn_bg = 0x7f0801d5;

  public static final int mbridge_cm_feedback_choice_btn_bg = 0x7f0801d6;

  public static final int mbridge_cm_feedback_choice_btn_bg_nor = 0x7f0801d7;

  public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 0x7f0801d8;

  public static final int mbridge_cm_feedback_dialog_view_bg = 0x7f0801d9;

  public static final int mbridge_cm_feedback_dialog_view_btn_bg = 0x7f0801da;

  public static final int mbridge_cm_forward = 0x7f0801db;

  public static final int mbridge_cm_forward_disabled = 0x7f0801dc;

  public static final int mbridge_cm_forward_nor = 0x7f0801dd;

  public static final int mbridge_cm_forward_selected = 0x7f0801de;

  public static final int mbridge_cm_head = 0x7f0801df;

  public static final int mbridge_cm_highlight = 0x7f0801e0;

  public static final int mbridge_cm_progress = 0x7f0801e1;

  public static final int mbridge_cm_progress_drawable = 0x7f0801e2;

  public static final int mbridge_cm_progress_icon = 0x7f0801e3;

  public static final int mbridge_cm_refresh = 0x7f0801e4;

  public static final int mbridge_cm_refresh_nor = 0x7f0801e5;

  public static final int mbridge_cm_refresh_selected = 0x7f0801e6;

  public static final int mbridge_cm_tail = 0x7f0801e7;

  public static final int mbridge_demo_star_nor = 0x7f0801e8;

  public static final int mbridge_demo_star_sel = 0x7f0801e9;

  public static final int mbridge_download_message_dialog_star_sel = 0x7f0801ea;

  public static final int mbridge_download_message_dilaog_star_nor = 0x7f0801eb;

  public static final int mbridge_finger_media_control = 0x7f0801ec;

  public static final int mbridge_icon_click_circle = 0x7f0801ed;

  public static final int mbridge_icon_click_hand = 0x7f0801ee;

  public static final int mbridge_icon_play_bg = 0x7f0801ef;

  public static final int mbridge_native_bg_loading_camera = 0x7f0801f0;

  public static final int mbridge_nativex_close = 0x7f0801f1;

  public static final int mbridge_nativex_cta_land_nor = 0x7f0801f2;

  public static final int mbridge_nativex_cta_land_pre = 0x7f0801f3;

  public static final int mbridge_nativex_cta_por_nor = 0x7f0801f4;

  public static final int mbridge_nativex_cta_por_pre = 0x7f0801f5;

  public static final int mbridge_nativex_full_land_close = 0x7f0801f6;

  public static final int mbridge_nativex_full_protial_close = 0x7f0801f7;

  public static final int mbridge_nativex_fullview_background = 0x7f0801f8;

  public static final int mbridge_nativex_pause = 0x7f0801f9;

  public static final int mbridge_nativex_play = 0x7f0801fa;

  public static final int mbridge_nativex_play_bg = 0x7f0801fb;

  public static final int mbridge_nativex_play_progress = 0x7f0801fc;

  /**
   * The numbered sound frames happen to be consecutive: sound1 is 0x7f0801fd, so sound1 + 3 =
   * 0x7f080200, which is sound4, and sound8 is 0x7f080204. This adjacency follows from
   * alphabetical ordering and holds only in this generated set, so a frame loop should still index
   * an array of these fields rather than add to sound1.
   */
  public static final int mbridge_nativex_sound1 = 0x7f0801fd;

  public static final int mbridge_nativex_sound2 = 0x7f0801fe;

  public static final int mbridge_nativex_sound3 = 0x7f0801ff;

  public static final int mbridge_nativex_sound4 = 0x7f080200;

  public static final int mbridge_nativex_sound5 = 0x7f080201;

  public static final int mbridge_nativex_sound6 = 0x7f080202;

  public static final int mbridge_nativex_sound7 = 0x7f080203;

  public static final int mbridge_nativex_sound8 = 0x7f080204;

  public static final int mbridge_nativex_sound_animation = 0x7f080205;

  public static final int mbridge_nativex_sound_bg = 0x7f080206;

  public static final int mbridge_nativex_sound_close = 0x7f080207;

  public static final int mbridge_nativex_sound_open = 0x7f080208;

  public static final int mbridge_order_layout_list_bg = 0x7f080209;

  public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 0x7f08020a;

  public static final int mbridge_reward_close = 0x7f08020b;

  public static final int mbridge_reward_close_ec = 0x7f08020c;

  public static final int mbridge_reward_end_card_shape_bg = 0x7f08020d;

  public static final int mbridge_reward_end_close_shape_oval = 0x7f08020e;

  public static final int mbridge_reward_end_land_shape = 0x7f08020f;

  public static final int mbridge_reward_end_pager_logo = 0x7f080210;

  public static final int mbridge_reward_end_shape_oval = 0x7f080211;

  public static final int mbridge_reward_flag_cn = 0x7f080212;

  public static final int mbridge_reward_flag_en = 0x7f080213;

  public static final int mbridge_reward_more_offer_default_bg = 0x7f080214;

  public static final int mbridge_reward_notice = 0x7f080215;

  public static final int mbridge_reward_popview_close = 0x7f080216;

  public static final int mbridge_reward_shape_choice = 0x7f080217;

  public static final int mbridge_reward_shape_choice_rl = 0x7f080218;

  public static final int mbridge_reward_shape_end_pager = 0x7f080219;

  public static final int mbridge_reward_shape_mf_selector = 0x7f08021a;

  public static final int mbridge_reward_shape_mof_like_normal = 0x7f08021b;

  public static final int mbridge_reward_shape_mof_like_pressed = 0x7f08021c;

  public static final int mbridge_reward_shape_order = 0x7f08021d;

  public static final int mbridge_reward_shape_order_history = 0x7f08021e;

  public static final int mbridge_reward_shape_progress = 0x7f08021f;

  public static final int mbridge_reward_shape_videoend_buttonbg = 0x7f080220;

  public static final int mbridge_reward_sound_close = 0x7f080221;

  public static final int mbridge_reward_sound_open = 0x7f080222;

  /**
   * Each title variant gets its own ID per suffix, _land or _por. This class contains no logic
   * that picks among them, so a caller must choose the field itself.
   */
  public static final int mbridge_reward_two_title_arabia_land = 0x7f080223;

  public static final int mbridge_reward_two_title_arabia_por = 0x7f080224;

  public static final int mbridge_reward_two_title_en_land = 0x7f080225;

  public static final int mbridge_reward_two_title_en_por = 0x7f080226;

  public static final int mbridge_reward_two_title_france_land = 0x7f080227;

  public static final int mbridge_reward_two_title_france_por = 0x7f080228;

  public static final int mbridge_reward_two_title_germany_land = 0x7f080229;

  public static final int mbridge_reward_two_title_germany_por = 0x7f08022a;

  public static final int mbridge_reward_two_title_japan_land = 0x7f08022b;

  public static final int mbridge_reward_two_title_japan_por = 0x7f08022c;

  public static final int mbridge_reward_two_title_korea_land = 0x7f08022d;

  public static final int mbridge_reward_two_title_korea_por = 0x7f08022e;

  public static final int mbridge_reward_two_title_russian_land = 0x7f08022f;

  public static final int mbridge_reward_two_title_russian_por = 0x7f080230;

  /**
   * Unlike the other titles, the two zh entries have no _land or _por suffix. Code that builds a
   * choice of orientation and language has to handle these two as single IDs.
   */
  public static final int mbridge_reward_two_title_zh = 0x7f080231;

  public static final int mbridge_reward_two_title_zh_trad = 0x7f080232;

  public static final int mbridge_reward_user = 0x7f080233;

  public static final int mbridge_reward_vast_end_close = 0x7f080234;

  public static final int mbridge_reward_vast_end_ok = 0x7f080235;

  public static final int mbridge_reward_video_icon = 0x7f080236;

  public static final int mbridge_reward_video_progress_bg = 0x7f080237;

  public static final int mbridge_reward_video_progressbar_bg = 0x7f080238;

  public static final int mbridge_reward_video_time_count_num_bg = 0x7f080239;

  public static final int mbridge_shape_btn = 0x7f08023a;

  public static final int mbridge_shape_corners_bg = 0x7f08023b;

  public static final int mbridge_shape_line = 0x7f08023c;

  public static final int mbridge_shape_splash_circle_14 = 0x7f08023d;

  public static final int mbridge_shape_splash_corners_14 = 0x7f08023e;

  public static final int mbridge_shape_splash_rightbottom_corners_10 = 0x7f08023f;

  public static final int mbridge_slide_hand = 0x7f080240;

  public static final int mbridge_slide_rightarrow = 0x7f080241;

  public static final int mbridge_splash_ad_right_bottom_corner_en = 0x7f080242;

  public static final int mbridge_splash_ad_right_bottom_corner_zh = 0x7f080243;

  public static final int mbridge_splash_btn_arrow_right = 0x7f080244;

  public static final int mbridge_splash_btn_circle = 0x7f080245;

  public static final int mbridge_splash_btn_finger = 0x7f080246;

  public static final int mbridge_splash_btn_go = 0x7f080247;

  public static final int mbridge_splash_btn_light = 0x7f080248;

  public static final int mbridge_splash_button_bg_gray = 0x7f080249;

  public static final int mbridge_splash_button_bg_gray_55 = 0x7f08024a;

  public static final int mbridge_splash_button_bg_green = 0x7f08024b;

  public static final int mbridge_splash_close_bg = 0x7f08024c;

  public static final int mbridge_splash_m_circle = 0x7f08024d;

  public static final int mbridge_splash_notice = 0x7f08024e;

  public static final int mbridge_splash_pop_ad = 0x7f08024f;

  public static final int mbridge_splash_pop_ad_en = 0x7f080250;

  public static final int mbridge_splash_popview_close = 0x7f080251;

  public static final int mbridge_splash_popview_default = 0x7f080252;

  public static final int mbridge_video_common_full_star = 0x7f080253;

  public static final int mbridge_video_common_full_while_star = 0x7f080254;

  public static final int mbridge_video_common_half_star = 0x7f080255;

  /**
   * The notification IDs start at 0x7f0802e8, well past the last mbridge value 0x7f080255. They
   * run consecutively up to icon_background at 0x7f0802ef.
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
   * Another skipped index sits here. icon_background is 0x7f0802ef, but template_icon_bg is
   * 0x7f0802f1, and no field holds 0x7f0802f0.
   */
  public static final int notification_template_icon_bg = 0x7f0802f1;

  public static final int notification_template_icon_low_bg = 0x7f0802f2;

  public static final int notification_tile_bg = 0x7f0802f3;

  public static final int notify_panel_notification_icon_bg = 0x7f0802f4;

  /**
   * These two end the list at 0x7f0802f5 and 0x7f0802f6. Both are the highest IDs in the class and
   * follow notify_panel_notification_icon_bg directly.
   */
  public static final int offline_dialog_background = 0x7f0802f5;

  public static final int offline_dialog_default_icon_42dp = 0x7f0802f6;

  /**
   * The private constructor is the class's only constructor, so no instance can be made from
   * outside it. The fields are reached through the class alone.
   */
  private R$drawable() {}
}
