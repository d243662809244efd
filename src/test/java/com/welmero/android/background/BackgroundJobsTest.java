/*
 * Tests the app's background work end to end with Robolectric against an in-process stub server.
 * Each test starts the server and signs in through AppDriver. It then launches activities,
 * services or pending intents the way Android would, and waits with AppDriver.waitFor until the
 * stub server's shared state shows the calls the app made. Helpers read that state, such as the
 * signed-in user 7001, applications and job viewers. The widget's list rows are rebuilt by binding
 * WidgetService with the intent the widget gave its ListView. Static routing fields of
 * SplashActivity and MainActivity are cleared before every test.
 */
package com.welmero.android.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;
import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.FirebaseInstanceService;
import com.welmero.android.GCMIntentService;
import com.welmero.android.R;
import com.welmero.android.activities.ApplyNotification;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SignInActivity;
import com.welmero.android.activities.SplashActivity;
import com.welmero.android.activities.UpdateAppActivity;
import com.welmero.android.stub.StubServer;
import com.welmero.android.stub.device.ShadowFirebaseInstanceId;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.IIMjobsSharedDB;
import com.welmero.android.widget.ConfigActivity;
import com.welmero.android.widget.RemoteFetchService;
import com.welmero.android.widget.RemoteFetchUpdateService;
import com.welmero.android.widget.WidgetProvider;
import com.welmero.android.widget.WidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's background jobs and entry points: deep links into MainActivity, the offline apply queue and its
 * replay, the viewed-jobs report, the upgrade call (update notice, forced logout), the push token, push
 * notifications with their Apply and Save actions, and the home-screen widget.
 */
@RunWith(AppTestRunner.class)
public class BackgroundJobsTest {

