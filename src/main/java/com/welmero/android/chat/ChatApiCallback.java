package com.welmero.android.chat;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * What a chat screen hears: ChatSyncTask replies (onPostResponse with the task's key) and the
 * PubNub events that ChatManager turns into chat objects. ChatManager delivers its callbacks on the
 * main thread.
 */
public interface ChatApiCallback {

    /**
     * The raw JSON of a chat call ("" when it failed) and the key it was started with.
     */
    public void onPostResponse(String result, int key);

    /**
     * The UUIDs present in the channel asked for with ChatManager.hereNow.
     */
    public void herenNowCallback(Set<String> onlineNow);

    public void wherenNowCallback();

    /**
     * A message received live on one of the subscribed channels.
     */
    public void subscribeCallback(ChatMessage chatMessage);

    /**
     * An older page of the room's history (ChatManager.loadHistory); isSync is true when it holds
     * the oldest message, so there is nothing more to load.
     */
    public void loadhistorymessageCallback(List<ChatMessage> chatMsgs, boolean isSync);

    /**
     * A presence event: action (join, leave, timeout), uuid and occupancy.
     */
    public void presenceSubscribeCallback(JSONObject presenceMesg);

    /**
     * The latest page of the room's history (ChatManager.history); isSync as above.
     */
    public void historyCallback(List<ChatMessage> objMsgs, boolean isSync);
}
