package com.welmero.android.chat;

/**
 * The "profile" object of the My chats reply: the job seeker as the chat knows him. usrr is the
 * seeker's chat UUID, usr the id put into sent messages.
 */
public class MyChatProfileBO {

    private String usrr;
    private String usr;
    private String name;
    private String tt;
    private String seeker_image;

    public String getUsrr() {
        return usrr;
    }

    public String getUsr() {
        return usr;
    }

    public String getName() {
        return name;
    }

    public String getTt() {
        return tt;
    }

    public String getSeeker_image() {
        return seeker_image;
    }
}
