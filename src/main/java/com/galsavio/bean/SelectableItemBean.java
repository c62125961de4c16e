/*
 * Minimal id and name pair with a selected flag and no custom equality.
 */
package com.galsavio.bean;

public class SelectableItemBean
{
    public String  id;
    public String  name;
    public boolean selected;

}
