package com.galsavio.mosoteach;

// Resource identifier constants.
public final class ResourceIds {

    // View identifier constants.
    public static final class Id {
        /**
         * Each field here is a static final int set from a literal, so it is a compile-time
         * constant. javac copies the number into every class that reads it, so a new value here
         * has no effect on those callers until they are recompiled as well. The same rule lets
         * these fields serve as case labels in a switch.
         */
        public static final int gift_send_btn = 2131362053;
        public static final int gift_send_card_btn_id = 2131363290;
        /**
         * The three send buttons hold consecutive values in this order: gift 2131363289, card
         * 2131363290, pack 2131363291. Name order puts card first. gift_send_btn, at 2131362053,
         * sits well outside that run.
         */
        public static final int gift_send_gift_btn_id = 2131363289;
        public static final int gift_send_pack_btn_id = 2131363291;
        public static final int gift_summary_layout_id = 2131362067;
        public static final int gift_summary_line_id = 2131363306;
        public static final int gift_summary_recycler_view = 2131362073;
        public static final int gift_summary_root_layout = 2131362066;
        public static final int gift_title_view = 2131363305;
        public static final int gift_top_layout_id = 2131363921;
        public static final int gift_type_img_id = 2131363307;
        public static final int gift_use_bean_count_view = 2131362049;
        public static final int gift_value_id = 2131362164;
        public static final int gift_value_layout_id = 2131362041;
        public static final int gift_value_tv_id = 2131362042;
        public static final int gift_value_view = 2131362070;
        public static final int give_up_check_in_tv = 2131362758;
        public static final int go_to_get_detail_btn = 2131362063;
        public static final int gou_view = 2131363082;
        public static final int gradeview_point_id = 2131363016;
        public static final int green_add_icon = 2131363372;
        public static final int gridview = 2131363361;
        public static final int groupIcon = 2131364113;
        public static final int group_position_id = 2131361826;
        public static final int groupto = 2131364117;
        public static final int groupto_count = 2131364118;
        public static final int groupto_header = 2131364122;
        public static final int groupto_header_count = 2131364123;
        public static final int guid_view_id = 2131361815;
        public static final int guide_center_id = 2131363316;
        public static final int guide_i_know_tv = 2131363310;
        public static final int guide_icon_img_id = 2131362860;
        public static final int guide_screen_experienceBtn_id = 2131363321;
        public static final int guide_screen_viewpager = 2131363317;
        /**
         * The hand_up_member views run consecutively from 2131363028 (frame layout) to 2131363031
         * (name view). Here name order and value order happen to agree.
         */
        public static final int hand_up_frame_layout = 2131363028;
        public static final int hand_up_member_avatar_view = 2131363029;
        public static final int hand_up_member_check_view = 2131363030;
        public static final int hand_up_member_name_view = 2131363031;
        public static final int has_new_data_img = 2131363604;
        public static final int has_total_member_layout = 2131364349;
        public static final int head_arrow_iv = 2131362210;
        public static final int head_arrow_space = 2131362202;
        public static final int head_attachment_count_tv = 2131362207;
        public static final int head_attachment_grid_view = 2131362209;
        public static final int head_attachment_recycler_view_id = 2131363717;
        public static final int head_attachment_scroll = 2131362208;
        public static final int head_divie_bottom_view = 2131363722;
        public static final int head_each_other_arrow_iv = 2131363721;
        public static final int head_each_other_has_appraised_rl = 2131363718;
        public static final int head_each_other_has_appraised_tv = 2131363719;
        public static final int head_hw_content_tv = 2131362203;
        public static final int head_hw_more_content_tv = 2131362205;
        public static final int head_hw_more_info_ll = 2131362204;
        public static final int head_hw_title_tv = 2131362201;
        public static final int head_join_member_count_tv = 2131363720;
        public static final int head_manager_team = 2131363726;
        public static final int head_offline_description_tv = 2131363828;
        public static final int head_second_divide_line = 2131362198;
        public static final int head_set_bg_rl = 2131362200;
        public static final int head_teach_identify_info_ll = 2131362195;
        public static final int head_team_count_tv = 2131362197;
        public static final int head_team_type_tv = 2131362196;
        public static final int head_who_appraise_tv = 2131362199;
        public static final int header = 2131364394;
        public static final int header_description_view = 2131363378;
        public static final int header_group_content = 2131364121;
        public static final int hint_view = 2131362379;
        public static final int history_details_title = 2131363037;
        public static final int holder_id = 2131361797;
        public static final int holder_id_like_count = 2131361829;
        public static final int holder_id_like_img = 2131361828;
        public static final int homework_detail_layout = 2131363324;
        public static final int homework_experience_id = 2131363474;
        public static final int homework_experience_tv_id = 2131363475;
        public static final int homework_group_id = 2131363472;
        public static final int homework_group_tv_id = 2131363473;
        public static final int homework_title_id = 2131363469;
        public static final int homework_title_tv_id = 2131363471;
        public static final int homework_title_view = 2131363470;
        public static final int hour_picker_id = 2131361807;
        public static final int hsv_id = 2131362763;
        public static final int hw_before_confirm_btn = 2131362079;
        public static final int hw_before_warning_view = 2131362078;
        public static final int hw_detail_bottom_layout = 2131363330;
        public static final int hw_detail_layout_id = 2131363439;
        public static final int hw_edit_record_listview_id = 2131363346;
        public static final int hw_group_id = 2131363426;
        public static final int hw_group_member_number_id = 2131363428;
        public static final int hw_group_name_id = 2131363427;
        public static final int hw_group_number_image_id = 2131363429;
        public static final int hw_in_anonymous = 2131363725;
        public static final int hw_json_appraise_all_student_listView_id = 2131363377;
        public static final int hw_member_name_id = 2131363344;
        public static final int hw_member_pic_id = 2131363343;
        public static final int hw_res_image_id = 2131363382;
        public static final int hw_result_content_text_id = 2131362211;
        public static final int hw_result_line_text_id = 2131362213;
        public static final int hw_result_num = 2131362081;
        public static final int hw_save_res_id = 2131363383;
        public static final int hw_share_circle = 2131363415;
        public static final int hw_show_attachment_id = 2131363435;
        public static final int hw_show_result_attachment_layout_id = 2131362212;
        public static final int hw_student_commit_layout_id = 2131363423;
        public static final int hw_title_layout_id = 2131363433;
        public static final int hw_title_text_id = 2131363434;
        public static final int hw_video_play = 2131363384;
        public static final int hwedit_id = 2131363468;
        public static final int i_share_btn_id = 2131363134;
        public static final int ia_cloud_label = 2131363494;
        public static final int ia_cloud_result = 2131363506;
        public static final int ia_guide = 2131363314;
        public static final int ia_guide_prompt = 2131363315;
        public static final int ia_hw_evaluate_prompt_tv = 2131363484;
        public static final int ia_hw_exp_prompt_tv = 2131363476;
        public static final int ia_hw_task_group_prompt_tv = 2131363481;
        public static final int ia_hw_time_prompt_tv = 2131363489;
        public static final int ia_label_title_id = 2131363508;
        public static final int ia_qa_allow_pic_cb = 2131363519;
        public static final int ia_qa_allow_pic_rl = 2131363518;
        public static final int ia_qa_allow_voice_cb = 2131363521;
        public static final int ia_qa_allow_voice_rl = 2131363520;
        public static final int ia_qa_edit_root_view_rl = 2131363511;
        public static final int ia_qa_exp_id = 2131363516;
        public static final int ia_qa_exp_prompt_tv = 2131363517;
        public static final int ia_qa_go_to_down_rl = 2131363536;
        public static final int ia_qa_group_id = 2131363513;
        public static final int ia_qa_history_swipeRefresh_id = 2131363529;
        public static final int ia_qa_if_auto_end_img = 2131363524;
        public static final int ia_qa_if_auto_end_prompt_tv = 2131363526;
        public static final int ia_qa_if_auto_end_rl = 2131363522;
        public static final int ia_qa_if_auto_end_title_tv = 2131363523;
        public static final int ia_qa_no_content = 2131363554;
        public static final int ia_qa_no_content_title = 2131363553;
        public static final int ia_qa_question_auto_length_tv = 2131363525;
        public static final int ia_qa_see_history_hint_id = 2131363535;
        public static final int ia_qa_selection_no_item = 2131363551;
        public static final int ia_qa_theme_id = 2131363514;
        public static final int ia_qa_theme_tv = 2131363515;
        public static final int ia_qa_title_id = 2131363512;
        public static final int ia_result_contents = 2131363562;
        public static final int ia_result_date = 2131363564;
        public static final int ia_result_fullname = 2131363561;
        public static final int ia_result_img = 2131363563;
        public static final int ia_result_line = 2131363572;
        public static final int ia_storm_answer_et = 2131363558;
        public static final int ia_storm_answer_ll = 2131363556;
        public static final int ia_storm_answer_text_count_tv = 2131363557;
        public static final int ia_storm_answer_topic_content_tv = 2131363555;
        public static final int ia_storm_experence = 2131363565;
        public static final int ia_storm_like_btn = 2131363566;
        public static final int ia_storm_like_count = 2131363567;
        public static final int ia_storm_like_point = 2131363580;
        public static final int ia_storm_result_content = 2131363570;
        public static final int ia_storm_result_date = 2131363571;
        public static final int ia_storm_result_detail_close = 2131363595;
        public static final int ia_storm_result_detail_content = 2131363596;
        public static final int ia_storm_result_detail_line_below_tag = 2131363600;
        public static final int ia_storm_result_detail_nickname = 2131363594;
        public static final int ia_storm_result_detail_rl = 2131363593;
        public static final int ia_storm_result_detail_rootView = 2131363592;
        public static final int ia_storm_result_detail_tag_list = 2131363598;
        public static final int ia_storm_result_detail_tag_list_relate = 2131363597;
        public static final int ia_storm_result_detail_tag_list_unrelate = 2131363601;
        public static final int ia_storm_result_detail_unrelate_taglist_ll = 2131363602;
        public static final int ia_storm_result_item_ll = 2131363568;
        public static final int ia_storm_result_like_img = 2131363575;
        public static final int ia_storm_result_like_num = 2131363576;
        public static final int ia_storm_result_nickname = 2131363569;
        public static final int ia_storm_result_score = 2131363574;
        public static final int ia_storm_stem_layout_id = 2131364282;
        public static final int ia_storm_viewpager = 2131363702;
        public static final int ia_test_layout_id = 2131363627;
        /**
         * In this group, name order and value order differ. ia_test_play_mp3_ll is 2131362285 and
         * ia_test_play is 2131362286. ia_test_seekbar (2131362289) is lower than ia_test_rest_time
         * (2131362290), although it sorts after it.
         */
        public static final int ia_test_play = 2131362286;
        public static final int ia_test_play_mp3_ll = 2131362285;
        public static final int ia_test_play_mp3_ll_line = 2131363629;
        public static final int ia_test_play_progressbar = 2131362287;
        public static final int ia_test_played_time = 2131362288;
        public static final int ia_test_rest_time = 2131362290;
        public static final int ia_test_seekbar = 2131362289;
        public static final int ia_test_stop = 2131362291;
        public static final int ia_test_webview = 2131363628;
        public static final int ia_theme_layout = 2131363537;
        public static final int ia_theme_txt = 2131363539;
        public static final int ia_title_txt = 2131363538;
        public static final int iaaq_adapter_contextmenu_answer = 2131363002;
        public static final int iasr_allTagList_id = 2131363611;
        public static final int iasr_refreshLightView_id = 2131363620;
        public static final int iasr_topicBtn_arrow = 2131363614;
        public static final int iasr_topicBtn_id = 2131363613;
        public static final int iasr_topicDetail_id = 2131363618;
        public static final int iasr_topictitle_id = 2131363617;
        public static final int iati_optionList_id = 2131363638;
        public static final int iati_topicSubject_id = 2131363636;
        public static final int iatio_number_id = 2131363640;
        public static final int iatio_optionContent_id = 2131363639;
        public static final int icon_direction_arrow = 2131361913;
        public static final int icon_empty_cc = 2131361914;
        public static final int identity_img = 2131363796;
        public static final int ieti_addOptionBtn_id = 2131363663;
        public static final int ieti_delTopicBtn_id = 2131363664;
        public static final int ieti_mutil_id = 2131363661;
        public static final int ieti_optionList_id = 2131363662;
        public static final int ieti_single_id = 2131363660;
        public static final int ieti_topicSubject_id = 2131363659;
        public static final int ietio_delOptionBtn_id = 2131363666;
        public static final int ietio_number_id = 2131363667;
        public static final int ietio_optionContent_id = 2131363668;
        public static final int ietio_rotationBtn_id = 2131363665;
        public static final int image = 2131362369;
        public static final int image_choose_item_check_id = 2131363705;
        public static final int image_choose_item_image_id = 2131363703;
        public static final int image_choose_item_mask_id = 2131363704;
        public static final int image_count = 2131363820;
        public static final int image_downBtn_id = 2131364147;
        public static final int imgViewer_layout_id = 2131363715;
        public static final int imgViewer_view_id = 2131363716;
        /**
         * img_1, img_2 and img_3 hold 2131363318, 2131363319 and 2131363320.
         * guide_screen_experienceBtn_id follows at 2131363321, and guide_screen_viewpager precedes
         * at 2131363317. The numbers are the only link between these names.
         */
        public static final int img_1 = 2131363318;
        public static final int img_2 = 2131363319;
        public static final int img_3 = 2131363320;
        public static final int img_avatar = 2131364036;
        public static final int img_check_in_avatar = 2131362731;
        public static final int img_close = 2131364468;
        public static final int img_icon = 2131363552;
        public static final int img_like_layout = 2131363581;
        public static final int img_searchText_delete_all = 2131363959;
        public static final int img_status = 2131362418;
        public static final int img_user = 2131362424;
        public static final int input_layout = 2131362550;
        public static final int input_new_pwd = 2131364018;
        public static final int input_number_et = 2131363787;
        public static final int input_score_et = 2131363388;
        public static final int inter_check_appraise_layout = 2131363764;
        public static final int inter_check_end_layout = 2131363767;
        public static final int inter_check_info_appraise_left_view = 2131363765;
        public static final int inter_check_info_appraise_time_view = 2131363766;
        public static final int inter_check_info_create_time_view = 2131363762;
        public static final int inter_check_info_end_left_view = 2131363768;
        public static final int inter_check_info_last_time_view = 2131363763;
        public static final int inter_check_info_lv = 2131363776;
        public static final int inter_check_info_release_view = 2131363761;
        public static final int inter_check_info_unview_already_remind = 2131363775;
        public static final int inter_check_info_unview_remind_ll = 2131363773;
        public static final int inter_check_info_unview_remind_tv = 2131363774;
        public static final int inter_check_info_unview_tv = 2131363771;
        public static final int inter_check_info_view_record_prompt_tv = 2131363769;
        public static final int inter_check_info_view_record_title_ll = 2131363770;
        public static final int inter_check_info_view_tv = 2131363772;
        /**
         * inter_segment_rg is 2131362634, just below its four buttons at 2131362636 to 2131362639.
         * Among the buttons, value order runs all, init, ing, end, while name order runs all, end,
         * ing, init.
         */
        public static final int inter_segment_rb_all = 2131362636;
        public static final int inter_segment_rb_end = 2131362639;
        public static final int inter_segment_rb_ing = 2131362638;
        public static final int inter_segment_rb_init = 2131362637;
        public static final int inter_segment_rg = 2131362634;
        public static final int inter_set_time_cancle = 2131363777;
        public static final int inter_set_time_done = 2131363779;
        public static final int inter_time_picker_set_time = 2131363780;
        public static final int inter_upload_release_time_choosed = 2131363778;
        public static final int interaction_add_brainstorm = 2131362631;
        public static final int interaction_add_faq = 2131362632;
        public static final int interaction_add_homework = 2131362628;
        public static final int interaction_add_ku = 2131362629;
        public static final int interaction_add_test = 2131362633;
        public static final int interaction_add_votting = 2131362630;
        public static final int interaction_img = 2131363781;
        public static final int interaction_ku_item_line = 2131363786;
        public static final int interaction_list_lv = 2131363748;
        public static final int interaction_name_tv = 2131363783;
        public static final int interaction_title_tv = 2131363782;
        public static final int interaction_to_lead_course_name_tv = 2131363744;
        public static final int interation_type_hint = 2131363747;
        public static final int internet_version = 2131361871;
        public static final int introduction_back_iv = 2131362002;
        public static final int invalid_msg_tv_id = 2131364214;
        public static final int irti_countView_id = 2131363670;
        public static final int irti_optionList_id = 2131363673;
        public static final int irti_orderBtn_id = 2131363671;
        public static final int irti_orderBtn_rl = 2131363669;
        public static final int irti_topicSubject_id = 2131363674;
        public static final int irtio_number_id = 2131363675;
        public static final int irtio_optionContent_id = 2131363676;
        public static final int irtio_percent_id = 2131363679;
        public static final int irtio_percentage_id = 2131363680;
        public static final int irtio_persion_id = 2131363678;
        public static final int irtio_resultView_id = 2131363677;
        public static final int is_have_img = 2131361838;
        public static final int isrd_add_delete_tv = 2131363560;
        public static final int isrd_add_tag_tv = 2131363559;
        public static final int isrd_img_add_new_tag = 2131363599;
        public static final int item_add_tag = 2131363696;
        public static final int item_arrow_id = 2131364240;
        public static final int item_bottom_layout = 2131363682;
        public static final int item_cancel = 2131364125;
        public static final int item_content = 2131363684;
        public static final int item_count_view = 2131364307;
        public static final int item_detail_layout = 2131363683;
        public static final int item_detail_scroll_view = 2131363681;
        public static final int item_group_name_id = 2131364237;
        public static final int item_head_ll = 2131364235;
        public static final int item_hint = 2131363693;
        public static final int item_img = 2131363685;
        public static final int item_join_number_id = 2131364238;
        public static final int item_like_btn = 2131363690;
        public static final int item_like_btn_area = 2131363689;
        public static final int item_like_count = 2131363691;
        public static final int item_like_ex = 2131363688;
        public static final int item_name = 2131364137;
        public static final int item_parent_view = 2131363079;
        public static final int item_phone_txt_head = 2131362996;
        public static final int item_root_view = 2131362577;
        public static final int item_stu_count_view = 2131364314;
        public static final int item_stu_title_view = 2131364313;
        public static final int item_submit_date = 2131363687;
        public static final int item_submit_id = 2131364239;
        public static final int item_submit_time_id = 2131364236;
        public static final int item_tag_list = 2131363695;
        public static final int item_title_view = 2131364306;
        public static final int item_used_tag = 2131363699;
        public static final int item_used_tag_layout = 2131363697;
        public static final int item_used_tag_scroll = 2131363698;
        /**
         * This name is referenced by its exact spelling. That spelling is also why it sorts after
         * every item_ entry. Renaming it means changing every place that uses it.
         */
        public static final int itme_add_tag_area = 2131363694;
        public static final int iv_sendPicture = 2131364216;
        public static final int iv_unread_voice = 2131364223;
        public static final int iv_userhead = 2131364201;
        public static final int iv_voice = 2131364221;
        public static final int join_action_layout = 2131363821;
        public static final int join_action_tv = 2131363825;
        public static final int join_arrow_iv = 2131363824;
        public static final int join_cc_user_fullname = 2131362706;
        public static final int join_cc_user_studentno = 2131362707;
        public static final int join_member_count_tv = 2131363823;
        public static final int join_member_list_view = 2131363827;
        public static final int join_team_member_list_layout = 2131363826;
        public static final int join_team_title_tv = 2131363822;
        public static final int keyword_img_id = 2131362258;
        public static final int ku_list_search_et = 2131363746;
        public static final int ku_list_search_et_rl = 2131363745;
        public static final int last_submit_people = 2131363448;
        public static final int learning_experience_red_point_id = 2131362177;
        public static final int leave_for_personal_ill = 2131362767;
        public static final int letter_hint_view = 2131361924;
        public static final int letter_index_view = 2131361923;
        public static final int line_id = 2131362100;
        public static final int lineview_lv = 2131362762;
        /**
         * list, listView and list_view are three separate fields with unrelated values:
         * 2131363533, 2131364380 and 2131361939. Any of them compiles where another was meant, so
         * the compiler cannot catch a mix-up between them.
         */
        public static final int list = 2131363533;
        public static final int listView = 2131364380;
        public static final int list_view = 2131361939;
        public static final int ll = 2131364466;
        public static final int ll_account_name = 2131363840;
        public static final int ll_detail = 2131362766;
        public static final int ll_loading = 2131364217;
        public static final int ll_lpwv = 2131362757;
        public static final int ll_pic = 2131364215;
        /**
         * load_more_btn (2131363244) and load_more_btn_id (2131362847) differ only by the suffix
         * but hold different values. A trailing _id does not mark a different kind of value: every
         * field in this class is a plain int.
         */
        public static final int load_more_btn = 2131363244;
        public static final int load_more_btn_id = 2131362847;
        public static final int local_full_size_path = 2131361823;
        public static final int login_account = 2131363841;
        public static final int login_btn = 2131362244;
        /**
         * login_clearBtn_id (2131363842) and main_clearBtn_id (2131363845) are three apart in
         * value but far apart in name order. Their near-identical names make it easy to pick the
         * wrong one.
         */
        public static final int login_clearBtn_id = 2131363842;
        public static final int login_codes = 2131362241;
        public static final int login_error_cancel = 2131363838;
        public static final int login_error_line = 2131363837;
        public static final int login_for_codes = 2131363836;
        public static final int login_forget_pwd = 2131363848;
        public static final int login_get_codes = 2131362243;
        public static final int login_img_logo = 2131363839;
        public static final int login_phonenumber = 2131362239;
        public static final int login_pwd = 2131363844;
        public static final int login_pwd_ll = 2131363843;
        public static final int login_register = 2131363847;
        public static final int lv_statics_check_in = 2131362770;
        public static final int lv_student_history_record = 2131362777;
        public static final int lv_test = 2131363530;
        public static final int ma_favorite_quote_cost_id = 2131364003;
        public static final int ma_favorite_quote_img_id = 2131364001;
        public static final int ma_favorite_quote_title_id = 2131364002;
        public static final int main_act_title_tv_id = 2131363849;
        public static final int main_bottom_layout_id = 2131363854;
        public static final int main_clearBtn_id = 2131363845;
        public static final int main_fragment_id = 2131363852;
        public static final int main_image_view = 2131362056;
        /**
         * The six main_tab fields form a consecutive run from 2131362938 (group) to 2131362943
         * (detail). In value order they go group, resource, member, interact, inform, detail,
         * which differs from their name order.
         */
        public static final int main_tab_detail = 2131362943;
        public static final int main_tab_group = 2131362938;
        public static final int main_tab_inform = 2131362942;
        public static final int main_tab_interact = 2131362941;
        public static final int main_tab_member = 2131362940;
        public static final int main_tab_resource = 2131362939;
        public static final int main_visiblePwd_id = 2131363846;
        public static final int manager_divide_line = 2131363872;
        public static final int manager_item_gou_id = 2131363870;
        public static final int manager_item_group_name_id = 2131363866;
        public static final int manager_item_head_ll = 2131363865;
        public static final int manager_item_join_number_id = 2131363867;
        public static final int manager_item_rl = 2131363864;
        public static final int manager_item_submit_id = 2131363868;
        public static final int manager_item_submit_time_id = 2131363869;
        public static final int manager_move_text_tv = 2131363863;
        public static final int manager_new_team_listview = 2131363861;
        public static final int manager_new_team_tv = 2131363862;
        public static final int manager_team_grid_view = 2131363464;
        public static final int manager_team_item_title_view = 2131363463;
        public static final int manager_team_list_view = 2131362089;
        public static final int manager_team_member_list_id = 2131363871;
        public static final int medal_award_icon_id = 2131363877;
        public static final int medal_award_info_tv_id = 2131363879;
        public static final int medal_award_know_btn_id = 2131363880;
        public static final int medal_award_layout_id = 2131363875;
        public static final int medal_award_root_id = 2131363874;
        public static final int medal_award_title_iv_id = 2131363876;
        public static final int medal_award_title_tv_id = 2131363878;
        public static final int member_arrange_pattern_tv = 2131363926;
        public static final int member_arrow_right_img_id = 2131363945;
        public static final int member_change_arrange_pattern_rl = 2131363925;
        public static final int member_choose_btn_id = 2131362030;
        public static final int member_choose_list_view = 2131362109;
        public static final int member_delete_tv = 2131363934;
        public static final int member_detail_accountname = 2131363910;
        public static final int member_detail_avatar = 2131363909;
        public static final int member_detail_chapter_title_tv = 2131363967;
        public static final int member_detail_exercise = 2131363915;
        /**
         * member_detail_exercise1 is 2131362117, which is 1798 below member_detail_exercise at
         * 2131363915. A trailing digit does not mean the value is next to the unsuffixed one. The
         * same gap of 1798 separates member_detail_note (2131363914) from member_detail_note1
         * (2131362116).
         */
        public static final int member_detail_exercise1 = 2131362117;
        public static final int member_detail_footer_tv = 2131363815;
        public static final int member_detail_fullname = 2131362112;
        public static final int member_detail_hint_no_data_fl = 2131362119;
        public static final int member_detail_hint_text_tv = 2131362121;
        public static final int member_detail_img_no_data = 2131362120;
        public static final int member_detail_lv_timeline = 2131362110;
        public static final int member_detail_note = 2131363914;
        public static final int member_detail_note1 = 2131362116;
    }

}
