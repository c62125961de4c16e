package com.galsavio.mosoteach;

/**
 * Holds int constants grouped by kind in nested classes, so callers write
 * ResourceIds.StringIds.name and never create an instance. Every field is public static final with
 * a literal value, which makes it a compile-time constant. Java copies such a constant into each
 * class that reads it. If a value here changes, every class that uses it must be recompiled, or it
 * keeps the old number.
 */
public final class ResourceIds {

    /**
     * Each field below is an int id, and only its name tells what it is for. Other code refers to
     * the fields by name, so renaming one, even only its spelling or case, means changing every
     * use as well. Because the values are compile-time constants, they can serve as case labels in
     * a switch.
     */
    public static final class StringIds {
        /**
         * Fields are listed in ASCII order of their names, with '_' sorting before letters, so
         * re_login_text comes before read_accept_agreement. The values do not follow that order.
         * Numbers rise and fall down the list, so put a new field where its name sorts, not where
         * its number would fit. Java accepts two fields with the same value. If that happens and
         * both are used as case labels in one switch, the switch fails to compile with a duplicate
         * label. Compare a new value with the whole list before adding it.
         */
        public static final int offline_divide_number_team = 2131429120;

        public static final int offline_group_no_condition_hint = 2131429099;

        public static final int offline_team_type_text = 2131428228;

        public static final int ok_text = 2131427359;

        public static final int on_flow_broadcast = 2131428458;

        public static final int on_flow_download = 2131428454;

        public static final int on_wifi_broadcast = 2131428456;

        public static final int on_wifi_download = 2131428452;

        public static final int once_again_txt = 2131428986;

        public static final int one = 2131427765;

        public static final int one_attachment_text = 2131428156;

        public static final int one_blue_bean_txt = 2131428698;

        public static final int one_topic_analyse_text = 2131429013;

        public static final int ongoing_text = 2131427676;

        public static final int only_close_delete = 2131428425;

        public static final int only_my_look = 2131428523;

        public static final int only_once_time_vote_hint = 2131429233;

        public static final int only_yourself_visable_txt = 2131428792;

        public static final int open_allow_title_text = 2131427368;

        public static final int open_appraise_text = 2131428320;

        public static final int open_book_text = 2131428094;

        public static final int open_email_message = 2131428858;

        public static final int open_email_submit = 2131428859;

        public static final int open_file_fail = 2131427652;

        public static final int open_http_message = 2131428854;

        public static final int open_http_submit = 2131428855;

        public static final int open_tel_message = 2131428856;

        public static final int open_tel_submit = 2131428857;

        /**
         * 2131427336 is the smallest value in this class, and the largest is 2131429415
         * (pull_to_refresh_tap_label). All values are positive ints below Integer.MAX_VALUE,
         * 2147483647. A literal above that limit would not compile as an int.
         */
        public static final int open_with_other_application = 2131427336;

        public static final int operate_person_text = 2131429208;

        public static final int operate_role_and_name_text = 2131429283;

        public static final int operation_record_text = 2131429119;

        public static final int option_count_short = 2131427728;

        public static final int option_exceed = 2131427733;

        public static final int order_group = 2131427584;

        public static final int order_type = 2131427583;

        public static final int other_device_already_change = 2131428138;

        public static final int other_limit_input_hint = 2131429146;

        public static final int out_of_appraise_text = 2131428343;

        public static final int over_record = 2131428150;

        public static final int overall_score_text = 2131428278;

        public static final int pack_expired_text = 2131429405;

        public static final int parent_comment_text = 2131428341;

        public static final int participate_ia = 2131427988;

        public static final int people_count_text = 2131429382;

        public static final int perfect_info = 2131428540;

        public static final int perfect_info_circle_text = 2131428501;

        public static final int perfect_info_copy_text = 2131428499;

        public static final int perfect_info_department_deleted = 2131428487;

