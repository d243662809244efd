package com.welmero.android.model;

import com.welmero.android.chat.MYChatListBO;
import com.welmero.android.chat.MyChatProfileBO;

/**
 * Reply of the start-chat call (also the shape of one conversation handed over by My Chat):
 * status, the room with the recruiter ("chat", one item of the My Chat list) and the seeker's
 * chat profile. status is compared as the text "200".
 */
public class StartChatBO {
    private String status;
    private MYChatListBO chat;
    private MyChatProfileBO profile;

    public String getStatus() {
        return status;
    }

    public MYChatListBO getChat() {
        return chat;
    }

    public MyChatProfileBO getProfile() {
        return profile;
    }
}
