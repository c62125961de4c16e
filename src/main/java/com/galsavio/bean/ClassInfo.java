package com.galsavio.bean;

import java.io.Serializable;

/**
 * The current user's role in the open class and what that role may do. MTApp keeps one
 * (setSettingsMode), activities copy it and the class fragments receive it as the "role" argument.
 * The flags are derived from role by init().
 */
public class ClassInfo implements Serializable {

    /** No class role, e.g. in circles. */
    public static final int ROLE_NONE = 0;
    /** The class's teacher (its creator). */
    public static final int ROLE_TEACHER = 1;
    public static final int ROLE_STUDENT = 2;
    /** A member the teacher made an assistant: teacher's side, with the limits MemberRoleSettingActivity lists. */
    public static final int ROLE_ASSISTANT = 3;

    public int role;
    /** True once init() has derived the flags. */
    public boolean loaded;

    /** The teacher's side (teacher or assistant). */
    public boolean isTeacher;
    public boolean teacher;
    public boolean teacherMode;
    public boolean isStudentRole;
    public boolean isAppraisee;
    /** The class's teacher. */
    public boolean owner;

    // Allowed to the teacher alone, not to an assistant.
    public boolean isManager;
    public boolean canManage;
    public boolean manageable;
    public boolean managerRole;
    public boolean canEdit;
    public boolean editable;
    public boolean canEditTags;
    public boolean canDeleteAll;
    public boolean canDeleteOthers;
    public boolean deleteOnlyEnabled;
    public boolean canDeleteResourceOnly;
    public boolean hasTransmit;
    public boolean canTransmit;
    public boolean scoreEnabled;
    public boolean expEnabled;
    public boolean canRate;
    public boolean canAppraise;
    public boolean canSendPack;
    public boolean guideEnabled;

    // Allowed to the teacher's side.
    public boolean canContact;
    public boolean releaseEnabled;
    public boolean showRelease;
    public boolean canAnswer;
    public boolean selectEnabled;
    public boolean hideChoice;
    public boolean canViewTagCloud;

    // Allowed to members.
    public boolean canQuit;
    public boolean canShare;
    public boolean showSystemNotice;

    public boolean closed;

    /**
     * Derives every flag from role. Call again after role changes.
     */
    public void init() {
        boolean teacherSide = role == ROLE_TEACHER || role == ROLE_ASSISTANT;
        boolean full = role == ROLE_TEACHER;

        isTeacher = teacher = teacherMode = teacherSide;
        isStudentRole = isAppraisee = role == ROLE_STUDENT;
        owner = full;

        isManager = canManage = manageable = managerRole = full;
        canEdit = editable = canEditTags = full;
        canDeleteAll = canDeleteOthers = deleteOnlyEnabled = canDeleteResourceOnly = full;
        hasTransmit = canTransmit = full;
        scoreEnabled = expEnabled = canRate = canAppraise = full;
        canSendPack = guideEnabled = full;

        canContact = releaseEnabled = showRelease = teacherSide;
        canAnswer = selectEnabled = hideChoice = canViewTagCloud = teacherSide;

        canQuit = role == ROLE_STUDENT || role == ROLE_ASSISTANT;
        canShare = showSystemNotice = role != ROLE_NONE;
        loaded = true;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public boolean isAppraiser() {
        return isTeacher;
    }

    /** In peer appraisal a student may not score the team he is in. */
    public boolean canAppraiseOwnTeam() {
        return !isStudentRole;
    }

    /** Resources are put in order by the teacher's side. */
    public boolean canSort() {
        return isTeacher;
    }
}
