package com.galsavio.mosoteach;

/**
 * Resource ids of the app.
 */
public final class ResourceIds
{
    /**
     * Every constant in these nested classes is a static final int set from a literal, so it is a
     * compile-time constant. The compiler copies the number into each class that reads it, and a
     * changed value here reaches those classes only when they are recompiled too. The same
     * property lets these names serve as switch case labels. Array2 ids all share the upper half
     * 0x7f07, and their lower halves run without gaps or repeats from 0x0000 to 0x0032: 51 values
     * for the 51 constants below.
     */
    public static final class Array2
    {
        /**
         * Lines here are in name order, not value order. This entry is 0x7f070000, yet 0x7f070001
         * and 0x7f070002 sit far apart in the listing. The next free id is therefore 0x7f070033,
         * one past the highest value in the class, not one past the last line.
         */
        public static final int account_noExists_array = 0x7f070000;

        public static final int app_update_array = 0x7f070002;

        public static final int base_confirm_array = 0x7f07002f;

        public static final int cancel_cloud_label = 0x7f070015;

        public static final int cancel_cloud_result_label = 0x7f070016;

        public static final int cancel_input_array = 0x7f070003;

        public static final int clazz_course_no_member_array = 0x7f07000d;

        public static final int close_with_appraise_array = 0x7f07000b;

        public static final int contact_galsavio = 0x7f070005;

        public static final int cp_back_array = 0x7f070004;

        public static final int cp_back_give_up_array = 0x7f070023;

        public static final int cp_complete_grade_array = 0x7f070007;

        public static final int cp_complete_grade_array_one = 0x7f070008;

        public static final int cp_del_member = 0x7f070006;

        public static final int create_cc_not_school = 0x7f070017;

        public static final int divide_team_no_member_array = 0x7f07000c;

        public static final int get_quiz_result_error_array = 0x7f070018;

        public static final int hw_onlyone_member = 0x7f070010;

        public static final int interaction_auto_appraise_error_array = 0x7f070028;

        public static final int interaction_auto_end_error_array = 0x7f070027;

        public static final int interaction_edit_auto_appraise_error_array = 0x7f07002a;

        public static final int interaction_edit_auto_end_error_array = 0x7f070029;

        public static final int interaction_transmit_appraise_time_error_array = 0x7f07002c;

        public static final int interaction_transmit_end_time_error_array = 0x7f07002b;

        public static final int join_confirm_array = 0x7f07000a;

        public static final int load_member_list_fail_array = 0x7f070031;

        public static final int not_app_update_array = 0x7f070001;

        public static final int not_wifi_to_broadcast_array = 0x7f070013;

        public static final int not_wifi_to_download_array = 0x7f070012;

        public static final int only_once_vote_array = 0x7f070022;

        public static final int only_title = 0x7f070009;

        public static final int point_appraiser_not_extist_array = 0x7f07000e;

        public static final int quiz_already_end_array = 0x7f07001e;

        public static final int quiz_answer_time_out_array = 0x7f070021;

        public static final int quiz_begin_but_end_array = 0x7f07001c;

        public static final int quiz_begin_no_count_array = 0x7f07001b;

        public static final int quiz_doing_back_array = 0x7f070019;

        public static final int quiz_hand_in_array = 0x7f07001a;

        public static final int quiz_incorrect_hand_in_array = 0x7f07001f;

        public static final int quiz_not_topic_array = 0x7f070020;

        public static final int quiz_status_error_array = 0x7f07001d;

        public static final int res_image_array = 0x7f070024;

        public static final int res_multiplier_array = 0x7f070025;

        public static final int res_one_array = 0x7f070026;

        public static final int setting_interact_time_dialog_array = 0x7f07002d;

        public static final int setting_resource_time_dialog_array = 0x7f07002e;

        public static final int share_array = 0x7f070030;

        public static final int start_point_appraiser_not_exist_array = 0x7f07000f;

        public static final int test_array = 0x7f070032;

