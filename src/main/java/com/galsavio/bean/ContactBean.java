package com.galsavio.bean;

/**
 * Plain holder. pinyin is stored next to name and is not derived from it here.
 */
public class ContactBean {
    public String id;
    public String pinyin;
    public String name;
    public String phone;
    public String avatar;

    // A note taken in a digital book (NotePageResponse).
    public String chapterTitle;
    public String sectionTitle;
    public String markText;
    public String noteText;
    public String coverUrl;
}
