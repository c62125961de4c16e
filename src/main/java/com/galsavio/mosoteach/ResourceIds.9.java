package com.galsavio.mosoteach;

/**
 * View id constants.
 */
public final class ResourceIds {

    /**
     * Holds one int per view id. Every field is static final and set from an int literal, so it is
     * a compile-time constant. The compiler copies the number into every class that reads it, so
     * changing a value here reaches a caller only after that caller is recompiled. The same fact
     * lets these names serve as switch case labels.
     */
    public static final class Id {
        /**
         * Entries are sorted by name in plain character order, not by value. Uppercase letters
         * sort before the underscore, so every cpHistory_ name comes ahead of every cp_ name.
         * Values within a group are not consecutive. For example, cpHistory_subject_id is
         * 2131363043 while cpHistory_listView_id is 2131363056, with other groups' numbers
         * possibly in between. Do not infer one id from another by adding an offset.
         */
        public static final int cpHistory_content = 2131363050;
        public static final int cpHistory_emptyHint_id = 2131363054;
        public static final int cpHistory_expValue_id = 2131363045;
        public static final int cpHistory_fullName_id = 2131363052;
        public static final int cpHistory_listView_id = 2131363056;
        public static final int cpHistory_release_view = 2131363048;
        public static final int cpHistory_right_arrow = 2131363049;
        public static final int cpHistory_studentNO_id = 2131363053;
        public static final int cpHistory_subject_id = 2131363043;
        public static final int cpHistory_time_id = 2131363044;
        public static final int cpHistory_title_id = 2131363047;
        public static final int cpHistory_title_layout = 2131363046;
        public static final int cpManual_count_id = 2131363071;
        public static final int cpManual_fullName_id = 2131363070;
        public static final int cpManual_listView_id = 2131363072;
        public static final int cpManual_not_found = 2131363073;
        public static final int cpManual_radioGroup_id = 2131363068;
        public static final int cpManual_studentNO_id = 2131363069;
        /**
         * The cpMember_ names and the cp_member_ names further down are separate constants with
         * different numbers. cpMember_avatar_id is 2131363076, but cp_member_avatar_id is
         * 2131363060. Picking the wrong spelling still compiles but refers to a different view.
         */
        public static final int cpMember_avatar_id = 2131363076;
        public static final int cpMember_check_id = 2131363932;
        public static final int cpMember_del_id = 2131363077;
        public static final int cpMember_frameLayout_id = 2131363074;
        public static final int cpMember_fullName_id = 2131363078;
        public static final int cpMember_img_id = 2131363929;
        public static final int cpMember_info_id = 2131363931;
        public static final int cpMember_score_id = 2131363075;
        public static final int cpMember_studentNO_id = 2131363930;
        public static final int cpRandom_iconView_id = 2131363086;
        public static final int cpRandom_memberName_id = 2131363088;
        public static final int cpRandom_shakeHint_id = 2131363085;
        public static final int cp_gradeListFragment_id = 2131361926;
        public static final int cp_grade_completeBtn_id = 2131363024;
        public static final int cp_grade_count_id = 2131363020;
        public static final int cp_grade_emptyHint_id = 2131363022;
        public static final int cp_grade_gridView_id = 2131363023;
        public static final int cp_grade_hint_id = 2131363021;
        public static final int cp_grade_subject_id = 2131363019;
        public static final int cp_hand_up_gridView_id = 2131361937;
        public static final int cp_hand_up_teacher_emptyHint_id = 2131361936;
        public static final int cp_hand_up_teacher_hint_view = 2131361935;
        /**
         * The cp_history_ names and the cpHistory_ names above are likewise distinct constants. A
         * camel-case name and an underscore name for the same word never share a value here.
         */
        public static final int cp_history_add_stu = 2131363003;
        public static final int cp_history_footer = 2131363042;
        public static final int cp_history_refresh_btn = 2131363055;
        public static final int cp_history_root = 2131363036;
        public static final int cp_homeFragment_id = 2131363065;
        public static final int cp_home_completeBtn_id = 2131362928;
        public static final int cp_home_count_id = 2131362923;
        public static final int cp_home_emptyHint_id = 2131362925;
        public static final int cp_home_gridView_id = 2131362926;
        public static final int cp_home_hint_id = 2131362924;
        public static final int cp_home_manualBtn_id = 2131362929;
        public static final int cp_home_randomBtn_id = 2131362927;
        public static final int cp_home_subject_id = 2131362922;
        /**
         * The twin of cpMember_avatar_id. Both exist side by side and must not be treated as
         * interchangeable, since their values differ by 16.
         */
        public static final int cp_member_avatar_id = 2131363060;
        public static final int cp_member_expValue_id = 2131363062;
        public static final int cp_member_fullName_id = 2131363061;
        public static final int cp_member_is_del = 2131363057;
        public static final int cp_member_studentNO_id = 2131363063;
        public static final int cp_member_time_id = 2131363064;
        public static final int cp_random_avatar_view_id = 2131363087;
        public static final int cp_random_list_id = 2131363084;
        public static final int cp_random_title_layout_id = 2131363083;
        public static final int cp_vie_answer_gridView_id = 2131362436;
        public static final int cp_vie_answer_teacher_emptyHint_id = 2131362435;
        public static final int cp_vie_answer_teacher_hint_view = 2131362434;
        public static final int create_book_list_img_checked = 2131363103;
        public static final int create_cc = 2131361972;
        public static final int create_cc_book_list_lv = 2131361973;
        public static final int create_cc_book_name_rl = 2131361958;
        public static final int create_cc_book_name_tv = 2131361959;
        public static final int create_cc_booklist_cover = 2131363099;
        public static final int create_cc_boollist_author = 2131363101;
        public static final int create_cc_boollist_bookname = 2131363100;
        public static final int create_cc_boollist_publish = 2131363102;
        public static final int create_cc_class_name_rl = 2131361950;
        public static final int create_cc_class_name_tv = 2131361951;
        public static final int create_cc_course_name_rl = 2131361952;
        public static final int create_cc_course_name_tv = 2131361953;
        public static final int create_cc_detail = 2131361962;
        public static final int create_cc_exam_arrange_rl = 2131361967;
        public static final int create_cc_exam_arrange_tv = 2131361968;
        public static final int create_cc_name = 2131361948;
        public static final int create_cc_province = 2131362807;
        public static final int create_cc_requirement_rl = 2131361963;
        public static final int create_cc_requirement_tv = 2131361964;
        public static final int create_cc_schedule_rl = 2131361965;
        public static final int create_cc_schedule_tv = 2131361966;
        public static final int create_cc_school_department_rl = 2131361947;
        public static final int create_cc_school_department_value = 2131361949;
        public static final int create_cc_search_edit_img = 2131362814;
        public static final int create_cc_search_edit_text = 2131362815;
        public static final int create_cc_select_cover_img = 2131361971;
        public static final int create_cc_select_cover_rl = 2131361969;
        public static final int create_cc_select_cover_tv = 2131361970;
        public static final int create_cc_set_basicinfo_et = 2131361988;
        public static final int create_cc_set_course_name_et = 2131363104;
        public static final int create_cc_set_course_name_lv = 2131363105;
        public static final int create_cc_username_rl = 2131361956;
        public static final int create_cc_username_tv = 2131361957;
        public static final int create_cc_view = 2131361991;
        public static final int create_continue = 2131362475;
        public static final int create_plan_btn = 2131364315;
        public static final int create_private_circle_btn_id = 2131363121;
        public static final int create_private_circle_id = 2131362881;
        public static final int create_title_id = 2131363109;
        public static final int cricle_unread_content_img_id = 2131362917;
        public static final int current_time = 2131364473;
        public static final int date = 2131363816;
        public static final int date_day = 2131363808;
        public static final int date_layout = 2131363805;
        public static final int date_month = 2131363807;
        public static final int date_picker_id = 2131361805;
        public static final int date_top_layout = 2131363806;
        public static final int date_view = 2131362709;
        public static final int date_year = 2131363809;
        public static final int dddd = 2131363550;
        public static final int default_user_avatar = 2131362503;
        public static final int del_interact_cancel = 2131363127;
        public static final int del_interact_content = 2131363124;
        public static final int del_interact_ex = 2131363126;
        public static final int del_interact_only = 2131363125;
        public static final int delete_activity = 2131363041;
        public static final int delete_btn = 2131363237;
        public static final int delete_icon = 2131364312;
        public static final int delete_img = 2131363243;
        public static final int delete_position_id = 2131361795;
        public static final int description_layout = 2131364329;
        public static final int description_tv = 2131363359;
        public static final int detail_bottom_layout_id = 2131362600;
        public static final int detail_delete_cc_layout_id = 2131362620;
        public static final int detail_end_clazz_layout_id = 2131362616;
        public static final int detail_exam_arrange = 2131362611;
        public static final int detail_guide_prompt = 2131363311;
        public static final int detail_join_checkBox = 2131362605;
        public static final int detail_join_id = 2131362604;
        public static final int detail_join_id_rl = 2131362603;
        public static final int detail_line_invitecode = 2131362606;
        public static final int detail_ll_close_cc = 2131362617;
        public static final int detail_ll_copy_cc = 2131362614;
        public static final int detail_ll_delete_cc = 2131362621;
        public static final int detail_ll_edit_cc = 2131362615;
        public static final int detail_ll_invitecode = 2131362601;
        public static final int detail_ll_operation_record = 2131362613;
        public static final int detail_ll_quit_cc = 2131362619;
        public static final int detail_quit_cc_layout = 2131362618;
        public static final int detail_scoll_view = 2131363332;
        public static final int detail_study_process = 2131362609;
        public static final int detail_study_requir = 2131362607;
        public static final int detail_tv_lead_out_data_prompt = 2131362599;
        public static final int discover_btn_id = 2131363856;
        public static final int discover_circle_line_id = 2131364230;
        public static final int discover_have_new_data_id = 2131362001;
        public static final int discover_new_prompt_tv = 2131362000;
        public static final int discover_post_unread_id = 2131364232;
        public static final int discover_post_unread_layout_id = 2131364231;
        public static final int discover_tv_id = 2131363857;
        public static final int do_hw_add_attachment_number_id = 2131363453;
        public static final int do_hw_atta_scroll = 2131363454;
        public static final int do_hw_attachment_add_id = 2131363455;
        public static final int do_hw_content_et = 2131363451;
        public static final int downline_description_tv = 2131364339;
        public static final int download_cancel_iv = 2131362233;
        public static final int download_content_tv = 2131362231;
        public static final int download_position_id = 2131361796;
        public static final int download_pro_bar = 2131362232;
        public static final int dpPicker = 2131364464;
        public static final int drag_progress_flag = 2131364096;
        /**
         * These three names contain a double underscore after "award". Code must use them exactly
         * as spelled. The single-underscore pattern used by the dynamic_details_quote_ and
         * dynamic_quote_ ids does not exist for the award group.
         */
        public static final int dynamic_award__quote_cost_id = 2131363151;
        public static final int dynamic_award__quote_img_id = 2131363149;
        public static final int dynamic_award__quote_title_id = 2131363150;
        public static final int dynamic_award_btn_id = 2131363160;
        public static final int dynamic_award_quote_layout = 2131363147;
        public static final int dynamic_award_root_id = 2131363145;
        public static final int dynamic_award_title_id = 2131363146;
        public static final int dynamic_collect_id = 2131363198;
        public static final int dynamic_come_and_date_id = 2131362841;
        public static final int dynamic_come_from_id = 2131362843;
        public static final int dynamic_comment_avatar_image_id = 2131363163;
        public static final int dynamic_comment_content_id = 2131363166;
        public static final int dynamic_comment_count_id = 2131363188;
        public static final int dynamic_comment_data_text_id = 2131363167;
        public static final int dynamic_comment_id = 2131363200;
        public static final int dynamic_comment_list_id = 2131363189;
        public static final int dynamic_comment_name_text_id = 2131363164;
        public static final int dynamic_comment_reply_text_id = 2131363165;
        public static final int dynamic_comment_title_layout_id = 2131363162;
        public static final int dynamic_comment_title_line_id = 2131363161;
        public static final int dynamic_content_id = 2131362834;
        public static final int dynamic_content_layout_id = 2131362833;
        public static final int dynamic_create_time_id = 2131362831;
        public static final int dynamic_details_come_from_id = 2131363186;
        public static final int dynamic_details_content_id = 2131363179;
        public static final int dynamic_details_content_layout_id = 2131363148;
        public static final int dynamic_details_create_time_id = 2131363178;
        public static final int dynamic_details_img_list_id = 2131363181;
        public static final int dynamic_details_operate_layout = 2131363190;
        public static final int dynamic_details_quote_cost_id = 2131363185;
        public static final int dynamic_details_quote_img_id = 2131363183;
        public static final int dynamic_details_quote_layout = 2131363182;
        public static final int dynamic_details_quote_title_id = 2131363184;
        public static final int dynamic_details_title_id = 2131363171;
        public static final int dynamic_details_user_avatar_id = 2131363176;
        public static final int dynamic_details_user_info = 2131363175;
        public static final int dynamic_details_user_name_id = 2131363177;
        public static final int dynamic_img_list_id = 2131362836;
        public static final int dynamic_like_id = 2131363199;
        public static final int dynamic_line = 2131363196;
        public static final int dynamic_operate_id = 2131362832;
        /**
         * This name and dynamic_operate_layout_id below differ only by the "_id" suffix, yet hold
         * different values (2131362846 against 2131363173). The suffix does not mark an alias.
         */
        public static final int dynamic_operate_layout = 2131362846;
        public static final int dynamic_operate_layout_id = 2131363173;
        public static final int dynamic_quote_cost_id = 2131362840;
        public static final int dynamic_quote_id = 2131363202;
        public static final int dynamic_quote_img_id = 2131362838;
        public static final int dynamic_quote_layout = 2131362837;
        public static final int dynamic_quote_title_id = 2131362839;
        public static final int dynamic_ref_quote_cost_id = 2131364079;
        /**
         * The dynamic_ref_quote_ ids and the dynamic_reference_quote_ ids are separate sets. For
         * instance, dynamic_ref_quote_img_id is 2131364077 while dynamic_reference_quote_img_id is
         * 2131363205.
         */
        public static final int dynamic_ref_quote_img_id = 2131364077;
        public static final int dynamic_ref_quote_title_id = 2131364078;
        public static final int dynamic_reference_content_layout_id = 2131363204;
        /**
         * The dynamic_quote_, dynamic_details_quote_, dynamic_award__quote_, dynamic_ref_quote_
         * and dynamic_reference_quote_ groups each carry their own cost, img and title ids. A view
         * from one group is found only with that group's constants.
         */
        public static final int dynamic_reference_quote_cost_id = 2131363207;
        public static final int dynamic_reference_quote_img_id = 2131363205;
        public static final int dynamic_reference_quote_layout = 2131363203;
        public static final int dynamic_reference_quote_title_id = 2131363206;
        public static final int dynamic_reference_viewpager_id = 2131363213;
        public static final int dynamic_refresh_btn = 2131363130;
        public static final int dynamic_report_cancel_id = 2131363219;
        public static final int dynamic_report_inappropriate_remarks_id = 2131363215;
        public static final int dynamic_report_infringing_content_id = 2131363214;
        public static final int dynamic_report_or_delete_cancel_id = 2131363197;
        public static final int dynamic_report_or_delete_id = 2131363195;
        public static final int dynamic_report_other_id = 2131363218;
        public static final int dynamic_report_politically_sensitive_id = 2131363216;
        public static final int dynamic_report_spam_id = 2131363217;
        public static final int dynamic_tip_id = 2131363201;
        public static final int dynamic_top_line = 2131362826;
        public static final int dynamic_user_avatar_id = 2131362829;
        public static final int dynamic_user_info = 2131362828;
        public static final int dynamic_user_name_id = 2131362830;
        public static final int each_other_background_textView = 2131364297;
        public static final int each_other_evaluate = 2131363355;
        public static final int each_other_evaluate_iv = 2131363356;
        public static final int each_other_evaluate_mode_tv = 2131363358;
        public static final int each_other_evaluate_tv = 2131363357;
        public static final int edit_btn = 2131364310;
        public static final int edit_icon = 2131364311;
        public static final int edit_id = 2131363228;
        public static final int edit_password = 2131361853;
        public static final int edit_record_layout = 2131363447;
        public static final int edit_record_name_id = 2131363229;
        public static final int edit_record_swipeRefresh_id = 2131363345;
        public static final int edit_record_text_id = 2131363449;
        public static final int edit_record_time_id = 2131363230;
        public static final int edit_root_layout = 2131363220;
        public static final int edit_text_count_id = 2131363227;
        public static final int edit_text_layout_id = 2131362020;
        public static final int edittext_layout = 2131363544;
        public static final int em_message_voice_anim_id = 2131361822;
        public static final int em_message_voice_answered_id = 2131361816;
        public static final int em_message_voice_answered_img_id = 2131361817;
        public static final int em_message_voice_down = 2131361821;
        public static final int em_message_voice_read_status_id = 2131361818;
        public static final int em_message_voice_type = 2131361819;
        public static final int em_message_voice_up = 2131361820;
        public static final int email_cancel = 2131362323;
        public static final int email_clean_btn = 2131362549;
        public static final int empty_cc_view = 2131361912;
        public static final int empty_layout = 2131362065;
        public static final int empty_view = 2131361941;
        public static final int end_time = 2131364475;
        public static final int entity_content = 2131363812;
        public static final int error_cloud_label = 2131363502;
        public static final int error_description_view = 2131364058;
        public static final int error_start_analyze = 2131363505;
        public static final int error_surplus_times = 2131363504;
        public static final int error_title = 2131363503;
        public static final int error_view = 2131362093;
        public static final int error_view_img_id = 2131364195;
        public static final int et_searchText = 2131362669;
        public static final int et_sendmessage = 2131363545;
        public static final int event_view = 2131362708;
        public static final int example = 2131362415;
        public static final int exchange_blue_bean_num_id = 2131362716;
        public static final int exchange_percentage_id = 2131362713;
        public static final int exchange_root_id = 2131362710;
        public static final int exchange_title_id = 2131362711;
        public static final int exp_detial_view = 2131362145;
        public static final int exp_total_rule_btn = 2131362147;
        public static final int exp_total_view = 2131362144;
        public static final int expand_iv_id = 2131364158;
        public static final int experience_hiht = 2131364093;
        public static final int experience_value_id = 2131362158;
        public static final int experience_value_ll_id = 2131362157;
        public static final int expired_status_tv_id = 2131362536;
        public static final int extra_bluebean_count = 2131363803;
        /**
         * Field names here are referenced by spelling, so a name must be kept exactly as written.
         * Renaming one means updating every reader in the same change, because the old name stops
         * compiling.
         */
        public static final int extra_socre = 2131361890;
        public static final int extra_socre_ll = 2131361889;
        public static final int find_result_list_by_tag_id = 2131361814;
        public static final int finish_appraise_plan_score = 2131362508;
        public static final int finish_appraise_plan_score_ll = 2131362520;
        public static final int finish_appraise_plan_score_num = 2131362509;
        public static final int first_column = 2131363608;
        public static final int first_ll = 2131362627;
        /**
         * The "one through five" style names pair up by prefix. five_btu_id, five_ratingBar_id and
         * five_tv_id are three different views, as are the four_ ones below, and each has its own
         * value.
         */
        public static final int five_btu_id = 2131363901;
        public static final int five_ratingBar_id = 2131363900;
        public static final int five_tv_id = 2131363902;
        public static final int flash_screen_download_two_dimension_code_local_tv = 2131363240;
        public static final int flash_screen_img_down = 2131363239;
        public static final int flash_screen_start_experience_tv = 2131363241;
        public static final int flash_screen_text = 2131363238;
        public static final int flingRemove = 2131361843;
        public static final int folder_check_view = 2131363714;
        public static final int folder_count_view = 2131363713;
        public static final int folder_cover_view = 2131363711;
        public static final int folder_name_view = 2131363712;
        public static final int follow_circle_btn_id = 2131362857;
        public static final int follow_circle_head_id = 2131363242;
        public static final int follow_circle_layout_id = 2131363135;
        public static final int follow_circle_name_id = 2131362905;
        public static final int follow_circle_tv_id = 2131362891;
        public static final int follow_circle_type_id = 2131362906;
        public static final int follow_layout = 2131363789;
        public static final int follow_private_circle_id = 2131362907;
        public static final int follower_count = 2131362261;
        public static final int follower_gridview = 2131362262;
        public static final int foot_view = 2131362507;
        public static final int for_lead_ku_viewflipper = 2131363742;
        public static final int forgetPwd_layout_id = 2131363246;
        public static final int forgetPwd_webView_id = 2131363247;
        public static final int forget_pwd = 2131363249;
        public static final int forget_pwd_account_error = 2131363248;
        public static final int forget_pwd_mail = 2131363252;
        public static final int forget_pwd_next = 2131363251;
        public static final int found_circle_id = 2131361997;
        public static final int found_circle_root = 2131363128;
        public static final int four_btu_id = 2131363897;
        /**
         * four_limit_btn belongs to none of the four_btu_id, four_ratingBar_id or four_tv_id set,
         * despite sharing the prefix.
         */
        public static final int four_limit_btn = 2131362443;
        public static final int four_ratingBar_id = 2131363896;
        public static final int four_tv_id = 2131363898;
        public static final int frame_layout_id = 2131361833;
        public static final int from_team_view = 2131363907;
        public static final int from_view = 2131362057;
        public static final int full_name = 2131362098;
        public static final int fullscreen = 2131364476;
        public static final int galleryItem_imgView_id = 2131363264;
        public static final int gallery_bottom_count_tv = 2131363271;
        public static final int gallery_bottom_layout_id = 2131363268;
        public static final int gallery_checkBox_id = 2131363270;
        public static final int gallery_galleryView_id = 2131363266;
        public static final int gallery_item_show_image_id = 2131364233;
        public static final int gallery_item_show_text_id = 2131364234;
        public static final int gallery_layout_id = 2131363265;
        public static final int gallery_title_layout_id = 2131363267;
        public static final int gesture_action_ll = 2131362751;
        public static final int gesture_check_in_tv = 2131362740;
        public static final int gesture_too_simple_tv = 2131362750;
        public static final int get_card_bottom_layout = 2131362005;
        public static final int get_card_from_view = 2131362004;
        public static final int get_card_main_view = 2131362003;
        /**
         * Several gift names differ only in a middle word or suffix and still name different
         * views. Examples are gift_ranking_tv_id against gift_rank_tv_id, gift_red_point against
         * gift_get_red_point, and gift_prompt_text_id against gift_prompt_tv_id. Match the full
         * name, not a prefix.
         */
        public static final int gift_avatar_iv_id = 2131363301;
        public static final int gift_bean_pack_layout = 2131362059;
        public static final int gift_box_btn_id = 2131362649;
        public static final int gift_box_id = 2131363924;
        public static final int gift_box_img_id = 2131362143;
        public static final int gift_btn_layout_id = 2131363920;
        public static final int gift_check_view = 2131363299;
        public static final int gift_choose_member_layout_id = 2131363275;
        public static final int gift_choose_member_root_layout = 2131362027;
        public static final int gift_choose_title_layout = 2131363272;
        public static final int gift_count_layout_id = 2131362037;
        public static final int gift_count_tv_id = 2131362038;
        public static final int gift_count_view = 2131362068;
        public static final int gift_get_from_view = 2131363287;
        public static final int gift_get_list = 2131362036;
        public static final int gift_get_red_point = 2131363284;
        public static final int gift_get_refresh_view = 2131362035;
        public static final int gift_get_root_layout = 2131362034;
        public static final int gift_get_status_view = 2131363288;
        public static final int gift_get_summary_view = 2131363285;
        public static final int gift_get_thumb_view = 2131363283;
        public static final int gift_get_time_view = 2131363286;
        public static final int gift_grid_view = 2131362050;
        public static final int gift_header_line_id = 2131363294;
        public static final int gift_i_know_tv_id = 2131364246;
        public static final int gift_icon_img_id = 2131364244;
        public static final int gift_icon_view = 2131363298;
        public static final int gift_image_view = 2131363296;
        public static final int gift_layout_id = 2131362163;
        public static final int gift_member_avatar_iv_id = 2131363277;
        public static final int gift_member_change_type_tv_id = 2131363274;
        public static final int gift_member_choose_btn_id = 2131363282;
        public static final int gift_member_name_tv_id = 2131363279;
        public static final int gift_member_num_tv_id = 2131363281;
        public static final int gift_member_ranking_tv_id = 2131363276;
        public static final int gift_member_role_tv_id = 2131363280;
        public static final int gift_member_title_role_tv_id = 2131363273;
        public static final int gift_name_view = 2131362048;
        public static final int gift_no_receive_layout_id = 2131362010;
        public static final int gift_price_view = 2131363297;
        public static final int gift_prompt_text_id = 2131363295;
        public static final int gift_prompt_tv_id = 2131364245;
        public static final int gift_rank_btn_id = 2131363292;
        public static final int gift_rank_list_view_id = 2131362044;
        public static final int gift_rank_tv_id = 2131363293;
        public static final int gift_rank_user_name_tv_id = 2131362043;
        public static final int gift_ranking_avatar_iv_id = 2131362039;
        public static final int gift_ranking_empty_layout = 2131362045;
        /**
         * gift_ranking_name_tv_id (2131363302) is not gift_rank_user_name_tv_id (2131362043), even
         * though both sit in the ranking group.
         */
        public static final int gift_ranking_get_count_tv_id = 2131363303;
        public static final int gift_ranking_name_tv_id = 2131363302;
        public static final int gift_ranking_send_card_btn = 2131362047;
        public static final int gift_ranking_send_gift_btn = 2131362046;
        public static final int gift_ranking_tv_id = 2131363300;
        public static final int gift_ranking_value_tv_id = 2131363304;
        public static final int gift_receive_lv_id = 2131362009;
        public static final int gift_recharge_btn = 2131362052;
        public static final int gift_red_point = 2131362181;
        public static final int gift_refresh_layout_id = 2131362008;
        public static final int gift_remain_view = 2131362051;
    }
}