        public static final int udid_error_logout_fail_array = 0x7f070011;

        public static final int user_auth_array = 0x7f070014;
    }

    /**
     * Color2 values are ids, not colours. bg_color_04b2c3 holds 0x7f080016, so the hex digits in a
     * name are never the stored value, and nothing in this class ties them to an actual colour.
     * All 144 ids share the prefix 0x7f08 and fill 0x0000 to 0x008f with no gaps or repeats, so no
     * two names here give the same id. A new entry would take 0x7f080090.
     */
    public static final class Color2
    {
        public static final int a_key_check_in_text_color = 0x7f080075;

        public static final int app_group_color = 0x7f080049;

        public static final int app_hint_text_color = 0x7f08004b;

        public static final int app_text_color = 0x7f080048;

        /**
         * Suffixes such as _00000080 or _ffffff30 are part of the name only; no code in this class
         * reads them as alpha or RGB.
         */
        public static final int bg_black_00000080 = 0x7f08001e;

        public static final int bg_black_ff000000 = 0x7f080010;

        public static final int bg_color_04b2c3 = 0x7f080016;

        public static final int bg_color_646464 = 0x7f080017;

        public static final int bg_color_d9d9d9 = 0x7f080012;

        public static final int bg_color_e5f7f9 = 0x7f08000f;

        public static final int bg_color_e8e8e8 = 0x7f08000e;

        public static final int bg_color_eeeeee = 0x7f08003c;

        public static final int bg_color_efefef = 0x7f08003b;

        public static final int bg_color_f8f8f8 = 0x7f08000d;

        public static final int bg_color_fb9562 = 0x7f080015;

        public static final int bg_color_fdc97d = 0x7f080018;

        public static final int bg_color_ff3c00 = 0x7f08003a;

        public static final int bg_color_ff501a = 0x7f080013;

        public static final int bg_color_ff5367 = 0x7f080044;

        public static final int bg_color_ff5500 = 0x7f080014;

        public static final int bg_color_ff8f01 = 0x7f08000c;

        public static final int bg_color_ffab40 = 0x7f08000b;

        public static final int bg_gray_c9c9c9 = 0x7f080003;

        public static final int bg_gray_d9d9d9 = 0x7f080002;

        public static final int bg_gray_f5f5f5 = 0x7f080000;

        public static final int bg_gray_fafafa = 0x7f080001;

        public static final int bg_white_d7d7d7 = 0x7f08000a;

        public static final int bg_white_ffffff = 0x7f080009;

        public static final int bg_white_ffffff30 = 0x7f080007;

        public static final int bg_white_ffffff50 = 0x7f080006;

        public static final int bg_white_ffffff80 = 0x7f080005;

        public static final int bg_white_ffffff90 = 0x7f080004;

        /**
         * bg_white_ffffff_half (0x7f080008) and bg_white_ffffff80 (0x7f080005) are separate
         * entries with different ids. Similar names are no reason to treat one as the other.
         */
        public static final int bg_white_ffffff_half = 0x7f080008;

        public static final int black_transparent_10 = 0x7f080023;

        public static final int black_transparent_15 = 0x7f080022;

        public static final int black_transparent_30 = 0x7f080021;

        public static final int black_transparent_50 = 0x7f080020;

        public static final int black_transparent_80 = 0x7f08001f;

        public static final int blue_bean_minus = 0x7f080064;

        public static final int br_bg_color_1 = 0x7f080028;

        public static final int br_bg_color_10 = 0x7f080031;

        public static final int br_bg_color_11 = 0x7f080032;

        public static final int br_bg_color_12 = 0x7f080033;

        public static final int br_bg_color_2 = 0x7f080029;

        public static final int br_bg_color_3 = 0x7f08002a;

        public static final int br_bg_color_4 = 0x7f08002b;

        public static final int br_bg_color_5 = 0x7f08002c;

        public static final int br_bg_color_6 = 0x7f08002d;

