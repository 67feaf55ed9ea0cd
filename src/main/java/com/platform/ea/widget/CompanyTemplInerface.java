/*
 * Common calls for company section widgets: collapse, hide, fill from JSON.
 */
package com.platform.ea.widget;

public interface CompanyTemplInerface {

    void  isHiddenLayout(boolean isHidden);
    void isHiddenSelf();
    void setInfo(String record);
}
