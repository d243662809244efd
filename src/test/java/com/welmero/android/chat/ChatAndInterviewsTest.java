/*
 * Tests chat and interview flows with Robolectric against a stub server whose state holds a
 * PubNub-like service, with presence, channel logs and groups, and an interviews section with
 * calendars and invitations. Before each test, the server is started, the user signs in, and the
 * ChatManager singleton is dropped through reflection so each test builds a new chat client.
 * Helpers play the recruiter or other candidates by changing that state while holding its monitor,
 * and read invitations back as copies. Dates are computed from today with the US locale, so the
 * expected texts match what the app shows.
 */
package com.welmero.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.GCMIntentService;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.stub.PubNubRoutes;
import com.welmero.android.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Chat with recruiters and interview invites, reached as the app reaches them from MainActivity. */
@RunWith(AppTestRunner.class)
@SuppressWarnings("unchecked")
public class ChatAndInterviewsTest {

    /**
     * ROOM is the chat channel that the seeded conversation and the recruiter's messages use.
     */
    private static final String ROOM = "welmero--r1-j1001";
    /**
     * RECRUITER is the recruiter's uuid in presence and messages; SEEKER is the uuid that
     * recruiterSays expects the seeker's client to have in the room's presence.
     */
    private static final String RECRUITER = "rec-501";
    private static final String SEEKER = "5b2f7e0a-1c3d-4e5f-8a9b-0c1d2e3f4a01";

    @Before
    public void signIn() {
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
        // Each test is a new start of the app, but the chat singleton outlives the test's activities, and with it
        // the PubNub client of an earlier test and whatever became of its subscription: it is shut down and
        // dropped, so that the app makes a new one, as in a new process.
        ChatManager chat = ReflectionHelpers.getStaticField(ChatManager.class, "sInstance");
        // The earlier client is shut down before the singleton field is set to null, so only the
        // new client talks to the stub service.
        if (chat != null && chat.mPubNub != null) {
            chat.mPubNub.shutdown();
        }
        ReflectionHelpers.setStaticField(ChatManager.class, "sInstance", null);
    }

    /** MainActivity as the launcher opens it for a signed-in seeker, once its job feed has loaded. */
    private static MainActivity start() {
        // Launches MainActivity with a plain intent and settles it.
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.settle(main);
        return main;
    }

    /**
     * The recruiter's side of the chat: a message published to the room through the PubNub service, once the
     * seeker's app listens to the room (the service saw it subscribe with the room).
     */
    private static void recruiterSays(String text) {
        Map<String, Object> state = StubServer.state();
        // Polls the room's presence under the state's lock until the seeker's uuid appears there.
        assertTrue(AppDriver.waitFor(() -> {
            synchronized (state) {
                Object here = ((Map<String, Object>) ((Map<String, Object>) state.get("pubnub")).get("presence")).get(ROOM);
                return here instanceof Map && ((Map<?, ?>) here).containsKey(SEEKER);
            }
        }));
        // The message sets both UUID and usr to the recruiter, with the current time in
        // milliseconds and type "1"; it is published while still holding the lock.
        synchronized (state) {
            Map<String, Object> msg = new LinkedHashMap<String, Object>();
            msg.put("UUID", RECRUITER);
            msg.put("usr", RECRUITER);
            msg.put("name", "Priya Nair");
            msg.put("msg", text);
            msg.put("time", System.currentTimeMillis());
            msg.put("type", "1");
            PubNubRoutes.publishMessage(ROOM, RECRUITER, msg);
        }
    }