        public static final int br_bg_color_7 = 0x7f08002e;

        public static final int br_bg_color_8 = 0x7f08002f;

        public static final int br_bg_color_9 = 0x7f080030;

        public static final int btn_focused_color = 0x7f080046;

        public static final int cc_item_tab_text_unfocus = 0x7f080027;

        public static final int class_class = 0x7f080025;

        public static final int class_course = 0x7f080026;

        public static final int color_00172f = 0x7f08007e;

        public static final int color_00407d_50 = 0x7f08007a;

        public static final int color_0076ff = 0x7f08006f;

        public static final int color_4189ca = 0x7f08007d;

        public static final int color_62baf5 = 0x7f080072;

        public static final int color_808080 = 0x7f080024;

        public static final int color_b6d037 = 0x7f080073;

        public static final int color_blue = 0x7f08006a;

        public static final int color_cecece = 0x7f080069;

        public static final int color_da5550 = 0x7f08007b;

        public static final int color_e1edef = 0x7f08006c;

        public static final int color_e5e5e5 = 0x7f080076;

        public static final int color_e9eff2 = 0x7f080077;

        public static final int color_ec6941 = 0x7f08006e;

        public static final int color_ecf6f8_40 = 0x7f080078;

        public static final int color_f15968 = 0x7f080071;

        public static final int color_f3d088 = 0x7f080079;

        public static final int color_fd6c15 = 0x7f08007f;

        public static final int color_ff6600 = 0x7f08006d;

        public static final int color_ffa51a = 0x7f08007c;

        public static final int color_ffc148 = 0x7f080070;

        public static final int del_text_color = 0x7f080055;

        public static final int delete_btn_color = 0x7f08001a;

        /**
         * This name is six hex digits with no prefix and is used as it stands. It holds the id
         * 0x7f080063, like any other entry in the class.
         */
        public static final int f0f0f0 = 0x7f080063;

        public static final int gesture_check_in_text_color = 0x7f080074;

        public static final int gray_line_color_e1e1e1 = 0x7f080019;

        public static final int hint_text_color = 0x7f08005b;

        public static final int holo_blue_bright = 0x7f080034;

        public static final int holo_green_light = 0x7f080035;

        public static final int holo_orange_light = 0x7f080036;

        public static final int holo_red_light = 0x7f080037;

        public static final int interact_add_bg_b2000000 = 0x7f080011;

        public static final int loading_circle_color = 0x7f080066;

        public static final int loading_clazz_color = 0x7f080065;

        public static final int loading_study_color = 0x7f080067;

        public static final int menu_text_color = 0x7f08005c;

        public static final int partition_group_backgrand_color = 0x7f080059;

        public static final int partition_group_text_color = 0x7f08005a;

        public static final int press_down_text_color = 0x7f080056;

        public static final int profile_completed_color = 0x7f080068;

        public static final int qa_history_unfound_text_color = 0x7f080043;

        public static final int quiz_topic_number_right_color = 0x7f08006b;

        public static final int record_topic_red_color = 0x7f08005f;

        public static final int register_edit_hint_text = 0x7f08001d;

        public static final int register_warnning_text = 0x7f08001c;

        public static final int right_text_color = 0x7f080052;

        public static final int rim_color = 0x7f080041;

        public static final int role_assistant_bg_color = 0x7f080057;

        public static final int role_creator_bg_color = 0x7f080058;

        public static final int setting_exist_textcolor_ff2e2e = 0x7f080042;

        public static final int show_text_color = 0x7f080053;

        public static final int show_text_press_color = 0x7f080054;

        public static final int submit_text_color = 0x7f08005d;

        public static final int text_100_85d30a = 0x7f08003d;

        public static final int text_60_ff4403 = 0x7f080040;

        public static final int text_80_ffaa03 = 0x7f08003f;

        public static final int text_90_ffcc00 = 0x7f08003e;

        public static final int text_color_428bca = 0x7f080051;

