// Stand-in for the call-screen SDK's news item; not the SDK itself.
package com.calldorado.ui.news;

public class NewsItem {
    private final String link;

    public NewsItem(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
