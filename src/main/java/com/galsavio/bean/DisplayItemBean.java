/*
 * Serializable view state for one displayed list or form item: title, check and expand state,
 * counts, visibility and edit options.
 */
package com.galsavio.bean;

import com.galsavio.mosoteach.R;

import java.io.Serializable;

public class DisplayItemBean implements Serializable
{

    public String  title;

    public boolean checked;

    public int     count;

    /**
     * Holds a string resource id, R.string.no_empty by default, rather than the text itself.
     */
    public int     emptyTextRes = R.string.no_empty;

    public boolean visible;

    public boolean expanded;

    public int     index;

    public int     position;
    
    public int type = 0;
    
    public boolean editable = false;
    
    public boolean deleted = false;
    /** Input must not be left empty. */
    public boolean required;
    public boolean singleLine;
    public boolean withAttachments;
    public boolean showKeyboard;
}
