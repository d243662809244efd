package com.welmero.android.chat;

/**
 * One chat message as the chat screen shows it: sender's chat UUID (usr), text, time in ms and the
 * channel it came on. date holds a day separator label ("Today", ...) when the message starts a new
 * day; the bubble indicators count the messages in a row from the same side (1 = first of a run).
 */
public class ChatMessage {

    private String usr;
    private String msg;
    private long timeStamp;
    private String channelName;
    private String name;
    private String img;
    private String date;
    private int bubbleindicatorSender;
    private int bubbleindicatorReceiver;

    public ChatMessage(String usr, String msg, long timeStamp) {
        this.usr = usr;
        this.msg = msg;
        this.timeStamp = timeStamp;
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getBubbleindicatorSender() {
        return bubbleindicatorSender;
    }

    public void setBubbleindicatorSender(int bubbleindicatorSender) {
        this.bubbleindicatorSender = bubbleindicatorSender;
    }

    public int getBubbleindicatorReceiver() {
        return bubbleindicatorReceiver;
    }

    public void setBubbleindicatorReceiver(int bubbleindicatorReceiver) {
        this.bubbleindicatorReceiver = bubbleindicatorReceiver;
    }
}
