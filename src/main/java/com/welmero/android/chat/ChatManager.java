package com.welmero.android.chat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.pubnub.api.PubnubException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The one PubNub client of the app and the chat state around it.
 *
 * The seeker's conversations are channels ("rooms") collected in one channel group per seeker;
 * groupSubscribe adds rooms to the group and subscribes the group and its presence. Messages that
 * arrive are handed to the registered chat screen (ChatApiCallback), or, while no chat screen is
 * showing, counted as unread per room (chatCount, saved under "chatcount"). history/loadHistory
 * page through the open room's history (pref CHAT_ROOM), hereNow asks who is in a room.
 * All ChatApiCallback calls are made on the main thread.
 *
 * The client talks to PubNub's own host, https://pubsub.pubnub.com (one fixed host name: no
 * cache-busting "pubsub-n" variants).
 */
public class ChatManager {

    private static final String TAG = "ChatManager";

    private static final String PUBLISH_KEY = "pub-c-welmero-jobseeker";
    private static final String SUBSCRIBE_KEY = "sub-c-welmero-jobseeker";
    private static final String ORIGIN = "pubsub";
    private static final String DOMAIN = "pubnub.com";
    private static final boolean SSL = true;

    /** Messages asked for per history page. */
    private static final int HISTORY_PAGE = 20;

    private static final String PREF_CHAT_ROOM = "com.welmero.jobseeker.CHAT_ROOM";
    private static final String PREF_CHAT_UUID = "com.welmero.jobseeker.CHAT_UUID";
    private static final String PREF_CHAT_COUNT = "chatcount";

    private static ChatManager sInstance;

    public Pubnub mPubNub;
    /** Every room added to the seeker's channel group in this process. */
    public String[] channelsMyChat;
    /** Unread messages per room. */
    public Map<String, Integer> chatCount;
    /** Set when a message arrives in a room other than the open one. */
    public boolean isNewSeeker = false;

    private ChatApiCallback mChatApiCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mSubscribedGroups = new HashSet<String>();
    /** Start timetoken of the oldest history page held; loadHistory asks for what came before. */
    private long mOldestTimetoken = 0;

    private ChatManager() {
        chatCount = ChatPreferences.getChatSharedInstance().getChatPreferenceChatCount(PREF_CHAT_COUNT);
    }

