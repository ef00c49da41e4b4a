package com.unity3d.ads;

public final class R {
    public static final class anim {
        public static final int push_down_in = 2130968576;
        public static final int push_down_out = 2130968577;
        public static final int push_up_in = 2130968578;
        public static final int push_up_out = 2130968579;
        public static final int slide_in_left = 2130968580;
        public static final int slide_in_right = 2130968581;
        public static final int slide_out_left = 2130968582;
        public static final int slide_out_right = 2130968583;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int app_banner = 2130837504;
        public static final int app_icon = 2130837505;
        public static final int house_ad_close_button = 2130837506;
    }

    public static final class id {
        public static final int bgimageview = 2131230721;
        public static final int houseadclosebutton = 2131230722;
        public static final int houseadimageview = 2131230720;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131165184;
    }

    public static final class layout {
        public static final int houseadxml_land = 2130903040;
        public static final int houseadxml_pot = 2130903041;
    }

    public static final class string {
        public static final int achievement_collect_100_powerups = 2131034115;
        public static final int achievement_collect_15000_gems = 2131034118;
        public static final int achievement_cover_a_distance_of_25000 = 2131034114;
        public static final int achievement_jump_500_times = 2131034116;
        public static final int achievement_score_20000_points_ = 2131034113;
        public static final int achievement_slide_down_300_times = 2131034117;
        public static final int app_id = 2131034112;
        public static final int app_name = 2131034154;
        public static final int kilobytes_per_second = 2131034151;
        public static final int leaderboard_highest_distance_covered = 2131034119;
        public static final int notification_download_complete = 2131034131;
        public static final int notification_download_failed = 2131034132;
        public static final int state_completed = 2131034138;
        public static final int state_connecting = 2131034136;
        public static final int state_downloading = 2131034137;
        public static final int state_failed = 2131034150;
        public static final int state_failed_cancelled = 2131034149;
        public static final int state_failed_fetching_url = 2131034147;
        public static final int state_failed_sdcard_full = 2131034148;
        public static final int state_failed_unlicensed = 2131034146;
        public static final int state_fetching_url = 2131034135;
        public static final int state_idle = 2131034134;
        public static final int state_paused_by_request = 2131034141;
        public static final int state_paused_network_setup_failure = 2131034140;
        public static final int state_paused_network_unavailable = 2131034139;
        public static final int state_paused_roaming = 2131034144;
        public static final int state_paused_sdcard_unavailable = 2131034145;
        public static final int state_paused_wifi_disabled = 2131034143;
        public static final int state_paused_wifi_unavailable = 2131034142;
        public static final int state_unknown = 2131034133;
        public static final int text_button_cancel = 2131034129;
        public static final int text_button_cancel_verify = 2131034130;
        public static final int text_button_pause = 2131034127;
        public static final int text_button_resume = 2131034128;
        public static final int text_button_resume_cellular = 2131034122;
        public static final int text_button_wifi_settings = 2131034123;
        public static final int text_paused_cellular = 2131034120;
        public static final int text_paused_cellular_2 = 2131034121;
        public static final int text_validation_complete = 2131034125;
        public static final int text_validation_failed = 2131034126;
        public static final int text_verifying_download = 2131034124;
        public static final int time_remaining = 2131034152;
        public static final int time_remaining_notification = 2131034153;
    }

    public static final class style {
        public static final int ButtonBackground = 2131099651;
        public static final int NotificationText = 2131099648;
        public static final int NotificationTextSecondary = 2131099652;
        public static final int NotificationTextShadow = 2131099649;
        public static final int NotificationTitle = 2131099650;
        public static final int UnityThemeSelector = 2131099653;
    }
}