        public static final int text_color_646464 = 0x7f08004a;

        public static final int text_color_8fc31f = 0x7f08004d;

        public static final int text_color_a3dfee = 0x7f080039;

        public static final int text_color_b4b4b4 = 0x7f08004e;

        public static final int text_color_d9534f = 0x7f08004f;

        public static final int text_color_f74c31 = 0x7f08004c;

        public static final int text_color_ff9900 = 0x7f080050;

        public static final int theme_color = 0x7f080045;

        public static final int theme_press_color = 0x7f080047;

        public static final int title_divider_line_color = 0x7f080038;

        public static final int toast_solid_color = 0x7f08001b;

        public static final int transparent = 0x7f08005e;

        public static final int transparent_90 = 0x7f080060;

        public static final int transparent_95 = 0x7f080061;

        public static final int transparent_99 = 0x7f080062;

        /**
         * The umeng_socialize_* entries form the contiguous block 0x7f080080 to 0x7f08008f. They
         * share the 0x7f08 prefix with every other colour id here, so they cannot take a value
         * already used above.
         */
        public static final int umeng_socialize_color_group = 0x7f080081;

        public static final int umeng_socialize_comments_bg = 0x7f080080;

        public static final int umeng_socialize_divider = 0x7f080084;

        public static final int umeng_socialize_edit_bg = 0x7f08008b;

        public static final int umeng_socialize_grid_divider_line = 0x7f08008c;

        public static final int umeng_socialize_list_item_bgcolor = 0x7f080083;

        public static final int umeng_socialize_list_item_textcolor = 0x7f080082;

        public static final int umeng_socialize_shareactivity = 0x7f08008e;

        public static final int umeng_socialize_shareactivitydefault = 0x7f08008f;

        public static final int umeng_socialize_text_friends_list = 0x7f080087;

        public static final int umeng_socialize_text_share_content = 0x7f080088;

        public static final int umeng_socialize_text_time = 0x7f080085;

        public static final int umeng_socialize_text_title = 0x7f080086;

        public static final int umeng_socialize_text_ucenter = 0x7f08008a;

        public static final int umeng_socialize_ucenter_bg = 0x7f080089;

        public static final int umeng_socialize_web_bg = 0x7f08008d;
    }

    /**
     * Dimen holds 169 ids with prefix 0x7f09, filling 0x0000 to 0x00a8 without gaps. Names sort as
     * strings, so dip_10 (0x7f090018) comes right before dip_100 (0x7f090056), and dip_2
     * (0x7f09000f) comes much later. The position of a line says nothing about its value. As in
     * Color2, the number in a name is not the stored value: dip_100 holds 0x7f090056.
     */
    public static final class Dimen
    {
        public static final int activity_horizontal_margin = 0x7f09009d;

        public static final int activity_vertical_margin = 0x7f09009e;

        public static final int alphabet_size = 0x7f0900a6;

        /**
         * dip_0, dip_0_5, dip_02, dip_05, dip_010 and dip_0100 are distinct names with distinct
         * ids. A caller must use the exact spelling, since a near-match either fails to compile or
         * names another entry.
         */
        public static final int dip_0 = 0x7f09000b;

        public static final int dip_010 = 0x7f090005;

        public static final int dip_0100 = 0x7f090000;

        public static final int dip_012 = 0x7f090007;

        public static final int dip_015 = 0x7f090006;

        public static final int dip_02 = 0x7f09000a;

        public static final int dip_020 = 0x7f090004;

        public static final int dip_030 = 0x7f090003;

        public static final int dip_040 = 0x7f090002;

        public static final int dip_05 = 0x7f090009;

        public static final int dip_085 = 0x7f090001;

        public static final int dip_09 = 0x7f090008;

        public static final int dip_0_5 = 0x7f09000c;

        public static final int dip_0_8 = 0x7f09000d;

        public static final int dip_1 = 0x7f09000e;

        public static final int dip_10 = 0x7f090018;

