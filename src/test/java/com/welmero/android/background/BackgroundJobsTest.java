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
    public void exploreOffline() {
        com.welmero.android.activities.MainActivity main = AppDriver.launch(com.welmero.android.activities.MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.welmero.android.activities.MainActivity.class));
        AppDriver.settle(main);
        System.out.println(AppDriver.describe(main));
        AppDriver.clickRow(main, "Quality Assurance Lead");
        AppDriver.settle(main);
        System.out.println(AppDriver.describe(main));
        System.out.println("STATUS " + com.welmero.android.util.AccountUtils.getApplyStatus());
        android.view.View b = main.findViewById(com.welmero.android.R.id.applyimg); System.out.println("BTN " + b + " " + b.isShown()+ " " + ((android.widget.TextView)b).getText());
        AppDriver.setOnline(false);
        org.robolectric.shadows.ShadowLog.stream = System.out; System.out.println("CLICK");
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) { System.out.println("FRAG " + f); try { for (String n : new String[]{"mJob","checkErrorMsg","mScreenName"}) { java.lang.reflect.Field fl = f.getClass().getDeclaredField(n); fl.setAccessible(true); System.out.println(n + "=" + fl.get(f)); } } catch (Exception e) { System.out.println(e); } }
        AppDriver.click(main, com.welmero.android.R.id.applyimg);
        AppDriver.settle(main);
        System.out.println(AppDriver.describe(main));
        System.out.println("QUEUE " + com.welmero.android.util.AccountUtils.getOfflineIdSets()+ " " + com.welmero.android.util.JSONParser.idArrays);
        AppDriver.setOnline(true);
        com.welmero.android.activities.MainActivity again = AppDriver.launch(com.welmero.android.activities.MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.welmero.android.activities.MainActivity.class));
        AppDriver.settle(again);
        System.out.println(com.welmero.android.stub.StubServer.state().get("applications"));
        System.out.println("QUEUE " + com.welmero.android.util.AccountUtils.getOfflineIdSets()+ " " + com.welmero.android.util.JSONParser.idArrays);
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