    /**
     * Opens the chat list from the drawer item and waits until it shows the conversation.
     */
    private static void openMyChats(MainActivity main) {
        AppDriver.click(main, R.id.myChat);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("MyChat")
                && AppDriver.visibleTexts(main).contains("Priya Nair")));
    }

    @Test
    public void myChatsListsTheConversationsWithUnreadCounts() throws Exception {
        MainActivity main = start();
        // the app subscribes the seeker's rooms at start; a recruiter message arriving now is unread
        recruiterSays("Are you free on Friday?");
        // A single unread message must bring ChatManager's complete chat count to 1.
        assertTrue(AppDriver.waitFor(() -> ChatManager.getInstance().setCompleteChatCount() == 1));
        // The drawer is opened without animation, so its unread badge is shown and can be read at
        // once.
        MainActivity.mDrawerLayout.openDrawer(GravityCompat.START, false);
        TextView badge = main.findViewById(R.id.textView_chatcount);
        assertTrue(AppDriver.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString())));

        openMyChats(main);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("Are you free on Friday?")));
        List<String> texts = AppDriver.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("HR Manager at Acme Manufacturing"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_unreadcount)).getText().toString());

        // reading the conversation clears its count
        AppDriver.clickRow(main, "Priya Nair");
        // Opening the conversation shows the message and a count of "0"; back on the list, the
        // unread view is then GONE.
        AppDriver.waitForTexts(main, "Are you free on Friday?", "0");
        main.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("MyChat")
                && AppDriver.visibleTexts(main).contains("Are you free on Friday?")));
        assertEquals(View.GONE, main.findViewById(R.id.tv_unreadcount).getVisibility());

        // a chat push: tapping its notification opens my chats
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The "chat" title extra makes this push a chat notification, whose content intent must
        // open the chat list.
        Robolectric.buildService(GCMIntentService.class, new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, GCMIntentService.class)
                .putExtra("title", "chat").putExtra("message", "Priya Nair sent you a message")).create().startCommand(0, 1);
        shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).contentIntent.send();
        MainActivity pushed = AppDriver.launch(MainActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppDriver.describe(pushed), AppDriver.waitFor(() -> AppDriver.visibleFragments(pushed).contains("MyChat")
                && AppDriver.visibleTexts(pushed).contains("Priya Nair")));
    }

    @Test
    public void chatWithTheRecruiterSendsReceivesAndShowsHistory() {
        // The recruiter is put in the room's presence before the start, so the online indicator
        // becomes visible.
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
        // One send must publish to the room, send a notice on the recruiter's notify channel with
        // the sender's name and text, and add an entry to the server's outbox.
        assertTrue(AppDriver.waitFor(() -> lastMessage(ROOM).contains("Friday at 5 works for me.")
                && lastMessage("notify-" + RECRUITER).contains("Asha Verma sent you a message - Friday at 5 works for me.")
                && StubServer.state().get("outbox").toString().contains("Friday at 5 works for me.")));

        recruiterSays("See you then.");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("See you then.")));
    }

    @Test
    public void loadHistoryBringsTheOlderMessages() {
        // 25 older messages in the room, days before the seeded ones
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            List<Object> log = (List<Object>) ((Map<String, Object>) ((Map<String, Object>) state.get("pubnub")).get("channels")).get(ROOM);
            // Starts five days back; note i gets that time plus i minutes, and its entry's tt is
            // that time times 10000, which is PubNub's timetoken unit of 100 nanoseconds.
            long start = System.currentTimeMillis() - 5L * 24 * 3600 * 1000;
            for (int i = 25; i >= 1; i--) {
                Map<String, Object> msg = new LinkedHashMap<String, Object>();
                msg.put("UUID", RECRUITER);
                msg.put("msg", "Older note " + i);
                msg.put("time", start + i * 60000L);
                Map<String, Object> entry = new LinkedHashMap<String, Object>();
                entry.put("tt", (start + i * 60000L) * 10000L);
                entry.put("uuid", RECRUITER);
                entry.put("message", msg);
                entry.put("stored", true);
                // The loop counts down and inserts at the head, so the log ends up ordered note 1
                // to note 25, oldest first, ahead of the seeded messages.
                log.add(0, entry);
            }
        }
        MainActivity main = start();
        openMyChats(main);
        AppDriver.clickRow(main, "Priya Nair");
        ListView messages = main.findViewById(R.id.list_chat);
        // the newest page: 17 older notes and the 3 seeded messages
        assertTrue(AppDriver.waitFor(() -> messages.getAdapter().getCount() == 1 + 20));
        assertEquals("Older note 9", ((ChatMessage) messages.getAdapter().getItem(1)).getMsg());
        // scrolled up to the top, the list offers the older ones
        AppDriver.drag(messages, 0, 1500);
        TextView loadHistory = main.findViewById(R.id.textView_loadhistory);
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> loadHistory.isShown() && "Load History".equals(loadHistory.getText().toString())));

        AppDriver.tap(loadHistory);
        // After loading history, all 28 messages follow position 0: Older note 1 is at 1 and the
        // last seeded message is at 28.
        assertTrue(AppDriver.waitFor(() -> messages.getAdapter().getCount() == 1 + 28));
        assertEquals("Older note 1", ((ChatMessage) messages.getAdapter().getItem(1)).getMsg());
        assertEquals("Great. I have sent you an interview invitation, please pick a slot.",
                ((ChatMessage) messages.getAdapter().getItem(28)).getMsg());
        // the room's first message is on screen: nothing older to load
        assertEquals(View.GONE, loadHistory.getVisibility());
    }

    @Test
    public void aShortlistedApplicationStartsAChatFromAppliedJobs() {
        // Marks application 9002 as shortlisted, so its row in the applied list offers Start Chat.
        setApplicationStatus("9002", "Shortlisted");
        MainActivity main = start();
        AppDriver.click(main, R.id.jobsApplied);
        AppDriver.waitForTexts(main, "Java Developer", "Status: Shortlisted", "Start Chat");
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
        // With the chats list emptied under the lock, the chat list shows its empty-state string.
        synchronized (state) {
            ((List<Object>) state.get("chats")).clear();
        }
        setApplicationStatus("9002", "Shortlisted");
        MainActivity main = start();
        AppDriver.click(main, R.id.myChat);
        AppDriver.waitForTexts(main, main.getString(R.string.mychat_empty));

        // the recruiter withdrew the shortlisting after the applied list was shown: no chat opens
        AppDriver.click(main, R.id.jobsApplied);
        AppDriver.waitForTexts(main, "Java Developer", "Start Chat");
        // The status is changed after the applied list is on screen, so the Start Chat tap meets a
        // server that refuses the chat, and the message box stays GONE.
        setApplicationStatus("9002", "Viewed");
        AppDriver.clickText(main, "Start Chat");
        AppDriver.waitForTexts(main, main.getString(R.string.chat_not_available));
        assertEquals(View.GONE, main.findViewById(R.id.msg_box).getVisibility());
    }

    /**
     * Starts the app, opens the interviews screen and waits until both invitations are listed.
     */
    private static MainActivity openInterviews() {
        MainActivity main = start();
        AppDriver.click(main, R.id.interview);
        AppDriver.waitForTexts(main, "Production Manager", "Java Developer");
        return main;
    }

    @Test
    public void interviewListFiltersBookedAndUnbooked() {
        MainActivity main = openInterviews();
        List<String> texts = AppDriver.visibleTexts(main);
        // The unbooked invitation offers Book slot, and the booked one shows its slot four days
        // ahead at 09:30 AM.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Face to Face", "Book slot", "Telephonic",
                "Interview on " + day(4, "dd MMM,") + " 09:30 AM-10:00 AM")));

        // The booked filter hides the unbooked Production Manager invitation, and the unbooked
        // filter hides the booked Java Developer one.
        AppDriver.clickMenu(main, R.id.action_booked);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(main).contains("Production Manager")));
        AppDriver.waitForTexts(main, "Java Developer");
        AppDriver.clickMenu(main, R.id.action_unbooked);
        AppDriver.waitForTexts(main, "Production Manager", "Book slot");
        assertFalse(AppDriver.visibleTexts(main).contains("Java Developer"));
    }

    @Test
    public void quickBookingTakesASlotOfAnotherDate() {
        MainActivity main = openInterviews();
        AppDriver.clickText(main, "Book slot");
        AppDriver.waitForTexts(main, "Please select date from dates below given by Priya Nair", "View Entire Calendar");
        // The quick booking row is tapped by the two-digit day of the month three days from today.
        AppDriver.clickText(main, day(3, "dd"));
        AppDriver.waitForTexts(main, "10:00 AM-10:30 AM", "02:00 PM-02:30 PM", "Book");
        AppDriver.clickText(main, "10:00 AM-10:30 AM");
        AppDriver.clickText(main, "Book");

        // The toast uses the full date and a spaced dash, while the list line uses a short date
        // and no spaces around the dash.
        String when = day(3, "dd MMM yyyy") + ", 10:00 AM - 10:30 AM";
        assertTrue(AppDriver.waitFor(() -> ("Your interview is booked for " + when).equals(ShadowToast.getTextOfLatestToast())));
        AppDriver.waitForTexts(main, "Interview on " + day(3, "dd MMM,") + " 10:00 AM-10:30 AM");
        Map<String, Object> invitation = invitation("8101");
        // Booking sets invitation 8101's bookedStatus to "1" and stores its date in ISO form with
        // the slot's start time.
        assertEquals("1", invitation.get("bookedStatus"));
        assertEquals(day(3, "yyyy-MM-dd"), invitation.get("slotDate"));
        assertEquals("10:00 AM", invitation.get("slotStartTime"));
    }

    @Test
    public void monthCalendarBooksASlotOfTheDayPicked() {
        MainActivity main = openInterviews();
        AppDriver.clickText(main, "Book slot");
        AppDriver.waitForTexts(main, "View Entire Calendar");
        AppDriver.clickText(main, "View Entire Calendar");
        // the calendar opens on the month of the first free slot, tomorrow
        AppDriver.waitForTexts(main, "Slot Calendar", day(1, "MMMM yyyy"));
        // When the day six days ahead falls in the next month, for example the 28th plus five
        // days, the calendar must be moved on by one month first.
        if (!day(6, "MM").equals(day(1, "MM"))) {
            AppDriver.clickText(main, "Next");
            AppDriver.waitForTexts(main, day(6, "MMMM yyyy"));
        }
        // Picks the calendar row holding that day number with "4 Slots", which then splits into
        // two morning and two afternoon slots.
        AppDriver.clickRow(main, day(6, "d"), "4 Slots");
        AppDriver.waitForTexts(main, day(6, "EEEE, dd MMMM yyyy"), "Morning (2 Slots)", "Afternoon (2 Slots)");
        AppDriver.clickRow(main, "04:30 PM-05:00 PM");
        AppDriver.clickText(main, "Book");

        assertTrue(AppDriver.waitFor(() -> ("Your interview is booked for " + day(6, "dd MMM yyyy") + ", 04:30 PM - 05:00 PM")
                .equals(ShadowToast.getTextOfLatestToast())));
        AppDriver.waitForTexts(main, "Interview on " + day(6, "dd MMM,") + " 04:30 PM-05:00 PM");
        assertEquals(day(6, "yyyy-MM-dd"), invitation("8101").get("slotDate"));
        assertEquals("04:30 PM", invitation("8101").get("slotStartTime"));
    }

    @Test
    public void aBookedInterviewIsRescheduledFromItsDetail() {
        MainActivity main = openInterviews();
        String booked = "Interview on " + day(4, "dd MMM,") + " 09:30 AM-10:00 AM";
        AppDriver.clickText(main, booked);
        AppDriver.waitForTexts(main, "Arjun Das", "Java Developer", "Telephonic", "Interview on " + day(4, "dd MMM, yyyy") + " 09:30 AM-10:00 AM",
                "Cancel Interview");
        // Rescheduling invitation 8102 moves it to 05:00 PM five days ahead; the toast says
        // rescheduled instead of booked.
        AppDriver.clickText(main, "Reschedule");
        AppDriver.waitForTexts(main, "View Entire Calendar");
        AppDriver.clickText(main, day(5, "dd"));
        AppDriver.waitForTexts(main, "05:00 PM-05:45 PM", "Book");
        AppDriver.clickText(main, "05:00 PM-05:45 PM");
        AppDriver.clickText(main, "Book");

        assertTrue(AppDriver.waitFor(() -> ("Your interview is rescheduled to " + day(5, "dd MMM yyyy") + ", 05:00 PM - 05:45 PM")
                .equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(day(5, "yyyy-MM-dd"), invitation("8102").get("slotDate"));
        assertEquals("05:00 PM", invitation("8102").get("slotStartTime"));
    }

    @Test
    public void aBookedInterviewIsCancelledFromItsDetail() {
        MainActivity main = openInterviews();
        AppDriver.clickText(main, "Interview on " + day(4, "dd MMM,") + " 09:30 AM-10:00 AM");
        AppDriver.waitForTexts(main, "Cancel Interview");
        AppDriver.clickText(main, "Cancel Interview");

        assertTrue(AppDriver.waitFor(() -> "Your interview has been cancelled".equals(ShadowToast.getTextOfLatestToast())));
        // Cancelling sets bookedStatus to "2"; the list then drops the booked line but keeps both
        // jobs.
        assertEquals("2", invitation("8102").get("bookedStatus"));
        // back on the list, the cancelled invitation can be booked again
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("InterviewFragment")
                && !AppDriver.visibleTexts(main).contains("Interview on " + day(4, "dd MMM,") + " 09:30 AM-10:00 AM")));
        AppDriver.waitForTexts(main, "Java Developer", "Production Manager");
    }

    @Test
    public void bookingErrorsAreShown() {
        MainActivity main = openInterviews();
        AppDriver.clickText(main, "Book slot");
        AppDriver.waitForTexts(main, "11:30 AM-12:00 PM", "Book");
        // Book with no slot selected only shows a toast.
        AppDriver.clickText(main, "Book");
        assertEquals("Please select slot time first.", ShadowToast.getTextOfLatestToast());

        // another candidate takes the slot while it is on screen
        AppDriver.clickText(main, "11:30 AM-12:00 PM");
        // The selected slot is taken by another candidate after it is on screen, so the server
        // refuses the booking and 8101 stays at "0".
        takeSlots("301", day(1, "yyyy-MM-dd"), "11:30 AM");
        AppDriver.clickText(main, "Book");
        assertTrue(AppDriver.waitFor(() -> "This slot has just been booked by someone else. Please pick another slot."
                .equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", invitation("8101").get("bookedStatus"));

        // once every slot is gone, the booking screen says so
        takeSlots("301", null, null);
        main.onBackPressed();
        AppDriver.waitForTexts(main, "Book slot");
        AppDriver.clickText(main, "Book slot");
        AppDriver.waitForTexts(main, "All slots have already been booked for this job.", "Back to Jobfeed");
    }

    /** Other candidates book slots of a calendar: the one given, or with a null date all that are free. */
    private static void takeSlots(String calendarId, String date, String from) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            for (Object c : (List<Object>) ((Map<String, Object>) state.get("interviews")).get("calendars")) {
                Map<String, Object> calendar = (Map<String, Object>) c;
                if (!calendarId.equals(calendar.get("id"))) {
                    continue;
                }
                for (Object o : (List<Object>) calendar.get("slots")) {
                    Map<String, Object> slot = (Map<String, Object>) o;
                    // Only slots with no bookedBy change; with a date given, from must be
                    // non-null, because from.equals is then called.
                    if (slot.get("bookedBy") == null && (date == null || (date.equals(slot.get("date")) && from.equals(slot.get("from"))))) {
                        slot.put("bookedBy", "other");
                    }
                }
            }
        }
    }

    private static Map<String, Object> invitation(String slotId) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            for (Object o : (List<Object>) ((Map<String, Object>) state.get("interviews")).get("invitations")) {
                if (slotId.equals(((Map<String, Object>) o).get("slotId"))) {
                    // Returns a copy made under the lock, so the caller reads a snapshot that
                    // later changes by the app do not touch.
                    return new HashMap<String, Object>((Map<String, Object>) o);
                }
            }
        }
        throw new AssertionError("no invitation " + slotId);
    }

    /** A day from today as the app shows it. */
    private static String day(int fromToday, String pattern) {
        // The US locale gives English month and weekday names; for example, the pattern "dd MMM,"
        // gives a two-digit day, a short month name and a comma.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    private static void setApplicationStatus(String id, String status) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            for (Object o : (List<Object>) state.get("applications")) {
                Map<String, Object> application = (Map<String, Object>) o;
                // Every application with this id is updated, since the loop has no break.
                if (id.equals(application.get("id"))) {
                    application.put("status", status);
                }
            }
        }
    }

    private static void recruiterOnline() {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            // Replaces the room's presence with a map holding only the recruiter, stamped with the
            // current time.
            Map<String, Object> presence = (Map<String, Object>) ((Map<String, Object>) state.get("pubnub")).get("presence");
            Map<String, Object> room = new LinkedHashMap<String, Object>();
            room.put(RECRUITER, System.currentTimeMillis());
            presence.put(ROOM, room);
        }
    }

    private static String lastMessage(String channel) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            Map<String, Object> last = PubNubRoutes.lastMessage(channel);
            // Gives an empty string when the channel has no message, so the callers' contains
            // checks fail instead of throwing.
            return last == null ? "" : String.valueOf(last.get("message"));
        }
    }
}
