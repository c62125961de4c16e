package com.galsavio.mosoteach;

/**
 * Each nested class holds the int IDs for one kind of resource. Every field is a static final int
 * initialised with a literal, so it is a compile-time constant, and javac copies the value into
 * every class that reads it. If a value here changes, the classes that use it must be recompiled
 * too, or they keep the old number.
 */
public final class ResourceIds {

    /**
     * The layout IDs form one unbroken run, one per field, in the same alphabetical order as the
     * field names. A layout added in the middle of the list shifts the number of every field after
     * it. Because the run is unbroken, no two layout fields share a value.
     */
    public static final class LayoutIds {
        /**
         * This is the lowest layout ID. In hex, 2130903040 is 0x7F030000: the top 16 bits (0x7F03)
         * are shared by every layout ID, and the low 16 bits count up from 0 for each entry.
         */
        public static final int account_number_safe_layout = 2130903040;
        public static final int actiity_cc_res_set_info = 2130903041;
        public static final int action_title_layout = 2130903042;
        public static final int actionsheet_layout = 2130903043;
        public static final int activity_aboutus = 2130903044;
        public static final int activity_allow_re_submit = 2130903045;
        public static final int activity_app_upgrade = 2130903046;
        public static final int activity_apply_add_school = 2130903047;
        public static final int activity_appraise_minimum = 2130903048;
        public static final int activity_circle_post_comment = 2130903049;
        public static final int activity_circle_search = 2130903050;
        public static final int activity_circle_share = 2130903051;
        /**
         * The spelling "mian" is part of the identifier, and any code that refers to it must use
         * the same spelling.
         */
        public static final int activity_class_mian = 2130903052;
        public static final int activity_contact = 2130903053;
        public static final int activity_cp_grade = 2130903054;
        public static final int activity_cp_hand_up_student = 2130903055;
        public static final int activity_cp_handup_teacher = 2130903056;
        public static final int activity_cp_plan_select = 2130903057;
        public static final int activity_cp_student_end = 2130903058;
        public static final int activity_cp_team_select = 2130903059;
        public static final int activity_create_cc = 2130903060;
        public static final int activity_create_cc_booklist = 2130903061;
        public static final int activity_create_cc_perfec_info = 2130903062;
        public static final int activity_create_cc_set_basicinfo = 2130903063;
        public static final int activity_create_cc_success = 2130903064;
        public static final int activity_discover_main_layout = 2130903065;
        public static final int activity_each_other_introduction = 2130903066;
        public static final int activity_get_card = 2130903067;
        public static final int activity_gift_activity = 2130903068;
        public static final int activity_gift_card = 2130903069;
        public static final int activity_gift_choose_member = 2130903070;
        public static final int activity_gift_get = 2130903071;
        public static final int activity_gift_get_ranking = 2130903072;
        public static final int activity_gift_list = 2130903073;
        public static final int activity_gift_own = 2130903074;
        public static final int activity_gift_pack = 2130903075;
        public static final int activity_gift_send = 2130903076;
        public static final int activity_gift_summary = 2130903077;
        public static final int activity_hw_before_appraise_and_end = 2130903078;
        public static final int activity_hw_begin_appraise = 2130903079;
        public static final int activity_hw_manager_team = 2130903080;
        public static final int activity_hw_member_detail = 2130903081;
        public static final int activity_hw_member_move = 2130903082;
        public static final int activity_hw_preview = 2130903083;
        public static final int activity_iastorm_stem = 2130903084;
        public static final int activity_login_loading = 2130903085;
        public static final int activity_member_choose = 2130903086;
        public static final int activity_member_detail = 2130903087;
        public static final int activity_member_detail_web = 2130903088;
        public static final int activity_member_details = 2130903089;
        public static final int activity_mine_main_layout = 2130903090;
        public static final int activity_mine_zone = 2130903091;
        public static final int activity_mipost_hwresult = 2130903092;
        public static final int activity_openallow = 2130903093;
        public static final int activity_other_attachment = 2130903094;
        public static final int activity_pack_record = 2130903095;
        public static final int activity_phone_codes_login = 2130903096;
        public static final int activity_phoneregister = 2130903097;
        public static final int activity_plan_preview = 2130903098;
        public static final int activity_plan_preview_student = 2130903099;
        public static final int activity_private_circle_detail = 2130903100;
        public static final int activity_quiz_analyse_result_info_layout = 2130903101;
        public static final int activity_quiz_appoint_student_re_quiz_layout = 2130903102;
        public static final int activity_quiz_begin = 2130903103;
        public static final int activity_quiz_detail_result = 2130903104;
        public static final int activity_quiz_rank_list_layout = 2130903105;
        public static final int activity_quiz_student_result = 2130903106;
        public static final int activity_quiz_topic = 2130903107;
        public static final int activity_register = 2130903108;
        public static final int activity_resource_sort = 2130903109;
        public static final int activity_send_bean_pack = 2130903110;
        public static final int activity_setting = 2130903111;
        public static final int activity_setting_phone_password = 2130903112;
        public static final int activity_setting_updateuserinfo = 2130903113;
        public static final int activity_show_aq_image = 2130903114;
        public static final int activity_stu_change = 2130903115;
        public static final int activity_student_cp_home = 2130903116;
        public static final int activity_sys_msg = 2130903117;
        public static final int activity_teacher_cp_home = 2130903118;
        public static final int activity_team_partition = 2130903119;
        public static final int activity_team_plan_edit = 2130903120;
        public static final int activity_team_plan_list = 2130903121;
        public static final int activity_timeline = 2130903122;
        public static final int activity_topic_analyse = 2130903123;
        public static final int activity_total_analyse = 2130903124;
        public static final int activity_user_agreement = 2130903125;
        public static final int activity_user_auth = 2130903126;
        public static final int activity_user_detail = 2130903127;
        public static final int activity_vie_answer_teacher = 2130903128;
        public static final int add_attachment_choose_layout = 2130903129;
        public static final int add_bind_phone_layout = 2130903130;
        public static final int add_cc_cover_layout = 2130903131;
        public static final int add_not_bule_bean_layout = 2130903132;
        public static final int add_point_score_layout = 2130903133;
        public static final int apply_follow_private_circle_layout = 2130903134;
        public static final int apply_school_add_phone = 2130903135;
        public static final int apply_school_exist_layout = 2130903136;
        public static final int apply_school_success = 2130903137;
        public static final int apply_school_toomore_layout = 2130903138;
        public static final int appoint_student_re_quiz_item_layout = 2130903139;
        public static final int appraise_all_member_no_section_item = 2130903140;
        public static final int appraise_all_member_section_item = 2130903141;
        public static final int appraise_extra_score = 2130903142;
        public static final int appraise_has_team_item_layout = 2130903143;
        public static final int appraise_has_team_section_item = 2130903144;
        public static final int appraise_no_team_member_item = 2130903145;
        public static final int appraise_no_team_section_item = 2130903146;
        public static final int apprasie_item_textview = 2130903147;
        public static final int attachment_main_layout = 2130903148;
        public static final int audio_player_layout = 2130903149;
        public static final int auto_txt_layout = 2130903150;
        public static final int bar_chart_item_view = 2130903151;
        public static final int bean_pack_record_header = 2130903152;
        public static final int bean_pack_record_item_layout = 2130903153;
        public static final int big_text_show_layout = 2130903154;
        public static final int binding_layout = 2130903155;
        public static final int blue_bean_center_layout = 2130903156;
        public static final int blue_bean_details_item_layout = 2130903157;
        public static final int blue_bean_recharge_layout = 2130903158;
        public static final int cache_list_footer = 2130903159;
        public static final int card_list_item_layout = 2130903160;
        public static final int cc_for_choose_item_activity = 2130903161;
        public static final int cc_inform_creater_item = 2130903162;
        public static final int cc_inform_item = 2130903163;
        public static final int cc_item_detail_fragement = 2130903164;
        public static final int cc_item_inform_fragement = 2130903165;
        public static final int cc_item_interact_add = 2130903166;
        public static final int cc_item_interact_fragement = 2130903167;
        public static final int cc_item_member_fragement = 2130903168;
        public static final int cc_item_resourcel_fragement = 2130903169;
        public static final int cc_list_search_layout = 2130903170;
        public static final int cc_profile_result_item = 2130903171;
        public static final int cc_res_check_info_layout = 2130903172;
        public static final int cc_res_search_activity_layout = 2130903173;
        public static final int cc_res_set_info_item = 2130903174;
        public static final int cc_search_result_layout = 2130903175;
        public static final int cc_sys_msg_item_layout = 2130903176;
        public static final int charm_exchange_blue_bean_layout = 2130903177;
        public static final int check_apply_follow_private_circle_layout = 2130903178;
        public static final int check_in_detail_item = 2130903179;
        public static final int check_in_detail_layout = 2130903180;
        public static final int check_in_lauout = 2130903181;
        public static final int check_in_set_absence_type_layout = 2130903182;
        public static final int check_in_set_gesture_layout = 2130903183;
        public static final int check_in_start_activity_layout = 2130903184;
        public static final int check_in_stastics_head_view_layout = 2130903185;
        public static final int check_in_statistics_item_layout = 2130903186;
        public static final int check_in_statistics_layout = 2130903187;
        public static final int check_in_student_gesture_layout = 2130903188;
        public static final int check_in_student_history_item = 2130903189;
        public static final int check_in_student_layout = 2130903190;
        public static final int check_in_student_one_key_layout = 2130903191;
        public static final int check_in_teacher_item_layout = 2130903192;
        public static final int check_result_fragment_view = 2130903193;
        public static final int choose_department_fragement = 2130903194;
        public static final int choose_department_item = 2130903195;
        public static final int choose_exp_value_item_layout = 2130903196;
        public static final int choose_pro_school_department = 2130903197;
        public static final int choose_province_fragement = 2130903198;
        public static final int choose_province_item = 2130903199;
        public static final int choose_province_layout = 2130903200;
        public static final int choose_school_fragement = 2130903201;
        public static final int choose_school_item = 2130903202;
        public static final int cicle_post_more_popupwindow = 2130903203;
        public static final int circle_dynamic_txt_item_layout = 2130903204;
        public static final int circle_guide_layout = 2130903205;
        public static final int circle_keyword_layout = 2130903206;
        public static final int circle_list_item_layout = 2130903207;
        public static final int circle_manage_layout = 2130903208;
        public static final int circle_recommend_layout = 2130903209;
        public static final int circle_share_notes_layout = 2130903210;
        public static final int circle_share_to_layout = 2130903211;
        public static final int circle_title_item_layout = 2130903212;
        public static final int circle_unread_layout = 2130903213;
        public static final int circle_unread_msg_item_layout = 2130903214;
        public static final int class_course_for_choose_list_layout = 2130903215;
        public static final int classcourser_popupwindow = 2130903216;
        public static final int classes_performance_home_layout = 2130903217;
        public static final int clazz_course_info_layout = 2130903218;
        public static final int clazz_course_layout = 2130903219;
        public static final int clazz_course_res_creater_item_layout = 2130903220;
        public static final int clazz_main_header_layout = 2130903221;
        public static final int clazz_notice_details_layout = 2130903222;
        public static final int clazz_notice_item_layout = 2130903223;
        public static final int clazz_notice_list_layout = 2130903224;
        public static final int clear_unread_msg_layout = 2130903225;
        public static final int contact_identify_item_layout = 2130903226;
        public static final int contact_item_layout = 2130903227;
        public static final int contact_item_section_layout = 2130903228;
        public static final int contact_searching_layout = 2130903229;
        public static final int contact_space_item_layout = 2130903230;
        public static final int context_menu_for_image = 2130903231;
        public static final int context_menu_for_text = 2130903232;
        public static final int context_menu_for_voice = 2130903233;
        public static final int cp_add_stu_layout = 2130903234;
        public static final int cp_grade_layout = 2130903235;
        public static final int cp_grade_list_fragment = 2130903236;
        public static final int cp_grade_window_fragment = 2130903237;
        public static final int cp_guide_layout = 2130903238;
        public static final int cp_hand_up_member_item_layout = 2130903239;
        public static final int cp_history_choose_point_layout = 2130903240;
        public static final int cp_history_details_layout = 2130903241;
        public static final int cp_history_item_footer_layout = 2130903242;
        public static final int cp_history_item_student_layout = 2130903243;
        public static final int cp_history_item_teacher_layout = 2130903244;
        public static final int cp_history_layout = 2130903245;
        public static final int cp_history_member_item_layout = 2130903246;
        public static final int cp_layout = 2130903247;
        public static final int cp_manual_layout = 2130903248;
        public static final int cp_member_item_layout = 2130903249;
        public static final int cp_plan_select_item_layout = 2130903250;
        public static final int cp_random_layout = 2130903251;
        public static final int cp_random_member_item_layout = 2130903252;
        public static final int cp_student_hand_up_vie_answer_item = 2130903253;
        public static final int cp_team_select_item_layotu = 2130903254;
        public static final int create_cc_book_list_item = 2130903255;
        public static final int create_cc_set_course_name_layout = 2130903256;
        public static final int create_private_circle_choose = 2130903257;
        public static final int create_private_circle_layout = 2130903258;
        public static final int create_private_circle_success_layout = 2130903259;
        public static final int delete_interact_dialog_layout = 2130903260;
        public static final int discover_circle_layout = 2130903261;
        public static final int discover_circle_title_layout = 2130903262;
        public static final int dynamic_award_layout = 2130903263;
        public static final int dynamic_comment_item_child_layout = 2130903264;
        public static final int dynamic_comment_item_parent_layout = 2130903265;
        public static final int dynamic_details_layout = 2130903266;
        public static final int dynamic_operae_layout = 2130903267;
        public static final int dynamic_operate_bottom_layout = 2130903268;
        public static final int dynamic_reference_layout = 2130903269;
        public static final int dynamic_report_details_layout = 2130903270;
        public static final int edit_card_text_layout = 2130903271;
        public static final int edit_layout = 2130903272;
        public static final int edit_record_item_layout = 2130903273;
        public static final int evaluate_check_stu_item = 2130903274;
        public static final int fixed_team_item_add_layout = 2130903275;
        public static final int fixed_team_member_item_layout = 2130903276;
        public static final int flash_screen_start_experience_layout = 2130903277;
        public static final int follow_circle_header_layout = 2130903278;
        public static final int follower_item = 2130903279;
        public static final int footer_loadmore_layout = 2130903280;
        public static final int for_lead_course_name_layout = 2130903281;
        /**
         * forget_password_layout and forget_pwd_layout are separate entries with different IDs,
         * 2130903282 and 2130903283. One cannot be used in place of the other.
         */
        public static final int forget_password_layout = 2130903282;
        public static final int forget_pwd_layout = 2130903283;
        public static final int forget_pwd_send_layout = 2130903284;
        public static final int forget_send_email_layout = 2130903285;
        public static final int forgetpwd_sendsms_layout = 2130903286;
        public static final int gallery_item_layout = 2130903287;
        public static final int gallery_layout = 2130903288;
        public static final int gift_choose_member_item_layout = 2130903289;
        public static final int gift_choose_member_item_title_layout = 2130903290;
        public static final int gift_get_item_layout = 2130903291;
        public static final int gift_header_layout = 2130903292;
        public static final int gift_list_item_layout = 2130903293;
        public static final int gift_ranking_item_layout = 2130903294;
        public static final int gift_summary_item_layout = 2130903295;
        public static final int gift_type_item_layout = 2130903296;
        public static final int gray_line_divider = 2130903297;
        public static final int gray_vertical_line_divider = 2130903298;
        public static final int guide_cc_list_layout = 2130903299;
        public static final int guide_detail_layout = 2130903300;
        public static final int guide_member_list_layout = 2130903301;
        public static final int guide_notice_list_layout = 2130903302;
        public static final int guide_screen_item = 2130903303;
        public static final int guide_screen_layout = 2130903304;
        public static final int help_menu_popupwindow = 2130903305;
        public static final int homework_detail_activity = 2130903306;
        public static final int hw_appraise_title_layout = 2130903307;
        public static final int hw_begin_group_member_layout = 2130903308;
        public static final int hw_edit_record_activity = 2130903309;
        public static final int hw_evaluate_activity = 2130903310;
        public static final int hw_join_appraise_all_student_layout = 2130903311;
        public static final int hw_manager_team_header = 2130903312;
        public static final int hw_move_member_item = 2130903313;
        public static final int hw_res_show_item_layout = 2130903314;
        /**
         * This is the last layout ID. 2130903315 - 2130903040 = 275, so the class holds 276
         * consecutive layout IDs, 0x7F030000 through 0x7F030113.
         */
        public static final int hw_result_appraise_layout = 2130903315;
    }

