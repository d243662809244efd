/*
 * UI tests that start a stub server and sign in a seeded user. Each test then opens MainActivity
 * through the intents the app itself uses and drives its search, filter and personalize screens
 * with AppDriver. Helpers read the job titles shown in the list, fetch the signed-in user's
 * record, and swap the stub server's job list or page size, each of them locking the server's
 * shared state map. Results that load asynchronously are polled with AppDriver.waitFor until the
 * exact expected list appears or the wait ends.
 */
package com.welmero.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.JobSortFilterFragment;
import com.welmero.android.MultiSelectionFilterFragment;
import com.welmero.android.NoticePeriodFilterFragment;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.Job;
import com.welmero.android.searchDesign.MultiSelectionSearchFilterFragment;
import com.welmero.android.searchDesign.NoticePeriodSearchFilterFragment;
import com.welmero.android.searchDesign.SortFilterFragment;
import com.welmero.android.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Search, its filters, the job-feed filter and personalize, reached as the app reaches them from MainActivity. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    /**
     * Runs before every test: the stub server is started first, then the seeded user signs in, and
     * only then is the static filter memory of both the feed filter fragments and the search
     * filter fragments cleared.
     */
    @Before
    public void signIn() {
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
        // As in a new process: no filter picks kept in memory by an earlier test (the stored filters are gone).
        MultiSelectionFilterFragment.locationMap.clear();
        NoticePeriodFilterFragment.clearHistory();
        JobSortFilterFragment.clearHistory();
        MultiSelectionSearchFilterFragment.locationMap.clear();
        NoticePeriodSearchFilterFragment.clearHistory();
        SortFilterFragment.clearHistory();
    }

    /**
     * Settling after launch lets the first job feed load finish, so callers read views that are
     * already filled.
     */
    private static MainActivity openMain(Intent intent) {
        MainActivity main = AppDriver.launch(MainActivity.class, intent);
        AppDriver.settle(main);
        return main;
    }

    /**
     * A bare intent with no action or extras opens the job feed; callers add
     * setAction("SearchWidget") for the search landing or a "Personalize" extra for the
     * personalize flow.
     */
    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** Types into a search field and presses the keyboard's search key. */
    private static void submit(Activity activity, int field, String text) {
        AppDriver.type(activity, field, text);
        ((EditText) activity.findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs the work the search key posted before returning, so the caller can start
        // waiting on results at once.
        AppDriver.idle();
    }

    /** The titles of the jobs the shown job list holds, in order. */
    private static List<String> listed(Activity activity) {
        // When the current screen has no job_list view, or the list has no adapter, the loop never
        // runs and an empty list comes back instead of an exception.
        ListView list = activity.findViewById(R.id.job_list);
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only Job items with a non-null title count; any other adapter row is skipped. The
            // regex removes a final space followed by a bracketed part, so "Production Manager
            // (5-10 yrs)" is recorded as "Production Manager", while a title without brackets
            // passes through unchanged.
            if (adapter.getItem(i) instanceof Job && ((Job) adapter.getItem(i)).getTitle() != null) {
                // The search lists show the title with the experience range, the feed without it.
                titles.add(((Job) adapter.getItem(i)).getTitle().replaceFirst(" \\(.*\\)$", "").trim());
            }
        }
        return titles;
    }

    /**
     * Order and length both matter: a missing page or a page listed twice makes this false, which
     * is why callers poll it rather than assert it once.
     */
    private static boolean listedExactly(Activity activity, String... titles) {
        return listed(activity).equals(Arrays.asList(titles));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asha() {
        Map<String, Object> state = StubServer.state();
        // The state map is also its own lock; every helper here holds it while reading or writing.
        synchronized (state) {
            for (Object user : (List<Object>) state.get("users")) {
                if ("asha@example.com".equals(((Map<String, Object>) user).get("email"))) {
                    return (Map<String, Object>) user;
                }
            }
        }
        throw new AssertionError("no seeded user asha");
    }

    /** Puts this job list on the replacement server, and gives back the one it held. */
    private static Object serverJobs(Object jobs) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            // Map.put hands back the previous value, which the caller keeps and passes back in
            // later to restore the jobs.
            return state.put("jobs", jobs);
        }
    }

    /** The replacement server's page size of job lists. */
    private static void pageSize(long jobs) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            // Stored as a boxed Long under "pageSize"; with a value of 1, every job is a page of
            // its own.
            state.put("pageSize", jobs);
        }
    }

    @Test
    public void keywordSearchListsTheServersResultsPageByPage() {
        // With one job per page, the three "engineer" results need three page requests, which
        // exercises the paging path.
        pageSize(1);
        MainActivity main = openMain(mainIntent());
        AppDriver.click(main, R.id.toolbar_search);
        Activity search = AppDriver.followStarted(main);
        // Typing "eng" without submitting only shows keyword suggestions; the check requires both
        // engineering keywords and rules out an unrelated category.
        AppDriver.type(search, R.id.txt_search, "eng");
        AppDriver.idle();
        List<String> keywords = AppDriver.visibleTexts(search);
        assertTrue(keywords.toString(), keywords.containsAll(Arrays.asList("Engineering/Cement/Civil/Structure Jobs", "Civil Engineering"))
                && !keywords.contains("Production Jobs"));
        submit(search, R.id.txt_search, "engineer");
        // Hands the search activity's result back to MainActivity, which then loads the results
        // itself.
        AppDriver.returnResult(main, search);
        // One job a page: page 1, then page 2 at once, then page 3 as the list end shows.
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> listedExactly(main,
                "Plant Operations Engineer", "IT Support Engineer", "Power Plant Maintenance Engineer")));
        AppDriver.settle(main);
        // Checked again after settling so that a page fetched a second time would show up as extra
        // rows.
        assertEquals(3, listed(main).size());
        // A pull to refresh lists every page again, once.
        AppDriver.pullToRefresh(main.findViewById(R.id.activity_main_swipe_refresh_layout));
        AppDriver.settle(main);
        assertEquals(Arrays.asList("Plant Operations Engineer", "IT Support Engineer", "Power Plant Maintenance Engineer"), listed(main));
        // The server records the submitted keyword as the first entry of the user's
        // recentSearches.
        assertEquals("engineer", ((Map<?, ?>) ((List<?>) asha().get("recentSearches")).get(0)).get("displayName"));
        // With the jobs gone, a pull shows the no-results screen instead of the old rows.
        Object jobs = serverJobs(new ArrayList<Object>());
        AppDriver.pullToRefresh(main.findViewById(R.id.activity_main_swipe_refresh_layout));
        AppDriver.settle(main);
        assertTrue(AppDriver.describe(main), AppDriver.visibleTexts(main).contains("No jobs found")
                && !main.findViewById(R.id.job_list).isShown());
        // Restores the saved job list so the rest of the test has jobs to find.
        serverJobs(jobs);

        // A keyword of the list opens its own list on the server.
        AppDriver.click(main, R.id.toolbar_search);
        search = AppDriver.followStarted(main);
        AppDriver.type(search, R.id.txt_search, "jav");
        // Picks a suggestion row instead of submitting the typed text, so the search runs on the
        // chosen keyword "Java".
        AppDriver.clickRow(search, "Java");
        AppDriver.returnResult(main, search);
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> listedExactly(main, "Java Developer")));
    }

    @Test
    public void searchLandingShowsRecentSearchesEmployersAndCourses() {
        // The "SearchWidget" action opens MainActivity on the search landing fragment rather than
        // the feed.
        final MainActivity main = openMain(mainIntent().setAction("SearchWidget"));
        assertTrue(AppDriver.visibleFragments(main).contains("NewSearchFragment"));
        List<String> shown = AppDriver.visibleTexts(main);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("production manager",
                "See inside the office of Acme Manufacturing", "Executive Programme in Operations Management")));
        AppDriver.clickText(main, "production manager");
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> listedExactly(main, "Production Manager")));

        // A fresh activity brings back the landing, since the earlier click replaced it with a
        // result list.
        MainActivity again = openMain(mainIntent().setAction("SearchWidget"));
        again.findViewById(R.id.ll_topEmployeeFourth).performClick();
        AppDriver.settle(again);
        assertTrue(AppDriver.describe(again), AppDriver.visibleTexts(again).contains("Software for the plant floor"));

        // A keyword typed there with a sign that means something in a URL is searched as typed.
        StubServer.byId("jobs", "1009").put("title", "C# Developer");
        MainActivity typed = openMain(mainIntent().setAction("SearchWidget"));
        // The search field is tapped and settled before text goes in.
        AppDriver.tap(typed.findViewById(R.id.et_searchtext));
        AppDriver.settle(typed);
        submit(typed, R.id.et_searchtext, "C#");
        assertTrue(AppDriver.describe(typed), AppDriver.waitFor(() -> listedExactly(typed, "C# Developer")));
    }

    @Test
    public void jobFeedFilterReloadsTheFeedWithTheFilter() {
        MainActivity main = openMain(mainIntent());
        AppDriver.click(main, R.id.toolbar_filter);
        Activity filter = AppDriver.followStarted(main);
        AppDriver.settle(filter);
        // Experience is picked on the first tab; tab_item03 is then opened to pick a location.
        AppDriver.clickRow(filter, "4-6 years");
        AppDriver.click(filter, R.id.tab_item03);
        AppDriver.settle(filter);
        AppDriver.clickRow(filter, "Bangalore");
        AppDriver.clickText(filter, "Apply");
        AppDriver.returnResult(main, filter);
        // The feed restarts on the filtered list: of the followed jobs only one is in Bangalore for 4-6 years.
        Activity feed = AppDriver.followStarted(main);
        assertTrue(AppDriver.describe(feed), AppDriver.waitFor(() -> listedExactly(feed, "Java Developer")));
        assertEquals("\ue82d", ((android.widget.TextView) feed.findViewById(R.id.toolbar_filter)).getText().toString());

        // The sort tab: with the filters reset, "Most Relevant" lists the premium jobs first.
        AppDriver.click(feed, R.id.toolbar_filter);
        Activity sort = AppDriver.followStarted(feed);
        // Reset clears the earlier experience and location picks before the sort tab is used.
        AppDriver.settle(sort);
        AppDriver.clickText(sort, "Reset");
        AppDriver.click(sort, R.id.tab_itemSort);
        AppDriver.settle(sort);
        AppDriver.clickRow(sort, "Most Relevant");
        AppDriver.clickText(sort, "Apply");
        AppDriver.returnResult(feed, sort);
        Activity sorted = AppDriver.followStarted(feed);
        AppDriver.settle(sorted);
        // Only the first five rows are compared; subList throws if fewer than five are listed.
        assertEquals(Arrays.asList("Warehouse Manager", "Production Manager", "Quality Assurance Lead", "Java Developer",
                "Plant Operations Engineer"), listed(sorted).subList(0, 5));
    }

    @Test
    public void searchFilterReloadsTheResults() {
        pageSize(1);
        MainActivity main = openMain(mainIntent().setAction("SearchWidget"));
        EditText field = main.findViewById(R.id.et_searchtext);
        long now = SystemClock.uptimeMillis();
        // A raw ACTION_DOWN at (1,1) is dispatched instead of a click, because a touch on the
        // field is what opens the keyword list fragment checked next.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idle();
        assertTrue(AppDriver.visibleFragments(main).contains("NewSearchKeyWordList"));
        submit(main, R.id.et_searchtext, "engineer");
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> listedExactly(main,
                "Plant Operations Engineer", "IT Support Engineer", "Power Plant Maintenance Engineer")));

        AppDriver.click(main, R.id.toolbar_filter);
        Activity filter = AppDriver.followStarted(main);
        AppDriver.settle(filter);
        // Three picks are made in one filter session: experience, then a location on tab_item03,
        // then a posting date on the sort tab. All of them are sent on Apply.
        AppDriver.clickRow(filter, "1-3 years");
        AppDriver.click(filter, R.id.tab_item03);
        AppDriver.settle(filter);
        AppDriver.clickRow(filter, "Hyderabad");
        AppDriver.click(filter, R.id.tab_itemSort);
        AppDriver.settle(filter);
        AppDriver.clickRow(filter, "Last 30 days");
        AppDriver.clickText(filter, "Apply");
        AppDriver.returnResult(main, filter);
        // Of the three engineer jobs, only this one matches all three picks.
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> listedExactly(main, "IT Support Engineer")));
        assertEquals("\ue82d", ((android.widget.TextView) main.findViewById(R.id.toolbar_filter)).getText().toString());

        // A filter that matches nothing shows the server's message instead of the rows.
        AppDriver.click(main, R.id.toolbar_filter);
        filter = AppDriver.followStarted(main);
        AppDriver.settle(filter);
        // Only an experience row is picked before Apply here.
        AppDriver.clickRow(filter, "15+ years");
        AppDriver.clickText(filter, "Apply");
        AppDriver.returnResult(main, filter);
        AppDriver.waitForTexts(main, "No jobs found");
        // The old result row must be gone from the screen, not just covered by the message.
        assertTrue(AppDriver.describe(main), AppDriver.visibleTexts(main).stream().noneMatch(t -> t.startsWith("IT Support")));

        // Reset reloads every page of the result.
        AppDriver.click(main, R.id.toolbar_filter);
        filter = AppDriver.followStarted(main);
        AppDriver.settle(filter);
        AppDriver.clickText(filter, "Reset");
        // Closing with the cross after Reset, without Apply, still reloads the unfiltered results.
        AppDriver.click(filter, R.id.crossLayout);
        AppDriver.returnResult(main, filter);
        AppDriver.settle(main);
        assertEquals(Arrays.asList("Plant Operations Engineer", "IT Support Engineer", "Power Plant Maintenance Engineer"), listed(main));

        // An empty refresh shows the no-results screen, with no "Oops!" and no button; one that brings jobs lists them.
        Object jobs = serverJobs(new ArrayList<Object>());
        AppDriver.pullToRefresh(main.findViewById(R.id.activity_main_swipe_refresh_layout));
        AppDriver.settle(main);
        List<String> shown = AppDriver.visibleTexts(main);
        // Besides the message, the error text and the action button must both stay hidden, which
        // tells an empty result apart from an error screen.
        assertTrue(shown.toString(), shown.contains("No jobs found") && !shown.contains(main.getString(R.string.joblist_oops))
                && !main.findViewById(R.id.tv_buttonaction).isShown());
        serverJobs(jobs);
        AppDriver.pullToRefresh(main.findViewById(R.id.activity_main_swipe_refresh_layout));
        AppDriver.settle(main);
        assertTrue(AppDriver.describe(main), main.findViewById(R.id.job_list).isShown());
        // With jobs back on the server, a second pull brings back the list view and all three
        // pages.
        assertEquals(Arrays.asList("Plant Operations Engineer", "IT Support Engineer", "Power Plant Maintenance Engineer"), listed(main));

        // A new search from the toolbar asks each page once.
        submit(main, R.id.et_searchtext, "plant");
        AppDriver.settle(main);
        // With page size 1, each of the three rows comes from its own page, so a page asked for
        // twice would add a duplicate row.
        assertEquals(Arrays.asList("Java Developer", "Plant Operations Engineer", "Production Manager"), listed(main));
    }

    @Test
    public void personalizeFollowsAndUnfollowsTags() {
        // The "Personalize" extra makes MainActivity start the category screen, which the test
        // follows.
        MainActivity main = openMain(mainIntent().putExtra("Personalize", "Personalize"));
        Activity categories = AppDriver.followStarted(main);
        AppDriver.settle(categories);
        AppDriver.clickRow(categories, "Packaging Jobs");
        Activity tags = AppDriver.followStarted(categories);
        AppDriver.settle(tags);
        AppDriver.clickText(tags, "Packaging Development");
        // iv_next moves the tag screen on to the next category's tags.
        AppDriver.click(tags, R.id.iv_next);
        AppDriver.settle(tags);
        assertTrue(AppDriver.describe(tags), AppDriver.visibleTexts(tags).containsAll(Arrays.asList(
                "Logistics/Warehousing/Distribution Jobs", "Warehouse Management", "Supply Chain")));
        AppDriver.clickText(tags, "Warehouse Management");
        AppDriver.click(tags, R.id.tv_continue);
        // Continue finishes the tag screen; followedTags is read only after that, from the
        // server's user record.
        assertTrue(AppDriver.waitFor(tags::isFinishing));
        List<?> followed = (List<?>) asha().get("followedTags");
        assertTrue(followed.toString(), followed.contains("301") && !followed.contains("401"));

        AppDriver.click(categories, R.id.tv_done);
        // Done on the category screen starts the feed, which lists the followed jobs in the
        // asserted order.
        Activity feed = AppDriver.followStarted(categories);
        assertTrue(AppDriver.describe(feed), AppDriver.waitFor(() -> listedExactly(feed, "Quality Assurance Lead",
                "Java Developer", "Plant Operations Engineer", "Packaging Development Executive", "Production Manager")));
    }

    @Test
    public void categoryFilterResetAndSearchWithoutResults() {
        MainActivity main = openMain(mainIntent());
        // Tapping a category row on the feed loads that category's list of three jobs inside
        // MainActivity.
        AppDriver.clickRow(main, "Production Jobs");
        AppDriver.settle(main);
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> listed(main).size() == 3));

        // The filter of a category list reloads that category with the filter; sorting is the feed's alone.
        AppDriver.click(main, R.id.toolbar_filter);
        Activity filter = AppDriver.followStarted(main);
        AppDriver.settle(filter);
        // The category filter hides the sort tab entirely.
        assertEquals(View.GONE, filter.findViewById(R.id.tab_itemSort).getVisibility());
        AppDriver.click(filter, R.id.tab_item03);
        AppDriver.settle(filter);
        AppDriver.clickRow(filter, "Bangalore");
        AppDriver.clickText(filter, "Apply");
        AppDriver.returnResult(main, filter);
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> listedExactly(main, "Shift Supervisor - Assembly")));

        // Reset, then closing the filter, reloads the category without it.
        AppDriver.click(main, R.id.toolbar_filter);
        filter = AppDriver.followStarted(main);
        AppDriver.settle(filter);
        AppDriver.clickText(filter, "Reset");
        AppDriver.click(filter, R.id.crossLayout);
        AppDriver.returnResult(main, filter);
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> listed(main).size() == 3));

        // A keyword that matches nothing shows the no-results screen.
        AppDriver.click(main, R.id.toolbar_search);
        Activity search = AppDriver.followStarted(main);
        // The keyword is submitted from the search activity, and the result goes back to
        // MainActivity, which shows the no-results text.
        submit(search, R.id.txt_search, "zeppelin");
        AppDriver.returnResult(main, search);
        assertTrue(AppDriver.describe(main), AppDriver.waitFor(() -> AppDriver.visibleTexts(main).containsAll(Arrays.asList(
                "No results found", "Please check the spelling or type any other keyword."))));
    }
}