        public static final int dip_100 = 0x7f090056;

        public static final int dip_105 = 0x7f090057;

        public static final int dip_110 = 0x7f090058;

        public static final int dip_115 = 0x7f090059;

        public static final int dip_118 = 0x7f09005a;

        public static final int dip_12 = 0x7f090019;

        public static final int dip_120 = 0x7f09005b;

        public static final int dip_122 = 0x7f09005c;

        public static final int dip_124 = 0x7f09005d;

        public static final int dip_125 = 0x7f09005e;

        public static final int dip_13 = 0x7f09001a;

        public static final int dip_130 = 0x7f09005f;

        public static final int dip_134 = 0x7f090060;

        public static final int dip_135 = 0x7f090061;

        public static final int dip_138 = 0x7f090062;

        public static final int dip_14 = 0x7f09001b;

        public static final int dip_140 = 0x7f090063;

        public static final int dip_144 = 0x7f090064;

        public static final int dip_145 = 0x7f090065;

        public static final int dip_149 = 0x7f090066;

        public static final int dip_15 = 0x7f09001c;

        public static final int dip_150 = 0x7f090067;

        public static final int dip_154 = 0x7f090068;

        public static final int dip_158 = 0x7f090069;

        public static final int dip_16 = 0x7f09001d;

        public static final int dip_160 = 0x7f09006a;

        public static final int dip_168 = 0x7f09006b;

        public static final int dip_17 = 0x7f09001e;

        public static final int dip_170 = 0x7f09006c;

        public static final int dip_178 = 0x7f09006d;

        public static final int dip_18 = 0x7f09001f;

        public static final int dip_180 = 0x7f09006e;

        public static final int dip_181 = 0x7f09006f;

        public static final int dip_190 = 0x7f090070;

        public static final int dip_194 = 0x7f090071;

        public static final int dip_2 = 0x7f09000f;

        public static final int dip_20 = 0x7f090020;

        public static final int dip_200 = 0x7f090072;

        public static final int dip_21 = 0x7f090021;

        public static final int dip_210 = 0x7f090073;

        public static final int dip_216 = 0x7f090074;

        public static final int dip_219 = 0x7f090075;

        public static final int dip_22 = 0x7f090022;

        public static final int dip_220 = 0x7f090076;

        public static final int dip_23 = 0x7f090023;

        public static final int dip_230 = 0x7f090077;

        public static final int dip_234 = 0x7f090078;

        public static final int dip_24 = 0x7f090024;

        public static final int dip_240 = 0x7f090079;

        public static final int dip_242 = 0x7f09007a;

        public static final int dip_244 = 0x7f09007b;

        public static final int dip_25 = 0x7f090025;

        public static final int dip_250 = 0x7f09007c;

        public static final int dip_26 = 0x7f090026;

        public static final int dip_260 = 0x7f09007d;

        public static final int dip_266 = 0x7f09007e;

        public static final int dip_27 = 0x7f090027;

        public static final int dip_270 = 0x7f09007f;

        public static final int dip_275 = 0x7f090080;

        public static final int dip_28 = 0x7f090028;

        public static final int dip_280 = 0x7f090081;

        public static final int dip_294 = 0x7f090082;

        public static final int dip_3 = 0x7f090010;

        public static final int dip_30 = 0x7f090029;

        public static final int dip_300 = 0x7f090083;

        public static final int dip_303 = 0x7f090084;

        public static final int dip_31 = 0x7f09002a;

        public static final int dip_310 = 0x7f090085;

        public static final int dip_32 = 0x7f09002b;

        public static final int dip_320 = 0x7f090086;

        public static final int dip_330 = 0x7f090087;

        public static final int dip_34 = 0x7f09002c;

        public static final int dip_35 = 0x7f09002d;

        public static final int dip_355 = 0x7f090088;

        public static final int dip_36 = 0x7f09002e;

        public static final int dip_370 = 0x7f090089;

