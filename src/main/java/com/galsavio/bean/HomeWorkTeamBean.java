/*
 * Serializable team or participant entry of a homework. It holds the division settings, result and
 * appraisal state, members and selection flags. Equality and hashing both use only teamId, so a
 * HashSet or HashMap keeps one entry per teamId, and two beans with a null teamId are equal.
 * toString writes out every field, including the nested lists.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeWorkTeamBean implements Serializable
{
    public int    targetTeamId;

    public String teamId;
    
    public static final String NO_TEAM_ID = "-1";

    /* 团队数 */
    public int	teamCount;

    /* 团队成员数 */
    public int	teamMemberCount;

    /* 团队类型，分组对象，个人 */
    public String	teamType;
    
    public static final String TYPE_TEACHER = "TCH";

    public static final String TYPE_TEAM = "TEAM";

    public static final String TYPE_MEMBER = "MEMBER";

    /* 团队划分类型 */
    public String	teamDivideOption;

    /* 显示标题 */
    public String	title;

    /* 排序 */
    public int	itemOrder;

    /* 团队成员数 */
    public int	memberCount;

    /* 作业成绩 */
    public int		score       = -1;

    public ArrayList< GroupBean >			members;

    /* 评阅项 */
    public ArrayList< ApiStatus >	appraiseItemBean;

    /* 我的分组 */
    public String	myTeam;

    /* 我的评阅状态 */
    public String	myAppraiseStatus;

    /* 我的作业ID */
    public String	resultId = "-1";

    public String	createType;

    /* 作业结果创建时间 */
    public String	createResultTime;

    /**
     * Counters and status strings here carry no logic in this class and are read as stored.
     */
    public int    unreadCount = 0;

    public int    appraiseCount;

    public String resultUpdated;
    
    public boolean section;
    
    public boolean reCommitSection;

    /** 已给出评阅数*/
    public String finishAppraise;
    
    /**
     * Y/N-style string that defaults to N.
     */
    public String reCommit = "N";
    
    public boolean selected;

    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj )
            return true;
        if ( obj == null || getClass() != obj.getClass() )
            return false;

        HomeWorkTeamBean that = (HomeWorkTeamBean) obj;

        // Null-safe: two null teamIds match, while a null against a non-null does not. All other
        // fields, targetTeamId included, are ignored.
        return teamId != null ? teamId.equals( that.teamId ) : that.teamId == null;

    }

    @Override
    public int hashCode()
    {
        // Agrees with equals: equal teamIds hash alike, and a null teamId hashes to 0.
        return teamId != null ? teamId.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        // Includes the members and appraise item lists, so the output grows with those lists.
        return "HWTeamBean{" + "teamId='" + teamId + '\'' + ", targetTeamId=" + targetTeamId + ", teamCount=" + teamCount + ", teamMemberCount=" +
            teamMemberCount + ", teamType='" + teamType + '\'' + ", teamDivideOption='" + teamDivideOption + '\'' + ", title='" +
            title + '\'' + ", itemOrder=" + itemOrder + ", memberCount=" + memberCount + ", resultId='" +
            resultId + '\'' + ", myTeam='" + myTeam + '\'' + ", myAppraiseStatus='" + myAppraiseStatus + '\'' + ", appraiseCount=" +
            appraiseCount + ", score=" + score + ", createType='" + createType + '\'' + ", createResultTime='" +
            createResultTime + '\'' + ", members=" + members + ", appraiseItemBean=" + appraiseItemBean + ", unreadCount=" +
            unreadCount + ", resultUpdated='" + resultUpdated + '\'' + ", section="
            + section + ", reCommitSection=" + reCommitSection + ", finishAppraise='" + finishAppraise + '\'' + ", reCommit='"
            + reCommit + '\'' + ", selected=" + selected + '}';
    }
}
