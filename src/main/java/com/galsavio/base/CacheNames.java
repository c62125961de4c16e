/*
 * String names for caches, kept as constants so every user spells them identically; no two
 * constants share a value. The texts are compile-time constants copied into each class that reads
 * them, so a change needs a full rebuild. Anything already stored under an old text is not found
 * under the new one.
 */
package com.galsavio.base;

public class CacheNames {
    
    public static final String resPcCacheName = "res_pc";
    public static final String resUrlCacheName = "res_url";
    public static final String resLibCacheName = "res_lib";
    /**
     * The score and book-record names come in three sets of three: "_t_s" endings for the teacher
     * set, "_a_s" for the assistant set and "_self" for the self set. Each set has a summary, a
     * detail and a book_rec entry.
     */
    public static final String scoreSummaryTeacherName = "score_summary_t_s";
    public static final String scoreDetailTeacherName = "score_detail_t_s";
    public static final String bookRecTeacherName = "book_rec_t_s";
    public static final String scoreSummaryAssistantName = "score_summary_a_s";
    public static final String scoreDetailAssistantName = "score_detail_a_s";
    public static final String bookRecAssistantName = "book_rec_a_s";
    public static final String scoreSummarySelfName = "score_summary_self";
    public static final String scoreDetailSelfName = "score_detail_self";
    public static final String bookRecSelfName = "book_rec_self";
    public static final String ccListCacheName = "cc_list";
    public static final String userLoginCacheName = "user_login";
    public static final String settingsCacheName = "settings";
    public static final String cacheManCacheName = "cache_man";
    /**
     * The five ccd_ names share one stem and differ only in the last segment (act, res, mbr, ntc,
     * info).
     */
    public static final String ccdActCacheName = "ccd_act";
    public static final String ccdResCacheName = "ccd_res";
    public static final String ccdMbrCacheName = "ccd_mbr";
    public static final String ccdNtcCacheName = "ccd_ntc";
    public static final String ccdInfoCacheName = "ccd_info";
    public static final String mbrDetailCacheName = "mbr_detail";

    public static final String studentScoreCacheName = "student_score";
    public static final String teacherScoreCacheName = "teacher_score";

    public static final String resInfoCacheName = "res_info";
    public static final String actInfoCacheName = "act_info";
    public static final String userRegisterCacheName = "user_register";
    
    public static final String qaHisCacheName = "qa_his";
    public static final String qaLibCacheName = "qa_lib";
    
    public static final String resGroupByTypeCacheName = "res_group_by_type";
    public static final String resGroupByGroupCacheName = "res_group_by_group";
    public static final String resSearchCacheName = "res_search";
    public static final String resMultiSelectCacheName = "res_multi_select";
    
    public static final String actAllCacheName = "act_all";
    public static final String actInitCacheName = "act_init";
    public static final String actInProgressCacheName = "act_in_progress";
    public static final String actFinishedCacheName = "act_finished";
    public static final String resPicCacheName = "res_pic";
}
