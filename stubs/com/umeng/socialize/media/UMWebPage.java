// Stand-in for the share SDK's web page media (com.umeng.socialize.media): a link to share, with a title and a description.
package com.umeng.socialize.media;

public class UMWebPage {

    private final String url;
    private String title;
    private String description;

    public UMWebPage(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasUrl() {
        return url != null && url.length() > 0;
    }

    @Override
    public String toString() {
        return title + " <" + url + "> " + description;
    }
}
