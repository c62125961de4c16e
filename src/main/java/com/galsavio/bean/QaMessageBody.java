package com.galsavio.bean;

import java.io.Serializable;

/**
 * One body of a QaMessage: text (msg), or a file with its url, name, length and image size.
 */
public class QaMessageBody implements Serializable {
    public String type;
    public String url;
    public String filename;
    /** Voice length in seconds. */
    public String length;
    public String secret;
    public String msg;
    public String fileLength;
    public final Size size = new Size();

    public static class Size implements Serializable {
        public String width;
        public String height;
    }
}
