/*
 * Pairs a text label with a float score.
 */
package com.galsavio.bean;

public class ScoreBean {
    public String label;
    public float score;
}
