/*
 * Serializable model of a homework assignment with its team, appraisal and attachment settings,
 * which toJson turns into a JSON string. The defaults are ids of "-1", status INIT, and flag
 * fields set to N, except allowAppraise, which is Y. toJson always writes the core fields. It adds
 * team fields only when teamType is not NO, and appraiser ids or appraise item texts depending on
 * appraiseType. It adds quota and score only when appraisePlanFlag is Y.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkBean implements Serializable
{

    /**
     * "-1" means no id yet, and toJson sends it unchanged under "id".
     */
    public String homeWorkId = "-1";

    public String title;

    public String content;

    public String remark;

    public String status = STATUS_INIT; // 状态
    
    public String sourceId = "-1";

    public String createTime;

    public String publishTime;

    /** 作业总分 */
    public int    score = 3;

    /**
     * Y/N string sent as auto_end. toJson writes auto_end_time whatever this flag holds.
     */
    public String autoEnd = "N";

    public String autoEndTime;

    public String homeWorkType = TYPE_HOMEWORK;

    public ArrayList< UploadTask > attachments;

    public CommentBean2            creator;

    public ArrayList< GroupBean > participants;

    public HomeWorkSubmitBean      currentSubmit;

    public int                     resultId    = -1;

    public ArrayList< UploadTask > resultFiles;

    /**
     * Defaults come from FlagBean's constants, which have the same values as this class's own
     * FLAG_YES and FLAG_NO.
     */
    public String                  anonymousFlag = FlagBean.FLAG_NO;

    public String                  appraisePlanFlag = FlagBean.FLAG_NO;

    public int                     appraiseQuota = 0;

    public int                     appraiseScore = 1;

    public int                     sortOrder;

    public String                  allowAppraise = FlagBean.FLAG_YES;

    public int                     totalCount;

    public int                     quotaTotal;

    public int                     planDuration;

    public String                  clazzCourseId;

    /**
     * Must be non-null before toJson is called, because toJson reads team.teamType
     * unconditionally.
     */
    public HomeWorkTeamBean        team;

    public String                  appraiseType;

    public String                  groupName;

    public ArrayList< ApiStatus >  selectedItems;

    public ArrayList< GroupBean >  appraisers;

    public ArrayList< ApiStatus >  appraiseItems;

    public ArrayList< ChapterBean > chapters;

    public int                     appraiseCount;

    public int                     itemLimit;

    private final String           logTag       = "HomeWorkBean";

    public static final String     FLAG_YES             = "Y";

    public static final String     FLAG_NO              = "N";

    public static final String     TYPE_HOMEWORK        = "HOMEWORK";
    
    public static final String     TYPE_HOMEWORK_RESULT = "HOMEWORK_RESULT";

    public static final String     APPRAISE_TYPE_TEACHER  = "TEACHER";

    public static final String     APPRAISE_TYPE_EACH_OTHER   = "EACH_OTHER";

    public static final String     APPRAISE_TYPE_APPRAISER    = "APPRAISER";

    public static final String     TEAM_TYPE_NONE      = "NO";

    public static final String     TEAM_TYPE_RANDOM    = "RANDOM";

    public static final String		TEAM_TYPE_FIXED    = "FIXED";

    public static final String		DIVIDE_OFFLINE    = "OFFLINE";
    
    /** 待发布 中间状态：正在提交文件 */
    public static final String STATUS_UPLOADING = "UPLOADING";
    
    public static final String STATUS_UPLOAD_FAILED = "UPLOAD_FAILED";
    
    public static final String     STATUS_INIT        = "INIT";

    public static final String     STATUS_IN_PROGRESS = "IN_PRGRS";

    public static final String     STATUS_APPRAISING  = "APPRAISEING";

    public static final String     STATUS_END         = "END";

    /**
     * Sent as fixed_team_plan_id only when the team type is FIXED.
     */
    public String fixedTeamPlanId = "-1";

    public String teamPlanId;

    public ArrayList< HomeWorkTeamBean > teams;

    public static final String ROLE_TEACHER = "TEACHER";

    public ArrayList< CommentBean2 > recipients;

    public String groupId;
    public String teamId;
    public int totalScore;
    public int obtainScore;
    public int myAppraiseScore;
    /** Attachments added while the homework is edited, still to be uploaded. */
    public ArrayList< UploadTask > modifyPaths;

    @Override
    public String toString()
    {
        // Lists only the identifying fields and the two appraisal lists, and leaves out content,
        // attachments and the flags.
        return "HomeWorkBean{" + "homeWorkId='" + homeWorkId + '\'' + ", title='" + title + '\'' + ", clazzCourseId='" +
            clazzCourseId + '\'' + ", appraiseItems=" + appraiseItems + ", appraisers=" +
            appraisers + '}';
    }

    /**
     * Builds one flat JSONObject and returns it as a compact string. JSONObject.put with a null
     * value removes the key, so a null title, content, groupName or autoEndTime drops out of the
     * output.
     */
    public String toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put( "id" , homeWorkId );

        jsonObject.put( "title" , title );

        jsonObject.put( "content" , content );

        jsonObject.put( "clazz_course_id" , clazzCourseId );

        jsonObject.put( "group_name" , groupName );

        jsonObject.put( "score" , score );

        jsonObject.put( "auto_end" , autoEnd );

        jsonObject.put( "plan_duration" , planDuration );

        jsonObject.put( "team_type" , team.teamType );

        // Team details are sent only when there is grouping. For example, RANDOM with teamCount 4
        // and teamMemberCount 5 adds team_divide_option, team_count 4 and team_member_count 5.
        // FIXED adds team_divide_option and fixed_team_plan_id instead, and NO adds neither.
        if ( !TEAM_TYPE_NONE.equals( team.teamType ) )
        {
            jsonObject.put( "team_divide_option" , team.teamDivideOption );
            if(TEAM_TYPE_FIXED.equals( team.teamType ))
            {
                jsonObject.put( "fixed_team_plan_id" , fixedTeamPlanId );
            }
            else
            {
                jsonObject.put( "team_count" , team.teamCount );

                jsonObject.put( "team_member_count" , team.teamMemberCount );
            }
        }

        jsonObject.put( "appraise_type" , appraiseType );

        // Only APPRAISER and EACH_OTHER carry a list. TEACHER or any other value writes
        // appraise_type alone.
        if ( APPRAISE_TYPE_APPRAISER.equals( appraiseType ) )
        {
            JSONArray appraiserIds = new JSONArray();
            if ( appraisers != null && appraisers.size() > 0 )
            {
                for ( GroupBean groupBean : appraisers )
                {
                    // Only the id of each appraiser's GroupBean is sent.
                    appraiserIds.put( groupBean.id );
                }
            }

            jsonObject.put( "appraisers" , appraiserIds );
        }
        else if(APPRAISE_TYPE_EACH_OTHER.equals( appraiseType ))
        {
            JSONArray jsonArray = new JSONArray();
            if ( appraiseItems != null && appraiseItems.size() > 0 )
            {
                for ( ApiStatus bean : appraiseItems )
                {
                    // Each appraise item is sent as its message text.
                    jsonArray.put( bean.message );
                }
            }

            jsonObject.put( "appraise_items" , jsonArray );
        }

        // The attachments key is always present, as an empty array when there are none. Each entry
        // carries a name, an extension and an MD5.
        JSONArray jsonArray = new JSONArray();
        if ( attachments != null && attachments.size() > 0 )
        {
            for ( UploadTask attachmentBean : attachments )
            {
                JSONObject object = new JSONObject();
                object.put( "name" , attachmentBean.fileName );
                object.put( "ext_name" , attachmentBean.extName );
                object.put( "attachment_md5" , attachmentBean.md5 );
                jsonArray.put( object );
            }
        }
        jsonObject.put( "attachments" , jsonArray );

        jsonObject.put( "anonymous_flag" , anonymousFlag );

        // Any plan flag other than Y, including null, sends N and leaves out quota and score. Y
        // with quota 3 and score 2 sends appraise_quota 3 and appraise_score 2.
        if ( FlagBean.FLAG_YES.equals( appraisePlanFlag ) )
        {
            jsonObject.put( "appraise_plan_flag" , FlagBean.FLAG_YES );

            jsonObject.put( "appraise_quota" , appraiseQuota );

            jsonObject.put( "appraise_score" , appraiseScore );
        }
        else
        {
            jsonObject.put( "appraise_plan_flag" , FlagBean.FLAG_NO );
        }

        jsonObject.put( "allow_appraise" , allowAppraise );

        jsonObject.put( "auto_end_time" , autoEndTime );

        return jsonObject.toString();

    }

}
