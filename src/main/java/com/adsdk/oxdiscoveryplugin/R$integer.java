/*
 * Holds integer resource identifiers as static constants, one per named integer resource, for code
 * that looks values up through the Android resource system. Each field is only a lookup key, and
 * the actual integer is read at run time, for example with Resources.getInteger(id). The class has
 * no state and no behavior, so there is no call order to follow. The identifiers follow the
 * Android layout of package byte, type byte and entry index, and they rise with the names in
 * sorted order.
 */
package com.adsdk.oxdiscoveryplugin;

/** @noinspection ALL */
public final class R$integer
{

    /**
     * The private constructor blocks instantiation, so the class serves only as a namespace for
     * its static fields.
     */
    private R$integer()
    {
    }

    /**
     * Every field is a static final int set from a literal, so the Java compiler inlines the
     * number into any class that reads it. Changing a value here has no effect on code compiled
     * earlier until that code is recompiled. 2131427328 is 0x7F0B0000, so this first entry has
     * index zero within its type.
     */
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int app_bar_elevation_anim_duration = 2131427330;
    public static final int bottom_sheet_slide_duration = 2131427331;
    public static final int cancel_button_image_alpha = 2131427332;
    public static final int config_tooltipAnimTime = 2131427333;
    public static final int design_snackbar_text_max_lines = 2131427334;
    public static final int design_tab_indicator_anim_duration_ms = 2131427335;
    public static final int exo_media_button_opacity_percentage_disabled = 2131427336;
    public static final int exo_media_button_opacity_percentage_enabled = 2131427337;
    public static final int google_play_services_version = 2131427338;
    public static final int hide_password_duration = 2131427339;
    public static final int ia_ib_button_size_dp = 2131427340;
    public static final int ia_ib_toolbar_height_dp = 2131427341;
    public static final int m3_btn_anim_delay_ms = 2131427342;
    public static final int m3_btn_anim_duration_ms = 2131427343;
    public static final int m3_card_anim_delay_ms = 2131427344;
    public static final int m3_card_anim_duration_ms = 2131427345;
    public static final int m3_chip_anim_duration = 2131427346;
    public static final int m3_sys_motion_duration_100 = 2131427347;
    public static final int m3_sys_motion_duration_1000 = 2131427348;
    /**
     * Fields are ordered by comparing names character by character, not by numeric suffix. So
     * duration_1000 (2131427348) sits between duration_100 (2131427347) and duration_150
     * (2131427349), and duration_50 comes after duration_450.
     */
    public static final int m3_sys_motion_duration_150 = 2131427349;
    public static final int m3_sys_motion_duration_200 = 2131427350;
    public static final int m3_sys_motion_duration_250 = 2131427351;
    public static final int m3_sys_motion_duration_300 = 2131427352;
    public static final int m3_sys_motion_duration_350 = 2131427353;
    public static final int m3_sys_motion_duration_400 = 2131427354;
    public static final int m3_sys_motion_duration_450 = 2131427355;
    public static final int m3_sys_motion_duration_50 = 2131427356;
    public static final int m3_sys_motion_duration_500 = 2131427357;
    public static final int m3_sys_motion_duration_550 = 2131427358;
    public static final int m3_sys_motion_duration_600 = 2131427359;
    public static final int m3_sys_motion_duration_700 = 2131427360;
    public static final int m3_sys_motion_duration_800 = 2131427361;
    public static final int m3_sys_motion_duration_900 = 2131427362;
    /**
     * The same ordering rule gives extra_long1 through extra_long4 the consecutive IDs 2131427363
     * to 2131427366, ahead of long1, because "extra" sorts before "long".
     */
    public static final int m3_sys_motion_duration_extra_long1 = 2131427363;
    public static final int m3_sys_motion_duration_extra_long2 = 2131427364;
    public static final int m3_sys_motion_duration_extra_long3 = 2131427365;
    public static final int m3_sys_motion_duration_extra_long4 = 2131427366;
    public static final int m3_sys_motion_duration_long1 = 2131427367;
    public static final int m3_sys_motion_duration_long2 = 2131427368;
    public static final int m3_sys_motion_duration_long3 = 2131427369;
    public static final int m3_sys_motion_duration_long4 = 2131427370;
    public static final int m3_sys_motion_duration_medium1 = 2131427371;
    public static final int m3_sys_motion_duration_medium2 = 2131427372;
    public static final int m3_sys_motion_duration_medium3 = 2131427373;
    public static final int m3_sys_motion_duration_medium4 = 2131427374;
    public static final int m3_sys_motion_duration_short1 = 2131427375;
    public static final int m3_sys_motion_duration_short2 = 2131427376;
    public static final int m3_sys_motion_duration_short3 = 2131427377;
    public static final int m3_sys_motion_duration_short4 = 2131427378;
    public static final int material_motion_duration_long_1 = 2131427379;
    public static final int material_motion_duration_long_2 = 2131427380;
    public static final int material_motion_duration_medium_1 = 2131427381;
    public static final int material_motion_duration_medium_2 = 2131427382;
    public static final int material_motion_duration_short_1 = 2131427383;
    public static final int material_motion_duration_short_2 = 2131427384;
    public static final int material_motion_path = 2131427385;
    /**
     * Each ID is 0x7F0B0000 plus the entry index. Here 2131427386 minus 2131427328 gives index 58,
     * counted from the first field.
     */
    public static final int monetization_ads_internal_age_max_lines = 2131427386;
    public static final int monetization_ads_internal_body_max_lines = 2131427387;
    public static final int monetization_ads_internal_domain_max_lines = 2131427388;
    public static final int monetization_ads_internal_price_max_lines = 2131427389;
    public static final int monetization_ads_internal_rating_num_stars = 2131427390;
    public static final int monetization_ads_internal_review_count_max_lines = 2131427391;
    public static final int monetization_ads_internal_title_max_lines = 2131427392;
    public static final int monetization_ads_internal_warning_max_lines = 2131427393;
    public static final int monetization_ads_internal_warning_max_lines_landscape_v1 = 2131427394;
    public static final int monetization_instream_internal_domain_max_length = 2131427395;
    public static final int monetization_instream_internal_fullscreen_content_v1_measure_priority_body = 2131427396;
    public static final int monetization_instream_internal_fullscreen_content_v1_measure_priority_media = 2131427397;
    public static final int monetization_instream_internal_fullscreen_content_v1_measure_priority_title = 2131427398;
    public static final int monetization_instream_internal_progress_bar_max = 2131427399;
    public static final int mtrl_badge_max_character_count = 2131427400;
    public static final int mtrl_btn_anim_delay_ms = 2131427401;
    public static final int mtrl_btn_anim_duration_ms = 2131427402;
    public static final int mtrl_calendar_header_orientation = 2131427403;
    public static final int mtrl_calendar_selection_text_lines = 2131427404;
    public static final int mtrl_calendar_year_selector_span = 2131427405;
    public static final int mtrl_card_anim_delay_ms = 2131427406;
    public static final int mtrl_card_anim_duration_ms = 2131427407;
    public static final int mtrl_chip_anim_duration = 2131427408;
    public static final int mtrl_switch_thumb_motion_duration = 2131427409;
    public static final int mtrl_switch_thumb_post_morphing_duration = 2131427410;
    public static final int mtrl_switch_thumb_pre_morphing_duration = 2131427411;
    public static final int mtrl_switch_thumb_pressed_duration = 2131427412;
    public static final int mtrl_switch_thumb_viewport_center_coordinate = 2131427413;
    public static final int mtrl_switch_thumb_viewport_size = 2131427414;
    public static final int mtrl_switch_track_viewport_height = 2131427415;
    public static final int mtrl_switch_track_viewport_width = 2131427416;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427417;
    /**
     * These three names have separate IDs, 2131427418 to 2131427420. The constant is the resource
     * key, not the integer stored in the resource, so comparing these IDs with a runtime value
     * does not compare against the resource's value.
     */
    public static final int mtrl_view_gone = 2131427418;
    public static final int mtrl_view_invisible = 2131427419;
    public static final int mtrl_view_visible = 2131427420;
    public static final int pob_controls_alpha = 2131427421;
    /**
     * The numbering jumps from 2131427421 straight to 2131427424, so IDs in this class are not
     * contiguous. Read each one through its field rather than by offsetting from a neighbour.
     */
    public static final int show_password_duration = 2131427424;
    /**
     * This last entry has index 97 (2131427425 minus 2131427328). Because of the gap just above,
     * the 96 declared fields cover indices 0 to 97.
     */
    public static final int status_bar_notification_info_maxnum = 2131427425;
}
