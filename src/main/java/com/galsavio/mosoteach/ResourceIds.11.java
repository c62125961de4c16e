package com.galsavio.mosoteach;

/**
 * Holds only static integer identifiers, grouped in the nested Id class. Nothing here is computed
 * at run time; every value is written out as a literal.
 */
public final class ResourceIds {

    /**
     * Each field is a static final int set from a literal, so Java treats it as a compile-time
     * constant and copies the number into every class that reads it. After changing a value,
     * rebuild every class that uses it, or those classes keep the old number.
     */
    public static final class Id {
        /**
         * Declaration order follows neither name nor value. This field is 2131362111 and the next
         * is 2131363911, so never derive an id from its position or from a neighbour's value.
         */
        public static final int member_detail_title = 2131362111;
        public static final int member_detail_tab_group = 2131363911;
        /**
         * A name with a trailing 1 holds its own value, 2131362113 here against 2131363911 for
         * member_detail_tab_group. The two are not aliases, and swapping them reaches a different
         * view.
         */
        public static final int member_detail_tab_group1 = 2131362113;
        public static final int member_detail_timeline = 2131363912;
        public static final int member_detail_timeline1 = 2131362114;
        public static final int member_detail_readprogress = 2131363913;
        public static final int member_detail_readprogress1 = 2131362115;
        public static final int member_detail_video = 2131363916;
        public static final int member_detail_video1 = 2131362118;
        /**
         * This sits among the radio group fields but its value, 2131363966, lies next to
         * member_detail_video_action_line rather than member_radiogroup_total_tv at 2131363917.
         * Nearby names do not imply nearby values.
         */
        public static final int member_radiogroup_video_tv = 2131363966;
        public static final int member_radiogroup_total_tv = 2131363917;
        public static final int member_radiogroup_20dp_space = 2131363918;
        public static final int member_detail_timeline_time = 2131363961;
        public static final int member_detail_timeline_action = 2131363962;
        public static final int member_detail_timeline_chaptertitle = 2131363963;
        public static final int member_detail_timeline_circle = 2131363964;
        public static final int member_detail_video_action_line = 2131363965;
        public static final int member_img_readprogress_avatar = 2131363952;
        public static final int member_tv_readprogress_chaptertitle = 2131363953;
        public static final int member_tv_time = 2131363954;
        public static final int member_tv_progress = 2131363955;
        public static final int member_detail_note_img = 2131363947;
        public static final int member_detail_note_chaptertitle_tv = 2131363948;
        public static final int member_detail_note_marktext_tv = 2131363949;
        public static final int member_detail_note_notetext_tv = 2131363950;
        public static final int member_detail_note_2dp_line = 2131363951;

        /**
         * Blank lines between groups are only visual. They do not split the constants into
         * separate ranges, and values in one group can fall between values of another.
         */
        public static final int member_search_btn = 2131363903;
        public static final int member_guide = 2131363312;
        public static final int member_guide_text = 2131363313;
        public static final int member_list = 2131363039;
        public static final int member_rl_layout_id = 2131363908;
        public static final int member_hsv = 2131363933;

        /**
         * If several of these constants are used as case labels in one switch, each label there
         * must have a different value, or the switch will not compile.
         */
        public static final int member_order_id = 2131363936;
        public static final int member_img_src = 2131363937;

        public static final int member_name_layout_id = 2131363938;
        public static final int member_full_name_tv = 2131363939;
        public static final int member_role_tv_id = 2131363940;
        public static final int member_item_line = 2131363946;
        public static final int member_nickname_stuno = 2131363943;
        public static final int member_read_process = 2131363941;
        public static final int member_read_process_tv = 2131363942;
        public static final int member_read_exp_tv = 2131363944;

        public static final int member_list_layout = 2131363038;

