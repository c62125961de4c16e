package com.galsavio.bean;

/**
 * Holds an integer score with a name.
 */
public class ScoreEntry {
    public int score;
    public String name;
    
    // A member's reading progress (MemberProgressResponse).
    public String userId;
    public int progress;
}
