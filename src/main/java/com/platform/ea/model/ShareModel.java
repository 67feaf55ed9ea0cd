/*
 * Holds the share request a page sends through callNative; the fields have no setters here, so the
 * rest of the code only reads them through the getters.
 */
package com.platform.ea.model;

/**
 * callNative types 24/25: what the page asks to share.
 */
public class ShareModel {
    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
