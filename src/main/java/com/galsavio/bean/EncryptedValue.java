/*
 * Serializable pair of a display name and a value; setting the value also stores a string derived
 * from it in encodedValue.
 */
package com.galsavio.bean;

import java.io.Serializable;

import app.util.DateFormatUtils;

public class EncryptedValue implements Serializable {
    /** 待显示的内容，比如，标题、名字或描述等 */
    public String displayName;

    /** 由 value 转换得到的内容 */
    public String encodedValue;

    private String value;

    /**
     * Only this setter refreshes encodedValue, so assigning encodedValue directly breaks the
     * pairing.
     */
    public void setValue(String value) {
        this.value = value;
        encodedValue = DateFormatUtils.formatRelativeDateTime(value);
    }

    public String getValue() {
        return value;
    }
}
