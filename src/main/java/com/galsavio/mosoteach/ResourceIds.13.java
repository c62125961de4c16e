package com.galsavio.mosoteach;

/**
 * Holds the numeric resource identifiers the app uses, grouped by kind in nested classes. Every
 * field is a compile-time constant, so Java copies its value into each class that reads it. If a
 * number here changes, every class that uses it must be recompiled, or that class keeps the old
 * value.
 */
public final class ResourceIds {

    /**
     * View identifiers. A value must equal the number the built resource table gives the matching
     * view, or a lookup by it finds a different view or none. No two fields here share a value.
     * Keep it that way, because a lookup by a shared value could not tell the two views apart. All
     * values lie between 2131361798 (title_back_id) and 2131364482
     * (xlistview_header_hint_textview), which is above every value in Drawable2.
     */
    public static final class Id {

        /**
         * These unread_ entries come first, ahead of the alphabetical run that starts at
         * student_search_layout_id. Their position in the class has no effect; only the values
         * matter.
         */
        public static final int unread_root_view_id = 2131362908;

        public static final int unread_msg_title_id = 2131362909;
        public static final int unread_msg_list_id = 2131362910;

        /**
         * Clear and cancel sit on consecutive values (2131362990, 2131362991). Nothing here relies
         * on that, so a change to one value does not require a change to the other.
         */
        public static final int unread_msg_clear_id = 2131362990;
        public static final int unread_msg_cancel_id = 2131362991;


        /**
         * From here the fields run in roughly alphabetical order by name, not by value. Values
         * jump back and forth, so neighbouring names say nothing about neighbouring views.
         */
        public static final int student_search_layout_id = 2131362265;

        public static final int style_radio_group = 2131362022;

        /**
         * submit_btn and submit_button_id are two distinct values, so they name two different
         * views. Using the wrong one still compiles but finds the other view, or none.
         */
        public static final int submit_btn = 2131362088;

        public static final int submit_button_id = 2131364293;

        public static final int summary = 2131363814;

        public static final int summary_view = 2131362055;

        public static final int surplus_times_tv_id = 2131363499;

        public static final int surplus_times_txt_id = 2131363498;

        public static final int surplus_word = 2131364290;

        public static final int sv_storm_result_id = 2131363607;

        public static final int swipe_refresh_layout = 2131362308;

        public static final int switch_btn = 2131363904;

        /**
         * sys_message, sys_message_content and sys_message_content_test take three consecutive
         * values (2131361909 to 2131361911). The sys_message_view group further down uses its own
         * separate run.
         */
        public static final int sys_message = 2131361909;

        public static final int sys_message_content = 2131361910;

        public static final int sys_message_content_test = 2131361911;

        public static final int sys_message_img = 2131364304;

        public static final int sys_message_img_close = 2131364305;

        public static final int sys_message_img_layout = 2131364302;

        public static final int sys_message_ll = 2131364303;

        /**
         * sys_message_view, sys_message_img_layout, sys_message_ll, sys_message_img and
         * sys_message_img_close form the run 2131364301 to 2131364305. Their order by value
         * differs from their order by name.
         */
        public static final int sys_message_view = 2131364301;

        public static final int sys_msg_error_view = 2131362380;

        public static final int sys_msg_list_view = 2131362378;

        public static final int sys_msg_refresh_layout_id = 2131362377;

        public static final int task_detail_input = 2131362107;

        public static final int task_evaluate_id = 2131363482;

        public static final int task_evaluate_tv_id = 2131363483;

        public static final int task_group_id = 2131363479;

        public static final int task_group_tv_id = 2131363480;

        public static final int task_id = 2131363477;

        public static final int task_show_attachment_number = 2131363331;

        public static final int task_show_upload_instruction_tv = 2131363333;

        public static final int task_time_id = 2131363485;

        public static final int task_time_iv_id = 2131363486;

        public static final int task_tv_id = 2131363478;

