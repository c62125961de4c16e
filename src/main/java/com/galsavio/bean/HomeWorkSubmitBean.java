/*
 * Serializable record of one homework submission with its team, members, attachments, appraisals
 * and a prev link to another submission. toJson builds the JSON string for submitting content and
 * attachments, and toAppraiseJson builds the string for scoring the submission. Both methods read
 * team.teamId, so team must be set before either call.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkSubmitBean implements Serializable
{

    public String	                    resultId;

    public String	                    homeworkId;

    public HomeWorkTeamBean             team;

    public String	                    createTime;

    public String	                    updateTime;

    public String	                    title;

    public String	                    content;                       // 提交作业的内容

    public String	                    author;
    public String authorId;

    public String    className;
    
    public int	                 score;

    public int                 index;

    public int	                 minScore;

    public int	                 maxScore;

    public String	                    status;

    public int		                    reviewCount;                   // 评阅次数

    public int recordCount;
    public int editCount;

    public int	                     submitId      = -1;

    public ArrayList< GroupBean >	     members;                       // 成员

    public ArrayList< UploadTask >	     attachments;                   // 附件列表

    public ArrayList< ApiStatus >	     appraises;                     // 评阅

    public HomeWorkSubmitBean	        prev;

    public String toJson() throws JSONException
    {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put( "homework_id" , homeworkId );
        // Throws NullPointerException when team is null. A null homeworkId or content is dropped
        // from the object by JSONObject.put.
        jsonObject.put( "team_id" , team.teamId );
        jsonObject.put( "content" , content );

        JSONArray jsonArray = new JSONArray();
        if ( attachments != null && attachments.size() > 0 )
        {
            for ( UploadTask attachmentBean : attachments )
            {
                JSONObject object = new JSONObject();
                // Unlike HomeWorkBean.toJson, each attachment here also carries its attachment_id.
                object.put( "attachment_id" , attachmentBean.attachmentId );
                object.put( "name" , attachmentBean.fileName );
                object.put( "ext_name" , attachmentBean.extName );
                object.put( "attachment_md5" , attachmentBean.md5 );
                jsonArray.put( object );
            }
        }
        // attachments is always written, as an empty array when the list is null or empty.
        jsonObject.put( "attachments" , jsonArray );

        return jsonObject.toString();
    }

    /**
     * roleId is written as given. Each ApiStatus in appraises becomes one entry that uses its code
     * as appraise_item_id and its totalCount as score, so an item with totalCount 5 yields score 5
     * under that item's code. A null or empty list sends an empty appraises array.
     */
    public String toAppraiseJson( int roleId ) throws JSONException
    {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put( "role_id" , roleId );
        jsonObject.put( "result_id" , resultId );
        jsonObject.put( "team_id" , team.teamId );

        JSONArray jsonArray = new JSONArray();
        if ( appraises != null && appraises.size() > 0 )
        {
            for ( ApiStatus s : appraises )
            {
                JSONObject object = new JSONObject();
                object.put( "appraise_item_id" , s.code );
                object.put( "score" , s.totalCount );
                jsonArray.put( object );
            }
        }

        jsonObject.put( "appraises" , jsonArray );

        return jsonObject.toString();
    }
}
