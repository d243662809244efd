package com.welmero.android.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.R;
import com.welmero.android.RecruiterFragment;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.StartChatBO;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosting one chat conversation. It answers ChatManager callbacks, some of which arrive
 * off the UI thread, so view updates are posted through mActivity.runOnUiThread. The adapter
 * reports the date of the visible rows through IChatDateHandler.
 */
public class ChatActivity extends Fragment implements ChatApiCallback, IChatDateHandler {

    private MenuItem mHereNow;
    private ProgressDialog mProgressDialog;
    private EditText mMessageET;
    private ListView mListView;
    private TextView send_action;
    private List<ChatMessage> chatMsgsList = null;
    LinearLayout ll_recdetail, msg_box, rl_channelbar;
    private ProgressBar progressBar_loadchat;
    String dateHistory = "";
    private TextView textView_nameRec, textView_compRec, textView_linkRec, textView_occupancy;
    private ImageView imageView_recchatid, iv_chatonlinestatus, imageView_onlinegreen;
    private LinearLayout ll_emptyscreen;
    private Typeface font;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private ChatAdapter mChatAdapter;
    LinearLayout ll_notification;
    ImageView imageView_chatindicator;

    String mjobID = "";
    String mjobPosted = "";
    LinearLayout ll_back;
    TextView textViewLdhistory , textView_chatHeader;
    StringBuffer stringbuffer = new StringBuffer();
    StartChatBO chatResponse;
    private MainActivity mActivity;
    private String Tag = "ChatActivity";
    private String gcmRegId;
    private boolean refreshValidator = false;
    String mychat = null;
    private  int overAllChatCount = 0;