    public static synchronized ChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatManager();
        }
        return sInstance;
    }

    /**
     * Creates the client once; later calls only bring its UUID in line with the stored chat UUID.
     */
    public synchronized void initializePubNub() {
        if (mPubNub == null) {
            mPubNub = new Pubnub(PUBLISH_KEY, SUBSCRIBE_KEY, SSL);
            mPubNub.setOrigin(ORIGIN);
            mPubNub.setDomain(DOMAIN);
            mPubNub.setCacheBusting(false);
        }
        String uuid = ChatPreferences.getChatSharedInstance().getChatPreference(PREF_CHAT_UUID);
        if (uuid.length() > 0 && !uuid.equals(mPubNub.getUUID())) {
            mPubNub.setUUID(uuid);
        }
    }

    public void setChatApiCallback(ChatApiCallback chatApiCallback) {
        mChatApiCallback = chatApiCallback;
    }

    /**
     * The registered chat screen while it is on screen (a fragment that has been removed no longer
     * counts), else null.
     */
    private ChatApiCallback activeCallback() {
        ChatApiCallback callback = mChatApiCallback;
        if (callback instanceof Fragment && !((Fragment) callback).isAdded()) {
            return null;
        }
        return callback;
    }

    /**
     * The sum of the unread counts of all rooms.
     */
    public int setCompleteChatCount() {
        int total = 0;
        if (chatCount != null) {
            for (Integer count : chatCount.values()) {
                if (count != null) {
                    total += count;
                }
            }
        }
        return total;
    }

    /**
     * Adds the rooms to the channel group, then subscribes the group and its presence (once per
     * group and process; rooms added later reach the running subscription through the group).
     */
    public void groupSubscribe(final String groupName, String[] channels) {
        if (mPubNub == null) {
            initializePubNub();
        }
        List<String> rooms = new ArrayList<String>();
        if (channels != null) {
            for (String channel : channels) {
                if (channel != null && channel.length() > 0) {
                    rooms.add(channel);
                }
            }
        }
        if (rooms.isEmpty()) {
            return;
        }
        List<String> known = new ArrayList<String>();
        if (channelsMyChat != null) {
            for (String channel : channelsMyChat) {
                known.add(channel);
            }
        }
        for (String room : rooms) {
            if (!known.contains(room)) {
                known.add(room);
            }
        }
        channelsMyChat = known.toArray(new String[known.size()]);

        mPubNub.channelGroupAddChannel(groupName, rooms.toArray(new String[rooms.size()]), new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                subscribeGroup(groupName);
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                Log.e(TAG, "channelGroupAddChannel " + groupName + " : " + error);
            }
        });
    }

    private void subscribeGroup(String groupName) {
        synchronized (mSubscribedGroups) {
            if (!mSubscribedGroups.add(groupName)) {
                return;
            }
        }
        try {
            mPubNub.channelGroupSubscribe(groupName, mMessageCallback);
            mPubNub.channelGroupPresence(groupName, mPresenceCallback);
        } catch (PubnubException e) {
            Log.e(TAG, "subscribe " + groupName + " : " + e.getMessage());
            synchronized (mSubscribedGroups) {
                mSubscribedGroups.remove(groupName);
            }
        }
    }

    /**
     * Messages of a group subscription: the room they came on is the envelope's "channel".
     */
    private final Callback mMessageCallback = new Callback() {
        @Override
        public void connectCallback(String channel, Object message) {
            Log.d(TAG, "subscribed " + channel);
        }

        @Override
        public void successCallbackV2(String channel, Object message, JSONObject envelope) {
            final ChatMessage chatMessage = toChatMessage(message);
            if (chatMessage == null) {
                return;
            }
            String room = envelope != null ? envelope.optString("channel", channel) : channel;
            chatMessage.setChannelName(room);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverMessage(chatMessage);
                }
            });
        }

        @Override
        public void errorCallback(String channel, PubnubError error) {
            Log.e(TAG, "subscribe error on " + channel + " : " + error);
        }
    };

    private final Callback mPresenceCallback = new Callback() {
        @Override
        public void successCallbackV2(String channel, Object message, JSONObject envelope) {
            if (!(message instanceof JSONObject)) {
                return;
            }
            final JSONObject presence = (JSONObject) message;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChatApiCallback callback = activeCallback();
                    if (callback != null) {
                        callback.presenceSubscribeCallback(presence);
                    }
                }
            });
        }

        @Override
        public void errorCallback(String channel, PubnubError error) {
            Log.e(TAG, "presence error on " + channel + " : " + error);
        }
    };

    private void deliverMessage(ChatMessage chatMessage) {
        ChatApiCallback callback = activeCallback();
        if (callback != null) {
            callback.subscribeCallback(chatMessage);
            return;
        }
        // No chat screen: every message the seeker did not send himself is unread.
        String ownUuid = ChatPreferences.getChatSharedInstance().getChatPreference(PREF_CHAT_UUID);
        if (chatMessage.getUsr() == null || chatMessage.getUsr().equalsIgnoreCase(ownUuid)) {
            return;
        }
        Integer count = chatCount.get(chatMessage.getChannelName());
        chatCount.put(chatMessage.getChannelName(), count == null ? 1 : count + 1);
        ChatPreferences.getChatSharedInstance().setChatPrefernceChatCount(PREF_CHAT_COUNT, chatCount);
        isNewSeeker = true;
    }

    /**
     * The newest page of the open room's history, oldest message first.
     */
    public void history() {
        final String room = ChatPreferences.getChatSharedInstance().getChatPreference(PREF_CHAT_ROOM);
        if (mPubNub == null || room.length() == 0) {
            return;
        }
        mPubNub.history(room, HISTORY_PAGE, false, new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                if (!(message instanceof JSONArray)) {
                    return;
                }
                final JSONArray response = (JSONArray) message;
                final List<ChatMessage> messages = parseHistory(response, room);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOldestTimetoken = response.optLong(1);
                        labelDays(messages);
                        ChatApiCallback callback = activeCallback();
                        if (callback != null) {
                            callback.historyCallback(messages, messages.size() < HISTORY_PAGE);
                        }
                    }
                });
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                Log.e(TAG, "history error on " + channel + " : " + error);
            }
        });
    }

    /**
     * The page before the oldest one held (empty once the room's first message is on screen).
     */
    public void loadHistory() {
        final String room = ChatPreferences.getChatSharedInstance().getChatPreference(PREF_CHAT_ROOM);
        if (mPubNub == null || room.length() == 0 || mOldestTimetoken <= 0) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChatApiCallback callback = activeCallback();
                    if (callback != null) {
                        callback.loadhistorymessageCallback(new ArrayList<ChatMessage>(), true);
                    }
                }
            });
            return;
        }
        mPubNub.history(room, mOldestTimetoken, HISTORY_PAGE, false, new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                final JSONArray response = message instanceof JSONArray ? (JSONArray) message : new JSONArray();
                final List<ChatMessage> messages = parseHistory(response, room);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (messages.size() > 0) {
                            mOldestTimetoken = response.optLong(1);
                        } else {
                            mOldestTimetoken = 0;
                        }
                        labelDays(messages);
                        ChatApiCallback callback = activeCallback();
                        if (callback != null) {
                            callback.loadhistorymessageCallback(messages, messages.size() < HISTORY_PAGE);
                        }
                    }
                });
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                Log.e(TAG, "load history error on " + channel + " : " + error);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatApiCallback callback = activeCallback();
                        if (callback != null) {
                            callback.loadhistorymessageCallback(new ArrayList<ChatMessage>(), false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks who is in the room; the UUIDs go to herenNowCallback.
     */
    public void hereNow(String channel) {
        if (mPubNub == null || channel == null || channel.length() == 0) {
            return;
        }
        mPubNub.hereNow(channel, new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                final Set<String> uuids = new HashSet<String>();
                if (message instanceof JSONObject) {
                    JSONArray array = ((JSONObject) message).optJSONArray("uuids");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            Object item = array.opt(i);
                            if (item instanceof JSONObject) {
                                uuids.add(((JSONObject) item).optString("uuid"));
                            } else if (item != null) {
                                uuids.add(item.toString());
                            }
                        }
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatApiCallback callback = activeCallback();
                        if (callback != null) {
                            callback.herenNowCallback(uuids);
                        }
                    }
                });
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                Log.e(TAG, "hereNow error on " + channel + " : " + error);
            }
        });
    }

    /**
     * The messages of a history reply ([[messages], start, end]) in their order, each marked with
     * the room; entries that are not chat messages are left out.
     */
    public static List<ChatMessage> parseHistory(JSONArray response, String channel) {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        JSONArray items = response != null ? response.optJSONArray(0) : null;
        if (items == null) {
            return messages;
        }
        for (int i = 0; i < items.length(); i++) {
            ChatMessage chatMessage = toChatMessage(items.opt(i));
            if (chatMessage != null) {
                chatMessage.setChannelName(channel);
                messages.add(chatMessage);
            }
        }
        return messages;
    }

    /**
     * Reads both message shapes found on the rooms: the app's own
     * {"UUID","usr","name","tt","msg","img","time","type"} (the sender is UUID, else usr) and
     * {"data":{"chatUser","chatMsg","chatTime"}}. Anything else (e.g. a notification) gives null.
     */
    static ChatMessage toChatMessage(Object message) {
        if (!(message instanceof JSONObject)) {
            return null;
        }
        JSONObject json = (JSONObject) message;
        JSONObject data = json.optJSONObject("data");
        if (data != null && data.has("chatMsg")) {
            return new ChatMessage(data.optString("chatUser"), data.optString("chatMsg"), data.optLong("chatTime"));
        }
        if (!json.has("msg")) {
            return null;
        }
        String usr = json.has("UUID") ? json.optString("UUID") : json.optString("usr");
        ChatMessage chatMessage = new ChatMessage(usr, json.optString("msg"), json.optLong("time"));
        chatMessage.setName(json.optString("name"));
        chatMessage.setImg(json.optString("img"));
        return chatMessage;
    }

    /**
     * Gives the first message of each day its separator label: "Today", "Yesterday" or the date.
     */
    static void labelDays(List<ChatMessage> messages) {
        String today = ChatActivity.historyDateformat(System.currentTimeMillis());
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = ChatActivity.historyDateformat(yesterdayCal.getTimeInMillis());
        String previousDay = null;
        for (ChatMessage chatMessage : messages) {
            String day = ChatActivity.historyDateformat(chatMessage.getTimeStamp());
            if (!day.equals(previousDay)) {
                if (day.equals(today)) {
                    chatMessage.setDate("Today");
                } else if (day.equals(yesterday)) {
                    chatMessage.setDate("Yesterday");
                } else {
                    chatMessage.setDate(day);
                }
            }
            previousDay = day;
        }
    }
}
