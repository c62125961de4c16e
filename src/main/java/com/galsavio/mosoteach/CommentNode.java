package com.galsavio.mosoteach;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment on a homework result with its replies, or, as the root, one page of the comment
 * list: cursor marks where the next page starts, total counts all comments.
 */
public class CommentNode implements Serializable {
    public String id;
    public String content;
    public String cursor;
    public int total;
    public boolean hasMore;
    public ArrayList<CommentNode> children = new ArrayList<CommentNode>();

    public void addChild(CommentNode child) {
        children.add(child);
    }
}