        public static final int member_details_root_layout = 2131362126;
        public static final int member_details_top_layout_id = 2131362127;
        public static final int member_details_bg_iv_id = 2131362128;
        public static final int member_details_avatar_im_id = 2131362129;
        public static final int member_details_role_view = 2131362130;
        public static final int member_details_stuno_id = 2131362131;
        public static final int member_details_account_id = 2131362132;
        public static final int member_details_rank_id = 2131362133;
        public static final int member_details_stuno_tv_id = 2131362134;
        public static final int member_details_medal_view = 2131362135;
        public static final int member_details_account_tv_id = 2131362136;
        public static final int member_details_ranking_tv_id = 2131362137;
        public static final int member_listview_lv = 2131362648;
        public static final int member_swipeRefresh_id = 2131362647;
        public static final int member_total_count_tv = 2131362645;
        public static final int member_stu_rank__rl = 2131362642;
        public static final int member_stu_rank_id = 2131362643;
        public static final int member_stu_exp_id = 2131362644;

        public static final int member_list_bottom_line = 2131363040;
        public static final int member_interaction_img = 2131363784;
        public static final int member_interaction_title_tv = 2131363927;
        public static final int member_root = 2131363928;
        public static final int member_list_id = 2131362031;
        public static final int member_more_btn = 2131362934;


        public static final int no_team_member_avatar_iv = 2131363727;
        public static final int no_team_member_name_tv = 2131363728;
        public static final int no_team_member_sumbit_tv = 2131363729;
        public static final int no_team_member_stuNo_tv = 2131363730;
        public static final int no_team_member_time_tv = 2131363731;
        public static final int no_team_member_arrow_right_iv = 2131363732;

        public static final int new_discover_txt_id = 2131363859;
        public static final int mine_btn_id = 2131363860;

        public static final int minute_picker_id = 2131361806;
        public static final int minimum_et = 2131361888;

        public static final int modify_team_title_edit_view = 2131363973;
        public static final int more_member_manager_btn = 2131363974;

        public static final int mine_my_medal_id = 2131362182;


        public static final int no_post_search_tv_id = 2131363132;
        public static final int no_post_layout_id = 2131363133;
        public static final int mine_is_authenticate_id = 2131362153;
        public static final int mine_moke_img_id = 2131362154;
        public static final int mine_verified_icon_id = 2131362167;
        public static final int mine_verified_layout_id = 2131362165;
        public static final int mine_verified_point_id = 2131362166;
        public static final int mine_teaching_experience_icon_id = 2131362172;
        public static final int mine_teaching_experience_layout_id = 2131362170;
        public static final int mine_teaching_experience_point_id = 2131362171;
        public static final int mine_learning_experience_icon_id = 2131362176;
        public static final int mine_learning_experience_layout_id = 2131362174;
        public static final int mine_learning_experience_point_id = 2131362175;
        public static final int mine_gift_id = 2131362180;
        public static final int mine_my_favor_id = 2131362179;
        public static final int mine_my_space_id = 2131362178;
        public static final int mine_share_icon_id = 2131362184;
        public static final int mine_share_point_id = 2131362185;
        public static final int mine_share_to_id = 2131362183;
        public static final int mine_user_avatar_id = 2131362152;
        public static final int mine_user_name_id = 2131362155;
        public static final int mine_my_setting_id = 2131362186;

        public static final int message_text = 2131361793;
        public static final int mic_image = 2131363548;
        public static final int mine_choose_option = 2131363672;
        public static final int move_list_view = 2131362102;
        public static final int move_choose_btn = 2131362092;
        public static final int msg_item_avatar_view = 2131363983;
        public static final int msg_item_date_view = 2131363987;
        public static final int msg_item_name_view = 2131363986;
        public static final int msg_item_right_arrow = 2131363988;
        public static final int msg_item_summary_view = 2131363989;
        public static final int msg_list_view = 2131363976;
        /**
         * Values such as 2131364483 stay below Integer.MAX_VALUE, 2147483647, so every field here
         * is a positive int. A literal above that limit would not compile as an int.
         */
        public static final int msg_delete_item = 2131364483;
        public static final int msg_refresh_layout = 2131363975;
        public static final int msg_prompt_layout_id = 2131363978;
        public static final int msg_status = 2131364225;

