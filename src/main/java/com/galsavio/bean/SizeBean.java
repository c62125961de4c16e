package com.galsavio.bean;

/**
 * Holds a size and its upper bounds. Nothing here keeps height or width within the max values.
 */
public class SizeBean {
    public int height;
    public int width;
    public int maxHeight;
    public int maxWidth;

    // Paging of a list response: page number (from 1), page count and size, and rows in all.
    public int page;
    public int pageCount;
    public int pageSize;
    public int rowCount;
}
