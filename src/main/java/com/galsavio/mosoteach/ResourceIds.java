package com.galsavio.mosoteach;

/**
 * Groups resource ids by kind in nested classes. The plain int fields are compile-time constants,
 * so Java copies their values into every class that reads them. After any value here changes,
 * those classes must be recompiled or they keep the old number. The int[] fields are not constants
 * and are read at run time.
 */
public final class ResourceIds {

    /** Attribute ids of the custom views and the index of each attribute within them. */
    public static final class Styleable {

        /**
         * These values are positions within the MTTextView array, not resource ids. They run from
         * 0 to 7 without gaps, one per array entry.
         */
        public static final int MTTextView_showLine = 0;

        public static final int MTTextView_lineColor = 1;

        public static final int MTTextView_lineHeight = 2;

        public static final int MTTextView_rightText = 3;

        public static final int MTTextView_rightTextColor = 4;

        public static final int MTTextView_rightTextSize = 5;

        public static final int MTTextView_rightTextLength = 6;

        public static final int MTTextView_rightPadding = 7;

        /**
         * Index constants restart at 0 for each view. TileButton_maxRotateDegree and
         * StickerView_showIcons both equal 0, yet they point into different arrays. Pair each
         * constant only with the array whose name it carries.
         */
        public static final int TileButton_maxRotateDegree = 0;

        public static final int TileButton_maxDepth = 1;

        public static final int StickerView_showIcons = 0;

        public static final int StickerView_showBorder = 1;

        public static final int StickerView_bringToFrontCurrentSticker = 2;

        public static final int StickerView_borderColor = 3;

        public static final int StickerView_borderAlpha = 4;

        public static final int IATabButton_topText = 0;

        public static final int IATabButton_bottomText = 1;

        public static final int IATabButton_unreadCount = 2;

        /**
         * Each array lists the attribute ids read for one view. The index constants named after
         * that view give positions in it, so MTTextView_rightPadding = 7 selects 0x7f010007. Ids
         * run in ascending order within each array. Inserting or removing one shifts every later
         * position, and that view's index constants must be renumbered with it.
         */
        public static final int[] MTTextView = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007
        };

        /**
         * The arrays are independent of each other, so their declaration order does not matter,
         * only the order within each array. Across all of them the attribute ids cover 0x7f010000
         * to 0x7f010034, and no id is shared between two views. TileButton takes 0x7f01001c and
         * 0x7f01001d, right after IATabButton's block, even though it is declared earlier.
         */
        public static final int[] TileButton = {
                0x7f01001c, 0x7f01001d
        };

        /**
         * Five entries, matching StickerView indices 0 to 4. StickerView_borderAlpha = 4 selects
         * 0x7f010022.
         */
        public static final int[] StickerView = {
                0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022
        };

        /**
         * IATabButton_unreadCount = 2 selects 0x7f01001b, the last entry.
         */
        public static final int[] IATabButton = {
                0x7f010019, 0x7f01001a, 0x7f01001b
        };

        public static final int MIDiffSizeView_largeColor = 0;

        public static final int MIDiffSizeView_largeSize = 1;

        public static final int MIDiffSizeView_largeText = 2;

        public static final int MIDiffSizeView_normalColor = 3;

        public static final int MIDiffSizeView_normalSize = 4;

        public static final int MIDiffSizeView_normalText = 5;

        /**
         * The trailing comma after the sixth id is legal in a Java array initializer and adds no
         * element. The array still has six entries, matching MIDiffSizeView indices 0 to 5.
         */
        public static final int[] MIDiffSizeView = {
                0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
        };

        public static final int MIRadioButton_unreadCounts = 0;

        /**
         * This array has a single entry, so MIRadioButton_unreadCounts = 0 is its only valid
         * index.
         */
        public static final int[] MIRadioButton = {
                0x7f010018
        };

        public static final int WheelButton_radius = 0;

