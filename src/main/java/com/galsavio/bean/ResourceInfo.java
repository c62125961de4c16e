/*
 * Serializable resource description with title, URL, width and height, duration, a completion flag
 * and a user id.
 */
package com.galsavio.bean;

import java.io.Serializable;

/**
 * 资源信息实体
 */
public class ResourceInfo implements Serializable {

    /** 资源简介 */
    public String description;

    /** 资源地址 */
    public String url;

    /** 资源标题 */
    public String title;

    public int width;
    public int height;

    public int duration;

    /** true: 完成互动 */
    public boolean finished;
    public String userId;
}
