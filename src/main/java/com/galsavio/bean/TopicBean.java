/*
 * Serializable topic with a url, count, index, expand state and GroupBean items. Equality uses
 * only a non-empty id.
 */
package com.galsavio.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicBean implements Serializable
{

    public String  id;

    public String  title;

    public String  url;

    public int     count;

    public int     index;

    public boolean expanded = false;

    public ArrayList<GroupBean> items;

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
            return true;
        if ( o == null )
            return false;
        if ( o.getClass() == this.getClass() )
        {
            TopicBean bean = (TopicBean) o;
            // A null or empty id makes the topic unequal to any other object, even one with
            // identical fields, while the same reference still matches through the first check.
            if ( !TextUtils.isEmpty( id ) )
                return id.equals( bean.id );
        }

        return false;
    }
}