        public static final int WheelButton_barWidth = 1;

        public static final int WheelButton_rimColor = 2;

        public static final int WheelButton_circleColor = 3;

        /**
         * WheelButton indices 0 to 3 map to 0x7f010008 through 0x7f01000b in the same order.
         */
        public static final int[] WheelButton = {
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };

        public static final int CircleImageView_border_width = 0;

        public static final int CircleImageView_border_color = 1;

        public static final int CircleImageView_border_overlay = 2;

        /**
         * CircleImageView indices 0 to 2 map to 0x7f01000c through 0x7f01000e.
         */
        public static final int[] CircleImageView = {
                0x7f01000c, 0x7f01000d, 0x7f01000e
        };

        /**
         * The lowercase array name is used as it stands, and its index constants carry the same
         * lowercase prefix.
         */
        public static final int roundedimageview_border_thickness = 0;

        public static final int roundedimageview_border_inside_color = 1;

        public static final int roundedimageview_border_outside_color = 2;

        /**
         * Indices 0 to 2 map to 0x7f01000f through 0x7f010011.
         */
        public static final int[] roundedimageview = {
                0x7f01000f, 0x7f010010, 0x7f010011
        };

        /**
         * DragSortListView has eighteen attributes, indices 0 to 17.
         */
        public static final int DragSortListView_collapsed_height = 0;

        public static final int DragSortListView_drag_scroll_start = 1;

        public static final int DragSortListView_max_drag_scroll_speed = 2;

        public static final int DragSortListView_float_background_color = 3;

        public static final int DragSortListView_remove_mode = 4;

        public static final int DragSortListView_track_drag_sort = 5;

        public static final int DragSortListView_float_alpha = 6;

        public static final int DragSortListView_slide_shuffle_speed = 7;

        public static final int DragSortListView_remove_animation_duration = 8;

        public static final int DragSortListView_drop_animation_duration = 9;

        public static final int DragSortListView_drag_enabled = 10;

        public static final int DragSortListView_sort_enabled = 11;

        public static final int DragSortListView_remove_enabled = 12;

        public static final int DragSortListView_drag_start_mode = 13;

        public static final int DragSortListView_drag_handle_id = 14;

        public static final int DragSortListView_fling_handle_id = 15;

        public static final int DragSortListView_click_remove_id = 16;

        /**
         * This is the highest index for DragSortListView and selects the last array entry,
         * 0x7f010034.
         */
        public static final int DragSortListView_use_default_controller = 17;

