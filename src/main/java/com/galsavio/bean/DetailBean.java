/*
 * Plain holder for one article's id, link, title, body, creation time and author.
 */
package com.galsavio.bean;

public class DetailBean {

    public String id;
    public String url;
    public String title;
    public String content;
    public String createTime;
    public String author;
	
}
