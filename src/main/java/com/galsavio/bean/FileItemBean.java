/*
 * Serializable file entry whose equality depends only on its name.
 */
package com.galsavio.bean;

import java.io.Serializable;

public class FileItemBean implements Serializable
{
    
    public String	name;
    public String	id;
    public long	    size;
    public long    modifiedTime;

    @Override
    public boolean equals( Object o )
    {
        // Because getClass() is compared, a subclass instance never equals a FileItemBean. A null
        // name makes this object unequal to any other object, but the same reference still matches
        // through the check below.
        if ( o == null || o.getClass() != this.getClass() )
            return false;
        if ( o == this )
            return true;
        FileItemBean f = (FileItemBean) o;
        return name != null ? name.equals( f.name ) : false;
    }
    
}
