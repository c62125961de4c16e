package com.galsavio.mosoteach;

// Holds a nested class of drawable resource IDs.
public final class ResourceIds {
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
    public static final class Drawable2 {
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
    }
}
