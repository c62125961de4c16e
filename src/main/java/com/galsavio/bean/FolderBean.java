/*
 * Serializable folder holding its files. The file count is null-safe, and equality, as in
 * FileItemBean, uses only the name.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FolderBean implements Serializable
{

    public String	id;
    public String	name;
    public String	path;

    public ArrayList< FileItemBean > files;

    public int getFileCount()
    {
        // A null list counts as empty, so callers get 0 instead of a NullPointerException.
        return files == null? 0 : files.size();
    }

    @Override
    public boolean equals( Object o )
    {
        // A null name makes the folder unequal to every other object, and only the same reference
        // matches.
        if ( o == null || o.getClass() != this.getClass() )
            return false;
        if ( o == this )
            return true;
        FolderBean f = (FolderBean) o;
        return name != null ? name.equals( f.name ) : false;
    }
}