        public static final int perfect_info_edit_text = 2131428500;

        public static final int perfect_info_join_text = 2131428498;

        public static final int perfect_info_school_deleted = 2131428486;

        public static final int perfect_info_text = 2131428497;

        public static final int perfect_info_title = 2131428503;

        public static final int person_text = 2131427445;

        /**
         * This name mixes case (petabyteShort), unlike the lower-case names around it. It still
         * sorts here because ASCII order sees "pet" after "per". A case-sensitive search for
         * petabyte_short would not find it.
         */
        public static final int petabyteShort = 2131427659;

        public static final int phone_codes_login_title = 2131427355;

        public static final int phone_error = 2131427418;

        public static final int phone_getcodesmore = 2131427421;

        public static final int phone_goto_binding_text = 2131428408;

        public static final int phone_not_binding_text = 2131428407;

        public static final int phone_number_binded = 2131427426;

        public static final int phone_number_exist = 2131427424;

        public static final int phone_number_exist_binding = 2131427425;

        public static final int phone_number_get_codes_text = 2131428405;

        public static final int phone_regist = 2131427420;

        public static final int phone_register_pwd_error = 2131428410;

        public static final int phonenumber = 2131427351;

        public static final int photo_choose = 2131428142;

        public static final int picture = 2131427833;

        public static final int pirvate_circle_follower_count = 2131428633;

        public static final int plan_has_been_delete = 2131429151;

        public static final int plan_name_text = 2131429072;

        public static final int plan_preview_description_text = 2131429101;

        public static final int plan_team_type_text = 2131428230;

        public static final int play_cache = 2131427634;

        public static final int please_check_plan_at_least_one_team = 2131429134;

        public static final int please_check_team_at_least_one_member = 2131429135;

        public static final int please_choose_a_plan = 2131429103;

        public static final int please_choose_city = 2131428053;

        public static final int please_input_number_greater_than_zero = 2131429145;

        public static final int please_input_title_text = 2131427724;

        public static final int please_not_checkin_repeat = 2131429148;

        public static final int please_select_point_appraiser_text = 2131428196;

        public static final int please_wait = 2131427649;

        public static final int point_appraiser_not_extist_text = 2131428193;

        public static final int politically_sensitive_txt = 2131428679;

        public static final int post_action_count_txt = 2131428842;

        public static final int post_awarded_txt = 2131428802;

        public static final int post_comment_deleted = 2131428597;

        public static final int post_commented_txt = 2131428797;

        public static final int post_count = 2131428571;

        public static final int post_delete = 2131428564;

        public static final int post_fav_txt = 2131428781;

        public static final int post_favoed_txt = 2131428801;

        public static final int post_has_delete_txt = 2131428783;

        public static final int post_has_deleted_txt = 2131428776;

        public static final int post_is_reviewing_txt = 2131428823;

        public static final int post_like_txt = 2131428782;

        public static final int post_liked_txt = 2131428800;

        public static final int post_other_res = 2131428596;

        public static final int post_refed_txt = 2131428799;

        public static final int post_reviewed_txt = 2131428789;

        public static final int prease_json_team = 2131428235;

        public static final int present_cc = 2131428862;

        public static final int present_cc_student_score = 2131428863;

        public static final int preview_string_format = 2131429100;

        public static final int preview_text = 2131429096;

        public static final int privacy = 2131428543;

        public static final int private_chat = 2131429203;

        public static final int private_chat_prompt_text = 2131429274;

        public static final int private_circle_deleted_txt = 2131428946;

        public static final int private_circle_help_txt = 2131428841;

        public static final int private_circle_hint_txt = 2131428763;

        public static final int private_circle_name = 2131428628;

        public static final int private_circle_name_format_txt = 2131428908;

        public static final int private_circle_size = 2131428635;

        public static final int private_circle_txt = 2131428769;

        public static final int private_circle_type = 2131428629;

