package com.galsavio.bean;

import java.io.Serializable;

/**
 * A review comment on a homework result, and the paging of the comment list it belongs to.
 */
public class CommentRecord implements Serializable {
    public String userId;
    public String parentId;
    public String content;
    public int commentCount;
    public int limit;
}