    private int receiverInc=0;
    private int senderInc=0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtils.trackerScreen("ChatActivity");
        if (savedInstanceState != null) {
            getState(savedInstanceState);
        } else {
            getState(getArguments());
        }
    }

    /**
     * Expects a non-null bundle, so the fragment must be created with arguments when there is no
     * saved state.
     */
    private void getState(Bundle instance) {
        mjobID = instance.getString("Job_id");
        mychat = instance.getString("MyChat");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity is set in onAttach, which the fragment lifecycle runs before this method.
        View view = inflater.inflate(R.layout.chat_layout, null);
        try {
            mActivity.toolbar.setVisibility(View.GONE);
            chatMsgsList = new ArrayList<ChatMessage>();
            stringbuffer = new StringBuffer();
            font = AccountUtils.robotoRegularfont();
            mListView = (ListView)view.findViewById(R.id.list_chat);
            // The adapter starts with its own empty list. chatMsgsList separately tracks the
            // messages used for the date check and the history merge.
            mChatAdapter = new ChatAdapter(mActivity, new ArrayList<ChatMessage>());
            mMessageET = (EditText) view.findViewById(R.id.message_et);
            msg_box = (LinearLayout)view.findViewById(R.id.msg_box);
            send_action = (TextView) view.findViewById(R.id.send_action);
            send_action.setTypeface(AccountUtils.fontelloTtfIconsFont());
            send_action.setText("\uE82F");
            send_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage();
                }
            });
            textView_nameRec= (TextView)view.findViewById(R.id.textView_nameRec);
            textView_compRec= (TextView)view.findViewById(R.id.textView_compRec);
            textView_linkRec= (TextView)view.findViewById(R.id.textView_linkRec);
            textView_occupancy= (TextView)view.findViewById(R.id.textView_occupancy);

            imageView_recchatid= (ImageView)view.findViewById(R.id.imageView_recchatid);
            imageView_recchatid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callRecruiterProfile();
                }
            });
            ll_recdetail= (LinearLayout)view.findViewById(R.id.ll_recdetail);
            ll_recdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callRecruiterProfile();
                }
            });
            rl_channelbar= (LinearLayout)view.findViewById(R.id.rl_channelbar);
            imageView_chatindicator= (ImageView)view.findViewById(R.id.imageView_chatindicator);
            iv_chatonlinestatus= (ImageView)view.findViewById(R.id.iv_chatonlinestatus);
            iv_chatonlinestatus.setVisibility(View.GONE);
            ll_notification = (LinearLayout) view.findViewById(R.id.ll_notification);

            LayoutInflater inf = mActivity.getLayoutInflater();
            View v = inf.inflate(R.layout.listheaderview, null);
            textViewLdhistory = (TextView) v.findViewById(R.id.textView_loadhistory);
            progressBar_loadchat = (ProgressBar) v.findViewById(R.id.progressBar_loadchat);
            textView_chatHeader = (TextView) v.findViewById(R.id.textView_chatHeader);
            ll_emptyscreen= (LinearLayout)view.findViewById(R.id.ll_emptyscreen);
            ll_emptyscreen.setVisibility(View.GONE);
            // Dismissed by initPubNub, by the failure branch of onPostResponse, or by the Cancel
            // button of the retry dialog.
            showPleaseWaitProgressDialog(mActivity);
            // The header is added before setAdapter because older ListView versions reject
            // addHeaderView once an adapter is set. The header also occupies list position 0.
            mListView.addHeaderView(v);
            mListView.setAdapter(mChatAdapter);
            mChatAdapter.setdateHandler(this);
            setupListView();

            textViewLdhistory.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts only while the label reads "Load History", which onPostResponse sets on
                    // success. Other label texts make the touch do nothing. It returns false so
                    // the touch is not consumed.
                    if ("Load History".equalsIgnoreCase(textViewLdhistory.getText().toString())) {
                        AccountUtils.trackEvents("Category ChatActivity", "Load History action", "textViewLdhistory Click", null);
                        if (com.welmero.android.util.AccountUtils.checkInternetConnection()) {
                            ChatManager.getInstance().loadHistory();
                            textViewLdhistory.setVisibility(View.GONE);
                            progressBar_loadchat.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(mActivity, "Sorry, you're not connected to the Internet. Please check your connection settings.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }
            });

            // Push notifications are suppressed while the chat screen is open
            ChatPreferences.getChatSharedInstance().setChatPrefernce("push_notification_on", "0");

            //back handle method on green icon
            ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
            imageView_onlinegreen = (ImageView) view.findViewById(R.id.imageView_onlinegreen);
            imageView_onlinegreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountUtils.trackEvents("Category ChatActivity", "Back action", "Back Click", null);
                    // Turned back on before leaving, since this path goes through onBackPressed.
                    ChatPreferences.getChatSharedInstance().setChatPrefernce("push_notification_on", "1");
                    mActivity.onBackPressed();
                }
            });

            // Hidden until a history callback decides whether older messages can be loaded.
            textViewLdhistory.setVisibility(View.GONE);
            loaderImage();
            setfontstyles();
            ChatManager.getInstance().setChatApiCallback(this);
            setCompleteChatCount();
            // With no chat JSON passed in, it is fetched with key 1. Otherwise the passed JSON
            // goes through the same response path with key 100.
            if (mychat == null) {
                new ChatSyncTask(mjobID, this, 1).execute();
            } else if (mychat != null) {
                onPostResponse(mychat, 100);
            }
        }
        catch (Exception e){}

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the date most recently reported by the adapter through dateHandler.
                textView_chatHeader.setText(dateHistory);
            }
        });

        return view;
    }

    /**
     * Opens the recruiter profile with mjobID as "recruiterId". The back stack entry returns the
     * user to this chat.
     */
    private void callRecruiterProfile(){
        Bundle bundle = new Bundle();
        bundle.putString("recruiterId", mjobID);
        Fragment mRecuriterInfoFrag = new RecruiterFragment();
        mRecuriterInfoFrag.setArguments(bundle);
        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content_frame, mRecuriterInfoFrag, "Recruiter Profile");
        transaction.addToBackStack("Recruiter Profile");
        transaction.commit();
        MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    private void setfontstyles() {
        textView_nameRec.setTypeface(AccountUtils.robotoMediumfont());
        textView_compRec.setTypeface(font);
        textView_linkRec.setTypeface(font);
        textView_occupancy.setTypeface(font);
        textViewLdhistory.setTypeface(font);
        mMessageET.setTypeface(font);
    }

    /**
     * ImageLoader is a process-wide singleton shared with other screens. Images are drawn rounded,
     * with a radius of 90, and R.mipmap.img is used while loading, for an empty URI and on
     * failure.
     */
    private void loaderImage() {
        try {
            // Create global configuration and initialize ImageLoader with this
            // configuration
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
        } catch (Exception e) {
            Log.e("ChatActivity ", "loaderImage() " + e.getMessage());
        }
    }

    public void onPause() {
        super.onPause();
        Log.i("chat activity", "onPause()");
        // Turned on again whenever the screen leaves the foreground, whichever way it leaves.
        ChatPreferences.getChatSharedInstance().setChatPrefernce("push_notification_on", "1");
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Job_id", mjobID);
        outState.putString("MyChat", mychat);
    }

    public void onStop() {
        super.onStop();
        Log.i("chat activity", "onStop()");
    }

    public void onDestroy() {
        super.onDestroy();
        Log.i("chat activity", "onStop()");
    }

    public void initPubNub() {
        try {
            // PubNub setup and subscription happen only when no chat JSON was passed in. History
            // and hereNow are requested in both cases.
            if (mychat == null) {
                ChatManager.getInstance().initializePubNub();
                String[] channelNamesArray = new String[1];
                channelNamesArray[0] = ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_ROOM");
                boolean isAvaialble = false;

                // The room is subscribed only if channelsMyChat does not already hold it, compared
                // ignoring case. A null or empty array always subscribes.
                if(ChatManager.getInstance().channelsMyChat != null && ChatManager.getInstance().channelsMyChat.length > 0){
                    for(int i = 0; i < ChatManager.getInstance().channelsMyChat.length; i++){
                        String str = ChatManager.getInstance().channelsMyChat[i];
                        if(str.equalsIgnoreCase(channelNamesArray[0])){
                            isAvaialble = true;
                        }
                    }

                    if(!isAvaialble){
                        // The subscribe UUID is the stored CHAT_UUID with the "welmero--"
                        // prefix.
                        String uuid = "welmero--" + ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_UUID");
                        ChatManager.getInstance().groupSubscribe(uuid, channelNamesArray);
                    }
                }
                else{
                    String uuid = "welmero--" + ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_UUID");
                    ChatManager.getInstance().groupSubscribe(uuid, channelNamesArray);
                }
            }
            mProgressDialog.dismiss();
            ChatManager.getInstance().history();
            ChatManager.getInstance().hereNow(ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_ROOM"));
        } catch (Exception e) {
        }

    }

    /**
     * Requests the last history message of the channel and adds it to the given list
     * once the history call returns.
     */

    public static ArrayList<ChatMessage> lasthistorymessage(String channelName, final ArrayList<ChatMessage> arrayListLastMsg) {
        // The request is asynchronous: the list is returned at once, usually still empty, and
        // filled later on the PubNub callback thread. At most 1 entry is requested.
        ChatManager.getInstance().mPubNub.history(channelName, 1, false, new Callback() {
            @Override
            public void successCallback(String channelName, Object message) {
                try {
                    JSONArray jsonObjParentArray = (JSONArray) message;
                    Log.d("History", jsonObjParentArray.toString());
                    // Element 0 of a history response is the array of messages. Each message must
                    // hold a "data" object with chatUser, chatMsg and chatTime. A missing key ends
                    // the loop and keeps the entries already added.
                    JSONArray histArray = jsonObjParentArray.getJSONArray(0);
                    for (int i = 0; i < histArray.length(); i++) {
                        JSONObject essentialsJsonObj = histArray.getJSONObject(i).getJSONObject("data");
                        String usr = essentialsJsonObj.getString("chatUser");
                        String chatMsg = essentialsJsonObj.getString("chatMsg");
                        long chatTime = essentialsJsonObj.getLong("chatTime");
                        ChatMessage msg = new ChatMessage(usr, chatMsg, chatTime);
                        arrayListLastMsg.add(msg);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                Log.d("History", error.toString());
            }
        });
        return arrayListLastMsg;
    }


    /**
     * Scrolls to the last row on every adapter change.
     */
    private void setupAutoScroll() {
        mChatAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mListView.setSelection(mChatAdapter.getCount() - 1);
            }
        });
    }

    private void setupListView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Send message to pubnub channel
     */
    public void sendMessage() {
        if (AccountUtils.checkInternetConnection()) {
            if (TextUtils.isEmpty(mMessageET.getText().toString())) {
                Toast.makeText(mActivity, "Please enter a message..", Toast.LENGTH_SHORT).show();
                return;
            } else {
                AccountUtils.trackEvents("Chat", "jsSendMessages", "Origin=ChatList,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                String strMessage = mMessageET.getText().toString();
                if(strMessage.equals(""))
                    return;
                // The field is cleared before publishing; from here on the text exists only in
                // strMessage.
                mMessageET.setText("");


                // The sender is set to the chat UUID stored by setEssentialChatData instead of the
                // profile name.
                final ChatMessage msg = new ChatMessage(chatResponse.getProfile().getName(), strMessage, new Date().getTime());
                msg.setUsr(ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_UUID"));

                // "Today" is set only when the last message in the list falls on a different
                // calendar day from now. If the last one was sent yesterday, the label is set; if
                // it was sent earlier today, it is not. An empty list gets no label.
                if (chatMsgsList != null && chatMsgsList.size() > 0) {
                    ChatMessage msgTemp = chatMsgsList.get(chatMsgsList.size() - 1);
                    String todaydate = todayDateformat();
                    String listdate = historyDateformat(msgTemp.getTimeStamp());

                    if (!todaydate.equalsIgnoreCase(listdate)) {
                        msg.setDate("Today");
                    }
                }

                //Adding bubbleindicatorReceiver or bubbleindicatorSender here
                receiverInc=0;
                senderInc++;
                msg.setBubbleindicatorReceiver(receiverInc);
                msg.setBubbleindicatorSender(senderInc);

                try {
                    JSONObject mJSONObj = new JSONObject();
                    mJSONObj.put("UUID", ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_UUID"));
                    mJSONObj.put("time", new Date().getTime());
                    mJSONObj.put("usr", chatResponse.getProfile().getUsr());
                    mJSONObj.put("name", chatResponse.getProfile().getName());
                    mJSONObj.put("tt", chatResponse.getProfile().getTt());
                    mJSONObj.put("msg", strMessage);
                    mJSONObj.put("img", chatResponse.getProfile().getSeeker_image());
                    mJSONObj.put("type", "1");
                    // The message is added locally before publishing, so it shows at once whatever
                    // the publish result. The receiver filter in subscribeCallback keeps it from
                    // being added twice.
                    chatMsgsList.add(msg);
                    mChatAdapter.addMessage(msg, mListView);

                    ChatManager.getInstance().mPubNub.publish(ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_ROOM"), mJSONObj, new BasicCallback());
                    //Sending notification
                    JSONObject secJSONObj = new JSONObject();
                    secJSONObj.put("type", "1");
                    secJSONObj.put("data1", ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_ROOM"));
                    secJSONObj.put("data2", "");
                    secJSONObj.put("data", chatResponse.getProfile().getName() + " sent you a message - " + strMessage);
                    ChatManager.getInstance().mPubNub.publish(chatResponse.getChat().getNotify(), secJSONObj, new BasicCallback());

                    //Email notification
                    sendMessageByMail(strMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast toast= Toast.makeText(AccountUtils.mApplicationContext, "Sorry, you're not connected to the Internet. Please check your connection settings.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 5, 2);
            toast.show();
        }
    }

    public static String historyDateformat(long timeStamp) {
        // A fresh formatter per call keeps this static method usable from any thread, since
        // SimpleDateFormat is not thread-safe. It uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        return sdf.format(cal.getTime());
    }

    /**
     * Uses the same pattern as historyDateformat, so the two strings are equal exactly when both
     * times fall on the same calendar day.
     */
    private static String todayDateformat() {
        long lastTimeStamp =  new Date().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastTimeStamp);
        return sdf.format(cal.getTime());
    }



    private void sendMessageByMail(final String message) {
        // Runs on its own thread because the HTTP post blocks. It fires once for each sent
        // message, after both publishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("msg", message));
                params.add(new BasicNameValuePair("channel", ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_ROOM")));
                JSONParser parser = new JSONParser();
                try {
                    if (params.size() > 0) {
                        String channelStr = chatResponse.getChat().getChannelname();
                        // The chat ID is the text between "--r" and the first "-j" in the channel
                        // name. For example, "x--r42-j7" gives "42". A name without "-j" after
                        // "--r" makes substring throw an unchecked exception, which this catch
                        // does not handle.
                        String chatID = channelStr.substring(channelStr.indexOf("--r") + 3, channelStr.indexOf("-j"));
                        String url = "https://api.example/api7/sendchatmail/" + chatID + "/en_cookie-" + AccountUtils.getCookie();
                        parser.postHttpRequest(url, params);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onPostResponse(String result, final int key) {
        // A null or empty result offers a retry unless the key is 4. "Try Again" reruns
        // ChatSyncTask with the same key, so a retry goes back to the same branch here.
        if (result == null || result.length() == 0) {
            // key 4 is ignored here: no retry dialog for it
            if(key !=  4){
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Retry");
                builder.setMessage("Sorry for inconvenience. Unable to reach server");
                builder.setCancelable(true);

                builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new ChatSyncTask(mjobID, ChatActivity.this, key).execute();
                        dialog.cancel();
                        showPleaseWaitProgressDialog(mActivity);
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProgressDialog.dismiss();
                        dialog.cancel();
                        ChatActivity.this.mActivity.onBackPressed();
                    }
                });

                try {
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                } catch (Exception e) {
                }
            }
        } else {
            // Key 4 results are never parsed here, whether they are empty or not.
            if(key != 4){
                chatResponse = GsonContextLoader.getGsonContext().fromJson(result, StartChatBO.class);
                if (result != null) {
                    // && binds tighter than ||, so a non-null mychat accepts the parsed response
                    // whatever its status. Otherwise the status must be the string "200", compared
                    // ignoring case.
                    if ((chatResponse.getStatus() != null) && (chatResponse.getStatus().equalsIgnoreCase("200")) || mychat != null) {
                        setEssentialChatData(chatResponse);
                        textViewLdhistory.setText("Load History");
                        msg_box.setVisibility(View.VISIBLE);
                        rl_channelbar.setVisibility(View.VISIBLE);
                    } else {
                        // Chat unavailable: the empty screen replaces the list and the input box.
                        mProgressDialog.dismiss();
                        textViewLdhistory.setText("Chat not available for this job post");
                        textViewLdhistory.setVisibility(View.GONE);
                        ll_emptyscreen.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        msg_box.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void dialogHandle() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("The open house is over. Thank you for participating. You may view the transcript.");
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception e) {
            Log.e(Tag, "dialogHandle() Exception :" + e.getMessage());
        }
    }

    /**
     * setting essential chat response data after get response from server
     */
    private void setEssentialChatData(StartChatBO chatResponse) {
        ChatPreferences.getChatSharedInstance().setChatPrefernce("com.welmero.jobseeker.CHAT_ROOM", chatResponse.getChat().getChannelname());
        ChatPreferences.getChatSharedInstance().setChatPrefernce("com.welmero.jobseeker.CHAT_UUID", chatResponse.getProfile().getUsrr());
        ChatPreferences.getChatSharedInstance().setChatPrefernce("com.welmero.jobseeker.SHARED_PREFS.USERNAME", chatResponse.getChat().getReciver());
        initPubNub();
        // Opening a chat clears that channel's unread count and saves the map, so the badge
        // recomputed below leaves this conversation out.
        if( ChatManager.getInstance().chatCount != null) {
            ChatManager.getInstance().chatCount.remove(chatResponse.getChat().getChannelname());
            ChatPreferences.getChatSharedInstance().setChatPrefernceChatCount("chatcount", ChatManager.getInstance().chatCount);
        }
        setCompleteChatCount();
        textView_nameRec.setText(chatResponse.getChat().getName());
        textView_compRec.setText(chatResponse.getChat().getCurrent_designation() +" at "+ chatResponse.getChat().getCurrent_organization());
        textView_linkRec.setText(chatResponse.getChat().getCurrent_designation());
        loader.displayImage(chatResponse.getChat().getRec_image(),
                imageView_recchatid, options);
    }

    public void showPleaseWaitProgressDialog(Context context) {
        showProgressDialog(context, R.string.dialog_please_wait);
    }

    /**
     * Any previous dialog is dismissed first, so at most one is showing. The user cannot cancel
     * it.
     */
    public void showProgressDialog(Context ctx, int resourseId) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(ctx, AlertDialog.THEME_HOLO_LIGHT);
        String message = mProgressDialog.getContext().getString(resourseId);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Nulling the field makes repeated calls do nothing.
     */
    public void hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();;
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------Chat API Callback Start------------------------
    @Override
    public void herenNowCallback(final Set<String> onlineNow) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The online icon is shown only when the receiver's ID is in the reported set.
                    String mReciver = chatResponse.getChat().getReciver();

                    if (onlineNow.contains(mReciver)) {
                        iv_chatonlinestatus.setVisibility(View.VISIBLE);
                    } else {
                        iv_chatonlinestatus.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void wherenNowCallback() {

    }

    @Override
    public void subscribeCallback(final ChatMessage chatMessage) {
        try {
            progressBar_loadchat.setVisibility(View.GONE);
            // In the open room, only messages from the receiver are added. Everything else is
            // dropped, including echoes of our own messages, which sendMessage has already added
            // locally.
            if (ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_ROOM").equalsIgnoreCase(chatMessage.getChannelName())) {
                if (chatMessage.getUsr().equalsIgnoreCase(chatResponse.getChat().getReciver())) {
                    //Resetting bubbleindicatorSender here
                    senderInc =0;
                    chatMsgsList.add(chatMessage);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mChatAdapter.addMessage(chatMessage, mListView);
                        }
                    });
                }
            } else if(!(ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_ROOM").equalsIgnoreCase(chatMessage.getChannelName())) && (!(chatMessage.getUsr().equalsIgnoreCase(chatResponse.getProfile().getUsrr())))){

                if ((ChatManager.getInstance().chatCount.get(chatMessage.getChannelName()) != null) && (!ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_ROOM").equalsIgnoreCase(chatMessage.getChannelName()))) {
                    int count = ChatManager.getInstance().chatCount.get(chatMessage.getChannelName()) + 1;
                    ChatManager.getInstance().chatCount.put(chatMessage.getChannelName(),count);

                    ChatPreferences.getChatSharedInstance().setChatPrefernceChatCount("chatcount", ChatManager.getInstance().chatCount);
                }

                else if(ChatManager.getInstance().chatCount.get(chatMessage.getChannelName()) == null){
                    ChatManager.getInstance().chatCount.put(chatMessage.getChannelName(),1);

                    ChatPreferences.getChatSharedInstance().setChatPrefernceChatCount("chatcount", ChatManager.getInstance().chatCount);
                }
                // Set whenever a message from another room arrives.
                ChatManager.getInstance().isNewSeeker = true;
            }
            setCompleteChatCount();
        }catch (Exception e){}
    }

    /**
     * Badge shows 0 to 99 as a number and 100 or more as "99+".
     */
    private void setCompleteChatCount() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                overAllChatCount = ChatManager.getInstance().setCompleteChatCount();
                if (overAllChatCount < 100) {
                    textView_occupancy.setText(overAllChatCount + "");
                } else {
                    textView_occupancy.setText("99+");
                }

                // The listener is set again on every refresh. It reads overAllChatCount when
                // tapped, so it navigates back only while there are unread messages.
                ll_notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (overAllChatCount > 0) {

                            AccountUtils.trackEvents("Category ChatActivity", "Notification Chat action", "ll_notification Click", null);
                            mActivity.onBackPressed();
                        }

                    }
                });

            }
        });
    }

    @Override
    public void loadhistorymessageCallback(final List<ChatMessage> chatMsgs, final boolean isSync) {
        if (chatMsgs != null && chatMsgs.size() > 0) {
            // Messages already on screen are appended after the fetched ones, which puts the older
            // history first. For example, 20 fetched plus 5 shown gives a list of 25. The passed
            // list is modified in place and then becomes chatMsgsList.
            for (int i = 0; i < chatMsgsList.size(); i++) {
                chatMsgs.add(chatMsgsList.get(i));
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar_loadchat.setVisibility(View.GONE);
                    textViewLdhistory.setVisibility(View.VISIBLE);
                    // For a sync load, the load label and the date header stay hidden.
                    if (isSync) {
                        textViewLdhistory.setVisibility(View.GONE);
                        textView_chatHeader.setVisibility(View.GONE);
                    }
                    chatMsgsList = chatMsgs;
                    mChatAdapter.setMessagesList(chatMsgs, mListView);
                }
            });
        } else {
            progressBar_loadchat.setVisibility(View.GONE);
            textViewLdhistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void presenceSubscribeCallback(final JSONObject presenceMesg) {
        try {
            int occupaney = presenceMesg.getInt("occupancy");
            String uuid = presenceMesg.getString("uuid");
            String action = presenceMesg.getString("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void historyCallback(final List<ChatMessage> objMsgs, final boolean isSync) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar_loadchat.setVisibility(View.GONE);
                    if (isSync) {
                        textViewLdhistory.setVisibility(View.GONE);
                        textView_chatHeader.setVisibility(View.GONE);
                    } else {
                        textViewLdhistory.setVisibility(View.VISIBLE);
                    }
                    // chatMsgsList becomes the list handed in by the callback, not a copy, and the
                    // adapter receives that same list.
                    chatMsgsList = objMsgs;
                    mChatAdapter.setMessages(chatMsgsList);
                }
            });
        }
    }
    //----------------------Chat API Callback End------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other host fails this cast.
        mActivity = (MainActivity) activity;
    }

    @Override
    public void dateHandler(String date) {
        dateHistory = date;
    }

}
