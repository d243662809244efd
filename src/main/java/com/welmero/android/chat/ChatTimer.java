/*
 * A scheduled timer task whose run step currently does nothing.
 */
package com.welmero.android.chat;

import java.util.TimerTask;

public class ChatTimer extends TimerTask{

    @Override
    public void run() {
    }}
