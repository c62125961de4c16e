/*
 * Holds an id with type, name, avatar and extra text; equality compares ids only and needs this
 * bean's id to be non-null.
 */
package com.galsavio.bean;

public class KeyedBean {

    public String id;
    public String type;
    public String name;
    public String avatar;
    public String extra;

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if(object == null || object.getClass() != getClass()) return false;
        return id.equals(((KeyedBean)object).id);
    }
}
