package com.galsavio.mosoteach;

// Generated resource ids: view ids and layout ids.
public final class ResourceIds {

  // ===========================================================
  // Nested classes
  // ===========================================================

  public static final class Id {

    /**
     * Each field is a static final int set to a literal, so Java treats it as a compile-time
     * constant. Any class that reads it gets the number copied into its own bytecode. If a value
     * here changes, every class that uses it must be recompiled, or it keeps the old number.
     * Because the values are constants, they can also serve as case labels in a switch. All values
     * in this class are distinct, so no two labels can collide. This first entry, 2131362739, is
     * 0x7F0A03B3 in hex. Every value in this class has the same upper half, 0x7F0A; only the low
     * 16 bits tell the views apart.
     */
    public static final int a_key_check_in_tv = 2131362739;
    public static final int accept_agreement = 2131362413;
    public static final int accept_agreement_check = 2131362250;
    public static final int account_number_safe = 2131361847;
    public static final int action_ll_right = 2131362932;
    /**
     * The four action_sheet_* fields are listed by name, but their values are not in that order:
     * 0x7F0A0047, 0x7F0A0046, 0x7F0A0049, 0x7F0A0048. Only the value matters at run time; where a
     * field sits in the list has no effect.
     */
    public static final int action_sheet_anim_layout = 2131361863;
    public static final int action_sheet_bg_id = 2131361862;
    public static final int action_sheet_cancel_btn = 2131361865;
    public static final int action_sheet_container = 2131361864;
    /**
     * This is the smallest value in the class: 2131361839 = 0x7F0A002F. The values are not packed
     * densely from here upward. Gaps exist between neighbours, so counting fields does not give
     * the range.
     */
    public static final int action_sheet_item_id = 2131361839;
    public static final int add_btn = 2131363234;
    public static final int add_evaluate_rl = 2131363371;
    public static final int add_evaluate_tv = 2131363373;
    public static final int add_image_Linearlayout = 2131362108;
    public static final int add_notes_image_layout = 2131362896;
    public static final int add_school_root = 2131361878;
    public static final int add_score_point_ll = 2131363370;
    public static final int add_storm_tag = 2131363588;
    public static final int add_tag_hint = 2131363585;
    public static final int add_text_cancel_btn = 2131363223;
    public static final int add_text_clear_btn = 2131363224;
    public static final int add_text_done_btn = 2131363225;
    public static final int add_text_edit_view = 2131363221;
    public static final int add_text_layout_id = 2131363222;
    public static final int add_user_school_info_id = 2131362464;
    public static final int addview_bottom_tv = 2131363390;
    public static final int agree_apply_id = 2131362727;
    public static final int align_center_btn_id = 2131362024;
    public static final int align_left_btn_id = 2131362023;
    public static final int align_right_btn_id = 2131362025;
    /**
     * The double underscore is part of the Java identifier. Callers refer to exactly this name, so
     * renaming the field breaks them at compile time.
     */
    public static final int all_of_score__layout_id = 2131364295;
    public static final int all_score_id = 2131364296;
    public static final int allow_appraise = 2131363364;
    public static final int allow_appraise_flag = 2131363365;
    public static final int allow_re_submit_check = 2131362505;
    public static final int allow_re_submit_result = 2131363724;
    public static final int allow_re_submit_result_line = 2131363723;
    public static final int already_appraise_score_hw_number_id = 2131362484;
    public static final int already_appraise_score_next = 2131362485;
    public static final int analyse_result_fullname_tv_id = 2131364056;
    public static final int analyse_result_is_right_iv_id = 2131364055;
    public static final int analyse_result_student_no_tv_id = 2131364057;
    public static final int analyze_prompt_tv_id = 2131363500;
    public static final int analyze_result_info_lv_id = 2131362263;
    public static final int anonymity_help = 2131363363;
    /**
     * The spelling of this name, and of anser_name and anser_time below it, is the identifier as
     * it stands. Correcting it means changing every reference as well.
     */
    public static final int anser_like_count = 2131363582;
    public static final int anser_name = 2131363578;
    public static final int anser_time = 2131363579;
    public static final int answer_attachment = 2131363584;
    public static final int answer_content = 2131363583;
    public static final int answer_head = 2131363577;
    public static final int answer_message_img = 2131364208;
    public static final int answer_message_placeholder = 2131364206;
    public static final int answer_message_rl = 2131364205;
    public static final int answer_message_text_tv = 2131364207;
    public static final int answer_tag = 2131363587;
    public static final int answer_tag_list = 2131363586;
    public static final int answer_used_tag = 2131363591;
    public static final int answer_used_tag_layout = 2131363589;
    public static final int applicant_apply_info_id = 2131362725;
    public static final int applicant_avatar_id = 2131362718;
    public static final int applicant_name_id = 2131362719;
    public static final int applicant_school_info_id = 2131362720;
    public static final int applicant_school_info_tv_id = 2131362721;
    public static final int apply_follow_circle_name_id = 2131362723;
    public static final int apply_follow_date_id = 2131362724;
    public static final int apply_follow_private_circle_id = 2131362468;
    public static final int apply_follow_tv_id = 2131362722;
    public static final int apply_school = 2131362472;
    public static final int apply_school_txt = 2131362469;
    public static final int appoint_stu_re_quiz_btn_id = 2131362270;
    public static final int appoint_student_evaluate = 2131363351;
    public static final int appoint_student_evaluate_iv = 2131363352;
    public static final int appoint_student_evaluate_tv = 2131363353;
    public static final int appoint_student_name_tv = 2131363354;
    public static final int appraise_anonymity_flag = 2131362083;
    public static final int appraise_anonymity_ll = 2131363362;
    public static final int appraise_container_rl = 2131362492;
    public static final int appraise_has_team_layout = 2131362491;
    public static final int appraise_head_ll = 2131362493;
    public static final int appraise_item_apprasie_status = 2131362499;
    public static final int appraise_item_arrow_id = 2131362501;
    public static final int appraise_item_grade_id = 2131362498;
    public static final int appraise_item_group_name_id = 2131362494;
    public static final int appraise_item_join_number_id = 2131362496;
    public static final int appraise_item_stu_score_tv = 2131362500;
    public static final int appraise_item_submit_id = 2131362497;
    public static final int appraise_item_submit_time_view = 2131362506;
    public static final int appraise_line_id = 2131363393;
    public static final int appraise_member_unread_tv = 2131362495;
    public static final int appraise_minimum = 2131363367;
    public static final int appraise_minimum_ll = 2131363366;
    public static final int appraise_no_handle = 2131362087;
    public static final int appraise_no_team_appraised_score_status_tv = 2131362516;
    public static final int appraise_no_team_has_appraise_score_tv = 2131362518;
    public static final int appraise_no_team_layout = 2131362521;
    public static final int appraise_no_team_member_arrow_iv = 2131362513;
    public static final int appraise_no_team_member_avatar_iv = 2131362510;
    public static final int appraise_no_team_member_name_tv = 2131362515;
    public static final int appraise_no_team_member_stuNo_tv = 2131362517;
    public static final int appraise_no_team_member_unread_tv = 2131362511;
    public static final int appraise_no_team_rl = 2131362512;
    public static final int appraise_no_team_submit_time_view = 2131362519;
    public static final int appraise_not_bottom = 2131364300;
    public static final int appraise_plan_flag = 2131361886;
    public static final int appraise_plan_ll = 2131361887;
    public static final int appraise_rootview = 2131364298;
    public static final int appraise_score = 2131362082;
    public static final int appraise_scrollview_id = 2131364299;
    public static final int appraise_student_avatar_iv_id = 2131362481;
    public static final int appraise_student_name_tv_id = 2131362482;
    public static final int appraise_student_number_tv_id = 2131362483;
    public static final int appraise_team_member_list_id = 2131362504;
    public static final int appraise_team_member_list_layout = 2131362502;
    public static final int apprasie_item_view = 2131362522;
    public static final int aq_item_likeBtn_id = 2131364213;
    public static final int aq_item_scoreView_id = 2131364212;
    public static final int arrow_right = 2131362784;
    public static final int atta_close = 2131362526;
    public static final int atta_main_img_iv = 2131362524;
    public static final int atta_parent_view = 2131362523;
    public static final int atta_text_tv = 2131362525;
    public static final int attachment_add_pic = 2131362106;
    public static final int attachment_begin_prompt_pic = 2131363436;
    public static final int attachment_cancel = 2131362449;
    public static final int attachment_line = 2131362448;
    public static final int attachment_photo_choose = 2131362447;
    public static final int attachment_record_choose = 2131362446;
    public static final int attachment_show = 2131363328;
    public static final int attention_check = 2131363792;
    public static final int attention_circle = 2131361989;
    public static final int attention_circle_listview = 2131361996;
    public static final int attention_hint = 2131361995;
    public static final int attention_layout = 2131361994;
    public static final int attention_num = 2131363793;
    public static final int auth_end_layout = 2131362422;
    public static final int auth_ing_layout = 2131362417;
    public static final int auth_init_layout = 2131362414;
    public static final int auto_txt = 2131362527;
    public static final int avatar_imageview = 2131362096;
    public static final int avatar_layout = 2131362095;
    public static final int avatar_view = 2131363235;
    public static final int award_blue_bean_id = 2131363159;
    public static final int award_blue_bean_layout_id = 2131363158;
    public static final int back_detail_id = 2131363409;
    public static final int back_detail_layout_id = 2131364168;
    public static final int back_text_id = 2131364170;
    public static final int back_to_circle_list_id = 2131363123;
    public static final int background_textView = 2131363385;
    /**
     * This is the largest value in the class: 2131364355 = 0x7F0A0A03. All Id values therefore lie
     * between 0x7F0A002F and 0x7F0A0A03, and all fit in a positive 32-bit int.
     */
    public static final int bar_chart_container = 2131364355;
    public static final int bar_chart_item_main_view = 2131362529;
    public static final int bar_chart_item_num_view = 2131362528;
    public static final int bar_chart_y_max = 2131364352;
    public static final int bean_count_etv_id = 2131362338;
    public static final int bean_count_hint_tv_id = 2131362339;
    public static final int bean_pack_content_etv_id = 2131362345;
    public static final int bean_pack_count_hint_tv_id = 2131362343;
    public static final int bean_pack_count_tv_id = 2131362342;
    public static final int bean_surplus_count_tv_id = 2131362340;
    public static final int before_name_view = 2131363799;
    public static final int before_no_view = 2131363800;
    public static final int begin_anwser_att_linear_id = 2131363452;
    public static final int begin_anwser_id = 2131363450;
    public static final int begin_appraise_tv = 2131362084;
    public static final int begin_hand_up_btn = 2131361938;
    public static final int begin_hw_button_id = 2131363446;
    public static final int begin_layout_id = 2131363445;
    public static final int begin_view_answer_btn = 2131362445;
    public static final int big_layout = 2131362544;
    public static final int big_text_scroll = 2131362543;
    public static final int big_txt = 2131362545;
    public static final int binding_account_number = 2131362552;
    public static final int binding_codes = 2131362556;
    public static final int binding_email = 2131361851;
    public static final int binding_email_btn = 2131361852;
    public static final int binding_email_layout = 2131362547;
    public static final int binding_email_txt = 2131362548;
    public static final int binding_get_codes = 2131362558;
    public static final int binding_next = 2131362559;
    public static final int binding_phone = 2131361848;
    public static final int binding_phone_btn = 2131361850;
    public static final int binding_phone_cancel = 2131362451;
    public static final int binding_phone_get_codes_ll = 2131362555;
    public static final int binding_phone_hint = 2131362450;
    public static final int binding_title = 2131362546;
    public static final int black_date_layout = 2131363686;
    public static final int blue_bean_change_date_id = 2131362565;
    public static final int blue_bean_change_num_id = 2131362566;
    public static final int blue_bean_change_type_id = 2131362564;
    public static final int blue_bean_count = 2131364267;
    public static final int blue_bean_details_id = 2131362563;
    public static final int blue_bean_details_load_more_layout_id = 2131362567;
    public static final int blue_bean_exchange_btn_id = 2131362717;
    /**
     * Sorted by value, the six blue_bean denomination ids run without gaps in the order one, five,
     * ten, twenty, fifty, hundred. That covers 2131363152 to 2131363157, or 0x7F0A0550 to
     * 0x7F0A0555. The declaration order here is alphabetical instead, so fifty and five come
     * first. Any use should go through the field names, not through arithmetic between these
     * values.
     */
    public static final int blue_bean_fifty_id = 2131363156;
    public static final int blue_bean_five_id = 2131363153;
    public static final int blue_bean_hundred_id = 2131363157;
    public static final int blue_bean_layout_id = 2131362161;
    public static final int blue_bean_one_id = 2131363152;
    public static final int blue_bean_ten_id = 2131363154;
    public static final int blue_bean_total_id = 2131362560;
    public static final int blue_bean_twenty_id = 2131363155;
    public static final int blue_bean_value_id = 2131362162;
  }

