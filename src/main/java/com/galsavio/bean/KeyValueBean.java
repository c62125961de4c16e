/*
 * Serializable key/value pair with an optional label, remark and extra text, whose identity is the
 * key alone.
 */
package com.galsavio.bean;

import java.io.Serializable;

public class KeyValueBean implements Serializable
{

    public String label;

    public String key;

    private String value;

    public String remark;

    private String extra;

    /**
     * Leaves label, remark and extra null.
     */
    public KeyValueBean( String key, String value )
    {
        super();
        this.key = key;
        this.value = value;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey( String key )
    {
        this.key = key;
    }

    public KeyValueBean( String key, String value, String remark )
    {
        super();
        this.key = key;
        this.value = value;
        this.remark = remark;
    }

    public KeyValueBean()
    {
        super();
    }

    public String getExtra()
    {
        return extra;
    }

    public void setExtra( String extra )
    {
        this.extra = extra;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue( String value )
    {
        this.value = value;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o ) return true;
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a KeyValueBean.
        if ( o == null || getClass() != o.getClass() ) return false;

        KeyValueBean bean = (KeyValueBean) o;

        // Values are ignored: ("a","1") equals ("a","2"), and two null keys are equal.
        if ( key != null ? !key.equals( bean.key ) : bean.key != null ) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Matches equals, so beans with the same key share a hash, and a HashSet keeps only the
        // first one added.
        return key != null ? key.hashCode() : 0;
    }

}
