package com.welmero.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.stub.PubNubRoutes;
import com.welmero.android.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Chat with recruiters and interview invites, reached as the app reaches them from MainActivity. */
@RunWith(AppTestRunner.class)
public class ChatAndInterviewsTest {

    private static final String ROOM = "welmero--r1-j1001";
    private static final String RECRUITER = "rec-501";

    @Before
    public void signIn() {
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
    }

    /** MainActivity as the launcher opens it for a signed-in seeker, once its job feed has loaded. */
    private static MainActivity start() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.settle(main);
        return main;
    }

    /** The recruiter's side of the chat: a message published to the room through the PubNub service. */
    private static void recruiterSays(String text) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            Map<String, Object> msg = new java.util.LinkedHashMap<String, Object>();
            msg.put("UUID", RECRUITER);
            msg.put("usr", RECRUITER);
            msg.put("name", "Priya Nair");
            msg.put("msg", text);
            msg.put("time", System.currentTimeMillis());
            msg.put("type", "1");
            PubNubRoutes.publishMessage(ROOM, RECRUITER, msg);
        }
    }

    private static void openMyChats(MainActivity main) {
        AppDriver.click(main, R.id.myChat);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("MyChat")
                && AppDriver.visibleTexts(main).contains("Priya Nair")));
    }

    @Test
    public void myChatsListsTheConversationsWithUnreadCounts() {
        MainActivity main = start();
        // the app subscribes the seeker's rooms at start; a recruiter message arriving now is unread
        recruiterSays("Are you free on Friday?");
        assertTrue(AppDriver.waitFor(() -> ChatManager.getInstance().setCompleteChatCount() == 1));
        MainActivity.mDrawerLayout.openDrawer(GravityCompat.START, false);
        TextView badge = main.findViewById(R.id.textView_chatcount);
        assertTrue(AppDriver.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString())));

        openMyChats(main);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("Are you free on Friday?")));
        List<String> texts = AppDriver.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("HR Manager at Acme Manufacturing"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_unreadcount)).getText().toString());
    }

    @Test
    public void chatWithTheRecruiterSendsReceivesAndShowsHistory() {
        recruiterOnline();
        MainActivity main = start();
        openMyChats(main);
        AppDriver.clickRow(main, "Priya Nair");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("ChatActivity")
                && AppDriver.visibleTexts(main).contains("Great. I have sent you an interview invitation, please pick a slot.")));
        List<String> texts = AppDriver.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Hello Priya, yes, happy to talk. I am free most evenings this week."));
        assertTrue(texts.contains("Priya Nair"));
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.iv_chatonlinestatus).getVisibility() == View.VISIBLE));

        AppDriver.type(main, R.id.message_et, "Friday at 5 works for me.");
        AppDriver.click(main, R.id.send_action);
        assertTrue(AppDriver.visibleTexts(main).contains("Friday at 5 works for me."));
        assertTrue(AppDriver.waitFor(() -> lastMessage(ROOM).contains("Friday at 5 works for me.")
                && lastMessage("notify-" + RECRUITER).contains("Asha Verma sent you a message - Friday at 5 works for me.")
                && StubServer.state().get("outbox").toString().contains("Friday at 5 works for me.")));

        recruiterSays("See you then.");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("See you then.")));
    }

    @Test
    public void aShortlistedApplicationStartsAChatFromAppliedJobs() {
        setApplicationStatus("9002", "Shortlisted");
        MainActivity main = start();
        AppDriver.click(main, R.id.jobsApplied);
        AppDriver.waitForTexts(main, "Java Developer (3-6 yrs)", "Status: Shortlisted", "Start Chat");
        AppDriver.clickText(main, "Start Chat"); // the first row: Java Developer, recruiter Arjun Das
        AppDriver.waitForTexts(main, "Arjun Das", "Technical Recruiter at Deltasoft Systems");
        // the server opened the room, and the app added it to the seeker's channel group
        String room = "welmero--r2-j1009";
        assertTrue(StubServer.state().get("chats").toString().contains(room));
        assertTrue(AppDriver.waitFor(() -> String.valueOf(((Map<String, Object>) StubServer.state().get("pubnub")).get("groups")).contains(room)));
    }

    @Test
    public void chatsThatCannotBeHadSayWhy() {
        // a seeker with no conversations yet
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            ((List<Object>) state.get("chats")).clear();
        }
        setApplicationStatus("9002", "Shortlisted");
        MainActivity main = start();
        AppDriver.click(main, R.id.myChat);
        AppDriver.waitForTexts(main, main.getString(R.string.mychat_empty));

        // the recruiter withdrew the shortlisting after the applied list was shown: no chat opens
        AppDriver.click(main, R.id.jobsApplied);
        AppDriver.waitForTexts(main, "Java Developer (3-6 yrs)", "Start Chat");
        setApplicationStatus("9002", "Viewed");
        AppDriver.clickText(main, "Start Chat");
        AppDriver.waitForTexts(main, main.getString(R.string.chat_not_available));
        assertEquals(View.GONE, main.findViewById(R.id.msg_box).getVisibility());
    }

    private static void setApplicationStatus(String id, String status) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            for (Object o : (List<Object>) state.get("applications")) {
                Map<String, Object> application = (Map<String, Object>) o;
                if (id.equals(application.get("id"))) {
                    application.put("status", status);
                }
            }
        }
    }

    private static void recruiterOnline() {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            Map<String, Object> presence = (Map<String, Object>) ((Map<String, Object>) state.get("pubnub")).get("presence");
            Map<String, Object> room = new java.util.LinkedHashMap<String, Object>();
            room.put(RECRUITER, System.currentTimeMillis());
            presence.put(ROOM, room);
        }
    }

    private static String lastMessage(String channel) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            Map<String, Object> last = PubNubRoutes.lastMessage(channel);
            return last == null ? "" : String.valueOf(last.get("message"));
        }
    }
}