  /**
   * Layout ids all have the upper half 0x7F03, whereas view ids in Id use 0x7F0A. Because those
   * upper halves differ, no layout id is numerically equal to any view id. Both are plain int,
   * though, so passing one where the other is expected still compiles. The mistake only shows up
   * at run time.
   */
  public static final class LayoutIds {

    /**
     * This first layout value, 2130903316, is 0x7F030114. From here on, each line is exactly one
     * greater than the one before it. The list ends at xlistview_header, 2130903529 = 0x7F0301E9.
     * That gives 214 entries with no gaps, and value order matches the alphabetical order of the
     * names. Inserting a layout name in the middle would shift every value after it by one.
     * Classes compiled against the old constants would then point at the neighbouring layout until
     * they are recompiled.
     */
    public static final int hw_result_layout = 2130903316;
    /**
     * The v2 suffix makes this a separate constant with its own value, one above hw_result_layout.
     * The two ids are never the same number.
     */
    public static final int hw_result_layoutv2 = 2130903317;
    public static final int hw_result_re_appraise_score = 2130903318;
    public static final int hw_select_team_activity = 2130903319;
    public static final int hw_student_commit_activity = 2130903320;
    public static final int hw_team_manager_item_layout = 2130903321;
    public static final int hw_upload_attachments_layout = 2130903322;
    public static final int hwedit_activity = 2130903323;
    public static final int hwedit_plan_header_layout = 2130903324;
    public static final int hwedit_plan_item_layout = 2130903325;
    public static final int ia_cloud_label_activity = 2130903326;
    public static final int ia_cloud_label_result_activity = 2130903327;
    public static final int ia_qa_edit_layout = 2130903328;
    public static final int ia_qa_history_activity = 2130903329;
    public static final int ia_qa_result_activity = 2130903330;
    public static final int ia_qa_selection_activity = 2130903331;
    public static final int ia_storm_answer_preview_layout = 2130903332;
    public static final int ia_storm_result_detail_add_tag = 2130903333;
    public static final int ia_storm_result_img_item = 2130903334;
    public static final int ia_storm_result_item = 2130903335;
    /**
     * The trailing 2 is part of the identifier, just like the v2 suffix above. This value is one
     * above ia_storm_result_item and refers to a different layout.
     */
    public static final int ia_storm_result_item2 = 2130903336;
    public static final int ia_storm_result_item_detail = 2130903337;
    public static final int ia_storm_result_layout = 2130903338;
    public static final int ia_storm_result_layout2 = 2130903339;
    public static final int ia_test_activity = 2130903340;
    public static final int ia_vote_answer_layout = 2130903341;
    public static final int ia_vote_answer_topic_item_layout = 2130903342;
    public static final int ia_vote_answer_topic_option_layout = 2130903343;
    public static final int ia_vote_edit_layout = 2130903344;
    public static final int ia_vote_edit_topic_item_layout = 2130903345;
    public static final int ia_vote_edit_topic_option_layout = 2130903346;
    public static final int ia_vote_result_topic_item_layout = 2130903347;
    public static final int ia_vote_result_topic_option_layout = 2130903348;
    public static final int ias_item_detail_layout = 2130903349;
    public static final int ias_item_viewpager_layout = 2130903350;
    public static final int image_choose_camera_layout = 2130903351;
    public static final int image_choose_item_layout = 2130903352;
    public static final int image_choose_layout = 2130903353;
    public static final int image_folder_item_layout = 2130903354;
    public static final int image_viewer_layout = 2130903355;
    public static final int in_prgrs_teach_identify_header_view = 2130903356;
    public static final int in_progress_no_team_member_item = 2130903357;
    public static final int interact_list_item = 2130903358;
    public static final int interaction_and_res_ku_forlead_layout = 2130903359;
    public static final int interaction_check_info_layout = 2130903360;
    public static final int interaction_choose_end_time_layout = 2130903361;
    public static final int interaction_to_lead_list_item = 2130903362;
    public static final int item_add_grade = 2130903363;
    public static final int item_attention_cc = 2130903364;
    public static final int item_choose_circle = 2130903365;
    public static final int item_circle_search = 2130903366;
    public static final int item_cloud_label = 2130903367;
    public static final int item_hw_before_appraise_and_end = 2130903368;
    public static final int item_quiz_student_result = 2130903369;
    public static final int item_recharge = 2130903370;
    public static final int item_timeline = 2130903371;
    public static final int item_zone_share = 2130903372;
    public static final int item_zone_text = 2130903373;
    public static final int join_appraise_all_student_item_layout = 2130903374;
    public static final int join_offline_team_list_item = 2130903375;
    public static final int join_team_head_view = 2130903376;
    public static final int listview_item_classactivity = 2130903377;
    public static final int login_error_view = 2130903378;
    public static final int main_layout = 2130903379;
    /**
     * main_layout2 is 2130903380, one above main_layout at 2130903379. Swapping the two names in
     * code would compile cleanly but load the other layout.
     */
    public static final int main_layout2 = 2130903380;
    public static final int manager_member_fragment_view = 2130903381;
    public static final int manager_member_item_view = 2130903382;
    public static final int manager_team_member_item_layout = 2130903383;
    public static final int medal_award_popup_layout = 2130903384;
    public static final int member_appraise_detail_layout = 2130903385;
    public static final int member_choose_header_layout = 2130903386;
    public static final int member_choose_item_layout = 2130903387;
    public static final int member_choose_no_team_item_layout = 2130903388;
    public static final int member_detail_footer_tv = 2130903389;
    public static final int member_detail_header_rl = 2130903390;
    public static final int member_detail_send_gift_layout = 2130903391;
    public static final int member_header_layout = 2130903392;
    public static final int member_interaction_item = 2130903393;
    public static final int member_item_layout = 2130903394;
    public static final int member_listview_item_creater = 2130903395;
    public static final int member_note_item = 2130903396;
    public static final int member_readprogress_item = 2130903397;
    public static final int member_role_setting_layout = 2130903398;
    public static final int member_search_view_layout = 2130903399;
    public static final int member_student_score_summary_activity = 2130903400;
    public static final int member_timeline_item = 2130903401;
    public static final int member_video_item = 2130903402;
    public static final int mine_my_favorite_layout = 2130903403;
    public static final int modify_team_title_layout = 2130903404;
    public static final int more_menu_layout = 2130903405;
    public static final int msg_fragment_layout = 2130903406;
    public static final int msg_list_head_layout = 2130903407;
    public static final int msg_list_item_layout = 2130903408;
    public static final int msg_space = 2130903409;
    public static final int my_favorite_item_layout = 2130903410;
    public static final int my_follow_circle_item_layout = 2130903411;
    public static final int my_toast_layout = 2130903412;
    public static final int new_pwd_layout = 2130903413;
    public static final int partition_plan_item_layout = 2130903414;
    public static final int partition_team_detail_item_layout = 2130903415;
    public static final int picker_with_right_text_item = 2130903416;
    public static final int plan_edit_item_layout = 2130903417;
    public static final int post_attachment_item_layout = 2130903418;
    public static final int post_detail_layout = 2130903419;
    public static final int post_publish_to_layout = 2130903420;
    public static final int province_grid_item_layout = 2130903421;
    public static final int province_item_layout = 2130903422;
    public static final int publish_to_circle_item_layout = 2130903423;
    public static final int quiz_analyse_result_info_item_layout = 2130903424;
    public static final int quiz_error_layout = 2130903425;
    public static final int quiz_large_image_layout = 2130903426;
    public static final int quiz_result_head_view = 2130903427;
    public static final int rank_list_item_layout = 2130903428;
    public static final int read_time_out_layout = 2130903429;
    public static final int ref_to_clazz_res_item_layout = 2130903430;
    public static final int ref_to_clazz_resource_layout = 2130903431;
    public static final int ref_to_resource_item_layout = 2130903432;
    public static final int ref_to_resource_layout = 2130903433;
    public static final int reference_to_clazz_resource_layout = 2130903434;
    public static final int report_infringing_content_layout = 2130903435;
    public static final int res_check_info_view_record_item = 2130903436;
    public static final int res_child = 2130903437;
    public static final int res_group = 2130903438;
    public static final int res_group_header_1 = 2130903439;
    public static final int res_interaction_operation_menu_layout = 2130903440;
    public static final int res_preview_layout = 2130903441;
    public static final int res_search_keyword_item = 2130903442;
    public static final int res_show_image_layout = 2130903443;
    public static final int res_upload_choose_exp_layout = 2130903444;
    public static final int resource_set_release_time_layout = 2130903445;
    public static final int resource_sort_child_layout = 2130903446;
    public static final int resource_sort_group_layout = 2130903447;
    public static final int resource_sort_head_layout = 2130903448;
    public static final int result_appraise_detail_item_layout = 2130903449;
    /**
     * This name ends in imageview but sits in LayoutIds. Its value, 0x7F0301CA? No: 2130903450 =
     * 0x7F03019A, carries the layout upper half 0x7F03. It is therefore a layout id, whatever the
     * name suggests, and it will not match any view id in Id.
     */
    public static final int result_comment_back_imageview = 2130903450;
    public static final int result_comment_item_have_section_layout = 2130903451;
    public static final int result_comment_item_no_section_layout = 2130903452;
    public static final int result_error_layout = 2130903453;
    /**
     * The six row_* layouts run contiguously, from 2130903454 to 2130903459. Alphabetical order
     * puts the three received variants before the three sent variants, with message, picture and
     * voice in the same order within each group.
     */
    public static final int row_received_message = 2130903454;
    public static final int row_received_picture = 2130903455;
    public static final int row_received_voice = 2130903456;
    public static final int row_sent_message = 2130903457;
    public static final int row_sent_picture = 2130903458;
    public static final int row_sent_voice = 2130903459;
    public static final int school_apply_item = 2130903460;
    public static final int search_layout = 2130903461;
    public static final int search_title_layout = 2130903462;
    public static final int section_layout_by_teamlist = 2130903463;
    public static final int select_group_gallery_item_layout = 2130903464;
    public static final int select_group_item_layout = 2130903465;
    public static final int selection_evaluate_student_item_layout = 2130903466;
    public static final int send_gift_finish_layout = 2130903467;
    public static final int setting_cache_manager_item = 2130903468;
    public static final int setting_cache_manager_layout = 2130903469;
    public static final int setting_change_pwd_activity_layout = 2130903470;
    public static final int setting_change_pwd_dialog_layout = 2130903471;
    public static final int share_item_layout = 2130903472;
    public static final int share_layout_v2 = 2130903473;
    public static final int share_out_layout = 2130903474;
    public static final int share_to_friends_layout = 2130903475;
    public static final int show_blue_bean_layout = 2130903476;
    public static final int sign_in_cause_choose_layout = 2130903477;
    public static final int storm_answer_layout = 2130903478;
    public static final int storm_edit_layout = 2130903479;
    public static final int storm_show_layout = 2130903480;
    public static final int student_appraise_score_layout = 2130903481;
    public static final int student_appraise_score_new_layout = 2130903482;
    public static final int sys_message_web_layout = 2130903483;
    public static final int sys_msg_img_layout = 2130903484;
    public static final int teacher_score_summary_activity = 2130903485;
    public static final int team_manager_item_layout = 2130903486;
    public static final int team_manager_student_item_layout = 2130903487;
    public static final int team_partition_footer_layout = 2130903488;
    public static final int team_partition_header_layout = 2130903489;
    public static final int team_plan_edit_footer_layout = 2130903490;
    public static final int team_plan_edit_header_layout = 2130903491;
    public static final int text_title_layout = 2130903492;
    /**
     * time2_day is the name as it stands. Its value, 2130903493, follows text_title_layout
     * directly, consistent with the alphabetical run of this class.
     */
    public static final int time2_day = 2130903493;
    public static final int topic_number_view = 2130903494;
    public static final int total_analyse_header_view = 2130903495;
    public static final int total_analyse_item_layout = 2130903496;
    /**
     * The entries from here to umeng_socialize_titile_bar share a common prefix and run
     * contiguously from 2130903497 to 2130903516. Like every name here, titile_bar is the
     * identifier exactly as written, and callers must use it unchanged.
     */
    public static final int umeng_bak_at_list = 2130903497;
    public static final int umeng_bak_at_list_item = 2130903498;
    public static final int umeng_bak_platform_item_simple = 2130903499;
    public static final int umeng_bak_platform_selector_dialog = 2130903500;
    public static final int umeng_socialize_at_item = 2130903501;
    public static final int umeng_socialize_at_overlay = 2130903502;
    public static final int umeng_socialize_at_view = 2130903503;
    public static final int umeng_socialize_base_alert_dialog = 2130903504;
    public static final int umeng_socialize_base_alert_dialog_button = 2130903505;
    public static final int umeng_socialize_bind_select_dialog = 2130903506;
    public static final int umeng_socialize_composer_header = 2130903507;
    public static final int umeng_socialize_failed_load_page = 2130903508;
    public static final int umeng_socialize_full_alert_dialog = 2130903509;
    public static final int umeng_socialize_full_alert_dialog_item = 2130903510;
    public static final int umeng_socialize_full_curtain = 2130903511;
    public static final int umeng_socialize_oauth_dialog = 2130903512;
    public static final int umeng_socialize_post_share = 2130903513;
    public static final int umeng_socialize_shareboard_item = 2130903514;
    public static final int umeng_socialize_simple_spinner_item = 2130903515;
    public static final int umeng_socialize_titile_bar = 2130903516;
    public static final int uploading_ccresource_layout = 2130903517;
    public static final int uploading_ccresource_link = 2130903518;
    public static final int uploading_choose_from_pc_connected = 2130903519;
    public static final int uploading_choose_from_pc_layout = 2130903520;
    public static final int uploading_choose_from_pc_success = 2130903521;
    public static final int uploading_success_item = 2130903522;
    public static final int user_birthday_date_choose = 2130903523;
    public static final int user_profile_completed = 2130903524;
    public static final int video_layout = 2130903525;
    public static final int wheel_text_item = 2130903526;
    public static final int white_line_divider = 2130903527;
    /**
     * The last two layout values are 2130903528 and 2130903529. Adding a name that sorts after
     * xlistview_header would take the next value, 2130903530, and would leave every existing value
     * unchanged.
     */
    public static final int xlistview_footer = 2130903528;
    public static final int xlistview_header = 2130903529;
  }
}
