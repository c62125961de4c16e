package com.galsavio.bean;

import java.io.Serializable;

/**
 * Holds an int value with a double weight. No range is enforced on either.
 */
public class WeightedValue implements Serializable{

    public int value;
    public double weight;
    public boolean enabled;

    // An option of a quiz question (QuestionOptionsResponse); weight holds its pct.
    public int itemNo;
    public boolean right;
}
