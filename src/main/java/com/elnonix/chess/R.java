package com.elnonix.chess;

public final class R {
    private R() {}

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int font = 2130771978;
        public static final int fontProviderAuthority = 2130771971;
        public static final int fontProviderCerts = 2130771974;
        public static final int fontProviderFetchStrategy = 2130771975;
        public static final int fontProviderFetchTimeout = 2130771976;
        public static final int fontProviderPackage = 2130771972;
        public static final int fontProviderQuery = 2130771973;
        public static final int fontStyle = 2130771977;
        public static final int fontWeight = 2130771979;
        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131165184;
        public static final int notification_icon_bg_color = 2131165185;
        public static final int ripple_material_light = 2131165186;
        public static final int secondary_text_default_material_light = 2131165187;
        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099652;
        public static final int compat_button_inset_vertical_material = 2131099653;
        public static final int compat_button_padding_horizontal_material = 2131099654;
        public static final int compat_button_padding_vertical_material = 2131099655;
        public static final int compat_control_corner_material = 2131099656;
        public static final int notification_action_icon_size = 2131099657;
        public static final int notification_action_text_size = 2131099658;
        public static final int notification_big_circle_margin = 2131099659;
        public static final int notification_content_margin_start = 2131099649;
        public static final int notification_large_icon_height = 2131099660;
        public static final int notification_large_icon_width = 2131099661;
        public static final int notification_main_column_padding_top = 2131099650;
        public static final int notification_media_narrow_margin = 2131099651;
        public static final int notification_right_icon_size = 2131099662;
        public static final int notification_right_side_padding_top = 2131099648;
        public static final int notification_small_icon_background_padding = 2131099663;
        public static final int notification_small_icon_size_as_large = 2131099664;
        public static final int notification_subtext_size = 2131099665;
        public static final int notification_top_pad = 2131099666;
        public static final int notification_top_pad_large_text = 2131099667;
        private dimen() {}
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837504;
        public static final int icon_notification = 2130837505;
        public static final int nice_dialog_shape = 2130837518;
        public static final int notification_action_background = 2130837506;
        public static final int notification_bg = 2130837507;
        public static final int notification_bg_low = 2130837508;
        public static final int notification_bg_low_normal = 2130837509;
        public static final int notification_bg_low_pressed = 2130837510;
        public static final int notification_bg_normal = 2130837511;
        public static final int notification_bg_normal_pressed = 2130837512;
        public static final int notification_icon_background = 2130837513;
        public static final int notification_template_icon_bg = 2130837516;
        public static final int notification_template_icon_low_bg = 2130837517;
        public static final int notification_tile_bg = 2130837514;
        public static final int notify_panel_notification_icon_bg = 2130837515;
        public static final int zy_age_h = 2130837519;
        public static final int zy_age_v = 2130837520;
        public static final int zy_close = 2130837521;
        public static final int zy_draw = 2130837522;
        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131296269;
        public static final int action_divider = 2131296281;
        public static final int action_image = 2131296270;
        public static final int action_text = 2131296271;
        public static final int actions = 2131296282;
        public static final int adContainerBottom = 2131296268;
        public static final int adContainerTop = 2131296267;
        public static final int async = 2131296262;
        public static final int blocking = 2131296263;
        public static final int forever = 2131296264;
        public static final int italic = 2131296265;
        public static final int line1 = 2131296256;
        public static final int line3 = 2131296257;
        public static final int normal = 2131296266;
        public static final int notification_background = 2131296278;
        public static final int notification_main_column = 2131296274;
        public static final int notification_main_column_container = 2131296272;
        public static final int right_icon = 2131296277;
        public static final int right_side = 2131296275;
        public static final int tag_transition_group = 2131296258;
        public static final int text = 2131296259;
        public static final int text2 = 2131296260;
        public static final int time = 2131296279;
        public static final int title = 2131296261;
        public static final int icon = 2131296273;
        public static final int info = 2131296276;
        public static final int chronometer = 2131296280;
        public static final int icon_group = 2131296283;
        public static final int dialog_no = 2131296285;
        public static final int dialog_title = 2131296286;
        public static final int dialog_yes = 2131296287;
        public static final int zy_iab_btn_image = 2131296290;
        public static final int zy_iab_btn_close = 2131296289;
        public static final int dialog_message = 2131296284;
        public static final int zy_iab_layout_content = 2131296291;
        public static final int view_dialog = 2131296288;
        private id() {}
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361792;
        public static final int status_bar_notification_info_maxnum = 2131361793;
        private integer() {}
    }

    public static final class layout {
        public static final int activity_smail = 2130903040;
        public static final int dm_admob = 2130903041;
        public static final int layout_nice_dialog = 2130903048;
        public static final int notification_action = 2130903042;
        public static final int notification_action_tombstone = 2130903043;
        public static final int notification_template_custom_big = 2130903044;
        public static final int notification_template_icon_group = 2130903045;
        public static final int notification_template_part_chronometer = 2130903046;
        public static final int notification_template_part_time = 2130903047;
        public static final int zy_iab_layout = 2130903049;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2130968578;
        public static final int common_google_play_services_unknown_issue = 2130968576;
        public static final int status_bar_notification_info_overflow = 2130968577;
        public static final int facebook_app_id = 2130968579;
        private string() {}
    }

    public static final class style {
        public static final int GdxTheme = 2131230726;
        public static final int Nice_Dialog_Theme = 2131230729;
        public static final int TextAppearance_Compat_Notification = 2131230720;
        public static final int TextAppearance_Compat_Notification_Info = 2131230721;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131230727;
        public static final int TextAppearance_Compat_Notification_Time = 2131230722;
        public static final int TextAppearance_Compat_Notification_Title = 2131230723;
        public static final int Theme_IAPTheme = 2131230728;
        public static final int Widget_Compat_NotificationActionContainer = 2131230724;
        public static final int Widget_Compat_NotificationActionText = 2131230725;
        private style() {}
    }

    public static final class xml {
        public static final int network_config = 2131427328;
        private xml() {}
    }
}