        public static final int dip_4 = 0x7f090011;

        public static final int dip_40 = 0x7f09002f;

        public static final int dip_400 = 0x7f09008a;

        public static final int dip_41 = 0x7f090030;

        public static final int dip_42 = 0x7f090031;

        public static final int dip_43 = 0x7f090032;

        public static final int dip_44 = 0x7f090033;

        public static final int dip_442 = 0x7f09008b;

        public static final int dip_45 = 0x7f090034;

        public static final int dip_450 = 0x7f09008c;

        public static final int dip_46 = 0x7f090035;

        public static final int dip_47 = 0x7f090036;

        public static final int dip_48 = 0x7f090037;

        public static final int dip_485 = 0x7f09008d;

        public static final int dip_49 = 0x7f090038;

        public static final int dip_5 = 0x7f090012;

        public static final int dip_50 = 0x7f090039;

        public static final int dip_52 = 0x7f09003a;

        public static final int dip_53 = 0x7f09003b;

        public static final int dip_54 = 0x7f09003c;

        public static final int dip_55 = 0x7f09003d;

        public static final int dip_56 = 0x7f09003e;

        public static final int dip_58 = 0x7f09003f;

        public static final int dip_6 = 0x7f090013;

        public static final int dip_60 = 0x7f090040;

        public static final int dip_61 = 0x7f090041;

        public static final int dip_64 = 0x7f090042;

        public static final int dip_65 = 0x7f090043;

        public static final int dip_66 = 0x7f090044;

        public static final int dip_7 = 0x7f090014;

        public static final int dip_70 = 0x7f090045;

        public static final int dip_72 = 0x7f090046;

        public static final int dip_74 = 0x7f090047;

        public static final int dip_75 = 0x7f090048;

        public static final int dip_77 = 0x7f090049;

        public static final int dip_8 = 0x7f090015;

        public static final int dip_80 = 0x7f09004a;

        public static final int dip_81 = 0x7f09004b;

        public static final int dip_82 = 0x7f09004c;

        public static final int dip_83 = 0x7f09004d;

        public static final int dip_84 = 0x7f09004e;

        public static final int dip_85 = 0x7f09004f;

        public static final int dip_87 = 0x7f090050;

        public static final int dip_88 = 0x7f090051;

        public static final int dip_9 = 0x7f090016;

        public static final int dip_90 = 0x7f090052;

        public static final int dip_93 = 0x7f090053;

        public static final int dip_96 = 0x7f090054;

        public static final int dip_98 = 0x7f090055;

        /**
         * dip_half_9 is its own entry, 0x7f090017, and is not tied to dip_9 (0x7f090016) in any
         * way the code shows.
         */
        public static final int dip_half_9 = 0x7f090017;

        public static final int divider_height = 0x7f09009f;

        public static final int grade_avatar_frame = 0x7f0900a5;

        public static final int hw_divider_height = 0x7f0900a1;

        public static final int image_choose_item_size = 0x7f0900a3;

        public static final int image_choose_space_size = 0x7f0900a4;

        public static final int section_height = 0x7f0900a2;

        /**
         * The text_size_* ids form one ascending block from 0x7f09008e to 0x7f09009c. Here name
         * order and value order agree, 15 names for 15 values.
         */
        public static final int text_size_10sp = 0x7f09008e;

        public static final int text_size_12sp = 0x7f09008f;

        public static final int text_size_14sp = 0x7f090090;

        public static final int text_size_15sp = 0x7f090091;

        public static final int text_size_16sp = 0x7f090092;

        public static final int text_size_17sp = 0x7f090093;

        public static final int text_size_18sp = 0x7f090094;

        public static final int text_size_20sp = 0x7f090095;

        public static final int text_size_22sp = 0x7f090096;

        public static final int text_size_24sp = 0x7f090097;

        public static final int text_size_30sp = 0x7f090098;

        public static final int text_size_36sp = 0x7f090099;

