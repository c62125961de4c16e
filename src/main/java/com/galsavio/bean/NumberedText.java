package com.galsavio.bean;

/**
 * Holds a number with its hint and text. No field is checked.
 */
public class NumberedText {
    public int number;
    public String hint;
    public String text;
    // A revoked chat message kept until the revoke is shown.
    public String emGroupId;
    public String revokeMsgId;
}