    /**
     * Raw IDs share the top 16 bits 0x7F06 (2131099648 = 0x7F060000). Those bits differ from every
     * other nested class, so a raw ID never equals a layout, menu or string ID here.
     */
    public static final class RawIds {
        /**
         * This entry has low half 0, and shake follows it at 1. The two stay in name order, like
         * the layout run.
         */
        public static final int galsavio_self_sign = 2131099648;
        public static final int shake = 2131099649;
    }

    /**
     * The only menu ID is 2131558400 = 0x7F0D0000. Its top 16 bits, 0x7F0D, are again unique to
     * this class.
     */
    public static final class MenuIds {
        public static final int msg_menu = 2131558400;
    }

    /**
     * String IDs all share the top 16 bits 0x7F0B, but unlike the layout IDs they are not in name
     * order and are not contiguous here. The fields are listed alphabetically from "u" to "z",
     * while the values jump around within 0x7F0B0020..0x7F0B0835. A string's ID says nothing about
     * where its name falls, and you cannot find the next ID by adding 1 to a neighbouring field.
     */
    public static final class StringIds {
        /**
         * At 2131429429 (0x7F0B0835), this is the highest string ID in the class, even though it
         * is the first field alphabetically.
         */
        public static final int umeng_socialize_ucenter_login_title_platform = 2131429429;
        /**
         * Fields with related names can be far apart numerically. For example,
         * unbinding_email_pwd_tex is 2131428404 while unit_kb, the next field, is 2131429178.
         */
        public static final int unbinding_email_pwd_tex = 2131428404;
        public static final int unit_kb = 2131429178;
        public static final int unrelease_text = 2131427932;
        public static final int up_to_date_version = 2131427779;
        public static final int up_upload_move = 2131428344;
        public static final int update = 2131427781;
        public static final int update_log_text = 2131429044;
        public static final int update_score_text = 2131428441;
        /**
         * update_score_title (2131428440) and update_score_text (2131428441) happen to be
         * adjacent. Most pairs are not, so do not rely on this pattern elsewhere.
         */
        public static final int update_score_title = 2131428440;
        public static final int upgrade_info = 2131427778;
        public static final int upgrade_version_info = 2131427780;
        public static final int upgrading_text = 2131429177;
        public static final int upload_attachment_hint_text = 2131428253;
        public static final int upload_attachment_number_text = 2131428250;
        public static final int upload_fail_attachemtn_hint__text = 2131428254;
        public static final int upload_failed = 2131427679;
        public static final int upload_failed_teacher = 2131427680;
        public static final int upload_homework_success_hint = 2131428255;
        public static final int upload_pic = 2131428555;
        public static final int upload_succeed = 2131427774;
        public static final int uploading = 2131427678;
        public static final int uploadsuccess = 2131428109;
        public static final int use_bean_count_text = 2131429336;
        /**
         * use_help (2131428852) sits more than a thousand entries away from use_help_title
         * (2131427764) and the other use_help_* strings. Similar prefixes do not mean nearby IDs.
         */
        public static final int use_help = 2131428852;
        public static final int use_help_email_address = 2131427786;
        public static final int use_help_email_title = 2131427785;
        public static final int use_help_no_email = 2131427787;
        public static final int use_help_one = 2131427767;
        public static final int use_help_title = 2131427764;
        public static final int use_help_two = 2131427768;
        public static final int use_help_url_text = 2131427784;
        public static final int use_team_plan_text = 2131429092;
        public static final int used_school = 2131428052;
        public static final int used_tag = 2131427699;
        public static final int user_agreement = 2131428536;
        public static final int user_appraise_number = 2131428340;
        public static final int user_appraise_score_detail_text_id = 2131428339;
        public static final int user_auth_bluebean = 2131428552;
        public static final int user_auth_checking = 2131428559;
        public static final int user_auth_checking_prompt = 2131428560;
        public static final int user_auth_fail = 2131428594;
        public static final int user_auth_fail_hint = 2131428595;
        public static final int user_auth_image_empty = 2131428610;
        public static final int user_auth_ing = 2131428593;
        public static final int user_auth_pic_prompt = 2131428554;
        public static final int user_auth_pic_secrecy = 2131428553;
        public static final int user_auth_submit_prompt = 2131428558;
        public static final int user_auth_success = 2131428592;
        public static final int user_birthday_date_empty = 2131427382;
        public static final int user_card_id = 2131428561;
        public static final int user_commited_vote = 2131428874;
        public static final int user_gender_empty = 2131427378;
        public static final int user_info_txt = 2131428926;
        public static final int user_mobile_ohter_team = 2131428481;
        public static final int user_not_choose_option = 2131428881;
        public static final int user_not_followed_circle_text = 2131429289;
        public static final int user_not_in_cc = 2131428467;
        public static final int user_not_in_clazz_private_chat = 2131429212;
        public static final int user_notregist = 2131427419;
        public static final int user_num_empty = 2131427381;
        public static final int user_school_deleted = 2131428903;
        public static final int user_school_department = 2131428549;
        public static final int user_school_department_txt = 2131428849;
        public static final int user_school_empty = 2131427379;
        public static final int user_send_summary = 2131429347;
        public static final int user_student = 2131428548;
        public static final int user_teacher = 2131428547;
        public static final int user_type = 2131428551;
        public static final int user_type_empty = 2131427380;
        public static final int user_zone_empty = 2131428608;
        /**
         * user_zone_empty and user_zone_empty1 are two distinct entries, 2131428608 and
         * 2131428609. The trailing 1 is part of the name.
         */
        public static final int user_zone_empty1 = 2131428609;
        public static final int username_no_empty = 2131427373;
        public static final int ver = 2131427973;
        public static final int verification_info_hint_txt = 2131428819;
        public static final int verification_info_null_txt = 2131428833;
        public static final int verification_info_txt = 2131428818;
        public static final int verified_reward_txt = 2131428686;
        public static final int verified_txt = 2131428685;
        public static final int version_error = 2131428474;
        public static final int video = 2131427834;
        public static final int video_cut_btn = 2131427643;
        public static final int video_cut_continue_btn = 2131427644;
        public static final int video_cut_msg_text = 2131427642;
        public static final int video_cut_title_text = 2131427641;
        public static final int video_download_fail_text = 2131427639;
        public static final int video_trans_coding_text = 2131429287;
        public static final int vie_answer_connecting_text = 2131429254;
        public static final int vie_answer_end_prompt_text = 2131429257;
        public static final int vie_answer_fail_prompt_text = 2131429259;
        public static final int vie_answer_hint = 2131429144;
        public static final int vie_answer_limit_hint = 2131429158;
        public static final int vie_answer_limit_text = 2131429141;
        public static final int vie_answer_number = 2131429143;
        public static final int vie_answer_success_text = 2131429250;
        public static final int vie_answer_text = 2131429242;
        public static final int vie_pack_late = 2131429329;
        public static final int vie_pack_success_hint = 2131429322;
        public static final int view_answer_time = 2131428867;
        public static final int view_answer_time_hint = 2131428868;
        public static final int view_get_details = 2131429350;
        public static final int voice = 2131427832;
        public static final int voice_call = 2131427836;
        public static final int voice_not_found_text = 2131427963;
        public static final int vote_not_answer = 2131427731;
        public static final int vote_option_imperfect = 2131427730;
        public static final int vote_result_text = 2131427672;
        public static final int vote_topic_imperfect = 2131427729;
        public static final int votting_text = 2131427686;
        public static final int wait_later = 2131427950;
        public static final int wait_to_vie_answer = 2131429147;
        public static final int warm_prompt_content_txt = 2131428716;
        public static final int warm_prompt_txt = 2131428715;
        public static final int what_is_blue_bean = 2131428759;
        public static final int what_is_private_circle_txt = 2131428758;
        public static final int who_create_circle_txt = 2131428814;
        public static final int who_publish_notice_and_when_text = 2131429272;
        public static final int whole_text = 2131427674;
        public static final int work_experience_text = 2131428122;
        public static final int work_group_text = 2131428121;
        public static final int work_is_delete = 2131428119;
        public static final int work_title_no_emoji = 2131428120;
        public static final int work_title_text = 2131428118;
        public static final int write_user_info_txt = 2131428927;
        /**
         * The xlistview header and footer hint strings occupy a block from 2131428111 to
         * 2131428116. Within that block the order of the IDs differs from the alphabetical order
         * of the field names.
         */
        public static final int xlistview_footer_hint_normal = 2131428115;
        public static final int xlistview_footer_hint_ready = 2131428116;
        public static final int xlistview_header_hint_loading = 2131428113;
        public static final int xlistview_header_hint_normal = 2131428111;
        public static final int xlistview_header_hint_ready = 2131428112;
        public static final int xlistview_header_last_time = 2131428114;
        /**
         * At 2131427360 (0x7F0B0020, entry 32 within the string type), this is the lowest string
         * ID in the class.
         */
        public static final int yes_text = 2131427360;
        public static final int yesterday = 2131427442;
        public static final int yesterday_text = 2131427443;
        public static final int you_do_not_join_quiz_txt = 2131428995;
        public static final int you_have_finish_all_times_txt = 2131428991;
        public static final int you_have_left_cc = 2131429230;
        public static final int you_have_n_times_txt = 2131428992;
        public static final int you_have_no_team_plan_hint = 2131429093;
        public static final int you_have_no_team_plan_hint_second = 2131429094;
        public static final int you_have_no_team_plan_hint_text = 2131429095;
        public static final int you_revoke_msg_txt = 2131428942;
        public static final int zero_choice_item_hint_text = 2131429029;
        /**
         * This is the last string field by name, but its ID (2131428572) is neither the highest
         * nor the lowest. Adding a field at the end of this list does not mean its value should be
         * larger than this one.
         */
        public static final int zero_post_count = 2131428572;
    }
}