        public static final int private_circle_type_choose = 2131428632;

        public static final int private_circles_name_format_txt = 2131428910;

        public static final int private_share = 2131428522;

        public static final int private_student_circle_hint_txt = 2131428764;

        public static final int problem_help = 2131428853;

        public static final int profile_user_reward = 2131428581;

        /**
         * The four label ids in this group are consecutive numbers, in a different order from
         * their names: pull 2131429412, release 2131429413, refreshing 2131429414, tap 2131429415.
         * pull_to_refresh_refresh_lasttime sorts between them by name but has 2131427971, far from
         * the others. Neighbours by name are not neighbours by value, so no code should step from
         * one id to the next by adding 1.
         */
        public static final int pull_to_refresh_pull_label = 2131429412;

        public static final int pull_to_refresh_refresh_lasttime = 2131427971;

        public static final int pull_to_refresh_refreshing_label = 2131429414;

        public static final int pull_to_refresh_release_label = 2131429413;

        public static final int pull_to_refresh_tap_label = 2131429415;

        public static final int pwd_count = 2131427415;

        public static final int pwd_letters = 2131427417;

        public static final int pwd_number = 2131427416;

        public static final int qa_fail = 2131427862;

        public static final int qa_fail_txt = 2131428931;

        public static final int qa_has_new_data = 2131427858;

        public static final int qa_open_fail_text = 2131429290;

        public static final int qa_teacher_no_join_text = 2131427744;

        public static final int qa_teacher_text = 2131428032;

        public static final int qa_user_not_belong = 2131427863;

        public static final int quick_send_gift_text = 2131429408;

        public static final int quiz_answer_time_out = 2131428978;

        /**
         * The quiz_begin ids start at 2131428998 (topic_front) and run up one at a time through
         * time_front, time_behind, e_bottom_hint, s_bottom_hint and opportunity_front, to
         * 2131429005 (opportunity_behind). opportunity_no_limit is 2131429008, and the numbers
         * between are not in this group. Most of the others here are far apart: end_hint is
         * 2131429033 and no_submit_count_hint is 2131429032.
         */
        public static final int quiz_begin_e_bottom_hint_text = 2131429002;

        public static final int quiz_begin_end_hint_text = 2131429033;

        public static final int quiz_begin_no_submit_count_hint_text = 2131429032;

        public static final int quiz_begin_opportunity_behind_text = 2131429005;

        public static final int quiz_begin_opportunity_front_text = 2131429004;

        public static final int quiz_begin_opportunity_no_limit_text = 2131429008;

        public static final int quiz_begin_s_bottom_hint_text = 2131429003;

        public static final int quiz_begin_time_behind_text = 2131429001;

        public static final int quiz_begin_time_front_text = 2131429000;

        public static final int quiz_begin_topic_behind_text = 2131428999;

        public static final int quiz_begin_topic_front_text = 2131428998;

        public static final int quiz_best_score = 2131428972;

        public static final int quiz_choice_count = 2131428968;

        public static final int quiz_detail_mine_choice = 2131428962;

        public static final int quiz_detail_not_mine_choice = 2131428964;

        public static final int quiz_detail_not_user_choice = 2131428963;

        public static final int quiz_detail_topic_score = 2131428960;

        public static final int quiz_detail_user_choice = 2131428961;

        public static final int quiz_doing_back_hint_text = 2131429030;

        public static final int quiz_end_hand_in = 2131428975;

        public static final int quiz_get_submit_count_left_fail = 2131429009;

        public static final int quiz_hand_in_hint = 2131428970;

        public static final int quiz_hand_in_not_answer_all = 2131428969;

        public static final int quiz_hand_in_wait = 2131428971;

        public static final int quiz_incorrect_hand_in = 2131428976;

        public static final int quiz_no_opportunity_hint_text = 2131429007;

        public static final int quiz_no_question_text = 2131429280;

        public static final int quiz_not_best_score = 2131428973;

