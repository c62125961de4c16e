/*
 * Plain holder for an information item's id, time, title, body, links and extra text, plus notice
 * fields.
 */
package com.galsavio.bean;

public class InfoBean {
    public int id;
    public String time;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String extra;

    // A system notice (NoticeDetailResponse).
    public String type;
    public String level;
    public String showPolicy;
}
