/*
 * Callbacks to switch fragment pages by type and URL and to show or hide the bottom menu.
 */
package com.platform.ea.ui.base;

public interface BaseWebJsListener {

   void switchFragmentPage(int nType, String url);

   void isShowBottomMenu(boolean isShow);


}