        public static final int text_size_40sp = 0x7f09009a;

        public static final int text_size_48sp = 0x7f09009b;

        public static final int text_size_60sp = 0x7f09009c;

        public static final int umeng_socialize_pad_window_height = 0x7f0900a7;

        public static final int umeng_socialize_pad_window_width = 0x7f0900a8;

        /**
         * The divider and section entries use ids 0x7f09009f to 0x7f0900a2, just after
         * activity_horizontal_margin and activity_vertical_margin (0x7f09009d, 0x7f09009e). They
         * share the Dimen prefix but follow no shared naming pattern.
         */
        public static final int zero_eight_divider_height = 0x7f0900a0;
    }

    /**
     * Attr holds 53 ids with prefix 0x7f01, filling 0x0000 to 0x0034. Camel-case and underscore
     * names coexist and are not aliases: borderColor is 0x7f010021, while border_color is
     * 0x7f01000d.
     */
    public static final class Attr
    {
        public static final int barWidth = 0x7f010009;

        public static final int borderAlpha = 0x7f010022;

        public static final int borderColor = 0x7f010021;

        public static final int border_color = 0x7f01000d;

        public static final int border_inside_color = 0x7f010010;

        public static final int border_outside_color = 0x7f010011;

        public static final int border_overlay = 0x7f01000e;

        public static final int border_thickness = 0x7f01000f;

        /**
         * border_width, border_color, border_overlay, border_thickness, border_inside_color and
         * border_outside_color take the run 0x7f01000c to 0x7f010011. borderColor and borderAlpha
         * sit apart at 0x7f010021 and 0x7f010022.
         */
        public static final int border_width = 0x7f01000c;

        public static final int bottomText = 0x7f01001a;

        public static final int bringToFrontCurrentSticker = 0x7f010020;

        public static final int circleColor = 0x7f01000b;

        public static final int click_remove_id = 0x7f010033;

        public static final int collapsed_height = 0x7f010023;

        public static final int drag_enabled = 0x7f01002d;

        public static final int drag_handle_id = 0x7f010031;

        public static final int drag_scroll_start = 0x7f010024;

        public static final int drag_start_mode = 0x7f010030;

        public static final int drop_animation_duration = 0x7f01002c;

        public static final int fling_handle_id = 0x7f010032;

        public static final int float_alpha = 0x7f010029;

        public static final int float_background_color = 0x7f010026;

        public static final int largeColor = 0x7f010012;

        public static final int largeSize = 0x7f010013;

        public static final int largeText = 0x7f010014;

        public static final int lineColor = 0x7f010001;

        public static final int lineHeight = 0x7f010002;

        public static final int maxDepth = 0x7f01001d;

        public static final int maxRotateDegree = 0x7f01001c;

        public static final int max_drag_scroll_speed = 0x7f010025;

        public static final int normalColor = 0x7f010015;

        public static final int normalSize = 0x7f010016;

        public static final int normalText = 0x7f010017;

        public static final int radius = 0x7f010008;

        public static final int remove_animation_duration = 0x7f01002b;

        public static final int remove_enabled = 0x7f01002f;

        public static final int remove_mode = 0x7f010027;

        public static final int rightPadding = 0x7f010007;

        public static final int rightText = 0x7f010003;

        public static final int rightTextColor = 0x7f010004;

        public static final int rightTextLength = 0x7f010006;

        public static final int rightTextSize = 0x7f010005;

        public static final int rimColor = 0x7f01000a;

        public static final int showBorder = 0x7f01001f;

        public static final int showIcons = 0x7f01001e;

        public static final int showLine = 0x7f010000;

        public static final int slide_shuffle_speed = 0x7f01002a;

        public static final int sort_enabled = 0x7f01002e;

        public static final int topText = 0x7f010019;

        public static final int track_drag_sort = 0x7f010028;

        public static final int unreadCount = 0x7f01001b;

