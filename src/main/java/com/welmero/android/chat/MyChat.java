package com.welmero.android.chat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "My chats": the seeker's conversations from the mychat call (ChatSyncTask key 2), one row per
 * recruiter with his photo, name, designation, the room's last message and its unread count. A
 * tap opens ChatActivity for that conversation, handing it the conversation in the start-chat
 * shape ({"status":"200","chat":{...},"profile":{...}}) under "MyChat" and the recruiter id under
 * "Job_id".
 */
public class MyChat extends Fragment implements ChatApiCallback {

    private static final String TAG = "MyChat";

    private MainActivity mActivity;
    private ListView mChatList;
    private ProgressBar mProgressBar;
    private LinearLayout ll_emptyscreen;
    private TextView tv_emptymessage, tv_buttonaction;
    private MyChatAdapter mAdapter;
    private ImageLoader loader;
    private DisplayImageOptions options;

    private final List<MYChatListBO> mChats = new ArrayList<MYChatListBO>();
    private final List<JSONObject> mChatJson = new ArrayList<JSONObject>();
    private JSONObject mProfileJson;
    private final Map<String, ChatMessage> mLastMessages = new HashMap<String, ChatMessage>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtils.trackerScreen("MyChat");
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(90))
                .showImageOnLoading(R.mipmap.img)
                .showImageForEmptyUri(R.mipmap.img)
                .showImageOnFail(R.mipmap.img).cacheInMemory(true)
                .cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mActivity).defaultDisplayImageOptions(options).build();
        loader = ImageLoader.getInstance();
        loader.init(config);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mychat_layout, container, false);

        if (MainActivity.mDrawerLayout != null) {
            MainActivity.mDrawerLayout.closeDrawers();
        }
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.toolbar.setVisibility(View.VISIBLE);
        mActivity.et_searchtext.setText("");
        mActivity.et_searchtext.setVisibility(View.GONE);
        mActivity.toolbarTitle.setVisibility(View.VISIBLE);
        mActivity.toolbarTitle.setText(getString(R.string.mychat_title));
        mActivity.toolbar_search.setText("");
        mActivity.toolbar_filter.setText("");

        mChatList = (ListView) view.findViewById(R.id.lv_mychat);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_mychat);
        ll_emptyscreen = (LinearLayout) view.findViewById(R.id.ll_emptyscreen);
        tv_emptymessage = (TextView) view.findViewById(R.id.tv_emptymessage);
        tv_buttonaction = (TextView) view.findViewById(R.id.tv_buttonaction);
        ll_emptyscreen.setVisibility(View.GONE);

        mAdapter = new MyChatAdapter();
        mChatList.setAdapter(mAdapter);
        mChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openChat(position);
            }
        });
        tv_buttonaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChats();
            }
        });

        loadChats();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread counts change while other screens are open.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadChats() {
        ll_emptyscreen.setVisibility(View.GONE);
        if (!AccountUtils.checkInternetConnection()) {
            showEmptyScreen(getString(R.string.msg_no_network), true);
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        new ChatSyncTask("", this, 2).execute();
    }

    private void showEmptyScreen(String message, boolean retry) {
        mProgressBar.setVisibility(View.GONE);
        mChatList.setVisibility(View.GONE);
        ll_emptyscreen.setVisibility(View.VISIBLE);
        tv_emptymessage.setText(message);
        tv_buttonaction.setVisibility(retry ? View.VISIBLE : View.GONE);
    }

    /**
     * The mychat reply: {"status":200,"profile":{...},"chat":[{channelname, reciver, recruiter_id,
     * name, current_designation, current_organization, rec_image, notify}, ...]}.
     */
    @Override
    public void onPostResponse(String result, int key) {
        if (!isAdded() || mChatList == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        if (result == null || result.length() == 0) {
            showEmptyScreen(getString(R.string.mychat_unreachable), true);
            return;
        }
        mChats.clear();
        mChatJson.clear();
        try {
            JSONObject root = new JSONObject(result);
            JSONArray chats = root.optJSONArray("chat");
            mProfileJson = root.optJSONObject("profile");
            if ("200".equals(root.optString("status")) && chats != null && mProfileJson != null) {
                for (int i = 0; i < chats.length(); i++) {
                    JSONObject chat = chats.getJSONObject(i);
                    mChatJson.add(chat);
                    mChats.add(GsonContextLoader.getGsonContext().fromJson(chat.toString(), MYChatListBO.class));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "onPostResponse() " + e.getMessage());
        }
        if (mChats.isEmpty()) {
            showEmptyScreen(getString(R.string.mychat_empty), false);
            return;
        }
        mChatList.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        for (MYChatListBO chat : mChats) {
            requestLastMessage(chat.getChannelname());
        }
    }

    /**
     * The room's newest history entry becomes the row's preview.
     */
    private void requestLastMessage(final String channel) {
        if (channel == null || channel.length() == 0) {
            return;
        }
        ChatManager.getInstance().initializePubNub();
        ChatManager.getInstance().mPubNub.history(channel, 1, false, new Callback() {
            @Override
            public void successCallback(String ch, Object message) {
                if (!(message instanceof JSONArray)) {
                    return;
                }
                final List<ChatMessage> messages = ChatManager.parseHistory((JSONArray) message, channel);
                if (messages.isEmpty() || mActivity == null) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLastMessages.put(channel, messages.get(messages.size() - 1));
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void errorCallback(String ch, PubnubError error) {
                Log.e(TAG, "history " + ch + " : " + error);
            }
        });
    }

    private void openChat(int position) {
        if (position < 0 || position >= mChats.size()) {
            return;
        }
        MYChatListBO chat = mChats.get(position);
        JSONObject conversation = new JSONObject();
        try {
            conversation.put("status", "200");
            conversation.put("chat", mChatJson.get(position));
            conversation.put("profile", mProfileJson);
        } catch (JSONException e) {
            Log.e(TAG, "openChat() " + e.getMessage());
            return;
        }
        if (AccountUtils.getUser() != null) {
            AccountUtils.trackEvents("Chat", "jsOpenChat", "Origin=ChatList,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
        }
        ChatActivity fragment = new ChatActivity();
        Bundle args = new Bundle();
        args.putString("Job_id", chat.getRecruiter_id());
        args.putString("MyChat", conversation.toString());
        fragment.setArguments(args);
        mActivity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.content_frame, fragment, "ChatActivity")
                .addToBackStack("ChatActivity")
                .commit();
    }

    // MyChat is never registered with ChatManager: of the chat callbacks it only gets the
    // ChatSyncTask reply above, so the PubNub events below have nothing to do here.

    @Override
    public void herenNowCallback(Set<String> onlineNow) {
    }

    @Override
    public void wherenNowCallback() {
    }

    @Override
    public void subscribeCallback(ChatMessage chatMessage) {
    }

    @Override
    public void loadhistorymessageCallback(List<ChatMessage> chatMsgs, boolean isSync) {
    }

    @Override
    public void presenceSubscribeCallback(JSONObject presenceMesg) {
    }

    @Override
    public void historyCallback(List<ChatMessage> objMsgs, boolean isSync) {
    }

    private class MyChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mChats.size();
        }

        @Override
        public MYChatListBO getItem(int position) {
            return mChats.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mychat_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_recimage);
            TextView name = (TextView) convertView.findViewById(R.id.tv_recname);
            TextView designation = (TextView) convertView.findViewById(R.id.tv_recdesignation);
            TextView lastMessage = (TextView) convertView.findViewById(R.id.tv_lastmessage);
            TextView unread = (TextView) convertView.findViewById(R.id.tv_unreadcount);

            MYChatListBO chat = mChats.get(position);
            name.setTypeface(AccountUtils.robotoMediumfont());
            designation.setTypeface(AccountUtils.robotoRegularfont());
            lastMessage.setTypeface(AccountUtils.robotoRegularfont());
            name.setText(chat.getName());
            String organization = chat.getCurrent_organization();
            if (organization != null && organization.length() > 0) {
                designation.setText(chat.getCurrent_designation() + " at " + organization);
            } else {
                designation.setText(chat.getCurrent_designation());
            }
            loader.displayImage(chat.getRec_image(), image, options);

            ChatMessage last = mLastMessages.get(chat.getChannelname());
            if (last != null) {
                lastMessage.setVisibility(View.VISIBLE);
                lastMessage.setText(last.getMsg());
            } else {
                lastMessage.setVisibility(View.GONE);
            }

            Integer count = ChatManager.getInstance().chatCount.get(chat.getChannelname());
            if (count != null && count > 0) {
                unread.setVisibility(View.VISIBLE);
                unread.setText(count < 100 ? String.valueOf(count) : "99+");
            } else {
                unread.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