        public static final int teacher_circle_iv = 2131363113;

        public static final int teacher_circle_layout = 2131363112;

        public static final int teacher_evaluate = 2131363348;

        public static final int teacher_evaluate_iv = 2131363349;

        public static final int teacher_evaluate_tv = 2131363350;

        public static final int teacher_score_total_id = 2131362712;

        public static final int teacher_score_unused_id = 2131362715;

        public static final int teacher_score_used_id = 2131362714;

        public static final int teaching_experience_red_point_id = 2131362173;

        public static final int team_add_btn = 2131364342;

        public static final int team_appraise_btn = 2131362384;

        public static final int team_gou_view = 2131363379;

        public static final int team_list = 2131362077;

        public static final int team_list_refresh_id = 2131363422;

        public static final int team_manager_add_btn = 2131362392;

        public static final int team_manager_hint_view = 2131362391;

        public static final int team_manager_list_view = 2131362390;

        public static final int team_manager_refresh_view = 2131362389;

        public static final int team_member_appraise_score_time_tv_id = 2131364167;

        public static final int team_member_appraise_score_tv_id = 2131364166;

        public static final int team_member_avatar_iv_id = 2131364163;

        public static final int team_member_count_view = 2131363381;

        public static final int team_member_layout_id = 2131362480;

        public static final int team_member_list_id = 2131364242;

        public static final int team_member_list_layout = 2131364241;

        public static final int team_member_name_tv_id = 2131364164;

        public static final int team_member_studentNo_tv_id = 2131364165;

        public static final int team_name_text_id = 2131363881;

        public static final int team_name_view = 2131363380;

        public static final int team_plan_empty_text_view = 2131364341;

        public static final int team_plan_empty_view = 2131364340;

        public static final int team_plan_iv = 2131364327;

        public static final int team_plan_layout = 2131364326;

        public static final int team_plan_tv = 2131364328;

        public static final int team_score_text_id = 2131363882;

        public static final int team_select_gou_view = 2131363096;

        public static final int team_select_grid_view = 2131363098;

        public static final int team_select_name_view = 2131363095;

        public static final int team_select_next_btn = 2131361945;

        public static final int text = 2131364029;

        public static final int text_count_tv_id = 2131362346;

        public static final int text_detail_layout = 2131363817;

        public static final int there_is_no_item_tv = 2131363749;

        public static final int three_btu_id = 2131363893;

        public static final int three_limit_btn = 2131362442;

        public static final int three_ratingBar_id = 2131363892;

        public static final int three_tv_id = 2131363894;

        public static final int thumbnail_path = 2131361830;

        public static final int time2_monthday = 2131364050;

        public static final int time_picker_id = 2131361804;

        public static final int timeline_detail = 2131363810;

        public static final int timeline_empty_layout = 2131362395;

        public static final int timeline_icon = 2131363811;

        public static final int timeline_list_view = 2131362394;

        public static final int timestamp = 2131364198;

        public static final int title = 2131362086;

        public static final int title_action_down_tv_id = 2131363342;

        public static final int title_action_id = 2131361799;

        public static final int title_action_line = 2131361860;

        public static final int title_action_up_tv_id = 2131363341;

        public static final int title_back_id = 2131361798;

        public static final int title_bar = 2131361892;

        public static final int title_chooseCount_id = 2131363066;

        public static final int title_close_id = 2131364140;

        public static final int title_close_view = 2131362122;

        public static final int title_contact_btn = 2131362936;

        public static final int title_divide = 2131364316;

        public static final int title_down_img = 2131361859;

        public static final int title_editText_id = 2131362801;

        /**
         * title_id, title_text, title_text_view, title_tv and title_name are all different values.
         * Pick the one the layout actually uses, because the similar names do not make them
         * interchangeable.
         */
        public static final int title_id = 2131361885;

        public static final int title_layout_id = 2131362028;

        public static final int title_list_id = 2131362397;

