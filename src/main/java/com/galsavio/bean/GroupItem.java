package com.galsavio.bean;

import java.io.Serializable;

/**
 * A group that interactions are filed under; id "-1" stands for no group.
 */
public class GroupItem implements Serializable {
    public String id;
    public String name;
    public int order;

    public GroupItem() {
    }

    public GroupItem(String id, String name, int order) {
        this.id = id;
        this.name = name;
        this.order = order;
    }
}
