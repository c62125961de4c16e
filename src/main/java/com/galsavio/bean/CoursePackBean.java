/*
 * Serializable model of a course pack whose setters turn raw server strings into display values
 * and whose helpers derive availability and a status label from its flags. setTitle keeps the
 * input in rawTitle and stores a relative date-time rendering in title. setColor parses only
 * strings that begin with '#'. getStatusText checks joined first, then the status string, then
 * deleted and open, and caches its choice in statusText. Equality compares only id, and a pack
 * whose id is still -1 equals only itself.
 */
package com.galsavio.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;

import com.galsavio.mosoteach.R;

import app.util.DateFormatUtils;

import java.io.Serializable;

public class CoursePackBean implements Serializable
{
    
    public static final int MODE_FIRST = 0;
    
    public static final int MODE_SECOND = 1;
    
    public static final int MODE_THIRD = 2;
    
    
    /**
     * -1 marks an unassigned id, and equals treats a pack with this id as different from every
     * other pack.
     */
    public int       id             = -1;
    
    public String    code;

    public String    title;

    private String   rawTitle;

    public int       color = Color.WHITE;

    private String   rawColor;

    public String    teacherName;

    public boolean   suspended;

    public boolean   deleted;

    public String    schoolName;

    public String remark;
    
    public String description;
    
    public String orderNo;
    
    public String sn;
    
    public String type;
    
    public String validity;
    
    public int     remaining;

    public int     total;

    public String    expireTime;
    
    public String    createTime;

    private String   statusText;

    public boolean   open;

   
    public int       sort;

    public boolean   hidden;

    public boolean   joined;

    public boolean   pinned;

    public boolean   selected;
    
    public boolean   bought;

    public String    packName;

    public String    ownerName;

    public String    avatar;

    public int       maxCount;

    public boolean   limited;
    
    public String price;
    
    /** 封面 */
    public String    coverUrl;
    
    public String status;
    
    public static final String STATUS_IN_PROGRESS = "IN_PRGRS";
    
    public static final String STATUS_FINISH = "FINISH";
    
    public static final String STATUS_EXPIRED = "EXPIRED";
    
    public static final String TYPE_GIFT = "GIFT";
    
    public static final String TYPE_CARD = "CARD";
    
    public static final String TYPE_BEAN_PACK = "BEAN_PACK";
    
    public static final String TYPE_CC = "CC";
    
    /**
     * rawTitle keeps the input, while title holds the DateFormatUtils.formatRelativeDateTime result for
     * display.
     */
    public void setTitle( String title )
    {
        rawTitle = title;
        // title is overwritten with the formatted form, so rawTitle holds the only copy of the
        // text that was passed in.
        this.title = DateFormatUtils.formatRelativeDateTime( rawTitle );
    }

    public void setColor( String color )
    {
        // Null, empty or non-'#' strings are ignored and the previous color stays, white by
        // default. Color.parseColor still throws IllegalArgumentException for malformed hex such
        // as "#12".
        if ( !TextUtils.isEmpty( color ) && color.startsWith( "#" ) )
        {
            this.rawColor = color;
            this.color = Color.parseColor( rawColor );
        }
    }
    
    /**
     * transient keeps the styled text out of Java serialization, so it is null after an instance
     * is deserialized.
     */
    public transient SpannableString styledTitle;

    public boolean isAvailable()
    {
        // All four flags must agree: joined=true, deleted=false, open=true and suspended=false
        // give true, and flipping any one of them gives false.
        return joined && !deleted && open && !suspended;
    }

    /**
     * The order of checks picks the label: having left the class wins over an EXPIRED or FINISH
     * status, and both win over deleted or not open. When no branch applies (joined, another
     * status, not deleted, open), statusText is left unchanged, so the call returns the label from
     * an earlier call, or null if there was none.
     */
    public String getStatusText( Context context )
    {
        if ( !joined )
        {
            statusText = context.getString( R.string.already_leave_class );
        }
        else if ( STATUS_EXPIRED.equals( status ) )
        {
            statusText = context.getString( R.string.pack_expired_text );
        }
        else if ( STATUS_FINISH.equals( status ) )
        {
            statusText = context.getString( R.string.already_finished_pack );
        }
        else 
        {
            if ( deleted )
            {
                statusText = context.getString( R.string.already_delete_class );
            }
            else if ( !open )
            {
                statusText = context.getString( R.string.already_end_class );
            }
        }
        
        return statusText;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( o == null )
            return false;
        if ( o instanceof CoursePackBean )
        {
            // The identity check comes after instanceof, so the same object returns true even when
            // its id is -1.
            if ( o == this )
                return true;
            CoursePackBean clazz = (CoursePackBean) o;
            // Unassigned ids never match, so two new packs that both have id -1 are not equal.
            if ( clazz.id == -1 || id == -1 )
                return false;
            return clazz.id == id;
        }
        return false;
    }
    
    public boolean isInProgress()
    {
        // The constant is compared first, so a null status gives false instead of throwing.
        return STATUS_IN_PROGRESS.equals( status );
    }
    public String fromText;
    public String url;
}