        public static final int quiz_not_topic = 2131428977;

        public static final int quiz_ready_begin_text = 2131428997;

        public static final int quiz_sorry_hint_text = 2131429035;

        public static final int quiz_start_not_topic = 2131428495;

        public static final int quiz_status_error_hint_text = 2131429036;

        public static final int quiz_student_result_has_submit_count = 2131428958;

        public static final int quiz_student_result_not_submit_count = 2131428957;

        public static final int quiz_submit = 2131428966;

        public static final int quiz_time_out = 2131428974;

        public static final int quiz_topic_count = 2131428965;

        public static final int quiz_topic_result_error = 2131428956;

        public static final int quiz_topic_result_lable = 2131428955;

        public static final int quiz_topic_time_countdown_hint = 2131428979;

        public static final int quiz_topic_time_hint = 2131428980;

        public static final int quiz_total_score = 2131428967;

        public static final int quiz_type_and_score = 2131428959;

        public static final int quiz_user_duration_lable = 2131428954;

        public static final int quiz_user_score_lable = 2131428953;

        public static final int quiz_vote = 2131427669;

        public static final int quote_cost_txt = 2131428672;

        public static final int quote_pay = 2131428514;

        public static final int quote_pay_num = 2131428515;

        public static final int quote_txt = 2131428668;

        public static final int raise_hand_text = 2131429121;

        public static final int random_group_no_condition_hint = 2131428177;

        public static final int random_group_num = 2131428174;

        public static final int random_person_num = 2131428175;

        public static final int random_select = 2131428059;

        public static final int random_team_type_text = 2131428227;

        public static final int random_text = 2131429255;

        public static final int rank = 2131428110;

        public static final int rank_details_txt = 2131428984;

        public static final int rank_of_gift_text = 2131429409;

        public static final int rank_text = 2131429379;

        public static final int ranking_colon_text = 2131429189;

        public static final int ranking_txt = 2131428983;

        public static final int re_commit_hw = 2131428246;

        public static final int re_login_text = 2131427363;

        public static final int read_accept_agreement = 2131428531;

        public static final int receive_check_finish_pack = 2131429326;

        public static final int receive_check_no_finish_pack = 2131429325;

        public static final int receive_gift_anonymous = 2131429309;

        public static final int receive_gift_description = 2131429308;

        public static final int receive_gift_prompt_text = 2131429410;

        public static final int recharge_bulebean = 2131428708;

        public static final int recharge_cancel = 2131428585;

        /**
         * The recharge_*_hundred_txt ids go up by 1 in order of amount, not of name: one
         * 2131428720, two 721, three 722, five 723, eight 724, ten 725, twenty 726, thirty 727,
         * fifty 728. The list below shows them by name (eight, fifty, five, one, ten, thirty,
         * three, twenty, two), so the value order cannot be read down the page.
         */
        public static final int recharge_eight_hundred_txt = 2131428724;

        public static final int recharge_fail = 2131428586;

        public static final int recharge_fifty_hundred_txt = 2131428728;

        public static final int recharge_five_hundred_txt = 2131428723;

        public static final int recharge_hint_txt = 2131428714;

        /**
         * The recharge_money_*_txt ids also rise by 1 with the amount: ten 2131428729, twenty 730,
         * thirty 731, fifty 732, eighty 733, one_hundred 734, two_hundred 735, three_hundred 736,
         * five_hundred 737. Since the names sort differently, eighty comes first and two_hundred
         * last. Adding a new amount does not change any of these numbers; it only needs a value no
         * other field uses.
         */
        public static final int recharge_money_eighty_txt = 2131428733;

        public static final int recharge_money_fifty_txt = 2131428732;

        public static final int recharge_money_five_hundred_txt = 2131428737;

        public static final int recharge_money_one_hundred_txt = 2131428734;

        public static final int recharge_money_ten_txt = 2131428729;