        public static final int title_list_layout_id = 2131362396;

        public static final int title_name = 2131364081;

        public static final int title_new_msg_btn = 2131362935;

        public static final int title_operate_id = 2131361861;

        public static final int title_right_id = 2131361858;

        public static final int title_searchBtn_id = 2131363067;

        public static final int title_searchClose_id = 2131362802;

        public static final int title_search_icon = 2131362933;

        public static final int title_share_btn = 2131362124;

        public static final int title_space = 2131364136;

        public static final int title_text = 2131362194;

        public static final int title_text_view = 2131362123;

        public static final int title_tv = 2131362362;

        public static final int toast_text_id = 2131364017;

        public static final int tool_bar_id = 2131361857;

        public static final int top_del_btn = 2131363059;

        public static final int top_del_iv = 2131362461;

        /**
         * top_layout (2131362187) and top_layout_id (2131362463) are different views despite the
         * similar names.
         */
        public static final int top_layout = 2131362187;

        public static final int top_layout_id = 2131362463;

        public static final int top_content = 2131364275;

        public static final int topic_analyse_bottom_line = 2131362400;

        public static final int topic_analyse_no_piechart_view = 2131362404;

        public static final int topic_analyse_pie_chart = 2131362402;

        public static final int topic_analyse_scroll = 2131362399;

        public static final int topic_analyse_title_id = 2131362398;

        public static final int topic_analyse_webview = 2131362409;

        public static final int topic_back_iv = 2131362317;

        public static final int topic_back_layout = 2131362316;

        public static final int topic_choice_count_tv = 2131362313;

        public static final int topic_clicked_id = 2131361808;

        public static final int topic_count_tv = 2131362319;

        public static final int topic_doing_score_tv = 2131362314;

        public static final int topic_next_iv = 2131362321;

        public static final int topic_next_layout = 2131362320;

        public static final int topic_num_behind_line_id = 2131364347;

        public static final int topic_num_line_id = 2131364346;

        public static final int topic_num_listview = 2131362284;

        public static final int topic_num_tv = 2131362318;

        public static final int topic_number_id = 2131361803;

        public static final int topic_order_no_listview = 2131362410;

        public static final int topic_pie_chart_root_view = 2131362401;

        public static final int topic_position_id = 2131361801;

        public static final int topic_score_tv = 2131362292;

        public static final int topic_stu_answer_detail_btn = 2131362405;

        public static final int topic_stu_answer_layout = 2131362406;

        public static final int topic_stu_choice_view = 2131362408;

        public static final int topic_stu_score_view = 2131362407;

        public static final int topic_time_hint_tv = 2131362311;

        public static final int topic_time_tv = 2131362312;

        public static final int topic_zero_text_view = 2131362403;

        public static final int total_analyse_header_avg_score_view = 2131364350;

        public static final int total_analyse_header_avg_time_view = 2131364351;

        public static final int total_analyse_header_comparator_view = 2131364357;

        public static final int total_analyse_header_no_submit_view = 2131364348;

        public static final int total_analyse_kps_view = 2131364361;

        public static final int total_analyse_order_no_view = 2131364359;

        public static final int total_analyse_percent_view = 2131364360;

        public static final int total_analyse_progress = 2131364362;

        public static final int total_analyse_right_view = 2131364358;

        public static final int transmit_notice_prompt_tv_id = 2131363226;

        public static final int trend_layout = 2131362764;

        public static final int tv_absence_from_duty = 2131362743;

        public static final int tv_ack = 2131364226;

        public static final int tv_already_check_in = 2131362748;

        public static final int tv_attendance_rate_text = 2131362769;

        public static final int tv_chatcontent = 2131364210;

        public static final int tv_check_in_fullname = 2131362732;

        public static final int tv_check_in_stu_checkin_rate = 2131362776;

        public static final int tv_check_in_stu_no = 2131362734;

        public static final int tv_delete = 2131364131;

        public static final int tv_delivered = 2131364227;

