/*
 * Serializable named item with a code, order, size, count and selection flag. Equality and hashing
 * use only the name.
 */
package com.galsavio.bean;

import java.io.Serializable;

public class NamedItemBean implements Serializable
{

    private String code;

    public int     order;

    public String  name;

    public String  description;

    public int     size;

    public int     count;

    public boolean selected;

    /**
     * Arguments come in the order name, then code.
     */
    public NamedItemBean( String name, String code )
    {
        super();
        this.name = name;
        this.code = code;
    }

    public NamedItemBean()
    {
        super();
    }

    public String getCode()
    {
        return code;
    }

    public void setCode( String code )
    {
        this.code = code;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        NamedItemBean bean = (NamedItemBean) o;

        // The code is ignored, so items that share a name but have different codes are equal, and
        // two null names are equal.
        if ( name != null ? !name.equals( bean.name ) : bean.name != null ) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return name != null ? name.hashCode() : 0;
    }

}
