package com.welmero.android.util;

/**
 * Receives the toolbar actions of MainActivity. The argument is the icon-font glyph of the tapped
 * toolbar item, for example "\ue81a" for the filter.
 */
public interface IMenuHandler {

    void menuItem(String glyph);
}
