/*
 * An empty class with no fields or methods.
 */
package com.platform.ea.ui.base;

public class OnBackJavaScriptInterface {
}
