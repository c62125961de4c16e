package com.galsavio.bean;

/**
 * Holds a count against a total. Nothing here keeps count within total.
 */
public class CountBean {
    public String label;
    public String name;
    public int count;
    public int total;
    // Likes of a message or answer (EntityLikeResponse).
    public String entityId;
    public String miUuid;
    /** "Y" when the current user liked it. */
    public String liked;
    public int likeCount;
    public int score;
}