        public static final int recharge_money_thirty_txt = 2131428731;

        public static final int recharge_money_three_hundred_txt = 2131428736;

        public static final int recharge_money_twenty_txt = 2131428730;

        public static final int recharge_money_two_hundred_txt = 2131428735;

        public static final int recharge_one_hundred_txt = 2131428720;

        public static final int recharge_prompt_txt = 2131428713;

        public static final int recharge_success = 2131428583;

        public static final int recharge_ten_hundred_txt = 2131428725;

        /**
         * In this group, recharge_text_num is 2131428717, recharge_text_money 2131428718 and
         * recharge_text_extra_money 2131428719. The listing reverses them because of the name
         * order.
         */
        public static final int recharge_text_extra_money = 2131428719;

        public static final int recharge_text_money = 2131428718;

        public static final int recharge_text_num = 2131428717;

        public static final int recharge_thirty_hundred_txt = 2131428727;

        public static final int recharge_three_hundred_txt = 2131428722;

        public static final int recharge_twenty_hundred_txt = 2131428726;

        public static final int recharge_two_hundred_txt = 2131428721;

        public static final int recharge_txt = 2131428707;

        public static final int recharge_unknow = 2131428584;

        public static final int recommend_circle_txt = 2131428519;

        public static final int record = 2131428143;

        public static final int record_complete = 2131428151;

        public static final int record_sound_hint = 2131428152;

        public static final int recording_fail = 2131427843;

        public static final int recording_need_sd_card = 2131427860;

        public static final int recording_short = 2131427859;

        public static final int recording_video = 2131427830;

        public static final int ref_title_text = 2131427725;

        public static final int ref_to_clazz_interation = 2131428491;

        public static final int reference = 2131428624;

        public static final int reference_act = 2131428621;

        public static final int reference_bluebean_count_act = 2131428619;

        public static final int reference_bluebean_count_res = 2131428618;

        public static final int reference_not_submit_txt = 2131428752;

        public static final int reference_pay_bluebean = 2131428623;

        public static final int reference_pay_bluebean_count = 2131428617;

        public static final int reference_res = 2131428620;

        public static final int reference_submit_txt = 2131428751;

        public static final int reference_to_clazz_interaction_txt = 2131428746;

        public static final int reference_to_clazz_resources_txt = 2131428744;

        public static final int reference_to_interaction_txt = 2131428747;

        public static final int reference_to_resources_txt = 2131428745;

        public static final int reference_txt = 2131428670;

        public static final int refresh_txt = 2131429020;

        public static final int refuse_txt = 2131428821;

        public static final int refused_follow_txt = 2131428827;

        public static final int reg_account_hint = 2131428098;

        public static final int reg_success = 2131427761;

        public static final int register_account_already_exist = 2131427405;

        public static final int register_complete_info = 2131427408;

        public static final int register_emali = 2131427410;

        public static final int register_error_account_format = 2131427406;

        public static final int register_error_format_email = 2131427397;

        public static final int register_error_format_nickname = 2131427398;

        public static final int register_error_format_pwd = 2131427396;

        public static final int register_error_pwd_format = 2131427407;

        public static final int register_error_repwd = 2131427400;

        public static final int register_fail_login_text = 2131427403;

        public static final int register_giveup = 2131427427;

        public static final int register_nickname_hint = 2131427389;

        public static final int register_nickname_text = 2131427388;

        public static final int register_no_empty_account = 2131427394;

        public static final int register_no_empty_nickname = 2131427399;

        public static final int register_no_empty_pwd = 2131427395;

        public static final int register_phone_getcodes = 2131427413;

        public static final int register_phone_getcodes_loading = 2131427412;

        public static final int register_phone_lable = 2131427409;

        public static final int register_phone_number = 2131427411;

        public static final int register_pwd_hint = 2131427391;

        public static final int register_pwd_text = 2131427390;

