/*
 * Pairs a row title with the address that AboutUsAdapter passes to WebViewActivity; both are fixed
 * at construction.
 */
package com.elrovan.into_android.ui.me.about_us.model;

/**
 * One row of the about screen: a title and the page it opens.
 */
public class AboutUsItem {

    private String title;
    private String url;

    public AboutUsItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
