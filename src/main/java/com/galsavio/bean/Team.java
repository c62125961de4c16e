package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A homework team in AllowReSubmitActivity, or a homework's team model (groupType "NO": no teams).
 */
public class Team implements Serializable {
    public String groupType;
    public ArrayList<TeamMember> members;
    /** "-1" while not appraised. */
    public String score;
    /** "Y" when the team may hand in again. */
    public String allowReSubmit;
    public String orderKey;
    public int sequence;
    /** Set on the first team of each section of the list. */
    public boolean isSectionFirst;
}
