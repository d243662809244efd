package com.welmero.android.background;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BackgroundJobsTest {

    @Before
    public void signIn() {
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
    }

    @Test
    public void exploreWidget() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        android.appwidget.AppWidgetManager awm = android.appwidget.AppWidgetManager.getInstance(app);
        org.robolectric.shadows.ShadowAppWidgetManager sawm = org.robolectric.Shadows.shadowOf(awm);
        int id = sawm.createWidget(com.welmero.android.widget.WidgetProvider.class, com.welmero.android.R.layout.widget_layout);
        AppDriver.idle();
        System.out.println("WIDGET " + id + " " + sawm.getViewFor(id));
        android.view.View v = sawm.getViewFor(id);
        android.widget.ListView lv = v.findViewById(com.welmero.android.R.id.listViewWidget);
        System.out.println("LV adapter " + lv.getAdapter());
        Intent cfg = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, com.welmero.android.widget.ConfigActivity.class).putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity c = AppDriver.launch(com.welmero.android.widget.ConfigActivity.class, cfg);
        System.out.println("CFG finishing " + c.isFinishing());
        Intent svc = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        System.out.println("SVC " + svc);
        org.robolectric.Robolectric.buildService(com.welmero.android.widget.RemoteFetchService.class, svc).create().startCommand(0, 1);
        AppDriver.runFor(3000);
        System.out.println("LIST " + com.welmero.android.widget.RemoteFetchService.listItemList.size());
        v = sawm.getViewFor(id);
        lv = v.findViewById(com.welmero.android.R.id.listViewWidget);
        System.out.println("LV adapter " + lv.getAdapter());
        java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mRemoteAdapter"); f.setAccessible(true);
        System.out.println("REMOTE " + f.get(lv));
        v.findViewById(com.welmero.android.R.id.searchIcon).performClick();
        AppDriver.idle();
        System.out.println("SEARCH -> " + org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }

    public void explore() {
        String[] links = {"https://www.jobportal.example/j/production-manager-5-10-yrs-1001.html",
                "https://www.jobportal.example/k/lean-manufacturing-jobs-103.html",
                "https://www.jobportal.example/c/packaging-jobs-3.html"};
        for (String link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
            Activity screen = AppDriver.launch(SplashActivity.class, view);
            AppDriver.settle(screen);
            System.out.println(link + " -> " + AppDriver.describe(screen));
            Activity next = AppDriver.followStarted(screen);
            System.out.println(next == null ? "none" : "");
            if (next != null) {
                AppDriver.settle(next);
                System.out.println(AppDriver.describe(next));
            }
        }
    }
}
