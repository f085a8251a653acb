/*
 * Holds integer identifiers for dimension values such as heights, widths, margins, paddings and
 * text sizes, to be handed to a lookup such as Android's Resources.getDimension or
 * getDimensionPixelSize, which returns the measured size. The class has no state or behaviour
 * beyond these constants. All values share the upper half 0x7f07, and the lower half rises with
 * the alphabetical order of the names.
 */
package com.prilaren.mintegral.adapter;

/**
 * Final and never instantiated; a caller reads a field like R$dimen.text_margin and gets an
 * identifier, not a length in pixels.
 */
public final class R$dimen {
    /**
     * As with the color identifiers, these compile-time constants are inlined into the classes
     * that read them, so a changed number only takes effect once those classes are rebuilt as
     * well.
     */
    public static final int applovin_sdk_actionBarHeight = 0x7f070052;
    public static final int applovin_sdk_adControlButton_height = 0x7f070053;
    public static final int applovin_sdk_adControlButton_width = 0x7f070054;
    public static final int applovin_sdk_mediationDebuggerDetailListItemTextSize = 0x7f070055;
    public static final int applovin_sdk_mediationDebuggerSectionHeight = 0x7f070056;
    public static final int applovin_sdk_mediationDebuggerSectionTextSize = 0x7f070057;
    public static final int applovin_sdk_mrec_height = 0x7f070058;
    public static final int applovin_sdk_mrec_width = 0x7f070059;
    /**
     * Numbering is not contiguous: applovin_sdk_mrec_width is 0x7f070059 and this one is
     * 0x7f07005c, a gap of 3, so no value can be derived from its neighbour.
     */
    public static final int browser_actions_context_menu_max_width = 0x7f07005c;
    public static final int browser_actions_context_menu_min_padding = 0x7f07005d;
    public static final int compat_button_inset_horizontal_material = 0x7f070073;
    public static final int compat_button_inset_vertical_material = 0x7f070074;
    public static final int compat_button_padding_horizontal_material = 0x7f070075;
    public static final int compat_button_padding_vertical_material = 0x7f070076;
    public static final int compat_control_corner_material = 0x7f070077;
    public static final int compat_notification_large_icon_max_height = 0x7f070078;
    public static final int compat_notification_large_icon_max_width = 0x7f070079;
    public static final int default_margin = 0x7f07008e;
    /**
     * The mbridge alertview entries occupy 0x7f070250 through 0x7f07025a with no gaps, one per
     * name in alphabetical order.
     */
    public static final int mbridge_video_common_alertview_bg_padding = 0x7f070250;
    public static final int mbridge_video_common_alertview_button_height = 0x7f070251;
    public static final int mbridge_video_common_alertview_button_margintop = 0x7f070252;
    public static final int mbridge_video_common_alertview_button_radius = 0x7f070253;
    public static final int mbridge_video_common_alertview_button_textsize = 0x7f070254;
    public static final int mbridge_video_common_alertview_button_width = 0x7f070255;
    public static final int mbridge_video_common_alertview_content_margintop = 0x7f070256;
    public static final int mbridge_video_common_alertview_content_size = 0x7f070257;
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 0x7f070258;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 0x7f070259;
    public static final int mbridge_video_common_alertview_title_size = 0x7f07025a;
    /**
     * The notification group runs without gaps from 0x7f07039d to 0x7f0703ab.
     */
    public static final int notification_action_icon_size = 0x7f07039d;
    public static final int notification_action_text_size = 0x7f07039e;
    public static final int notification_big_circle_margin = 0x7f07039f;
    public static final int notification_content_margin_start = 0x7f0703a0;
    public static final int notification_large_icon_height = 0x7f0703a1;
    public static final int notification_large_icon_width = 0x7f0703a2;
    public static final int notification_main_column_padding_top = 0x7f0703a3;
    public static final int notification_media_narrow_margin = 0x7f0703a4;
    public static final int notification_right_icon_size = 0x7f0703a5;
    public static final int notification_right_side_padding_top = 0x7f0703a6;
    public static final int notification_small_icon_background_padding = 0x7f0703a7;
    public static final int notification_small_icon_size_as_large = 0x7f0703a8;
    public static final int notification_subtext_size = 0x7f0703a9;
    public static final int notification_top_pad = 0x7f0703aa;
    public static final int notification_top_pad_large_text = 0x7f0703ab;
    public static final int text_margin = 0x7f07041e;

    /**
     * The private constructor stops instantiation, since the class only groups constants.
     */
    private R$dimen() {
    }
}