        public static final int tv_edit = 2131364133;

        public static final int tv_info = 2131364127;

        public static final int tv_leave_early = 2131362747;

        public static final int tv_leave_early_text = 2131362768;

        public static final int tv_leave_for_personal_affairs = 2131362744;

        public static final int tv_leave_for_personal_ill = 2131362745;

        public static final int tv_leave_for_personal_late = 2131362746;

        public static final int tv_length = 2131364222;

        public static final int tv_mask_id = 2131363960;

        public static final int tv_no_search_result = 2131362646;

        public static final int tv_release = 2131364132;

        public static final int tv_res_list_choosed_item_count = 2131363750;

        public static final int tv_share = 2131364129;

        public static final int tv_start_end = 2131364135;

        public static final int tv_stu_check_in_prompt = 2131362772;

        public static final int tv_student_info = 2131364134;

        public static final int tv_transmit = 2131364128;

        public static final int tv_user_title = 2131364202;

        public static final int tv_userid = 2131364203;

        public static final int tv_voice_content = 2131364220;

        public static final int two_btu_id = 2131363889;

        public static final int two_limit_btn = 2131362441;

        public static final int two_ratingBar_id = 2131363888;

        public static final int two_show_hint_up_line_tv_id = 2131364294;

        public static final int two_tv_id = 2131363890;

        public static final int txt_surplus_count = 2131363329;

        public static final int type_content = 2131363813;

        public static final int type_id = 2131361800;

        public static final int type_view = 2131362462;

        /**
         * The umeng_ entries are grouped by name but spread over 2131364261 to 2131364432. Several
         * other entries fall between them, for example team_add_btn at 2131364342.
         */
        public static final int umeng_back = 2131364403;

        public static final int umeng_share_btn = 2131364404;

        public static final int umeng_share_to_local = 2131364264;

        public static final int umeng_share_to_qzone = 2131364262;

        public static final int umeng_share_to_sina = 2131364263;

        public static final int umeng_share_to_wxcircle = 2131364261;

        public static final int umeng_socialize_alert_body = 2131364384;

        public static final int umeng_socialize_alert_button = 2131364386;

        public static final int umeng_socialize_alert_footer = 2131364385;

        public static final int umeng_socialize_avatar_imv = 2131364368;

        public static final int umeng_socialize_bind_cancel = 2131364393;

        public static final int umeng_socialize_bind_douban = 2131364391;

        public static final int umeng_socialize_bind_no_tip = 2131364392;

        public static final int umeng_socialize_bind_qzone = 2131364387;

        public static final int umeng_socialize_bind_renren = 2131364390;

        public static final int umeng_socialize_bind_sina = 2131364389;

        public static final int umeng_socialize_bind_tel = 2131364388;

        public static final int umeng_socialize_first_area = 2131364397;

        public static final int umeng_socialize_first_area_title = 2131364396;

        public static final int umeng_socialize_follow = 2131364405;

        public static final int umeng_socialize_follow_check = 2131364406;

        public static final int umeng_socialize_follow_layout = 2131364411;

        public static final int umeng_socialize_full_alert_dialog_divider = 2131364400;

        public static final int umeng_socialize_full_alert_dialog_item_icon = 2131364370;

        public static final int umeng_socialize_full_alert_dialog_item_status = 2131364372;

        public static final int umeng_socialize_full_alert_dialog_item_text = 2131364371;

        public static final int umeng_socialize_line_serach = 2131364378;

        public static final int umeng_socialize_list_fds = 2131364365;

        public static final int umeng_socialize_list_fds_root = 2131364367;

        public static final int umeng_socialize_list_progress = 2131364366;

        public static final int umeng_socialize_list_recently_fds_root = 2131364364;

        public static final int umeng_socialize_location_ic = 2131364413;

        public static final int umeng_socialize_location_progressbar = 2131364414;

        public static final int umeng_socialize_platforms_lv = 2131364375;

