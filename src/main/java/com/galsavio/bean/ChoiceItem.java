/*
 * Serializable holder for one selectable entry, carrying identifiers, display text, a selected
 * state and a Y/N flag; isFlagged reads the flag, and toJson writes only id and type.
 */
package com.galsavio.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceItem implements Serializable {


    public static final String PROPERTY_YES = "Y";
    public static final String PROPERTY_NO  = "N";

    public String id;
    public String key;
    public String code;
    public String label;
    public String content;

    public String remark;
    public String status;
    public String url;
    public String imageUrl;

    public String type;
    public String extra;
    public boolean selected;

    public String name;
    public String avatar;
    // An interaction of another class that can be brought into this one (PagedResourceResponse).
    public String libId;
    public String title;
    public String clazzCourseId;
    public String clazzName;
    public String courseName;
    public String ccCreateTime;
    public String createTime;
    public String groupId;
    public String groupName;
    public String iconThumbnailUrl;
    public String autoEndTime;
    public String userName;
    public String submitStatusText;
    public String submitStatusAlt;
    public boolean fromCirclePost;
    public boolean isReference;
    /** First item of its class in the list. */
    public boolean sectionHead;
    public boolean enabled;

    /**
     * Defaults to PROPERTY_NO, so a new item reads as unflagged; isFlagged calls equals on this
     * field, so it must stay non-null.
     */
    public String flag = PROPERTY_NO;

    public boolean isFlagged() {
        return flag.equals(PROPERTY_YES);
    }

    /**
     * JSONObject.put removes a key whose value is null, so an item without a type yields an object
     * holding just its id, and one with neither yields an empty object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("id", id);
        obj.put("type", type);
        return obj;
    }
}
