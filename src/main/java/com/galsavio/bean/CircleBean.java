/*
 * Serializable record of a circle for lists and details: identity and owner, membership and
 * permission flags, counters, and view state such as selected, expanded and loading. Two beans are
 * equal when their ids match, whatever their other fields hold.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子信息
 */
public class CircleBean implements Serializable {

    public static final String CIRCLE = "CIRCLE";

    public static final String WRITE = "WRITE";
    public static final String READ = "READ";

    public String id;
    /**
     * Starts as CIRCLE; no other type value is set in this class.
     */
    public String circleType = CIRCLE;
    public String name;
    public String category;
    public boolean privateCircle;
    public String description;
    public String avatar;
    public ArrayList<String> tags;
    public String ownerId;
    public String ownerName;
    public boolean admin;
    public String createTime;
    public int memberCount;
    public int postCount;
    public boolean enabled = false;
    public boolean selected;
    public boolean pinned;
    public boolean joined;
    public boolean verified;
    public boolean muted;
    public boolean expanded = false;
    public String inviteCode;
    public boolean loading = false;
    public String role;

    public boolean hasUnread;
    public boolean publicFlag;
    /** "Y" or "N". */
    public String privateFlag;
    public boolean followed;
    /** A request to follow this circle is waiting. */
    public boolean applying;
    public boolean recommended;
    public boolean isFirst;
    public boolean showHeader;
    public boolean readFlag;
    public boolean writeFlag;
    public boolean deleteFlag;
    public boolean defaultFlag;
    public boolean searchHit;
    public String lastSelected;
    public String updateSymbol;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CircleBean that = (CircleBean) o;
        // This bean's id is dereferenced, so it must be set before the bean is compared; a null id
        // on the other side simply gives false.
        return id.equals(that.id);
    }
}