        /**
         * unreadCounts (0x7f010018) and unreadCount (0x7f01001b) differ by one letter but are
         * separate ids. Picking the wrong one still compiles.
         */
        public static final int unreadCounts = 0x7f010018;

        public static final int use_default_controller = 0x7f010034;
    }

    /**
     * Animator2 ids carry the prefix 0x7f05 and Anim ids carry 0x7f04, so an id from one class
     * never equals one from the other. A name in one cannot stand in for a like-named entry in the
     * other. The seven values here run 0x7f050000 to 0x7f050006 and rise in name order.
     */
    public static final class Animator2
    {
        public static final int add_like_animator = 0x7f050000;

        public static final int cancel_like_animator = 0x7f050001;

        /**
         * close_interaction_add_fragment_animator (0x7f050002) and
         * open_interaction_add_fragment_animator (0x7f050005) are two independent entries. Neither
         * value can be derived from the other.
         */
        public static final int close_interaction_add_fragment_animator = 0x7f050002;

        public static final int close_storm_detail_animator = 0x7f050003;

        public static final int interaction_segment_animator = 0x7f050004;

        public static final int open_interaction_add_fragment_animator = 0x7f050005;

        public static final int open_storm_detail_animator = 0x7f050006;
    }

    /**
     * Anim holds 33 ids, 0x7f040000 to 0x7f040020, with no gaps. As in Animator2, name order and
     * value order agree. Inserting a name in the middle while keeping that agreement would shift
     * every later value, and classes compiled against the old numbers would keep the stale ones.
     */
    public static final class Anim
    {
        public static final int achievement_dismiss = 0x7f040000;

        public static final int achievement_show = 0x7f040001;

        /**
         * bottom_in and bottom_out are adjacent ids (0x7f040002, 0x7f040003), as are top_in and
         * top_out (0x7f040011, 0x7f040012). These pairs are only neighbours in the numbering; no
         * code here links them.
         */
        public static final int bottom_in = 0x7f040002;

        public static final int bottom_out = 0x7f040003;

        public static final int card_edit_dismiss = 0x7f040004;

        public static final int card_edit_show = 0x7f040005;

        public static final int cp_tilebtn_anim = 0x7f040006;

        public static final int ia_theme_180_amin = 0x7f040007;

        public static final int ia_theme_360_amin = 0x7f040008;

        public static final int profile_completed_enter = 0x7f040009;

        public static final int profile_completed_exit = 0x7f04000a;

        public static final int rotate_180_amin = 0x7f04000b;

        public static final int rotate_360_amin = 0x7f04000c;

        public static final int slide_in_right = 0x7f04000d;

        public static final int slide_out_left = 0x7f04000e;

        public static final int storm_addimg_135_amin = 0x7f04000f;

        public static final int storm_addimg_90_amin = 0x7f040010;

        public static final int top_in = 0x7f040011;

        public static final int top_out = 0x7f040012;

        public static final int translate_in_bottom = 0x7f040013;

        public static final int translate_out_bottom = 0x7f040014;

        public static final int umeng_socialize_fade_in = 0x7f040015;

        public static final int umeng_socialize_fade_out = 0x7f040016;

        public static final int umeng_socialize_shareboard_animation_in = 0x7f040017;

        public static final int umeng_socialize_shareboard_animation_out = 0x7f040018;

        /**
         * The umeng_socialize_* animations fill 0x7f040015 to 0x7f04001a inside the same range as
         * the app's other animations. Their ids follow the same gap-free rule as every other
         * entry.
         */
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040019;

        public static final int umeng_socialize_slide_out_from_bottom = 0x7f04001a;

        public static final int voice_left_icon = 0x7f04001b;

        public static final int voice_left_up_icon = 0x7f04001c;

        public static final int voice_right_icon = 0x7f04001d;

        public static final int voice_right_up_icon = 0x7f04001e;

        public static final int zoom_in_anim = 0x7f04001f;

        public static final int zoom_out_anim = 0x7f040020;
    }

}