        public static final int umeng_socialize_platforms_lv_second = 2131364376;

        public static final int umeng_socialize_post_fetch_image = 2131364421;

        public static final int umeng_socialize_progress = 2131364382;

        public static final int umeng_socialize_second_area = 2131364399;

        public static final int umeng_socialize_second_area_title = 2131364398;

        public static final int umeng_socialize_share_at = 2131364415;

        public static final int umeng_socialize_share_bottom_area = 2131364410;

        public static final int umeng_socialize_share_edittext = 2131364419;

        public static final int umeng_socialize_share_info = 2131364374;

        public static final int umeng_socialize_share_location = 2131364412;

        public static final int umeng_socialize_share_previewImg = 2131364416;

        public static final int umeng_socialize_share_previewImg_progressbar = 2131364418;

        public static final int umeng_socialize_share_previewImg_remove = 2131364417;

        public static final int umeng_socialize_share_root = 2131364408;

        public static final int umeng_socialize_share_titlebar = 2131364409;

        public static final int umeng_socialize_share_word_num = 2131364420;

        public static final int umeng_socialize_shareboard_image = 2131364422;

        public static final int umeng_socialize_shareboard_pltform_name = 2131364423;

        public static final int umeng_socialize_spinner_img = 2131364424;

        public static final int umeng_socialize_spinner_txt = 2131364425;

        public static final int umeng_socialize_switcher = 2131364363;

        public static final int umeng_socialize_text_view = 2131364369;

        public static final int umeng_socialize_tipinfo = 2131364383;

        public static final int umeng_socialize_title = 2131364373;

        public static final int umeng_socialize_title_bar_leftBt = 2131364426;

        public static final int umeng_socialize_title_bar_middleTv = 2131364427;

        public static final int umeng_socialize_title_bar_middle_tab = 2131364428;

        public static final int umeng_socialize_title_bar_rightBt = 2131364431;

        public static final int umeng_socialize_title_bar_rightBt_progress = 2131364432;

        public static final int umeng_socialize_title_middle_left = 2131364429;

        public static final int umeng_socialize_title_middle_right = 2131364430;

        public static final int umeng_socialize_titlebar = 2131364401;

        public static final int umeng_title = 2131364402;

        public static final int umeng_xp_ScrollView = 2131364395;

        public static final int uncheck_info_tv = 2131364144;

        public static final int unread_count_view = 2131363985;

        public static final int unread_msg_number = 2131363736;

        public static final int update_score = 2131363420;

        public static final int update_score_cancel = 2131363421;

        public static final int upgrade_cancel_btn = 2131361877;

        public static final int upgrade_length_view = 2131361875;

        public static final int upgrade_progress_bar = 2131361874;

        public static final int upgrade_speed_view = 2131361876;

        public static final int upload_attachments_imageView_id = 2131363465;

        public static final int upload_attachments_number_text_id = 2131363466;

        public static final int use_help = 2131363322;

        public static final int use_tag_layout = 2131363692;

        public static final int used_tag_scroll = 2131363590;

        public static final int user_agreement = 2131362251;

        public static final int user_auth = 2131362457;

        public static final int user_auth_remark = 2131362420;

        public static final int user_auth_status = 2131362419;

        /**
         * user_avatar and user_avatar_view, and likewise user_name, user_name_view and
         * user_name_tv_id, each hold their own value. A lookup with the wrong one finds a
         * different view or none.
         */
        public static final int user_avatar = 2131362189;

        public static final int user_avatar_view = 2131362069;

        public static final int user_birthday_date = 2131362428;

        public static final int user_choice_tv = 2131362293;

        public static final int user_detail_chooes_avatar = 2131362423;

        public static final int user_detaile_layout = 2131362094;

        public static final int user_help_tv_id = 2131363851;

        public static final int user_name = 2131361977;

        public static final int user_name_layout = 2131362097;

        public static final int user_name_tv_id = 2131362425;

