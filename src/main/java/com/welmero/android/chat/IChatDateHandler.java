/*
 * Callback contract receiving a timestamp string through one handler.
 */
package com.welmero.android.chat;

public interface IChatDateHandler {

    public void dateHandler(String timestamp);
}
