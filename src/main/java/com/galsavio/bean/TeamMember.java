package com.galsavio.bean;

import java.io.Serializable;

/**
 * A student or team in the older homework screens; type "-1" marks a list's header row.
 */
public class TeamMember implements Serializable {
    public String id;
    public String name;
    public String type;
}
