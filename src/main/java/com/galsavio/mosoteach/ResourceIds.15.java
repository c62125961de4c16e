package com.galsavio.mosoteach;

/**
 * Holds int ids grouped by kind in nested classes. The class is final and declares no state, so it
 * serves only as a namespace for the constants below.
 */
public final class ResourceIds {
    
    /**
     * Every field is a static final int with a literal initializer, which makes it a compile-time
     * constant. Java copies such values into each class that reads them, so changing a number here
     * has no effect on callers until they are recompiled too. Being constants, they can also serve
     * as switch case labels. All values in this class are distinct, so two labels never collide.
     */
    public static final class Drawable {
        /**
         * From here to xuyuming_btn_text_color_selector, the fields in name order take consecutive
         * values from 2130838002 to 2130838318. That is 2130838318 − 2130838002 + 1 = 317 ids. The
         * 326 fields in total, less the nine out-of-run ones, leaves exactly 317, so the run has
         * no gaps.
         */
        public static final int private_circle_succeed = 2130838002;
        public static final int progress_dialog_bg = 2130838003;
        public static final int progress_horizontal_drawable = 2130838004;
        public static final int province_grid_item_shape = 2130838005;
        public static final int qa_has_new_data = 2130838006;
        public static final int quiz_icon_back_disabled = 2130838007;
        public static final int quiz_icon_back_normal = 2130838008;
        public static final int quiz_icon_next_disabled = 2130838009;
        public static final int quiz_icon_next_normal = 2130838010;
        public static final int quiz_icon_right = 2130838011;
        public static final int quiz_icon_wrong = 2130838012;
        /**
         * These four quiz_topic_number backgrounds are consecutive, 2130838013 to 2130838016. Each
         * selected variant is its plain one + 1.
         */
        public static final int quiz_topic_number_right_bg = 2130838013;
        public static final int quiz_topic_number_right_selected_bg = 2130838014;
        public static final int quiz_topic_number_wrong_bg = 2130838015;
        public static final int quiz_topic_number_wrong_selected_bg = 2130838016;
        public static final int random = 2130838017;
        public static final int random_disable = 2130838018;
        public static final int ratingbar_bg_style = 2130838019;
        /**
         * The nine frames recording_00 to recording_08 are consecutive, 2130838020 to 2130838028.
         * Frame n is recording_00 + n for n from 0 to 8. Any name sorting between them would break
         * that offset.
         */
        public static final int recording_00 = 2130838020;
        public static final int recording_01 = 2130838021;
        public static final int recording_02 = 2130838022;
        public static final int recording_03 = 2130838023;
        public static final int recording_04 = 2130838024;
        public static final int recording_05 = 2130838025;
        public static final int recording_06 = 2130838026;
        public static final int recording_07 = 2130838027;
        public static final int recording_08 = 2130838028;
        public static final int rect_gray_background = 2130838029;
        public static final int red = 2130838030;
        public static final int red_circle_10_shape = 2130838031;
        public static final int red_circle_shape = 2130838032;
        public static final int red_unread_shape = 2130838033;
        public static final int refer = 2130838034;
        /**
         * refresh (2130838035) and refresh_f (2130838036), and likewise the two light variants,
         * differ by 1. This holds only while no name sorts between them.
         */
        public static final int refresh = 2130838035;
        public static final int refresh_f = 2130838036;
        public static final int refresh_light = 2130838037;
        public static final int refresh_light_f = 2130838038;
        public static final int refresh_selector = 2130838039;
        public static final int register_ic_warnning = 2130838040;
        public static final int remove = 2130838041;
        public static final int remove_disable = 2130838042;
        public static final int remove_press = 2130838043;
        public static final int res_check_info_line = 2130838044;
        public static final int res_check_info_line_left = 2130838045;
        public static final int res_check_info_line_right = 2130838046;
        public static final int res_group_down_arrow = 2130838047;
        public static final int res_group_left_arrow = 2130838048;
        public static final int res_group_right_arrow = 2130838049;
        public static final int res_info_bg = 2130838050;
        public static final int res_info_focus = 2130838051;
        public static final int res_info_student = 2130838052;
        public static final int res_info_unfocus = 2130838053;
        public static final int res_info_video_percent = 2130838054;
        public static final int res_sort_move_selector = 2130838055;
        public static final int res_unrelease_manual = 2130838056;
        public static final int res_unrelease_timed = 2130838057;
        /**
         * The resource_* ids occupy 2130838058 to 2130838086 without a break. That is 29 values
         * for the 29 fields from resource_14 to resource_uploading_unfocus.
         */
        public static final int resource_14 = 2130838058;
        public static final int resource_arrow_down = 2130838059;
        public static final int resource_checked = 2130838060;
        public static final int resource_coneted = 2130838061;
        public static final int resource_delete_disable = 2130838062;
        public static final int resource_delete_focus = 2130838063;
        public static final int resource_delete_menu = 2130838064;
        public static final int resource_delete_unfocus = 2130838065;
        public static final int resource_edit_focus = 2130838066;
        public static final int resource_edit_menu = 2130838067;
        public static final int resource_edit_unfocus = 2130838068;
        public static final int resource_forward_menu = 2130838069;
        public static final int resource_info_menu = 2130838070;
        public static final int resource_menu_delete_text_selector = 2130838071;
        public static final int resource_menu_text_selector = 2130838072;
        public static final int resource_multi_unchecked = 2130838073;
        public static final int resource_options_focus = 2130838074;
        public static final int resource_options_unfocus = 2130838075;
        public static final int resource_pc_bg = 2130838076;
        public static final int resource_release_focus = 2130838077;
        public static final int resource_release_menu = 2130838078;
        public static final int resource_release_unfocus = 2130838079;
        public static final int resource_share_menu = 2130838080;
        public static final int resource_transpond_focus = 2130838081;
        public static final int resource_transpond_unfocus = 2130838082;
        public static final int resource_unchecked = 2130838083;
        public static final int resource_upload_fail_unfocus = 2130838084;
        public static final int resource_uploading_focus = 2130838085;
        public static final int resource_uploading_unfocus = 2130838086;
        public static final int result_comment_corner = 2130838087;
        public static final int revoke_msg_bg_shape = 2130838088;
        public static final int right_arrow3x = 2130838089;
        public static final int right_default = 2130838090;
        public static final int right_on = 2130838091;
        public static final int role_assistant_bg_shape = 2130838092;
        public static final int role_creator_bg_shape = 2130838093;
        public static final int save_pic_to_local = 2130838094;
        public static final int save_white3x = 2130838095;
        public static final int score_close = 2130838096;
        public static final int score_increase = 2130838097;
        public static final int score_increase_btn = 2130838098;
        public static final int score_increase_press = 2130838099;
        public static final int score_next = 2130838100;
        public static final int score_pre = 2130838101;
        public static final int score_reduction = 2130838102;
        public static final int score_reduction_btn = 2130838103;
        public static final int score_reduction_press = 2130838104;
        public static final int search_article = 2130838105;
        public static final int search_bg_shape = 2130838106;
        public static final int search_circle = 2130838107;
        public static final int search_ic_gray = 2130838108;
        public static final int search_ic_gray_02 = 2130838109;
        public static final int search_ic_white = 2130838110;
        public static final int search_icon = 2130838111;
        public static final int search_icon_disable = 2130838112;
        public static final int search_rect_background = 2130838113;
        /**
         * This value, 2130838320, is out of step with its neighbours. The sorted run around it
         * goes from 2130838113 straight to 2130838114. Name order therefore cannot be used to
         * predict id order, and no lookup may assume the two agree.
         */
        public static final int secondaryProgress = 2130838320;
        public static final int seekbar_style = 2130838114;
        public static final int set_assistant = 2130838115;
        public static final int set_assistant_disable = 2130838116;
        public static final int set_assistant_press = 2130838117;
        /**
         * The normal state, 2130838324, is numbered above the press state, 2130838323. This is the
         * reverse of the name order, so code must not treat "press = normal + 1" or similar
         * offsets as a rule.
         */
        public static final int set_group_btn_normal = 2130838324;
        public static final int set_group_btn_press = 2130838323;
        public static final int setting_aboutus = 2130838118;
        public static final int setting_bg = 2130838119;
        public static final int setting_btn_edit = 2130838120;
        public static final int setting_ic_edit_photo = 2130838121;
        public static final int setting_ic_information = 2130838122;
        public static final int setting_selected = 2130838123;
        public static final int setting_unselected = 2130838124;
        public static final int shake_one_shake = 2130838125;
        public static final int shake_one_shake_on = 2130838126;
        public static final int share_background_shape = 2130838127;
        public static final int share_circle = 2130838128;
        public static final int share_homeworkresult = 2130838129;
        public static final int share_interaction = 2130838130;
        public static final int share_notes = 2130838131;
        public static final int share_resource = 2130838132;
        public static final int share_to_circle = 2130838133;
        public static final int share_to_circle_disable = 2130838134;
        public static final int shining = 2130838135;
        public static final int show_text_color_selector = 2130838136;
        public static final int silver = 2130838137;
        public static final int slider_line = 2130838138;
        public static final int solid_theme_btn_selector = 2130838139;
        public static final int star_checked3x = 2130838140;
        public static final int star_unchecked3x = 2130838141;
        public static final int start_experience_bg = 2130838142;
        public static final int sticker_transparent_background = 2130838143;
        public static final int stop_mp33x = 2130838144;
        public static final int stroke_white_bg_shape = 2130838145;
        public static final int student_detail = 2130838146;
        public static final int student_raise_hand_circle_shape = 2130838147;
        public static final int student_rob_answer_circle_shape = 2130838148;
        public static final int student_selected3x = 2130838149;
        public static final int submit = 2130838150;
        public static final int submit_disable = 2130838151;
        public static final int submit_press = 2130838152;
        /**
         * The tab icons pair up as plain and selected, each selected variant being its plain one +
         * 1. Example: tabicon_activity is 2130838153 and tabicon_activity_selected is 2130838154.
         */
        public static final int tabicon_activity = 2130838153;
        public static final int tabicon_activity_selected = 2130838154;
        public static final int tabicon_notes = 2130838155;
        public static final int tabicon_noteselected = 2130838156;
        public static final int tabicon_rate = 2130838157;
        public static final int tabicon_rateselected = 2130838158;
        public static final int tabicon_timeline = 2130838159;
        public static final int tabicon_timeline_selected = 2130838160;
        public static final int tabicon_video = 2130838161;
        public static final int tabicon_videoselected = 2130838162;
        public static final int tag_icon_storm = 2130838163;
        public static final int tag_icon_storm_gray = 2130838164;
        public static final int talk = 2130838165;
        public static final int talk_hover = 2130838166;
        public static final int task_icon_list3x = 2130838167;
        public static final int teaching = 2130838168;
        public static final int textview_selector = 2130838169;
        public static final int theme_btn_shape = 2130838170;
        /**
         * Like transparent, theme_press and secondaryProgress, this id sits in the block from
         * 2130838319 up, not in the alphabetical run. It is placed here by name only.
         */
        public static final int theme_color = 2130838321;
        /**
         * This is the highest value shown, 2130838328. It lies 16645319 below Integer.MAX_VALUE
         * (2147483647).
         */
        public static final int theme_color_drawable = 2130838328;
        public static final int theme_color_tab_bg_selector = 2130838171;
        public static final int theme_color_tab_left_bg_selector = 2130838172;
        public static final int theme_color_tab_right_bg_selector = 2130838173;
        public static final int theme_color_tab_text_color = 2130838174;
        public static final int theme_downarrow = 2130838175;
        /**
         * This is 2130838322, from the upper block. The neighbouring theme_* selectors use values
         * in the 2130838171 to 2130838176 range.
         */
        public static final int theme_press = 2130838322;
        public static final int theme_text_color_selector = 2130838176;
        public static final int timeline_bg = 2130838177;
        public static final int timestampe_bg = 2130838178;
        public static final int toast_bg = 2130838179;
        public static final int top_circle_bg = 2130838180;
        public static final int top_circle_bg_selector = 2130838181;
        /**
         * This is 2130838319, the first value after the end of the alphabetical run at 2130838318.
         * It is not adjacent to transparent_shape at 2130838182.
         */
        public static final int transparent = 2130838319;
        public static final int transparent_shape = 2130838182;
        public static final int type = 2130838183;
        public static final int type_hover = 2130838184;
        /**
         * The umeng_socialize_* ids take 91 consecutive values, 2130838185 to 2130838275. They
         * match the 91 fields up to umeng_socialize_x_button.
         */
        public static final int umeng_socialize_action_back = 2130838185;
        public static final int umeng_socialize_action_back_normal = 2130838186;
        public static final int umeng_socialize_action_back_selected = 2130838187;
        public static final int umeng_socialize_at_button = 2130838188;
        public static final int umeng_socialize_at_normal = 2130838189;
        public static final int umeng_socialize_at_selected = 2130838190;
        public static final int umeng_socialize_back_icon = 2130838191;
        public static final int umeng_socialize_bind_bg = 2130838192;
        public static final int umeng_socialize_btn_bg = 2130838193;
        public static final int umeng_socialize_button_blue = 2130838194;
        public static final int umeng_socialize_button_grey = 2130838195;
        public static final int umeng_socialize_button_grey_blue = 2130838196;
        public static final int umeng_socialize_button_login = 2130838197;
        public static final int umeng_socialize_button_login_normal = 2130838198;
        public static final int umeng_socialize_button_login_pressed = 2130838199;
        public static final int umeng_socialize_button_red = 2130838200;
        public static final int umeng_socialize_button_red_blue = 2130838201;
        public static final int umeng_socialize_button_white = 2130838202;
        public static final int umeng_socialize_button_white_blue = 2130838203;
        public static final int umeng_socialize_copy = 2130838204;
        public static final int umeng_socialize_copyurl = 2130838205;
        public static final int umeng_socialize_default_avatar = 2130838206;
        public static final int umeng_socialize_delete = 2130838207;
        public static final int umeng_socialize_douban_off = 2130838208;
        public static final int umeng_socialize_douban_on = 2130838209;
        public static final int umeng_socialize_edit_bg = 2130838210;
        public static final int umeng_socialize_facebook = 2130838211;
        public static final int umeng_socialize_fav = 2130838212;
        public static final int umeng_socialize_fetch_image = 2130838213;
        public static final int umeng_socialize_follow_check = 2130838214;
        public static final int umeng_socialize_follow_off = 2130838215;
        public static final int umeng_socialize_follow_on = 2130838216;
        public static final int umeng_socialize_google = 2130838217;
        public static final int umeng_socialize_light_bar_bg = 2130838218;
        public static final int umeng_socialize_light_bar_bg_pad = 2130838219;
        public static final int umeng_socialize_location_ic = 2130838220;
        public static final int umeng_socialize_location_off = 2130838221;
        public static final int umeng_socialize_location_on = 2130838222;
        public static final int umeng_socialize_menu_default = 2130838223;
        public static final int umeng_socialize_more = 2130838224;
        public static final int umeng_socialize_nav_bar_bg = 2130838225;
        public static final int umeng_socialize_nav_bar_bg_pad = 2130838226;
        public static final int umeng_socialize_oauth_check = 2130838227;
        public static final int umeng_socialize_oauth_check_off = 2130838228;
        public static final int umeng_socialize_oauth_check_on = 2130838229;
        public static final int umeng_socialize_qq = 2130838230;
        public static final int umeng_socialize_qq_off = 2130838231;
        public static final int umeng_socialize_qq_on = 2130838232;
        public static final int umeng_socialize_qzone = 2130838233;
        public static final int umeng_socialize_qzone_off = 2130838234;
        public static final int umeng_socialize_qzone_on = 2130838235;
        public static final int umeng_socialize_refersh = 2130838236;
        public static final int umeng_socialize_renren_off = 2130838237;
        public static final int umeng_socialize_renren_on = 2130838238;
        public static final int umeng_socialize_search_icon = 2130838239;
        public static final int umeng_socialize_shape_solid_black = 2130838240;
        public static final int umeng_socialize_shape_solid_grey = 2130838241;
        public static final int umeng_socialize_share_music = 2130838242;
        public static final int umeng_socialize_share_pic = 2130838243;
        public static final int umeng_socialize_share_to_button = 2130838244;
        public static final int umeng_socialize_share_transparent_corner = 2130838245;
        public static final int umeng_socialize_share_video = 2130838246;
        public static final int umeng_socialize_share_web = 2130838247;
        public static final int umeng_socialize_shareboard_item_background = 2130838248;
        public static final int umeng_socialize_sidebar_normal = 2130838249;
        public static final int umeng_socialize_sidebar_selected = 2130838250;
        public static final int umeng_socialize_sidebar_selector = 2130838251;
        public static final int umeng_socialize_sina = 2130838252;
        public static final int umeng_socialize_sina_off = 2130838253;
        public static final int umeng_socialize_sina_on = 2130838254;
        public static final int umeng_socialize_title_back_bt = 2130838255;
        public static final int umeng_socialize_title_back_bt_normal = 2130838256;
        public static final int umeng_socialize_title_back_bt_selected = 2130838257;
        public static final int umeng_socialize_title_right_bt = 2130838258;
        public static final int umeng_socialize_title_right_bt_normal = 2130838259;
        public static final int umeng_socialize_title_right_bt_selected = 2130838260;
        public static final int umeng_socialize_title_tab_button_left = 2130838261;
        public static final int umeng_socialize_title_tab_button_right = 2130838262;
        public static final int umeng_socialize_title_tab_left_normal = 2130838263;
        public static final int umeng_socialize_title_tab_left_pressed = 2130838264;
        public static final int umeng_socialize_title_tab_right_normal = 2130838265;
        public static final int umeng_socialize_title_tab_right_pressed = 2130838266;
        public static final int umeng_socialize_twitter = 2130838267;
        public static final int umeng_socialize_tx_off = 2130838268;
        public static final int umeng_socialize_tx_on = 2130838269;
        public static final int umeng_socialize_wechat = 2130838270;
        public static final int umeng_socialize_wechat_gray = 2130838271;
        public static final int umeng_socialize_window_shadow_pad = 2130838272;
        public static final int umeng_socialize_wxcircle = 2130838273;
        public static final int umeng_socialize_wxcircle_gray = 2130838274;
        public static final int umeng_socialize_x_button = 2130838275;
        public static final int un_read_msg_bg = 2130838276;
        public static final int unread_red_circle = 2130838277;
        public static final int up_arrow = 2130838278;
        public static final int up_to_top3x = 2130838279;
        public static final int upload_attachment_cloud_amin = 2130838280;
        public static final int uploading3x = 2130838281;
        public static final int user_profile_completed_bg = 2130838282;
        public static final int video_play = 2130838283;
        public static final int vie_answer_btn_selector = 2130838284;
        /**
         * The voice frames form four consecutive groups of three: left 2130838285 to 287, left_up
         * 288 to 290, right 291 to 293, right_up 294 to 296. Stage k of a group is its stage1
         * value + (k − 1), with k from 1 to 3.
         */
        public static final int voice_left_stage1 = 2130838285;
        public static final int voice_left_stage2 = 2130838286;
        public static final int voice_left_stage3 = 2130838287;
        public static final int voice_left_up_stage1 = 2130838288;
        public static final int voice_left_up_stage2 = 2130838289;
        public static final int voice_left_up_stage3 = 2130838290;
        public static final int voice_right_stage1 = 2130838291;
        public static final int voice_right_stage2 = 2130838292;
        public static final int voice_right_stage3 = 2130838293;
        public static final int voice_right_up_stage1 = 2130838294;
        public static final int voice_right_up_stage2 = 2130838295;
        public static final int voice_right_up_stage3 = 2130838296;
        public static final int voice_unread = 2130838297;
        public static final int vote_results = 2130838298;
        public static final int vote_topic_btn_add = 2130838299;
        /**
         * The six waiting frames run from 2130838300 to 2130838305. Frame n is waiting01 + (n −
         * 1), with n from 1 to 6.
         */
        public static final int waiting01 = 2130838300;
        public static final int waiting02 = 2130838301;
        public static final int waiting03 = 2130838302;
        public static final int waiting04 = 2130838303;
        public static final int waiting05 = 2130838304;
        public static final int waiting06 = 2130838305;
        public static final int webview_progress_bg = 2130838306;
        public static final int webview_progressbar_bg = 2130838307;
        public static final int wheel_bg_holo = 2130838308;
        public static final int wheel_val_holo = 2130838309;
        public static final int white_bg_selector = 2130838310;
        public static final int white_bg_side_gray_shape = 2130838311;
        public static final int white_circle_10_shape = 2130838312;
        public static final int white_circle_bg = 2130838313;
        public static final int white_color_bg_shape = 2130838314;
        /**
         * The two white_* colour ids are swapped relative to their names. f7f7f7 is 2130838327 and
         * ffffff is 2130838326.
         */
        public static final int white_f7f7f7 = 2130838327;
        public static final int white_ffffff = 2130838326;
        public static final int white_text_color_selector = 2130838315;
        public static final int wifi_icon = 2130838316;
        public static final int xuyuming_btn_selector = 2130838317;
        /**
         * This is the end of the alphabetical run at 2130838318. All ids are positive, and adding
         * any two of them exceeds Integer.MAX_VALUE. For example, 2130838002 + 2130838003 =
         * 4261676005, which wraps negative in int arithmetic.
         */
        public static final int xuyuming_btn_text_color_selector = 2130838318;
    }
}
