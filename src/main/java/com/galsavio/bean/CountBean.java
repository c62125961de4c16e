package com.galsavio.bean;

/**
 * Holds a count against a total. Nothing here keeps count within total.
 */
public class CountBean {
    public String label;
    public String name;
    public int count;
    public int total;
}