        public static final int register_read_accept_agreement = 2131428537;

        public static final int register_repwd_hint = 2131427393;

        public static final int register_repwd_text = 2131427392;

        public static final int register_text = 2131427402;

        public static final int register_username_example = 2131427387;

        public static final int register_username_text = 2131427386;

        public static final int release_succeed = 2131427777;

        public static final int release_text = 2131427929;

        public static final int release_time_format = 2131427825;

        public static final int release_to_cancel = 2131427842;

        public static final int reload = 2131427347;

        public static final int reload_gift_img_message_text = 2131429404;

        public static final int remain_bean_text = 2131429335;

        public static final int remind_see = 2131427992;

        public static final int remind_speak = 2131427996;

        public static final int remind_submit = 2131427998;

        public static final int remove_from_interact_and_revert_exp = 2131429112;

        public static final int remove_from_interaction_confirm_text = 2131429111;

        public static final int remove_from_this_interaction = 2131427600;

        public static final int remove_member_prompt_text = 2131429224;

        public static final int remove_text = 2131427498;

        public static final int remove_to_clazz = 2131429218;

        public static final int remove_user_for_circle = 2131428850;

        public static final int removed_follow_txt = 2131428828;

        public static final int repeat_msg_text = 2131428240;

        public static final int repeat_submit = 2131428347;

        public static final int repeat_topic_text = 2131428239;

        public static final int replay_text = 2131429269;

        public static final int replay_what_text = 2131429270;

        public static final int reply_comment = 2131428349;

        public static final int reply_to_text = 2131429056;

        public static final int report_content_infringing_txt = 2131428682;

        public static final int report_description_txt = 2131428681;

        public static final int report_other_txt = 2131428778;

        public static final int report_success_txt = 2131428830;

        public static final int report_txt = 2131428676;

        public static final int request_invalid = 2131429154;

        public static final int requirement_text = 2131427552;

        public static final int res_check_info_remind_confirm = 2131428001;

        public static final int res_check_info_unview_count = 2131427985;

        public static final int res_check_info_view_count = 2131427984;

        public static final int res_multiplier_release_time_as_early = 2131429166;

        public static final int res_not_support_text = 2131429281;

        public static final int res_one_release_time_as_early = 2131429167;

        public static final int res_push_remind_repeat = 2131429175;

        public static final int res_release_role = 2131429207;

        public static final int res_uncheck_count = 2131428000;

        public static final int res_upload_prompt_get_exp = 2131428003;

        public static final int res_upload_prompt_no_change_exp = 2131428004;

        public static final int res_video_drag_no = 2131428639;

        public static final int res_video_drag_yes = 2131428640;

        public static final int resend = 2131427837;

        public static final int resend_gift_text = 2131429381;

        public static final int reset = 2131428048;

        public static final int reset_appraise = 2131428353;

        public static final int reset_pwd_email_hint = 2131428049;

        public static final int reset_pwd_hint = 2131428050;

        public static final int reset_pwd_phone_email = 2131428382;

        public static final int reset_pwd_text = 2131428381;

        public static final int reset_text = 2131427873;

        public static final int resource_add_link_title = 2131427590;

        public static final int resource_base_info_text = 2131427591;

        public static final int resource_choose_from_pc = 2131427587;

        public static final int resource_choose_pic = 2131427586;

        public static final int resource_deleted_error_text = 2131429263;

        public static final int resource_ku_text = 2131427589;

        public static final int resource_lead_interaction_bottom_text = 2131427599;

        public static final int resource_lead_res_bottom_text = 2131427598;

        public static final int resource_link_text = 2131427588;

        public static final int resource_link_title = 2131427616;

        public static final int resource_only_sort_in_group_text = 2131429397;

        public static final int resource_other_setting_text = 2131427592;

        public static final int resource_pic = 2131427585;

        public static final int resource_sort_head_text = 2131429394;

        public static final int resource_title_title = 2131427617;

