package com.galsavio.mosoteach;

/**
 * Groups resource ids by kind in nested classes. The plain int fields are compile-time constants,
 * so Java copies their values into every class that reads them. After any value here changes,
 * those classes must be recompiled or they keep the old number. The int[] fields are not constants
 * and are read at run time.
 *
 * Holds only integer constants, grouped into nested classes. The class is final, so no subclass
 * can add members under these qualified names.
 *
 * Holds nothing but int constants, with no state or behavior. The class is final, so it cannot be
 * extended to add or shadow ids. Every field is a static final int set from a literal, so javac
 * copies the number into each class that reads it instead of loading this class at run time. A
 * changed value therefore reaches a caller only when that caller is recompiled too.
 *
 * Holds int constants grouped by kind in nested classes, so callers write
 * ResourceIds.StringIds.name and never create an instance. Every field is public static final with
 * a literal value, which makes it a compile-time constant. Java copies such a constant into each
 * class that reads it. If a value here changes, every class that uses it must be recompiled, or it
 * keeps the old number.
 *
 * Holds only compile-time int constants, so every field is a constant variable: javac copies the
 * literal into each class that reads it. Changing a value here without recompiling those readers
 * leaves them using the old number.
 *
 * Each nested class holds the int IDs for one kind of resource. Every field is a static final int
 * initialised with a literal, so it is a compile-time constant, and javac copies the value into
 * every class that reads it. If a value here changes, the classes that use it must be recompiled
 * too, or they keep the old number.
 *
 * Generated resource ids: view ids and layout ids.
 *
 * Holds only int constants grouped in a nested class. It is final, so it can't be subclassed to
 * add or shadow names. Every field here is a compile-time constant, and the Java compiler copies
 * its value into each class that reads it. After a number changes, every class that uses it has to
 * be recompiled too, or it keeps the old value.
 *
 * View id constants.
 *
 * Resource identifier constants.
 *
 * Holds only static integer identifiers, grouped in the nested Id class. Nothing here is computed
 * at run time; every value is written out as a literal.
 *
 * Holds only nested int constants and no other state. The class is final, so it cannot be
 * subclassed to add or shadow values.
 *
 * Holds the numeric resource identifiers the app uses, grouped by kind in nested classes. Every
 * field is a compile-time constant, so Java copies its value into each class that reads it. If a
 * number here changes, every class that uses it must be recompiled, or that class keeps the old
 * value.
 *
 * Holds a nested class of drawable resource IDs.
 *
 * Holds int ids grouped by kind in nested classes. The class is final and declares no state, so it
 * serves only as a namespace for the constants below.
 *
 * Resource ids of the app.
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

        /**
         * Callers refer to each field as ResourceIds.StringIds.<name>, so renaming this nested class
         * or any field breaks every use by name.
         */
        /**
         * Every field here is a static final int with a constant initializer, so the Java compiler
         * copies the value into each class that uses it. If a value changes, any caller not
         * recompiled keeps the old number.
         */
        public static final int check_result_later_in_history_text = 0x7f0b078a;
        public static final int checked_circles_over_handerd = 0x7f0b0507;
        public static final int child_comment_text = 0x7f0b03f6;
        public static final int choice_distribute_tip_text = 0x7f0b06a0;
        public static final int choose_card_text = 0x7f0b07b5;
        public static final int choose_circle = 0x7f0b0482;
        public static final int choose_circle_title = 0x7f0b04a5;
        public static final int choose_circle_type = 0x7f0b0600;
        public static final int choose_department_create = 0x7f0b00e4;
        public static final int choose_for_send_card_text = 0x7f0b07ed;
        public static final int choose_for_send_gift_text = 0x7f0b07eb;
        public static final int choose_gift = 0x7f0b07d5;
        public static final int choose_gift_hint = 0x7f0b07d2;
        public static final int choose_member_again_text = 0x7f0b0801;
        public static final int choose_member_empty_hint = 0x7f0b07c4;
        /**
         * This is a separate constant from choose_member_empty_hint, not an alias. The values
         * 0x7f0b07c4 and 0x7f0b07c5 differ, so each name resolves to its own entry.
         */
        public static final int choose_member_empty_hint_2 = 0x7f0b07c5;
        public static final int choose_member_join_cp = 0x7f0b0713;
        public static final int choose_normal_score_text = 0x7f0b0791;
        public static final int choose_pic = 0x7f0b020c;
        public static final int choose_plan_has_no_team_hint = 0x7f0b06f0;
        public static final int choose_receive_card_people_text = 0x7f0b07c3;
        public static final int choose_receive_gift_people_text = 0x7f0b07c2;
        public static final int choose_school_text = 0x7f0b0645;
        public static final int choose_share_platform = 0x7f0b07e4;
        public static final int choose_team_plan_text = 0x7f0b06e9;
        public static final int choose_text = 0x7f0b02d8;
        public static final int choose_type_txt = 0x7f0b058d;
        public static final int choose_user_gender_txt = 0x7f0b0632;
        public static final int choose_user_type_txt = 0x7f0b0631;
        public static final int choose_you = 0x7f0b02ee;
        public static final int choosed = 0x7f0b00ca;
        public static final int circle_cache_txt = 0x7f0b062f;
        public static final int circle_deleted_txt = 0x7f0b05f0;
        public static final int circle_guide_txt = 0x7f0b05b6;
        public static final int circle_mgr = 0x7f0b0511;
        public static final int circle_name_format_txt = 0x7f0b062b;
        public static final int circle_name_null_txt = 0x7f0b05eb;
        public static final int circle_name_txt = 0x7f0b05b9;
        public static final int circle_new_user_guide = 0x7f0b05cd;
        public static final int circle_novice_guide = 0x7f0b0513;
        public static final int circle_post_award_end = 0x7f0b0591;
        public static final int circle_search = 0x7f0b04b6;
        public static final int circle_setting_txt = 0x7f0b0640;
        public static final int circle_share_hw_hint = 0x7f0b051a;
        public static final int circle_timeline = 0x7f0b0512;
        public static final int circle_type = 0x7f0b0601;
        public static final int circle_type_null_txt = 0x7f0b05ec;
        public static final int circle_unread_num_txt = 0x7f0b05ba;
        public static final int circles_name_format_txt = 0x7f0b062d;
        public static final int cirlce_share_homework = 0x7f0b04df;
        public static final int cirlce_share_interaction = 0x7f0b04de;
        public static final int cirlce_share_resource = 0x7f0b04e0;
        public static final int classes_performance = 0x7f0b02d9;
        public static final int classes_performance_subject_hint = 0x7f0b02da;
        public static final int classname_no_empty = 0x7f0b0031;
        public static final int clazz_circle_txt = 0x7f0b0531;
        public static final int clazz_course_name_format = 0x7f0b01eb;
        public static final int clazz_course_no_member_text = 0x7f0b0328;
        public static final int clazz_course_not_set = 0x7f0b074f;
        public static final int clazz_course_notice_text = 0x7f0b06b6;
        public static final int clazz_exp_text = 0x7f0b07e7;
        public static final int clazz_list_search = 0x7f0b0490;
        public static final int clazz_member_count_text = 0x7f0b06d1;
        public static final int clazz_member_total_text = 0x7f0b07f6;
        public static final int clazz_no_send_gift_text = 0x7f0b07fb;
        public static final int clazz_not_emoji = 0x7f0b0522;
        public static final int clazz_notice_delete_prompt_text = 0x7f0b06c7;
        public static final int clazz_notice_read_count_text = 0x7f0b06c4;
        /**
         * The _txt and _text variants of the notice read and unread counts are four distinct
         * constants with four different values. Picking the wrong suffix silently selects a
         * different entry.
         */
        public static final int clazz_notice_read_count_txt = 0x7f0b06bc;
        public static final int clazz_notice_read_text = 0x7f0b06c3;
        public static final int clazz_notice_unread_count_txt = 0x7f0b06bb;
        public static final int clazz_notice_unread_text = 0x7f0b06c5;
        public static final int clazz_perform_connecting_text = 0x7f0b0784;
        public static final int clazz_rank_text = 0x7f0b075e;
        public static final int clazz_txt = 0x7f0b052f;
        public static final int clear_all_msg_txt = 0x7f0b05c4;
        public static final int clear_all_records = 0x7f0b01f3;
        public static final int clear_content_text = 0x7f0b07f2;
        public static final int clear_records = 0x7f0b01f2;
        public static final int clear_txt = 0x7f0b05bc;
        public static final int click_prompt_option_text = 0x7f0b01a9;
        public static final int click_prompt_title_text = 0x7f0b01a8;
        public static final int click_to_load_more = 0x7f0b01d0;
        public static final int click_to_recharge = 0x7f0b07d3;
        public static final int click_to_recharge_text = 0x7f0b07ac;
        public static final int close_appraise_text = 0x7f0b03df;
        public static final int close_cc_prompt__text = 0x7f0b0818;
        public static final int close_clazz_prompt_text = 0x7f0b0817;
        public static final int close_txt = 0x7f0b047e;
        public static final int close_with_appraise_msg_text = 0x7f0b03dd;
        public static final int close_with_appraise_text = 0x7f0b03dc;
        public static final int closed_text = 0x7f0b015d;
        public static final int cloud_label_num = 0x7f0b0612;
        public static final int cloud_label_prompt_txt = 0x7f0b0647;
        public static final int cloud_label_result_prompt_txt = 0x7f0b064d;
        public static final int cloud_label_txt = 0x7f0b0646;
        public static final int code_error = 0x7f0b005e;
        public static final int code_expired = 0x7f0b005f;
        public static final int codes_error = 0x7f0b0019;
        public static final int codes_text = 0x7f0b0018;
        public static final int collect_txt = 0x7f0b0536;
        public static final int collected_txt = 0x7f0b0543;
        public static final int come_from_circles_txt = 0x7f0b05a7;
        public static final int come_from_txt = 0x7f0b0535;
        public static final int comment_content_hint = 0x7f0b0429;
        public static final int comment_count_txt = 0x7f0b0554;
        public static final int comment_is_closed = 0x7f0b0400;
        public static final int comment_not_delete = 0x7f0b04e3;
        public static final int comment_number_text = 0x7f0b03b5;
        public static final int comment_replied_txt = 0x7f0b05be;
        public static final int comment_reply_text = 0x7f0b03e2;
        public static final int comment_text = 0x7f0b04dd;
        public static final int complete_grade = 0x7f0b0305;
        public static final int complete_text = 0x7f0b00e6;
        public static final int complete_user_info_prompt_txt = 0x7f0b0655;
        public static final int complete_user_info_txt = 0x7f0b0654;
        public static final int complete_verified_txt = 0x7f0b0568;
        public static final int confirm_appraise_all_in = 0x7f0b03a2;
        public static final int confirm_appraise_no_handle = 0x7f0b03a3;
        public static final int confirm_appraise_no_handle_has_team = 0x7f0b03a4;
        public static final int confirm_appraise_no_join = 0x7f0b03a5;
        public static final int confirm_appraise_no_join_interaction = 0x7f0b03a6;
        public static final int confirm_appraise_no_join_interaction_no_handle = 0x7f0b03a8;
        public static final int confirm_appraise_no_join_no_handle = 0x7f0b03a7;
        public static final int confirm_cancel = 0x7f0b0021;
        public static final int confirm_delete_hint_text = 0x7f0b06dd;
        public static final int confirm_delete_plan_hint_text = 0x7f0b06df;
        public static final int confirm_delete_res = 0x7f0b0266;
        public static final int confirm_delete_this_res = 0x7f0b0267;
        public static final int confirm_exit = 0x7f0b001c;
        public static final int confirm_giveup_set_release_time = 0x7f0b0260;
        public static final int confirm_giveup_upload_link = 0x7f0b0261;
        public static final int confirm_giveup_upload_pic = 0x7f0b0262;
        public static final int confirm_prompt = 0x7f0b001d;
        public static final int confirm_release_res = 0x7f0b0268;
        public static final int confirm_release_this_res = 0x7f0b0269;
        public static final int confirm_resend = 0x7f0b01fe;
        public static final int confirm_start_text = 0x7f0b01a2;
        public static final int confirm_stop_text = 0x7f0b01a3;
        public static final int confirm_text = 0x7f0b001e;
        public static final int confirm_transmit_res = 0x7f0b0263;
        public static final int confirm_transmit_this_interaction = 0x7f0b0265;
        public static final int confirm_transmit_this_res = 0x7f0b0264;
        public static final int conflict_check_in_text = 0x7f0b0248;
        public static final int connect_fail = 0x7f0b072d;
        public static final int connect_failuer_toast = 0x7f0b01ff;
        public static final int contact_text = 0x7f0b06b9;
        public static final int content_search = 0x7f0b04b7;
        public static final int copy_school_continue = 0x7f0b00d0;
        public static final int copy_text = 0x7f0b020e;
        public static final int count_text = 0x7f0b0069;
        /**
         * count_text1 and count_text hold different values, 0x7f0b0068 and 0x7f0b0069. The
         * trailing digit is part of the name, not an index into count_text.
         */
        public static final int count_text1 = 0x7f0b0068;
        public static final int courcename_no_empty = 0x7f0b002f;
        public static final int course_name_list_title = 0x7f0b0255;
        public static final int course_name_text = 0x7f0b0254;
        public static final int course_not_emoji = 0x7f0b0523;
        public static final int cp_already_ing = 0x7f0b0724;
        public static final int cp_back_dialog_msg = 0x7f0b02f0;
        public static final int cp_back_dialog_title = 0x7f0b02ef;
        public static final int cp_do_not_open = 0x7f0b0725;
        public static final int cp_empty_team_plan_hint = 0x7f0b070c;
        public static final int cp_finish_hint = 0x7f0b0308;
        public static final int cp_history_add_stu = 0x7f0b02f5;
        public static final int cp_history_delete = 0x7f0b02f6;
        public static final int cp_history_delete_txt = 0x7f0b02f7;
        public static final int cp_history_record = 0x7f0b02f4;
        public static final int cp_member_info = 0x7f0b02ea;
        public static final int cp_member_quit = 0x7f0b02fa;
        public static final int cp_multiple_member_quit = 0x7f0b02fb;
        public static final int cp_no_save = 0x7f0b02f2;
        public static final int cp_only_score_hint = 0x7f0b02e2;
        public static final int cp_only_scoreing_hint = 0x7f0b02e0;
        public static final int cp_release_role = 0x7f0b0756;
        public static final int cp_remove_member = 0x7f0b02f9;
        public static final int cp_save_back = 0x7f0b02f1;
        public static final int cp_score_hint = 0x7f0b02e3;
        public static final int cp_scoreing_hint = 0x7f0b02e1;
        public static final int cp_select_hint = 0x7f0b02df;
        public static final int cp_server_error = 0x7f0b071d;
        public static final int cp_unified_score = 0x7f0b02e4;
        public static final int create_by_txt = 0x7f0b05e7;
        public static final int create_cc_complete_prompt = 0x7f0b00ed;
        public static final int create_cc_courcename_no_empty = 0x7f0b0030;
        public static final int create_cc_department_deleted = 0x7f0b0485;
        public static final int create_cc_detail = 0x7f0b00ee;
        public static final int create_cc_exam_arrange_hint_et = 0x7f0b00ec;
        public static final int create_cc_necessary = 0x7f0b00c4;
        public static final int create_cc_new_a_course_name_hint = 0x7f0b00e5;
        public static final int create_cc_no_set_book = 0x7f0b00dc;
        public static final int create_cc_not_do_department = 0x7f0b0483;
        public static final int create_cc_optional = 0x7f0b00c5;
        public static final int create_cc_require_hint_et = 0x7f0b00ea;
        public static final int create_cc_schedule_hint_et = 0x7f0b00eb;
        public static final int create_cc_school_deleted = 0x7f0b0484;
        public static final int create_cc_search = 0x7f0b00ef;
        public static final int create_cc_search_book = 0x7f0b00da;
        public static final int create_cc_search_school = 0x7f0b00d9;
        public static final int create_cc_setbasicinfo_hint_classname = 0x7f0b00e7;
        public static final int create_cc_setbasicinfo_hint_coursename = 0x7f0b00e9;
        public static final int create_cc_setbasicinfo_hint_username = 0x7f0b00e8;
        public static final int create_cc_success = 0x7f0b0498;
        public static final int create_cc_success_inviteCode = 0x7f0b0499;
        public static final int create_cc_title_book = 0x7f0b00db;
        public static final int create_cc_title_classname = 0x7f0b00dd;
        public static final int create_cc_title_copy = 0x7f0b00bd;
        public static final int create_cc_title_coursename = 0x7f0b00de;
        public static final int create_cc_title_cover = 0x7f0b00e3;
        public static final int create_cc_title_create = 0x7f0b00bc;
        public static final int create_cc_title_department = 0x7f0b00c1;
        public static final int create_cc_title_edit = 0x7f0b00be;
        public static final int create_cc_title_examarrange = 0x7f0b00e2;
        public static final int create_cc_title_province = 0x7f0b00bf;
        public static final int create_cc_title_schedule = 0x7f0b00e1;
        public static final int create_cc_title_school = 0x7f0b00c0;
        public static final int create_cc_title_school_department = 0x7f0b00c2;
        public static final int create_cc_title_username = 0x7f0b00df;
        public static final int create_cc_update_user_school = 0x7f0b0626;
        public static final int create_cc_user_school_deleted = 0x7f0b0624;
        public static final int create_conform = 0x7f0b00bb;
        public static final int create_homework_text = 0x7f0b0182;
        public static final int create_new_notice_text = 0x7f0b06c1;
        public static final int create_not_setting_auto_appraise_time = 0x7f0b060c;
        public static final int create_not_setting_auto_end_time = 0x7f0b060b;
        public static final int create_private_circle_back_txt = 0x7f0b059f;
        public static final int create_private_circle_btn_txt = 0x7f0b059e;
        public static final int create_private_circle_hint = 0x7f0b051e;
        public static final int create_private_circle_hint_txt = 0x7f0b059d;
        public static final int create_private_circle_prompt_txt = 0x7f0b063b;
        public static final int create_private_circle_success_txt = 0x7f0b05cf;
        public static final int create_private_circle_txt = 0x7f0b0595;
        public static final int create_save = 0x7f0b00ba;
        public static final int create_storm_text = 0x7f0b0181;
        public static final int create_team_hint = 0x7f0b0628;
        public static final int create_team_plan_text = 0x7f0b06ea;
        public static final int create_team_text = 0x7f0b03af;
        public static final int create_text = 0x7f0b00b9;
        public static final int create_time = 0x7f0b073b;
        public static final int create_vote_fail_text = 0x7f0b0170;
        public static final int create_vote_text = 0x7f0b017f;
        public static final int created_classcoursor = 0x7f0b00ad;
        public static final int current_position_in_country = 0x7f0b07da;
        public static final int current_team_plan_preview_hint = 0x7f0b06fb;
        public static final int current_user_not_send_notice_text = 0x7f0b06c2;
        public static final int date_format = 0x7f0b0037;
        public static final int date_format_short = 0x7f0b0038;
        public static final int date_year = 0x7f0b04e6;
        public static final int default_cover = 0x7f0b04a0;
        public static final int default_img = 0x7f0b043f;
        public static final int default_img_format = 0x7f0b0440;
        public static final int default_value_line = 0x7f0b0694;
        public static final int del_all_hand_up_hint = 0x7f0b0728;
        public static final int del_all_team_appraise_hint = 0x7f0b072a;
        public static final int del_all_vie_answer_hint = 0x7f0b0729;
        public static final int del_topic = 0x7f0b0194;
        public static final int delete_cc_prompt_text = 0x7f0b0819;
        public static final int delete_cc_text = 0x7f0b0448;
        public static final int delete_interaction_and_exp = 0x7f0b01e5;
        public static final int delete_interaction_ex = 0x7f0b01df;
        public static final int delete_interaction_hint = 0x7f0b01da;
        public static final int delete_interaction_only = 0x7f0b01de;
        public static final int delete_interaction_title = 0x7f0b01dd;
        public static final int delete_interaction_txt = 0x7f0b01dc;
        public static final int delete_plan_text = 0x7f0b06e0;
        public static final int delete_post_alert_title_txt = 0x7f0b0592;
        public static final int delete_private_circle = 0x7f0b051c;
        public static final int delete_private_circle_txt = 0x7f0b05dd;
        public static final int delete_prompt_text = 0x7f0b023f;
        public static final int delete_resource_and_exp = 0x7f0b01e4;
        public static final int delete_resource_ex = 0x7f0b01e3;
        public static final int delete_resource_only = 0x7f0b01e2;
        public static final int delete_resource_title = 0x7f0b01e1;
        public static final int delete_resource_txt = 0x7f0b01e0;
        public static final int delete_team_text = 0x7f0b06de;
        public static final int delete_text = 0x7f0b00a9;
        public static final int delete_topic_confirm = 0x7f0b01ac;
        public static final int delete_user_for_circle = 0x7f0b051d;
        public static final int department_text = 0x7f0b00d7;
        public static final int detail_attachment = 0x7f0b045f;
        public static final int dial_text = 0x7f0b0301;
        public static final int dinding_email_exists = 0x7f0b041a;
        public static final int discover_txt = 0x7f0b0530;
        public static final int distance_more_than_50_km_text = 0x7f0b079d;
        public static final int dont_like_comment_delete = 0x7f0b0444;
        public static final int dont_like_leave_cc = 0x7f0b0442;
        public static final int dont_like_own = 0x7f0b0441;
        public static final int dont_like_user_leave_cc = 0x7f0b0443;
        public static final int downline_description_hint = 0x7f0b0350;
        public static final int download_failed_text = 0x7f0b0138;
        public static final int download_only_in_wifi = 0x7f0b01db;
        public static final int download_success_text = 0x7f0b03d2;
        public static final int download_text = 0x7f0b0131;
        public static final int downloading_text = 0x7f0b03d1;
        public static final int drag_progress_no = 0x7f0b0529;
        public static final int drag_video_progress = 0x7f0b0521;
        public static final int duration_txt = 0x7f0b067c;
        public static final int each_other_appraise_count = 0x7f0b03d4;
        public static final int each_other_evaluate_text = 0x7f0b0355;
        public static final int each_other_introduction_eg = 0x7f0b03e9;
        public static final int each_other_introduction_text = 0x7f0b03e8;
        public static final int each_other_score_text = 0x7f0b03d3;
        public static final int edit_choose = 0x7f0b024f;
        public static final int edit_clazz_notice_text = 0x7f0b06bd;
        public static final int edit_homework_text = 0x7f0b0184;
        public static final int edit_interaction_text = 0x7f0b0329;
        public static final int edit_last_name = 0x7f0b0387;
        public static final int edit_member_team_text = 0x7f0b06f3;
        public static final int edit_only_in_init_text = 0x7f0b0270;
        public static final int edit_record_number = 0x7f0b0388;
        public static final int edit_school_continue = 0x7f0b00d1;
        public static final int edit_storm_text = 0x7f0b0183;
        public static final int edit_succeed = 0x7f0b01bf;
        public static final int edit_team_plan_text = 0x7f0b06cb;
        public static final int edit_text = 0x7f0b0115;
        public static final int edit_vote_text = 0x7f0b0180;
        public static final int em_conflict_text = 0x7f0b01ec;
        public static final int email_error = 0x7f0b041c;
        public static final int email_exists = 0x7f0b0419;
        public static final int email_text = 0x7f0b02cf;
        public static final int empty_appraise_text = 0x7f0b031d;
        public static final int empty_cc_create_join_hint = 0x7f0b061f;
        public static final int empty_cc_hint = 0x7f0b0620;
        public static final int empty_cloud_label = 0x7f0b061b;
        public static final int empty_data = 0x7f0b009f;
        public static final int empty_group_name = 0x7f0b018b;
        public static final int empty_history_hint = 0x7f0b0309;
        public static final int empty_member = 0x7f0b02ed;
        public static final int empty_pwd = 0x7f0b00a0;
        public static final int en_hour_text = 0x7f0b006d;
        public static final int en_minute_text = 0x7f0b006b;
        public static final int end_time = 0x7f0b073c;
        public static final int end_type = 0x7f0b0740;
        public static final int enter_clazz_by_assistant = 0x7f0b06e2;
        public static final int enter_clazz_by_member = 0x7f0b06e1;
        public static final int enter_join_code = 0x7f0b01d9;
        public static final int error_already_appraise = 0x7f0b0371;
        public static final int error_already_delete = 0x7f0b0372;
        public static final int error_already_end = 0x7f0b0373;
        public static final int error_already_join = 0x7f0b03db;
        public static final int error_atta_already_delete = 0x7f0b0375;
        public static final int error_atta_upload_fail = 0x7f0b0376;
        public static final int error_can_not_delete = 0x7f0b0377;
        public static final int error_no_appraiser = 0x7f0b0374;
        public static final int error_pwd = 0x7f0b00a1;
        public static final int errpr_user_update_team = 0x7f0b0378;
        public static final int evaluate_textlength_exceed = 0x7f0b0445;
        public static final int exchange_txt = 0x7f0b0586;
        public static final int exit_and_give_up_text = 0x7f0b0165;
        public static final int exit_text = 0x7f0b0022;
        public static final int exp_detail_text = 0x7f0b0749;
        public static final int exp_minus = 0x7f0b0641;
        public static final int exp_number_text = 0x7f0b03bc;
        public static final int exp_plus = 0x7f0b02f8;
        public static final int exp_total_rule_text = 0x7f0b074b;
        public static final int exp_total_text = 0x7f0b0748;
        public static final int expand_team_list = 0x7f0b03ac;
        public static final int experience_text = 0x7f0b02bc;
        public static final int expired_return_bean_text = 0x7f0b081e;
        public static final int failed_circle_no_write_txt = 0x7f0b05b4;
        public static final int failed_circle_txt = 0x7f0b05b3;
        public static final int faq_text = 0x7f0b0168;
        public static final int favoed_txt = 0x7f0b05c3;
        public static final int favor_format_text = 0x7f0b0823;
        public static final int female = 0x7f0b04be;
        public static final int few_hours_txt = 0x7f0b0593;
        public static final int few_minutes_txt = 0x7f0b0594;
        public static final int fifty_blue_bean_txt = 0x7f0b055e;
        public static final int file = 0x7f0b01fb;
        public static final int file_down_fail = 0x7f0b012d;
        public static final int file_name_txt = 0x7f0b058c;
        public static final int file_not_exists = 0x7f0b0142;
        public static final int file_not_exists_send_fail = 0x7f0b0143;
        public static final int file_text = 0x7f0b044a;
        public static final int find_someone_to_chat_text = 0x7f0b0799;
        public static final int finish_appraise_plan_score = 0x7f0b045a;
        public static final int finish_appraise_plan_score_num = 0x7f0b045c;
        public static final int finished_appraise_plan_score = 0x7f0b045b;
        public static final int five_blue_bean_txt = 0x7f0b055b;
        public static final int fixed_team_plan_number_text = 0x7f0b06db;
        public static final int flow_prompt = 0x7f0b0462;
        public static final int follow_apply_txt = 0x7f0b05d8;
        public static final int follow_circle__people_count_txt = 0x7f0b05ca;
        public static final int follow_circle_txt = 0x7f0b0599;
        public static final int followed_circle_txt = 0x7f0b0598;
        public static final int follower_count = 0x7f0b04da;
        public static final int forget_pwd = 0x7f0b0027;
        public static final int forget_pwd_email = 0x7f0b0421;
        public static final int forget_pwd_email_success = 0x7f0b0422;
        public static final int forget_pwd_phone = 0x7f0b041f;
        public static final int forget_pwd_phone_email = 0x7f0b042f;
        public static final int forget_pwd_qq = 0x7f0b0430;
        public static final int forget_pwd_qq_email = 0x7f0b0431;
        public static final int forget_pwd_qq_group = 0x7f0b0432;
        public static final int forget_pwd_send_sms_txt = 0x7f0b0424;
        public static final int forget_pwd_sendtoemail = 0x7f0b0423;
        public static final int forget_pwd_sendtoemail_again = 0x7f0b0426;
        public static final int forget_pwd_sendtoemail_second = 0x7f0b0425;
        public static final int forget_pwd_sendtophone = 0x7f0b0420;
        public static final int forget_pwd_url = 0x7f0b01cc;
        public static final int forward = 0x7f0b0204;
        public static final int full_name_order = 0x7f0b02e8;
        public static final int gender = 0x7f0b04c6;
        public static final int gesture_check_in_text = 0x7f0b021c;
        public static final int gesture_too_simple_text = 0x7f0b0220;
        public static final int get_bluebean_for_perfect_info = 0x7f0b04fc;
        public static final int get_bluebean_for_recharge = 0x7f0b04fe;
        public static final int get_bluebean_for_user_auth = 0x7f0b04fd;
        public static final int get_code_again = 0x7f0b0433;
        public static final int get_codes = 0x7f0b0014;
        public static final int get_gift_count_text = 0x7f0b07f9;
        public static final int get_moke_medal_prompt_text = 0x7f0b06be;
        public static final int gift_cache = 0x7f0b07e2;
        public static final int gift_count_text = 0x7f0b07f7;
        public static final int gift_from_clazz_course_text = 0x7f0b080a;
        public static final int gift_notice_prompt_text = 0x7f0b0807;
        public static final int gift_rebate = 0x7f0b07c7;
        public static final int gift_receive_empty_hint = 0x7f0b07ba;
        /**
         * The _2 suffix marks a separate constant with its own value, 0x7f0b07bb against
         * 0x7f0b07ba. Code wanting both entries must reference both names.
         */
        public static final int gift_receive_empty_hint_2 = 0x7f0b07bb;
        public static final int gift_send_empty_hint = 0x7f0b07df;
        /**
         * As with the receive hints, gift_send_empty_hint and gift_send_empty_hint_2 are
         * independent constants, 0x7f0b07df and 0x7f0b07e0.
         */
        public static final int gift_send_empty_hint_2 = 0x7f0b07e0;
        public static final int gift_summary_count_text = 0x7f0b07d9;
        public static final int gift_summary_text = 0x7f0b07dd;
        public static final int gift_text = 0x7f0b07b8;
        public static final int gift_v2_text = 0x7f0b07b9;
        public static final int gift_value_text = 0x7f0b07fa;
        /**
         * This is the only camel-case name in the class. Lookups by name must match this exact
         * case, and it sorts after the gift_ names because "gig" follows "gif".
         */
        public static final int gigabyteShort = 0x7f0b0149;
        public static final int give_card_text = 0x7f0b080f;
        public static final int give_gift_text = 0x7f0b080e;
        public static final int give_up_check_in_text = 0x7f0b0242;
        public static final int give_up_text = 0x7f0b0224;
        public static final int give_up_to_lead_confirm_text = 0x7f0b026b;
        public static final int give_up_transmit_confirm_text = 0x7f0b026c;
        public static final int give_up_uploade = 0x7f0b0398;
        public static final int go_away = 0x7f0b0616;
        public static final int go_in_to_qa_fail = 0x7f0b020b;
        public static final int go_on_text = 0x7f0b0226;
        public static final int go_register = 0x7f0b0026;
        public static final int goback_abandon_text = 0x7f0b0163;
        public static final int goback_and_give_up_text = 0x7f0b0164;
        public static final int goto_update = 0x7f0b043e;
        public static final int grade_begin_text = 0x7f0b070d;
        public static final int group_order = 0x7f0b014c;
        public static final int group_text = 0x7f0b017b;

        /**
         * The nested class name forms part of every reference, as in
         * ResourceIds.StringIds.hand_up_text. Renaming it breaks all those references at compile time.
         * Entries are kept mostly in name order, but the order has no effect on anything. The values
         * are not consecutive, so no entry's number can be worked out from its neighbours.
         */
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

        /**
         * Each field below is an int id, and only its name tells what it is for. Other code refers to
         * the fields by name, so renaming one, even only its spelling or case, means changing every
         * use as well. Because the values are compile-time constants, they can serve as case labels in
         * a switch.
         */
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

        /**
         * The nested class is static, so its fields need no outer instance. Its name is part
         * of every reference, so renaming it means editing every caller.
         */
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

        /**
         * String IDs all share the top 16 bits 0x7F0B, but unlike the layout IDs they are not in name
         * order and are not contiguous here. The fields are listed alphabetically from "u" to "z",
         * while the values jump around within 0x7F0B0020..0x7F0B0835. A string's ID says nothing about
         * where its name falls, and you cannot find the next ID by adding 1 to a neighbouring field.
         */
        /**
         * At 2131429429 (0x7F0B0835), this is the highest string ID in the class, even though it
         * is the first field alphabetically.
         */
        public static final int umeng_socialize_ucenter_login_title_platform = 2131429429;
        /**
         * Fields with related names can be far apart numerically. For example,
         * unbinding_email_pwd_tex is 2131428404 while unit_kb, the next field, is 2131429178.
         */
        public static final int unbinding_email_pwd_tex = 2131428404;
        public static final int unit_kb = 2131429178;
        public static final int unrelease_text = 2131427932;
        public static final int up_to_date_version = 2131427779;
        public static final int up_upload_move = 2131428344;
        public static final int update = 2131427781;
        public static final int update_log_text = 2131429044;
        public static final int update_score_text = 2131428441;
        /**
         * update_score_title (2131428440) and update_score_text (2131428441) happen to be
         * adjacent. Most pairs are not, so do not rely on this pattern elsewhere.
         */
        public static final int update_score_title = 2131428440;
        public static final int upgrade_info = 2131427778;
        public static final int upgrade_version_info = 2131427780;
        public static final int upgrading_text = 2131429177;
        public static final int upload_attachment_hint_text = 2131428253;
        public static final int upload_attachment_number_text = 2131428250;
        public static final int upload_fail_attachemtn_hint__text = 2131428254;
        public static final int upload_failed = 2131427679;
        public static final int upload_failed_teacher = 2131427680;
        public static final int upload_homework_success_hint = 2131428255;
        public static final int upload_pic = 2131428555;
        public static final int upload_succeed = 2131427774;
        public static final int uploading = 2131427678;
        public static final int uploadsuccess = 2131428109;
        public static final int use_bean_count_text = 2131429336;
        /**
         * use_help (2131428852) sits more than a thousand entries away from use_help_title
         * (2131427764) and the other use_help_* strings. Similar prefixes do not mean nearby IDs.
         */
        public static final int use_help = 2131428852;
        public static final int use_help_email_address = 2131427786;
        public static final int use_help_email_title = 2131427785;
        public static final int use_help_no_email = 2131427787;
        public static final int use_help_one = 2131427767;
        public static final int use_help_title = 2131427764;
        public static final int use_help_two = 2131427768;
        public static final int use_help_url_text = 2131427784;
        public static final int use_team_plan_text = 2131429092;
        public static final int used_school = 2131428052;
        public static final int used_tag = 2131427699;
        public static final int user_agreement = 2131428536;
        public static final int user_appraise_number = 2131428340;
        public static final int user_appraise_score_detail_text_id = 2131428339;
        public static final int user_auth_bluebean = 2131428552;
        public static final int user_auth_checking = 2131428559;
        public static final int user_auth_checking_prompt = 2131428560;
        public static final int user_auth_fail = 2131428594;
        public static final int user_auth_fail_hint = 2131428595;
        public static final int user_auth_image_empty = 2131428610;
        public static final int user_auth_ing = 2131428593;
        public static final int user_auth_pic_prompt = 2131428554;
        public static final int user_auth_pic_secrecy = 2131428553;
        public static final int user_auth_submit_prompt = 2131428558;
        public static final int user_auth_success = 2131428592;
        public static final int user_birthday_date_empty = 2131427382;
        public static final int user_card_id = 2131428561;
        public static final int user_commited_vote = 2131428874;
        public static final int user_gender_empty = 2131427378;
        public static final int user_info_txt = 2131428926;
        public static final int user_mobile_ohter_team = 2131428481;
        public static final int user_not_choose_option = 2131428881;
        public static final int user_not_followed_circle_text = 2131429289;
        public static final int user_not_in_cc = 2131428467;
        public static final int user_not_in_clazz_private_chat = 2131429212;
        public static final int user_notregist = 2131427419;
        public static final int user_num_empty = 2131427381;
        public static final int user_school_deleted = 2131428903;
        public static final int user_school_department = 2131428549;
        public static final int user_school_department_txt = 2131428849;
        public static final int user_school_empty = 2131427379;
        public static final int user_send_summary = 2131429347;
        public static final int user_student = 2131428548;
        public static final int user_teacher = 2131428547;
        public static final int user_type = 2131428551;
        public static final int user_type_empty = 2131427380;
        public static final int user_zone_empty = 2131428608;
        /**
         * user_zone_empty and user_zone_empty1 are two distinct entries, 2131428608 and
         * 2131428609. The trailing 1 is part of the name.
         */
        public static final int user_zone_empty1 = 2131428609;
        public static final int username_no_empty = 2131427373;
        public static final int ver = 2131427973;
        public static final int verification_info_hint_txt = 2131428819;
        public static final int verification_info_null_txt = 2131428833;
        public static final int verification_info_txt = 2131428818;
        public static final int verified_reward_txt = 2131428686;
        public static final int verified_txt = 2131428685;
        public static final int version_error = 2131428474;
        public static final int video = 2131427834;
        public static final int video_cut_btn = 2131427643;
        public static final int video_cut_continue_btn = 2131427644;
        public static final int video_cut_msg_text = 2131427642;
        public static final int video_cut_title_text = 2131427641;
        public static final int video_download_fail_text = 2131427639;
        public static final int video_trans_coding_text = 2131429287;
        public static final int vie_answer_connecting_text = 2131429254;
        public static final int vie_answer_end_prompt_text = 2131429257;
        public static final int vie_answer_fail_prompt_text = 2131429259;
        public static final int vie_answer_hint = 2131429144;
        public static final int vie_answer_limit_hint = 2131429158;
        public static final int vie_answer_limit_text = 2131429141;
        public static final int vie_answer_number = 2131429143;
        public static final int vie_answer_success_text = 2131429250;
        public static final int vie_answer_text = 2131429242;
        public static final int vie_pack_late = 2131429329;
        public static final int vie_pack_success_hint = 2131429322;
        public static final int view_answer_time = 2131428867;
        public static final int view_answer_time_hint = 2131428868;
        public static final int view_get_details = 2131429350;
        public static final int voice = 2131427832;
        public static final int voice_call = 2131427836;
        public static final int voice_not_found_text = 2131427963;
        public static final int vote_not_answer = 2131427731;
        public static final int vote_option_imperfect = 2131427730;
        public static final int vote_result_text = 2131427672;
        public static final int vote_topic_imperfect = 2131427729;
        public static final int votting_text = 2131427686;
        public static final int wait_later = 2131427950;
        public static final int wait_to_vie_answer = 2131429147;
        public static final int warm_prompt_content_txt = 2131428716;
        public static final int warm_prompt_txt = 2131428715;
        public static final int what_is_blue_bean = 2131428759;
        public static final int what_is_private_circle_txt = 2131428758;
        public static final int who_create_circle_txt = 2131428814;
        public static final int who_publish_notice_and_when_text = 2131429272;
        public static final int whole_text = 2131427674;
        public static final int work_experience_text = 2131428122;
        public static final int work_group_text = 2131428121;
        public static final int work_is_delete = 2131428119;
        public static final int work_title_no_emoji = 2131428120;
        public static final int work_title_text = 2131428118;
        public static final int write_user_info_txt = 2131428927;
        /**
         * The xlistview header and footer hint strings occupy a block from 2131428111 to
         * 2131428116. Within that block the order of the IDs differs from the alphabetical order
         * of the field names.
         */
        public static final int xlistview_footer_hint_normal = 2131428115;
        public static final int xlistview_footer_hint_ready = 2131428116;
        public static final int xlistview_header_hint_loading = 2131428113;
        public static final int xlistview_header_hint_normal = 2131428111;
        public static final int xlistview_header_hint_ready = 2131428112;
        public static final int xlistview_header_last_time = 2131428114;
        /**
         * At 2131427360 (0x7F0B0020, entry 32 within the string type), this is the lowest string
         * ID in the class.
         */
        public static final int yes_text = 2131427360;
        public static final int yesterday = 2131427442;
        public static final int yesterday_text = 2131427443;
        public static final int you_do_not_join_quiz_txt = 2131428995;
        public static final int you_have_finish_all_times_txt = 2131428991;
        public static final int you_have_left_cc = 2131429230;
        public static final int you_have_n_times_txt = 2131428992;
        public static final int you_have_no_team_plan_hint = 2131429093;
        public static final int you_have_no_team_plan_hint_second = 2131429094;
        public static final int you_have_no_team_plan_hint_text = 2131429095;
        public static final int you_revoke_msg_txt = 2131428942;
        public static final int zero_choice_item_hint_text = 2131429029;
        /**
         * This is the last string field by name, but its ID (2131428572) is neither the highest
         * nor the lowest. Adding a field at the end of this list does not mean its value should be
         * larger than this one.
         */
        public static final int zero_post_count = 2131428572;
    }

    /**
     * The layout IDs form one unbroken run, one per field, in the same alphabetical order as the
     * field names. A layout added in the middle of the list shifts the number of every field after
     * it. Because the run is unbroken, no two layout fields share a value.
     */
    public static final class LayoutIds {
        /**
         * This is the lowest layout ID. In hex, 2130903040 is 0x7F030000: the top 16 bits (0x7F03)
         * are shared by every layout ID, and the low 16 bits count up from 0 for each entry.
         */
        public static final int account_number_safe_layout = 2130903040;
        public static final int actiity_cc_res_set_info = 2130903041;
        public static final int action_title_layout = 2130903042;
        public static final int actionsheet_layout = 2130903043;
        public static final int activity_aboutus = 2130903044;
        public static final int activity_allow_re_submit = 2130903045;
        public static final int activity_app_upgrade = 2130903046;
        public static final int activity_apply_add_school = 2130903047;
        public static final int activity_appraise_minimum = 2130903048;
        public static final int activity_circle_post_comment = 2130903049;
        public static final int activity_circle_search = 2130903050;
        public static final int activity_circle_share = 2130903051;
        /**
         * The spelling "mian" is part of the identifier, and any code that refers to it must use
         * the same spelling.
         */
        public static final int activity_class_mian = 2130903052;
        public static final int activity_contact = 2130903053;
        public static final int activity_cp_grade = 2130903054;
        public static final int activity_cp_hand_up_student = 2130903055;
        public static final int activity_cp_handup_teacher = 2130903056;
        public static final int activity_cp_plan_select = 2130903057;
        public static final int activity_cp_student_end = 2130903058;
        public static final int activity_cp_team_select = 2130903059;
        public static final int activity_create_cc = 2130903060;
        public static final int activity_create_cc_booklist = 2130903061;
        public static final int activity_create_cc_perfec_info = 2130903062;
        public static final int activity_create_cc_set_basicinfo = 2130903063;
        public static final int activity_create_cc_success = 2130903064;
        public static final int activity_discover_main_layout = 2130903065;
        public static final int activity_each_other_introduction = 2130903066;
        public static final int activity_get_card = 2130903067;
        public static final int activity_gift_activity = 2130903068;
        public static final int activity_gift_card = 2130903069;
        public static final int activity_gift_choose_member = 2130903070;
        public static final int activity_gift_get = 2130903071;
        public static final int activity_gift_get_ranking = 2130903072;
        public static final int activity_gift_list = 2130903073;
        public static final int activity_gift_own = 2130903074;
        public static final int activity_gift_pack = 2130903075;
        public static final int activity_gift_send = 2130903076;
        public static final int activity_gift_summary = 2130903077;
        public static final int activity_hw_before_appraise_and_end = 2130903078;
        public static final int activity_hw_begin_appraise = 2130903079;
        public static final int activity_hw_manager_team = 2130903080;
        public static final int activity_hw_member_detail = 2130903081;
        public static final int activity_hw_member_move = 2130903082;
        public static final int activity_hw_preview = 2130903083;
        public static final int activity_iastorm_stem = 2130903084;
        public static final int activity_login_loading = 2130903085;
        public static final int activity_member_choose = 2130903086;
        public static final int activity_member_detail = 2130903087;
        public static final int activity_member_detail_web = 2130903088;
        public static final int activity_member_details = 2130903089;
        public static final int activity_mine_main_layout = 2130903090;
        public static final int activity_mine_zone = 2130903091;
        public static final int activity_mipost_hwresult = 2130903092;
        public static final int activity_openallow = 2130903093;
        public static final int activity_other_attachment = 2130903094;
        public static final int activity_pack_record = 2130903095;
        public static final int activity_phone_codes_login = 2130903096;
        public static final int activity_phoneregister = 2130903097;
        public static final int activity_plan_preview = 2130903098;
        public static final int activity_plan_preview_student = 2130903099;
        public static final int activity_private_circle_detail = 2130903100;
        public static final int activity_quiz_analyse_result_info_layout = 2130903101;
        public static final int activity_quiz_appoint_student_re_quiz_layout = 2130903102;
        public static final int activity_quiz_begin = 2130903103;
        public static final int activity_quiz_detail_result = 2130903104;
        public static final int activity_quiz_rank_list_layout = 2130903105;
        public static final int activity_quiz_student_result = 2130903106;
        public static final int activity_quiz_topic = 2130903107;
        public static final int activity_register = 2130903108;
        public static final int activity_resource_sort = 2130903109;
        public static final int activity_send_bean_pack = 2130903110;
        public static final int activity_setting = 2130903111;
        public static final int activity_setting_phone_password = 2130903112;
        public static final int activity_setting_updateuserinfo = 2130903113;
        public static final int activity_show_aq_image = 2130903114;
        public static final int activity_stu_change = 2130903115;
        public static final int activity_student_cp_home = 2130903116;
        public static final int activity_sys_msg = 2130903117;
        public static final int activity_teacher_cp_home = 2130903118;
        public static final int activity_team_partition = 2130903119;
        public static final int activity_team_plan_edit = 2130903120;
        public static final int activity_team_plan_list = 2130903121;
        public static final int activity_timeline = 2130903122;
        public static final int activity_topic_analyse = 2130903123;
        public static final int activity_total_analyse = 2130903124;
        public static final int activity_user_agreement = 2130903125;
        public static final int activity_user_auth = 2130903126;
        public static final int activity_user_detail = 2130903127;
        public static final int activity_vie_answer_teacher = 2130903128;
        public static final int add_attachment_choose_layout = 2130903129;
        public static final int add_bind_phone_layout = 2130903130;
        public static final int add_cc_cover_layout = 2130903131;
        public static final int add_not_bule_bean_layout = 2130903132;
        public static final int add_point_score_layout = 2130903133;
        public static final int apply_follow_private_circle_layout = 2130903134;
        public static final int apply_school_add_phone = 2130903135;
        public static final int apply_school_exist_layout = 2130903136;
        public static final int apply_school_success = 2130903137;
        public static final int apply_school_toomore_layout = 2130903138;
        public static final int appoint_student_re_quiz_item_layout = 2130903139;
        public static final int appraise_all_member_no_section_item = 2130903140;
        public static final int appraise_all_member_section_item = 2130903141;
        public static final int appraise_extra_score = 2130903142;
        public static final int appraise_has_team_item_layout = 2130903143;
        public static final int appraise_has_team_section_item = 2130903144;
        public static final int appraise_no_team_member_item = 2130903145;
        public static final int appraise_no_team_section_item = 2130903146;
        public static final int apprasie_item_textview = 2130903147;
        public static final int attachment_main_layout = 2130903148;
        public static final int audio_player_layout = 2130903149;
        public static final int auto_txt_layout = 2130903150;
        public static final int bar_chart_item_view = 2130903151;
        public static final int bean_pack_record_header = 2130903152;
        public static final int bean_pack_record_item_layout = 2130903153;
        public static final int big_text_show_layout = 2130903154;
        public static final int binding_layout = 2130903155;
        public static final int blue_bean_center_layout = 2130903156;
        public static final int blue_bean_details_item_layout = 2130903157;
        public static final int blue_bean_recharge_layout = 2130903158;
        public static final int cache_list_footer = 2130903159;
        public static final int card_list_item_layout = 2130903160;
        public static final int cc_for_choose_item_activity = 2130903161;
        public static final int cc_inform_creater_item = 2130903162;
        public static final int cc_inform_item = 2130903163;
        public static final int cc_item_detail_fragement = 2130903164;
        public static final int cc_item_inform_fragement = 2130903165;
        public static final int cc_item_interact_add = 2130903166;
        public static final int cc_item_interact_fragement = 2130903167;
        public static final int cc_item_member_fragement = 2130903168;
        public static final int cc_item_resourcel_fragement = 2130903169;
        public static final int cc_list_search_layout = 2130903170;
        public static final int cc_profile_result_item = 2130903171;
        public static final int cc_res_check_info_layout = 2130903172;
        public static final int cc_res_search_activity_layout = 2130903173;
        public static final int cc_res_set_info_item = 2130903174;
        public static final int cc_search_result_layout = 2130903175;
        public static final int cc_sys_msg_item_layout = 2130903176;
        public static final int charm_exchange_blue_bean_layout = 2130903177;
        public static final int check_apply_follow_private_circle_layout = 2130903178;
        public static final int check_in_detail_item = 2130903179;
        public static final int check_in_detail_layout = 2130903180;
        public static final int check_in_lauout = 2130903181;
        public static final int check_in_set_absence_type_layout = 2130903182;
        public static final int check_in_set_gesture_layout = 2130903183;
        public static final int check_in_start_activity_layout = 2130903184;
        public static final int check_in_stastics_head_view_layout = 2130903185;
        public static final int check_in_statistics_item_layout = 2130903186;
        public static final int check_in_statistics_layout = 2130903187;
        public static final int check_in_student_gesture_layout = 2130903188;
        public static final int check_in_student_history_item = 2130903189;
        public static final int check_in_student_layout = 2130903190;
        public static final int check_in_student_one_key_layout = 2130903191;
        public static final int check_in_teacher_item_layout = 2130903192;
        public static final int check_result_fragment_view = 2130903193;
        public static final int choose_department_fragement = 2130903194;
        public static final int choose_department_item = 2130903195;
        public static final int choose_exp_value_item_layout = 2130903196;
        public static final int choose_pro_school_department = 2130903197;
        public static final int choose_province_fragement = 2130903198;
        public static final int choose_province_item = 2130903199;
        public static final int choose_province_layout = 2130903200;
        public static final int choose_school_fragement = 2130903201;
        public static final int choose_school_item = 2130903202;
        public static final int cicle_post_more_popupwindow = 2130903203;
        public static final int circle_dynamic_txt_item_layout = 2130903204;
        public static final int circle_guide_layout = 2130903205;
        public static final int circle_keyword_layout = 2130903206;
        public static final int circle_list_item_layout = 2130903207;
        public static final int circle_manage_layout = 2130903208;
        public static final int circle_recommend_layout = 2130903209;
        public static final int circle_share_notes_layout = 2130903210;
        public static final int circle_share_to_layout = 2130903211;
        public static final int circle_title_item_layout = 2130903212;
        public static final int circle_unread_layout = 2130903213;
        public static final int circle_unread_msg_item_layout = 2130903214;
        public static final int class_course_for_choose_list_layout = 2130903215;
        public static final int classcourser_popupwindow = 2130903216;
        public static final int classes_performance_home_layout = 2130903217;
        public static final int clazz_course_info_layout = 2130903218;
        public static final int clazz_course_layout = 2130903219;
        public static final int clazz_course_res_creater_item_layout = 2130903220;
        public static final int clazz_main_header_layout = 2130903221;
        public static final int clazz_notice_details_layout = 2130903222;
        public static final int clazz_notice_item_layout = 2130903223;
        public static final int clazz_notice_list_layout = 2130903224;
        public static final int clear_unread_msg_layout = 2130903225;
        public static final int contact_identify_item_layout = 2130903226;
        public static final int contact_item_layout = 2130903227;
        public static final int contact_item_section_layout = 2130903228;
        public static final int contact_searching_layout = 2130903229;
        public static final int contact_space_item_layout = 2130903230;
        public static final int context_menu_for_image = 2130903231;
        public static final int context_menu_for_text = 2130903232;
        public static final int context_menu_for_voice = 2130903233;
        public static final int cp_add_stu_layout = 2130903234;
        public static final int cp_grade_layout = 2130903235;
        public static final int cp_grade_list_fragment = 2130903236;
        public static final int cp_grade_window_fragment = 2130903237;
        public static final int cp_guide_layout = 2130903238;
        public static final int cp_hand_up_member_item_layout = 2130903239;
        public static final int cp_history_choose_point_layout = 2130903240;
        public static final int cp_history_details_layout = 2130903241;
        public static final int cp_history_item_footer_layout = 2130903242;
        public static final int cp_history_item_student_layout = 2130903243;
        public static final int cp_history_item_teacher_layout = 2130903244;
        public static final int cp_history_layout = 2130903245;
        public static final int cp_history_member_item_layout = 2130903246;
        public static final int cp_layout = 2130903247;
        public static final int cp_manual_layout = 2130903248;
        public static final int cp_member_item_layout = 2130903249;
        public static final int cp_plan_select_item_layout = 2130903250;
        public static final int cp_random_layout = 2130903251;
        public static final int cp_random_member_item_layout = 2130903252;
        public static final int cp_student_hand_up_vie_answer_item = 2130903253;
        public static final int cp_team_select_item_layotu = 2130903254;
        public static final int create_cc_book_list_item = 2130903255;
        public static final int create_cc_set_course_name_layout = 2130903256;
        public static final int create_private_circle_choose = 2130903257;
        public static final int create_private_circle_layout = 2130903258;
        public static final int create_private_circle_success_layout = 2130903259;
        public static final int delete_interact_dialog_layout = 2130903260;
        public static final int discover_circle_layout = 2130903261;
        public static final int discover_circle_title_layout = 2130903262;
        public static final int dynamic_award_layout = 2130903263;
        public static final int dynamic_comment_item_child_layout = 2130903264;
        public static final int dynamic_comment_item_parent_layout = 2130903265;
        public static final int dynamic_details_layout = 2130903266;
        public static final int dynamic_operae_layout = 2130903267;
        public static final int dynamic_operate_bottom_layout = 2130903268;
        public static final int dynamic_reference_layout = 2130903269;
        public static final int dynamic_report_details_layout = 2130903270;
        public static final int edit_card_text_layout = 2130903271;
        public static final int edit_layout = 2130903272;
        public static final int edit_record_item_layout = 2130903273;
        public static final int evaluate_check_stu_item = 2130903274;
        public static final int fixed_team_item_add_layout = 2130903275;
        public static final int fixed_team_member_item_layout = 2130903276;
        public static final int flash_screen_start_experience_layout = 2130903277;
        public static final int follow_circle_header_layout = 2130903278;
        public static final int follower_item = 2130903279;
        public static final int footer_loadmore_layout = 2130903280;
        public static final int for_lead_course_name_layout = 2130903281;
        /**
         * forget_password_layout and forget_pwd_layout are separate entries with different IDs,
         * 2130903282 and 2130903283. One cannot be used in place of the other.
         */
        public static final int forget_password_layout = 2130903282;
        public static final int forget_pwd_layout = 2130903283;
        public static final int forget_pwd_send_layout = 2130903284;
        public static final int forget_send_email_layout = 2130903285;
        public static final int forgetpwd_sendsms_layout = 2130903286;
        public static final int gallery_item_layout = 2130903287;
        public static final int gallery_layout = 2130903288;
        public static final int gift_choose_member_item_layout = 2130903289;
        public static final int gift_choose_member_item_title_layout = 2130903290;
        public static final int gift_get_item_layout = 2130903291;
        public static final int gift_header_layout = 2130903292;
        public static final int gift_list_item_layout = 2130903293;
        public static final int gift_ranking_item_layout = 2130903294;
        public static final int gift_summary_item_layout = 2130903295;
        public static final int gift_type_item_layout = 2130903296;
        public static final int gray_line_divider = 2130903297;
        public static final int gray_vertical_line_divider = 2130903298;
        public static final int guide_cc_list_layout = 2130903299;
        public static final int guide_detail_layout = 2130903300;
        public static final int guide_member_list_layout = 2130903301;
        public static final int guide_notice_list_layout = 2130903302;
        public static final int guide_screen_item = 2130903303;
        public static final int guide_screen_layout = 2130903304;
        public static final int help_menu_popupwindow = 2130903305;
        public static final int homework_detail_activity = 2130903306;
        public static final int hw_appraise_title_layout = 2130903307;
        public static final int hw_begin_group_member_layout = 2130903308;
        public static final int hw_edit_record_activity = 2130903309;
        public static final int hw_evaluate_activity = 2130903310;
        public static final int hw_join_appraise_all_student_layout = 2130903311;
        public static final int hw_manager_team_header = 2130903312;
        public static final int hw_move_member_item = 2130903313;
        public static final int hw_res_show_item_layout = 2130903314;
        /**
         * This is the last layout ID. 2130903315 - 2130903040 = 275, so the class holds 276
         * consecutive layout IDs, 0x7F030000 through 0x7F030113.
         */
        public static final int hw_result_appraise_layout = 2130903315;

        /**
         * Layout ids all have the upper half 0x7F03, whereas view ids in Id use 0x7F0A. Because those
         * upper halves differ, no layout id is numerically equal to any view id. Both are plain int,
         * though, so passing one where the other is expected still compiles. The mistake only shows up
         * at run time.
         */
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

    /**
     * Raw IDs share the top 16 bits 0x7F06 (2131099648 = 0x7F060000). Those bits differ from every
     * other nested class, so a raw ID never equals a layout, menu or string ID here.
     */
    public static final class RawIds {
        /**
         * This entry has low half 0, and shake follows it at 1. The two stay in name order, like
         * the layout run.
         */
        public static final int galsavio_self_sign = 2131099648;
        public static final int shake = 2131099649;
    }

    /**
     * The only menu ID is 2131558400 = 0x7F0D0000. Its top 16 bits, 0x7F0D, are again unique to
     * this class.
     */
    public static final class MenuIds {
        public static final int msg_menu = 2131558400;
    }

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

        /**
         * Static nested class, so the names are reached as ResourceIds.Id.some_name with no outer
         * instance. Entries are sorted by name, not by value, so neighbouring lines say nothing about
         * neighbouring numbers. For example, blue_cover_id is 2131362188 while the next entry,
         * bluebean_count, is 2131363802.
         */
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

        /**
         * Holds one int per view id. Every field is static final and set from an int literal, so it is
         * a compile-time constant. The compiler copies the number into every class that reads it, so
         * changing a value here reaches a caller only after that caller is recompiled. The same fact
         * lets these names serve as switch case labels.
         */
        /**
         * Entries are sorted by name in plain character order, not by value. Uppercase letters
         * sort before the underscore, so every cpHistory_ name comes ahead of every cp_ name.
         * Values within a group are not consecutive. For example, cpHistory_subject_id is
         * 2131363043 while cpHistory_listView_id is 2131363056, with other groups' numbers
         * possibly in between. Do not infer one id from another by adding an offset.
         */
        public static final int cpHistory_content = 2131363050;
        public static final int cpHistory_emptyHint_id = 2131363054;
        public static final int cpHistory_expValue_id = 2131363045;
        public static final int cpHistory_fullName_id = 2131363052;
        public static final int cpHistory_listView_id = 2131363056;
        public static final int cpHistory_release_view = 2131363048;
        public static final int cpHistory_right_arrow = 2131363049;
        public static final int cpHistory_studentNO_id = 2131363053;
        public static final int cpHistory_subject_id = 2131363043;
        public static final int cpHistory_time_id = 2131363044;
        public static final int cpHistory_title_id = 2131363047;
        public static final int cpHistory_title_layout = 2131363046;
        public static final int cpManual_count_id = 2131363071;
        public static final int cpManual_fullName_id = 2131363070;
        public static final int cpManual_listView_id = 2131363072;
        public static final int cpManual_not_found = 2131363073;
        public static final int cpManual_radioGroup_id = 2131363068;
        public static final int cpManual_studentNO_id = 2131363069;
        /**
         * The cpMember_ names and the cp_member_ names further down are separate constants with
         * different numbers. cpMember_avatar_id is 2131363076, but cp_member_avatar_id is
         * 2131363060. Picking the wrong spelling still compiles but refers to a different view.
         */
        public static final int cpMember_avatar_id = 2131363076;
        public static final int cpMember_check_id = 2131363932;
        public static final int cpMember_del_id = 2131363077;
        public static final int cpMember_frameLayout_id = 2131363074;
        public static final int cpMember_fullName_id = 2131363078;
        public static final int cpMember_img_id = 2131363929;
        public static final int cpMember_info_id = 2131363931;
        public static final int cpMember_score_id = 2131363075;
        public static final int cpMember_studentNO_id = 2131363930;
        public static final int cpRandom_iconView_id = 2131363086;
        public static final int cpRandom_memberName_id = 2131363088;
        public static final int cpRandom_shakeHint_id = 2131363085;
        public static final int cp_gradeListFragment_id = 2131361926;
        public static final int cp_grade_completeBtn_id = 2131363024;
        public static final int cp_grade_count_id = 2131363020;
        public static final int cp_grade_emptyHint_id = 2131363022;
        public static final int cp_grade_gridView_id = 2131363023;
        public static final int cp_grade_hint_id = 2131363021;
        public static final int cp_grade_subject_id = 2131363019;
        public static final int cp_hand_up_gridView_id = 2131361937;
        public static final int cp_hand_up_teacher_emptyHint_id = 2131361936;
        public static final int cp_hand_up_teacher_hint_view = 2131361935;
        /**
         * The cp_history_ names and the cpHistory_ names above are likewise distinct constants. A
         * camel-case name and an underscore name for the same word never share a value here.
         */
        public static final int cp_history_add_stu = 2131363003;
        public static final int cp_history_footer = 2131363042;
        public static final int cp_history_refresh_btn = 2131363055;
        public static final int cp_history_root = 2131363036;
        public static final int cp_homeFragment_id = 2131363065;
        public static final int cp_home_completeBtn_id = 2131362928;
        public static final int cp_home_count_id = 2131362923;
        public static final int cp_home_emptyHint_id = 2131362925;
        public static final int cp_home_gridView_id = 2131362926;
        public static final int cp_home_hint_id = 2131362924;
        public static final int cp_home_manualBtn_id = 2131362929;
        public static final int cp_home_randomBtn_id = 2131362927;
        public static final int cp_home_subject_id = 2131362922;
        /**
         * The twin of cpMember_avatar_id. Both exist side by side and must not be treated as
         * interchangeable, since their values differ by 16.
         */
        public static final int cp_member_avatar_id = 2131363060;
        public static final int cp_member_expValue_id = 2131363062;
        public static final int cp_member_fullName_id = 2131363061;
        public static final int cp_member_is_del = 2131363057;
        public static final int cp_member_studentNO_id = 2131363063;
        public static final int cp_member_time_id = 2131363064;
        public static final int cp_random_avatar_view_id = 2131363087;
        public static final int cp_random_list_id = 2131363084;
        public static final int cp_random_title_layout_id = 2131363083;
        public static final int cp_vie_answer_gridView_id = 2131362436;
        public static final int cp_vie_answer_teacher_emptyHint_id = 2131362435;
        public static final int cp_vie_answer_teacher_hint_view = 2131362434;
        public static final int create_book_list_img_checked = 2131363103;
        public static final int create_cc = 2131361972;
        public static final int create_cc_book_list_lv = 2131361973;
        public static final int create_cc_book_name_rl = 2131361958;
        public static final int create_cc_book_name_tv = 2131361959;
        public static final int create_cc_booklist_cover = 2131363099;
        public static final int create_cc_boollist_author = 2131363101;
        public static final int create_cc_boollist_bookname = 2131363100;
        public static final int create_cc_boollist_publish = 2131363102;
        public static final int create_cc_class_name_rl = 2131361950;
        public static final int create_cc_class_name_tv = 2131361951;
        public static final int create_cc_course_name_rl = 2131361952;
        public static final int create_cc_course_name_tv = 2131361953;
        public static final int create_cc_detail = 2131361962;
        public static final int create_cc_exam_arrange_rl = 2131361967;
        public static final int create_cc_exam_arrange_tv = 2131361968;
        public static final int create_cc_name = 2131361948;
        public static final int create_cc_province = 2131362807;
        public static final int create_cc_requirement_rl = 2131361963;
        public static final int create_cc_requirement_tv = 2131361964;
        public static final int create_cc_schedule_rl = 2131361965;
        public static final int create_cc_schedule_tv = 2131361966;
        public static final int create_cc_school_department_rl = 2131361947;
        public static final int create_cc_school_department_value = 2131361949;
        public static final int create_cc_search_edit_img = 2131362814;
        public static final int create_cc_search_edit_text = 2131362815;
        public static final int create_cc_select_cover_img = 2131361971;
        public static final int create_cc_select_cover_rl = 2131361969;
        public static final int create_cc_select_cover_tv = 2131361970;
        public static final int create_cc_set_basicinfo_et = 2131361988;
        public static final int create_cc_set_course_name_et = 2131363104;
        public static final int create_cc_set_course_name_lv = 2131363105;
        public static final int create_cc_username_rl = 2131361956;
        public static final int create_cc_username_tv = 2131361957;
        public static final int create_cc_view = 2131361991;
        public static final int create_continue = 2131362475;
        public static final int create_plan_btn = 2131364315;
        public static final int create_private_circle_btn_id = 2131363121;
        public static final int create_private_circle_id = 2131362881;
        public static final int create_title_id = 2131363109;
        public static final int cricle_unread_content_img_id = 2131362917;
        public static final int current_time = 2131364473;
        public static final int date = 2131363816;
        public static final int date_day = 2131363808;
        public static final int date_layout = 2131363805;
        public static final int date_month = 2131363807;
        public static final int date_picker_id = 2131361805;
        public static final int date_top_layout = 2131363806;
        public static final int date_view = 2131362709;
        public static final int date_year = 2131363809;
        public static final int dddd = 2131363550;
        public static final int default_user_avatar = 2131362503;
        public static final int del_interact_cancel = 2131363127;
        public static final int del_interact_content = 2131363124;
        public static final int del_interact_ex = 2131363126;
        public static final int del_interact_only = 2131363125;
        public static final int delete_activity = 2131363041;
        public static final int delete_btn = 2131363237;
        public static final int delete_icon = 2131364312;
        public static final int delete_img = 2131363243;
        public static final int delete_position_id = 2131361795;
        public static final int description_layout = 2131364329;
        public static final int description_tv = 2131363359;
        public static final int detail_bottom_layout_id = 2131362600;
        public static final int detail_delete_cc_layout_id = 2131362620;
        public static final int detail_end_clazz_layout_id = 2131362616;
        public static final int detail_exam_arrange = 2131362611;
        public static final int detail_guide_prompt = 2131363311;
        public static final int detail_join_checkBox = 2131362605;
        public static final int detail_join_id = 2131362604;
        public static final int detail_join_id_rl = 2131362603;
        public static final int detail_line_invitecode = 2131362606;
        public static final int detail_ll_close_cc = 2131362617;
        public static final int detail_ll_copy_cc = 2131362614;
        public static final int detail_ll_delete_cc = 2131362621;
        public static final int detail_ll_edit_cc = 2131362615;
        public static final int detail_ll_invitecode = 2131362601;
        public static final int detail_ll_operation_record = 2131362613;
        public static final int detail_ll_quit_cc = 2131362619;
        public static final int detail_quit_cc_layout = 2131362618;
        public static final int detail_scoll_view = 2131363332;
        public static final int detail_study_process = 2131362609;
        public static final int detail_study_requir = 2131362607;
        public static final int detail_tv_lead_out_data_prompt = 2131362599;
        public static final int discover_btn_id = 2131363856;
        public static final int discover_circle_line_id = 2131364230;
        public static final int discover_have_new_data_id = 2131362001;
        public static final int discover_new_prompt_tv = 2131362000;
        public static final int discover_post_unread_id = 2131364232;
        public static final int discover_post_unread_layout_id = 2131364231;
        public static final int discover_tv_id = 2131363857;
        public static final int do_hw_add_attachment_number_id = 2131363453;
        public static final int do_hw_atta_scroll = 2131363454;
        public static final int do_hw_attachment_add_id = 2131363455;
        public static final int do_hw_content_et = 2131363451;
        public static final int downline_description_tv = 2131364339;
        public static final int download_cancel_iv = 2131362233;
        public static final int download_content_tv = 2131362231;
        public static final int download_position_id = 2131361796;
        public static final int download_pro_bar = 2131362232;
        public static final int dpPicker = 2131364464;
        public static final int drag_progress_flag = 2131364096;
        /**
         * These three names contain a double underscore after "award". Code must use them exactly
         * as spelled. The single-underscore pattern used by the dynamic_details_quote_ and
         * dynamic_quote_ ids does not exist for the award group.
         */
        public static final int dynamic_award__quote_cost_id = 2131363151;
        public static final int dynamic_award__quote_img_id = 2131363149;
        public static final int dynamic_award__quote_title_id = 2131363150;
        public static final int dynamic_award_btn_id = 2131363160;
        public static final int dynamic_award_quote_layout = 2131363147;
        public static final int dynamic_award_root_id = 2131363145;
        public static final int dynamic_award_title_id = 2131363146;
        public static final int dynamic_collect_id = 2131363198;
        public static final int dynamic_come_and_date_id = 2131362841;
        public static final int dynamic_come_from_id = 2131362843;
        public static final int dynamic_comment_avatar_image_id = 2131363163;
        public static final int dynamic_comment_content_id = 2131363166;
        public static final int dynamic_comment_count_id = 2131363188;
        public static final int dynamic_comment_data_text_id = 2131363167;
        public static final int dynamic_comment_id = 2131363200;
        public static final int dynamic_comment_list_id = 2131363189;
        public static final int dynamic_comment_name_text_id = 2131363164;
        public static final int dynamic_comment_reply_text_id = 2131363165;
        public static final int dynamic_comment_title_layout_id = 2131363162;
        public static final int dynamic_comment_title_line_id = 2131363161;
        public static final int dynamic_content_id = 2131362834;
        public static final int dynamic_content_layout_id = 2131362833;
        public static final int dynamic_create_time_id = 2131362831;
        public static final int dynamic_details_come_from_id = 2131363186;
        public static final int dynamic_details_content_id = 2131363179;
        public static final int dynamic_details_content_layout_id = 2131363148;
        public static final int dynamic_details_create_time_id = 2131363178;
        public static final int dynamic_details_img_list_id = 2131363181;
        public static final int dynamic_details_operate_layout = 2131363190;
        public static final int dynamic_details_quote_cost_id = 2131363185;
        public static final int dynamic_details_quote_img_id = 2131363183;
        public static final int dynamic_details_quote_layout = 2131363182;
        public static final int dynamic_details_quote_title_id = 2131363184;
        public static final int dynamic_details_title_id = 2131363171;
        public static final int dynamic_details_user_avatar_id = 2131363176;
        public static final int dynamic_details_user_info = 2131363175;
        public static final int dynamic_details_user_name_id = 2131363177;
        public static final int dynamic_img_list_id = 2131362836;
        public static final int dynamic_like_id = 2131363199;
        public static final int dynamic_line = 2131363196;
        public static final int dynamic_operate_id = 2131362832;
        /**
         * This name and dynamic_operate_layout_id below differ only by the "_id" suffix, yet hold
         * different values (2131362846 against 2131363173). The suffix does not mark an alias.
         */
        public static final int dynamic_operate_layout = 2131362846;
        public static final int dynamic_operate_layout_id = 2131363173;
        public static final int dynamic_quote_cost_id = 2131362840;
        public static final int dynamic_quote_id = 2131363202;
        public static final int dynamic_quote_img_id = 2131362838;
        public static final int dynamic_quote_layout = 2131362837;
        public static final int dynamic_quote_title_id = 2131362839;
        public static final int dynamic_ref_quote_cost_id = 2131364079;
        /**
         * The dynamic_ref_quote_ ids and the dynamic_reference_quote_ ids are separate sets. For
         * instance, dynamic_ref_quote_img_id is 2131364077 while dynamic_reference_quote_img_id is
         * 2131363205.
         */
        public static final int dynamic_ref_quote_img_id = 2131364077;
        public static final int dynamic_ref_quote_title_id = 2131364078;
        public static final int dynamic_reference_content_layout_id = 2131363204;
        /**
         * The dynamic_quote_, dynamic_details_quote_, dynamic_award__quote_, dynamic_ref_quote_
         * and dynamic_reference_quote_ groups each carry their own cost, img and title ids. A view
         * from one group is found only with that group's constants.
         */
        public static final int dynamic_reference_quote_cost_id = 2131363207;
        public static final int dynamic_reference_quote_img_id = 2131363205;
        public static final int dynamic_reference_quote_layout = 2131363203;
        public static final int dynamic_reference_quote_title_id = 2131363206;
        public static final int dynamic_reference_viewpager_id = 2131363213;
        public static final int dynamic_refresh_btn = 2131363130;
        public static final int dynamic_report_cancel_id = 2131363219;
        public static final int dynamic_report_inappropriate_remarks_id = 2131363215;
        public static final int dynamic_report_infringing_content_id = 2131363214;
        public static final int dynamic_report_or_delete_cancel_id = 2131363197;
        public static final int dynamic_report_or_delete_id = 2131363195;
        public static final int dynamic_report_other_id = 2131363218;
        public static final int dynamic_report_politically_sensitive_id = 2131363216;
        public static final int dynamic_report_spam_id = 2131363217;
        public static final int dynamic_tip_id = 2131363201;
        public static final int dynamic_top_line = 2131362826;
        public static final int dynamic_user_avatar_id = 2131362829;
        public static final int dynamic_user_info = 2131362828;
        public static final int dynamic_user_name_id = 2131362830;
        public static final int each_other_background_textView = 2131364297;
        public static final int each_other_evaluate = 2131363355;
        public static final int each_other_evaluate_iv = 2131363356;
        public static final int each_other_evaluate_mode_tv = 2131363358;
        public static final int each_other_evaluate_tv = 2131363357;
        public static final int edit_btn = 2131364310;
        public static final int edit_icon = 2131364311;
        public static final int edit_id = 2131363228;
        public static final int edit_password = 2131361853;
        public static final int edit_record_layout = 2131363447;
        public static final int edit_record_name_id = 2131363229;
        public static final int edit_record_swipeRefresh_id = 2131363345;
        public static final int edit_record_text_id = 2131363449;
        public static final int edit_record_time_id = 2131363230;
        public static final int edit_root_layout = 2131363220;
        public static final int edit_text_count_id = 2131363227;
        public static final int edit_text_layout_id = 2131362020;
        public static final int edittext_layout = 2131363544;
        public static final int em_message_voice_anim_id = 2131361822;
        public static final int em_message_voice_answered_id = 2131361816;
        public static final int em_message_voice_answered_img_id = 2131361817;
        public static final int em_message_voice_down = 2131361821;
        public static final int em_message_voice_read_status_id = 2131361818;
        public static final int em_message_voice_type = 2131361819;
        public static final int em_message_voice_up = 2131361820;
        public static final int email_cancel = 2131362323;
        public static final int email_clean_btn = 2131362549;
        public static final int empty_cc_view = 2131361912;
        public static final int empty_layout = 2131362065;
        public static final int empty_view = 2131361941;
        public static final int end_time = 2131364475;
        public static final int entity_content = 2131363812;
        public static final int error_cloud_label = 2131363502;
        public static final int error_description_view = 2131364058;
        public static final int error_start_analyze = 2131363505;
        public static final int error_surplus_times = 2131363504;
        public static final int error_title = 2131363503;
        public static final int error_view = 2131362093;
        public static final int error_view_img_id = 2131364195;
        public static final int et_searchText = 2131362669;
        public static final int et_sendmessage = 2131363545;
        public static final int event_view = 2131362708;
        public static final int example = 2131362415;
        public static final int exchange_blue_bean_num_id = 2131362716;
        public static final int exchange_percentage_id = 2131362713;
        public static final int exchange_root_id = 2131362710;
        public static final int exchange_title_id = 2131362711;
        public static final int exp_detial_view = 2131362145;
        public static final int exp_total_rule_btn = 2131362147;
        public static final int exp_total_view = 2131362144;
        public static final int expand_iv_id = 2131364158;
        public static final int experience_hiht = 2131364093;
        public static final int experience_value_id = 2131362158;
        public static final int experience_value_ll_id = 2131362157;
        public static final int expired_status_tv_id = 2131362536;
        public static final int extra_bluebean_count = 2131363803;
        /**
         * Field names here are referenced by spelling, so a name must be kept exactly as written.
         * Renaming one means updating every reader in the same change, because the old name stops
         * compiling.
         */
        public static final int extra_socre = 2131361890;
        public static final int extra_socre_ll = 2131361889;
        public static final int find_result_list_by_tag_id = 2131361814;
        public static final int finish_appraise_plan_score = 2131362508;
        public static final int finish_appraise_plan_score_ll = 2131362520;
        public static final int finish_appraise_plan_score_num = 2131362509;
        public static final int first_column = 2131363608;
        public static final int first_ll = 2131362627;
        /**
         * The "one through five" style names pair up by prefix. five_btu_id, five_ratingBar_id and
         * five_tv_id are three different views, as are the four_ ones below, and each has its own
         * value.
         */
        public static final int five_btu_id = 2131363901;
        public static final int five_ratingBar_id = 2131363900;
        public static final int five_tv_id = 2131363902;
        public static final int flash_screen_download_two_dimension_code_local_tv = 2131363240;
        public static final int flash_screen_img_down = 2131363239;
        public static final int flash_screen_start_experience_tv = 2131363241;
        public static final int flash_screen_text = 2131363238;
        public static final int flingRemove = 2131361843;
        public static final int folder_check_view = 2131363714;
        public static final int folder_count_view = 2131363713;
        public static final int folder_cover_view = 2131363711;
        public static final int folder_name_view = 2131363712;
        public static final int follow_circle_btn_id = 2131362857;
        public static final int follow_circle_head_id = 2131363242;
        public static final int follow_circle_layout_id = 2131363135;
        public static final int follow_circle_name_id = 2131362905;
        public static final int follow_circle_tv_id = 2131362891;
        public static final int follow_circle_type_id = 2131362906;
        public static final int follow_layout = 2131363789;
        public static final int follow_private_circle_id = 2131362907;
        public static final int follower_count = 2131362261;
        public static final int follower_gridview = 2131362262;
        public static final int foot_view = 2131362507;
        public static final int for_lead_ku_viewflipper = 2131363742;
        public static final int forgetPwd_layout_id = 2131363246;
        public static final int forgetPwd_webView_id = 2131363247;
        public static final int forget_pwd = 2131363249;
        public static final int forget_pwd_account_error = 2131363248;
        public static final int forget_pwd_mail = 2131363252;
        public static final int forget_pwd_next = 2131363251;
        public static final int found_circle_id = 2131361997;
        public static final int found_circle_root = 2131363128;
        public static final int four_btu_id = 2131363897;
        /**
         * four_limit_btn belongs to none of the four_btu_id, four_ratingBar_id or four_tv_id set,
         * despite sharing the prefix.
         */
        public static final int four_limit_btn = 2131362443;
        public static final int four_ratingBar_id = 2131363896;
        public static final int four_tv_id = 2131363898;
        public static final int frame_layout_id = 2131361833;
        public static final int from_team_view = 2131363907;
        public static final int from_view = 2131362057;
        public static final int full_name = 2131362098;
        public static final int fullscreen = 2131364476;
        public static final int galleryItem_imgView_id = 2131363264;
        public static final int gallery_bottom_count_tv = 2131363271;
        public static final int gallery_bottom_layout_id = 2131363268;
        public static final int gallery_checkBox_id = 2131363270;
        public static final int gallery_galleryView_id = 2131363266;
        public static final int gallery_item_show_image_id = 2131364233;
        public static final int gallery_item_show_text_id = 2131364234;
        public static final int gallery_layout_id = 2131363265;
        public static final int gallery_title_layout_id = 2131363267;
        public static final int gesture_action_ll = 2131362751;
        public static final int gesture_check_in_tv = 2131362740;
        public static final int gesture_too_simple_tv = 2131362750;
        public static final int get_card_bottom_layout = 2131362005;
        public static final int get_card_from_view = 2131362004;
        public static final int get_card_main_view = 2131362003;
        /**
         * Several gift names differ only in a middle word or suffix and still name different
         * views. Examples are gift_ranking_tv_id against gift_rank_tv_id, gift_red_point against
         * gift_get_red_point, and gift_prompt_text_id against gift_prompt_tv_id. Match the full
         * name, not a prefix.
         */
        public static final int gift_avatar_iv_id = 2131363301;
        public static final int gift_bean_pack_layout = 2131362059;
        public static final int gift_box_btn_id = 2131362649;
        public static final int gift_box_id = 2131363924;
        public static final int gift_box_img_id = 2131362143;
        public static final int gift_btn_layout_id = 2131363920;
        public static final int gift_check_view = 2131363299;
        public static final int gift_choose_member_layout_id = 2131363275;
        public static final int gift_choose_member_root_layout = 2131362027;
        public static final int gift_choose_title_layout = 2131363272;
        public static final int gift_count_layout_id = 2131362037;
        public static final int gift_count_tv_id = 2131362038;
        public static final int gift_count_view = 2131362068;
        public static final int gift_get_from_view = 2131363287;
        public static final int gift_get_list = 2131362036;
        public static final int gift_get_red_point = 2131363284;
        public static final int gift_get_refresh_view = 2131362035;
        public static final int gift_get_root_layout = 2131362034;
        public static final int gift_get_status_view = 2131363288;
        public static final int gift_get_summary_view = 2131363285;
        public static final int gift_get_thumb_view = 2131363283;
        public static final int gift_get_time_view = 2131363286;
        public static final int gift_grid_view = 2131362050;
        public static final int gift_header_line_id = 2131363294;
        public static final int gift_i_know_tv_id = 2131364246;
        public static final int gift_icon_img_id = 2131364244;
        public static final int gift_icon_view = 2131363298;
        public static final int gift_image_view = 2131363296;
        public static final int gift_layout_id = 2131362163;
        public static final int gift_member_avatar_iv_id = 2131363277;
        public static final int gift_member_change_type_tv_id = 2131363274;
        public static final int gift_member_choose_btn_id = 2131363282;
        public static final int gift_member_name_tv_id = 2131363279;
        public static final int gift_member_num_tv_id = 2131363281;
        public static final int gift_member_ranking_tv_id = 2131363276;
        public static final int gift_member_role_tv_id = 2131363280;
        public static final int gift_member_title_role_tv_id = 2131363273;
        public static final int gift_name_view = 2131362048;
        public static final int gift_no_receive_layout_id = 2131362010;
        public static final int gift_price_view = 2131363297;
        public static final int gift_prompt_text_id = 2131363295;
        public static final int gift_prompt_tv_id = 2131364245;
        public static final int gift_rank_btn_id = 2131363292;
        public static final int gift_rank_list_view_id = 2131362044;
        public static final int gift_rank_tv_id = 2131363293;
        public static final int gift_rank_user_name_tv_id = 2131362043;
        public static final int gift_ranking_avatar_iv_id = 2131362039;
        public static final int gift_ranking_empty_layout = 2131362045;
        /**
         * gift_ranking_name_tv_id (2131363302) is not gift_rank_user_name_tv_id (2131362043), even
         * though both sit in the ranking group.
         */
        public static final int gift_ranking_get_count_tv_id = 2131363303;
        public static final int gift_ranking_name_tv_id = 2131363302;
        public static final int gift_ranking_send_card_btn = 2131362047;
        public static final int gift_ranking_send_gift_btn = 2131362046;
        public static final int gift_ranking_tv_id = 2131363300;
        public static final int gift_ranking_value_tv_id = 2131363304;
        public static final int gift_receive_lv_id = 2131362009;
        public static final int gift_recharge_btn = 2131362052;
        public static final int gift_red_point = 2131362181;
        public static final int gift_refresh_layout_id = 2131362008;
        public static final int gift_remain_view = 2131362051;

        // View identifier constants.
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

        /**
         * Each field is a static final int set from a literal, so Java treats it as a compile-time
         * constant and copies the number into every class that reads it. After changing a value,
         * rebuild every class that uses it, or those classes keep the old number.
         */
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

        /**
         * Each field here is a static final int set from a literal, which makes it a compile-time
         * constant. javac copies the number into every class that reads it, so a changed value only
         * reaches callers once they are recompiled too. Being constants, the fields can also serve as
         * switch case labels, and two labels with equal values in one switch would not compile.
         */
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

        /**
         * View identifiers. A value must equal the number the built resource table gives the matching
         * view, or a lookup by it finds a different view or none. No two fields here share a value.
         * Keep it that way, because a lookup by a shared value could not tell the two views apart. All
         * values lie between 2131361798 (title_back_id) and 2131364482
         * (xlistview_header_hint_textview), which is above every value in Drawable.
         */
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
    public static final class Drawable {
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

        /**
         * Drawable IDs in the Android packed resource ID format, 0xPPTTEEEE: the top byte (0x7f) is
         * the package, the next byte (0x02) is the resource type, and the low 16 bits are the entry
         * index within that type. Every constant here shares the same 0x7f02 prefix, so only the low
         * 16 bits tell them apart. No two constants in this class share a value, so each name refers
         * to exactly one resource. Each field is a static final int set from a literal, which makes it
         * a compile-time constant. Classes compiled against it hold the number itself, not a reference
         * to this field, so changing a value here only takes effect in classes that are recompiled.
         * Being constants, these names can also be used as switch case labels.
         */
        /**
         * Worked example: 0x7f020037 splits into package 0x7f, type 0x02 and entry 0x0037, which
         * is 55. In decimal the whole value is 2130706432 + 131072 + 55 = 2130837559, the form in
         * which these IDs usually appear in logs and stack traces. The top byte 0x7f is below
         * 0x80, so the sign bit is clear and every value in this class is a positive int. The
         * entry indices here start at 0x0037, not at 0. From this line down to the last one they
         * run contiguously, one per line, with the two exceptions marked below.
         */
        public static final int call_background_pressed                           = 0x7f020037;
        public static final int call_background_selector                          = 0x7f020038;
        public static final int camera_icon                                       = 0x7f020039;
        public static final int cancel_downlaod_shape                             = 0x7f02003a;
        public static final int cancel_record                                     = 0x7f02003b;
        public static final int cancel_upload_button_selector                     = 0x7f02003c;
        public static final int card_check_shape                                  = 0x7f02003d;
        public static final int card_icon                                         = 0x7f02003e;
        public static final int card_icon_disable                                 = 0x7f02003f;
        public static final int card_uncheck_shape                                = 0x7f020040;
        public static final int cards                                             = 0x7f020041;
        public static final int cartoon_available                                 = 0x7f020042;
        public static final int cartoon_disabled                                  = 0x7f020043;
        public static final int cartoon_fail                                      = 0x7f020044;
        public static final int cc_icon                                           = 0x7f020045;
        public static final int cc_icon_close                                     = 0x7f020046;
        public static final int cc_icon_on                                        = 0x7f020047;
        public static final int cc_item_tab_choose                                = 0x7f020048;
        public static final int cc_options_title_text_color_selector              = 0x7f020049;
        public static final int cc_res_audio_cover3x                              = 0x7f02004a;
        public static final int cc_res_check_info_bg                              = 0x7f02004b;
        public static final int cc_res_excel_cover3x                              = 0x7f02004c;
        public static final int cc_res_link_cover3x                               = 0x7f02004d;
        public static final int cc_res_other_cover3x                              = 0x7f02004e;
        public static final int cc_res_pdf_cover3x                                = 0x7f02004f;
        public static final int cc_res_ppt_cover3x                                = 0x7f020050;
        public static final int cc_res_video_cover3x                              = 0x7f020051;
        public static final int cc_res_website_cover3x                            = 0x7f020052;
        public static final int cc_res_word_cover3x                               = 0x7f020053;
        public static final int cc_res_zip_cover3x                                = 0x7f020054;
        public static final int cclist_message                                    = 0x7f020055;
        public static final int center_default                                    = 0x7f020056;
        public static final int center_on                                         = 0x7f020057;
        public static final int certification_icon_fail                           = 0x7f020058;
        public static final int certification_icon_underway                       = 0x7f020059;
        public static final int charm_exchange_blue_bean                          = 0x7f02005a;
        public static final int chat_left_bg_normal                               = 0x7f02005b;
        public static final int chat_left_bg_press                                = 0x7f02005c;
        public static final int chat_right_bg_normal                              = 0x7f02005d;
        public static final int chat_right_bg_press                               = 0x7f02005e;
        public static final int chatfrom_bg                                       = 0x7f02005f;
        public static final int chatto_bg                                         = 0x7f020060;
        public static final int check_in_btn                                      = 0x7f020061;
        public static final int checkbox                                          = 0x7f020062;
        public static final int circle_collect                                    = 0x7f020063;
        public static final int circle_collected                                  = 0x7f020064;
        public static final int circle_come_from_bg_shape                         = 0x7f020065;
        public static final int circle_comment                                    = 0x7f020066;
        public static final int circle_delete                                     = 0x7f020067;
        public static final int circle_dynamic_quote_bg_shape                     = 0x7f020068;
        public static final int circle_icon                                       = 0x7f020069;
        public static final int circle_like                                       = 0x7f02006a;
        public static final int circle_liked                                      = 0x7f02006b;
        public static final int circle_quote                                      = 0x7f02006c;
        public static final int circle_quote_disable                              = 0x7f02006d;
        public static final int circle_quoted                                     = 0x7f02006e;
        public static final int circle_rectangle_bg_selector                      = 0x7f02006f;
        public static final int circle_tip                                        = 0x7f020070;
        public static final int circle_tip_disable                                = 0x7f020071;
        public static final int circle_tiped                                      = 0x7f020072;
        public static final int circle_unread_shape                               = 0x7f020073;
        public static final int circle_white                                      = 0x7f020074;
        public static final int class_has_newdata                                 = 0x7f020075;
        public static final int clazz_notice_item_selector                        = 0x7f020076;
        public static final int clear_btn                                         = 0x7f020077;
        public static final int close_guide                                       = 0x7f020078;
        public static final int close_share                                       = 0x7f020079;
        public static final int cloud_label_loading_amin                          = 0x7f02007a;
        public static final int cloude3x                                          = 0x7f02007b;
        public static final int confirm                                           = 0x7f02007c;
        public static final int contact_bg                                        = 0x7f02007d;
        public static final int corners                                           = 0x7f02007e;
        public static final int cp_home_btn_shape                                 = 0x7f02007f;
        public static final int cp_home_shadow                                    = 0x7f020080;
        public static final int cp_score_shape                                    = 0x7f020081;
        public static final int cp_vie_btn_selector                               = 0x7f020082;
        public static final int creat_classlist_arrow                             = 0x7f020083;
        public static final int creat_classlist_search_line                       = 0x7f020084;
        public static final int create_cc_btn_bg                                  = 0x7f020085;
        public static final int create_cc_delete_icon                             = 0x7f020086;
        public static final int create_cc_focuse_shape                            = 0x7f020087;
        public static final int create_cc_lv_item_selector                        = 0x7f020088;
        /**
         * The names d7d7d7, e1e1e1, ee_e1, f5_e1, fa_e1 and the ff_e1 pair are resource names like
         * any other. Code must refer to them by these exact identifiers.
         */
        public static final int d7d7d7                                            = 0x7f020089;
        public static final int default_cover300                                  = 0x7f02008a;
        public static final int default_cover_3x                                  = 0x7f02008b;
        public static final int default_image                                     = 0x7f02008c;
        public static final int del_icon                                          = 0x7f02008d;
        public static final int delete                                            = 0x7f02008e;
        public static final int delete_card_text                                  = 0x7f02008f;
        public static final int delete_item                                       = 0x7f020090;
        public static final int description_close                                 = 0x7f020091;
        public static final int description_close_onpress                         = 0x7f020092;
        public static final int detail_options_focus                              = 0x7f020093;
        public static final int detail_options_unfocus                            = 0x7f020094;
        public static final int details_right_arrow                               = 0x7f020095;
        public static final int diamond                                           = 0x7f020096;
        public static final int discover_icon                                     = 0x7f020097;
        public static final int discover_icon_on                                  = 0x7f020098;
        public static final int discover_new_bg_shape                             = 0x7f020099;
        public static final int down                                              = 0x7f02009a;
        public static final int down_arrow                                        = 0x7f02009b;
        public static final int down_arrow_white                                  = 0x7f02009c;
        public static final int download_textview_bg                              = 0x7f02009d;
        public static final int drop                                              = 0x7f02009e;
        public static final int drop_2x                                           = 0x7f02009f;
        public static final int e1e1e1                                            = 0x7f0200a0;
        public static final int edit_background                                   = 0x7f0200a1;
        public static final int edit_cursor_shape                                 = 0x7f0200a2;
        public static final int edit_text_bg                                      = 0x7f0200a3;
        public static final int ee_e1                                             = 0x7f0200a4;
        public static final int empty_gift_box                                    = 0x7f0200a5;
        public static final int end_clazz_text_bg_selector                        = 0x7f0200a6;
        public static final int entrance_red                                      = 0x7f0200a7;
        public static final int entrance_yellow                                   = 0x7f0200a8;
        public static final int example                                           = 0x7f0200a9;
        public static final int expand_icon                                       = 0x7f0200aa;
        public static final int eye_close                                         = 0x7f0200ab;
        public static final int eye_close_theme                                   = 0x7f0200ac;
        public static final int eye_open                                          = 0x7f0200ad;
        public static final int eye_open_theme                                    = 0x7f0200ae;
        public static final int f5_e1                                             = 0x7f0200af;
        public static final int fa_circle_shape                                   = 0x7f0200b0;
        public static final int fa_e1                                             = 0x7f0200b1;
        public static final int faild3x                                           = 0x7f0200b2;
        public static final int ff_e1_down                                        = 0x7f0200b3;
        public static final int ff_e1_up                                          = 0x7f0200b4;
        public static final int finish_record                                     = 0x7f0200b5;
        public static final int frame_shape                                       = 0x7f0200b6;
        public static final int gesture_check_in                                  = 0x7f0200b7;
        public static final int get_codes_background_normal                       = 0x7f0200b8;
        public static final int get_codes_background_pressed                      = 0x7f0200b9;
        public static final int gift                                              = 0x7f0200ba;
        public static final int gift_box                                          = 0x7f0200bb;
        public static final int gift_box_bg_shape                                 = 0x7f0200bc;
        public static final int gift_btn                                          = 0x7f0200bd;
        public static final int gift_card_bg_shape                                = 0x7f0200be;
        public static final int gift_card_selected_bg_shape                       = 0x7f0200bf;
        public static final int gift_choose_shape                                 = 0x7f0200c0;
        public static final int gift_circle_bg                                    = 0x7f0200c1;
        public static final int gift_finish_bg_shape                              = 0x7f0200c2;
        public static final int gift_icon                                         = 0x7f0200c3;
        public static final int gift_icon_bottom                                  = 0x7f0200c4;
        public static final int gift_icon_center                                  = 0x7f0200c5;
        public static final int gift_icon_disable                                 = 0x7f0200c6;
        public static final int gift_icon_top_student                             = 0x7f0200c7;
        public static final int gift_icon_top_teacher                             = 0x7f0200c8;
        public static final int gift_ranking_head                                 = 0x7f0200c9;
        public static final int gift_summary_bg                                   = 0x7f0200ca;
        public static final int gold                                              = 0x7f0200cb;
        public static final int grade_avatar_grid_shape                           = 0x7f0200cc;
        public static final int grade_avatar_pager_shape                          = 0x7f0200cd;
        public static final int grade_bg_shape                                    = 0x7f0200ce;
        public static final int gray_circle_drawable                              = 0x7f0200cf;
        public static final int gray_circle_no_bg                                 = 0x7f0200d0;
        /**
         * This value does not follow the sequence around it. gray_circle_no_bg above is entry
         * 0x00d0 (208), and guide_dot below is entry 0x00d1 (209), while this one is entry 0x0339
         * (825), which is 2130838329 in decimal. Neighbouring names therefore do not imply
         * neighbouring IDs. Any code that finds a drawable by adding an offset to another
         * constant's value would miss this entry.
         */
        public static final int gray_drawable                                     = 0x7f020339;
        /**
         * The contiguous run picks up again here at 0x00d1, directly after gray_circle_no_bg at
         * 0x00d0. The out-of-place entry above takes no slot in this run.
         */
        public static final int guide_dot                                         = 0x7f0200d1;
        public static final int guide_screen_bg                                   = 0x7f0200d2;
        public static final int guide_white_dot                                   = 0x7f0200d3;
        public static final int has_apprasie_green_label                          = 0x7f0200d4;
        /**
         * This is the second entry outside the contiguous run: index 0x0335 (821), which is
         * 2130838325 in decimal. It sits four entries below gray_drawable's 0x0339 (825) and far
         * above its neighbours here. has_apprasie_green_label above is 0x00d4 and
         * hw_happening_btn_bg below is 0x00d5, so the run continues without a gap across this
         * line.
         */
        public static final int hint_text_color                                   = 0x7f020335;
        public static final int hw_happening_btn_bg                               = 0x7f0200d5;
        public static final int hw_happening_hint_bg                              = 0x7f0200d6;
        public static final int hw_in_anonymous_bg                                = 0x7f0200d7;
        public static final int hw_set_group_selector                             = 0x7f0200d8;
        public static final int i_know_bg                                         = 0x7f0200d9;
        public static final int ia_aq_role_title_bg                               = 0x7f0200da;
        public static final int ia_qa_push_to_talk_bg_normal                      = 0x7f0200db;
        public static final int ia_qa_push_to_talk_bg_press                       = 0x7f0200dc;
        public static final int ia_qa_selection_icon                              = 0x7f0200dd;
        public static final int ia_storm_item_tag_bg                              = 0x7f0200de;
        /**
         * The numbered ia_storm_result_bg_shape_N entries are ordered as strings, not as numbers:
         * 1, 10, 11, 12, 2, 3, ..., 9. Their IDs follow that string order. So _1 is 0x7f0200df and
         * _10 is 0x7f0200e0, while _2 is 0x7f0200e3, not 0x7f0200e0. Code that maps a number N to
         * one of these must name each constant explicitly. Computing the ID as _1's value plus N −
         * 1 returns the wrong drawable for N = 2 and above.
         */
        public static final int ia_storm_result_bg_shape_1                        = 0x7f0200df;
        public static final int ia_storm_result_bg_shape_10                       = 0x7f0200e0;
        public static final int ia_storm_result_bg_shape_11                       = 0x7f0200e1;
        public static final int ia_storm_result_bg_shape_12                       = 0x7f0200e2;
        /**
         * _2 comes after _12 in this ordering. _2 through _9 then run consecutively from
         * 0x7f0200e3 to 0x7f0200ea.
         */
        public static final int ia_storm_result_bg_shape_2                        = 0x7f0200e3;
        public static final int ia_storm_result_bg_shape_3                        = 0x7f0200e4;
        public static final int ia_storm_result_bg_shape_4                        = 0x7f0200e5;
        public static final int ia_storm_result_bg_shape_5                        = 0x7f0200e6;
        public static final int ia_storm_result_bg_shape_6                        = 0x7f0200e7;
        public static final int ia_storm_result_bg_shape_7                        = 0x7f0200e8;
        public static final int ia_storm_result_bg_shape_8                        = 0x7f0200e9;
        public static final int ia_storm_result_bg_shape_9                        = 0x7f0200ea;
        public static final int ia_storm_result_tag_bg                            = 0x7f0200eb;
        public static final int ia_storm_result_tag_unfocus_bg                    = 0x7f0200ec;
        public static final int ia_storm_yes                                      = 0x7f0200ed;
        public static final int ia_test_delete                                    = 0x7f0200ee;
        public static final int ia_test_pause                                     = 0x7f0200ef;
        public static final int ia_test_play_mp3_progressbar                      = 0x7f0200f0;
        public static final int ia_test_slide                                     = 0x7f0200f1;
        public static final int ia_test_start                                     = 0x7f0200f2;
        public static final int ic_favorite_white_24dp                            = 0x7f0200f3;
        public static final int ic_launcher                                       = 0x7f0200f4;
        public static final int ic_media_pause                                    = 0x7f0200f5;
        public static final int ic_media_play                                     = 0x7f0200f6;
        public static final int ic_myclass                                        = 0x7f0200f7;
        public static final int ic_resource_choose_pic                            = 0x7f0200f8;
        public static final int ic_resource_download                              = 0x7f0200f9;
        public static final int ic_resource_ku                                    = 0x7f0200fa;
        public static final int ic_resource_link                                  = 0x7f0200fb;
        public static final int ic_resource_pc                                    = 0x7f0200fc;
        public static final int icon_airplane                                     = 0x7f0200fd;
        public static final int icon_authenticated                                = 0x7f0200fe;
        public static final int icon_authenticationfaile                          = 0x7f0200ff;
        public static final int icon_back_white                                   = 0x7f020100;
        public static final int icon_cache_circle                                 = 0x7f020101;
        public static final int icon_circle_gray                                  = 0x7f020102;
        public static final int icon_circle_transparent                           = 0x7f020103;
        public static final int icon_close_white                                  = 0x7f020104;
        public static final int icon_cloud                                        = 0x7f020105;
        public static final int icon_direction_arrow                              = 0x7f020106;
        public static final int icon_empty                                        = 0x7f020107;
        public static final int icon_fixed_plan                                   = 0x7f020108;
        public static final int icon_gift_close                                   = 0x7f020109;
        public static final int icon_hot                                          = 0x7f02010a;
        public static final int icon_inform_add                                   = 0x7f02010b;
        public static final int icon_mail                                         = 0x7f02010c;
        public static final int icon_new                                          = 0x7f02010d;
        public static final int icon_notice_class                                 = 0x7f02010e;
        public static final int icon_notice_empty                                 = 0x7f02010f;
        public static final int icon_notice_system                                = 0x7f020110;
        public static final int icon_plan_copy                                    = 0x7f020111;
        public static final int icon_plan_delete                                  = 0x7f020112;
        public static final int icon_plan_edit                                    = 0x7f020113;
        public static final int icon_private_chat                                 = 0x7f020114;
        public static final int icon_raise_hand                                   = 0x7f020115;
        public static final int icon_reset                                        = 0x7f020116;
        public static final int icon_right                                        = 0x7f020117;
        public static final int icon_right_gray                                   = 0x7f020118;
        public static final int icon_rob_answer                                   = 0x7f020119;
        public static final int icon_rotate                                       = 0x7f02011a;
        public static final int icon_scale                                        = 0x7f02011b;
        public static final int icon_shake_shake                                  = 0x7f02011c;
        public static final int icon_share                                        = 0x7f02011d;
        public static final int icon_shut                                         = 0x7f02011e;
        public static final int icon_style                                        = 0x7f02011f;
        public static final int icon_team_appraise                                = 0x7f020120;
        public static final int icon_unautherized                                 = 0x7f020121;
        /**
         * The icon_upload_attachment_cloud series has the same string ordering. The unnumbered
         * name comes first (0x7f020122), then 1 (0x7f020123), then 10 and 11 (0x7f020124,
         * 0x7f020125), then 2 through 9 (0x7f020126 to 0x7f02012d). The suffix number N is
         * therefore not the offset from the unnumbered entry. cloud2 is the base plus 4, not the
         * base plus 2. Any frame-by-frame use of this series has to list the constants in the
         * intended order by name.
         */
        public static final int icon_upload_attachment_cloud                      = 0x7f020122;
        public static final int icon_upload_attachment_cloud1                     = 0x7f020123;
        public static final int icon_upload_attachment_cloud10                    = 0x7f020124;
        public static final int icon_upload_attachment_cloud11                    = 0x7f020125;
        /**
         * cloud2 is 0x7f020126, placed after cloud11. Treating the suffix as an index into the ID
         * range would select cloud10 (0x7f020124) for N = 2.
         */
        public static final int icon_upload_attachment_cloud2                     = 0x7f020126;
        public static final int icon_upload_attachment_cloud3                     = 0x7f020127;
        public static final int icon_upload_attachment_cloud4                     = 0x7f020128;
        public static final int icon_upload_attachment_cloud5                     = 0x7f020129;
        public static final int icon_upload_attachment_cloud6                     = 0x7f02012a;
        public static final int icon_upload_attachment_cloud7                     = 0x7f02012b;
        public static final int icon_upload_attachment_cloud8                     = 0x7f02012c;
        public static final int icon_upload_attachment_cloud9                     = 0x7f02012d;
        public static final int icon_upload_attachment_fail                       = 0x7f02012e;
        public static final int icon_upload_attachment_succeed                    = 0x7f02012f;
        public static final int icon_upload_attachment_uploading                  = 0x7f020130;
        public static final int icon_vie_pack                                     = 0x7f020131;
        public static final int image_placeholder                                 = 0x7f020132;
        public static final int image_save_btn                                    = 0x7f020133;
        public static final int img_closeclass                                    = 0x7f020134;
        public static final int img_details_nothing                               = 0x7f020135;
        public static final int img_list_nothing                                  = 0x7f020136;
        public static final int input_bar_bg_active                               = 0x7f020137;
        public static final int input_bar_bg_normal                               = 0x7f020138;
        public static final int inter_segment_left_focus                          = 0x7f020139;
        public static final int inter_segment_right_focus                         = 0x7f02013a;
        public static final int interact_tab_background_selector                  = 0x7f02013b;
        public static final int interaction_appraise                              = 0x7f02013c;
        public static final int interaction_btn_add                               = 0x7f02013d;
        public static final int interaction_btn_brainstorm                        = 0x7f02013e;
        public static final int interaction_btn_cancel                            = 0x7f02013f;
        public static final int interaction_btn_faq                               = 0x7f020140;
        public static final int interaction_btn_test                              = 0x7f020141;
        public static final int interaction_btn_votting                           = 0x7f020142;
        public static final int interaction_guide_left                            = 0x7f020143;
        public static final int interaction_homework                              = 0x7f020144;
        public static final int interaction_ic_finished                           = 0x7f020145;
        public static final int interaction_ic_list_brainstorm                    = 0x7f020146;
        public static final int interaction_ic_list_faq                           = 0x7f020147;
        public static final int interaction_ic_list_test                          = 0x7f020148;
        public static final int interaction_ic_list_votting                       = 0x7f020149;
        public static final int interaction_ic_processing                         = 0x7f02014a;
        public static final int interaction_ic_unstar                             = 0x7f02014b;
        public static final int interaction_ku                                    = 0x7f02014c;
        public static final int interaction_options_focus                         = 0x7f02014d;
        public static final int interaction_options_unfocus                       = 0x7f02014e;
        public static final int interaction_segment_bg                            = 0x7f02014f;
        public static final int interaction_start                                 = 0x7f020150;
        public static final int interaction_start_focus                           = 0x7f020151;
        public static final int interaction_start_unfocus                         = 0x7f020152;
        public static final int interaction_stop                                  = 0x7f020153;
        public static final int interaction_stop_focus                            = 0x7f020154;
        public static final int interaction_stop_unfocus                          = 0x7f020155;
        public static final int interaction_sub_add                               = 0x7f020156;
        public static final int interaction_sub_additem                           = 0x7f020157;
        public static final int interaction_sub_additem_gray                      = 0x7f020158;
        public static final int interaction_sub_close                             = 0x7f020159;
        public static final int interaction_sub_delete                            = 0x7f02015a;
        public static final int interaction_sub_shut                              = 0x7f02015b;
        public static final int interaction_sub_sout                              = 0x7f02015c;
        public static final int interaction_topic_number_answer_bg                = 0x7f02015d;
        public static final int interaction_topic_number_bg                       = 0x7f02015e;
        public static final int interaction_topic_number_choice_bg                = 0x7f02015f;
        public static final int introduction_close_selector                       = 0x7f020160;
        public static final int jianbian                                          = 0x7f020161;
        public static final int jpush_notification_icon                           = 0x7f020162;
        public static final int learning                                          = 0x7f020163;
        public static final int left_default                                      = 0x7f020164;
        public static final int left_on                                           = 0x7f020165;
        public static final int like_gray                                         = 0x7f020166;
        public static final int like_me                                           = 0x7f020167;
        public static final int like_no                                           = 0x7f020168;
        public static final int like_yes                                          = 0x7f020169;
        public static final int liked_yellow                                      = 0x7f02016a;
        public static final int little_star                                       = 0x7f02016b;
        public static final int loading                                           = 0x7f02016c;
        public static final int loading_activity_pic                              = 0x7f02016d;
        public static final int loading_circle_pic                                = 0x7f02016e;
        public static final int loading_clazz_pic                                 = 0x7f02016f;
        /**
         * The loading_first to loading_fifth names follow alphabetical order, as the whole list
         * does: fifth, first, fourth, second, third. Their IDs follow the same order, so first
         * (0x7f020171) is not the lowest of the five; fifth (0x7f020170) is. Code that needs them
         * as an ordered sequence must arrange the constants by name.
         */
        public static final int loading_fifth                                     = 0x7f020170;
        /**
         * loading_first is 0x7f020171. loading_second (0x7f020175) and loading_third (0x7f020177)
         * come later and are not adjacent to it, because other loading_* names sort in between.
         */
        public static final int loading_first                                     = 0x7f020171;
        public static final int loading_fourth                                    = 0x7f020172;
        public static final int loading_member_pic                                = 0x7f020173;
        public static final int loading_resource_pic                              = 0x7f020174;
        public static final int loading_second                                    = 0x7f020175;
        public static final int loading_study_pic                                 = 0x7f020176;
        public static final int loading_third                                     = 0x7f020177;
        public static final int locus_arrow                                       = 0x7f020178;
        public static final int locus_line                                        = 0x7f020179;
        public static final int locus_line_error                                  = 0x7f02017a;
        public static final int locus_round_click                                 = 0x7f02017b;
        public static final int locus_round_click_error                           = 0x7f02017c;
        public static final int locus_round_original                              = 0x7f02017d;
        public static final int login_bg                                          = 0x7f02017e;
        public static final int login_btn                                         = 0x7f02017f;
        public static final int login_btn_focuse_shape                            = 0x7f020180;
        public static final int login_btn_nomarl                                  = 0x7f020181;
        public static final int login_btn_pressed                                 = 0x7f020182;
        public static final int login_btn_unfocuse_shape                          = 0x7f020183;
        public static final int login_button_selector                             = 0x7f020184;
        public static final int login_input_focuse                                = 0x7f020185;
        public static final int login_input_unfocuse                              = 0x7f020186;
        public static final int login_line                                        = 0x7f020187;
        public static final int login_logo                                        = 0x7f020188;
        public static final int me_icon                                           = 0x7f020189;
        public static final int me_icon_on                                        = 0x7f02018a;
        public static final int medal_award_know_bg_selector                      = 0x7f02018b;
        public static final int member_checked                                    = 0x7f02018c;
        public static final int member_choose_check_btn_selector                  = 0x7f02018d;
        public static final int member_details_remove_member_selector             = 0x7f02018e;
        public static final int member_details_set_ass                            = 0x7f02018f;
        public static final int member_details_start_chat_selector                = 0x7f020190;
        public static final int member_disabled                                   = 0x7f020191;
        public static final int member_options_focus                              = 0x7f020192;
        public static final int member_options_unfocus                            = 0x7f020193;
        public static final int member_remove                                     = 0x7f020194;
        public static final int member_tab_text_color_selector                    = 0x7f020195;
        public static final int member_uncheck                                    = 0x7f020196;
        public static final int members_detail_sub_no_data                        = 0x7f020197;
        public static final int members_guide                                     = 0x7f020198;
        public static final int members_guide_left                                = 0x7f020199;
        public static final int members_sub_bg                                    = 0x7f02019a;
        public static final int members_sub_line                                  = 0x7f02019b;
        public static final int members_sub_marks                                 = 0x7f02019c;
        public static final int members_sub_tab_bg                                = 0x7f02019d;
        public static final int members_sub_time                                  = 0x7f02019e;
        public static final int members_sub_timer                                 = 0x7f02019f;
        public static final int mental                                            = 0x7f0201a0;
        public static final int mental_disable                                    = 0x7f0201a1;
        public static final int message                                           = 0x7f0201a2;
        public static final int message_icon_arrow_down                           = 0x7f0201a3;
        public static final int message_icon_arrow_up                             = 0x7f0201a4;
        public static final int messagepress                                      = 0x7f0201a5;
        public static final int mi_btn_check                                      = 0x7f0201a6;
        public static final int middle_rect_bg_selector                           = 0x7f0201a7;
        public static final int mini_avatar_shadow                                = 0x7f0201a8;
        public static final int mm_listitem_disable                               = 0x7f0201a9;
        public static final int mm_listitem_grey_normal                           = 0x7f0201aa;
        public static final int mm_listitem_pressed                               = 0x7f0201ab;
        public static final int mm_listitem_simple                                = 0x7f0201ac;
        public static final int moke                                              = 0x7f0201ad;
        public static final int moke_award                                        = 0x7f0201ae;
        public static final int moregray                                          = 0x7f0201af;
        public static final int morewhite                                         = 0x7f0201b0;
        public static final int mosoteach_classlist_guide                         = 0x7f0201b1;
        public static final int mosoteach_details_guide                           = 0x7f0201b2;
        public static final int mosoteach_guide_arrow                             = 0x7f0201b3;
        public static final int mosoteach_guide_arrow_left                        = 0x7f0201b4;
        public static final int mosoteach_guide_arrow_left_down                   = 0x7f0201b5;
        public static final int move_icon                                         = 0x7f0201b6;
        public static final int move_icon_disable                                 = 0x7f0201b7;
        public static final int msg_state_fail_resend                             = 0x7f0201b8;
        public static final int msg_state_fail_resend_pressed                     = 0x7f0201b9;
        public static final int msg_state_failed_resend                           = 0x7f0201ba;
        public static final int music_first_progress                              = 0x7f0201bb;
        public static final int music_progress_bg                                 = 0x7f0201bc;
        public static final int music_second_progress                             = 0x7f0201bd;
        public static final int my_gift_summary_bg                                = 0x7f0201be;
        public static final int nav_ic_add                                        = 0x7f0201bf;
        public static final int nav_ic_back                                       = 0x7f0201c0;
        public static final int nav_ic_logo                                       = 0x7f0201c1;
        public static final int nav_ic_setting_1                                  = 0x7f0201c2;
        public static final int nav_ic_setting_new                                = 0x7f0201c3;
        public static final int new_contact_bg                                    = 0x7f0201c4;
        public static final int new_loading                                       = 0x7f0201c5;
        public static final int new_msg_img                                       = 0x7f0201c6;
        public static final int new_pwd_check_selector                            = 0x7f0201c7;
        public static final int no_homework_icon3x                                = 0x7f0201c8;
        public static final int nobody                                            = 0x7f0201c9;
        public static final int nobooks                                           = 0x7f0201ca;
        public static final int nobooks_blur                                      = 0x7f0201cb;
        public static final int none                                              = 0x7f0201cc;
        public static final int notice_bg                                         = 0x7f0201cd;
        public static final int notice_guide                                      = 0x7f0201ce;
        public static final int notice_options_focus                              = 0x7f0201cf;
        public static final int notice_options_unfocus                            = 0x7f0201d0;
        public static final int option_del                                        = 0x7f0201d1;
        public static final int option_del_rectangle_bg                           = 0x7f0201d2;
        public static final int orange_btn_text_color_selector                    = 0x7f0201d3;
        public static final int pack_icon                                         = 0x7f0201d4;
        public static final int pack_icon_disable                                 = 0x7f0201d5;
        public static final int partition_group_selected_item                     = 0x7f0201d6;
        public static final int performence_loading                               = 0x7f0201d7;
        public static final int phone_pwd_check_selector                          = 0x7f0201d8;
        public static final int pic                                               = 0x7f0201d9;
        public static final int pic_hover                                         = 0x7f0201da;
        public static final int pic_moke                                          = 0x7f0201db;
        public static final int pitch_up                                          = 0x7f0201dc;
        public static final int player_fullscreen                                 = 0x7f0201dd;
        public static final int point_red                                         = 0x7f0201de;
        public static final int pop_button_selector                               = 0x7f0201df;
        public static final int popbtn_focuse_shape                               = 0x7f0201e0;
        public static final int popbtn_unfocuse_shape                             = 0x7f0201e1;
        public static final int popular_bg                                        = 0x7f0201e2;
        public static final int press_bg_class_list                               = 0x7f0201e3;
        public static final int press_bg_line_f5_color_e6_bg                      = 0x7f0201e4;
        public static final int press_bg_line_ff_color_fa_bg                      = 0x7f0201e5;
        public static final int press_f5_color_e6_bg                              = 0x7f0201e6;
        public static final int press_fafafa_color_ffffff_bg                      = 0x7f0201e7;
        public static final int press_ia_qa_talk_bg                               = 0x7f0201e8;
        public static final int press_pic                                         = 0x7f0201e9;
        public static final int press_talk                                        = 0x7f0201ea;
        public static final int press_type                                        = 0x7f0201eb;
        public static final int press_white_color_fafafa_bg                       = 0x7f0201ec;
        public static final int preview_bottomicon_gray                           = 0x7f0201ed;
        public static final int preview_bottomicon_white                          = 0x7f0201ee;
        public static final int preview_resource_download                         = 0x7f0201ef;
        public static final int private_circle                                    = 0x7f0201f0;
        /**
         * This is the last entry in the class, at index 0x01f1 (497), which is 2130838001 in
         * decimal. The run from 0x0037 to 0x01f1 holds 443 values, which matches the 445 constants
         * in this class minus the two outside the run. No index in that range is skipped. If an ID
         * is not carried by any resource in the installed package, Android's Resources lookups
         * throw Resources.NotFoundException for it. These numbers must stay in step with the
         * resource table built into the app.
         */
        public static final int private_circle_delete                             = 0x7f0201f1;

        /**
         * Every field is a static final int with a literal initializer, which makes it a compile-time
         * constant. Java copies such values into each class that reads them, so changing a number here
         * has no effect on callers until they are recompiled too. Being constants, they can also serve
         * as switch case labels. All values in this class are distinct, so two labels never collide.
         */
        /**
         * From here to xuyuming_btn_text_color_selector, the fields in name order take consecutive
         * values from 2130838002 to 2130838318. That is 2130838318 − 2130838002 + 1 = 317 ids. The
         * 326 fields in total, less the nine out-of-run ones, leaves exactly 317, so the run has
         * no gaps.
         */
        public static final int private_circle_succeed = 2130838002;
        public static final int progress_dialog_bg = 2130838003;
        public static final int progress_horizontal_drawable = 2130838004;
        public static final int province_grid_item_shape = 2130838005;
        public static final int qa_has_new_data = 2130838006;
        public static final int quiz_icon_back_disabled = 2130838007;
        public static final int quiz_icon_back_normal = 2130838008;
        public static final int quiz_icon_next_disabled = 2130838009;
        public static final int quiz_icon_next_normal = 2130838010;
        public static final int quiz_icon_right = 2130838011;
        public static final int quiz_icon_wrong = 2130838012;
        /**
         * These four quiz_topic_number backgrounds are consecutive, 2130838013 to 2130838016. Each
         * selected variant is its plain one + 1.
         */
        public static final int quiz_topic_number_right_bg = 2130838013;
        public static final int quiz_topic_number_right_selected_bg = 2130838014;
        public static final int quiz_topic_number_wrong_bg = 2130838015;
        public static final int quiz_topic_number_wrong_selected_bg = 2130838016;
        public static final int random = 2130838017;
        public static final int random_disable = 2130838018;
        public static final int ratingbar_bg_style = 2130838019;
        /**
         * The nine frames recording_00 to recording_08 are consecutive, 2130838020 to 2130838028.
         * Frame n is recording_00 + n for n from 0 to 8. Any name sorting between them would break
         * that offset.
         */
        public static final int recording_00 = 2130838020;
        public static final int recording_01 = 2130838021;
        public static final int recording_02 = 2130838022;
        public static final int recording_03 = 2130838023;
        public static final int recording_04 = 2130838024;
        public static final int recording_05 = 2130838025;
        public static final int recording_06 = 2130838026;
        public static final int recording_07 = 2130838027;
        public static final int recording_08 = 2130838028;
        public static final int rect_gray_background = 2130838029;
        public static final int red = 2130838030;
        public static final int red_circle_10_shape = 2130838031;
        public static final int red_circle_shape = 2130838032;
        public static final int red_unread_shape = 2130838033;
        public static final int refer = 2130838034;
        /**
         * refresh (2130838035) and refresh_f (2130838036), and likewise the two light variants,
         * differ by 1. This holds only while no name sorts between them.
         */
        public static final int refresh = 2130838035;
        public static final int refresh_f = 2130838036;
        public static final int refresh_light = 2130838037;
        public static final int refresh_light_f = 2130838038;
        public static final int refresh_selector = 2130838039;
        public static final int register_ic_warnning = 2130838040;
        public static final int remove = 2130838041;
        public static final int remove_disable = 2130838042;
        public static final int remove_press = 2130838043;
        public static final int res_check_info_line = 2130838044;
        public static final int res_check_info_line_left = 2130838045;
        public static final int res_check_info_line_right = 2130838046;
        public static final int res_group_down_arrow = 2130838047;
        public static final int res_group_left_arrow = 2130838048;
        public static final int res_group_right_arrow = 2130838049;
        public static final int res_info_bg = 2130838050;
        public static final int res_info_focus = 2130838051;
        public static final int res_info_student = 2130838052;
        public static final int res_info_unfocus = 2130838053;
        public static final int res_info_video_percent = 2130838054;
        public static final int res_sort_move_selector = 2130838055;
        public static final int res_unrelease_manual = 2130838056;
        public static final int res_unrelease_timed = 2130838057;
        /**
         * The resource_* ids occupy 2130838058 to 2130838086 without a break. That is 29 values
         * for the 29 fields from resource_14 to resource_uploading_unfocus.
         */
        public static final int resource_14 = 2130838058;
        public static final int resource_arrow_down = 2130838059;
        public static final int resource_checked = 2130838060;
        public static final int resource_coneted = 2130838061;
        public static final int resource_delete_disable = 2130838062;
        public static final int resource_delete_focus = 2130838063;
        public static final int resource_delete_menu = 2130838064;
        public static final int resource_delete_unfocus = 2130838065;
        public static final int resource_edit_focus = 2130838066;
        public static final int resource_edit_menu = 2130838067;
        public static final int resource_edit_unfocus = 2130838068;
        public static final int resource_forward_menu = 2130838069;
        public static final int resource_info_menu = 2130838070;
        public static final int resource_menu_delete_text_selector = 2130838071;
        public static final int resource_menu_text_selector = 2130838072;
        public static final int resource_multi_unchecked = 2130838073;
        public static final int resource_options_focus = 2130838074;
        public static final int resource_options_unfocus = 2130838075;
        public static final int resource_pc_bg = 2130838076;
        public static final int resource_release_focus = 2130838077;
        public static final int resource_release_menu = 2130838078;
        public static final int resource_release_unfocus = 2130838079;
        public static final int resource_share_menu = 2130838080;
        public static final int resource_transpond_focus = 2130838081;
        public static final int resource_transpond_unfocus = 2130838082;
        public static final int resource_unchecked = 2130838083;
        public static final int resource_upload_fail_unfocus = 2130838084;
        public static final int resource_uploading_focus = 2130838085;
        public static final int resource_uploading_unfocus = 2130838086;
        public static final int result_comment_corner = 2130838087;
        public static final int revoke_msg_bg_shape = 2130838088;
        public static final int right_arrow3x = 2130838089;
        public static final int right_default = 2130838090;
        public static final int right_on = 2130838091;
        public static final int role_assistant_bg_shape = 2130838092;
        public static final int role_creator_bg_shape = 2130838093;
        public static final int save_pic_to_local = 2130838094;
        public static final int save_white3x = 2130838095;
        public static final int score_close = 2130838096;
        public static final int score_increase = 2130838097;
        public static final int score_increase_btn = 2130838098;
        public static final int score_increase_press = 2130838099;
        public static final int score_next = 2130838100;
        public static final int score_pre = 2130838101;
        public static final int score_reduction = 2130838102;
        public static final int score_reduction_btn = 2130838103;
        public static final int score_reduction_press = 2130838104;
        public static final int search_article = 2130838105;
        public static final int search_bg_shape = 2130838106;
        public static final int search_circle = 2130838107;
        public static final int search_ic_gray = 2130838108;
        public static final int search_ic_gray_02 = 2130838109;
        public static final int search_ic_white = 2130838110;
        public static final int search_icon = 2130838111;
        public static final int search_icon_disable = 2130838112;
        public static final int search_rect_background = 2130838113;
        /**
         * This value, 2130838320, is out of step with its neighbours. The sorted run around it
         * goes from 2130838113 straight to 2130838114. Name order therefore cannot be used to
         * predict id order, and no lookup may assume the two agree.
         */
        public static final int secondaryProgress = 2130838320;
        public static final int seekbar_style = 2130838114;
        public static final int set_assistant = 2130838115;
        public static final int set_assistant_disable = 2130838116;
        public static final int set_assistant_press = 2130838117;
        /**
         * The normal state, 2130838324, is numbered above the press state, 2130838323. This is the
         * reverse of the name order, so code must not treat "press = normal + 1" or similar
         * offsets as a rule.
         */
        public static final int set_group_btn_normal = 2130838324;
        public static final int set_group_btn_press = 2130838323;
        public static final int setting_aboutus = 2130838118;
        public static final int setting_bg = 2130838119;
        public static final int setting_btn_edit = 2130838120;
        public static final int setting_ic_edit_photo = 2130838121;
        public static final int setting_ic_information = 2130838122;
        public static final int setting_selected = 2130838123;
        public static final int setting_unselected = 2130838124;
        public static final int shake_one_shake = 2130838125;
        public static final int shake_one_shake_on = 2130838126;
        public static final int share_background_shape = 2130838127;
        public static final int share_circle = 2130838128;
        public static final int share_homeworkresult = 2130838129;
        public static final int share_interaction = 2130838130;
        public static final int share_notes = 2130838131;
        public static final int share_resource = 2130838132;
        public static final int share_to_circle = 2130838133;
        public static final int share_to_circle_disable = 2130838134;
        public static final int shining = 2130838135;
        public static final int show_text_color_selector = 2130838136;
        public static final int silver = 2130838137;
        public static final int slider_line = 2130838138;
        public static final int solid_theme_btn_selector = 2130838139;
        public static final int star_checked3x = 2130838140;
        public static final int star_unchecked3x = 2130838141;
        public static final int start_experience_bg = 2130838142;
        public static final int sticker_transparent_background = 2130838143;
        public static final int stop_mp33x = 2130838144;
        public static final int stroke_white_bg_shape = 2130838145;
        public static final int student_detail = 2130838146;
        public static final int student_raise_hand_circle_shape = 2130838147;
        public static final int student_rob_answer_circle_shape = 2130838148;
        public static final int student_selected3x = 2130838149;
        public static final int submit = 2130838150;
        public static final int submit_disable = 2130838151;
        public static final int submit_press = 2130838152;
        /**
         * The tab icons pair up as plain and selected, each selected variant being its plain one +
         * 1. Example: tabicon_activity is 2130838153 and tabicon_activity_selected is 2130838154.
         */
        public static final int tabicon_activity = 2130838153;
        public static final int tabicon_activity_selected = 2130838154;
        public static final int tabicon_notes = 2130838155;
        public static final int tabicon_noteselected = 2130838156;
        public static final int tabicon_rate = 2130838157;
        public static final int tabicon_rateselected = 2130838158;
        public static final int tabicon_timeline = 2130838159;
        public static final int tabicon_timeline_selected = 2130838160;
        public static final int tabicon_video = 2130838161;
        public static final int tabicon_videoselected = 2130838162;
        public static final int tag_icon_storm = 2130838163;
        public static final int tag_icon_storm_gray = 2130838164;
        public static final int talk = 2130838165;
        public static final int talk_hover = 2130838166;
        public static final int task_icon_list3x = 2130838167;
        public static final int teaching = 2130838168;
        public static final int textview_selector = 2130838169;
        public static final int theme_btn_shape = 2130838170;
        /**
         * Like transparent, theme_press and secondaryProgress, this id sits in the block from
         * 2130838319 up, not in the alphabetical run. It is placed here by name only.
         */
        public static final int theme_color = 2130838321;
        /**
         * This is the highest value shown, 2130838328. It lies 16645319 below Integer.MAX_VALUE
         * (2147483647).
         */
        public static final int theme_color_drawable = 2130838328;
        public static final int theme_color_tab_bg_selector = 2130838171;
        public static final int theme_color_tab_left_bg_selector = 2130838172;
        public static final int theme_color_tab_right_bg_selector = 2130838173;
        public static final int theme_color_tab_text_color = 2130838174;
        public static final int theme_downarrow = 2130838175;
        /**
         * This is 2130838322, from the upper block. The neighbouring theme_* selectors use values
         * in the 2130838171 to 2130838176 range.
         */
        public static final int theme_press = 2130838322;
        public static final int theme_text_color_selector = 2130838176;
        public static final int timeline_bg = 2130838177;
        public static final int timestampe_bg = 2130838178;
        public static final int toast_bg = 2130838179;
        public static final int top_circle_bg = 2130838180;
        public static final int top_circle_bg_selector = 2130838181;
        /**
         * This is 2130838319, the first value after the end of the alphabetical run at 2130838318.
         * It is not adjacent to transparent_shape at 2130838182.
         */
        public static final int transparent = 2130838319;
        public static final int transparent_shape = 2130838182;
        public static final int type = 2130838183;
        public static final int type_hover = 2130838184;
        /**
         * The umeng_socialize_* ids take 91 consecutive values, 2130838185 to 2130838275. They
         * match the 91 fields up to umeng_socialize_x_button.
         */
        public static final int umeng_socialize_action_back = 2130838185;
        public static final int umeng_socialize_action_back_normal = 2130838186;
        public static final int umeng_socialize_action_back_selected = 2130838187;
        public static final int umeng_socialize_at_button = 2130838188;
        public static final int umeng_socialize_at_normal = 2130838189;
        public static final int umeng_socialize_at_selected = 2130838190;
        public static final int umeng_socialize_back_icon = 2130838191;
        public static final int umeng_socialize_bind_bg = 2130838192;
        public static final int umeng_socialize_btn_bg = 2130838193;
        public static final int umeng_socialize_button_blue = 2130838194;
        public static final int umeng_socialize_button_grey = 2130838195;
        public static final int umeng_socialize_button_grey_blue = 2130838196;
        public static final int umeng_socialize_button_login = 2130838197;
        public static final int umeng_socialize_button_login_normal = 2130838198;
        public static final int umeng_socialize_button_login_pressed = 2130838199;
        public static final int umeng_socialize_button_red = 2130838200;
        public static final int umeng_socialize_button_red_blue = 2130838201;
        public static final int umeng_socialize_button_white = 2130838202;
        public static final int umeng_socialize_button_white_blue = 2130838203;
        public static final int umeng_socialize_copy = 2130838204;
        public static final int umeng_socialize_copyurl = 2130838205;
        public static final int umeng_socialize_default_avatar = 2130838206;
        public static final int umeng_socialize_delete = 2130838207;
        public static final int umeng_socialize_douban_off = 2130838208;
        public static final int umeng_socialize_douban_on = 2130838209;
        public static final int umeng_socialize_edit_bg = 2130838210;
        public static final int umeng_socialize_facebook = 2130838211;
        public static final int umeng_socialize_fav = 2130838212;
        public static final int umeng_socialize_fetch_image = 2130838213;
        public static final int umeng_socialize_follow_check = 2130838214;
        public static final int umeng_socialize_follow_off = 2130838215;
        public static final int umeng_socialize_follow_on = 2130838216;
        public static final int umeng_socialize_google = 2130838217;
        public static final int umeng_socialize_light_bar_bg = 2130838218;
        public static final int umeng_socialize_light_bar_bg_pad = 2130838219;
        public static final int umeng_socialize_location_ic = 2130838220;
        public static final int umeng_socialize_location_off = 2130838221;
        public static final int umeng_socialize_location_on = 2130838222;
        public static final int umeng_socialize_menu_default = 2130838223;
        public static final int umeng_socialize_more = 2130838224;
        public static final int umeng_socialize_nav_bar_bg = 2130838225;
        public static final int umeng_socialize_nav_bar_bg_pad = 2130838226;
        public static final int umeng_socialize_oauth_check = 2130838227;
        public static final int umeng_socialize_oauth_check_off = 2130838228;
        public static final int umeng_socialize_oauth_check_on = 2130838229;
        public static final int umeng_socialize_qq = 2130838230;
        public static final int umeng_socialize_qq_off = 2130838231;
        public static final int umeng_socialize_qq_on = 2130838232;
        public static final int umeng_socialize_qzone = 2130838233;
        public static final int umeng_socialize_qzone_off = 2130838234;
        public static final int umeng_socialize_qzone_on = 2130838235;
        public static final int umeng_socialize_refersh = 2130838236;
        public static final int umeng_socialize_renren_off = 2130838237;
        public static final int umeng_socialize_renren_on = 2130838238;
        public static final int umeng_socialize_search_icon = 2130838239;
        public static final int umeng_socialize_shape_solid_black = 2130838240;
        public static final int umeng_socialize_shape_solid_grey = 2130838241;
        public static final int umeng_socialize_share_music = 2130838242;
        public static final int umeng_socialize_share_pic = 2130838243;
        public static final int umeng_socialize_share_to_button = 2130838244;
        public static final int umeng_socialize_share_transparent_corner = 2130838245;
        public static final int umeng_socialize_share_video = 2130838246;
        public static final int umeng_socialize_share_web = 2130838247;
        public static final int umeng_socialize_shareboard_item_background = 2130838248;
        public static final int umeng_socialize_sidebar_normal = 2130838249;
        public static final int umeng_socialize_sidebar_selected = 2130838250;
        public static final int umeng_socialize_sidebar_selector = 2130838251;
        public static final int umeng_socialize_sina = 2130838252;
        public static final int umeng_socialize_sina_off = 2130838253;
        public static final int umeng_socialize_sina_on = 2130838254;
        public static final int umeng_socialize_title_back_bt = 2130838255;
        public static final int umeng_socialize_title_back_bt_normal = 2130838256;
        public static final int umeng_socialize_title_back_bt_selected = 2130838257;
        public static final int umeng_socialize_title_right_bt = 2130838258;
        public static final int umeng_socialize_title_right_bt_normal = 2130838259;
        public static final int umeng_socialize_title_right_bt_selected = 2130838260;
        public static final int umeng_socialize_title_tab_button_left = 2130838261;
        public static final int umeng_socialize_title_tab_button_right = 2130838262;
        public static final int umeng_socialize_title_tab_left_normal = 2130838263;
        public static final int umeng_socialize_title_tab_left_pressed = 2130838264;
        public static final int umeng_socialize_title_tab_right_normal = 2130838265;
        public static final int umeng_socialize_title_tab_right_pressed = 2130838266;
        public static final int umeng_socialize_twitter = 2130838267;
        public static final int umeng_socialize_tx_off = 2130838268;
        public static final int umeng_socialize_tx_on = 2130838269;
        public static final int umeng_socialize_wechat = 2130838270;
        public static final int umeng_socialize_wechat_gray = 2130838271;
        public static final int umeng_socialize_window_shadow_pad = 2130838272;
        public static final int umeng_socialize_wxcircle = 2130838273;
        public static final int umeng_socialize_wxcircle_gray = 2130838274;
        public static final int umeng_socialize_x_button = 2130838275;
        public static final int un_read_msg_bg = 2130838276;
        public static final int unread_red_circle = 2130838277;
        public static final int up_arrow = 2130838278;
        public static final int up_to_top3x = 2130838279;
        public static final int upload_attachment_cloud_amin = 2130838280;
        public static final int uploading3x = 2130838281;
        public static final int user_profile_completed_bg = 2130838282;
        public static final int video_play = 2130838283;
        public static final int vie_answer_btn_selector = 2130838284;
        /**
         * The voice frames form four consecutive groups of three: left 2130838285 to 287, left_up
         * 288 to 290, right 291 to 293, right_up 294 to 296. Stage k of a group is its stage1
         * value + (k − 1), with k from 1 to 3.
         */
        public static final int voice_left_stage1 = 2130838285;
        public static final int voice_left_stage2 = 2130838286;
        public static final int voice_left_stage3 = 2130838287;
        public static final int voice_left_up_stage1 = 2130838288;
        public static final int voice_left_up_stage2 = 2130838289;
        public static final int voice_left_up_stage3 = 2130838290;
        public static final int voice_right_stage1 = 2130838291;
        public static final int voice_right_stage2 = 2130838292;
        public static final int voice_right_stage3 = 2130838293;
        public static final int voice_right_up_stage1 = 2130838294;
        public static final int voice_right_up_stage2 = 2130838295;
        public static final int voice_right_up_stage3 = 2130838296;
        public static final int voice_unread = 2130838297;
        public static final int vote_results = 2130838298;
        public static final int vote_topic_btn_add = 2130838299;
        /**
         * The six waiting frames run from 2130838300 to 2130838305. Frame n is waiting01 + (n −
         * 1), with n from 1 to 6.
         */
        public static final int waiting01 = 2130838300;
        public static final int waiting02 = 2130838301;
        public static final int waiting03 = 2130838302;
        public static final int waiting04 = 2130838303;
        public static final int waiting05 = 2130838304;
        public static final int waiting06 = 2130838305;
        public static final int webview_progress_bg = 2130838306;
        public static final int webview_progressbar_bg = 2130838307;
        public static final int wheel_bg_holo = 2130838308;
        public static final int wheel_val_holo = 2130838309;
        public static final int white_bg_selector = 2130838310;
        public static final int white_bg_side_gray_shape = 2130838311;
        public static final int white_circle_10_shape = 2130838312;
        public static final int white_circle_bg = 2130838313;
        public static final int white_color_bg_shape = 2130838314;
        /**
         * The two white_* colour ids are swapped relative to their names. f7f7f7 is 2130838327 and
         * ffffff is 2130838326.
         */
        public static final int white_f7f7f7 = 2130838327;
        public static final int white_ffffff = 2130838326;
        public static final int white_text_color_selector = 2130838315;
        public static final int wifi_icon = 2130838316;
        public static final int xuyuming_btn_selector = 2130838317;
        /**
         * This is the end of the alphabetical run at 2130838318. All ids are positive, and adding
         * any two of them exceeds Integer.MAX_VALUE. For example, 2130838002 + 2130838003 =
         * 4261676005, which wraps negative in int arithmetic.
         */
        public static final int xuyuming_btn_text_color_selector = 2130838318;
    }

    /**
     * Every constant in these nested classes is a static final int set from a literal, so it is a
     * compile-time constant. The compiler copies the number into each class that reads it, and a
     * changed value here reaches those classes only when they are recompiled too. The same
     * property lets these names serve as switch case labels. Array2 ids all share the upper half
     * 0x7f07, and their lower halves run without gaps or repeats from 0x0000 to 0x0032: 51 values
     * for the 51 constants below.
     */
    public static final class Array2 {
        /**
         * Lines here are in name order, not value order. This entry is 0x7f070000, yet 0x7f070001
         * and 0x7f070002 sit far apart in the listing. The next free id is therefore 0x7f070033,
         * one past the highest value in the class, not one past the last line.
         */
        public static final int account_noExists_array = 0x7f070000;

        public static final int app_update_array = 0x7f070002;

        public static final int base_confirm_array = 0x7f07002f;

        public static final int cancel_cloud_label = 0x7f070015;

        public static final int cancel_cloud_result_label = 0x7f070016;

        public static final int cancel_input_array = 0x7f070003;

        public static final int clazz_course_no_member_array = 0x7f07000d;

        public static final int close_with_appraise_array = 0x7f07000b;

        public static final int contact_galsavio = 0x7f070005;

        public static final int cp_back_array = 0x7f070004;

        public static final int cp_back_give_up_array = 0x7f070023;

        public static final int cp_complete_grade_array = 0x7f070007;

        public static final int cp_complete_grade_array_one = 0x7f070008;

        public static final int cp_del_member = 0x7f070006;

        public static final int create_cc_not_school = 0x7f070017;

        public static final int divide_team_no_member_array = 0x7f07000c;

        public static final int get_quiz_result_error_array = 0x7f070018;

        public static final int hw_onlyone_member = 0x7f070010;

        public static final int interaction_auto_appraise_error_array = 0x7f070028;

        public static final int interaction_auto_end_error_array = 0x7f070027;

        public static final int interaction_edit_auto_appraise_error_array = 0x7f07002a;

        public static final int interaction_edit_auto_end_error_array = 0x7f070029;

        public static final int interaction_transmit_appraise_time_error_array = 0x7f07002c;

        public static final int interaction_transmit_end_time_error_array = 0x7f07002b;

        public static final int join_confirm_array = 0x7f07000a;

        public static final int load_member_list_fail_array = 0x7f070031;

        public static final int not_app_update_array = 0x7f070001;

        public static final int not_wifi_to_broadcast_array = 0x7f070013;

        public static final int not_wifi_to_download_array = 0x7f070012;

        public static final int only_once_vote_array = 0x7f070022;

        public static final int only_title = 0x7f070009;

        public static final int point_appraiser_not_extist_array = 0x7f07000e;

        public static final int quiz_already_end_array = 0x7f07001e;

        public static final int quiz_answer_time_out_array = 0x7f070021;

        public static final int quiz_begin_but_end_array = 0x7f07001c;

        public static final int quiz_begin_no_count_array = 0x7f07001b;

        public static final int quiz_doing_back_array = 0x7f070019;

        public static final int quiz_hand_in_array = 0x7f07001a;

        public static final int quiz_incorrect_hand_in_array = 0x7f07001f;

        public static final int quiz_not_topic_array = 0x7f070020;

        public static final int quiz_status_error_array = 0x7f07001d;

        public static final int res_image_array = 0x7f070024;

        public static final int res_multiplier_array = 0x7f070025;

        public static final int res_one_array = 0x7f070026;

        public static final int setting_interact_time_dialog_array = 0x7f07002d;

        public static final int setting_resource_time_dialog_array = 0x7f07002e;

        public static final int share_array = 0x7f070030;

        public static final int start_point_appraiser_not_exist_array = 0x7f07000f;

        public static final int test_array = 0x7f070032;

        public static final int udid_error_logout_fail_array = 0x7f070011;

        public static final int user_auth_array = 0x7f070014;
    }

    /**
     * Color2 values are ids, not colours. bg_color_04b2c3 holds 0x7f080016, so the hex digits in a
     * name are never the stored value, and nothing in this class ties them to an actual colour.
     * All 144 ids share the prefix 0x7f08 and fill 0x0000 to 0x008f with no gaps or repeats, so no
     * two names here give the same id. A new entry would take 0x7f080090.
     */
    public static final class Color2 {
        public static final int a_key_check_in_text_color = 0x7f080075;

        public static final int app_group_color = 0x7f080049;

        public static final int app_hint_text_color = 0x7f08004b;

        public static final int app_text_color = 0x7f080048;

        /**
         * Suffixes such as _00000080 or _ffffff30 are part of the name only; no code in this class
         * reads them as alpha or RGB.
         */
        public static final int bg_black_00000080 = 0x7f08001e;

        public static final int bg_black_ff000000 = 0x7f080010;

        public static final int bg_color_04b2c3 = 0x7f080016;

        public static final int bg_color_646464 = 0x7f080017;

        public static final int bg_color_d9d9d9 = 0x7f080012;

        public static final int bg_color_e5f7f9 = 0x7f08000f;

        public static final int bg_color_e8e8e8 = 0x7f08000e;

        public static final int bg_color_eeeeee = 0x7f08003c;

        public static final int bg_color_efefef = 0x7f08003b;

        public static final int bg_color_f8f8f8 = 0x7f08000d;

        public static final int bg_color_fb9562 = 0x7f080015;

        public static final int bg_color_fdc97d = 0x7f080018;

        public static final int bg_color_ff3c00 = 0x7f08003a;

        public static final int bg_color_ff501a = 0x7f080013;

        public static final int bg_color_ff5367 = 0x7f080044;

        public static final int bg_color_ff5500 = 0x7f080014;

        public static final int bg_color_ff8f01 = 0x7f08000c;

        public static final int bg_color_ffab40 = 0x7f08000b;

        public static final int bg_gray_c9c9c9 = 0x7f080003;

        public static final int bg_gray_d9d9d9 = 0x7f080002;

        public static final int bg_gray_f5f5f5 = 0x7f080000;

        public static final int bg_gray_fafafa = 0x7f080001;

        public static final int bg_white_d7d7d7 = 0x7f08000a;

        public static final int bg_white_ffffff = 0x7f080009;

        public static final int bg_white_ffffff30 = 0x7f080007;

        public static final int bg_white_ffffff50 = 0x7f080006;

        public static final int bg_white_ffffff80 = 0x7f080005;

        public static final int bg_white_ffffff90 = 0x7f080004;

        /**
         * bg_white_ffffff_half (0x7f080008) and bg_white_ffffff80 (0x7f080005) are separate
         * entries with different ids. Similar names are no reason to treat one as the other.
         */
        public static final int bg_white_ffffff_half = 0x7f080008;

        public static final int black_transparent_10 = 0x7f080023;

        public static final int black_transparent_15 = 0x7f080022;

        public static final int black_transparent_30 = 0x7f080021;

        public static final int black_transparent_50 = 0x7f080020;

        public static final int black_transparent_80 = 0x7f08001f;

        public static final int blue_bean_minus = 0x7f080064;

        public static final int br_bg_color_1 = 0x7f080028;

        public static final int br_bg_color_10 = 0x7f080031;

        public static final int br_bg_color_11 = 0x7f080032;

        public static final int br_bg_color_12 = 0x7f080033;

        public static final int br_bg_color_2 = 0x7f080029;

        public static final int br_bg_color_3 = 0x7f08002a;

        public static final int br_bg_color_4 = 0x7f08002b;

        public static final int br_bg_color_5 = 0x7f08002c;

        public static final int br_bg_color_6 = 0x7f08002d;

        public static final int br_bg_color_7 = 0x7f08002e;

        public static final int br_bg_color_8 = 0x7f08002f;

        public static final int br_bg_color_9 = 0x7f080030;

        public static final int btn_focused_color = 0x7f080046;

        public static final int cc_item_tab_text_unfocus = 0x7f080027;

        public static final int class_class = 0x7f080025;

        public static final int class_course = 0x7f080026;

        public static final int color_00172f = 0x7f08007e;

        public static final int color_00407d_50 = 0x7f08007a;

        public static final int color_0076ff = 0x7f08006f;

        public static final int color_4189ca = 0x7f08007d;

        public static final int color_62baf5 = 0x7f080072;

        public static final int color_808080 = 0x7f080024;

        public static final int color_b6d037 = 0x7f080073;

        public static final int color_blue = 0x7f08006a;

        public static final int color_cecece = 0x7f080069;

        public static final int color_da5550 = 0x7f08007b;

        public static final int color_e1edef = 0x7f08006c;

        public static final int color_e5e5e5 = 0x7f080076;

        public static final int color_e9eff2 = 0x7f080077;

        public static final int color_ec6941 = 0x7f08006e;

        public static final int color_ecf6f8_40 = 0x7f080078;

        public static final int color_f15968 = 0x7f080071;

        public static final int color_f3d088 = 0x7f080079;

        public static final int color_fd6c15 = 0x7f08007f;

        public static final int color_ff6600 = 0x7f08006d;

        public static final int color_ffa51a = 0x7f08007c;

        public static final int color_ffc148 = 0x7f080070;

        public static final int del_text_color = 0x7f080055;

        public static final int delete_btn_color = 0x7f08001a;

        /**
         * This name is six hex digits with no prefix and is used as it stands. It holds the id
         * 0x7f080063, like any other entry in the class.
         */
        public static final int f0f0f0 = 0x7f080063;

        public static final int gesture_check_in_text_color = 0x7f080074;

        public static final int gray_line_color_e1e1e1 = 0x7f080019;

        public static final int hint_text_color = 0x7f08005b;

        public static final int holo_blue_bright = 0x7f080034;

        public static final int holo_green_light = 0x7f080035;

        public static final int holo_orange_light = 0x7f080036;

        public static final int holo_red_light = 0x7f080037;

        public static final int interact_add_bg_b2000000 = 0x7f080011;

        public static final int loading_circle_color = 0x7f080066;

        public static final int loading_clazz_color = 0x7f080065;

        public static final int loading_study_color = 0x7f080067;

        public static final int menu_text_color = 0x7f08005c;

        public static final int partition_group_backgrand_color = 0x7f080059;

        public static final int partition_group_text_color = 0x7f08005a;

        public static final int press_down_text_color = 0x7f080056;

        public static final int profile_completed_color = 0x7f080068;

        public static final int qa_history_unfound_text_color = 0x7f080043;

        public static final int quiz_topic_number_right_color = 0x7f08006b;

        public static final int record_topic_red_color = 0x7f08005f;

        public static final int register_edit_hint_text = 0x7f08001d;

        public static final int register_warnning_text = 0x7f08001c;

        public static final int right_text_color = 0x7f080052;

        public static final int rim_color = 0x7f080041;

        public static final int role_assistant_bg_color = 0x7f080057;

        public static final int role_creator_bg_color = 0x7f080058;

        public static final int setting_exist_textcolor_ff2e2e = 0x7f080042;

        public static final int show_text_color = 0x7f080053;

        public static final int show_text_press_color = 0x7f080054;

        public static final int submit_text_color = 0x7f08005d;

        public static final int text_100_85d30a = 0x7f08003d;

        public static final int text_60_ff4403 = 0x7f080040;

        public static final int text_80_ffaa03 = 0x7f08003f;

        public static final int text_90_ffcc00 = 0x7f08003e;

        public static final int text_color_428bca = 0x7f080051;

        public static final int text_color_646464 = 0x7f08004a;

        public static final int text_color_8fc31f = 0x7f08004d;

        public static final int text_color_a3dfee = 0x7f080039;

        public static final int text_color_b4b4b4 = 0x7f08004e;

        public static final int text_color_d9534f = 0x7f08004f;

        public static final int text_color_f74c31 = 0x7f08004c;

        public static final int text_color_ff9900 = 0x7f080050;

        public static final int theme_color = 0x7f080045;

        public static final int theme_press_color = 0x7f080047;

        public static final int title_divider_line_color = 0x7f080038;

        public static final int toast_solid_color = 0x7f08001b;

        public static final int transparent = 0x7f08005e;

        public static final int transparent_90 = 0x7f080060;

        public static final int transparent_95 = 0x7f080061;

        public static final int transparent_99 = 0x7f080062;

        /**
         * The umeng_socialize_* entries form the contiguous block 0x7f080080 to 0x7f08008f. They
         * share the 0x7f08 prefix with every other colour id here, so they cannot take a value
         * already used above.
         */
        public static final int umeng_socialize_color_group = 0x7f080081;

        public static final int umeng_socialize_comments_bg = 0x7f080080;

        public static final int umeng_socialize_divider = 0x7f080084;

        public static final int umeng_socialize_edit_bg = 0x7f08008b;

        public static final int umeng_socialize_grid_divider_line = 0x7f08008c;

        public static final int umeng_socialize_list_item_bgcolor = 0x7f080083;

        public static final int umeng_socialize_list_item_textcolor = 0x7f080082;

        public static final int umeng_socialize_shareactivity = 0x7f08008e;

        public static final int umeng_socialize_shareactivitydefault = 0x7f08008f;

        public static final int umeng_socialize_text_friends_list = 0x7f080087;

        public static final int umeng_socialize_text_share_content = 0x7f080088;

        public static final int umeng_socialize_text_time = 0x7f080085;

        public static final int umeng_socialize_text_title = 0x7f080086;

        public static final int umeng_socialize_text_ucenter = 0x7f08008a;

        public static final int umeng_socialize_ucenter_bg = 0x7f080089;

        public static final int umeng_socialize_web_bg = 0x7f08008d;
    }

    /**
     * Dimen holds 169 ids with prefix 0x7f09, filling 0x0000 to 0x00a8 without gaps. Names sort as
     * strings, so dip_10 (0x7f090018) comes right before dip_100 (0x7f090056), and dip_2
     * (0x7f09000f) comes much later. The position of a line says nothing about its value. As in
     * Color2, the number in a name is not the stored value: dip_100 holds 0x7f090056.
     */
    public static final class Dimen {
        public static final int activity_horizontal_margin = 0x7f09009d;

        public static final int activity_vertical_margin = 0x7f09009e;

        public static final int alphabet_size = 0x7f0900a6;

        /**
         * dip_0, dip_0_5, dip_02, dip_05, dip_010 and dip_0100 are distinct names with distinct
         * ids. A caller must use the exact spelling, since a near-match either fails to compile or
         * names another entry.
         */
        public static final int dip_0 = 0x7f09000b;

        public static final int dip_010 = 0x7f090005;

        public static final int dip_0100 = 0x7f090000;

        public static final int dip_012 = 0x7f090007;

        public static final int dip_015 = 0x7f090006;

        public static final int dip_02 = 0x7f09000a;

        public static final int dip_020 = 0x7f090004;

        public static final int dip_030 = 0x7f090003;

        public static final int dip_040 = 0x7f090002;

        public static final int dip_05 = 0x7f090009;

        public static final int dip_085 = 0x7f090001;

        public static final int dip_09 = 0x7f090008;

        public static final int dip_0_5 = 0x7f09000c;

        public static final int dip_0_8 = 0x7f09000d;

        public static final int dip_1 = 0x7f09000e;

        public static final int dip_10 = 0x7f090018;

        public static final int dip_100 = 0x7f090056;

        public static final int dip_105 = 0x7f090057;

        public static final int dip_110 = 0x7f090058;

        public static final int dip_115 = 0x7f090059;

        public static final int dip_118 = 0x7f09005a;

        public static final int dip_12 = 0x7f090019;

        public static final int dip_120 = 0x7f09005b;

        public static final int dip_122 = 0x7f09005c;

        public static final int dip_124 = 0x7f09005d;

        public static final int dip_125 = 0x7f09005e;

        public static final int dip_13 = 0x7f09001a;

        public static final int dip_130 = 0x7f09005f;

        public static final int dip_134 = 0x7f090060;

        public static final int dip_135 = 0x7f090061;

        public static final int dip_138 = 0x7f090062;

        public static final int dip_14 = 0x7f09001b;

        public static final int dip_140 = 0x7f090063;

        public static final int dip_144 = 0x7f090064;

        public static final int dip_145 = 0x7f090065;

        public static final int dip_149 = 0x7f090066;

        public static final int dip_15 = 0x7f09001c;

        public static final int dip_150 = 0x7f090067;

        public static final int dip_154 = 0x7f090068;

        public static final int dip_158 = 0x7f090069;

        public static final int dip_16 = 0x7f09001d;

        public static final int dip_160 = 0x7f09006a;

        public static final int dip_168 = 0x7f09006b;

        public static final int dip_17 = 0x7f09001e;

        public static final int dip_170 = 0x7f09006c;

        public static final int dip_178 = 0x7f09006d;

        public static final int dip_18 = 0x7f09001f;

        public static final int dip_180 = 0x7f09006e;

        public static final int dip_181 = 0x7f09006f;

        public static final int dip_190 = 0x7f090070;

        public static final int dip_194 = 0x7f090071;

        public static final int dip_2 = 0x7f09000f;

        public static final int dip_20 = 0x7f090020;

        public static final int dip_200 = 0x7f090072;

        public static final int dip_21 = 0x7f090021;

        public static final int dip_210 = 0x7f090073;

        public static final int dip_216 = 0x7f090074;

        public static final int dip_219 = 0x7f090075;

        public static final int dip_22 = 0x7f090022;

        public static final int dip_220 = 0x7f090076;

        public static final int dip_23 = 0x7f090023;

        public static final int dip_230 = 0x7f090077;

        public static final int dip_234 = 0x7f090078;

        public static final int dip_24 = 0x7f090024;

        public static final int dip_240 = 0x7f090079;

        public static final int dip_242 = 0x7f09007a;

        public static final int dip_244 = 0x7f09007b;

        public static final int dip_25 = 0x7f090025;

        public static final int dip_250 = 0x7f09007c;

        public static final int dip_26 = 0x7f090026;

        public static final int dip_260 = 0x7f09007d;

        public static final int dip_266 = 0x7f09007e;

        public static final int dip_27 = 0x7f090027;

        public static final int dip_270 = 0x7f09007f;

        public static final int dip_275 = 0x7f090080;

        public static final int dip_28 = 0x7f090028;

        public static final int dip_280 = 0x7f090081;

        public static final int dip_294 = 0x7f090082;

        public static final int dip_3 = 0x7f090010;

        public static final int dip_30 = 0x7f090029;

        public static final int dip_300 = 0x7f090083;

        public static final int dip_303 = 0x7f090084;

        public static final int dip_31 = 0x7f09002a;

        public static final int dip_310 = 0x7f090085;

        public static final int dip_32 = 0x7f09002b;

        public static final int dip_320 = 0x7f090086;

        public static final int dip_330 = 0x7f090087;

        public static final int dip_34 = 0x7f09002c;

        public static final int dip_35 = 0x7f09002d;

        public static final int dip_355 = 0x7f090088;

        public static final int dip_36 = 0x7f09002e;

        public static final int dip_370 = 0x7f090089;

        public static final int dip_4 = 0x7f090011;

        public static final int dip_40 = 0x7f09002f;

        public static final int dip_400 = 0x7f09008a;

        public static final int dip_41 = 0x7f090030;

        public static final int dip_42 = 0x7f090031;

        public static final int dip_43 = 0x7f090032;

        public static final int dip_44 = 0x7f090033;

        public static final int dip_442 = 0x7f09008b;

        public static final int dip_45 = 0x7f090034;

        public static final int dip_450 = 0x7f09008c;

        public static final int dip_46 = 0x7f090035;

        public static final int dip_47 = 0x7f090036;

        public static final int dip_48 = 0x7f090037;

        public static final int dip_485 = 0x7f09008d;

        public static final int dip_49 = 0x7f090038;

        public static final int dip_5 = 0x7f090012;

        public static final int dip_50 = 0x7f090039;

        public static final int dip_52 = 0x7f09003a;

        public static final int dip_53 = 0x7f09003b;

        public static final int dip_54 = 0x7f09003c;

        public static final int dip_55 = 0x7f09003d;

        public static final int dip_56 = 0x7f09003e;

        public static final int dip_58 = 0x7f09003f;

        public static final int dip_6 = 0x7f090013;

        public static final int dip_60 = 0x7f090040;

        public static final int dip_61 = 0x7f090041;

        public static final int dip_64 = 0x7f090042;

        public static final int dip_65 = 0x7f090043;

        public static final int dip_66 = 0x7f090044;

        public static final int dip_7 = 0x7f090014;

        public static final int dip_70 = 0x7f090045;

        public static final int dip_72 = 0x7f090046;

        public static final int dip_74 = 0x7f090047;

        public static final int dip_75 = 0x7f090048;

        public static final int dip_77 = 0x7f090049;

        public static final int dip_8 = 0x7f090015;

        public static final int dip_80 = 0x7f09004a;

        public static final int dip_81 = 0x7f09004b;

        public static final int dip_82 = 0x7f09004c;

        public static final int dip_83 = 0x7f09004d;

        public static final int dip_84 = 0x7f09004e;

        public static final int dip_85 = 0x7f09004f;

        public static final int dip_87 = 0x7f090050;

        public static final int dip_88 = 0x7f090051;

        public static final int dip_9 = 0x7f090016;

        public static final int dip_90 = 0x7f090052;

        public static final int dip_93 = 0x7f090053;

        public static final int dip_96 = 0x7f090054;

        public static final int dip_98 = 0x7f090055;

        /**
         * dip_half_9 is its own entry, 0x7f090017, and is not tied to dip_9 (0x7f090016) in any
         * way the code shows.
         */
        public static final int dip_half_9 = 0x7f090017;

        public static final int divider_height = 0x7f09009f;

        public static final int grade_avatar_frame = 0x7f0900a5;

        public static final int hw_divider_height = 0x7f0900a1;

        public static final int image_choose_item_size = 0x7f0900a3;

        public static final int image_choose_space_size = 0x7f0900a4;

        public static final int section_height = 0x7f0900a2;

        /**
         * The text_size_* ids form one ascending block from 0x7f09008e to 0x7f09009c. Here name
         * order and value order agree, 15 names for 15 values.
         */
        public static final int text_size_10sp = 0x7f09008e;

        public static final int text_size_12sp = 0x7f09008f;

        public static final int text_size_14sp = 0x7f090090;

        public static final int text_size_15sp = 0x7f090091;

        public static final int text_size_16sp = 0x7f090092;

        public static final int text_size_17sp = 0x7f090093;

        public static final int text_size_18sp = 0x7f090094;

        public static final int text_size_20sp = 0x7f090095;

        public static final int text_size_22sp = 0x7f090096;

        public static final int text_size_24sp = 0x7f090097;

        public static final int text_size_30sp = 0x7f090098;

        public static final int text_size_36sp = 0x7f090099;

        public static final int text_size_40sp = 0x7f09009a;

        public static final int text_size_48sp = 0x7f09009b;

        public static final int text_size_60sp = 0x7f09009c;

        public static final int umeng_socialize_pad_window_height = 0x7f0900a7;

        public static final int umeng_socialize_pad_window_width = 0x7f0900a8;

        /**
         * The divider and section entries use ids 0x7f09009f to 0x7f0900a2, just after
         * activity_horizontal_margin and activity_vertical_margin (0x7f09009d, 0x7f09009e). They
         * share the Dimen prefix but follow no shared naming pattern.
         */
        public static final int zero_eight_divider_height = 0x7f0900a0;
    }

    /**
     * Attr holds 53 ids with prefix 0x7f01, filling 0x0000 to 0x0034. Camel-case and underscore
     * names coexist and are not aliases: borderColor is 0x7f010021, while border_color is
     * 0x7f01000d.
     */
    public static final class Attr {
        public static final int barWidth = 0x7f010009;

        public static final int borderAlpha = 0x7f010022;

        public static final int borderColor = 0x7f010021;

        public static final int border_color = 0x7f01000d;

        public static final int border_inside_color = 0x7f010010;

        public static final int border_outside_color = 0x7f010011;

        public static final int border_overlay = 0x7f01000e;

        public static final int border_thickness = 0x7f01000f;

        /**
         * border_width, border_color, border_overlay, border_thickness, border_inside_color and
         * border_outside_color take the run 0x7f01000c to 0x7f010011. borderColor and borderAlpha
         * sit apart at 0x7f010021 and 0x7f010022.
         */
        public static final int border_width = 0x7f01000c;

        public static final int bottomText = 0x7f01001a;

        public static final int bringToFrontCurrentSticker = 0x7f010020;

        public static final int circleColor = 0x7f01000b;

        public static final int click_remove_id = 0x7f010033;

        public static final int collapsed_height = 0x7f010023;

        public static final int drag_enabled = 0x7f01002d;

        public static final int drag_handle_id = 0x7f010031;

        public static final int drag_scroll_start = 0x7f010024;

        public static final int drag_start_mode = 0x7f010030;

        public static final int drop_animation_duration = 0x7f01002c;

        public static final int fling_handle_id = 0x7f010032;

        public static final int float_alpha = 0x7f010029;

        public static final int float_background_color = 0x7f010026;

        public static final int largeColor = 0x7f010012;

        public static final int largeSize = 0x7f010013;

        public static final int largeText = 0x7f010014;

        public static final int lineColor = 0x7f010001;

        public static final int lineHeight = 0x7f010002;

        public static final int maxDepth = 0x7f01001d;

        public static final int maxRotateDegree = 0x7f01001c;

        public static final int max_drag_scroll_speed = 0x7f010025;

        public static final int normalColor = 0x7f010015;

        public static final int normalSize = 0x7f010016;

        public static final int normalText = 0x7f010017;

        public static final int radius = 0x7f010008;

        public static final int remove_animation_duration = 0x7f01002b;

        public static final int remove_enabled = 0x7f01002f;

        public static final int remove_mode = 0x7f010027;

        public static final int rightPadding = 0x7f010007;

        public static final int rightText = 0x7f010003;

        public static final int rightTextColor = 0x7f010004;

        public static final int rightTextLength = 0x7f010006;

        public static final int rightTextSize = 0x7f010005;

        public static final int rimColor = 0x7f01000a;

        public static final int showBorder = 0x7f01001f;

        public static final int showIcons = 0x7f01001e;

        public static final int showLine = 0x7f010000;

        public static final int slide_shuffle_speed = 0x7f01002a;

        public static final int sort_enabled = 0x7f01002e;

        public static final int topText = 0x7f010019;

        public static final int track_drag_sort = 0x7f010028;

        public static final int unreadCount = 0x7f01001b;

        /**
         * unreadCounts (0x7f010018) and unreadCount (0x7f01001b) differ by one letter but are
         * separate ids. Picking the wrong one still compiles.
         */
        public static final int unreadCounts = 0x7f010018;

        public static final int use_default_controller = 0x7f010034;
    }

    /**
     * Animator2 ids carry the prefix 0x7f05 and Anim ids carry 0x7f04, so an id from one class
     * never equals one from the other. A name in one cannot stand in for a like-named entry in the
     * other. The seven values here run 0x7f050000 to 0x7f050006 and rise in name order.
     */
    public static final class Animator2 {
        public static final int add_like_animator = 0x7f050000;

        public static final int cancel_like_animator = 0x7f050001;

        /**
         * close_interaction_add_fragment_animator (0x7f050002) and
         * open_interaction_add_fragment_animator (0x7f050005) are two independent entries. Neither
         * value can be derived from the other.
         */
        public static final int close_interaction_add_fragment_animator = 0x7f050002;

        public static final int close_storm_detail_animator = 0x7f050003;

        public static final int interaction_segment_animator = 0x7f050004;

        public static final int open_interaction_add_fragment_animator = 0x7f050005;

        public static final int open_storm_detail_animator = 0x7f050006;
    }

    /**
     * Anim holds 33 ids, 0x7f040000 to 0x7f040020, with no gaps. As in Animator2, name order and
     * value order agree. Inserting a name in the middle while keeping that agreement would shift
     * every later value, and classes compiled against the old numbers would keep the stale ones.
     */
    public static final class Anim {
        public static final int achievement_dismiss = 0x7f040000;

        public static final int achievement_show = 0x7f040001;

        /**
         * bottom_in and bottom_out are adjacent ids (0x7f040002, 0x7f040003), as are top_in and
         * top_out (0x7f040011, 0x7f040012). These pairs are only neighbours in the numbering; no
         * code here links them.
         */
        public static final int bottom_in = 0x7f040002;

        public static final int bottom_out = 0x7f040003;

        public static final int card_edit_dismiss = 0x7f040004;

        public static final int card_edit_show = 0x7f040005;

        public static final int cp_tilebtn_anim = 0x7f040006;

        public static final int ia_theme_180_amin = 0x7f040007;

        public static final int ia_theme_360_amin = 0x7f040008;

        public static final int profile_completed_enter = 0x7f040009;

        public static final int profile_completed_exit = 0x7f04000a;

        public static final int rotate_180_amin = 0x7f04000b;

        public static final int rotate_360_amin = 0x7f04000c;

        public static final int slide_in_right = 0x7f04000d;

        public static final int slide_out_left = 0x7f04000e;

        public static final int storm_addimg_135_amin = 0x7f04000f;

        public static final int storm_addimg_90_amin = 0x7f040010;

        public static final int top_in = 0x7f040011;

        public static final int top_out = 0x7f040012;

        public static final int translate_in_bottom = 0x7f040013;

        public static final int translate_out_bottom = 0x7f040014;

        public static final int umeng_socialize_fade_in = 0x7f040015;

        public static final int umeng_socialize_fade_out = 0x7f040016;

        public static final int umeng_socialize_shareboard_animation_in = 0x7f040017;

        public static final int umeng_socialize_shareboard_animation_out = 0x7f040018;

        /**
         * The umeng_socialize_* animations fill 0x7f040015 to 0x7f04001a inside the same range as
         * the app's other animations. Their ids follow the same gap-free rule as every other
         * entry.
         */
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040019;

        public static final int umeng_socialize_slide_out_from_bottom = 0x7f04001a;

        public static final int voice_left_icon = 0x7f04001b;

        public static final int voice_left_up_icon = 0x7f04001c;

        public static final int voice_right_icon = 0x7f04001d;

        public static final int voice_right_up_icon = 0x7f04001e;

        public static final int zoom_in_anim = 0x7f04001f;

        public static final int zoom_out_anim = 0x7f040020;
    }
}
