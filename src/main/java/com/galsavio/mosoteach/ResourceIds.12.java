package com.galsavio.mosoteach;

/**
 * Holds only nested int constants and no other state. The class is final, so it cannot be
 * subclassed to add or shadow values.
 */
public final class ResourceIds
{
    /**
     * Each field here is a static final int set from a literal, which makes it a compile-time
     * constant. javac copies the number into every class that reads it, so a changed value only
     * reaches callers once they are recompiled too. Being constants, the fields can also serve as
     * switch case labels, and two labels with equal values in one switch would not compile.
     */
    public static final class Id
    {
        public final static int ref_to_clazz_resource_list_id = 2131364074;
        /**
         * Declaration order does not follow value order. This field is 2131364076, while
         * ref_to_resource_name_id, declared after it, is 2131364075. Code must not derive one id
         * from a neighbour by arithmetic or treat a run of fields as a numeric range.
         */
        public final static int ref_to_resource_list_id = 2131364076;
        public final static int ref_to_resource_name_id = 2131364075;
        public final static int ref_type_id = 2131364089;
        public final static int ref_type_layout_id = 2131364087;
        public final static int reference_icon = 2131362949;
        /**
         * The clazz and non-clazz variants are separate values, for example 2131363209 here
         * against 2131363211 for reference_to_resource_content_id. One cannot stand in for the
         * other.
         */
        public final static int reference_to_clazz_resource_content_id = 2131363209;
        public final static int reference_to_clazz_resource_layout_id = 2131363208;
        public final static int reference_to_line_id = 2131363212;
        public final static int reference_to_resource_content_id = 2131363211;
        public final static int reference_to_resource_id = 2131363210;
        public final static int refresh_layout = 2131361921;
        public final static int refresh_quiz_rank_id = 2131362298;
        public final static int refuse_apply_id = 2131362726;
        /**
         * regis_account_error (2131362324) and regis_pwd_error (2131362327) are separate from
         * register_pwd_error (2131362360). Only the number is compared, so similar prefixes say
         * nothing about equality.
         */
        public final static int regis_account_error = 2131362324;
        public final static int regis_contentLayout_id = 2131362322;
        public final static int regis_pwd_error = 2131362327;
        public final static int register_account = 2131362325;
        public final static int register_account_text = 2131362364;
        /**
         * register_btn is 2131362252 and register_btn_id further down is 2131362334. Despite the
         * near-identical names they are different constants and are not interchangeable.
         */
        public final static int register_btn = 2131362252;
        public final static int register_btn_id = 2131362334;
        /**
         * register_clearBtn_btn (2131362326) and register_clearBtn_id (2131362329) differ as well.
         * A lookup using one will not match the other.
         */
        public final static int register_clearBtn_btn = 2131362326;
        public final static int register_clearBtn_id = 2131362329;
        public final static int register_codes = 2131362247;
        public final static int register_emali = 2131362253;
        public final static int register_get_codes = 2131362249;
        public final static int register_phone_number = 2131362245;
        public final static int register_pwd = 2131362328;
        public final static int register_pwd_error = 2131362360;
        public final static int register_visiblePwd_id = 2131362330;
        public final static int release_layout = 2131363760;
        public final static int reload = 2131364069;
        public final static int reload_main_ll = 2131364068;
        public final static int remove_from_clazz_btn = 2131362139;
        public final static int remove_from_interaction_btn = 2131362091;
        public final static int report = 2131363168;
        public final static int report_content_id = 2131364108;
        public final static int report_submit_id = 2131364109;
        public final static int res_btn_group_img_right = 2131364119;
        public final static int res_check_btn_group_img = 2131364116;
        /**
         * res_check_btn_img (2131362960) and res_check_btn_group_img above it (2131364116) are far
         * apart in value. Neither is an offset of the other.
         */
        public final static int res_check_btn_img = 2131362960;
        public final static int res_check_btn_img_rl = 2131362959;
        public final static int res_check_info_fullName = 2131364110;
        public final static int res_check_info_lv = 2131362696;
        public final static int res_check_info_progress = 2131364112;
        public final static int res_check_info_stuno = 2131364111;
        public final static int res_check_info_unview_already_remind = 2131362695;
        public final static int res_check_info_unview_remind_ll = 2131362693;
        public final static int res_check_info_unview_remind_tv = 2131362694;
        /**
         * The unview and view text fields differ by one here, 2131362691 against 2131362692. That
         * closeness holds only for this pair, so no rule can be built on it.
         */
        public final static int res_check_info_unview_tv = 2131362691;
        public final static int res_check_info_view_line24 = 2131362689;
        public final static int res_check_info_view_record_title_ll = 2131362690;
        public final static int res_check_info_view_tv = 2131362692;
        public final static int res_group_content = 2131364115;
        public final static int res_group_line_bottom = 2131364120;
        public final static int res_header_group_line_bottom = 2131364124;
        public final static int res_menuLayout = 2131364126;
        public final static int res_menuLayout_id = 2131364130;
        public final static int res_open_operaor_menu_img = 2131362957;
        public final static int res_search_key_word_rootView = 2131362667;
        public final static int res_search_key_word_tv = 2131364145;
        public final static int res_search_view_no_record_prompt = 2131362697;
        public final static int res_set_time_cancle = 2131364149;
        public final static int res_set_time_done = 2131364150;
        public final static int res_sort_header_tv_id = 2131364162;
        public final static int res_uplad_link_root_view_ll = 2131364453;
        public final static int res_upload_exp_prompt_tv = 2131364447;
        public final static int res_upload_pic_root_rl = 2131364433;
        public final static int reset_pwd_tv = 2131362753;
        public final static int resource_above_upload_release_space = 2131364452;
        public final static int resource_change_arrange_pattern_rl = 2131362656;
        public final static int resource_child_layout_id = 2131364161;
        public final static int resource_et_new_groupname = 2131361854;
        public final static int resource_fragement_ll = 2131362650;
        public final static int resource_from_edit = 2131364459;
        public final static int resource_from_web_pc = 2131364458;
        public final static int resource_group_layout_id = 2131364157;
        public final static int resource_group_name_tv_id = 2131364159;
        public final static int resource_item_category = 2131362953;
        public final static int resource_item_category_layout_id = 2131362952;
        public final static int resource_item_date = 2131362955;
        public final static int resource_item_download = 2131362947;
        public final static int resource_item_group = 2131364463;
        public final static int resource_item_name = 2131362950;
        public final static int resource_item_size = 2131362951;
        public final static int resource_item_view_count = 2131362954;
        public final static int resource_items_rl = 2131362659;
        public final static int resource_layout = 2131364094;
        public final static int resource_line_res_ser_info = 2131361855;
        public final static int resource_listview = 2131362662;
        public final static int resource_ll_uploading_group = 2131362651;
        public final static int resource_lv_group_type = 2131361856;
        public final static int resource_lv_item_line = 2131362958;
        public final static int resource_move_iv_id = 2131364160;
        public final static int resource_mutil_delete_tv = 2131362663;
        public final static int resource_mutil_release_tv = 2131362664;
        public final static int resource_mutil_set_time_tv = 2131362666;
        public final static int resource_mutil_transmit_tv = 2131362665;
        public final static int resource_release_by_manual = 2131363754;
        public final static int resource_rl_content = 2131362945;
        public final static int resource_sort_btn_id = 2131362658;
        public final static int resource_sort_child_move_id = 2131364155;
        public final static int resource_sort_child_name_id = 2131364153;
        public final static int resource_sort_child_root_layout_id = 2131364152;
        public final static int resource_sort_child_type_id = 2131364154;
        public final static int resource_sort_lv_id = 2131362336;
        public final static int resource_sort_parent_id = 2131364156;
        public final static int resource_sort_prompt_tv_id = 2131362337;
        public final static int resource_sort_root_layout = 2131362335;
        public final static int resource_swipeRefresh_id = 2131362660;
        public final static int resource_time_picker_ku_for_lead = 2131363758;
        public final static int resource_time_picker_set_time = 2131364151;
        public final static int resource_tv_arrange_pattern = 2131362657;
        public final static int resource_tv_choose_from_pc = 2131362653;
        public final static int resource_tv_choose_pic = 2131362652;
        public final static int resource_tv_ku = 2131362655;
        public final static int resource_tv_link = 2131362654;
        public final static int resource_tv_uploadcode = 2131364460;
        public final static int resource_upload_btn = 2131363759;
        public final static int resource_upload_exp_rl = 2131364445;
        public final static int resource_upload_exp_tv = 2131364446;
        public final static int resource_upload_filename_rl = 2131364439;
        public final static int resource_upload_filename_tv = 2131364440;
        public final static int resource_upload_groupname_rl = 2131364441;
        public final static int resource_upload_groupname_tv = 2131364442;
        public final static int resource_upload_img = 2131364436;
        public final static int resource_upload_img_layout = 2131364435;
        public final static int resource_upload_kp_rl = 2131364448;
        public final static int resource_upload_kp_tv = 2131364449;
        public final static int resource_upload_learn_req_rl = 2131364450;
        public final static int resource_upload_learn_req_tv = 2131364451;
        public final static int resource_upload_link_rl = 2131364437;
        public final static int resource_upload_link_scrollview = 2131364434;
        public final static int resource_upload_link_tv = 2131364438;
        public final static int resource_upload_no_release_tv = 2131363752;
        public final static int resource_upload_release_method_ll = 2131363753;
        public final static int resource_upload_release_time_choosed = 2131363757;
        public final static int resource_upload_release_time_mt = 2131364106;
        public final static int resource_upload_release_tv = 2131363751;
        public final static int resource_upload_timed = 2131363755;
        public final static int resource_upload_timed_ll = 2131363756;
        public final static int resource_upload_title_rl = 2131364454;
        public final static int resource_upload_title_tv = 2131364455;
        public final static int resource_upload_type_rl = 2131364456;
        public final static int resource_upload_type_tv = 2131364457;
        public final static int resource_upload_typename_rl = 2131364443;
        public final static int resource_upload_typename_tv = 2131364444;
        public final static int resource_uploading_success_count = 2131364461;
        public final static int resource_uploading_success_lv = 2131364462;
        public final static int restart_auth = 2131362421;
        public final static int result_attachment_line = 2131363624;
        public final static int result_attachment_show = 2131363626;
        public final static int result_close_comment_upload_move_id = 2131363419;
        public final static int result_comment_back_image_id = 2131364169;
        public final static int result_comment_close_comment_id = 2131363411;
        public final static int result_comment_layout_id = 2131363402;
        /**
         * result_comment_listview2_id is 2131363417, while result_comment_listview_id below is
         * 2131363408. The suffix 2 does not mean one more than the other.
         */
        public final static int result_comment_listview2_id = 2131363417;
        public final static int result_comment_listview_id = 2131363408;
        public final static int result_comment_number_id = 2131363403;
        public final static int result_comment_upload_move_id = 2131363407;
        public final static int result_content_appraise_layout_id = 2131363392;
        public final static int result_edit_id = 2131363405;
        public final static int result_edit_layout_id = 2131363404;
        public final static int result_error_prompt_tv_id = 2131364196;
        public final static int result_error_reload_btn = 2131364197;
        public final static int result_hor_scroll_view = 2131362790;
        public final static int result_id = 2131361811;
        public final static int result_layout_id = 2131363391;
        public final static int result_layoutv2_id = 2131363412;
        public final static int result_list_by_tag_id = 2131361813;
        public final static int result_listview = 2131363507;
        public final static int result_send_text_id = 2131363406;
        /**
         * The resultv2 fields carry their own values, for example 2131363418 here against
         * 2131363411 for result_comment_close_comment_id. Comparing against the wrong family never
         * matches.
         */
        public final static int resultv2_comment_close_comment_id = 2131363418;
        public final static int resultv2_edit_id = 2131363416;
        public final static int revoke_msg_tv_id = 2131364199;
        public final static int rl_bottom = 2131363534;
        public final static int rl_choose_pro_school_department = 2131362804;
        public final static int rl_content = 2131362937;
        public final static int rl_content_msg = 2131364204;
        public final static int rl_multi_operator_menu = 2131362661;
        public final static int rl_title = 2131363743;
        public final static int rob_answer_btn = 2131362382;
        public final static int role_view = 2131363232;
        public final static int root_bigtext = 2131362542;
        public final static int root_group = 2131362385;
        public final static int root_layout = 2131363531;
        public final static int root_view = 2131361840;
        public final static int save = 2131362371;
        /**
         * saveBtn_id (2131361834) and save (2131362371) are distinct constants. A check against
         * one does not cover the other.
         */
        public final static int saveBtn_id = 2131361834;
        public final static int school_apply_btn = 2131364228;
        public final static int school_name = 2131361882;
        public final static int school_name_clean = 2131361883;
        public final static int school_name_txt = 2131362473;
        public final static int school_phone_clean = 2131362471;
        public final static int score_cancle = 2131362487;
        public final static int score_commit = 2131362488;
        public final static int scroll_view = 2131361990;
        public final static int scrollview_id = 2131363424;
        public final static int search_cancel_btn = 2131362999;
        public final static int search_circle_result_layout_id = 2131362875;
        public final static int search_circle_title_id = 2131362850;
        public final static int search_clear_btn = 2131362998;
        public final static int search_hint_view = 2131363001;
        public final static int search_layout_id = 2131364229;
        public final static int search_list_view = 2131363000;
        public final static int search_member_btn_id = 2131362029;
        public final static int search_no_result_tv_id = 2131362877;
        public final static int search_post_title_id = 2131362827;
        public final static int search_province_edit_text = 2131362805;
        public final static int search_rl = 2131362668;
        public final static int search_stu_no_result_tv_id = 2131362269;
        public final static int search_text = 2131364379;
        public final static int search_text_key_words_lv = 2131362672;
        public final static int search_view = 2131362997;
        public final static int second_column = 2131363609;
        public final static int second_ll = 2131362626;
        public final static int section = 2131364377;
        public final static int section_layout = 2131362486;
        public final static int section_submit_count_tv = 2131362076;
        public final static int section_submit_status_tv = 2131362075;
        public final static int seekbar = 2131364474;
        /**
         * Names are used as written, including spellings such as socre, chack, mutil and cancle.
         * Renaming a field changes every reference to it, while the value stays the same.
         */
        public final static int select_default_img = 2131363269;
        public final static int select_group_listView_id = 2131361872;
        public final static int select_imageview = 2131363231;
        public final static int selector_close_btn = 2131362026;
        public final static int send_bean_pack_tv_id = 2131362347;
        public final static int send_card_btn_tv_id = 2131363923;
        public final static int send_email_btn = 2131363255;
        public final static int send_email_img = 2131363256;
        public final static int send_email_txt = 2131363257;
        public final static int send_gift_btn = 2131362142;
        public final static int send_gift_btn_tv_id = 2131363922;
        public final static int send_gift_finish_root_id = 2131364243;
        public final static int send_gift_list = 2131362064;
        public final static int send_gift_root_layout = 2131363919;
        public final static int send_phone_btn = 2131363254;
        public final static int send_txt = 2131363253;
        public final static int send_post_hint = 2131362193;
        public final static int set_absence = 2131364268;
        public final static int set_allow_re_submit_result = 2131361873;
        public final static int set_assistant_btn = 2131362141;
        public final static int set_assistant_iv_id = 2131363957;
        public final static int set_cancel_btn = 2131364274;
        public final static int set_cc_detail = 2131361960;
        public final static int set_cc_detail_arrow = 2131361961;
        public final static int set_checked = 2131364273;
        public final static int set_group_num = 2131364335;
        public final static int set_late = 2131364271;
        public final static int set_leave = 2131364269;
        public final static int set_leave_early = 2131364272;
        public final static int set_person_num = 2131364338;
        public final static int set_quota_ll = 2131362080;
        public final static int set_random_group_rl = 2131364333;
        public final static int set_random_person_rl = 2131364336;
        public final static int set_sick_leave = 2131364270;
        public final static int set_the_group_number = 2131364334;
        public final static int set_the_group_number_max = 2131364337;
        public final static int setting_about_us = 2131362358;
        public final static int setting_about_us_version = 2131361869;
        public final static int setting_account_safe = 2131362355;
        public final static int setting_app_name = 2131361868;
        public final static int setting_cache_check_img = 2131364252;
        public final static int setting_cache_class_name_tv = 2131364250;
        public final static int setting_cache_clear_all_id = 2131362576;
        public final static int setting_cache_cover_img = 2131364249;
        public final static int setting_cache_lv = 2131364253;
        public final static int setting_cache_rl = 2131364248;
        public final static int setting_cache_section_view = 2131364247;
        public final static int setting_cache_size_tv = 2131364251;
        public final static int setting_change_pwd_new_pwd = 2131364254;
        public final static int setting_change_pwg_et = 2131364256;
        public final static int setting_check_version = 2131362356;
        public final static int setting_control_cache = 2131362349;
        public final static int setting_download_in_wifi = 2131362351;
        public final static int setting_download_in_wifi_rl = 2131362350;
        public final static int setting_et_update_name = 2131362367;
        public final static int setting_et_update_nickname = 2131362365;
        public final static int setting_et_update_studentno = 2131362368;
        public final static int setting_exit = 2131362359;
        public final static int setting_ll_gray_group = 2131362348;
        public final static int setting_logo = 2131361867;
        public final static int setting_member_role_layout_id = 2131363956;
        public final static int setting_name_ll = 2131361976;
        public final static int setting_num_hint = 2131361986;
        public final static int setting_num_ll = 2131361984;
        public final static int setting_password_submit = 2131362361;
        public final static int setting_personal_achievement_layout = 2131362156;
        public final static int setting_rl_update_name = 2131362366;
        public final static int setting_rl_update_nickname = 2131362363;
        public final static int setting_role_prompt_tv_id = 2131363958;
        public final static int setting_score_points_ll = 2131363369;
        public final static int setting_show_close_cc_img = 2131362354;
        public final static int setting_show_closed_cc_rl = 2131362352;
        public final static int setting_show_closed_cc_tv = 2131362353;
        public final static int setting_title = 2131361866;
        public final static int setting_update_log_tv_id = 2131361870;
        public final static int setting_user_feedback = 2131362357;
        public final static int setting_user_info = 2131362151;
        public final static int shake_member_btn = 2131362383;
        public final static int shareToFriends_layout_id = 2131364265;
        public final static int shareToFriends_webView_id = 2131364266;
        public final static int share_btn = 2131364257;
        public final static int share_content_rl = 2131361902;
        public final static int share_grid_view = 2131364259;
        public final static int share_icon = 2131361903;
        public final static int share_name = 2131364258;
        public final static int share_notes_title_id = 2131362893;
        public final static int share_num = 2131363794;
        public final static int share_text = 2131361901;
        public final static int share_title = 2131361904;
        public final static int share_to_homeworkresult = 2131362903;
        public final static int share_to_interaction = 2131362901;
        public final static int share_to_notes = 2131362900;
        public final static int share_to_resource = 2131362902;
        public final static int show_appraise_layout_id = 2131363394;
        public final static int show_appraise_score_textview_id = 2131362217;
        public final static int show_attachment_horizontalscrollview_id = 2131363437;
        public final static int show_attachment_list_id = 2131363438;
        public final static int show_big_image_dir = 2131361825;
        public final static int show_big_image_message = 2131361824;
        public final static int show_big_img = 2131364146;
        public final static int show_chack_score_detail_textview_id = 2131363414;
        public final static int show_comment_textview_id = 2131363413;
        public final static int show_hint_dowm_line_tv_id = 2131363444;
        public final static int show_hint_up_line_tv_id = 2131363442;
        public final static int show_hw_id = 2131363425;
        public final static int show_prompt_group_id = 2131363443;
        public final static int show_result_attachment_begin_prompt_id = 2131362214;
        public final static int show_result_attachment_horizontalscrollview_id = 2131362215;
        public final static int show_result_attachment_list_id = 2131362216;
        public final static int show_task_time_id = 2131363487;
        public final static int show_task_time_tv_id = 2131363488;
        public final static int show_team_down_line_id = 2131363430;
        public final static int show_team_horizontalscrollview_id = 2131363431;
        public final static int show_team_member_list_id = 2131363432;
        public final static int show_three_appraise_score_textview_id = 2131363399;
        public final static int show_three_chack_score_detail_textview_id = 2131363401;
        public final static int show_three_comment_textview_id = 2131363400;
        public final static int show_three_result_appraise_layout_id = 2131363398;
        public final static int show_two_appraise_score_textview_id = 2131363396;
        public final static int show_two_comment_textview_id = 2131363397;
        public final static int show_two_result_appraise_layout_id = 2131363395;
        public final static int side_bar = 2131362818;
        public final static int slideBar = 2131364381;
        public final static int sms_code = 2131363260;
        public final static int sms_code_clean = 2131362557;
        public final static int sms_code_txt = 2131363259;
        /**
         * socre_item_id is 2131361837 and socre_picker is 2131362489. The shared prefix does not
         * place them together numerically.
         */
        public final static int socre_item_id = 2131361837;
        public final static int socre_picker = 2131362489;
        public final static int specify_the_student_ll = 2131363360;
        /**
         * The star layout fields are not in name order by value. Starone is 2131363883, startwo
         * 2131363887, starthree 2131363891, starfour 2131363895 and starfive 2131363899, each four
         * apart. Code needing the count of stars should map each name explicitly rather than rely
         * on that spacing.
         */
        public final static int starfive_layout_id = 2131363899;
        public final static int starfour_layout_id = 2131363895;
        public final static int starone_layout_id = 2131363883;
        public final static int start_analyze_btn_id = 2131363501;
        public final static int start_check_in_student = 2131362775;
        public final static int start_check_in_tv = 2131362754;
        public final static int start_cloud_label = 2131363497;
        public final static int starthree_layout_id = 2131363891;
        public final static int startwo_layout_id = 2131363887;
        public final static int stat_type_layout = 2131361954;
        public final static int stat_type_regular = 2131361955;
        public final static int stem_detail_line = 2131363616;
        public final static int stem_img = 2131363619;
        public final static int stem_layout_detail = 2131363625;
        public final static int sticker_container = 2131362013;
        public final static int stop_check_in_tv = 2131362759;
        public final static int stormEdit_exp_id = 2131364280;
        public final static int stormEdit_exp_prompt_tv = 2131364281;
        public final static int stormEdit_group_id = 2131364279;
        public final static int stormEdit_if_auto_end_img = 2131364285;
        public final static int stormEdit_if_auto_end_prompt_tv = 2131364287;
        public final static int stormEdit_if_auto_end_rl = 2131364284;
        public final static int stormEdit_question_auto_length_tv = 2131364286;
        public final static int stormEdit_question_stem_id = 2131364283;
        public final static int stormEdit_vTitle_id = 2131364278;
        public final static int storm_content = 2131364291;
        public final static int storm_content_title = 2131364288;
        public final static int storm_content_txt = 2131363326;
        public final static int storm_edit_root_view_rl = 2131364277;
        public final static int storm_like_layout = 2131363573;
        public final static int storm_line = 2131364289;
        public final static int storm_list_refresh_btn = 2131363606;
        public final static int storm_list_refresh_id = 2131363622;
        public final static int storm_result_item_list = 2131363623;
        public final static int storm_result_rootView_rl = 2131363603;
        public final static int storm_result_subject_ll = 2131363612;
        public final static int storm_result_tag_hsv = 2131363610;
        public final static int storm_separate_line = 2131363327;
        public final static int storm_title_layout_id = 2131363700;
        public final static int storm_title_tv_id = 2131363701;
        public final static int storm_title_txt = 2131364276;
        public final static int stu_hand_up_anim_view = 2131362374;
        public final static int stu_hand_up_btn = 2131362373;
        public final static int stu_vie_answer_anim_view = 2131362376;
        public final static int stu_vie_answer_btn = 2131362375;
        public final static int student_circle_iv = 2131363115;
        public final static int student_circle_layout = 2131363114;
        public final static int student_end_grid_view_id = 2131361944;
        public final static int student_end_hint_tv_id = 2131361942;
        public final static int student_end_vie_answer_hint_tv_id = 2131361943;
        public final static int student_hand_up_or_vie_answer_avatar_id = 2131363093;
        /**
         * The student_hand_up_or_vie_answer fields are split across two value ranges, near
         * 2131361928 and near 2131363092. A single min to max span over them would include
         * unrelated ids.
         */
        public final static int student_hand_up_or_vie_answer_bottom_layout_id = 2131361933;
        public final static int student_hand_up_or_vie_answer_btn_id = 2131361934;
        public final static int student_hand_up_or_vie_answer_frame_layout = 2131363092;
        public final static int student_hand_up_or_vie_answer_fullName_id = 2131363094;
        public final static int student_hand_up_or_vie_answer_grid_view_id = 2131361932;
        public final static int student_hand_up_or_vie_answer_hint_tv_id = 2131361929;
        public final static int student_hand_up_or_vie_answer_id = 2131361931;
        public final static int student_hand_up_or_vie_answer_layout = 2131361928;
        public final static int student_hand_up_or_vie_answer_num_tv_id = 2131361930;
        /**
         * student_lsit_lv_id keeps its spelling as declared. References must match it exactly.
         */
        public final static int student_lsit_lv_id = 2131362268;
        public final static int student_no = 2131362099;
        public final static int student_no_hand_up_or_vie_answer_layout = 2131361927;
        public final static int student_no_view = 2131363906;
        public final static int student_preview_my_team_view = 2131364032;
        public final static int student_record_cancel_iv_id = 2131363462;
        public final static int student_record_frame_imageview_id = 2131363459;
        public final static int student_record_frame_limit_tv = 2131363461;
        public final static int student_record_frame_linear_id = 2131363458;
        public final static int student_record_frame_textview_id = 2131363460;
        public final static int student_record_framelayout_id = 2131363457;
        public final static int student_record_recover_bg = 2131363456;
        public final static int student_score = 2131362101;
        public final static int student_search_clean_iv_id = 2131362267;
        /**
         * The last constant is 2131362266. Like all values here, it is below Integer.MAX_VALUE
         * (2147483647), so storing it in an int causes no overflow or sign change.
         */
        public final static int student_search_et_id = 2131362266;
    }

}
