/*
 * Serializable key entry whose identity is its keyId alone: equals and hashCode both use only
 * keyId, so items with the same id match whatever their labels or flags.
 */
package com.galsavio.bean;

import java.io.Serializable;

public class KeyItem implements Serializable {

    private static final long serialVersionUID = 2068355170895770100L;

    /**
     * Defaults to "-1", so items built with the no-argument or boolean constructor all equal one
     * another until an id is assigned.
     */
    public String keyId = "-1";

    public String code;
    public String label;
    public String remark;
    public String tag;
    public String owner;
    /** 该code录入的来源 */
    public String source;
    public boolean visible;
    public boolean enabled;
    public boolean selected;

    public String value;

    public KeyItem() {
    }
    
    public KeyItem(boolean enabled) {
        this.enabled = enabled;
    }

    public KeyItem(String keyId) {
        this.keyId = keyId;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyItem keyItem = (KeyItem) o;

        // Two null ids count as equal, and hashCode gives 0 for a null id to stay consistent with
        // this.
        if (keyId != null ? !keyId.equals(keyItem.keyId) : keyItem.keyId != null) return false;

        return true;
    }
    
    @Override
    public int hashCode() {
        return keyId != null ? keyId.hashCode() : 0;
    }
}
