package com.galsavio.mosoteach;

/**
 * Holds only compile-time int constants, so every field is a constant variable: javac copies the
 * literal into each class that reads it. Changing a value here without recompiling those readers
 * leaves them using the old number.
 */
public final class ResourceIds {

    /**
     * The nested class is static, so its fields need no outer instance. Its lowercase name is part
     * of every reference, so renaming it means editing every caller.
     */
    public static final class string {
        /**
         * Names carry their own suffixes (_text, _txt, _hint, _prompt) and these are not
         * consistent across entries. Callers must use each name exactly as written here.
         */
        public static final int score_of_the_people_text = 2131428280;
        public static final int score_txt = 2131428987;
        public static final int search_circle_post_txt = 2131428786;
        public static final int search_member_prompt = 2131428038;
        public static final int search_result = 2131429185;
        public static final int search_to_join_circle_txt = 2131428817;
        public static final int search_txt = 2131428674;
        public static final int see_about_question_txt = 2131429019;
        public static final int see_aq_history_hint = 2131428099;
        public static final int select_allow_re_submit_result = 2131428438;
        public static final int select_check_method = 2131427866;
        public static final int select_circle_look = 2131428521;
        public static final int select_gang_max = 2131428157;
        public static final int select_join_group = 2131428237;
        /**
         * The smallest value in the class, 2131427332, and take_photo, at 2131427333, sits right
         * after it. Neighbouring values are not derived from one another, so each name must be
         * read on its own.
         */
        public static final int select_local_pic = 2131427332;
        public static final int select_team_plan_you_want = 2131429117;
        public static final int send_bean_pack_btn_text = 2131429298;
        public static final int send_bean_pack_dialog_text = 2131429385;
        public static final int send_bean_pack_hint_text = 2131429294;
        public static final int send_bean_pack_text = 2131429295;
        public static final int send_card_all_leave_text = 2131429376;
        public static final int send_card_members_leave_text = 2131429374;
        public static final int send_card_text = 2131429300;
        public static final int send_check_finish_pack = 2131429323;
        public static final int send_check_no_finish_pack = 2131429324;
        public static final int send_comment_text = 2131428321;
        public static final int send_fail = 2131427840;
        public static final int send_failed_private_chat = 2131429213;
        public static final int send_gift_all_leave_text = 2131429375;
        public static final int send_gift_members_leave_text = 2131429373;
        public static final int send_gift_text = 2131429299;
        public static final int send_gift_text_2 = 2131429318;
        public static final int send_gift_to_member_text = 2131429372;
        public static final int send_text = 2131429332;
        public static final int sender_revoke_msg_txt = 2131428943;
        public static final int server_response_error = 2131429153;
        public static final int service_checked_txt = 2131428777;
        public static final int service_error = 2131427341;
        public static final int set_absence = 2131427913;
        /**
         * These three parts take consecutive values 2131429220, 2131429221 and 2131429222, with
         * set_assistant_text one below at 2131429219. Each is still a separate constant, so a
         * caller needing all three must name all three.
         */
        public static final int set_assistant_prompt_part1_text = 2131429220;
        public static final int set_assistant_prompt_part2_text = 2131429221;
        public static final int set_assistant_prompt_part3_text = 2131429222;
        public static final int set_assistant_text = 2131429219;
        public static final int set_checked = 2131427918;
        public static final int set_fixed_team_count_text = 2131429069;
        public static final int set_fixed_team_plan_summary_text = 2131429070;
        public static final int set_late = 2131427916;
        public static final int set_leave = 2131427914;
        public static final int set_leave_early = 2131427917;
        public static final int set_more_group = 2131428172;
        public static final int set_more_person = 2131428173;
        public static final int set_network_error = 2131427344;
        public static final int set_option_text = 2131427755;
        public static final int set_release_time_text = 2131427927;
        public static final int set_sick_leave = 2131427915;
        public static final int set_title_text = 2131427754;
        public static final int setting_about_us = 2131427467;
        public static final int setting_about_us_title = 2131427468;
        public static final int setting_account_safe = 2131428357;
        public static final int setting_birthday_date = 2131427481;
        public static final int setting_cache_clear_all = 2131427817;
        public static final int setting_cache_clear_all_prompt = 2131427818;
        public static final int setting_cache_clear_chosen = 2131427815;
        public static final int setting_cache_clear_chosen_prompt = 2131427816;
        public static final int setting_cache_res_class = 2131427814;
        public static final int setting_change_old_pwd_wrong = 2131427981;
        public static final int setting_change_pwd_fail = 2131427982;
        public static final int setting_change_pwd_style_error = 2131427980;
        public static final int setting_change_pwd_succeed = 2131427979;
        public static final int setting_check_version = 2131427475;
        public static final int setting_cheng_pwd_confirm_new_pwd = 2131427978;
        public static final int setting_cheng_pwd_set_new_pwd = 2131427977;
        public static final int setting_confirm_exit = 2131427483;
        public static final int setting_control_cache = 2131427471;
        public static final int setting_download_wifi = 2131427472;
        public static final int setting_exit = 2131427478;
        public static final int setting_extra_score = 2131428207;
        public static final int setting_extra_score_help = 2131428208;
        public static final int setting_keyword_txt = 2131428920;
        public static final int setting_manager_key_title = 2131427469;
        public static final int setting_minimum = 2131428204;
        public static final int setting_minimum_help = 2131428206;
        public static final int setting_minimum_hint = 2131428205;
        public static final int setting_name = 2131427464;
        public static final int setting_nickname = 2131427463;
        public static final int setting_num = 2131427466;
        public static final int setting_num_text = 2131428502;
        public static final int setting_open_allow = 2131427477;
        public static final int setting_phone_password_lable = 2131427414;
        public static final int setting_quota = 2131428428;
        public static final int setting_quota_num = 2131428429;
        public static final int setting_school_num = 2131427465;
        public static final int setting_share_friends = 2131427470;
        public static final int setting_show_closed_cc = 2131427473;
        public static final int setting_skip = 2131427480;
        public static final int setting_somebody_role_text = 2131429229;
        public static final int setting_stu_share_content_text = 2131428035;
        /**
         * The name is spelled as it stands here. It is a separate constant from
         * setting_time_less_than_five_minute_text below, which holds 2131429260 against this one's
         * 2131429261.
         */
        public static final int setting_time_less_than_fiev_minute_resource_text = 2131429261;
        public static final int setting_time_less_than_five_minute_text = 2131429260;
        public static final int setting_title = 2131427462;
        public static final int setting_update_name = 2131427485;
        public static final int setting_update_nickname = 2131427484;
        public static final int setting_update_studentno = 2131427486;
        public static final int setting_updateinfo_save = 2131427500;
        public static final int setting_use_help = 2131427474;
        public static final int setting_user_feedback = 2131427476;
        public static final int setting_version = 2131427479;
        public static final int shake_action_hint = 2131428070;
        public static final int shake_description = 2131429128;
        public static final int shake_hint = 2131428069;
        public static final int shake_member_text = 2131429123;
        public static final int share_act_delete = 2131428600;
        public static final int share_act_end = 2131428603;
        public static final int share_cancel_text = 2131429198;
        public static final int share_choose_hwresult = 2131428654;
        public static final int share_choose_interaction = 2131428653;
        public static final int share_fail_text = 2131429197;
        public static final int share_from_cc_empty_content = 2131428577;
        public static final int share_from_cc_empty_ref_bluebean = 2131428578;
        public static final int share_hw_delete = 2131428599;
        public static final int share_hw_end = 2131428602;
        public static final int share_invite_code = 2131427864;
        public static final int share_no_hw = 2131427959;
        public static final int share_no_interaction = 2131427957;
        public static final int share_no_res = 2131427958;
        public static final int share_not_choose_hwresult = 2131428490;
        public static final int share_not_choose_interaction = 2131428489;
        public static final int share_not_choose_res = 2131428488;
        public static final int share_res_delete = 2131428601;
        public static final int share_succeed_text = 2131429196;
        public static final int share_text = 2131427931;
        public static final int show_add_evaluate_text = 2131428184;
        public static final int show_appoint_student_evaluate_text = 2131428180;
        public static final int show_attachment_number = 2131428218;
        public static final int show_eachother_evaluation = 2131428189;
        public static final int show_evaluate_score_prompt = 2131428185;
        public static final int show_more_evaluate_infromation = 2131428186;
        public static final int show_more_info = 2131428191;
        public static final int show_no_content = 2131428219;
        public static final int show_not_specified = 2131428190;
        public static final int show_selection_prompt = 2131428182;
        public static final int show_specify_the_student_assessment = 2131428188;
        public static final int show_task_time_text = 2131428131;
        public static final int show_teacher_evaluate_text = 2131428179;
        public static final int show_teacher_evaluation = 2131428187;
        public static final int single_choice_text = 2131427735;
        public static final int size = 2131427974;
        public static final int some_one_leave_clazz_text = 2131429387;
        public static final int sorry_to_vie_answer_text = 2131429251;
        public static final int sort_text = 2131429393;
        public static final int spam_txt = 2131428680;
        public static final int speak_clearly_text = 2131428331;
        public static final int speak_speech_normal_text = 2131428332;
        public static final int speak_standard_text = 2131428330;
        public static final int special_role_text = 2131429215;
        public static final int star_mean_text = 2131428276;
        public static final int start_analyze_txt = 2131428937;
        public static final int start_cc = 2131428507;
        public static final int start_check_in_ing_text = 2131427880;
        public static final int start_check_in_one_key_text = 2131427904;
        public static final int start_check_in_text = 2131427893;
        public static final int start_date_after_txt = 2131428924;
        public static final int start_download = 2131427960;
        public static final int start_experience = 2131427770;
        public static final int start_interaction = 2131428877;
        public static final int start_interaction_setting_appraise_time = 2131428879;
        public static final int start_interaction_setting_end_time = 2131428878;
        public static final int start_interaction_text = 2131427749;
        public static final int start_now = 2131427949;
        public static final int start_point_appraiser_not_exist_text = 2131428195;
        public static final int start_private_chat_text = 2131429217;
        public static final int start_record = 2131428149;
        public static final int start_text = 2131427874;
        public static final int stat_type_empty = 2131428647;
        public static final int stat_type_hint = 2131428899;
        public static final int stat_type_regular = 2131428897;
        public static final int stat_type_temp = 2131428898;
        public static final int statistics_text = 2131427870;
        public static final int stop_and_done_check_in_text = 2131427907;
        public static final int stop_interaction_text = 2131427748;
        public static final int stop_text = 2131427875;
        public static final int storm_answer_hint = 2131427695;
        public static final int storm_is_not_running = 2131427704;
        public static final int storm_is_running = 2131427702;
        public static final int storm_is_running_error = 2131427703;
        public static final int storm_no_answer_prompt = 2131427757;
        public static final int storm_not_subject = 2131427726;
        public static final int storm_stem_max = 2131427693;
        public static final int storm_text = 2131427670;
        public static final int storm_topicsubject_hint = 2131427692;
        /**
         * The name begins with strom, not storm, and sorts after the storm_ entries for that
         * reason. Callers must use this exact spelling.
         */
        public static final int strom_show_attachment_number = 2131427697;
        public static final int stu_get_exp_txt = 2131428750;
        public static final int stu_list_text = 2131428301;
        public static final int stu_team_list_text = 2131428300;
        public static final int student_answer_detail_text = 2131429028;
        public static final int student_count = 2131428083;
        public static final int student_count_text = 2131429353;
        public static final int student_hand_up_hint_text = 2131429237;
        public static final int student_hand_up_no_hand_up_text = 2131429238;
        public static final int student_has_leave_clazz_text = 2131429388;
        public static final int student_new_appraise_score_text = 2131428325;
        public static final int student_no_colon_text = 2131429191;
        public static final int student_no_order = 2131428071;
        public static final int student_not_in_clazz_text = 2131429264;
        public static final int student_raise_hand_description = 2131429126;
        public static final int student_score_not_enough_error = 2131428494;
        public static final int student_self_enter_team_text = 2131429091;
        public static final int student_share_title_text = 2131428033;
        public static final int student_text = 2131428589;
        public static final int student_vie_answer_hint_text = 2131429243;
        public static final int studentno_no_empty = 2131427374;
        public static final int students_mutual_evaluation = 2131428192;
        public static final int submit = 2131428220;
        public static final int submit_count_on_begin_appraise = 2131428431;
        public static final int submit_now = 2131429235;
        public static final int submit_report_txt = 2131428683;
        public static final int submit_review = 2131428556;
        public static final int submit_text = 2131427741;
        public static final int submit_title_homeword = 2131428014;
        public static final int submit_txt = 2131428660;
        public static final int suggest_appraise = 2131428247;
        public static final int summary_gift_count_text = 2131429339;
        public static final int summary_gift_value_text = 2131429340;
        public static final int surplus_times_txt = 2131428936;
        public static final int switch_off_text = 2131429079;
        public static final int switch_on_text = 2131429080;
        public static final int sys_blue_bean = 2131428580;
        /**
         * The digits belong to the identifier and are not part of the constant's value.
         */
        public static final int system_error1104 = 2131428465;
        public static final int system_notice_text = 2131429047;
        public static final int tag_is_exit = 2131427762;
        public static final int tag_no_empty = 2131427719;
        public static final int tag_not_exists = 2131428471;
        public static final int tag_not_result = 2131427750;
        public static final int take_photo = 2131427333;
        public static final int task_details_text = 2131428123;
        public static final int task_evaluate_text = 2131428127;
        public static final int task_group_text = 2131428124;
        public static final int task_show_upload_instruction = 2131428141;
        public static final int task_time_text = 2131428129;
        public static final int teach_circle = 2131428630;
        public static final int teacher_choose_student_join_hand_up_text = 2131429246;
        public static final int teacher_not_open_gps_text = 2131429278;
        public static final int teacher_raise_hand_description = 2131429125;
        public static final int teacher_score_do_not_exceed = 2131428611;
        public static final int teacher_score_multiple_ten = 2131428613;
        public static final int teacher_score_not_enough = 2131428614;
        public static final int teacher_score_not_enough_error = 2131428493;
        public static final int teacher_score_over_ten = 2131428612;
        public static final int teacher_share_content_no_lead_text = 2131428037;
        public static final int teacher_share_content_text = 2131428036;
        public static final int teacher_text = 2131427763;
        public static final int teaching_experience_txt = 2131428687;
        public static final int team_appraise_description = 2131429129;
        public static final int team_appraise_text = 2131429124;
        public static final int team_count_change = 2131428134;
        public static final int team_count_text = 2131428265;
        public static final int team_grade_text = 2131429136;
        public static final int team_member = 2131428234;
        public static final int team_member_adjustment_text = 2131428273;
        public static final int team_member_appraise_score_text = 2131428338;
        public static final int team_name = 2131428233;
        public static final int team_plan_edit_hint_text = 2131429202;
        public static final int team_plan_has_been_delete = 2131429105;
        public static final int team_plan_title_edit_hint = 2131429071;
        public static final int team_plan_title_format = 2131429186;
        public static final int team_random_count_text = 2131428256;
        public static final int team_select_next_step_text = 2131429130;
        public static final int team_select_text = 2131429131;
        public static final int tell_circle_name_to_member_txt = 2131428816;
        public static final int ten_blue_bean_txt = 2131428700;
        /**
         * This is the only camel-case name in the list. Java names are case-sensitive, so it must
         * be referenced exactly as terabyteShort.
         */
        public static final int terabyteShort = 2131427658;
        public static final int text_ack_msg = 2131427845;
        public static final int text_count_text = 2131427760;
        public static final int text_delivered_msg = 2131427846;
        public static final int text_sent_msg = 2131427847;
        public static final int text_surplus_count_text = 2131429302;
        public static final int the_divisions_task_force = 2131428171;
        public static final int theme_hint_text = 2131428008;
        public static final int theme_text = 2131428061;
        public static final int there_is_no_interaction_other = 2131427956;
        public static final int there_is_no_interaction_this = 2131427955;
        public static final int there_is_no_res_other = 2131427954;
        public static final int there_is_no_res_this = 2131427953;
        public static final int this_quiz_end_txt = 2131428993;
        public static final int this_time_best = 2131429321;
        public static final int thousand_collect_txt = 2131428663;
        public static final int thousand_comment_number_text = 2131428772;
        public static final int thousand_follow_circle_txt = 2131428809;
        public static final int thousand_follow_txt = 2131428770;
        public static final int thousand_like_txt = 2131428665;
        public static final int thousand_quote_txt = 2131428669;
        public static final int thousand_share_txt = 2131428771;
        public static final int thousand_tip_txt = 2131428667;
        public static final int thousand_txt = 2131428773;
        public static final int time_order = 2131427662;
        public static final int timeline_empty = 2131428651;
        public static final int timeline_empty1 = 2131428652;
        public static final int timeline_whole = 2131428650;
        public static final int tip_txt = 2131428666;
        public static final int title_set_gesture_text = 2131427879;
        public static final int title_statistics_text = 2131427892;
        public static final int title_text = 2131427706;
        public static final int to_answer = 2131427667;
        public static final int to_join = 2131427665;
        public static final int to_join_by_team = 2131427666;
        public static final int to_lead_and_not_release_text = 2131429285;
        public static final int to_lead_and_release_text = 2131429284;
        public static final int to_lead_text = 2131427926;
        public static final int to_recharge_text = 2131429297;
        public static final int to_speak = 2131427664;
        /**
         * today and today_text are distinct constants with adjacent values, 2131427441 and
         * 2131427440. Referencing one in place of the other compiles without complaint.
         */
        public static final int today = 2131427441;
        public static final int today_text = 2131427440;
        public static final int tomorrow_text = 2131427439;
        public static final int top_ranking_text = 2131429352;
        public static final int topic_count_short = 2131427727;
        public static final int topic_detail = 2131427745;
        public static final int topic_format_text = 2131429025;
        public static final int total_analyse_order_format_text = 2131429014;
        public static final int total_bean_count_text = 2131429291;
        public static final int total_checking_count_text = 2131427882;
        public static final int total_evaluate_text = 2131428183;
        public static final int transmit_and_release = 2131428869;
        public static final int transmit_and_start = 2131428871;
        public static final int transmit_not_release = 2131428870;
        public static final int transmit_not_start = 2131428872;
        public static final int transmit_notice_prompt_text = 2131429282;
        public static final int transmit_succeed = 2131427776;
        public static final int transmit_text = 2131427928;
        public static final int transmit_to_text = 2131427935;
        public static final int true_appraise_score = 2131428294;
        public static final int true_appraise_score_text = 2131428274;
        public static final int true_delete_has_no_attachment = 2131428221;
        public static final int true_upload = 2131428249;
        public static final int twenty_blue_bean_txt = 2131428701;
        public static final int two = 2131427766;
        public static final int udid_error_logout_fail_hint = 2131428477;
        /**
         * Every value from 2131429416 up to 2131429501 belongs to an umeng_ name. No other entry
         * here goes above 2131429393, the value of sort_text.
         */
        public static final int umeng_example_home_btn_plus = 2131429464;
        public static final int umeng_socialize_back = 2131429419;
        public static final int umeng_socialize_cancel_btn_str = 2131429467;
        public static final int umeng_socialize_comment = 2131429417;
        public static final int umeng_socialize_comment_detail = 2131429418;
        public static final int umeng_socialize_content_hint = 2131429466;
        public static final int umeng_socialize_female = 2131429473;
        public static final int umeng_socialize_friends = 2131429421;
        public static final int umeng_socialize_img_des = 2131429469;
        public static final int umeng_socialize_login = 2131429432;
        public static final int umeng_socialize_login_qq = 2131429431;
        public static final int umeng_socialize_mail = 2131429475;
        public static final int umeng_socialize_male = 2131429474;
        public static final int umeng_socialize_msg_hor = 2131429427;
        public static final int umeng_socialize_msg_min = 2131429426;
        public static final int umeng_socialize_msg_sec = 2131429425;
        /**
         * The capital A is part of the name. Because identifiers are case-sensitive, near_at would
         * not resolve.
         */
        public static final int umeng_socialize_near_At = 2131429420;
        public static final int umeng_socialize_network_break_alert = 2131429416;
        public static final int umeng_socialize_send = 2131429422;
        public static final int umeng_socialize_send_btn_str = 2131429468;
        public static final int umeng_socialize_share = 2131429470;
        public static final int umeng_socialize_share_content = 2131429430;
        public static final int umeng_socialize_sina = 2131429477;
        public static final int umeng_socialize_sms = 2131429476;
        public static final int umeng_socialize_text_add_custom_platform = 2131429463;
        /**
         * The *_key entries are ordinary int constants like the rest. Their values, for example
         * 2131429495 here, identify an entry and are not themselves keys.
         */
        public static final int umeng_socialize_text_alipay_key = 2131429495;
        public static final int umeng_socialize_text_authorize = 2131429434;
        public static final int umeng_socialize_text_choose_account = 2131429433;
        public static final int umeng_socialize_text_comment_hint = 2131429438;
        public static final int umeng_socialize_text_dingding_key = 2131429499;
        public static final int umeng_socialize_text_douban_key = 2131429460;
        public static final int umeng_socialize_text_dropbox_key = 2131429501;
        public static final int umeng_socialize_text_evernote_key = 2131429481;
        public static final int umeng_socialize_text_facebook_key = 2131429483;
        public static final int umeng_socialize_text_facebookmessager_key = 2131429484;
        public static final int umeng_socialize_text_flickr_key = 2131429493;
        public static final int umeng_socialize_text_foursquare_key = 2131429490;
        public static final int umeng_socialize_text_friend_list = 2131429439;
        public static final int umeng_socialize_text_googleplus_key = 2131429497;
        public static final int umeng_socialize_text_instagram_key = 2131429486;
        public static final int umeng_socialize_text_kakao_key = 2131429496;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131429480;
        public static final int umeng_socialize_text_line_key = 2131429492;
        public static final int umeng_socialize_text_linkedin_key = 2131429489;
        public static final int umeng_socialize_text_loading_message = 2131429454;
        public static final int umeng_socialize_text_login_fail = 2131429437;
        public static final int umeng_socialize_text_more_key = 2131429498;
        public static final int umeng_socialize_text_pinterest_key = 2131429487;
        public static final int umeng_socialize_text_pocket_key = 2131429488;
        public static final int umeng_socialize_text_qq_key = 2131429457;
        public static final int umeng_socialize_text_qq_zone_key = 2131429458;
        public static final int umeng_socialize_text_renren_key = 2131429459;
        public static final int umeng_socialize_text_sina_key = 2131429456;
        public static final int umeng_socialize_text_tencent_key = 2131429455;
        public static final int umeng_socialize_text_tencent_no_connection = 2131429441;
        public static final int umeng_socialize_text_tencent_no_install = 2131429444;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131429442;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131429443;
        public static final int umeng_socialize_text_tumblr_key = 2131429494;
        public static final int umeng_socialize_text_twitter_key = 2131429485;
        public static final int umeng_socialize_text_ucenter = 2131429436;
        public static final int umeng_socialize_text_unauthorize = 2131429435;
        public static final int umeng_socialize_text_visitor = 2131429440;
        public static final int umeng_socialize_text_vkontakte_key = 2131429500;
        public static final int umeng_socialize_text_waitting = 2131429445;
        public static final int umeng_socialize_text_waitting_message = 2131429453;
        public static final int umeng_socialize_text_waitting_qq = 2131429450;
        public static final int umeng_socialize_text_waitting_qzone = 2131429451;
        public static final int umeng_socialize_text_waitting_redirect = 2131429452;
        public static final int umeng_socialize_text_waitting_share = 2131429465;
        public static final int umeng_socialize_text_waitting_weixin = 2131429446;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131429447;
        public static final int umeng_socialize_text_waitting_yixin = 2131429448;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131429449;
        public static final int umeng_socialize_text_weixin_circle_key = 2131429462;
        public static final int umeng_socialize_text_weixin_fav_key = 2131429472;
        public static final int umeng_socialize_text_weixin_key = 2131429461;
        /**
         * The spelling wenxin in this name differs from the weixin entries next to it. It is a
         * separate constant with its own value, 2131429471.
         */
        public static final int umeng_socialize_text_wenxin_fav = 2131429471;
        public static final int umeng_socialize_text_whatsapp_key = 2131429491;
        public static final int umeng_socialize_text_ydnote_key = 2131429482;
        public static final int umeng_socialize_text_yixin_key = 2131429478;
        public static final int umeng_socialize_text_yixincircle_key = 2131429479;
        public static final int umeng_socialize_tip_blacklist = 2131429423;
        public static final int umeng_socialize_tip_loginfailed = 2131429424;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131429428;
    }
}
