/*
 * Serializable row that serves both for groups and for class members. Equality and hashing follow
 * the identity rule in the class comment, which keeps the beans consistent in hash sets and maps.
 * getDurationText and getMinutesText turn durationSeconds and durationMinutes into minute or hour
 * text, and getRoleLevel reduces the roles list to one LEVEL_ constant. The remaining fields are
 * values set by callers.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * equals and hashCode both use key, not the numeric id. Two groups with the same key are equal;
 * beans without a key (members) compare by memberId, or userId where memberId is unset.
 */
public class GroupBean implements Serializable {

    public static final String RANDOM_MODE = "RANDOM";
    public static final String INVITE_MODE = "INVITE";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_PRIVATE = 2;

    // 创建者 CREATER、助理 ASSISTANT、普通成员 MEMBER
    public static final String ROLE_CREATER = "CREATER";
    public static final String ROLE_ASSISTANT = "ASSISTANT";
    public static final String ROLE_MEMBER = "MEMBER";

    /**
     * Results of getRoleLevel; the same numbers are what it looks for in roles.
     */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public String key;
    public int weight;
    public int offset;
    public String sortKey;

    public int id;
    public String name;
    public String createTime;
    public String updateTime;
    public String inviteCode;
    public int memberCount;
    public int unreadCount;
    public String avatarUrl;
    public String coverUrl;
    public String mode;
    public String description;

    public boolean joined;
    public boolean muted;
    public boolean pinned;
    public int role;
    public int status;
    public String ownerId;
    public String ownerName;
    public ArrayList<Integer> roles;
    public ArrayList<String> userIds;
    public ArrayList<ApiStatus> statuses;

    public int selectedIndex = -1;

    public int baseOffset = -20;
    public int position;

    public GroupBean() {
    }

    /**
     * Sets only key, which gives the bean group identity in equals and hashCode.
     */
    public GroupBean(String key) {
        this.key = key;
    }

    /**
     * Rounds durationSeconds to whole minutes below an hour and to tenths of an hour from there
     * on. For example, 20 gives "0 m" and 45 gives "1 m". 90 is 1 minute with a 30-second
     * remainder, which rounds up to "2 m". 3599 gives "60 m", and 5400 gives 1.5 hours, shown as
     * "1.5 h".
     */
    public String getDurationText() {
        String duration;
        if (durationSeconds < 30) {
            duration = "0 m";
        } else if (durationSeconds < 60) {
            duration = "1 m";
        } else if (durationSeconds < 60 * 60) {
            int ms = durationSeconds / 60;
            if (durationSeconds % 60 < 30) {
                duration = ms + " m";
            } else {
                duration = (ms + 1) + " m";
            }
        } else {
            // The pattern always prints one decimal place, so 3600 seconds shows as "1.0 h".
            DecimalFormat decimalFormat = new DecimalFormat("###.0");
            double hours = durationSeconds / 3600.0;
            duration = decimalFormat.format(hours) + " h";
        }
        return duration;
    }

    /**
     * Shows durationMinutes as it is below 60, so 45 gives "45 m", and from 60 up as hours with
     * one decimal, so 90 gives "1.5 h"; negative values fall in the minute branch.
     */
    public String getMinutesText() {
        String duration;
        if (durationMinutes < 60) {
            duration = durationMinutes + " m";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("###.0");
            double hours = durationMinutes / 60.0;
            duration = decimalFormat.format(hours) + " h";
        }
        return duration;
    }

    /**
     * Inputs of getMinutesText and getDurationText; both start at 0, which renders as "0 m".
     */
    public int durationMinutes;
    public int durationSeconds;

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        GroupBean that = (GroupBean) object;

        if (key == null && that.key == null) {
            // A member (no key) is the same member by its memberId, or its userId when it has none.
            return java.util.Objects.equals(memberId != null ? memberId : userId,
                    that.memberId != null ? that.memberId : that.userId);
        }
        // At least one key is set here: keyed beans compare keys with equals, and a keyed bean
        // never equals one without a key, because the null side gives false.
        return !(key != null ? !key.equals(that.key) : that.key != null);

    }

    /**
     * Missing or empty roles count as LEVEL_2. Otherwise LEVEL_1 wins when present, then LEVEL_3,
     * and any other content, such as [2] or [5], gives LEVEL_2; so [3, 1] yields LEVEL_1.
     */
    public int getRoleLevel() {
        int level = LEVEL_1;
        if (roles == null || roles.size() == 0) {
            return LEVEL_2;
        }
        if (roles.contains(LEVEL_1)) {
            level = LEVEL_1;
        } else if (roles.contains(LEVEL_3)) {
            level = LEVEL_3;
        } else {
            level = LEVEL_2;
        }
        return level;
    }

    /**
     * Matches equals: hashes key, else memberId, else userId (0 when all are null).
     */
    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : java.util.Objects.hashCode(memberId != null ? memberId : userId);
    }

    // A class member (or a team, whose first member stands for it) as the member lists,
    // appraisals and class performance show it.
    public String userId;
    public String userName;
    public String fullName;
    public String nickName;
    public String studentNo;
    public String accountName;
    public String originalAvatarUrl;
    public String thumbUrl;
    public String pinyin;
    public String memberId;
    public String clazzCourseId;
    public String joinTime;
    public String teamName;
    public String groupId;
    public String groupCode;
    public String groupType;
    public String extraInfo;
    public int gender = -1;
    public int ranking;
    public int score;
    public int totalScore;
    public int expValue;
    public int count;
    public int order;
    public int performCount;
    public int appraiseCount;
    public int appraiseStatus;
    public int handUpStatus;
    public int interactionCount;
    public int markCount;
    public int videoDuration;
    public int readDuration;
    public int readProgress;
    public int resViewCount;
    public int selectedCount;
    public int totalCount;
    /** 0 not chosen, 1 chosen, 2 cannot be chosen. */
    public int chooseState;
    /** How a member was picked in class performance: RANDOM_MODE or INVITE_MODE. */
    public String chooseType;
    public boolean selected;
    public boolean alreadyAdded;
    public boolean answered;
    public boolean scored;
    public boolean online;
    public boolean inCc;
    public boolean inTeam;
    public boolean isCreator;
    public boolean isCurrentUser;
    public boolean showHeader;
    public BeanPackage beanPack;
    public ArrayList<String> receivedTypes;

    public boolean deleted = false;
    public int sortOrder;
}