        public static final int user_name_view = 2131362071;

        public static final int user_nickname = 2131362427;

        public static final int user_num = 2131361985;

        public static final int user_phonenumber_email = 2131362426;

        public static final int user_position_view = 2131362072;

        public static final int user_rank_tv_id = 2131362040;

        public static final int user_result_img = 2131363801;

        public static final int user_school_and_department = 2131362465;

        public static final int user_school_department = 2131361975;

        public static final int user_school_department_value = 2131362433;

        public static final int user_school_info_tv_id = 2131362466;

        public static final int user_zone_empty_layout = 2131362191;

        public static final int verification_info_et_id = 2131362467;

        public static final int verified_red_left_id = 2131362168;

        public static final int verified_red_point_id = 2131362169;

        public static final int videoContent_videoView_id = 2131364470;

        public static final int video_downBtn_id = 2131364471;

        public static final int video_drag_hint = 2131364097;

        public static final int video_drag_layout = 2131364095;

        public static final int video_layout_id = 2131364469;

        public static final int vie_answer_bottom_title_view = 2131362438;

        public static final int vie_answer_rg = 2131362439;

        public static final int vie_btn = 2131362061;

        public static final int view_answer_time_iv = 2131363648;

        public static final int view_answer_time_layout = 2131363647;

        public static final int view_answer_time_tv = 2131363649;

        public static final int view_flipper = 2131362074;

        public static final int voteAnswer_addBtn_id = 2131363634;

        public static final int voteAnswer_topicNumberScroll_id = 2131363632;

        public static final int voteAnswer_topicNumber_layout_id = 2131363633;

        public static final int voteAnswer_viewPage_id = 2131363635;

        public static final int voteEdit_addBtn_id = 2131363657;

        public static final int voteEdit_auto_length_tv = 2131363652;

        public static final int voteEdit_exp_id = 2131363645;

        public static final int voteEdit_exp_prompt_tv = 2131363646;

        public static final int voteEdit_group_id = 2131363644;

        public static final int voteEdit_if_auto_end_img = 2131363651;

        public static final int voteEdit_if_auto_end_prompt_tv = 2131363653;

        public static final int voteEdit_if_auto_end_rl = 2131363650;

        public static final int voteEdit_setup_baseInfo_tv = 2131363654;

        public static final int voteEdit_topicNumberScroll_id = 2131363655;

        public static final int voteEdit_topicNumber_layout_id = 2131363656;

        public static final int voteEdit_vTitle_id = 2131363643;

        public static final int voteEdit_viewPage_id = 2131363658;

        public static final int vote_edit_root_view_rl = 2131363641;

        public static final int vote_edit_viewFlipper_id = 2131363642;

        public static final int vote_scroll_id = 2131363637;

        public static final int vote_title_id = 2131363631;

        public static final int vote_title_layout_id = 2131363630;

        public static final int vrItem_divider_id = 2131363968;

        /**
         * webView (2131362294) and web_view (2131362125) differ only in spelling but are separate
         * ids for separate views.
         */
        public static final int webView = 2131362294;

        public static final int web_view = 2131362125;

        public static final int what_is_blue_bean = 2131364467;

        public static final int what_is_private_circle_id = 2131362882;

        public static final int x_line = 2131364354;

        public static final int x_line_container = 2131364356;

        public static final int xlistview_footer_content = 2131364477;

        public static final int xlistview_footer_hint_textview = 2131364479;

        public static final int xlistview_footer_progressbar = 2131364478;

        public static final int xlistview_header_content = 2131364480;

        public static final int xlistview_header_hint_textview = 2131364482;

        public static final int xlistview_header_progressbar = 2131364481;

        /**
         * xlistview_header_time (2131361835) sits far below the other xlistview_ entries
         * (2131364477 to 2131364482), so the group cannot be treated as one contiguous range.
         */
        public static final int xlistview_header_time = 2131361835;