        /**
         * Three rows of six ids, 0x7f010023 through 0x7f010034, eighteen in all to match the
         * eighteen index constants above.
         */
        public static final int[] DragSortListView = {
                0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
                0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
                0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034
        };
    }

    /** Style resource ids. */
    public static final class Style {
        /**
         * Style ids are written in decimal. 2131492864 is 0x7f0c0000, entry 0 of this type.
         * ACPLDialog at 2131492935 is 0x7f0c0047, entry 71. Names are listed alphabetically, so
         * the ids are not in order, and each id must stay unique within this class.
         */
        public static final int ACPLDialog = 2131492935;
        /**
         * AppTheme holds the lowest style id here, 2131492864.
         */
        public static final int AppTheme = 2131492864;
        public static final int BaseAppTheme = 2131492912;
        public static final int GuideTheme = 2131492866;
        public static final int LauncherTheme = 2131492865;
        public static final int MIDialog = 2131492892;
        public static final int MTDialogTheme = 2131492867;
        public static final int MTPopupTheme = 2131492873;
        public static final int MyDialogStyle = 2131492903;
        public static final int MyRatingBar = 2131492909;
        public static final int SpaceMargin20dpE1e1 = 2131492893;
        public static final int Theme_UMDefault = 2131492931;
        public static final int Theme_UMDialog = 2131492930;
        public static final int achievement_anim = 2131492916;
        public static final int allTransparentDialog = 2131492869;
        public static final int button_style_upload = 2131492905;
        public static final int card_align_icon_style = 2131492921;
        public static final int card_edit_style = 2131492917;
        public static final int chat_content_date_style = 2131492902;
        public static final int chat_message_text_style = 2131492901;
        public static final int chat_text_date_style = 2131492894;
        public static final int chat_text_name_style = 2131492895;
        public static final int check_in_line = 2131492899;
        public static final int check_in_set_absence_type = 2131492900;
        public static final int check_in_text_name_style = 2131492898;
        public static final int cp_manual_choose_btn_style = 2131492918;
        public static final int create_cc_line = 2131492889;
        public static final int create_cc_name = 2131492887;
        public static final int create_cc_value = 2131492888;
        public static final int exitAnimationDialog = 2131492870;
        public static final int gift_icon_style = 2131492920;
        public static final int gray_line = 2131492874;
        public static final int halving_linne_24dp_fa_bg = 2131492896;
        public static final int interaction_list_segment = 2131492882;
        public static final int interaction_set_baseinfo_style = 2131492907;
        public static final int interaction_work_left_style = 2131492908;
        public static final int introduction_pop = 2131492911;
        public static final int introduction_ratingbar = 2131492910;
        public static final int line_bg = 2131492897;
        public static final int line_style = 2131492915;
        public static final int main_tab_bottom = 2131492880;
        public static final int member_tab_bottom = 2131492883;
        public static final int mine_item_style = 2131492913;
        public static final int mytheme = 2131492871;
        public static final int normal_btn_style = 2131492881;
        public static final int other_attachment_title_style = 2131492879;
        public static final int res_menu_style = 2131492906;
        public static final int resource_choose_action_style = 2131492904;
        public static final int search_btn_style = 2131492891;
        public static final int search_editText_style = 2131492890;
        public static final int setting_item_style = 2131492914;
        public static final int setting_rl_style = 2131492886;
        public static final int setting_tv_content = 2131492885;
        public static final int setting_tv_title = 2131492884;
        public static final int title_style = 2131492878;
        public static final int title_tv_clickable_right = 2131492877;
        public static final int title_vertical_line_style = 2131492876;
        public static final int transparentDialog = 2131492868;
        /**
         * The umeng_socialize styles occupy entries 2131492922 to 2131492934 apart from 2131492931
         * (Theme_UMDefault). Together with the two Theme_UM entries and ACPLDialog they form the
         * top of the style range.
         */
        public static final int umeng_socialize_action_bar_item_im = 2131492923;
        public static final int umeng_socialize_action_bar_item_tv = 2131492924;
        public static final int umeng_socialize_action_bar_itemlayout = 2131492922;
        public static final int umeng_socialize_dialog_anim_fade = 2131492928;
        public static final int umeng_socialize_dialog_animations = 2131492927;
        public static final int umeng_socialize_divider = 2131492932;
        public static final int umeng_socialize_edit_padding = 2131492934;
        public static final int umeng_socialize_list_item = 2131492933;
        public static final int umeng_socialize_popup_dialog = 2131492926;
        public static final int umeng_socialize_popup_dialog_anim = 2131492925;
        public static final int umeng_socialize_shareboard_animation = 2131492929;
        public static final int userProFilestyle = 2131492872;
        public static final int vie_answer_style = 2131492919;
        public static final int white_line = 2131492875;
    }

    /** String resource ids. */
    public static final class StringIds {
        /**
         * String ids are also decimal. 2131427328 is 0x7f0b0000, and check_notice_content_text at
         * 2131429276 is 0x7f0b079c, entry 1948. Style ids use type byte 0x0c and string ids 0x0b,
         * so a value from one class is never an id in the other.
         */
        public static final int a_key_check_in_text = 2131427867;
        public static final int abandom_appraise_score = 2131428293;
        public static final int about_mosoteach_text = 2131429045;
        public static final int absence_from_duty = 2131427886;
        public static final int account_name_colon_text = 2131429190;
        public static final int account_no_exists = 2131427404;
        public static final int account_safe_email_length = 2131428359;
        public static final int account_safe_email_more = 2131428358;
        public static final int action_settings = 2131427967;
        public static final int action_text = 2131427855;
        public static final int activity_delete = 2131428469;
        public static final int add_attachment_maxnumber = 2131428147;
        public static final int add_attachment_number = 2131428146;
        public static final int add_experience = 2131427722;
        public static final int add_image_error = 2131428476;
        public static final int add_in_qa_library = 2131428041;
        public static final int add_member_text = 2131429082;
        public static final int add_new_team_btn_text = 2131429074;
        public static final int add_new_team_no_member_text = 2131429075;
        public static final int add_option_text = 2131427734;
        public static final int add_succeed = 2131427773;
        public static final int add_tag = 2131427700;
        public static final int add_team_plan_text = 2131429066;
        public static final int add_text = 2131428287;
        public static final int agree_txt = 2131428822;
        public static final int agreed_follow_txt = 2131428826;
        public static final int aims_user_not_in_cc = 2131428472;
        public static final int align_center_text = 2131429365;
        public static final int align_left_text = 2131429363;
        public static final int align_right_text = 2131429364;
        public static final int all_appraise_warning_text = 2131429043;
        public static final int all_been_chosen = 2131428076;
        public static final int all_image_text = 2131429211;
        public static final int all_member_has_team_text = 2131429084;
        public static final int all_of_score_text = 2131428275;
        public static final int all_value_text = 2131429368;
        public static final int allow_join_cc_text = 2131429402;
        public static final int allow_re_quiz_student_txt = 2131428989;
        public static final int allow_re_submit_result = 2131428433;
        public static final int allow_re_submit_result2member = 2131428434;
        public static final int allow_re_submit_result2member_help = 2131428436;
        public static final int allow_re_submit_result2team = 2131428435;
        public static final int allow_re_submit_result2team_help = 2131428437;
        public static final int allow_recommend_prompt_txt = 2131428921;
        public static final int allow_recommend_txt = 2131428916;
        public static final int allow_unfinished_commit = 2131428860;
        public static final int allow_unfinished_commit_hint = 2131428861;
        public static final int already_appraise_score = 2131428290;
        public static final int already_appraise_text = 2131428288;
        public static final int already_check_in = 2131427884;
        public static final int already_delete_class = 2131429311;
        public static final int already_downing = 2131427638;
        public static final int already_end_class = 2131429312;
        public static final int already_finished_pack = 2131429313;
        public static final int already_hand_up_student_text = 2131429239;
        public static final int already_join_number = 2131428238;
        public static final int already_leave_class = 2131429310;
        public static final int already_remind_text = 2131427983;
        public static final int already_score_text = 2131428346;
        public static final int already_send_gift = 2131429342;
        public static final int already_student_avg_score_text = 2131428324;
        public static final int already_student_score_text = 2131428323;
        public static final int already_vie_answer_count = 2131429159;
        public static final int amount_num = 2131428516;
        public static final int analyze_prompt_txt = 2131428940;
        public static final int analyze_times_award_txt = 2131428939;
        public static final int analyze_txt = 2131428996;
        public static final int anonymity_no_team = 2131428951;
        public static final int anonymity_team = 2131428952;
        public static final int answer_details_text = 2131429027;
        public static final int answer_hint_text = 2131427856;
        public static final int answer_hint_text_2 = 2131427857;
        public static final int answer_list = 2131427705;
        public static final int answer_text = 2131427853;
        public static final int answer_vote_text = 2131427671;
        public static final int app_down_fail = 2131427782;
        public static final int app_downkload_text = 2131427334;
        /**
         * app_name holds the lowest string id here, 0x7f0b0000, and app_name_inglish follows at
         * entry 1.
         */
        public static final int app_name = 2131427328;
        public static final int app_name_inglish = 2131427329;
        public static final int appling_txt = 2131428835;
        public static final int apply_agreed_txt = 2131428837;
        public static final int apply_follow_circle_max_txt = 2131428851;
        public static final int apply_follow_private_circle_txt = 2131428825;
        public static final int apply_follow_txt = 2131428820;
        public static final int apply_refused_txt = 2131428838;
        public static final int apply_school_continue = 2131427535;
        public static final int apply_school_error = 2131427538;
        public static final int apply_school_exist = 2131427541;
        public static final int apply_school_phone = 2131427533;
        public static final int apply_school_success = 2131427534;
        public static final int apply_school_toomore = 2131427539;
        public static final int apply_school_wait = 2131427540;
        public static final int appoint_member_appraise_text = 2131429209;
        public static final int appoint_stu_re_quiz_txt = 2131428990;
        public static final int appoint_student_re_quiz_text = 2131429026;
        public static final int appraise_by_teacher_text = 2131428303;
        public static final int appraise_by_who_text = 2131428197;
        public static final int appraise_date_after_txt = 2131428925;
        public static final int appraise_delete = 2131428355;
        public static final int appraise_hint_text = 2131428282;
        public static final int appraise_minimum = 2131428201;
        public static final int appraise_minimum_help = 2131428202;
        public static final int appraise_noteam_error = 2131428413;
        public static final int appraise_of_you_text = 2131428257;
        public static final int appraise_on_anonymity = 2131428198;
        public static final int appraise_on_anonymity_help = 2131428199;
        public static final int appraise_on_anonymity_help_with_virson = 2131428200;
        public static final int appraise_over = 2131428354;
        public static final int appraise_people_text = 2131428283;
        public static final int appraise_quota_error = 2131428139;
        public static final int appraise_score = 2131428432;
        public static final int appraise_score_detail_of_the_person_text = 2131428337;
        public static final int appraise_score_detail_of_the_team_text = 2131428336;
        public static final int appraise_score_hint_edit = 2131428286;
        public static final int appraise_score_text = 2131428281;
        public static final int appraise_team_error = 2131428412;
        public static final int appraise_type_appraiser = 2131428226;
        public static final int appraise_type_eachother = 2131428225;
        public static final int appraise_type_teacher = 2131428224;
        public static final int appraise_upload_fail_hint = 2131428394;
        public static final int appraiseing = 2131427681;
        public static final int apprasise_score_text = 2131428423;
        public static final int apprasise_text = 2131428135;
        public static final int apprasise_title_text = 2131428422;
        public static final int are_you_sure_submit_score = 2131428285;
        public static final int assistant_text = 2131429223;
        public static final int attend_appraise_socre_student_text = 2131428335;
        public static final int attendance_rate_text = 2131427891;
        public static final int attendance_statistics_figure_text = 2131427883;
        public static final int attention = 2131428511;
        public static final int attention_cc_student_text = 2131428510;
        public static final int attention_cc_text = 2131428509;
        public static final int attention_start_cc = 2131428506;
        public static final int attention_start_circle = 2131428508;
        public static final int authority_changed_back_clazz_list = 2131429231;
        public static final int auto_end_time_error = 2131428492;
        public static final int aver_attendance_rate_text = 2131427881;
        public static final int avg_time_text = 2131429011;
        public static final int award_blue_bean_txt = 2131428697;
        public static final int award_bluebean = 2131428616;
        public static final int award_num_exceed = 2131428565;
        public static final int award_to_user_txt = 2131428693;
        public static final int award_txt = 2131428694;
        public static final int away_from_you_kilometer_text = 2131429228;
        public static final int away_from_you_meter_text = 2131429227;
        public static final int back = 2131427848;
        public static final int back_and_give_up = 2131429164;
        public static final int back_and_give_up_cp_hint = 2131429163;
        public static final int back_give_up_sort_text = 2131429398;
        public static final int back_to_circle_list_txt = 2131428836;
        public static final int bar_chart_bottom_text = 2131429018;
        public static final int bar_chart_title_text = 2131429017;
        public static final int be_moved_from_interact = 2131429150;
        public static final int bean_must_more_than_one_text = 2131429361;
        public static final int bean_pack_count_text = 2131429293;
        public static final int bean_pack_max_num_text = 2131429389;
        public static final int before_end_interaction_text = 2131429038;
        public static final int before_hand_up_hint = 2131429137;
        public static final int before_yesterday_text = 2131427444;
        public static final int begin_appraise_text = 2131428241;
        public static final int begin_appraise_time = 2131429181;
        public static final int begin_appraise_type = 2131429183;
        public static final int begin_hand_up = 2131429138;
        public static final int begin_quiz_text = 2131429006;
        public static final int begin_task_show_upload_instruction = 2131428217;
        public static final int begin_view_answer = 2131429142;
        public static final int binding_email = 2131428364;
        public static final int binding_email_only = 2131428396;
        public static final int binding_email_onlyone = 2131428397;
        public static final int binding_phone = 2131428395;
        public static final int binding_phone_hint = 2131428566;
        public static final int binding_phone_onlyone = 2131428398;
        public static final int binding_pwd_error = 2131428409;
        public static final int binding_txt = 2131428369;
        public static final int blue_bean_center_txt = 2131428710;
        public static final int blue_bean_count = 2131428588;
        public static final int blue_bean_details_txt = 2131428709;
        public static final int blue_bean_exchange_hint_txt = 2131428740;
        public static final int blue_bean_exchange_prompt_txt = 2131428741;
        public static final int blue_bean_help_center_txt = 2131428743;
        public static final int blue_bean_help_txt = 2131428711;
        public static final int blue_bean_hint_txt = 2131428696;
        public static final int blue_bean_insufficient_text = 2131429296;
        public static final int blue_bean_record_add_txt = 2131428784;
        public static final int blue_bean_record_minus_txt = 2131428785;
        public static final int blue_bean_total_txt = 2131428704;
        public static final int blue_bean_txt = 2131428684;
        public static final int blue_bean_unused_txt = 2131428739;
        public static final int blue_bean_used_txt = 2131428738;
        public static final int blue_bean_value_txt = 2131428695;
        public static final int book_cover = 2131428513;
        public static final int book_not_use = 2131428106;
        public static final int books_details = 2131429194;
        public static final int brainstorm_answer_hint = 2131427694;
        public static final int brainstorm_text = 2131427687;
        public static final int brainstorm_topicsubject_hint = 2131427691;
        public static final int bule_bean_not_have_use = 2131428563;
        public static final int button_push_to_talk = 2131427849;
        public static final int button_talk_let_go = 2131427850;
        public static final int byteShort = 2131427654;
        public static final int can_not_remove_assistant_text = 2131429248;
        public static final int can_not_remove_oneself_text = 2131429247;
        public static final int cancel = 2131428145;
        public static final int cancel_assistant_text = 2131429200;
        public static final int cancel_attachment_text = 2131428251;
        public static final int cancel_binding = 2131428372;
        public static final int cancel_binding_email = 2131428362;
        public static final int cancel_binding_phone = 2131428360;
        public static final int cancel_cloud_label_msg = 2131428885;
        public static final int cancel_cloud_label_title = 2131428883;
        public static final int cancel_cloud_result_msg = 2131428884;
        public static final int cancel_down = 2131427630;
        public static final int cancel_follow = 2131428774;
        public static final int cancel_follow_circle_txt = 2131428905;
        public static final int cancel_input_hint = 2131428051;
        public static final int cancel_key_word_txt = 2131428950;
        public static final int cancel_save_blog = 2131428807;
        public static final int cancel_send_notice_prompt_text = 2131429062;
        public static final int cancel_share = 2131429349;
        public static final int cancel_transmit = 2131428873;
        public static final int canceling_attachment_text = 2131428252;
        public static final int cc_create_success = 2131428532;
        public static final int cc_delete = 2131428468;
        public static final int cc_detail_allow_join = 2131427452;
        public static final int cc_detail_already_close = 2131427456;
        public static final int cc_detail_close_join = 2131427453;
        public static final int cc_detail_confirm_allow_join_cc = 2131427460;
        public static final int cc_detail_confirm_close_cc = 2131427458;
        public static final int cc_detail_confirm_exit = 2131427457;
        public static final int cc_detail_confirm_forbid_join_cc = 2131427459;
        public static final int cc_detail_copy_cc = 2131427449;
        public static final int cc_detail_delete_cc = 2131427454;
        public static final int cc_detail_edit_cc = 2131427450;
        public static final int cc_detail_examschedule = 2131427448;
        public static final int cc_detail_forbidden_join = 2131427451;
        public static final int cc_detail_invitecode = 2131427446;
        public static final int cc_detail_lead_out_data_prompt = 2131427461;
        public static final int cc_detail_process = 2131427447;
        public static final int cc_detail_quit_cc = 2131427455;
        public static final int cc_end = 2131428470;
        public static final int cc_item_detail = 2131427496;
        public static final int cc_item_inform = 2131427495;
        public static final int cc_item_inform_btn_add = 2131427499;
        public static final int cc_item_interact = 2131427492;
        public static final int cc_item_interact_add = 2131427493;
        public static final int cc_item_interact_add_calcel = 2131427494;
        public static final int cc_item_member = 2131427491;
        public static final int cc_item_resource = 2131427490;
        public static final int challenge_without_limit_txt = 2131428985;
        public static final int change = 2131427661;
        public static final int change_another_txt = 2131428932;
        /**
         * The numeric suffixes 1104 and 1105 are part of the names. The two ids are adjacent
         * entries, 2131428463 and 2131428464.
         */
        public static final int change_appraise_info_error1104 = 2131428463;
        public static final int change_appraise_info_error1105 = 2131428464;
        public static final int change_binding = 2131428375;
        public static final int change_binding_email = 2131428363;
        public static final int change_binding_email_txt = 2131428373;
        public static final int change_binding_phone = 2131428361;
        public static final int change_binding_phone_txt = 2131428374;
        public static final int change_binding_same = 2131428376;
        public static final int change_email_equals = 2131428379;
        public static final int change_interact_in_appraise = 2131428461;
        public static final int change_interact_in_end = 2131428462;
        public static final int change_order_by_group_text = 2131429396;
        public static final int change_order_by_type_text = 2131429395;
        public static final int change_other_plan = 2131429116;
        public static final int change_title_and_group_text = 2131428019;
        public static final int charm_exchange_blue_bean_txt = 2131428706;
        public static final int charm_num_text = 2131428705;
        public static final int charm_teacher_title_text = 2131428031;
        public static final int charm_text = 2131428029;
        public static final int check_in_detail_text = 2131427908;
        public static final int check_in_index_description = 2131427902;
        public static final int check_in_is_done_text = 2131427910;
        public static final int check_in_is_ing = 2131429155;
        public static final int check_in_is_over_text = 2131427911;
        public static final int check_in_no_open = 2131427895;
        public static final int check_in_result_title = 2131427894;
        public static final int check_in_stu_draw = 2131427896;
        public static final int check_in_stu_fail = 2131427900;
        public static final int check_in_stu_not_start = 2131427898;
        public static final int check_in_stu_rest_time = 2131427897;
        public static final int check_in_stu_success = 2131427899;
        public static final int check_in_stu_time_out = 2131427901;
        public static final int check_in_text = 2131427865;
        public static final int check_network_error = 2131427343;
        public static final int check_notice_content_text = 2131429276;
    }
}
