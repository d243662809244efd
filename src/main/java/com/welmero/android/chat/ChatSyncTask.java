/*
 * Runs one chat API request on a background thread, chosen by the integer given at construction,
 * and hands the JSON text back on the UI thread. doInBackground calls chatApicall, which builds a
 * GET URL carrying the account cookie and fetches and parses it through getjosndat; an empty
 * string is returned when nothing parsed. For codes 1 and 2, onPostExecute passes the text
 * straight to the callback. For any other code, precallList checks the text, stores the profile,
 * sets the PubNub UUID and subscribes to the listed channels before notifying the callback.
 */
package com.welmero.android.chat;

import android.app.Activity;
import android.os.AsyncTask;

import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSyncTask extends AsyncTask<String, Void, String> {

    Activity chatHandleActivity;

    /**
     * Appended to the start-chat URL; stays empty unless the three-argument constructor sets it.
     */
    String jobId = "";
    ChatApiCallback chatApiCallback;
    /**
     * Codes 1 (start chat) and 2 go straight to the callback, while 4 fetches the same URL as 2
     * but is routed through precallList.
     */
    private int apiCall;

    /**
     * Leaves the callback null; precallList checks for that before notifying.
     */
    public ChatSyncTask(int loadApiList) {
        apiCall = loadApiList;
    }

    public ChatSyncTask(String id, ChatApiCallback callback, int apiCall) {
        jobId = id;
        chatApiCallback = callback;
        this.apiCall = apiCall;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... stringJson) {
        // The varargs are ignored; the request is fully described by the fields.
        return chatApicall(apiCall);
    }

    @Override
    protected void onPostExecute(String json) {
        super.onPostExecute(json);

        if (apiCall == 2||apiCall == 1)
            chatApiCallback.onPostResponse(json, apiCall);
        else
            precallList(json);
    }

    private String chatApicall(int apiCall) {

        // Returned as-is when the code matches no case or the request fails.
        String by_json = "";
        JSONObject jsonObject = null;
        try {
            switch (apiCall) {


                case 1:
                    jsonObject = getjosndat("https://chat.example/api7/startchat/" + jobId + "/en_cookie-" + AccountUtils.getCookie());
                    break;

                case 2:
                    jsonObject = getjosndat("https://chat.example/api7/mychat/en_cookie-" + AccountUtils.getCookie());
                    break;

                case 4:
                    jsonObject = getjosndat("https://chat.example/api7/mychat/en_cookie-" + AccountUtils.getCookie());
                    break;
            }
            if (jsonObject != null) {
                by_json = jsonObject.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return by_json;
    }

    private void precallList(String response) {

        String result = response;
        // Empty or null text, as from a failed request, is silently dropped.
        if (result == null || result.length() == 0) {
        } else {
            try {
                JSONObject jo_inside = new JSONObject(result);
                // Status must parse as the integer 200; equals(null) is true for JSONObject.NULL,
                // so explicit JSON nulls are rejected, and a missing key makes get throw into the
                // catch below.
                if (jo_inside.get("status") != null && jo_inside.get("status").equals(200) && jo_inside.get("profile")!=null && !jo_inside.get("profile").equals(null)&&jo_inside.get("chat")!=null&&!jo_inside.get("chat").equals(null)&&ChatPreferences.getChatSharedInstance()!=null&&ChatManager.getInstance()!=null&&ChatManager.getInstance().mPubNub!=null)
                {
                    // The whole response is cached under this key, not only the profile object.
                    ChatPreferences.getChatSharedInstance().setChatPrefernce("profile", response.toString());
                    JSONObject jsonProfile = jo_inside.getJSONObject("profile");
                    MyChatProfileBO profileBO=GsonContextLoader.getGsonContext().fromJson(jsonProfile.toString(), MyChatProfileBO.class);
                    ChatPreferences.getChatSharedInstance().setChatPrefernce("com.welmero.jobseeker.CHAT_UUID", profileBO.getUsrr());
                    // The UUID is read back from preferences, so PubNub gets the value just
                    // stored.
                    ChatManager.getInstance().mPubNub.setUUID(ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_UUID"));
                    JSONArray jsonArray=jo_inside.getJSONArray("chat");
                    String[] channelNames=new String[jsonArray.length()];
                    // One channel name per chat entry, kept in array order.
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        channelNames[i]=GsonContextLoader.getGsonContext().fromJson(jsonArray.get(i).toString(),MYChatListBO.class).getChannelname();
                    }
                    // The group name is the stored UUID with a fixed prefix.
                    ChatManager.getInstance().groupSubscribe("welmero--"+ChatPreferences.getChatSharedInstance().getChatPreference("com.welmero.jobseeker.CHAT_UUID"),channelNames);
                    if (chatApiCallback != null)
                    chatApiCallback.onPostResponse(response, apiCall);
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Per-task state; since an AsyncTask runs once, each request starts with these unset.
     */
    private InputStream is = null;
    private JSONObject jObj = null;
    private String json = "";
    private JSONObject getjosndat(String url) {

        DefaultHttpClient httpClient = new DefaultHttpClient();

        // Extends the platform agent string with the app version.
        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent")+" examplejobs jobseeker "+ AccountUtils.getAppVersion());
        HttpResponse httpResponse = null;
        // In milliseconds, and applied as both the connection and socket read timeout.
        int timeoutSocket=45000;
        try {
            HttpGet httpPostProfileData = new HttpGet(url);
            // start chat uses a shorter connection timeout
            if(apiCall==1)
                timeoutSocket=25000;
            HttpParams httpParameters = httpClient.getParams();
            // Both limits take one value, for example 25000 ms for code 1 and 45000 ms otherwise.
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSocket);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            // The Firebase Performance wrapper executes the request so the call is measured.
            httpResponse = FirebasePerfHttpClient.execute(httpClient,httpPostProfileData);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // The added newlines do not affect JSON parsing.
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                jObj = new JSONObject(json);
            } catch (JSONException e1) {
                e1.printStackTrace();

                try {
                    jObj = new JSONObject(e1.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            // Runs on every path, releasing the client's connections; each call builds a new
            // client.
            httpClient.getConnectionManager().shutdown();
        }

        // Null when any step before parsing failed.
        return jObj;
    }

}