        public static final int my_favor_root_id = 2131363969;
        public static final int my_favor_title_id = 2131363970;
        public static final int my_favor_no_result_id = 2131363972;
        public static final int my_favorite_list_id = 2131363971;
        public static final int my_favorite_operate_id = 2131362569;
        public static final int my_favorite_content_layout_id = 2131363996;
        public static final int my_favorite_user_info = 2131363990;
        public static final int my_favorite_user_avatar_id = 2131363991;
        public static final int my_favorite_user_name_id = 2131363992;
        public static final int my_favorite_create_time_id = 2131363993;
        public static final int my_favorite_post_content_layout_id = 2131363994;
        public static final int my_favorite_post_has_delete_id = 2131363995;
        public static final int my_favorite_post_content_id = 2131363997;
        public static final int my_favorite_post_img_one_id = 2131363998;
        public static final int my_favorite_img_list_id = 2131363999;
        public static final int my_favorite_quote_layout = 2131364000;
        public static final int my_favorite_operate_layout_id = 2131364004;
        public static final int my_favorite_remove_btn_id = 2131364005;
        public static final int my_favorite_reviewed_id = 2131364009;
        public static final int my_fav_ref_img_id = 2131364007;
        public static final int my_fav_ref_txt_id = 2131364008;
        public static final int my_favor_bottom_layout_id = 2131364010;
        public static final int my_favor_load_more_tv_id = 2131362568;
        public static final int my_favorite_ref_btn_id = 2131364006;

        public static final int my_follow_circle_refresh_id = 2131362879;
        public static final int my_follow_circle_list_id = 2131364043;
        public static final int my_follow_circle_check_id = 2131364041;
        public static final int nick_name = 2131364037;
        public static final int newpwd_count = 2131364021;
        public static final int newpwd_number = 2131364022;
        public static final int newpwd_letters = 2131364023;
        public static final int new_pwd_clean = 2131364019;
        public static final int new_pwd_btn = 2131364024;
        public static final int new_pwd_eye = 2131364020;
        public static final int minimum_num = 2131363368;
        public static final int number_add = 2131363387;
        public static final int more_descriptions = 2131363375;
        public static final int move_layout = 2131363347;
        public static final int name_parent = 2131362514;
        public static final int not_bulebean_cancel = 2131362459;
        public static final int network_error_view = 2131362264;
        public static final int name_view = 2131363236;
        public static final int name_textview = 2131363233;

        public static final int notes_content_view = 2131362894;
        public static final int notes_detail_scoll_view = 2131362895;
        public static final int notes_add_pic = 2131362897;

        public static final int notice_prompt_layout_id = 2131363981;
        public static final int notice_prompt_close_btn_id = 2131363982;
        public static final int num = 2131363798;

        public static final int one_limit_btn = 2131362440;
        public static final int one_tv_id = 2131363886;
        public static final int one_btu_id = 2131363885;
        public static final int one_ratingBar_id = 2131363884;
        public static final int option_position_id = 2131361802;
        public static final int other_limit_btn = 2131362444;

        public static final int operation_record_top_line = 2131362148;
        public static final int operation_record_bottom_line = 2131362150;
        public static final int perfect_info = 2131362456;
        public static final int province_item_id = 2131361836;
        public static final int province_handle_id = 2131361832;
        public static final int provinceItem_name_id = 2131362808;
        public static final int pwd_number = 2131362332;
        public static final int pwd_txt = 2131362551;
        public static final int pwd_clean = 2131362553;
        public static final int pwd_eye = 2131362554;
        public static final int pwd_letters = 2131362333;
        public static final int province_history_cell_id = 2131361831;
        public static final int province_ischoose = 2131361880;
        public static final int province_name = 2131361881;
        public static final int pwd_count = 2131362331;

