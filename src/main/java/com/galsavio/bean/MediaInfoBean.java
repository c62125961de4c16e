/*
 * Plain holder for a media URL with its duration, width and height.
 */
package com.galsavio.bean;

public class MediaInfoBean {
    public String url;
    public int duration;
    public int width;
    public int height;
}