        public static final int y_line = 2131364353;

        public static final int zone_content = 2131363819;

        public static final int zone_content_empty = 2131362192;

        public static final int zone_listview = 2131362190;
    }

    /**
     * Drawable identifiers. Unlike Id, these values are dense and in declaration order, each
     * exactly one above the previous. For example, a_b is 2130837504 and call_background, the 55th
     * entry, is 2130837504 + 54 = 2130837558. Every value here is below the lowest Id value,
     * 2131361798, so the two kinds never collide.
     */
    public static final class Drawable2 {

        /**
         * This entry opens the contiguous run. If it moves, the positions of all later entries in
         * that run shift with it.
         */
        public static final int a_b = 2130837504;

        public static final int a_key_check_in = 2130837505;

        public static final int add_attachment = 2130837506;

        public static final int add_member = 2130837507;

        public static final int add_pic = 2130837508;

        public static final int add_share = 2130837509;

        public static final int add_text = 2130837510;

        public static final int align_center_selector = 2130837511;

        public static final int align_left_selector = 2130837512;

        public static final int align_right_selector = 2130837513;

        public static final int answer_line_left = 2130837514;

        public static final int answer_line_right = 2130837515;

        public static final int appraise_item_more = 2130837516;

        public static final int appraising3x = 2130837517;

        public static final int arrow_next3x = 2130837518;

        public static final int arrow_pre3x = 2130837519;

        public static final int arrow_right = 2130837520;

        public static final int arrow_up3x = 2130837521;

        public static final int attachment_delete = 2130837522;

        public static final int attention = 2130837523;

        public static final int back_small = 2130837524;

        public static final int bean_pack = 2130837525;

        public static final int bean_pack_late = 2130837526;

        public static final int begin_corners = 2130837527;

        public static final int begin_record = 2130837528;

        public static final int bg_classlist = 2130837529;

        public static final int bg_classlist_hover = 2130837530;

        public static final int bg_popupwindow = 2130837531;

        public static final int binding_normal = 2130837532;

        public static final int binding_pressed = 2130837533;

        public static final int blue_bean_bg_shape = 2130837534;

        public static final int blue_bean_center_bg_shape = 2130837535;

        public static final int blue_circle_bg_shape = 2130837536;

        public static final int bottom_circle_bg_selector = 2130837537;

        public static final int brain_storm_add = 2130837538;

        public static final int brainstorm_bg = 2130837539;

        public static final int btn_blue_bg_selector = 2130837540;

        public static final int btn_card_align_selector = 2130837541;

        /**
         * btn_check_off, btn_check_on and btn_check_on_gray are three separate drawables
         * (2130837542 to 2130837544). Swapping one for another changes only the image shown, not
         * any state.
         */
        public static final int btn_check_off = 2130837542;

        public static final int btn_check_on = 2130837543;

        public static final int btn_check_on_gray = 2130837544;

        public static final int btn_click_selector = 2130837545;

        public static final int btn_disable_no_bg_shape = 2130837546;

        public static final int btn_disable_shape = 2130837547;

        public static final int btn_focuse_shape = 2130837548;

        public static final int btn_frame_bg_shape = 2130837549;

        public static final int btn_frame_no_bg_shape = 2130837550;

        public static final int btn_hand_up_or_vie_answer_selector = 2130837551;

        public static final int btn_notice_add = 2130837552;

        public static final int btn_refuse_bg_shape = 2130837553;

        public static final int btn_unclickable_shape = 2130837554;

        public static final int btn_unfocuse_shape = 2130837555;

        public static final int button_selector = 2130837556;

        public static final int cache = 2130837557;

        /**
         * This is the last entry of the contiguous run: 2130837504 + 54 = 2130837558. A new
         * drawable appended after it would be expected at 2130837559 only if it follows the same
         * sequence, so take its value from the built resource table rather than counting on the
         * pattern.
         */
        public static final int call_background = 2130837558;
    }
}
