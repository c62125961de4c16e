/*
 * Plain holder for a digital book: title and cover URL sit behind getters and setters that only
 * store and return them, while page count and version are public fields.
 */
package com.galsavio.bean;

public class DigitalBook {

    public static final String TYPE_DIGITAL_BOOK = "digital_book";

    private String coverUrl;
    private String title;

    public int pageCount;

    public int version;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

}
