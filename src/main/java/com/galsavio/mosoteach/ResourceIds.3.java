package com.galsavio.mosoteach;

/**
 * Holds nothing but int constants, with no state or behavior. The class is final, so it cannot be
 * extended to add or shadow ids. Every field is a static final int set from a literal, so javac
 * copies the number into each class that reads it instead of loading this class at run time. A
 * changed value therefore reaches a caller only when that caller is recompiled too.
 */
public final class ResourceIds {

	/**
	 * The lowercase nested class name is legal Java and forms part of every reference, as in
	 * ResourceIds.string.hand_up_text. Renaming it breaks all those references at compile time.
	 * Entries are kept mostly in name order, but the order has no effect on anything. The values
	 * are not consecutive, so no entry's number can be worked out from its neighbours.
	 */
	public static final class string {

		/**
		 * Every value here is a constant expression, so these fields can serve as case labels in a
		 * switch. Two labels with the same value in one switch fail to compile. Give each new
		 * entry its own value if it may share a switch with existing ones. The shown values run
		 * from 2131427330 (loading_logo_text) to 2131429407 (no_gift_prompt_text), a spread of
		 * 2077. All of them are positive and below Integer.MAX_VALUE, 2147483647. A literal past
		 * that limit would not compile as an int.
		 */
		public static final int hand_up_connecting_text = 2131429253;
		public static final int hand_up_ing_hint = 2131429140;
		public static final int hand_up_text = 2131429241;
		public static final int handle_fail = 2131428100;
		public static final int has_appraised_people_count_text = 2131428299;
		public static final int has_be_delete_text = 2131428314;
		public static final int has_been_vie_this_pack = 2131429345;
		public static final int has_choosed_items_text = 2131427934;
		public static final int has_distribution_to = 2131429118;
		public static final int has_hand_up_text = 2131429249;
		public static final int has_member_submit = 2131428348;
		public static final int has_no_active_cc = 2131427951;
		public static final int has_remind_see = 2131427993;
		public static final int has_remind_speak = 2131427997;
		public static final int has_remind_submit = 2131427999;
		public static final int has_submit_already_appraise_score = 2131428292;
		public static final int has_submit_hw = 2131428244;
		public static final int has_submit_hw_text = 2131427990;
		public static final int has_submit_no_appraise_score = 2131428291;
		public static final int has_submit_text = 2131428242;
		public static final int has_team_all_join_warning_text = 2131429040;
		public static final int has_team_has_not_join_count_warning_text = 2131429039;
		public static final int have_auth = 2131428546;
		public static final int hello_world = 2131427968;
		public static final int help_txt = 2131428847;
		public static final int hint_add_tag = 2131427720;
		public static final int hint_task_detail_et = 2131428140;
		public static final int history_log_text = 2131427962;
		public static final int history_notice_in_here_text = 2131429275;
		public static final int history_record_text = 2131427869;
		public static final int history_text = 2131427961;
		/**
		 * The field is referenced exactly as spelled here. Renaming it means changing every use in
		 * the same build, or those uses stop compiling.
		 */
		public static final int homeword_socre = 2131428326;
		public static final int homework_all_score = 2131428327;
		public static final int homework_alreadly_appraise = 2131428391;
		public static final int homework_appraise_situation_text = 2131429037;
		public static final int homework_appraise_submit_time_format = 2131429174;
		public static final int homework_auto_appraise_time_text = 2131429268;
		public static final int homework_check_info_auto_appraise_text = 2131428022;
		public static final int homework_check_info_text = 2131428023;
		public static final int homework_is_deleted = 2131428350;
		public static final int homework_is_not_comment = 2131428351;
		public static final int homework_result_txt = 2131428671;
		public static final int homework_score_detail = 2131428356;
		public static final int homework_status_is_not_appraise = 2131428392;
		public static final int hot_bean_sale_text = 2131429334;
		public static final int hour_minute_text = 2131427438;
		public static final int hour_text = 2131427436;
		public static final int hundred_avg_score_text = 2131429010;
		public static final int hundred_blue_bean_txt = 2131428703;
		public static final int hw_appraised_score_count_text = 2131428334;
		public static final int hw_auto_appraise_time = 2131428132;
		public static final int hw_before_appraise_btn = 2131428982;
		public static final int hw_before_appraise_title = 2131428981;
		public static final int hw_details_more_content = 2131428154;
		public static final int hw_do_hint = 2131428236;
		public static final int hw_end_allow_sumbit_error = 2131428466;
		public static final int hw_in_anonymous = 2131428445;
		public static final int hw_in_anonymous_teacher = 2131428446;
		public static final int hw_in_appraise = 2131427717;
		public static final int hw_in_end = 2131427718;
		public static final int hw_join_other_team_error = 2131428480;
		public static final int hw_no_partition_group = 2131428162;
		public static final int hw_no_result = 2131428598;
		public static final int hw_not_commit_not_can_appraise = 2131428894;
		public static final int hw_offline_divided_into_group = 2131428167;
		public static final int hw_offline_partition_group = 2131428164;
		public static final int hw_on_allow_re_submit = 2131428473;
		public static final int hw_person_group = 2131428165;
		public static final int hw_random_partition_group = 2131428163;
		public static final int hw_randomly_divided_into_group = 2131428166;
		public static final int hw_result_appraise_quota_help = 2131428430;
		public static final int hw_result_begin_appraise_title = 2131428427;
		public static final int hw_set_the_offline_conditions = 2131428168;
		public static final int hw_set_up_group_number = 2131428169;
		public static final int hw_set_up_group_number_max = 2131428170;
		public static final int hw_share = 2131428525;
		public static final int hw_share_circle = 2131428524;
		/**
		 * Callers reach this field only by this exact name. A rename must be carried to every use
		 * at once.
		 */
		public static final int hw_share_placehloder = 2131428528;
		public static final int hw_stu_re_submit = 2131428439;
		public static final int hw_uploading = 2131427682;
		public static final int hw_voice = 2131428144;
		public static final int i_share_txt = 2131428846;
		public static final int ia_qa_allow_pic = 2131427823;
		public static final int ia_qa_allow_voice = 2131427824;
		public static final int ia_qa_create = 2131427822;
		public static final int ia_qa_library_title = 2131428040;
		public static final int ia_qa_modify = 2131427821;
		public static final int ia_qa_no_selections_content = 2131428044;
		public static final int ia_qa_no_selections_content_stu = 2131428046;
		public static final int ia_qa_no_selections_title = 2131428043;
		public static final int ia_qa_no_selections_title_stu = 2131428045;
		public static final int ia_recording_failed_text = 2131429232;
		public static final int ia_test_no_hand_in_count_prompt = 2131427751;
		public static final int iastorm_not_end_to_cloud_label = 2131428892;
		public static final int iastorm_not_end_to_cloud_label_result = 2131428890;
		public static final int iastorm_result_count_donot_ten = 2131428893;
		public static final int if_share = 2131428527;
		public static final int if_share_placehloder = 2131428530;
		public static final int image_count = 2131428587;
		public static final int image_desc = 2131427972;
		public static final int image_error = 2131428475;
		public static final int image_folder_count = 2131429210;
		public static final int img_not_found_text = 2131427964;
		public static final int inappropriate_remarks_txt = 2131428678;
		public static final int increase_bean_count = 2131428648;
		public static final int info_text = 2131427930;
		public static final int inform_check_in_text = 2131427871;
		public static final int infringing_content_txt = 2131428677;
		public static final int input_bean_count_text = 2131429359;
		public static final int input_binding_email = 2131428365;
		public static final int input_binding_phone = 2131428366;
		public static final int input_department = 2131427544;
		public static final int input_email = 2131428367;
		public static final int input_option = 2131427738;
		public static final int input_phone = 2131428368;
		public static final int input_piece_count_text = 2131429360;
		public static final int input_pwd = 2131428371;
		public static final int input_text_length = 2131427739;
		public static final int input_theme_text = 2131428062;
		public static final int input_topic_hint_text = 2131427737;
		public static final int input_your_answer = 2131427701;
		/**
		 * Java names are case-sensitive, so this camel-case field must be written with the same
		 * capitals wherever it is used.
		 */
		public static final int insufficientMemory = 2131427783;
		public static final int inter_auto_end_length_text = 2131428017;
		public static final int inter_auto_end_prompt_text = 2131428018;
		public static final int inter_auto_end_title_text = 2131428016;
		public static final int inter_check_info_prompt_formatted_text = 2131428021;
		public static final int inter_check_info_remind_confirm = 2131428002;
		
