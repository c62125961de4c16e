package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A homework as the older result and re-submit screens (HWResultActivity, AllowReSubmitActivity)
 * receive it, and a member's record in it (score and appraise state -1 until appraised).
 */
public class Homework implements Serializable {
    public String id;
    public String name;
    public String status;
    /** TEACHER, APPRAISER or EACH_OTHER. */
    public String appraiseType;
    public AppraiseSetting appraiseSetting;
    /** How teams are formed; groupType "NO" means everyone works alone. */
    public Team teamModel;
    public ArrayList<ScoreItem> scoreItems;
    public ArrayList<CommentRecord> reviewers;
    public int score = -1;
    public int appraiseState = -1;

    public static class AppraiseSetting implements Serializable {
        /** "NO" hides who appraised. */
        public String showName;
    }
}
