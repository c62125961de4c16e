/*
 * Serializable tag with a Y/N value; isYes checks for exactly "Y". Equality and hashing both use
 * id only, with two null ids counting as equal, and toString prints just tag and id under the
 * InteractionTagBean name.
 */
package com.galsavio.bean;

import java.io.Serializable;

public class InteractionTag implements Serializable {

    public String tag;
    public String id;
    public String value;
    public int sort;
    /** Results carrying this tag. */
    public int resultCount;
    public String exist;

    public boolean isYes() {
        return "Y".equals(this.value);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        InteractionTag that = (InteractionTag) object;

        return !(id != null ? !id.equals(that.id) : that.id != null);

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "InteractionTagBean{" +
                "tag='" + tag + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