        public static final int people_num_check_in_tv = 2131362756;
        public static final int percentage = 2131364219;
        public static final int perfect_info_btn = 2131361987;
        public static final int post_comment_edit_id = 2131363192;
        public static final int post_comment_send_text_id = 2131363193;
        public static final int perfect_info_hint = 2131361974;
        public static final int post_come_title_id = 2131362842;
        public static final int plan_preview_list_view = 2131362254;
        public static final int plan_preview_error_view = 2131362255;
        public static final int post_img_one_id = 2131362835;
        public static final int post_publish_my_attention_circle = 2131364042;
        public static final int post_publish_choose_circle_id = 2131364040;
        public static final int post_publish_choose_circle = 2131364039;
        public static final int post_publish_private_layout_id = 2131364044;
        public static final int post_publish_private_check_id = 2131364045;
        public static final int post_publish_private_share = 2131364046;
        public static final int post_publish_choose_circle_cancel = 2131364047;
        public static final int post_publish_choose_count_id = 2131364048;
        public static final int post_publish_choose_circle_complete = 2131364049;
        public static final int post_detail_layout = 2131363174;
        public static final int publish_circle_name_id = 2131364052;
        public static final int private_circle_img_id = 2131364054;
        public static final int partition_team_list_view = 2131362386;
        public static final int price = 2131363804;
        public static final int phone_not_bound_close_text = 2131362963;
        public static final int phone_txt = 2131362470;
        public static final int plan_preview_btn = 2131363491;
        public static final int plan_root_view = 2131363490;
        public static final int plan_gou_iv = 2131363492;
        public static final int plan_select_next_btn = 2131361940;
        public static final int private_circle_icon_id = 2131362854;
        public static final int plan_name_view = 2131363080;
        public static final int plan_team_count_view = 2131363081;
        public static final int partition_group_true_btu = 2131363788;
        public static final int partition_score_true_btu = 2131363389;
        public static final int plan_edit_list_view = 2131362387;
        public static final int plan_edit_item_delete_btn = 2131364030;
        public static final int plan_edit_item_modify_btn = 2131364031;
        public static final int pause = 2131364472;
        public static final int pb_load_local = 2131362370;
        public static final int pb_sending = 2131364224;
        public static final int post_action_details_tv_id = 2131363187;
        public static final int post_comment_layout_id = 2131363191;
        public static final int post_details_img_one_id = 2131363180;
        public static final int post_details_refresh_layout_id = 2131363172;
        public static final int post_att_img_id = 2131364033;
        public static final int post_att_save_id = 2131364034;
        public static final int post_video_play_id = 2131364035;
        public static final int progress_bar = 2131364143;
        public static final int present_cc = 2131362587;
        public static final int progress_bar_parent = 2131364407;
        public static final int offline_groups = 2131363386;
        public static final int record_frame_textview_id = 2131363338;
        public static final int record_recover_bg = 2131363334;
        public static final int record_framelayout_id = 2131363335;
        public static final int record_frame_linear_id = 2131363336;
        public static final int record_frame_imageview_id = 2131363337;
        public static final int record_frame_limit_tv = 2131363339;
        public static final int record_cancel_iv_id = 2131363340;
        public static final int quote_pay_id = 2131361906;
        public static final int quote_layout = 2131361905;
        public static final int quote_pay_num = 2131361907;
        public static final int qaHistory_title_id = 2131363527;
        public static final int qaHistory_emptyHint_id = 2131363528;
        public static final int qa_title_layout_id = 2131363532;
        public static final int qa_select_star_img = 2131364211;
        public static final int record_view = 2131362149;
        public static final int pack_view = 2131362060;
        public static final int record_header_get_count_view = 2131362533;
        public static final int recharge_tv_id = 2131362341;
        public static final int raise_hand_btn = 2131362381;
        public static final int random_description_tv = 2131364330;
        public static final int record_avatar_view = 2131362537;
        public static final int record_header_hint_view = 2131362534;
        public static final int record_header_avatar_view = 2131362530;
        public static final int record_name_view = 2131362538;
        public static final int record_header_content_view = 2131362532;
        public static final int record_count_view = 2131362539;
        public static final int record_header_summary_view = 2131362531;
        public static final int record_time_view = 2131362540;
        public static final int record_header_status_view = 2131362535;
        public static final int rebate_mind_btn = 2131362007;
        public static final int rebate_gift_btn = 2131362006;
        public static final int recording_hint = 2131363549;
        public static final int recording_container = 2131363547;
        public static final int recharge_blue_bean = 2131362458;
        public static final int rank_list_lv_id = 2131362304;
        public static final int rank_list_allow_re_quiz_student_btn_id = 2131362305;
        public static final int rank_list_prompt_tv_id = 2131362302;
        public static final int rank_list_ranking_details_tv_id = 2131362301;
        public static final int rank_list_ranking_tv_id = 2131362300;
        public static final int rank_list_title_back_id = 2131362296;
        public static final int rank_list_action_tv_id = 2131362303;
        public static final int rank_list_title_action_id = 2131362297;
        public static final int rank_list_ranking_layout_id = 2131362299;
        public static final int rank_list_title_layout_id = 2131362295;
        public static final int recharge_blue_bean_id = 2131362562;
        public static final int re_quiz_stu_fullname_tv_id = 2131362476;
        public static final int re_quiz_stu_no_tv_id = 2131362478;
        public static final int re_quiz_stu_score_tv_id = 2131362477;
        public static final int re_quiz_stu_selecte_iv_id = 2131362479;
        public static final int recharge_btn_id = 2131362574;
        public static final int recharge_money_id = 2131362573;
        public static final int recharge_gridview = 2131362572;
        public static final int recharge_title_id = 2131362571;
        public static final int recharge_root_id = 2131362570;
        public static final int pic_choose = 2131362416;
        public static final int qq_info_tv = 2131363258;
        public static final int red_point_view = 2131363984;
        public static final int record_best_view = 2131362541;
        public static final int ref_clazz_profession_id = 2131364072;
        public static final int ref_clazz_name_id = 2131364071;
        public static final int ref_clazz_img_id = 2131364070;
        public static final int ref_img1 = 2131364082;
        public static final int ref_file_name_layout_id = 2131364080;
        public static final int ref_file_name_id = 2131364083;
        public static final int ref_img2 = 2131364085;
        public static final int ref_group_id = 2131364086;
        public static final int ref_img3 = 2131364088;
        public static final int ref_experience_id = 2131364092;
        public static final int ref_img4 = 2131364091;
        public static final int ref_knowledge_id = 2131364100;
        public static final int ref_requirement_id = 2131364103;
        public static final int ref_img5 = 2131364099;
        public static final int ref_img6 = 2131364102;
        public static final int ref_blue_bean_count = 2131364038;
        public static final int ref_not_submit_layout_id = 2131364105;
        public static final int ref_submit_layout_id = 2131364104;
        public static final int ref_btn_id = 2131364107;
        public static final int publish_circle_img_id = 2131364053;

