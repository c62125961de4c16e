/*
 * Resource entry that is a folder or a file according to its int type, with a title, url and md5.
 * Equality and hashing rest on the title alone.
 */
package com.galsavio.bean;

public class ResourceBean
{

    public String     id;

    public String     title;

    public String     url;

    public int        type;

    /**
     * Values for type. The four-argument constructor takes one of these as its last argument.
     */
    public static final int    TYPE_FOLDER = 0;

    public static final int    TYPE_FILE   = 1;

    public String     md5;

    /**
     * String keys, kept apart from the int type codes above.
     */
    public static final String TYPE_KEY    = "RES_TYPE";

    public static final String GROUP_KEY   = "RES_GROUP";

    public ResourceBean( String title, String url, String md5, int type )
    {
        this.title = title;
        this.url = url;
        this.md5 = md5;
        this.type = type;
    }

    /**
     * 构造方法
     */
    public ResourceBean()
    {
        super();
    }

    public ResourceBean( String title )
    {
        super();
        this.title = title;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        ResourceBean bean = (ResourceBean) o;

        // Two resources with the same title but different urls, md5 values or types are equal, and
        // null titles match each other.
        if ( title != null ? !title.equals( bean.title ) : bean.title != null ) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return title != null ? title.hashCode() : 0;
    }

}
