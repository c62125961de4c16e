package com.galsavio.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BookInfoBean implements Serializable {
    public String title;
    public String remark;
    public String category;
    public String summary;
    public String coverUrl;// 封面
    public String author;
    public String publisher;// 出版社
    public String edition;// 版本
    public String isbn;
    public String tag;
    public String language;

    public boolean selected = false;
    public boolean checked = false;
    private String dateTime;
    private String date;

    /**
     * date is the text before the first space, or the whole value when it has no space. A null or
     * empty value leaves date unchanged.
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
        if (!TextUtils.isEmpty(this.dateTime)) {
            int space = this.dateTime.indexOf(" ");
            this.date = space < 0 ? this.dateTime : this.dateTime.substring(0, space);
        }
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDate() {
        return date;
    }
    /** Id of the member who created the record. */
    public String status;
}