        public static final int private_circle_allow_recommend_img_id = 2131362260;
        public static final int private_circle_arrow_id = 2131364014;
        public static final int private_circle_creater_id = 2131364013;
        public static final int plan_edit_header_edit_view = 2131364344;
        public static final int plan_edit_header_count_view = 2131364345;
        public static final int plan_edit_item_title_view = 2131364026;

        public static final int member_rl_content = 2131363935;
        public static final int message_root_layout_id = 2131364200;
        public static final int modifyPwd_visiblePwd_id = 2131364255;
        public static final int more_choose_layout = 2131362090;
        public static final int more_content_line_tv = 2131362206;
        public static final int no_follow_circle_tv_id = 2131362884;
        public static final int no_partition_group = 2131364317;
        public static final int no_partition_group_iv = 2131364318;
        public static final int no_partition_group_tv = 2131364319;
        public static final int no_recomment_circle_tv_id = 2131362889;
        public static final int nogroup_description_tv = 2131364331;
        public static final int offline_partition_group = 2131364323;
        public static final int offline_partition_group_iv = 2131364324;
        public static final int offline_partition_group_tv = 2131364325;
        /**
         * onDown, onLongPress and onMove are plain int fields like the rest, not methods. Their
         * values, 2131361844 to 2131361846, happen to be consecutive.
         */
        public static final int onDown = 2131361844;
        public static final int onLongPress = 2131361845;
        public static final int onMove = 2131361846;
        public static final int opinion = 2131363797;
        public static final int pack_record_list = 2131362237;
        public static final int plan_edit_grid_view = 2131364027;
        public static final int plan_edit_header_hide_layout = 2131364343;
        /**
         * Fields ending in _id are ordinary constants too. The suffix does not mark a different
         * kind of value or range; message_text at 2131361793 and position_id at 2131361792 are
         * neighbours.
         */
        public static final int position_id = 2131361792;
        public static final int preview_atta_description_tv = 2131362221;
        public static final int preview_atta_title_tv = 2131362220;
        public static final int preview_center_iv = 2131362219;
        public static final int preview_close_iv = 2131362229;
        public static final int preview_down_info_tv = 2131362223;
        public static final int preview_download_rl = 2131362230;
        public static final int preview_gallery_view = 2131362103;
        public static final int preview_icon_view = 2131362105;
        public static final int preview_layout_id = 2131364138;
        public static final int preview_max_time_tv = 2131362228;
        public static final int preview_open_in_browser_id = 2131364141;
        public static final int preview_open_with_other = 2131362222;
        public static final int preview_other_root_view = 2131362218;
        public static final int preview_play_ll = 2131362224;
        public static final int preview_play_tv = 2131362225;
        public static final int preview_played_time_tv = 2131362226;
        public static final int preview_seek_bar = 2131362227;
        public static final int preview_title_bar = 2131362235;
        public static final int preview_title_id = 2131364139;
        public static final int preview_titlebar = 2131362104;
        public static final int preview_video_fl = 2131362234;
        public static final int preview_video_view = 2131362236;
        public static final int preview_webView_id = 2131364142;
        public static final int private_chat_prompt_layout_id = 2131363977;
        public static final int private_circle_creater_name_id = 2131362858;
        public static final int private_circle_creater_name_tv_id = 2131362865;
        public static final int private_circle_icon_iv_id = 2131362864;
        public static final int private_circle_keyword_layout_id = 2131362257;
        public static final int private_circle_keyword_recommend_layout_id = 2131362256;
        public static final int private_circle_keyword_tv_id = 2131362259;
        public static final int private_circle_line_id = 2131364011;
        public static final int private_circle_name_id = 2131363110;
        public static final int private_circle_name_tv_id = 2131363122;
        public static final int private_circle_remove_name_tv_id = 2131363194;
        public static final int private_circle_summary_layout_id = 2131362880;
        public static final int private_circle_type = 2131363117;
        public static final int private_circle_type_choose = 2131363116;
        public static final int problem_help = 2131363323;
        public static final int profile_not_complete_layout = 2131362962;
        public static final int progressBar = 2131364218;
        public static final int quiz_analyse_list_view = 2131362412;
        public static final int quiz_analyse_refresh_view = 2131362411;
        public static final int quiz_back_btn = 2131362283;
        public static final int quiz_begin_answer_time_view = 2131362277;
        public static final int quiz_begin_btn = 2131362281;
        public static final int quiz_begin_center_layout = 2131362272;
        public static final int quiz_begin_first_page = 2131362271;
        public static final int quiz_begin_next_page = 2131362282;
        public static final int quiz_begin_opportunity_behind_view = 2131362280;
        public static final int quiz_begin_opportunity_front_view = 2131362278;
        public static final int quiz_begin_opportunity_view = 2131362279;
        public static final int quiz_begin_time_behind_view = 2131362276;
        public static final int quiz_begin_time_front_view = 2131362274;
        public static final int quiz_begin_time_limit_view = 2131362275;
        public static final int quiz_begin_topic_count_view = 2131362273;
        public static final int quiz_error_layout_id = 2131362306;
        public static final int quiz_preview_image_view = 2131364060;
        public static final int quiz_result_listview = 2131362309;
        public static final int quiz_sorry_reload_btn = 2131364059;
        public static final int quiz_student_submit_count_left_tv = 2131362307;
        public static final int quiz_topic_top_layout = 2131362310;
        public static final int quiz_type_and_score_tv = 2131362315;
        public static final int quiz_user_duration_tv = 2131364062;
        public static final int quiz_user_score_tv = 2131364061;
        public static final int random_delete_iv_id = 2131363091;
        public static final int random_member_avatar_iv_id = 2131363089;
        public static final int random_name_tv_id = 2131363090;
        public static final int random_partition_group = 2131364320;
        public static final int random_partition_group_iv = 2131364321;
        public static final int random_partition_group_tv = 2131364322;
        public static final int randomly_divided_into_group = 2131364332;
        public static final int rank_item_duration_tv_id = 2131364067;
        public static final int rank_item_fullname_tv_id = 2131364064;
        public static final int rank_item_no_tv = 2131364063;
        public static final int rank_item_score_tv_id = 2131364066;
        public static final int rank_item_student_no_tv_id = 2131364065;
        public static final int recommend_circle_list_id = 2131362890;
        public static final int recommend_circle_result_layout_id = 2131362886;
        public static final int ref_experience_layout_id = 2131364090;
        public static final int ref_group_layout_id = 2131364084;
        public static final int ref_knowledge_layout_id = 2131364098;
        public static final int ref_requirement_layout_id = 2131364101;
    }

}
