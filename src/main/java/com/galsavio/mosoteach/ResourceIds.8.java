package com.galsavio.mosoteach;

/**
 * Holds only int constants grouped in a nested class. It is final, so it can't be subclassed to
 * add or shadow names. Every field here is a compile-time constant, and the Java compiler copies
 * its value into each class that reads it. After a number changes, every class that uses it has to
 * be recompiled too, or it keeps the old value.
 */
public final class ResourceIds {

    /**
     * Static nested class, so the names are reached as ResourceIds.Id.some_name with no outer
     * instance. Entries are sorted by name, not by value, so neighbouring lines say nothing about
     * neighbouring numbers. For example, blue_cover_id is 2131362188 while the next entry,
     * bluebean_count, is 2131363802.
     */
    public static final class Id {

        /**
         * Each value has to stay a decimal int literal no larger than 2147483647. A bigger literal
         * fails to compile rather than wrapping to a negative number. The largest value here,
         * complete at 2131364465, is 16119182 below that limit. Because these are constants, they
         * can serve as case labels in a switch over an int id. Two names holding the same number
         * can't both label cases in one switch, since duplicate labels don't compile.
         */
        public static final int blue_cover_id = 2131362188;
        public static final int bluebean_count = 2131363802;
        public static final int books_view = 2131362146;
        public static final int bottom_del_btn = 2131363058;
        public static final int bottom_del_iv = 2131362460;
        public static final int bottom_description = 2131363374;
        /**
         * bottom_layout and bottom_layout_id are separate constants with different values,
         * 2131362058 and 2131362016. A shared stem in the name doesn't make two entries aliases.
         * The same goes for bottom_line and bottom_line_id just below, 2131362437 and 2131364016.
         */
        public static final int bottom_layout = 2131362058;
        public static final int bottom_layout_id = 2131362016;
        public static final int bottom_line = 2131362437;
        public static final int bottom_line_id = 2131364016;
        public static final int bottom_list = 2131363376;
        public static final int bottom_radio_layout_id = 2131363853;
        public static final int bottom_space = 2131364028;
        public static final int bottom_tag_layout = 2131363621;
        public static final int bottom_view = 2131362490;
        public static final int bound_phone = 2131361849;
        public static final int btn_layout = 2131362138;
        public static final int btn_press_to_speak = 2131363543;
        public static final int btn_send = 2131363546;
        public static final int btn_set_mode_keyboard = 2131363541;
        public static final int btn_set_mode_voice = 2131363540;
        public static final int btn_set_pic = 2131363542;
        /**
         * buttom_layout_id is its own entry, 2131364292, distinct from bottom_layout_id at
         * 2131362016. Code looking up one will not match whatever carries the other.
         */
        public static final int buttom_layout_id = 2131364292;
        public static final int cache_footer_view = 2131362575;
        public static final int cancel = 2131362238;
        public static final int cancel_follow_id = 2131364015;
        public static final int cancel_share_btn = 2131364260;
        public static final int cancel_upload_attachment_text_id = 2131363467;
        public static final int card_add_text_btn_id = 2131362014;
        public static final int card_cover_view = 2131362581;
        public static final int card_icon_view = 2131362580;
        /**
         * card_item_img_id and card_item_name_id happen to be consecutive, 2131362578 and
         * 2131362579, as are ccResult_key_id and ccResult_value_id further down. Nothing here
         * requires that spacing to hold. Read each id by its name rather than by adding 1 to a
         * neighbour.
         */
        public static final int card_item_img_id = 2131362578;
        public static final int card_item_name_id = 2131362579;
        public static final int card_list_view_id = 2131362015;
        public static final int card_name_view = 2131362011;
        public static final int card_recharge_btn = 2131362018;
        public static final int card_remain_view = 2131362017;
        public static final int card_send_btn = 2131362019;
        public static final int card_show_img_id = 2131361841;
        public static final int card_use_bean_count_view = 2131362012;
        public static final int ccInteractionItem_contentLayout_id = 2131363734;
        public static final int ccInteractionItem_description_id = 2131363738;
        public static final int ccInteractionItem_exp_tv = 2131363740;
        public static final int ccInteractionItem_imgId_id = 2131363735;
        public static final int ccInteractionItem_release_view = 2131363741;
        public static final int ccInteractionItem_sortKey_id = 2131363733;
        public static final int ccInteractionItem_status_id = 2131363739;
        public static final int ccInteractionItem_title_id = 2131363737;
        public static final int ccInteraction_listView_id = 2131362641;
        public static final int ccInteraction_swipeRefresh_id = 2131362640;
        public static final int ccResItem_imgId_id = 2131362946;
        public static final int ccResItem_sortKey_id = 2131362944;
        public static final int ccResItem_viewStatus_img = 2131362948;
        public static final int ccResult_blueCover_id = 2131362699;
        public static final int ccResult_clazzName_id = 2131362701;
        public static final int ccResult_courseName_id = 2131362702;
        public static final int ccResult_cover_id = 2131362700;
        public static final int ccResult_key_id = 2131362674;
        public static final int ccResult_stat_type_id = 2131362704;
        public static final int ccResult_teacher_id = 2131362703;
        public static final int ccResult_userInfoHint_id = 2131362705;
        public static final int ccResult_value_id = 2131362675;
        public static final int cc_cover = 2131361992;
        public static final int cc_detail_cc_name = 2131362594;
        public static final int cc_detail_course_name = 2131362595;
        public static final int cc_detail_examschedule = 2131362612;
        public static final int cc_detail_img = 2131362593;
        public static final int cc_detail_invitecode = 2131362602;
        public static final int cc_detail_process = 2131362610;
        public static final int cc_detail_requir = 2131362608;
        public static final int cc_detail_teachername = 2131362596;
        public static final int cc_detail_tv_major = 2131362598;
        public static final int cc_detail_tv_school = 2131362597;
        public static final int cc_for_choose_lv = 2131362919;
        public static final int cc_inform_addinform = 2131362625;
        public static final int cc_inform_content = 2131362592;
        public static final int cc_inform_date = 2131362591;
        public static final int cc_inform_listview = 2131362624;
        public static final int cc_inform_ll_content = 2131362590;
        public static final int cc_inform_slidingView_id = 2131362588;
        public static final int cc_inform_swipeRefresh_id = 2131362623;
        public static final int cc_inform_tv_delete = 2131362589;
        public static final int cc_inviteCode = 2131361993;
        public static final int cc_list_root_view_rl = 2131361908;
        public static final int cc_list_search = 2131362961;
        public static final int cc_listview = 2131362673;
        public static final int cc_ll_root_view = 2131362931;
        public static final int cc_res_check_info_category = 2131362681;
        public static final int cc_res_check_info_content_rl = 2131362676;
        public static final int cc_res_check_info_date = 2131362679;
        public static final int cc_res_check_info_group = 2131362680;
        public static final int cc_res_check_info_img = 2131362677;
        public static final int cc_res_check_info_kp_ll = 2131362683;
        public static final int cc_res_check_info_kp_tv = 2131362685;
        public static final int cc_res_check_info_kp_tv_title = 2131362684;
        public static final int cc_res_check_info_learn_req_ll = 2131362686;
        public static final int cc_res_check_info_learn_req_tv = 2131362688;
        public static final int cc_res_check_info_learn_req_tv_title = 2131362687;
        public static final int cc_res_check_info_size = 2131362678;
        public static final int cc_res_info_name = 2131362698;
        public static final int cc_res_info_operater_name_tv_id = 2131362682;
        /**
         * Like every entry, this name is matched exactly. A lookup with a slightly different
         * spelling won't fall back to a near match; it either fails to compile or refers to a
         * different constant.
         */
        public static final int cc_search_view_no_record_prompt = 2131362671;
        public static final int cc_title = 2131362635;
        public static final int chack_hw_detail_id = 2131363440;
        public static final int chack_hw_detail_text_id = 2131363441;
        public static final int change_other_plan_btn = 2131364025;
        public static final int charm_exchange_blue_bean_id = 2131362561;
        public static final int charm_value_id = 2131362160;
        public static final int charm_value_layout_id = 2131362159;
        public static final int chatItem_bottomLayout_id = 2131364209;
        public static final int chat_btn = 2131362140;
        public static final int check_add_attachment_ll = 2131362798;
        public static final int check_atta_count_tv = 2131362797;
        public static final int check_atta_ll = 2131362796;
        public static final int check_btn = 2131363905;
        public static final int check_content_tv = 2131362795;
        public static final int check_edit_record_tv = 2131362794;
        public static final int check_editinfo_rl = 2131362792;
        public static final int check_empty_tv = 2131362800;
        public static final int check_in_detail_checked = 2131362736;
        public static final int check_in_detail_content_rl = 2131362730;
        public static final int check_in_detail_lv = 2131362738;
        public static final int check_in_detail_reason_tv = 2131362735;
        public static final int check_in_detail_rl = 2131362728;
        public static final int check_in_detail_root = 2131362737;
        public static final int check_in_detail_title = 2131362729;
        public static final int check_in_index_stu_reason_tv = 2131362774;
        public static final int check_in_index_stu_time_tv = 2131362773;
        public static final int check_in_inform_tv = 2131362749;
        public static final int check_in_one_key_student_img = 2131362778;
        public static final int check_in_plwv = 2131362752;
        public static final int check_in_show_names_ab = 2131362755;
        public static final int check_in_statistics_avg_tv = 2131362760;
        public static final int check_in_statistics_count_tv = 2131362761;
        public static final int check_in_statistics_tv = 2131362741;
        public static final int check_in_tea_delete_tv = 2131362780;
        public static final int check_in_teacher_description_tv = 2131362785;
        public static final int check_in_teacher_lv = 2131362742;
        public static final int check_in_teacher_release_view = 2131362786;
        public static final int check_in_teacher_rl_content = 2131362781;
        public static final int check_in_teacher_sdl = 2131362779;
        public static final int check_in_teacher_time_tv = 2131362783;
        public static final int check_in_teacher_title_tv = 2131362782;
        public static final int check_in_title_down = 2131362765;
        public static final int check_in_title_up = 2131362771;
        public static final int check_item_btn = 2131363785;
        public static final int check_last_submit_person = 2131362793;
        public static final int check_layout_id = 2131362733;
        public static final int check_memberinfo_rl = 2131362787;
        public static final int check_result_arrow_tv = 2131362789;
        public static final int check_result_count_tv = 2131362788;
        public static final int check_result_grid_view = 2131362799;
        public static final int check_result_member_list_id = 2131362791;
        /**
         * checked, circle_check and circle_is_checked_id are three distinct numbers (2131364073,
         * 2131363795, 2131364051). A test against one of them won't match either of the others.
         */
        public static final int checked = 2131364073;
        public static final int child_position_id = 2131361827;
        public static final int childto = 2131364114;
        public static final int chooseSchool_gridView_id = 2131362819;
        public static final int chooseSchool_provinceBtn_id = 2131362813;
        public static final int chooseSchool_provinceName_id = 2131362812;
        public static final int chooseSchool_searchClose_id = 2131362816;
        public static final int choose_btn = 2131363873;
        public static final int choose_cc_cover = 2131361946;
        public static final int choose_circle_text = 2131363111;
        public static final int choose_department_lv = 2131362803;
        public static final int choose_exp_lv = 2131364148;
        public static final int choose_female_img_id = 2131362432;
        public static final int choose_female_layout_id = 2131362431;
        public static final int choose_folder_layout = 2131363709;
        public static final int choose_folder_list_view = 2131363710;
        public static final int choose_gridView_id = 2131363707;
        public static final int choose_male_img_id = 2131362430;
        public static final int choose_male_layout_id = 2131362429;
        public static final int choose_member_empty_hint_layout = 2131362032;
        public static final int choose_member_name_layout = 2131363278;
        public static final int choose_member_next_btn_id = 2131362033;
        public static final int choose_number_tv = 2131363708;
        public static final int choose_other_img_id = 2131361983;
        public static final int choose_position_btn = 2131361794;
        public static final int choose_province = 2131361879;
        public static final int choose_province_cancle = 2131362809;
        public static final int choose_province_done = 2131362810;
        public static final int choose_province_next = 2131361884;
        public static final int choose_province_search_close_id = 2131362806;
        public static final int choose_province_view = 2131362811;
        public static final int choose_school_item_cn_initial = 2131362820;
        public static final int choose_school_item_name = 2131362821;
        public static final int choose_school_lv = 2131362817;
        public static final int choose_score_cancle = 2131363032;
        public static final int choose_score_done = 2131363034;
        public static final int choose_score_name = 2131363033;
        public static final int choose_score_view = 2131363035;
        public static final int choose_student_img_id = 2131361981;
        public static final int choose_tag_to_add_id = 2131361809;
        public static final int choose_tag_to_add_tv = 2131361810;
        public static final int choose_teacher_img_id = 2131361979;
        public static final int choose_title_layout_id = 2131363706;
        public static final int choose_type_other_id = 2131361982;
        public static final int choose_type_student_id = 2131361980;
        public static final int choose_type_teacher_id = 2131361978;
        public static final int circle_add_share_id = 2131363136;
        public static final int circle_allow_recommend_img_id = 2131363120;
        public static final int circle_apply_is_agree = 2131362915;
        public static final int circle_cancle = 2131363106;
        public static final int circle_change_another_tv_id = 2131362887;
        public static final int circle_check = 2131363795;
        public static final int circle_commit = 2131363107;
        public static final int circle_dynamic_title = 2131362393;
        public static final int circle_follow_count_id = 2131362855;
        public static final int circle_follow_id = 2131363142;
        public static final int circle_guide_btn_id = 2131362862;
        public static final int circle_guide_layout_id = 2131362859;
        public static final int circle_have_new_data_id = 2131363143;
        public static final int circle_have_new_data_img_id = 2131363858;
        public static final int circle_icon = 2131363791;
        public static final int circle_icon_id = 2131362853;
        public static final int circle_is_checked_id = 2131364051;
        public static final int circle_keyword_et_id = 2131362863;
        public static final int circle_keyword_layout_id = 2131363118;
        public static final int circle_keyword_tv_id = 2131363119;
        public static final int circle_list_id = 2131363131;
        public static final int circle_manage_follow_circle_list_id = 2131362883;
        public static final int circle_manage_follow_type_count_id = 2131364012;
        public static final int circle_manage_interest_circle_list_id = 2131362888;
        public static final int circle_manage_my_follow_btn_id = 2131362869;
        public static final int circle_manage_my_follow_layout_id = 2131362878;
        public static final int circle_manage_recommend_circle_btn_id = 2131362870;
        public static final int circle_manage_recommend_circle_layout_id = 2131362885;
        public static final int circle_manage_search_cancel_tv_id = 2131362874;
        public static final int circle_manage_search_circle_lv_id = 2131362876;
        public static final int circle_manage_search_clean_iv_id = 2131362873;
        public static final int circle_manage_search_ev_id = 2131362872;
        public static final int circle_manage_search_iv_id = 2131362868;
        public static final int circle_manage_search_layout_id = 2131362871;
        public static final int circle_manage_title_back_id = 2131362867;
        public static final int circle_manage_title_layout_id = 2131362866;
        public static final int circle_mgr = 2131362822;
        public static final int circle_name_id = 2131362852;
        public static final int circle_novice_guide = 2131362824;
        public static final int circle_picker = 2131363108;
        public static final int circle_post_bottom_layout_id = 2131362844;
        public static final int circle_post_divder_id = 2131362848;
        public static final int circle_post_layout_id = 2131363129;
        public static final int circle_post_reviewed_id = 2131362845;
        public static final int circle_post_rl_id = 2131362825;
        public static final int circle_recommend_layout_id = 2131362851;
        public static final int circle_search = 2131361893;
        public static final int circle_search_cancel = 2131361895;
        public static final int circle_search_circle_rl_id = 2131362849;
        public static final int circle_search_clean_txt_id = 2131361894;
        public static final int circle_search_img = 2131361897;
        public static final int circle_search_layout_id = 2131363137;
        /**
         * circle_search_listview (2131361900) and circle_search_listview_id (2131363138) differ.
         * Choose the one whose number matches the element the code expects; the two are not
         * interchangeable.
         */
        public static final int circle_search_listview = 2131361900;
        public static final int circle_search_listview_id = 2131363138;
        public static final int circle_search_no_result_id = 2131363139;
        public static final int circle_search_rl = 2131361896;
        public static final int circle_share_count_id = 2131362856;
        public static final int circle_share_layout = 2131362899;
        public static final int circle_share_notes_root_id = 2131362892;
        public static final int circle_share_root = 2131362898;
        public static final int circle_timeline = 2131362823;
        public static final int circle_title = 2131363790;
        public static final int circle_title_action_id = 2131363141;
        public static final int circle_title_arrow_id = 2131363144;
        public static final int circle_title_back_id = 2131363140;
        public static final int circle_unread_avatar_id = 2131362911;
        public static final int circle_unread_content_layout_id = 2131362916;
        public static final int circle_unread_content_txt_id = 2131362918;
        public static final int circle_unread_create_time_id = 2131362913;
        public static final int circle_unread_name_id = 2131362912;
        public static final int circle_unread_type_id = 2131362914;
        public static final int class_cc_arrow = 2131363308;
        public static final int class_classname = 2131362583;
        public static final int class_courcename = 2131362584;
        public static final int class_cover_close = 2131363829;
        public static final int class_cover_image = 2131362582;
        public static final int class_cover_up = 2131363830;
        public static final int class_for_choose_img_btn = 2131362586;
        public static final int class_has_new_data_img = 2131363831;
        public static final int class_has_unread_img = 2131363832;
        public static final int class_im_add = 2131363850;
        public static final int class_invite_code = 2131363834;
        public static final int class_listview = 2131361916;
        public static final int class_majorname = 2131362585;
        public static final int class_rlative_head = 2131363309;
        public static final int class_stat_type = 2131363833;
        public static final int class_swipe_ly = 2131361915;
        public static final int class_teachername = 2131362930;
        public static final int classcoursor_create = 2131362920;
        public static final int classcoursor_join = 2131362921;
        public static final int clazz_btn_id = 2131363855;
        public static final int clazz_circle_line_id = 2131361999;
        public static final int clazz_circle_tv_id = 2131361998;
        public static final int clazz_member_count_tv_id = 2131362344;
        public static final int clazz_notice_author_name_tv_id = 2131362979;
        public static final int clazz_notice_author_tv_id = 2131362967;
        public static final int clazz_notice_check_info_view_line25 = 2131362970;
        public static final int clazz_notice_check_title_layout_id = 2131362971;
        public static final int clazz_notice_content_tv_id = 2131362977;
        public static final int clazz_notice_delete_btn_id = 2131362975;
        public static final int clazz_notice_details_content_tv_id = 2131362969;
        public static final int clazz_notice_details_info_layout_id = 2131362966;
        public static final int clazz_notice_details_root_id = 2131362965;
        public static final int clazz_notice_details_time_tv_id = 2131362968;
        public static final int clazz_notice_details_title_id = 2131362964;
        public static final int clazz_notice_error_view = 2131362989;
        public static final int clazz_notice_info_id = 2131362978;
        public static final int clazz_notice_is_look_stu_tv_id = 2131362984;
        public static final int clazz_notice_is_look_tv_id = 2131362982;
        public static final int clazz_notice_item_root_layout_id = 2131362976;
        public static final int clazz_notice_line_id = 2131362981;
        public static final int clazz_notice_list_refresh_id = 2131362986;
        public static final int clazz_notice_lv_id = 2131362987;
        public static final int clazz_notice_no_result_layout_id = 2131362988;
        public static final int clazz_notice_read_list_id = 2131362974;
        public static final int clazz_notice_read_tv_id = 2131362973;
        public static final int clazz_notice_stu_arrow_img_id = 2131362985;
        public static final int clazz_notice_stu_look_layout_id = 2131362983;
        public static final int clazz_notice_time_tv_id = 2131362980;
        public static final int clazz_notice_unread_tv_id = 2131362972;
        public static final int clazz_resource_release_by_tv_id = 2131362956;
        public static final int clear_account_number = 2131363250;
        public static final int clear_forget_code = 2131363261;
        public static final int clear_phone = 2131362246;
        public static final int clear_phone_code = 2131362242;
        public static final int clear_sms_code = 2131362248;
        public static final int clear_user_phone = 2131362240;
        public static final int clickRemove = 2131361842;
        public static final int click_layout = 2131363097;
        public static final int close_btn = 2131362054;
        public static final int close_cc_candelete = 2131362622;
        public static final int close_comment_line_id = 2131363410;
        public static final int close_guide_img_id = 2131362861;
        public static final int close_menu = 2131363835;
        public static final int close_share_btn = 2131362904;
        public static final int close_view = 2131362085;
        public static final int cloud_label_btn_id = 2131363605;
        public static final int cloud_label_img_id = 2131363496;
        public static final int cloud_label_prompt_id = 2131363509;
        public static final int cloud_label_result_lv_id = 2131363510;
        public static final int cloud_label_root_view_id = 2131363493;
        public static final int cloud_lable_root_rl_id = 2131363495;
        public static final int code_ok_btn = 2131363262;
        public static final int code_time = 2131363263;
        public static final int color_selector_view = 2131362021;
        public static final int comment_avatar_image_id = 2131364173;
        public static final int comment_bottom_ll = 2131364179;
        public static final int comment_commenter_text_id = 2131364176;
        /**
         * Each name ending in _no_id, or _no for comment_exp_no, has its own value, separate from
         * the matching name without it. For example, comment_commenter_text_id is 2131364176 while
         * comment_commenter_text_no_id is 2131364188. Switching a caller from one form to the
         * other changes which id it uses.
         */
        public static final int comment_commenter_text_no_id = 2131364188;
        public static final int comment_content_text_id = 2131364178;
        public static final int comment_content_text_no_id = 2131364190;
        public static final int comment_et = 2131361891;
        public static final int comment_exp = 2131364181;
        public static final int comment_exp_no = 2131364192;
        public static final int comment_item_likeBtn_id = 2131364182;
        public static final int comment_item_likeBtn_no_id = 2131364193;
        public static final int comment_lase_line_id = 2131364194;
        public static final int comment_line_id = 2131364184;
        public static final int comment_loading_move_line_id = 2131363170;
        public static final int comment_name_text_id = 2131364174;
        public static final int comment_name_text_no_id = 2131364186;
        public static final int comment_reply_text_id = 2131364177;
        public static final int comment_reply_text_no_id = 2131364189;
        public static final int comment_reply_upload_move_text_id = 2131363169;
        public static final int comment_time_text_id = 2131364180;
        public static final int comment_time_text_no_id = 2131364191;
        public static final int comment_title_last_line_id = 2131364183;
        public static final int comment_title_layout_id = 2131364172;
        public static final int comment_title_layout_no_id = 2131364185;
        public static final int comment_title_line_id = 2131364171;
        public static final int comment_unread_hint_iv_id = 2131364175;
        public static final int comment_unread_hint_iv_no_id = 2131364187;
        public static final int complete = 2131364465;
        public static final int confirm_add_new_tag = 2131361812;
        public static final int confirm_cancel = 2131362670;
        public static final int contact_content_layout = 2131361919;
        public static final int contact_hint_view = 2131361925;
        public static final int contact_item_avatar_view = 2131362992;
        public static final int contact_item_identity_view = 2131362995;
        public static final int contact_item_name_view = 2131362993;
        public static final int contact_item_no_view = 2131362994;
        public static final int contact_list_view = 2131361922;
        public static final int contact_prompt_close_btn_id = 2131363980;
        public static final int contact_prompt_layout_id = 2131363979;
        public static final int contact_root_view = 2131361917;
        public static final int contact_search_btn = 2131361920;
        public static final int contact_toolbar = 2131361918;
        public static final int content_fl = 2131362372;
        public static final int content_img_layout = 2131363615;
        public static final int content_layout = 2131363325;
        public static final int content_search_img = 2131361899;
        public static final int content_search_rl = 2131361898;
        public static final int content_view = 2131362062;
        public static final int continue_txt = 2131362474;
        public static final int copy_btn = 2131364308;
        public static final int copy_icon = 2131364309;
        public static final int count_hint_view = 2131362388;
        public static final int course_name_list_lv = 2131363245;
        public static final int cover = 2131363818;
        public static final int cover_book_choose = 2131362454;
        public static final int cover_cancel = 2131362455;
        public static final int cover_default_choose = 2131362453;
        public static final int cover_photo_choose = 2131362452;
        /**
         * The cpGrade_ entries fill the run from 2131363004 to 2131363018, except that 2131363016
         * belongs to none of these names. Keep comparing them by name, because nothing here
         * promises the run stays contiguous or in this order.
         */
        public static final int cpGrade_cancel_btn_id = 2131363005;
        public static final int cpGrade_fullName_id = 2131363018;
        public static final int cpGrade_gradeLayout_id = 2131363013;
        public static final int cpGrade_gradeView_id = 2131363015;
        public static final int cpGrade_gridView_id = 2131363012;
        public static final int cpGrade_increaseBtn_id = 2131363017;
        public static final int cpGrade_layout_id = 2131363004;
        public static final int cpGrade_nextBtn_id = 2131363011;
        public static final int cpGrade_pagerLayout_id = 2131363008;
        public static final int cpGrade_position_id = 2131363006;
        public static final int cpGrade_previousBtn_id = 2131363010;
        public static final int cpGrade_reductionBtn_id = 2131363014;
        public static final int cpGrade_title_id = 2131363007;
        public static final int cpGrade_viewPager_id = 2131363009;
        public static final int cpGuide_btn_id = 2131363026;
        public static final int cpGuide_img_id = 2131363027;
        public static final int cpGuide_layout_id = 2131363025;
        /**
         * The last shown entry. New names go in by alphabetical order, which this class keeps;
         * their numbers don't have to be larger than the ones already listed.
         */
        public static final int cpHistory_avatar_id = 2131363051;
    }
}
