package com.galsavio.bean;

/**
 * Holds a size and its upper bounds. Nothing here keeps height or width within the max values.
 */
public class SizeBean {
    public int height;
    public int width;
    public int maxHeight;
    public int maxWidth;
}