		public static final int inter_check_info_unview_count = 2131427987;
		public static final int inter_check_info_view_count = 2131427986;
		public static final int inter_check_info_prompt_text = 2131428020;
		public static final int inter_has_remind_see = 2131427995;
		public static final int inter_hw_evaluate_prompt_get_exp = 2131428128;
		public static final int inter_hw_prompt_get_exp = 2131428117;
		public static final int inter_hw_task_group_prompt_get_exp = 2131428126;
		public static final int inter_hw_time_prompt_get_exp = 2131428130;
		public static final int inter_prompt_get_exp = 2131428005;
		public static final int inter_prompt_no_change_exp = 2131428007;
		public static final int inter_qa_prompt_get_exp = 2131428006;
		public static final int inter_question_stem_text = 2131428015;
		public static final int inter_remind_see = 2131427994;
		public static final int inter_title_homework = 2131428013;
		public static final int inter_title_qa = 2131428011;
		public static final int inter_title_storm = 2131428009;
		public static final int inter_title_test = 2131428012;
		public static final int inter_title_vote = 2131428010;
		public static final int interact_delete = 2131428459;
		public static final int interact_end = 2131428460;
		public static final int interact_not_inprgrs = 2131428479;
		public static final int interact_push_remind_repeat = 2131429176;
		public static final int interaction_appraise = 2131429152;
		public static final int interaction_appraise_time_as_early = 2131429169;
		public static final int interaction_auto_end_time_text = 2131429267;
		public static final int interaction_edit_appraise_time_as_early = 2131429171;
		public static final int interaction_edit_end_time_as_early = 2131429170;
		public static final int interaction_ku_text = 2131427689;
		public static final int interaction_not_end = 2131429016;
		public static final int interaction_release_time_as_early = 2131429168;
		public static final int interaction_result_count = 2131427673;
		public static final int interaction_test_text = 2131427690;
		public static final int interaction_topic_count = 2131427663;
		public static final int interaction_transmit_appraise_as_early = 2131429173;
		public static final int interaction_transmit_end_time_as_early = 2131429172;
		public static final int interest_circle_txt = 2131428768;
		public static final int invite_student_first_text = 2131427909;
		public static final int join_cc_error_no_found_cc = 2131427506;
		public static final int join_cc_fullname = 2131427512;
		public static final int join_cc_hint_text = 2131427505;
		public static final int join_cc_join_already_close = 2131427508;
		public static final int join_cc_join_already_joined = 2131427510;
		public static final int join_cc_join_not_join_allow = 2131427509;
		public static final int join_cc_studentno = 2131427511;
		public static final int join_cc_success = 2131428533;
		public static final int join_cc_text = 2131427503;
		/**
		 * The field is referenced by this exact spelling. Renaming it requires updating all
		 * callers together.
		 */
		public static final int join_classcoursor = 2131427502;
		public static final int join_clazz_course_hint = 2131428054;
		public static final int join_offline_confirm_text = 2131428267;
		public static final int join_offline_team_msg_text = 2131428312;
		public static final int join_offline_team_tiopic = 2131428311;
		public static final int join_text = 2131427507;
		public static final int just_txt = 2131428673;
		public static final int keyword_error_txt = 2131428922;
		public static final int keyword_hint_txt = 2131428918;
		public static final int keyword_max_txt = 2131428919;
		public static final int keyword_prompt_txt = 2131428917;
		public static final int keyword_txt = 2131428915;
		/**
		 * kilobyteShort and megabyteShort use camel case, unlike most fields here. Because Java
		 * names are case-sensitive, any reference must match these capitals exactly.
		 */
		public static final int kilobyteShort = 2131427655;
		public static final int know_network_connection_fail = 2131428222;
		public static final int know_text = 2131427759;
		public static final int last_begin_time = 2131429182;
		public static final int later_date_publish_text = 2131429262;
		public static final int lead_interaction_confirm_text = 2131427946;
		public static final int lead_succeed = 2131427772;
		public static final int learn_circle = 2131428631;
		public static final int learning_experience_txt = 2131428688;
		public static final int leave_early_text = 2131427890;
		public static final int leave_for_personal_affairs = 2131427887;
		public static final int leave_for_personal_ill = 2131427888;
		public static final int leave_for_personal_late = 2131427889;
		public static final int like_txt = 2131428664;
		public static final int limit_hint = 2131428075;
		public static final int load_fail_member_list_text = 2131429392;
		public static final int load_more = 2131427970;
		public static final int load_res_no_memory = 2131427431;
		public static final int loading_logo_text = 2131427330;
		public static final int loading_text = 2131429055;
		public static final int loading_version = 2131427331;
		public static final int local_not_has_attchment_hint = 2131428148;
		public static final int location_message = 2131427829;
		public static final int location_prefix = 2131427831;
		public static final int location_recv = 2131427828;
		public static final int login_account_hint = 2131427401;
		public static final int login_error = 2131427385;
		public static final int login_failed = 2131427340;
		public static final int login_for_codes = 2131427354;
		public static final int login_getcodes_hint = 2131427350;
		public static final int login_null = 2131427339;
		public static final int login_phonenumber_hint = 2131427349;
		public static final int login_text = 2131427338;
		public static final int logout_fail_text = 2131427758;
		public static final int logout_for_lastts = 2131428406;
		public static final int look_attachment = 2131427698;
		public static final int look_circle_guide_txt = 2131428791;
		public static final int luck_pack = 2131429327;
		public static final int male = 2131428541;
		public static final int manager_team_by_check_avatar = 2131429110;
		public static final int manager_team_text = 2131429106;
		public static final int manual_select = 2131428060;
		public static final int manual_start_appraise_text = 2131429266;
		public static final int manual_text = 2131429256;
		public static final int max_count_attachment_text = 2131428297;
		public static final int max_text_length_txt = 2131428834;
		public static final int max_verification_txt_length = 2131428832;
		public static final int media_player_error = 2131428411;
		public static final int megabyteShort = 2131427656;
		public static final int member_choose_text = 2131429081;
		public static final int member_count = 2131428270;
		public static final int member_count_text = 2131428266;
		public static final int member_detail_activity = 2131427571;
		public static final int member_detail_doc_total = 2131427577;
		public static final int member_detail_exercise_joined_total = 2131427580;
		public static final int member_detail_last_readtime_total = 2131427576;
		public static final int member_detail_note = 2131427570;
		public static final int member_detail_note_title = 2131427575;
		public static final int member_detail_note_total = 2131427581;
		public static final int member_detail_process_total = 2131427582;
		public static final int member_detail_read_title = 2131427574;
		public static final int member_detail_readprogress = 2131427569;
		public static final int member_detail_timeline = 2131427568;
		public static final int member_detail_video = 2131427572;
		public static final int member_detail_video_book_total = 2131427579;
		public static final int member_detail_video_class_total = 2131427578;
		public static final int member_exp_get_text = 2131429204;
		public static final int member_group_text = 2131429279;
		public static final int member_list_exp_text = 2131428024;
		public static final int member_not_in_records_text = 2131429286;
		public static final int member_quit_like_fail = 2131428108;
		public static final int member_sort_by_exp_value = 2131428026;
		public static final int member_sort_by_stu_no = 2131428025;
		public static final int member_stu_click_for_detail = 2131428027;
		public static final int member_stu_share_content_text = 2131428034;
		public static final int member_team_manager_text = 2131429064;
		public static final int member_team_plan_text = 2131429065;
		public static final int member_to_assistant_text = 2131429216;
		public static final int member_total_count = 2131427573;
		public static final int message_txt = 2131428795;
		/**
		 * This short field name is referenced as written. Nothing here ties its value to any other
		 * entry.
		 */
		public static final int mgr = 2131427975;
		public static final int mind_rebate = 2131429320;
		public static final int mine_choose_option = 2131428880;
		public static final int mine_share_count = 2131428912;
		public static final int mine_txt = 2131428658;
		public static final int mine_zone_empty = 2131428607;
		public static final int minute_text = 2131427434;
		public static final int modify_fixed_team_name_text = 2131429076;
		public static final int modify_pwd = 2131428107;
		public static final int modify_team_message_text = 2131429078;
		public static final int modify_team_title_text = 2131429077;
		public static final int more_data = 2131427969;
		public static final int more_text = 2131427606;
		public static final int mosoeach_install_package = 2131427335;
		public static final int galsavio_cs = 2131428095;
		public static final int galsavio_cs_tel = 2131428096;
		public static final int most_attachment_text = 2131428155;
		public static final int move_member_text = 2131428272;
		public static final int move_members_to_text = 2131429113;
		public static final int move_out_qa_library = 2131428042;
		public static final int move_succeed = 2131429114;
		public static final int move_text = 2131429109;
		public static final int move_to = 2131429108;
		public static final int move_up_to_cancel = 2131427841;
		public static final int mr_share = 2131428526;
		public static final int mr_share_placehloder = 2131428529;
		public static final int msg_no_camera = 2131428055;
		public static final int msg_revoked_txt = 2131428944;
		public static final int multi_all_choices_text = 2131427922;
		public static final int multi_all_no_choices_text = 2131427923;
		public static final int multi_choices_text = 2131427921;
		public static final int mutil_choice_text = 2131427736;
		public static final int my_attention_circle = 2131428518;
		public static final int my_attention_circle_txt = 2131428520;
		public static final int my_create_circle_txt = 2131428762;
		public static final int my_create_private_circle_txt = 2131428831;
		public static final int my_favor_no_result_txt = 2131428811;
		public static final int my_favor_prompt_txt = 2131428812;
		public static final int my_favor_txt = 2131428690;
		public static final int my_gift = 2131429303;
		public static final int my_medal_txt = 2131428691;
		public static final int my_space_txt = 2131428689;
		public static final int my_team = 2131428309;
		public static final int name = 2131427976;
		public static final int name_not_emoji = 2131428644;
		public static final int network_connection_fail_hint = 2131428223;
		public static final int network_error = 2131427342;
		public static final int network_not_set = 2131427345;
		public static final int network_time_out = 2131427346;
		public static final int new_message = 2131427861;
		public static final int new_msg_count_text = 2131429271;
		public static final int new_txt = 2131428779;
		public static final int next_choose_card_text = 2131429356;
		public static final int next_choose_gift_text = 2131429354;
		public static final int next_text = 2131427504;
		public static final int next_time_quickly_text = 2131429244;
		public static final int nickname_name_prompt = 2131428544;
		public static final int nickname_no_empty = 2131427372;
		public static final int nickname_not_emoji = 2131428645;
		public static final int no_all_grade_hint = 2131428102;
		public static final int no_answer_text = 2131427742;
		public static final int no_appraise_score = 2131428289;
		public static final int no_cc_book = 2131427794;
		public static final int no_choose = 2131427482;
		public static final int no_choose_items_text = 2131427933;
		public static final int no_complete_course_name = 2131427647;
		public static final int no_contacts_hint_text = 2131429050;
		public static final int no_content = 2131427708;
		public static final int no_data = 2131427791;
		public static final int no_department_choosed = 2131427790;
		public static final int no_details_hint = 2131428153;
		public static final int no_edit_choose = 2131427920;
		public static final int no_empty = 2131427364;
		public static final int no_empty_msg = 2131427365;
		public static final int no_follow_circle_txt = 2131428906;
		public static final int no_gift_prompt_text = 2131429407;
		public static final int no_give_up_text = 2131427877;
		public static final int no_hand_up_prompt_text = 2131429240;
		public static final int no_has_appraise_score_text = 2131428295;
		public static final int no_interaction = 2131427797;
		public static final int no_internet_go_cancel = 2131427371;
		public static final int no_internet_go_yes = 2131427370;
		public static final int no_internet_text_prompt = 2131427369;
		public static final int no_member = 2131428133;
		public static final int no_member_point_appraiser_topic_text = 2131428194;
		public static final int no_member_topic_text = 2131428178;
		public static final int no_memory = 2131427429;
		public static final int no_minimum = 2131428203;
		public static final int no_more_data = 2131427793;
		public static final int no_more_msg_ku_text = 2131427966;
		public static final int no_more_msg_text = 2131427965;
		public static final int no_more_prompt_text = 2131427905;
		public static final int no_my_follow_circle_txt = 2131428805;
		public static final int no_new_sys_msg_text = 2131429048;
		public static final int no_note = 2131427796;
		public static final int no_one_grade_hint = 2131428103;
		public static final int no_post_share_txt = 2131428845;
		public static final int no_read = 2131427795;
		public static final int no_recomment_circle_prompt_txt = 2131428947;
		public static final int no_res_has_seen = 2131427800;
		public static final int no_result_hint_below_text = 2131428159;
		public static final int no_result_hint_text = 2131428158;
		public static final int no_result_team_hint_below_text = 2131428161;
		public static final int no_result_team_hint_text = 2131428160;
		public static final int no_result_text = 2131428039;
		public static final int no_sdcard = 2131427428;
		public static final int no_search_record = 2131428030;
		public static final int no_student_answer = 2131427789;
		public static final int no_student_answer_text = 2131429031;
		public static final int no_student_submit_text = 2131429015;
		public static final int no_submit_appraise_score_count_text = 2131428333;
		public static final int no_support_video_type_text = 2131429288;
		public static final int no_tag = 2131427721;
		public static final int no_task_details_text = 2131428298;
		public static final int no_team_all_join_warning_text = 2131429042;
		public static final int no_team_has_not_join_count_warning_text = 2131429041;
		public static final int no_team_my_team = 2131428310;
		public static final int no_team_plan_hint = 2131429205;
		public static final int no_team_scheme_hint_text = 2131429068;
		public static final int no_team_type_text = 2131428229;
		public static final int no_time_limit_text = 2131429034;
		public static final int no_topic_test_text = 2131427743;
		public static final int no_video_book = 2131427799;
		public static final int no_video_res = 2131427798;
		public static final int no_vie_answer_prompt_text = 2131429245;
		public static final int normal_pack = 2131429328;
		public static final int not_accept = 2131428539;
		public static final int not_accept_agreement = 2131428538;
		public static final int not_allow_appraise = 2131428866;
		public static final int not_allow_join_cc_text = 2131429403;
		public static final int not_auth = 2131428545;
		public static final int not_award_mine = 2131428562;
		public static final int not_binding_txt = 2131428370;
		public static final int not_braoadcast = 2131428457;
		public static final int not_bule_bean_hint = 2131428567;
		public static final int not_check_in = 2131427885;
		public static final int not_choose_all_text = 2131429358;
		public static final int not_choose_pic = 2131428449;
		public static final int not_close_now_text = 2131428318;
		public static final int not_cloud_label = 2131428887;
		public static final int not_cloud_result = 2131428888;
		public static final int not_create_cc = 2131428901;
		public static final int not_create_same_circle_txt = 2131428840;
		public static final int not_distribution_team_count_text = 2131429102;
		/**
		 * not_donwnload and not_downoad are separate constants with different values, 2131428453
		 * and 2131427653. Code reading one never receives the other's number. A change to either
		 * name or value affects only that field's own users.
		 */
		public static final int not_donwnload = 2131428453;
		public static final int not_downoad = 2131427653;
		public static final int not_follow_circle_txt = 2131428780;
		public static final int not_get_gps_info_text = 2131429225;
		public static final int not_group_text = 2131427710;
		public static final int not_has_appraise_score = 2131428302;
		public static final int not_have_tag = 2131428448;
		public static final int not_in_rank_text = 2131429380;
		public static final int not_init_do_not_edit = 2131428889;
		public static final int not_join_this_ineraction_text = 2131428313;
		public static final int not_now_submit = 2131429234;
		public static final int not_online_see_text = 2131428304;
		public static final int not_open_gps_text = 2131429226;
		public static final int not_participate_ia = 2131427989;
		public static final int not_reference_pay_bluebean = 2131428622;
		public static final int not_select_reference_clazz_course = 2131428568;
		public static final int not_select_reference_course = 2131428569;
		public static final int not_send_gift_text = 2131429378;
		public static final int not_set_plan_team = 2131429201;
		public static final int not_setup_text = 2131427709;
		public static final int not_started_text = 2131427675;
		public static final int not_submit_hw = 2131428245;
		public static final int not_submit_hw_text = 2131427991;
		public static final int not_submit_text = 2131428243;
		public static final int not_support_current_version_text = 2131429384;
		public static final int not_support_preview = 2131427635;
		public static final int not_support_type = 2131427636;
		public static final int not_support_video = 2131427637;
		public static final int not_to_speak = 2131427668;
		public static final int not_wifi_to_broadcast = 2131428455;
		public static final int not_wifi_to_download = 2131428451;
		public static final int notes_txt = 2131428659;
		public static final int notice_deleted_can_not_get_info = 2131429236;
		public static final int num_not_emoji = 2131428646;
		/**
		 * The last entry has no special meaning. A field added after it is independent of the ones
		 * above and needs only a value of its own.
		 */
		public static final int number_order = 2131428073;
	}
}
