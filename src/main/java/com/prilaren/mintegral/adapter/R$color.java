/*
 * Holds integer identifiers for color values, one public constant per color name, to be handed to
 * a color lookup such as Android's Resources.getColor rather than used as colors themselves. The
 * class carries no state or behaviour beyond these constants, so callers only ever read its static
 * fields and no call order matters. Every value shares the upper half 0x7f06, and the lower half
 * rises with the alphabetical order of the names, which keeps each identifier distinct within the
 * class.
 */
package com.prilaren.mintegral.adapter;

/**
 * Final with only static constants, so there is nothing to subclass or override; code reads a
 * field such as R$color.mbridge_white directly and receives an int, never a color.
 */
public final class R$color {
    /**
     * Being static final ints with constant initialisers, these values are inlined by Java into
     * any class that reads them, so changing a number here does not reach code already built
     * against the old value until that code is rebuilt too.
     */
    public static final int androidx_core_ripple_material_light = 0x7f06001e;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06001f;
    public static final int applovin_sdk_adBadgeTextColor = 0x7f060020;
    public static final int applovin_sdk_adControlbutton_brightBlueColor = 0x7f060021;
    public static final int applovin_sdk_brand_color = 0x7f060022;
    public static final int applovin_sdk_brand_color_dark = 0x7f060023;
    public static final int applovin_sdk_checkmarkColor = 0x7f060024;
    public static final int applovin_sdk_ctaButtonColor = 0x7f060025;
    public static final int applovin_sdk_ctaButtonPressedColor = 0x7f060026;
    public static final int applovin_sdk_disclosureButtonColor = 0x7f060027;
    public static final int applovin_sdk_grayColor = 0x7f060028;
    public static final int applovin_sdk_greenColor = 0x7f060029;
    public static final int applovin_sdk_highlightListItemColor = 0x7f06002a;
    public static final int applovin_sdk_highlightTextColor = 0x7f06002b;
    public static final int applovin_sdk_listViewBackground = 0x7f06002c;
    public static final int applovin_sdk_listViewSectionTextColor = 0x7f06002d;
    public static final int applovin_sdk_orangeColor = 0x7f06002e;
    public static final int applovin_sdk_starColor = 0x7f06002f;
    public static final int applovin_sdk_switchThumbColor = 0x7f060030;
    public static final int applovin_sdk_switchTrackDisabledColor = 0x7f060031;
    public static final int applovin_sdk_textColorPrimary = 0x7f060032;
    public static final int applovin_sdk_warningColor = 0x7f060033;
    public static final int applovin_sdk_xmarkColor = 0x7f060034;
    /**
     * Values skip numbers between name groups: applovin_sdk_xmarkColor is 0x7f060034 and this one
     * is 0x7f060040, a jump of 12, so an identifier can never be worked out by adding one to a
     * neighbour's value.
     */
    public static final int browser_actions_bg_grey = 0x7f060040;
    public static final int browser_actions_divider_color = 0x7f060041;
    public static final int browser_actions_text_color = 0x7f060042;
    public static final int browser_actions_title_color = 0x7f060043;
    /**
     * The common_google_signin_btn_text group holds dark and light variants, each with default,
     * disabled, focused and pressed forms; each is a separate identifier, so picking the wrong one
     * silently yields a different color rather than an error.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f06005d;
    public static final int common_google_signin_btn_text_dark_default = 0x7f06005e;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f06005f;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f060060;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f060061;
    public static final int common_google_signin_btn_text_light = 0x7f060062;
    public static final int common_google_signin_btn_text_light_default = 0x7f060063;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f060064;
    public static final int common_google_signin_btn_text_light_focused = 0x7f060065;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f060066;
    public static final int common_google_signin_btn_tint = 0x7f060067;
    /**
     * The mbridge group runs without gaps from 0x7f06027b to 0x7f0602b4, one step per name in
     * alphabetical order.
     */
    public static final int mbridge_black = 0x7f06027b;
    public static final int mbridge_black_66 = 0x7f06027c;
    public static final int mbridge_black_alpha_50 = 0x7f06027d;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7f06027e;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7f06027f;
    public static final int mbridge_color_999999 = 0x7f060280;
    /**
     * mbridge_color_cc000000 at 0x7f060281 and mbridge_color_cc0000001 at 0x7f060282 differ in
     * name by only a trailing digit yet are distinct identifiers, so the exact spelling decides
     * which color is fetched.
     */
    public static final int mbridge_color_cc000000 = 0x7f060281;
    public static final int mbridge_color_cc0000001 = 0x7f060282;
    public static final int mbridge_common_white = 0x7f060283;
    public static final int mbridge_cpb_blue = 0x7f060284;
    public static final int mbridge_cpb_blue_dark = 0x7f060285;
    public static final int mbridge_cpb_green = 0x7f060286;
    public static final int mbridge_cpb_green_dark = 0x7f060287;
    public static final int mbridge_cpb_grey = 0x7f060288;
    public static final int mbridge_cpb_red = 0x7f060289;
    public static final int mbridge_cpb_red_dark = 0x7f06028a;
    public static final int mbridge_cpb_white = 0x7f06028b;
    public static final int mbridge_dd_grey = 0x7f06028c;
    public static final int mbridge_ee_grey = 0x7f06028d;
    public static final int mbridge_more_offer_list_bg = 0x7f06028e;
    public static final int mbridge_nativex_cta_txt_nor = 0x7f06028f;
    public static final int mbridge_nativex_cta_txt_pre = 0x7f060290;
    public static final int mbridge_nativex_land_cta_bg_nor = 0x7f060291;
    public static final int mbridge_nativex_por_cta_bg_nor = 0x7f060292;
    public static final int mbridge_nativex_por_cta_bg_pre = 0x7f060293;
    public static final int mbridge_nativex_sound_bg = 0x7f060294;
    public static final int mbridge_purple_200 = 0x7f060295;
    public static final int mbridge_purple_500 = 0x7f060296;
    public static final int mbridge_purple_700 = 0x7f060297;
    public static final int mbridge_reward_black = 0x7f060298;
    public static final int mbridge_reward_cta_bg = 0x7f060299;
    public static final int mbridge_reward_desc_textcolor = 0x7f06029a;
    public static final int mbridge_reward_endcard_hor_bg = 0x7f06029b;
    public static final int mbridge_reward_endcard_land_bg = 0x7f06029c;
    public static final int mbridge_reward_endcard_line_bg = 0x7f06029d;
    public static final int mbridge_reward_endcard_vast_bg = 0x7f06029e;
    public static final int mbridge_reward_kiloo_background = 0x7f06029f;
    public static final int mbridge_reward_layer_text_bg = 0x7f0602a0;
    public static final int mbridge_reward_minicard_bg = 0x7f0602a1;
    /**
     * The same holds for the three six_black_transparent names, which map to 0x7f0602a2,
     * 0x7f0602a3 and 0x7f0602a4 in that order.
     */
    public static final int mbridge_reward_six_black_transparent = 0x7f0602a2;
    public static final int mbridge_reward_six_black_transparent1 = 0x7f0602a3;
    public static final int mbridge_reward_six_black_transparent2 = 0x7f0602a4;
    public static final int mbridge_reward_title_textcolor = 0x7f0602a5;
    public static final int mbridge_reward_white = 0x7f0602a6;
    public static final int mbridge_splash_count_time_skip_text_color = 0x7f0602a7;
    public static final int mbridge_teal_200 = 0x7f0602a8;
    public static final int mbridge_teal_700 = 0x7f0602a9;
    public static final int mbridge_video_common_alertview_bg = 0x7f0602aa;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7f0602ab;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7f0602ac;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7f0602ad;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7f0602ae;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7f0602af;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7f0602b0;
    public static final int mbridge_video_common_alertview_content_textcolor = 0x7f0602b1;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7f0602b2;
    public static final int mbridge_video_common_alertview_title_textcolor = 0x7f0602b3;
    public static final int mbridge_white = 0x7f0602b4;
    /**
     * The notification entries jump from mbridge_white at 0x7f0602b4 to 0x7f06030c, another gap
     * that shows the numbering is not contiguous across groups.
     */
    public static final int notification_action_color_filter = 0x7f06030c;
    public static final int notification_icon_bg_color = 0x7f06030d;
    /**
     * ripple_material_light at 0x7f060323 is a different identifier from
     * androidx_core_ripple_material_light at 0x7f06001e, even though the names overlap; the same
     * is true of the two secondary_text_default_material_light entries.
     */
    public static final int ripple_material_light = 0x7f060323;
    public static final int secondary_text_default_material_light = 0x7f060325;

    /**
     * The private constructor stops anyone creating instances, because the class exists only to
     * group the constants.
     */
    private R$color() {
    }
}
