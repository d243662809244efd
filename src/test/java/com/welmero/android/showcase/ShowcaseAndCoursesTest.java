/*
 * UI tests for company showcases, job insights and courses, driven from MainActivity with the same
 * taps a user makes. Outcomes are checked in three places: texts on screen, intents the app
 * starts, and the stub server's state map. Helpers open the entry screens, read copies of course,
 * enquiry and follow records under the state map's lock, find the bar chart the insights pager
 * shows, write its bars out as text, and rotate the activity through its Robolectric controller.
 * Intents meant for other apps are taken one at a time from the application's started-activity
 * queue, so each check has to follow the click that produced it.
 */
package com.welmero.android.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.R;
import com.welmero.android.activities.EnquiryPlanActivity;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Company showcases, courses and job insights, reached as the app reaches them. */
@RunWith(AppTestRunner.class)
@SuppressWarnings("unchecked")
public class ShowcaseAndCoursesTest {

    @Before
    public void signIn() {
        // The stub server is started before the seeded user signs in, and this runs before every
        // test.
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
    }

    /** MainActivity as the launcher opens it for a signed-in seeker, once its job feed has loaded. */
    private static MainActivity start() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Settling lets the feed load, so callers can click feed rows at once.
        AppDriver.settle(main);
        return main;
    }

    /** The showcase of the company of a feed job, opened from the job's detail as the user does. */
    private static MainActivity openShowcase() {
        MainActivity main = start();
        AppDriver.clickRow(main, "Plant Operations Engineer");
        // Each step waits for the next screen's texts, so the following click finds its target
        // after the detail and showcase loads.
        AppDriver.waitForTexts(main, "View Showcase");
        AppDriver.clickText(main, "View Showcase");
        AppDriver.waitForTexts(main, "About", "Jobs", "Building machines that build India");
        return main;
    }

    @Test
    public void companyShowcaseShowsTheCompanyAndItsJobsAndFollows() {
        MainActivity main = openShowcase();
        AppDriver.waitForTexts(main, "Life at Acme", "See all", "A day on the Pune line", "Meet our apprentices",
                "Health insurance", "Provident fund", "Our people", "Kavita Joshi", "Plant Head, Pune", "Follow");

        // a video plays in the viewer the system picks; an employee's photo opens the profile
        main.findViewById(R.id.video_play_tv).performClick();
        assertEquals("https://media.example/showcase/1/video-1.mp4", startedUrl(main));
        main.findViewById(R.id.emp_icon_iv).performClick();
        assertEquals("https://www.linkedin.example/in/kavitajoshi", startedUrl(main));
        // the website icon spins, then opens the company's site
        main.findViewById(R.id.social_home_iv).performClick();
        // Advancing the clock 500 ms lets the spin run before the site intent is started.
        AppDriver.runFor(500);
        assertEquals("https://www.acme-mfg.example", startedUrl(main));

        // the Jobs tab lists the company's jobs; a row opens the job
        AppDriver.clickText(main, "Jobs");
        AppDriver.waitForTexts(main, "All", "Production Manager");
        // the showcase's events name the company
        assertFalse(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(
                log -> log.msg.contains("CompanyId=null")));
        AppDriver.clickText(main, "Production Manager");
        AppDriver.waitForTexts(main, "Production Manager (5-10 yrs)", "Job Code: 1001");
        // Back leaves the job detail and returns to the showcase with its Follow button.
        main.onBackPressed();

        AppDriver.waitForTexts(main, "Follow");
        AppDriver.clickText(main, "Follow");
        AppDriver.waitForTexts(main, "Unfollow");
        // followed() returns a fresh copy each call, so waitFor keeps polling the server until the
        // follow request has stored company "1".
        assertTrue(AppDriver.waitFor(() -> followed().contains("1")));
        AppDriver.clickText(main, "Unfollow");
        AppDriver.waitForTexts(main, "Follow");
        assertTrue(AppDriver.waitFor(() -> !followed().contains("1")));

        // Rotation swaps in the activity the controller now holds, and the showcase must still be
        // on it.
        AppDriver.waitForTexts(turnThePhone(main), "About", "Jobs", "Building machines that build India", "Follow");
    }

    @Test
    public void seeMoreListsEveryLifeAtImage() {
        MainActivity main = openShowcase();
        AppDriver.clickText(main, "See all");
        Activity seeMore = AppDriver.followStarted(main);
        assertTrue(seeMore instanceof SeeMoreActivity);
        AppDriver.waitForTexts(seeMore, "Life at Acme");
        // The "See all" list holds four image rows.
        assertEquals(4, ((ListView) seeMore.findViewById(R.id.listView)).getAdapter().getCount());
        AppDriver.clickText(seeMore, "Life at Acme");
        // Tapping the title finishes the see-more screen.
        assertTrue(seeMore.isFinishing());
    }

    @Test
    public void jobInsightsChartTheServersCountsOfApplicationsAndViews() {
        // another seeker (1 year, Hyderabad, no top institute) viewed and applied to the job
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            Map<String, Object> application = new LinkedHashMap<String, Object>();
            application.put("id", "9100");
            application.put("userId", "7002");
            application.put("jobId", "1001");
            application.put("status", "Applied");
            application.put("time", System.currentTimeMillis() / 1000);
            ((List<Object>) state.get("applications")).add(application);
            for (Object j : (List<Object>) state.get("jobs")) {
                if ("1001".equals(((Map<String, Object>) j).get("id"))) {
                    ((Map<String, Object>) j).put("viewers", new ArrayList<Object>(Arrays.asList("7002")));
                }
            }
        }
        MainActivity main = start();
        AppDriver.clickRow(main, "Production Manager");
        AppDriver.waitForTexts(main, "Production Manager (5-10 yrs)", "Job Insights");
        // Dragging the detail pager up 400 px brings the "Job Insights" text into reach.
        AppDriver.drag(main.findViewById(R.id.job_detail_pager), 0, -400);
        AppDriver.clickText(main, "Job Insights");
        AppDriver.waitForTexts(main, "Action Taken: 7", "Top Institutes Applicants: 1", "Total Applicants: 20",
                "Competition", "Application", "Views");
        assertEquals(5, ((SeekBar) main.findViewById(R.id.seekBar_magicrank)).getProgress());

        // applicants by experience: the other seeker at 0-2 years, this one at 5-10, the job's earlier ones unknown
        AppDriver.scrollTo(main.findViewById(R.id.pager2));
        // Worked count: 1 at 0-2Y plus 1 at 5-10Y plus 18 under Others gives 20, the "Total
        // Applicants" shown above.
        assertEquals("[0-2Y=1.0, 2-5Y=0.0, 5-10Y=1.0, 10-15Y=0.0, 15+Y=0.0, Others=18.0]", bars(shownChart(main)));
        AppDriver.clickText(main, "Views");
        // Switching to Views swaps the chart, so the test polls until the new bars appear.
        assertTrue(AppDriver.waitFor(() -> "[Hyderabad=1.0, Others=120.0]".equals(bars(shownChart(main)))));

        // turning the phone keeps the insights on screen
        AppDriver.waitForTexts(turnThePhone(main), "Total Applicants: 20", "Competition", "Views");
        assertEquals("[Hyderabad=1.0, Others=120.0]", bars(shownChart(main)));
    }

    /** The user turns the phone: Android hands the activity the new orientation as its manifest asks; returns it. */
    private static MainActivity turnThePhone(MainActivity main) {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                org.robolectric.util.ReflectionHelpers.getField(Shadows.shadowOf(main), "controller");
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        AppDriver.idle();
        return controller.get();
    }

    @Test
    public void insightsWaitForMoreThanTenApplications() {
        MainActivity main = start();
        AppDriver.clickRow(main, "Plant Operations Engineer");
        // This job has 9 applications, below the threshold the message states.
        AppDriver.waitForTexts(main, "Plant Operations Engineer (2-5 yrs)", "9", "Applications", "Job Insights");
        AppDriver.drag(main.findViewById(R.id.job_detail_pager), 0, -400);
        AppDriver.clickText(main, "Job Insights");
        AppDriver.waitForTexts(main, "Action Taken: 2", "Insights show up once a job has more than 10 applications.", "Back to Jobfeed");
        // Below the threshold, the tab layout for the charts is gone, not just empty.
        assertEquals(View.GONE, main.findViewById(R.id.linear_tabLayout).getVisibility());
    }

    /** The course detail, opened from the trending courses of the search landing as the user does. */
    private static MainActivity openCourse() {
        // The "SearchWidget" action opens the search landing, whose trending courses include the
        // course that is tapped.
        MainActivity main = AppDriver.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("SearchWidget"));
        AppDriver.settle(main);
        AppDriver.clickText(main, "Executive Programme in Operations Management");
        AppDriver.waitForTexts(main, "Course Detail", "Executive Programme in Operations Management", "ENQUIRE NOW", "Download Brochure");
        return main;
    }

    @Test
    public void courseDetailShowsTheCourse() {
        MainActivity main = openCourse();
        AppDriver.waitForTexts(main, "Pune (weekend classroom) and online",
                "Plan, run and improve plant operations with lean and data-driven methods.",
                "Fee", "INR 1,20,000 + taxes", "Duration", "9 months", "Registration ends on", "Two weeks before the start",
                "Course Details", "Course Schedule", "Study Centre", "Course Highlights", "Desired Candidate Profile", "Course Units");
        // course() returns a copy of the server record; a hits value of exactly 1 shows one detail
        // request for course 201.
        assertEquals(1L, course("201").get("hits"));
        // the referral of the search landing's trending list reaches the server with the request
        assertTrue(String.valueOf(course("201").get("referrals")).contains("refinv="));
    }

    @Test
    public void enquiryPlanIsStoredAndLeadsToSimilarCourses() {
        MainActivity main = openCourse();
        AppDriver.clickText(main, "ENQUIRE NOW");
        // Waits until an activity start is queued, so followStarted has something to follow.
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        Activity plan = AppDriver.followStarted(main);
        assertTrue(plan instanceof EnquiryPlanActivity);
        AppDriver.waitForTexts(plan, "Thank you for your enquiry!", "When are you planning to take up this course?");
        AppDriver.clickText(plan, "Within the next 3 months");
        AppDriver.clickText(plan, "Submit");
        assertTrue(AppDriver.waitFor(plan::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(plan).getResultCode());
        // The option "Within the next 3 months" is stored on the enquiry as "3".
        assertEquals("3", enquiry("201").get("plan"));

        // Handing the plan's result back leads the course screen to show similar courses.
        AppDriver.returnResult(main, plan);
        AppDriver.waitForTexts(main, "Similar Courses", "Thank you for your interest. You may also like these courses.");
    }

    @Test
    public void aCourseOpenedFromALinkTakesAnEnquiry() {
        // The course link opens a splash screen first, which then starts MainActivity on the
        // course.
        Activity splash = AppDriver.openLink("https://www.jobsite.example/course/executive-programme-201.html");
        AppDriver.settle(splash);
        MainActivity main = (MainActivity) AppDriver.followStarted(splash);
        AppDriver.waitForTexts(main, "Executive Programme in Operations Management", "ENQUIRE NOW");
        AppDriver.clickText(main, "ENQUIRE NOW");
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        assertTrue(AppDriver.followStarted(main) instanceof EnquiryPlanActivity);
        // enquiry() throws when no record exists, so reaching this line shows the tap alone stored
        // an enquiry.
        assertNotNull(enquiry("201"));
    }

    @Test
    public void similarCoursesLeadToCoursesAndJobs() {
        MainActivity main = openCourse();
        AppDriver.clickText(main, "ENQUIRE NOW");
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        Activity plan = AppDriver.followStarted(main);
        AppDriver.clickText(plan, "Skip");
        AppDriver.returnResult(main, plan);
        // Skip returns without a plan, so the stored enquiry has no "plan" entry.
        assertNull(enquiry("201").get("plan"));

        AppDriver.waitForTexts(main, "Recommended Courses", "Trending Courses", "Full Stack Java Development");
        // below the carousels, the jobs the course leads to
        ListView list = main.findViewById(R.id.lv_similarCourse);
        // The list must hold more than two rows before it is dragged up 600 px to the job rows.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() > 2));
        AppDriver.drag(list, 0, -600);
        AppDriver.waitForTexts(main, "Shift Supervisor - Assembly", "0 - 3 yrs");
        AppDriver.clickRow(main, "Shift Supervisor - Assembly");
        AppDriver.waitForTexts(main, "Shift Supervisor - Assembly(0-3 yrs)", "Job Code: 1003");
        main.onBackPressed();
        AppDriver.waitForTexts(main, "Full Stack Java Development");
        AppDriver.clickText(main, "Full Stack Java Development");
        AppDriver.waitForTexts(main, "Course Detail", "Java, Spring Boot and React, with three projects for your portfolio.");
    }

    @Test
    public void brochureIsDownloadedAndOpened() throws Exception {
        MainActivity main = openCourse();
        AppDriver.clickText(main, "Download Brochure");
        // the app asks for the storage; the user allows it and taps again
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Removes one started activity queued after the first tap, so the next check sees only the
        // viewer intent.
        Shadows.shadowOf(main).getNextStartedActivity();
        // Both storage permissions are granted before the second tap.
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.clickText(main, "Download Brochure");

        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        Intent view = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("welmero.file.provider", view.getData().getAuthority());
        // The brochure is saved under this fixed name in the download folder.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/welmero_jobseeker/Course_broucher");
        assertTrue(file.getPath(), file.length() > 0);
        // ISO-8859-1 maps each byte to one character, so the check reads the file's first four
        // bytes as the PDF header.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void courseErrorsAreShown() {
        // a link to a course that is gone
        Activity splash = AppDriver.openLink("https://www.jobsite.example/course/old-course-999.html");
        AppDriver.settle(splash);
        MainActivity main = (MainActivity) AppDriver.followStarted(splash);
        // A gone course shows a message with a way on to similar courses.
        AppDriver.waitForTexts(main, "This course is not available right now.", "See similar courses");
        AppDriver.clickText(main, "See similar courses");
        AppDriver.waitForTexts(main, "Similar Courses", "Trending Courses", "Executive Programme in Operations Management");

        // the plan screen wants an option; closing it stores none
        AppDriver.clickText(main, "Executive Programme in Operations Management");
        AppDriver.waitForTexts(main, "ENQUIRE NOW");
        AppDriver.clickText(main, "ENQUIRE NOW");
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        Activity plan = AppDriver.followStarted(main);
        AppDriver.clickText(plan, "Submit");
        // Submit with no option picked shows a prompt and keeps the screen open.
        AppDriver.waitForTexts(plan, "Please select an option.");
        plan.findViewById(R.id.iv_close).performClick();
        assertTrue(plan.isFinishing());
        // Closing gives RESULT_CANCELED and stores no plan.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(plan).getResultCode());
        assertNull(enquiry("201").get("plan"));
    }

    /**
     * The bar chart of the page the insight pager is on (pages lie side by side, one pager width apart; the
     * pager's scroll to a page runs as it draws, which the test host doesn't).
     */
    private static BarChart shownChart(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager2);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page belongs to the current item when its left edge divided by the pager width
            // rounds to that index; for example, a left of 2160 in a 1080-wide pager rounds to 2.
            if (Math.round(page.getLeft() / (float) pager.getWidth()) == pager.getCurrentItem()) {
                List<BarChart> charts = new ArrayList<BarChart>();
                collectCharts(page, charts);
                // A page counts only when it holds exactly one chart and that chart is shown.
                if (charts.size() == 1 && charts.get(0).isShown()) {
                    return charts.get(0);
                }
            }
        }
        throw new AssertionError("no chart shown on " + AppDriver.describe(activity));
    }

    /**
     * Walks the view tree depth first and collects each BarChart it finds, without looking inside
     * a chart for more.
     */
    private static void collectCharts(View view, List<BarChart> charts) {
        if (view instanceof BarChart) {
            charts.add((BarChart) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCharts(((ViewGroup) view).getChildAt(i), charts);
            }
        }
    }

    /** A chart's bars as label=value, in order. */
    private static String bars(BarChart chart) {
        List<String> bars = new ArrayList<String>();
        BarData data = chart.getData();
        // Each entry's x index picks its label from the data's x values, giving entries such as
        // "0-2Y=1.0".
        for (BarEntry entry : data.getDataSet().getYVals()) {
            bars.add(data.getXVals().get(entry.getXIndex()) + "=" + entry.getVal());
        }
        return bars.toString();
    }

    /**
     * Returns a copy of the course record, so later server writes don't change what the caller
     * holds; an unknown id fails with an AssertionError.
     */
    private static Map<String, Object> course(String id) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            for (Object c : (List<Object>) state.get("courses")) {
                if (id.equals(((Map<String, Object>) c).get("id"))) {
                    return new HashMap<String, Object>((Map<String, Object>) c);
                }
            }
        }
        throw new AssertionError("no course " + id);
    }

    /**
     * The first enquiry on the course from user "7001" is returned as a copy; if none exists the
     * test fails.
     */
    private static Map<String, Object> enquiry(String courseId) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            for (Object e : (List<Object>) state.get("courseEnquiries")) {
                Map<String, Object> enquiry = (Map<String, Object>) e;
                if (courseId.equals(enquiry.get("courseId")) && "7001".equals(enquiry.get("userId"))) {
                    return new HashMap<String, Object>(enquiry);
                }
            }
        }
        throw new AssertionError("no enquiry about course " + courseId);
    }

    /** The web address of the last activity the app asked the system to open. */
    private static String startedUrl(Activity activity) {
        // Removes the next started intent from the application's queue, so a second call reads the
        // intent after it.
        Intent intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static List<Object> followed() {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            for (Object u : (List<Object>) state.get("users")) {
                Map<String, Object> user = (Map<String, Object>) u;
                if ("7001".equals(user.get("id"))) {
                    Object list = user.get("followedCompanies");
                    // A missing followedCompanies entry reads as an empty list, and a present one
                    // comes back as a copy.
                    return list == null ? new ArrayList<Object>() : new ArrayList<Object>((List<Object>) list);
                }
            }
        }
        throw new AssertionError("no user 7001");
    }
}
