package com.welmero.android.chat;

/**
 * One conversation of the My chats reply ("chat" array): the room (channelname), the recruiter on
 * the other side (chat UUID reciver, recruiter_id for his profile and the start-chat call, name,
 * designation, organisation, photo) and his notification channel (notify).
 */
public class MYChatListBO {

    private String channelname;
    private String reciver;
    private String recruiter_id;
    private String name;
    private String current_designation;
    private String current_organization;
    private String rec_image;
    private String notify;

    public String getChannelname() {
        return channelname;
    }

    public String getReciver() {
        return reciver;
    }

    public String getRecruiter_id() {
        return recruiter_id;
    }

    public String getName() {
        return name;
    }

    public String getCurrent_designation() {
        return current_designation;
    }

    public String getCurrent_organization() {
        return current_organization;
    }

    public String getRec_image() {
        return rec_image;
    }

    public String getNotify() {
        return notify;
    }
}
