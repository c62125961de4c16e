package com.galsavio.bean;

import java.io.Serializable;

/**
 * Reading progress of one chapter of a digital book (BookProgressResponse).
 */
public class ChapterInfo implements Serializable {
    public String bookId;
    public String chapterId;
    public String chapterTitle;
    public String avatarUrl;
    /** Percent read. */
    public int progress;
    public long time;
    public int weight;
}
