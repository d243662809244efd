package com.welmero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.Job;
import com.welmero.android.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The jobs area: feed, lists, detail, apply, save, share, follow-up, rank, similar, recruiter, saved, applied. */
@RunWith(AppTestRunner.class)
public class JobsTest {

    @Before
    public void setUp() {
        System.setProperty("stub.log", "true");
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
    }

    private static MainActivity openMain(Intent intent) {
        return AppDriver.launch(MainActivity.class, intent);
    }

    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** The job titles a list holds, in order (ad rows and the footer left out). */
    private static List<String> titles(MainActivity main) {
        ListView list = main.findViewById(R.id.job_list);
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Job && ((Job) item).getTitle() != null) {
                titles.add(((Job) item).getTitle().trim());
            }
        }
        return titles;
    }

    @Test
    public void jobFeedPagesOnScrollAndRefreshesOnPull() {
        final MainActivity main = openMain(mainIntent());
        assertTrue(AppDriver.waitFor(() -> titles(main).size() == 5));
        System.out.println(AppDriver.describe(main));
        assertEquals("Warehouse Manager", titles(main).get(0));

        ListView list = main.findViewById(R.id.job_list);
        System.out.println("before " + list.getFirstVisiblePosition() + " " + list.getLastVisiblePosition() + " " + list.getCount() + " h=" + list.getHeight());
        AppDriver.drag(list, 0, -3000);
        System.out.println("after " + list.getFirstVisiblePosition() + " " + list.getLastVisiblePosition() + " " + list.getCount());
        assertTrue(AppDriver.waitFor(() -> titles(main).size() == 7));
        System.out.println(titles(main));

        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            Map<String, Object> job = new LinkedHashMap<String, Object>();
            job.put("id", "1099");
            job.put("title", "Lean Coach");
            job.put("categoryId", "1");
            job.put("tags", new ArrayList<Object>(Arrays.asList("103")));
            job.put("locationId", "25");
            job.put("exp_min", 3L);
            job.put("exp_max", 6L);
            job.put("recruiterId", "501");
            job.put("companyId", "1");
            job.put("time", System.currentTimeMillis() / 1000);
            job.put("description", "<p>Coach lines on lean.</p>");
            ((List<Object>) state.get("jobs")).add(job);
        }
        list.setSelection(0);
        AppDriver.idle();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout srl = main.findViewById(R.id.activity_main_swipe_refresh_layout);
        AppDriver.drag(srl, 0, 1500);
        System.out.println("refreshing " + srl.isRefreshing() + " first " + list.getFirstVisiblePosition());
        android.view.View circle = org.robolectric.util.ReflectionHelpers.getField(srl, "mCircleView");
        android.view.animation.Animation an = circle.getAnimation();
        System.out.println("circle vis=" + circle.getVisibility() + " anim=" + an + (an == null ? "" : " started=" + an.hasStarted() + " ended=" + an.hasEnded()) + " srlvis=" + srl.isShown() + " w=" + srl.getRootView().getWidth());
        AppDriver.runFor(3000);
        System.out.println(titles(main));
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            String st = java.util.Arrays.toString(e.getValue());
            if (st.contains("welmero") || st.contains("AsyncTask")) System.out.println("THREAD " + e.getKey().getName() + " " + st.replace(", ", "\n   "));
        }
        assertTrue(AppDriver.waitFor(() -> titles(main).size() == 8));
        System.out.println(titles(main));
        assertEquals("Lean Coach", titles(main).get(0));
    }
}