        public static final int resource_upload_by_manual = 2131427595;

        public static final int resource_upload_choose_group_tittle = 2131427627;

        public static final int resource_upload_choose_type_title = 2131427628;

        public static final int resource_upload_connected = 2131427608;

        public static final int resource_upload_connected_choose_file = 2131427609;

        public static final int resource_upload_et_hint_filename = 2131427619;

        public static final int resource_upload_et_hint_group = 2131427626;

        public static final int resource_upload_et_hint_link = 2131427624;

        public static final int resource_upload_failed = 2131427648;

        public static final int resource_upload_filename = 2131427610;

        public static final int resource_upload_filename_title = 2131427620;

        public static final int resource_upload_from_pc = 2131427601;

        public static final int resource_upload_from_pc_url = 2131427602;

        public static final int resource_upload_groupname = 2131427611;

        public static final int resource_upload_knowledge_name = 2131427614;

        public static final int resource_upload_kp_hint = 2131427621;

        public static final int resource_upload_kp_title = 2131427622;

        public static final int resource_upload_learn_req_hint = 2131427613;

        public static final int resource_upload_link_title = 2131427625;

        public static final int resource_upload_no_complete_group = 2131427646;

        public static final int resource_upload_no_complete_type = 2131427645;

        public static final int resource_upload_no_release = 2131427594;

        public static final int resource_upload_please_input_code = 2131427603;

        public static final int resource_upload_regetcode = 2131427607;

        public static final int resource_upload_release = 2131427593;

        public static final int resource_upload_release_time = 2131427597;

        public static final int resource_upload_set_link = 2131427623;

        public static final int resource_upload_set_name = 2131427618;

        public static final int resource_upload_text = 2131427604;

        public static final int resource_upload_timed = 2131427596;

        public static final int resource_upload_title = 2131427615;

        public static final int resource_upload_typename = 2131427612;

        public static final int restart_analyze_txt = 2131428938;

        public static final int restart_auth = 2131428557;

        public static final int result_analyze_txt = 2131428994;

        public static final int result_comment_close_comment = 2131428345;

        public static final int result_comparator_by_error = 2131429022;

        public static final int result_comparator_by_index = 2131429023;

        public static final int result_comparator_by_percent = 2131429021;

        public static final int result_count_text = 2131427740;

        public static final int retract_team_list = 2131428269;

        public static final int reupload_text = 2131428296;

        public static final int revoke_txt = 2131428930;

        public static final int revoked_msg_ten_minute_txt = 2131428945;

        public static final int rob_answer_description = 2131429127;

        public static final int rob_answer_text = 2131429122;

        public static final int save_blog_hint_txt = 2131428806;

        public static final int save_blog_max_txt = 2131428808;

        public static final int save_fail = 2131427631;

        public static final int save_image_error = 2131427632;

        public static final int save_image_no_memory = 2131427430;

        public static final int save_perform_fail_text = 2131429188;

        public static final int save_perform_ok_text = 2131429187;

        public static final int save_succeed = 2131427771;

        public static final int save_text = 2131427337;

        public static final int save_two_deminsion_code_local = 2131427769;

        public static final int save_user_auth_ing = 2131428591;

        public static final int save_user_auth_success = 2131428590;

        public static final int school_apply = 2131427527;

        public static final int school_apply_name = 2131427531;

        public static final int school_apply_province = 2131427528;

        public static final int school_book_hint = 2131428092;

        public static final int school_book_text = 2131428093;

        public static final int school_name = 2131427532;

        public static final int school_name_length = 2131427542;

        public static final int school_not_department = 2131427523;

        public static final int school_not_found = 2131427526;

        public static final int school_province = 2131427529;

        /**
         * This is the last field by name order, not the largest value. Its value, 2131428279, lies
         * in the middle of the range.
         */
        public static final int score_of_student_text = 2131428279;
    }
}
