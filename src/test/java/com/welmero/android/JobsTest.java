/*
 * Drives the app's job screens end to end under Robolectric against the in-process StubServer.
 * Each test launches MainActivity through AppDriver, acts on views as a user would, and then
 * checks two things: what the screen shows and what the server's shared state map now holds. setUp
 * starts the server and signs in before every test, and it clears MainActivity's static title and
 * url. The helpers read the job list's adapter, find the pager page that is currently scrolled
 * into view, and search the server's applications and users lists while holding the state map's
 * own lock.
 */
package com.welmero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SignInActivity;
import com.welmero.android.model.Job;
import com.welmero.android.stub.StubServer;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.JSONParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The jobs: the feed, category and tag lists, job detail, job by id, apply (plain, screening questions, cover
 * letter, the employer's own page), save, share, follow-up, magic rank, similar jobs, recruiter, saved and
 * applied jobs. Signed in as Asha (seed: follows tags of 7 published jobs, 5 a page; saved 1007; applied to
 * 1001 shortlisted, 1009 viewed, 1013 closed).
 */
@RunWith(AppTestRunner.class)
@SuppressWarnings("unchecked")
public class JobsTest {

    @Before
    public void setUp() {
        // The server must be running before signIn, which gets its session from it. The user ids
        // "7001" and "7002" used below refer to the server's seed users.
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
        // each test is a new start of the app: no category left open by an earlier one
        MainActivity.title = null;
        // Both are static fields, so they outlive one MainActivity instance and would otherwise
        // reach the next test's launch.
        MainActivity.url = null;
    }

    private static MainActivity openMain(Intent intent) {
        return AppDriver.launch(MainActivity.class, intent);
    }

    /**
     * Explicit intent with no action or extras. The tests that open it then wait for My Jobfeed
     * rows.
     */
    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** The rows of the job list on screen: job titles, and "ad: <title>" for an ad row. */
    private static List<String> rows(MainActivity main) {
        // The adapter is null until the list has been filled, and the loop guard then returns an
        // empty list, so waitFor can keep polling.
        ListAdapter adapter = ((ListView) main.findViewById(R.id.job_list)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Job) {
                Job job = (Job) item;
                // An ad row is carried as a Job whose course list is set. Only its first entry
                // names the row.
                if (job.getLngCourseList() == null) {
                    // Trimmed so that a title stored with surrounding spaces still equals the
                    // plain titles the tests compare with.
                    rows.add(job.getTitle().trim());
                } else {
                    com.welmero.android.model.LngCourseList ad = job.getLngCourseList().get(0);
                    // A row with no title falls back to the company name, which is how a showcase
                    // row appears as "ad: " plus the company.
                    rows.add("ad: " + (ad.getTitle() != null ? ad.getTitle() : ad.getV2companyName()));
                }
            }
        }
        return rows;
    }

    /** Opens My Jobfeed and taps the job with this title: its detail shows. */
    private static MainActivity openJobFromFeed(String title) {
        final MainActivity main = openMain(mainIntent());
        // waitFor returns false instead of throwing when time runs out, so each wait is wrapped in
        // assertTrue to fail here.
        assertTrue(AppDriver.waitFor(() -> rows(main).contains(title)));
        AppDriver.clickRow(main, title);
        assertTrue(AppDriver.waitFor(() -> shownPage(main) != null));
        AppDriver.finishTasks(); // the page asks the server at once whether this account may apply
        return main;
    }

    /** The detail page that the pager shows. */
    private static View shownPage(MainActivity main) {
        // A ViewPager keeps its neighbouring pages as children too. The page on screen is the
        // child whose left edge equals the pager's scroll offset. For example, with pages at 0, W
        // and 2W, a scrollX of W after one swipe picks the second page.
        ViewPager pager = main.findViewById(R.id.job_detail_pager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when there is no pager yet or when no child lines up, as happens mid-scroll.
        // Callers wait for a non-null result.
        return null;
    }

    private static String shownText(MainActivity main, int viewId) {
        // Callers must first see shownPage return non-null. Otherwise findViewById is called on
        // null and throws a NullPointerException.
        return ((TextView) shownPage(main).findViewById(viewId)).getText().toString();
    }

    private static void tapOnPage(MainActivity main, int viewId) {
        shownPage(main).findViewById(viewId).performClick();
        // Lets the work the click posts run before the test checks the result.
        AppDriver.idle();
    }

    /** Opens a job as the home-screen widget does (MainActivity's "JobDetailWidget" with the job id). */
    private static MainActivity openJobById(String jobId) {
        // The same action and extra the widget sends. MainActivity reads "jobId" to open that one
        // job.
        final MainActivity main = openMain(mainIntent().setAction("JobDetailWidget").putExtra("jobId", jobId));
        // Here the detail views are found on the activity itself rather than through the pager,
        // and the wait lasts until the title text is non-empty.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.job_listing_title) != null
                && ((TextView) main.findViewById(R.id.job_listing_title)).getText().length() > 0));
        AppDriver.finishTasks(); // the page asks the server at once whether this account may apply
        return main;
    }

    /**
     * Linear search for the first application of this user to this job. It returns null when there
     * is none, which some tests assert on purpose.
     */
    private static Map<String, Object> applicationTo(String userId, String jobId) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            for (Object o : (List<Object>) state.get("applications")) {
                Map<String, Object> a = (Map<String, Object>) o;
                // The argument is on the left of equals, so an entry that lacks the key compares
                // false instead of throwing.
                if (userId.equals(a.get("userId")) && jobId.equals(a.get("jobId"))) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Linear search of the server's users by id, under the same lock as applicationTo. It returns
     * null for an unknown id.
     */
    private static Map<String, Object> user(String id) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            for (Object o : (List<Object>) state.get("users")) {
                if (id.equals(((Map<String, Object>) o).get("id"))) {
                    return (Map<String, Object>) o;
                }
            }
        }
        return null;
    }

    /** Adds a job to the server, posted the given hours ago. */
    private static void addJob(String id, String title, String recruiterId, String tagId, long ageHours) {
        // LinkedHashMap keeps the keys in insertion order, like the other entries the server
        // holds.
        Map<String, Object> job = new LinkedHashMap<String, Object>();
        job.put("id", id);
        job.put("title", title);
        job.put("categoryId", "1");
        // A mutable copy, so the list can still be changed after the job is added.
        job.put("tags", new ArrayList<Object>(Arrays.asList(tagId)));
        job.put("locationId", "60");
        job.put("exp_min", 3L);
        job.put("exp_max", 6L);
        job.put("recruiterId", recruiterId);
        job.put("companyId", "1");
        // Posting time in epoch seconds. For example, ageHours 2 gives now minus 7200, and
        // ageHours 0 gives the present moment, which makes the job the newest.
        job.put("time", System.currentTimeMillis() / 1000 - ageHours * 3600);
        job.put("description", "<p>" + title + " at our Pune plant.</p>");
        Map<String, Object> state = StubServer.state();
        // Added under the state map's lock, as every read of it in this file is done.
        synchronized (state) {
            ((List<Object>) state.get("jobs")).add(job);
        }
    }

    /** The server ends the session; the drawer item's list then signs the user out to the sign-in screen. */
    private static void sessionEndsAndTheListSignsOut(MainActivity main, int drawerItem) {
        // Ends every session of user 7001, so the next request the list makes is refused by the
        // server.
        StubServer.endSessions(user("7001"));
        AppDriver.click(main, drawerItem);
        assertTrue(AppDriver.waitFor(() -> !AccountUtils.isLoggedIn()));
        // Checks that the next activity the app starts is SignInActivity and not just that the
        // account state flag changed.
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theJobFeedPagesAsItIsScrolledAndTakesNewJobsOnAPull() {
        final MainActivity main = openMain(mainIntent());
        // On failure, the message carries the screen description and the rows seen. Six rows means
        // five jobs plus the courses row.
        assertTrue(AppDriver.describe(main) + rows(main), AppDriver.waitFor(() -> rows(main).size() == 6));
        // five jobs of page 1, newest first, with the courses row at the feed's ad position (3)
        assertEquals(Arrays.asList("Warehouse Manager", "Quality Assurance Lead", "Java Developer",
                "ad: Executive Programme in Operations Management", "Plant Operations Engineer", "Production Manager"), rows(main));
        assertTrue(AppDriver.visibleTexts(main).containsAll(Arrays.asList("Delhi NCR", "6 - 10 yrs", "Courses for you")));
        // a course of the courses row opens the course
        AppDriver.clickText(main, "Executive Programme in Operations Management");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("CourseItemActivity")));
        AppDriver.settle(main);
        // the server records the feed and the card's place as where the course was opened
        assertTrue(String.valueOf(StubServer.state().get("courses")).contains("reforg=jf-Pos_0-Device_Android"));
        main.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> rows(main).size() == 6));
        ListView list = main.findViewById(R.id.job_list);
        // The first visible row's posting date has the form two digits, slash, two digits.
        String posted = ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString();
        assertTrue(posted, posted.matches("\\d\\d/\\d\\d"));

        // A large upward drag reaches the list's end and asks for page 2. The seed has 7 jobs at 5
        // per page, so 2 more arrive: 5 + 2 jobs + 1 courses row = 8 rows.
        AppDriver.drag(list, 0, -3000);
        assertTrue(AppDriver.waitFor(() -> rows(main).size() == 8));
        assertEquals(Arrays.asList("Shift Supervisor - Assembly", "Six Sigma Black Belt"), rows(main).subList(6, 8));
        // the end of the feed: one more scroll asks, the server has no more, the list stays
        AppDriver.drag(list, 0, -3000);
        AppDriver.runFor(1000);
        assertEquals(8, rows(main).size());
        // The loading footer must be hidden again after the empty answer, and not left spinning.
        assertEquals(View.GONE, main.findViewById(R.id.footer_progress).getVisibility());

        addJob("1099", "Lean Coach", "501", "103", 0);
        // Back to the top first, because a SwipeRefreshLayout only starts a pull when its list
        // cannot scroll further up.
        list.setSelection(0);
        AppDriver.idle();
        SwipeRefreshLayout pull = main.findViewById(R.id.activity_main_swipe_refresh_layout);
        AppDriver.pullToRefresh(pull);
        // The 8 rows plus the job posted at age 0. It has to come first as the newest.
        assertTrue(AppDriver.waitFor(() -> rows(main).size() == 9));
        assertEquals("Lean Coach", rows(main).get(0));
        assertTrue(AppDriver.waitFor(() -> !pull.isRefreshing()));
    }

    @Test
    public void aCategoryFromTheDrawerAndATagOfAJobListTheirJobs() {
        final MainActivity main = openMain(mainIntent());
        AppDriver.waitForTexts(main, "Warehouse Manager");
        // The category is a drawer row, so clickRow finds it by its text like a job row.
        AppDriver.clickRow(main, "Technical/IT/Support Jobs");
        assertTrue(AppDriver.waitFor(() -> rows(main).contains("SAP MM Consultant")));
        // the showcase row first, then the category's jobs and its courses
        assertEquals(Arrays.asList("ad: Acme Manufacturing", "Java Developer", "IT Support Engineer",
                "SAP MM Consultant", "ad: Full Stack Java Development"), rows(main));
        AppDriver.waitForTexts(main, "Companies hiring now", "Acme Manufacturing", "Java Developer", "3 - 6 yrs");
        // the showcase row's card opens the company's showcase
        AppDriver.clickText(main, "Acme Manufacturing");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("ShowcaseHomeFragment")));
        AppDriver.settle(main);
        main.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> rows(main).contains("IT Support Engineer")));

        AppDriver.clickRow(main, "IT Support Engineer");
        assertTrue(AppDriver.waitFor(() -> shownPage(main) != null));
        assertEquals("IT Support Engineer(0-2 yrs)", shownText(main, R.id.job_listing_title));
        assertEquals("Job Code: 1010", shownText(main, R.id.job_listing_jobcode));

        // a tag of the job lists the jobs that carry it
        TextView tags = shownPage(main).findViewById(R.id.txtTags);
        // The tags text is a Spanned in which each tag is a ClickableSpan. The first span's text
        // range gives the tag as shown.
        Spanned text = (Spanned) tags.getText();
        ClickableSpan tag = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("#IT Support", text.subSequence(text.getSpanStart(tag), text.getSpanEnd(tag)).toString().trim());
        // The span is clicked directly with its TextView, because a click on the view would not
        // say which tag was touched.
        tag.onClick(tags);
        AppDriver.waitForTexts(main, "IT Support");
        assertTrue(AppDriver.waitFor(() -> rows(main).contains("IT Support Engineer")));
        // Java Developer is in the same category but lacks this tag, so its absence shows the list
        // is by tag.
        assertFalse(rows(main).contains("Java Developer"));
    }

    @Test
    public void aJobOfTheFeedOpensAndSwipesToTheNextJob() {
        // the row below the courses row: the tap must land on the job, not one off
        final MainActivity main = openJobFromFeed("Plant Operations Engineer");
        // The title, code and location match job 1002 and not a neighbour, which shows the tap was
        // not shifted by the courses row above it.
        assertEquals("Plant Operations Engineer (2-5 yrs)", shownText(main, R.id.job_listing_title));
        assertEquals("Job Code: 1002", shownText(main, R.id.job_listing_jobcode));
        assertEquals("Surat", shownText(main, R.id.job_listing_location));
        assertEquals("Priya Nair", shownText(main, R.id.job_listing_posted_by));

        // A horizontal drag of 250 to the left turns the pager one page. The next page holds the
        // next feed row, Production Manager.
        AppDriver.drag(main.findViewById(R.id.job_detail_pager), -250, 0);
        assertEquals("Production Manager (5-10 yrs)", shownText(main, R.id.job_listing_title));
        assertEquals("Job Code: 1001", shownText(main, R.id.job_listing_jobcode));
    }

    @Test
    public void aJobOpensByItsIdFromTheWidget() {
        MainActivity main = openJobById("1012");
        // The screen opened by id shows its own label "Job Code : " with a space before the colon,
        // unlike the pager's "Job Code: ".
        AppDriver.waitForTexts(main, "Power Plant Maintenance Engineer (4-8 yrs)", "Job Code : 1012",
                "Vishakhapatnam/Vizag", "Vikram Singh", "Head of Hiring at Fulcrum Energy",
                "Plan and run preventive maintenance of turbines and boilers at our Vizag plant.");
        // The date is read from the activity directly, since this screen has no pager.
        String date = ((TextView) main.findViewById(R.id.job_listing_date)).getText().toString();
        assertTrue(date, date.matches("\\d\\d/\\d\\d"));
    }

    @Test
    public void applyingLeavesTheApplicationWithTheServerAndShowsSimilarJobs() {
        final MainActivity main = openJobFromFeed("Warehouse Manager");
        tapOnPage(main, R.id.applyimg);
        AppDriver.waitForTexts(main, "Successfully Applied.", "Similar Jobs");
        // The application reaches the server as a separate request, so the test waits for it. "jf"
        // is the referrer sent from the feed.
        assertTrue(AppDriver.waitFor(() -> applicationTo("7001", "1007") != null));
        assertEquals("jf", applicationTo("7001", "1007").get("ref"));
        AppDriver.waitForTexts(main, "Supply Chain Analyst");
    }

    @Test
    public void screeningQuestionsAreAnsweredAndTheAnswersGoWithTheApplication() {
        MainActivity main = openJobFromFeed("Quality Assurance Lead");
        tapOnPage(main, R.id.applyimg);
        // The questions screen is an activity that main starts. followStarted launches it so that
        // its views can be used.
        Activity questions = AppDriver.followStarted(main);
        AppDriver.waitForTexts(questions, "Quality Assurance Lead (5-8 yrs)", "1. Have you led an ISO 9001 audit?",
                "2. Describe a quality problem you solved.");
        // "Yes" answers the objective question 1. Question 2 needs a written answer on a further
        // screen.
        AppDriver.clickText(questions, "Yes");
        AppDriver.clickText(questions, "Tap to write your answer");
        Activity written = AppDriver.followStarted(questions);
        AppDriver.type(written, R.id.coverEdit, "Cut scrap by a third with a new incoming inspection.");
        AppDriver.click(written, R.id.submitText);
        // The written screen's result is handed back to the questions screen, which fills in
        // answer 2 from it.
        AppDriver.returnResult(questions, written);
        AppDriver.click(questions, R.id.btn_submitQuestions);
        // The questions screen's result goes back to main, and main then sends the application
        // with the answers.
        AppDriver.returnResult(main, questions);

        assertTrue(AppDriver.waitFor(() -> applicationTo("7001", "1004") != null));
        String answers = applicationTo("7001", "1004").get("screening").toString();
        // The screening answers are compared through their toString form, in which each answer
        // reads "questionId=…, type=…, answer=…".
        assertTrue(answers, answers.contains("questionId=1, type=objective, answer=Yes"));
        assertTrue(answers, answers.contains("answer=Cut scrap by a third with a new incoming inspection."));
        AppDriver.waitForTexts(main, "Successfully Applied.");
    }

    @Test
    public void aCoverLetterIsAttachedToAnApplicationFromItsJob() {
        MainActivity main = openJobFromFeed("Java Developer");
        tapOnPage(main, R.id.addLayout);
        Activity cover = AppDriver.followStarted(main);
        AppDriver.type(cover, R.id.et_coverLetter, "Seven years of Java services on the shop floor.");
        AppDriver.click(cover, R.id.btn_saveCover);
        // Waits until the cover screen finishes, so its result is set before returnResult passes
        // it to main.
        assertTrue(AppDriver.waitFor(cover::isFinishing));
        AppDriver.returnResult(main, cover);

        // Job 1009 already has an application in the seed, so the cover letter is added to that
        // entry. Reading it directly without a wait relies on the save having reached the server
        // before the screen finished.
        Map<String, Object> application = applicationTo("7001", "1009");
        assertEquals(true, application.get("coverletter"));
        assertEquals("Seven years of Java services on the shop floor.", application.get("coverText"));
        // After the save, the page swaps the add control for the view control.
        assertEquals(View.VISIBLE, shownPage(main).findViewById(R.id.viewLayout).getVisibility());
        assertEquals(View.GONE, shownPage(main).findViewById(R.id.addLayout).getVisibility());
    }

    @Test
    public void aJobThatTakesApplicationsOnItsOwnSiteOpensThatPage() {
        MainActivity main = openJobById("1011");
        AppDriver.click(main, R.id.applyimg);
        Activity web = AppDriver.followStarted(main);
        assertEquals("ApplyWebviewActivity", web.getClass().getSimpleName());
        WebView page = web.findViewById(R.id.wv_apply);
        // The apply page is the job's own URL, loaded into the WebView.
        assertEquals("https://www.jobsite.example/apply/1011", shadowOf(page).getLastLoadedUrl());
        // The application is still recorded with the server, even though the form lives on the
        // job's site.
        assertTrue(AppDriver.waitFor(() -> applicationTo("7001", "1011") != null));
    }

    @Test
    public void aJobIsSavedAndUnsavedFromItsDetail() {
        MainActivity main = openJobFromFeed("Quality Assurance Lead");
        TextView save = main.findViewById(R.id.toolbar_filter);
        AppDriver.click(main, R.id.toolbar_filter);
        // The saved list is checked through its string form containing the job id 1004.
        assertTrue(AppDriver.waitFor(() -> user("7001").get("saved").toString().contains("1004")));
        // The save control turns green while the job is saved and returns to the toolbar icon
        // colour once it is unsaved.
        assertEquals(main.getResources().getColor(R.color.green_color), save.getCurrentTextColor());
        AppDriver.waitForTexts(main, "Job saved");

        AppDriver.click(main, R.id.toolbar_filter);
        assertTrue(AppDriver.waitFor(() -> !user("7001").get("saved").toString().contains("1004")));
        assertEquals(main.getResources().getColor(R.color.toolbar_icon_color), save.getCurrentTextColor());
    }

    @Test
    public void aJobIsSharedWithItsLink() {
        MainActivity main = openJobFromFeed("Quality Assurance Lead");
        AppDriver.click(main, R.id.toolbar_search);
        // The share goes through a chooser. The chooser wraps the actual ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Check out this job I found: Quality Assurance Lead"));
        assertTrue(text, text.endsWith("https://www.jobsite.example/j/quality-assurance-lead-5-8-yrs-1004.html"));

        // from My Jobfeed: a long press on the job's row, then Share
        main.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> rows(main).contains("Quality Assurance Lead")));
        ListView list = main.findViewById(R.id.job_list);
        // A ListView has children only for the rows on screen, so the child index is the row index
        // minus the first visible position.
        list.getChildAt(rows(main).indexOf("Quality Assurance Lead") - list.getFirstVisiblePosition()).performLongClick();
        AppDriver.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sharejob).performClick();
        // The list's share opens the same kind of chooser, and only its wrapped intent's text is
        // compared.
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // the stored title keeps the space before its dropped "(5-8 yrs)"
        assertEquals("Quality Assurance Lead  5-8 yrs\nhttps://www.jobsite.example/j/quality-assurance-lead-5-8-yrs-1004.html",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFollowUpOnAnApplicationSpendsACredit() {
        MainActivity main = openJobFromFeed("Java Developer");
        tapOnPage(main, R.id.jobfollow);
        // Job 1009 already has an application in the seed. The follow-up marks that entry once the
        // request arrives.
        assertTrue(AppDriver.waitFor(() -> Boolean.TRUE.equals(applicationTo("7001", "1009").get("followup"))));
        // The count the server keeps after spending one credit.
        assertEquals(2L, ((Number) user("7001").get("followup_remaining")).longValue());
        assertTrue(AppDriver.waitFor(() -> shownPage(main).findViewById(R.id.jobfollowed).getVisibility() == View.VISIBLE));
    }

    @Test
    public void theMagicRankShowsTheRankTheServerGives() throws Exception {
        final MainActivity main = openJobFromFeed("Quality Assurance Lead");
        // The test asks the server for the rank itself with the session cookie, so the expected
        // value is whatever the server gives and not a fixed number.
        JSONObject rank = new JSONParser().getJSONFromUrl("https://www.jobportal.example/api7/job/1004/magicrank/" + AccountUtils.getCookie());
        String expected = rank.getJSONObject("magicRank").getString("rank");
        assertTrue(AppDriver.waitFor(() -> expected.equals(shownText(main, R.id.magicRank))));
        tapOnPage(main, R.id.linearMagicRank);
        Activity rankScreen = AppDriver.followStarted(main);
        assertEquals("RankActivity", rankScreen.getClass().getSimpleName());
        // The rank screen shows the same value as the page.
        assertEquals(expected, ((TextView) rankScreen.findViewById(R.id.rankText)).getText().toString());
    }

    @Test
    public void similarJobsOpenFromAJob() {
        MainActivity main = openJobFromFeed("Plant Operations Engineer");
        tapOnPage(main, R.id.jobsimilarjob);
        AppDriver.waitForTexts(main, "Similar Jobs", "Production Manager", "Shift Supervisor - Assembly");
        // The Similar Jobs list is the first visible fragment.
        assertEquals("SimilarJobFragment", AppDriver.visibleFragments(main).get(0));
    }

    @Test
    public void theRecruiterOfAJobShowsWithAllTheirJobs() throws Exception {
        List<String> all = new ArrayList<String>();
        // Twelve jobs for the same recruiter, posted 1 to 12 hours ago, so Boiler Operator 1 is
        // the newest and 12 the oldest.
        for (int i = 1; i <= 12; i++) {
            addJob(String.valueOf(1100 + i), "Boiler Operator " + i, "501", "901", i);
            all.add("Boiler Operator " + i);
        }
        // The recruiter's two seed jobs come after the twelve newer ones, giving 14 in the
        // expected order.
        all.addAll(Arrays.asList("Plant Operations Engineer", "Production Manager"));
        final MainActivity main = openJobFromFeed("Plant Operations Engineer");
        tapOnPage(main, R.id.jobDeatilLayout);
        // page 1 of three arrives as the network goes: the scrolls for page 2 find no connection, also on the list
        // rebuilt on Back from a job; back online, a scroll lists the fourteen jobs, each once
        AppDriver.finishBackgroundWork();
        // Offline only after the first page's request has run, so page 1 still arrives and the
        // later page requests fail.
        AppDriver.setOnline(false);
        AppDriver.waitForTexts(main, "Recruiter Profile", "Priya Nair", "HR Manager at Acme Manufacturing");
        assertEquals("RecruiterFragment", AppDriver.visibleFragments(main).get(0));
        AppDriver.clickRow(main, "Boiler Operator 1");
        AppDriver.waitForTexts(main, "Boiler Operator 1(3-6 yrs)");
        main.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("RecruiterFragment")));
        AppDriver.setOnline(true);
        for (int i = 0; i < 3; i++) {
            // Each down-then-up drag reaches the list's end again, so a page request is made once
            // more now that the connection is back. Three rounds are enough to reach page 3.
            AppDriver.drag(main.findViewById(R.id.job_list), 0, 3000);
            AppDriver.drag(main.findViewById(R.id.job_list), 0, -3000);
            AppDriver.finishTasks();
        }
        // Comparing with the whole expected list checks the order and also that no page was added
        // twice.
        assertEquals(all, rows(main));
        // back from one of the jobs, the list still holds all fourteen
        AppDriver.clickRow(main, "Boiler Operator 2");
        AppDriver.waitForTexts(main, "Boiler Operator 2(3-6 yrs)");
        main.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("RecruiterFragment")));
        AppDriver.idle();
        // The list rebuilt on Back still holds every page loaded, not only page 1.
        assertEquals(all, rows(main));
    }

    @Test
    public void savedJobsListWhatTheServerHoldsSaved() {
        final MainActivity main = openMain(mainIntent());
        AppDriver.waitForTexts(main, "Warehouse Manager");
        AppDriver.click(main, R.id.jobsSaved);
        // The seed's one saved job is 1007, shown with its experience and location.
        AppDriver.waitForTexts(main, "Saved Jobs", "Warehouse Manager", "6 - 10 yrs", "Delhi NCR");
        assertEquals("SavedJobFragment", AppDriver.visibleFragments(main).get(0));
        AppDriver.clickRow(main, "Warehouse Manager");
        assertTrue(AppDriver.waitFor(() -> shownPage(main) != null));
        assertEquals("Warehouse Manager(6-10 yrs)", shownText(main, R.id.job_listing_title));
        // Applied Jobs is the list that meets the ended session here. The next test uses Saved
        // Jobs for the same check.
        sessionEndsAndTheListSignsOut(main, R.id.jobsApplied);
    }

    @Test
    public void appliedJobsAreFilteredByStatus() {
        // first an application to a showcase company's job, whose Similar Jobs screen has its own toolbar
        final MainActivity main = openJobFromFeed("Plant Operations Engineer");
        // Applying to 1002 adds a fresh application, which appears with status Applied next to the
        // seed's ones.
        tapOnPage(main, R.id.applyimg);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("SimilarShowcaseJobsFragments")));
        AppDriver.settle(main);
        main.onBackPressed();
        AppDriver.click(main, R.id.jobsApplied);
        AppDriver.waitForTexts(main, "Applied Jobs", "Plant Operations Engineer", "Status: Applied",
                "Java Developer", "Status: Viewed");
        // the list asks for its next page as soon as the first shows: the user picks a filter after that
        AppDriver.finishTasks();
        // a pull reloads the list into the rows already shown
        AppDriver.pullToRefresh(main.findViewById(R.id.activity_main_swipe_refresh_layout));
        AppDriver.finishTasks();
        AppDriver.waitForTexts(main, "Plant Operations Engineer", "Java Developer");

        AppDriver.clickMenu(main, R.id.action_shortlisted);
        // Filtered to Shortlisted: the viewed application for Java Developer leaves the list.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(main).contains("Java Developer")));
        AppDriver.waitForTexts(main, "Production Manager", "Status: Shortlisted");
        AppDriver.finishTasks();
        // its job screen adds the experience to the bare title once
        AppDriver.clickRow(main, "Production Manager");
        assertTrue(AppDriver.waitFor(() -> shownPage(main) != null));
        // The experience is added once, so the title does not show two "(5-10 yrs)".
        assertEquals("Production Manager(5-10 yrs)", shownText(main, R.id.job_listing_title));
        main.onBackPressed();
        AppDriver.waitForTexts(main, "Production Manager", "Status: Shortlisted");

        AppDriver.clickMenu(main, R.id.action_download);
        // No application matches this second filter, so its empty message shows and the
        // shortlisted row goes.
        AppDriver.waitForTexts(main, "No applied jobs match this filter");
        assertFalse(AppDriver.visibleTexts(main).contains("Production Manager"));
        sessionEndsAndTheListSignsOut(main, R.id.jobsSaved);
    }

    @Test
    public void applyingToAJobWithNoSimilarJobsLeavesTheScreenFree() {
        for (String other : new String[] {"1001", "1003", "1013"}) {
            // Moves these three jobs into category 12, so that the applied job has no similar jobs
            // to show.
            StubServer.byId("jobs", other).put("categoryId", "12");
        }
        final MainActivity main = openJobFromFeed("Plant Operations Engineer");
        tapOnPage(main, R.id.applyimg);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleFragments(main).contains("SimilarShowcaseJobsFragments")));
        AppDriver.settle(main);
        // No dialog is left showing over the screen after the apply.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAResumeTheApplyShowsTheServersReasonAndAnEmptySavedListSaysSo() {
        // A second sign-in in the same test switches the account to user 7002.
        AppDriver.signIn("rohan@example.com", "rohan1234");
        final MainActivity main = openJobFromFeed("Java Developer");
        tapOnPage(main, R.id.applyimg);
        AppDriver.waitForTexts(main, "Please complete your profile (name and resume) before applying.");
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals("com.welmero.android.profile.Profile", profile.getComponent().getClassName());
        // The profile screen is started with "profile" set to "incomplete".
        assertEquals("incomplete", profile.getStringExtra("profile"));
        // Gives any stray apply request time to arrive before the test checks that no application
        // exists.
        AppDriver.runFor(1000);
        assertNull(applicationTo("7002", "1009"));

        main.onBackPressed();
        AppDriver.click(main, R.id.jobsSaved);
        // With nothing saved, the list shows its two empty-state lines from the app's strings.
        AppDriver.waitForTexts(main, main.getString(R.string.empty_savedline1), main.getString(R.string.empty_savedline2));
    }
}
