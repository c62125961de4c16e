package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stored statistics. averageScore is a double, so fractional averages are kept.
 */
public class ScoreStatistics implements Serializable {


    public int maxScore;
    public int totalCount;
    public double averageScore;
    public int correctCount;


    public ArrayList<Integer> scores;
    public ArrayList<Question> questions;
    // Group statistics (GroupStatsResponse).
    public int totalMember;
    /** Average time taken, in seconds. */
    public int avgDuration;
    /** How many members fall in each score band. */
    public ArrayList<Integer> memberCounts;
}
