package com.platform.ea.model;

/**
 * callNative type 12: the page title for the toolbar.
 */
public class HeaderModel {
    /**
     * The field name must stay title to match the key in the page's JSON.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