    /**
     * The Robolectric application: it builds every intent and service here and is the source of
     * the notification and alarm system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test: the server is started before the sign-in call, so each test begins
     * signed in with fresh routing fields.
     */
    @Before
    public void signIn() {
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
        // the routing state MainActivity keeps in static fields lasts as long as the app's process: start afresh
        SplashActivity.dataVal = null;
        MainActivity.title = null;
        MainActivity.url = null;
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // Each row holds the link path, the name of the screen expected on top, then one or more
        // texts that screen must show; the keyword and category rows carry two texts, the others
        // one.
        String[][] links = {
                {"/r/501-priya-nair", "RecruiterFragment", "Priya Nair"},
                {"/j/production-manager-5-10-yrs-1001.html", "JobDetailActivity", "Job Code : 1001"},
                {"/saved-jobs", "SavedJobFragment", "Warehouse Manager"},
                {"/applied-jobs", "AppliedJobFragment", "Status: Shortlisted"},
                {"/mychat", "MyChat", "Priya Nair"},
                {"/k/lean-manufacturing-jobs-103.html", "JobListingFragment", "Lean Manufacturing", "Plant Operations Engineer"},
                {"/c/packaging-jobs-3.html", "JobListingFragment", "Packaging Jobs", "Packaging Development Executive"}};
        for (String[] link : links) {
            // The path is put after the site's host and opened as a link into SplashActivity;
            // followStarted then takes the activity that splash started, expected to be
            // MainActivity.
            Activity splash = AppDriver.openLink("https://www.jobportal.example" + link[0]);
            AppDriver.settle(splash);
            Activity main = AppDriver.followStarted(splash);
            assertNotNull(link[0] + " opens the app", main);
            // Takes every entry after the path and screen name as required texts: a four-entry row
            // such as the keyword link gives two texts, a three-entry row gives one.
            List<String> texts = java.util.Arrays.asList(link).subList(2, link.length);
            assertTrue(link[0] + " shows " + texts + " on " + AppDriver.describe(main), AppDriver.waitFor(
                    () -> AppDriver.visibleFragments(main).contains(link[1]) && AppDriver.visibleTexts(main).containsAll(texts)));
            // List links skip the launcher check below, because their list remains the one the app
            // opens.
            if (link[1].equals("JobListingFragment")) {
                continue; // a keyword or category list stays the app's open list
            }
            // the link was used: the launcher opens the feed
            Activity launcher = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class));
            // A plain launcher start after a routed link must land on the feed, showing the feed
            // title and a feed job, rather than on the linked screen again.
            AppDriver.settle(launcher);
            Activity home = AppDriver.followStarted(launcher);
            assertTrue(link[0] + " then the launcher: " + AppDriver.describe(home), AppDriver.waitFor(
                    () -> AppDriver.visibleTexts(home).containsAll(java.util.Arrays.asList("My Jobfeed", "Plant Operations Engineer"))));
        }
    }

    @Test
    public void anApplicationMadeOfflineReachesTheServerWhenTheAppIsBackOnline() {
        // Gives job 1007 the same screening questions as job 1004, so both offline answers meet
        // the question that answerOffline expects.
        StubServer.byId("jobs", "1007").put("screening", StubServer.byId("jobs", "1004").get("screening"));
        MainActivity main = launchMain();
        AppDriver.clickRow(main, "Plant Operations Engineer");
        AppDriver.settle(main);
        // The job detail of 1002 is already loaded before the network drops, so the Apply tap
        // happens offline and the server must still have no application.
        AppDriver.setOnline(false);
        AppDriver.click(main, R.id.applyimg);
        AppDriver.settle(main);
        assertNull(applicationOf("1002"));
        // two jobs with screening questions, each answered before the network drops
        main.onBackPressed();
        answerOffline(main, "Quality Assurance Lead", "Cut scrap by a third.");
        main.onBackPressed();
        answerOffline(main, "Warehouse Manager", "Cleared a two-week backlog.");

        // Back online, a fresh MainActivity launch is what sends the queued application for 1002
        // and both answered applications for 1004 and 1007.
        AppDriver.setOnline(true);
        launchMain();
        assertTrue(AppDriver.waitFor(() -> applicationOf("1002") != null));
        // The replayed application carries ref "offline", which tells it apart from one made
        // online.
        assertEquals("offline", applicationOf("1002").get("ref"));
        assertFalse(AccountUtils.getOfflineIdSets().iterator().hasNext());
        assertTrue(AppDriver.waitFor(() -> applicationOf("1004") != null && applicationOf("1007") != null));
        assertTrue(applicationOf("1004").toString(), applicationOf("1004").get("screening").toString().contains("Cut scrap by a third."));
        assertTrue(applicationOf("1007").toString(), applicationOf("1007").get("screening").toString().contains("Cleared a two-week backlog."));
        // each answered application leaves the stored queue
        assertTrue(AppDriver.waitFor(() -> new IIMjobsSharedDB(app).getListString("id").isEmpty()
                && new IIMjobsSharedDB(app).getListString("data").isEmpty()));
    }

    @Test
    public void profileEntriesStoredOfflineReachTheServerWhenTheAppStartsOnline() {
        // Stores a course as pending JSON, as the app keeps it when it is added offline; an online
        // start must send it into the profile's certificationInfo list and then clear the stored
        // value to null.
        AccountUtils.setAddedCoursesJSON("[{\"certificateName\":\"Lean Six Sigma Yellow Belt\",\"institute\":\"Quality Council\"}]");
        launchMain();
        assertTrue(AppDriver.waitFor(() -> StubServer.listIn(StubServer.mapIn(user(), "profile"), "certificationInfo").toString()
                .contains("Lean Six Sigma Yellow Belt")));
        assertNull(AccountUtils.getAddedCoursesJSON());
    }

    /** Taps Apply on a feed job while online, answers its screening questions, and submits them with the network down. */
    private static void answerOffline(MainActivity main, String title, String written) {
        // Online first, so the job detail and its question screen load from the server.
        AppDriver.setOnline(true);
        AppDriver.clickRow(main, title);
        AppDriver.settle(main);
        AppDriver.click(main, R.id.applyimg);
        Activity questions = AppDriver.followStarted(main);
        AppDriver.waitForTexts(questions, "1. Have you led an ISO 9001 audit?");
        AppDriver.clickText(questions, "Yes");
        AppDriver.clickText(questions, "Tap to write your answer");
        Activity answer = AppDriver.followStarted(questions);
        AppDriver.type(answer, R.id.coverEdit, written);
        AppDriver.click(answer, R.id.submitText);
        // Hands the answer screen's result back to the question screen, as Android does when an
        // activity finishes.
        AppDriver.returnResult(questions, answer);
        // The network is cut only right before the submit, so the answers are queued instead of
        // sent.
        AppDriver.setOnline(false);
        AppDriver.click(questions, R.id.btn_submitQuestions);
        AppDriver.returnResult(main, questions);
        AppDriver.settle(main);
    }

    @Test
    public void jobsViewedInTheDetailAreReportedWhenGoingBack() {
        // Opening the detail alone must not report the view: user 7001 appears among the job's
        // viewers only after going back.
        MainActivity main = launchMain();
        AppDriver.clickRow(main, "Plant Operations Engineer");
        AppDriver.settle(main);
        assertFalse(viewers("1002").contains("7001"));

        main.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> viewers("1002").contains("7001")));
    }

    @Test
    public void theUpgradeCallShowsTheUpdateNoticeAndSignsOutADeactivatedAccount() {
        // a newer version is out: the start shows the update screen
        Map<String, Object> appUpdate = StubServer.map(StubServer.state().get("appUpdate"));
        // The appUpdate map is kept and changed again later, so the second part of the test can
        // set the version back to 1.0.
        appUpdate.put("latestVersion", "1.1");
        Activity splash = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class));
        AppDriver.settle(splash);
        Activity main = AppDriver.followStarted(splash);
        // The update screen is started by MainActivity rather than by splash, so the test waits
        // for MainActivity's next started activity.
        assertTrue(AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity update = AppDriver.followStarted(main);
        assertTrue(update instanceof UpdateAppActivity);
        assertTrue(AppDriver.visibleTexts(update).contains("A new version of the app is available"));
        assertTrue(AppDriver.visibleTexts(update).contains("Update"));

        // the account was deactivated on the website: the next start signs the user out
        appUpdate.put("latestVersion", "1.0");
        // The server's user record is marked deactivated; the next MainActivity launch must start
        // SignInActivity, clear the login and finish itself.
        user().put("deactivated", true);
        MainActivity again = launchMain();
        assertTrue(AppDriver.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(SignInActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AccountUtils.isLoggedIn());
        assertTrue(again.isFinishing());
    }

    @Test
    @Config(shadows = ShadowFirebaseInstanceId.class)
    public void aRefreshedPushTokenIsRegisteredWithTheServer() {
        // The shadow hands out this token; onTokenRefresh is called on the service directly, and
        // the test waits for the token in the user's apn record after a MainActivity launch.
        ShadowFirebaseInstanceId.token = "fcm-token-asha-phone-0001";
        Robolectric.buildService(FirebaseInstanceService.class).create().get().onTokenRefresh();

        launchMain();
        assertTrue(AppDriver.waitFor(() -> "fcm-token-asha-phone-0001".equals(
                StubServer.str(StubServer.map(user().get("apn")).get("token")))));
    }

    @Test
    public void aPushedJobIsAppliedToAndSavedFromItsNotification() throws Exception {
        // Exactly one notification is expected, carrying the pushed text, with Apply as action 0
        // and Save as action 1.
        Notification shown = pushJob("1005", "Six Sigma Black Belt at Coral Quality Labs matches your profile");
        assertEquals("Six Sigma Black Belt at Coral Quality Labs matches your profile",
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Apply", shown.actions[0].title.toString());
        assertEquals("Save", shown.actions[1].title.toString());

        // Sending the Apply action starts ApplyNotification; launching the intent it started makes
        // the application for 1005 and removes the notification.
        shown.actions[0].actionIntent.send();
        AppDriver.launch(ApplyNotification.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppDriver.waitFor(() -> applicationOf("1005") != null));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // The Save action opens MainActivity, which adds 1005 to the user's saved list on the
        // server.
        shown.actions[1].actionIntent.send();
        AppDriver.launch(MainActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppDriver.waitFor(() -> StubServer.list(user().get("saved")).contains("1005")));
    }

    @Test
    public void signedOutAPushedApplyIsDroppedAndAJobLinkOpensAfterTheSignIn() throws Exception {
        // Signed out, the Apply action must finish ApplyNotification at once, drop the
        // notification and send no application.
        AccountUtils.logout();
        Notification shown = pushJob("1005", "Six Sigma Black Belt at Coral Quality Labs matches your profile");
        shown.actions[0].actionIntent.send();
        Activity apply = AppDriver.launch(ApplyNotification.class, shadowOf(app).getNextStartedActivity());
        assertTrue(apply.isFinishing());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNull(applicationOf("1005"));

        Activity splash = AppDriver.openLink("https://www.jobportal.example/j/production-manager-5-10-yrs-1001.html");
        AppDriver.settle(splash);
        // The link goes from splash through one more activity to SignInActivity, hence the two
        // followStarted hops.
        Activity signIn = AppDriver.followStarted(AppDriver.followStarted(splash));
        assertTrue(signIn instanceof SignInActivity);
        AppDriver.type(signIn, R.id.editEmail, "asha@example.com");
        AppDriver.type(signIn, R.id.editPassword, "asha1234");
        AppDriver.click(signIn, R.id.loginText);
        AppDriver.settle(signIn);
        Activity main = AppDriver.followStarted(signIn);
        // After the sign-in, the linked job 1001 opens, so the link survives the sign-in.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("Job Code : 1001")));
    }

    @Test
    public void theWidgetListsTheFeedRefreshesAndOpensAJobAndTheSearch() throws Exception {
        // the user puts the widget on the home screen: the launcher adds it (each update applied in its own host
        // view, as a launcher does), opens its configure screen, and Android runs the service that screen starts
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Creates a widget instance of WidgetProvider; its id is passed to ConfigActivity, which
        // must answer RESULT_OK.
        int widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        Activity config = AppDriver.launch(ConfigActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        // Builds the service that ConfigActivity started from that started intent and runs one
        // command with flags 0 and start id 1.
        Robolectric.buildService(RemoteFetchService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(AppDriver.waitFor(() -> widgetRows(widgets, widgetId).contains("Plant Operations Engineer")));
        assertTrue(widgetRows(widgets, widgetId).contains("View More Jobs"));

        // a job is published; the widget's refresh alarm goes off
        Map<String, Object> job = StubServer.obj("id", "1014", "title", "Tool Room Supervisor", "categoryId", "1",
                "tags", new ArrayList<Object>(java.util.Arrays.asList("101")), "locationId", "25", "exp_min", 4, "exp_max", 8,
                "recruiterId", "501", "companyId", "1", "time", StubServer.now(), "description", "<p>Run our Pune tool room.</p>");
        // The job list is changed while holding the state's monitor, as the other writes to
        // StubServer.state in these tests are.
        synchronized (StubServer.state()) {
            StubServer.list(StubServer.state().get("jobs")).add(job);
        }
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the pending intent of the next scheduled alarm; idle lets the app handle it, and
        // that queues the update service run next.
        alarms.getNextScheduledAlarm().operation.send();
        AppDriver.idle();
        Robolectric.buildService(RemoteFetchUpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(AppDriver.waitFor(() -> widgetRows(widgets, widgetId).contains("Tool Room Supervisor")));

        // tapping that job opens its detail
        tapWidgetRow(widgets, widgetId, "Tool Room Supervisor");
        // The row's click starts MainActivity; launching that started intent must show job code
        // 1014.
        MainActivity detail = AppDriver.launch(MainActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("Job Code : 1014")));

        // the search icon opens the search
        widgets.getViewFor(widgetId).findViewById(R.id.searchIcon).performClick();
        MainActivity search = AppDriver.launch(MainActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppDriver.visibleFragments(search).contains("NewSearchFragment"));
    }

    /** A push message about a recommended job arrives, as Firebase hands it to the app's messaging service; returns the notification shown. */
    private Notification pushJob(String jobId, String text) {
        // The message carries text and job id extras and reaches GCMIntentService as a
        // MESSAGING_EVENT intent.
        Bundle message = new Bundle();
        message.putString("message", text);
        message.putString("jobid", jobId);
        Robolectric.buildService(GCMIntentService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(app, GCMIntentService.class).putExtras(message)).create().startCommand(0, 1);
        // Exactly one notification must exist, so index 0 is the one this push made.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private MainActivity launchMain() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(app, MainActivity.class));
        AppDriver.settle(main);
        return main;
    }

    /** The signed-in user as the server holds it. */
    private static Map<String, Object> user() {
        return StubServer.byId("users", "7001");
    }

    /**
     * Scans all applications for the one with userId 7001 and this jobId; it returns the first
     * match, or null when none exists.
     */
    private static Map<String, Object> applicationOf(String jobId) {
        for (Object o : StubServer.list(StubServer.state().get("applications"))) {
            Map<String, Object> a = StubServer.map(o);
            if ("7001".equals(StubServer.str(a.get("userId"))) && jobId.equals(StubServer.str(a.get("jobId")))) {
                return a;
            }
        }
        return null;
    }

    private static List<Object> viewers(String jobId) {
        return StubServer.list(StubServer.byId("jobs", jobId).get("viewers"));
    }

    /** The widget list's rows factory, bound through WidgetService with the intent the widget gave its list, as the launcher binds it. */
    private IRemoteViewsFactory factory(ListView list) throws Exception {
        // Reads AbsListView's private remote adapter and then that adapter's intent, which is the
        // intent the widget set for its list.
        java.lang.reflect.Field adapter = android.widget.AbsListView.class.getDeclaredField("mRemoteAdapter");
        adapter.setAccessible(true);
        java.lang.reflect.Field intentField = adapter.get(list).getClass().getDeclaredField("mIntent");
        intentField.setAccessible(true);
        Intent intent = (Intent) intentField.get(adapter.get(list));
        // Builds WidgetService with that intent and wraps its binder as an IRemoteViewsFactory.
        WidgetService service = Robolectric.buildService(WidgetService.class, intent).create().get();
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(service.onBind(intent));
        // Calls onDataSetChanged before returning, so the factory loads its rows before getCount
        // and getViewAt are used.
        factory.onDataSetChanged();
        return factory;
    }

    /**
     * Taps the row of the widget's list that shows the text: the rows are laid out in the list as the launcher's
     * adapter shows them, and the finger lands on the row's content.
     */
    private void tapWidgetRow(ShadowAppWidgetManager widgets, int widgetId, String text) throws Exception {
        ListView list = widgets.getViewFor(widgetId).findViewById(R.id.listViewWidget);
        IRemoteViewsFactory factory = factory(list);
        final List<View> rows = new ArrayList<View>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each row's RemoteViews is applied with the list as its parent, producing real views
            // that the adapter below hands back unchanged.
            rows.add(factory.getViewAt(i).apply(app, list));
        }
        list.setAdapter(new android.widget.BaseAdapter() {
            public int getCount() { return rows.size(); }
            public Object getItem(int position) { return rows.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) { return rows.get(position); }
        });
        // Measuring and laying out at a fixed 1080 by 4000 makes the list place the rows as its
        // children before one of them is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (View row : rows) {
            if (text.equals(firstText(row))) {
                // Clicks the content view of the first row whose first text matches; idle lets the
                // resulting start be queued for the caller.
                row.findViewById(R.id.ll_rootLayout).performClick();
                AppDriver.idle();
                return;
            }
        }
        // No row showed the text, so the tap fails the test.
        throw new AssertionError("no widget row shows " + text);
    }

    /** The first text of each row the widget's list shows. */
    private List<String> widgetRows(ShadowAppWidgetManager widgets, int widgetId) throws Exception {
        ListView list = widgets.getViewFor(widgetId).findViewById(R.id.listViewWidget);
        IRemoteViewsFactory factory = factory(list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < factory.getCount(); i++) {
            // A row with no visible non-empty text adds null, so the list's size always equals the
            // factory's count.
            rows.add(firstText(factory.getViewAt(i).apply(app, list)));
        }
        return rows;
    }

    /**
     * Searches depth first for the first visible non-empty text; a view that is not VISIBLE hides
     * its whole subtree. For example, a group holding a GONE text view and then a text view with a
     * job title gives that title.
     */
    private static String firstText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            // A text view returns its text even when it is empty; only the group loop skips empty
            // results.
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null && text.length() > 0) {
                    return text;
                }
            }
        }
        return null;
    }
}
