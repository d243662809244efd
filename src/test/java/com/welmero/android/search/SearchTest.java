package com.welmero.android.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Search, filters and personalize, reached as the app reaches them from MainActivity. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Before
    public void signIn() {
        System.setProperty("stub.log", "true");
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
    }

    private static void search(Activity activity, int field, String text) {
        AppDriver.type(activity, field, text);
        ((EditText) activity.findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();
    }

    @Test
    public void keywordSearchListsTheServersResults() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.click(main, R.id.toolbar_search);
        Activity search = AppDriver.followStarted(main);
        search(search, R.id.txt_search, "engineer");
        AppDriver.returnResult(main, search);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("Power Plant Maintenance Engineer"));
        AppDriver.settle(main);
        System.out.println(AppDriver.describe(main));
    }

    @Test
    public void jobFeedFilterReloadsTheFeed() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.settle(main);
        System.out.println(AppDriver.describe(main));
        AppDriver.click(main, R.id.toolbar_filter);
        Activity filter = AppDriver.followStarted(main);
        AppDriver.settle(filter);
        System.out.println(AppDriver.describe(filter));
        AppDriver.clickRow(filter, "4-6 years");
        AppDriver.click(filter, R.id.tab_item03);
        AppDriver.settle(filter);
        AppDriver.clickRow(filter, "Bangalore");
        AppDriver.clickText(filter, "Apply");
        AppDriver.returnResult(main, filter);
        Activity reloaded = AppDriver.followStarted(main);
        System.out.println("reloaded " + reloaded);
        AppDriver.settle(reloaded);
        System.out.println(AppDriver.describe(reloaded));
    }

    @Test
    public void searchLandingAndFilter() {
        Intent widget = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("SearchWidget");
        MainActivity main = AppDriver.launch(MainActivity.class, widget);
        AppDriver.settle(main);
        System.out.println(AppDriver.describe(main));
        EditText field = main.findViewById(R.id.et_searchtext);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idle();
        System.out.println(AppDriver.describe(main));
        AppDriver.type(main, R.id.et_searchtext, "engi");
        AppDriver.idle();
        System.out.println(AppDriver.describe(main));
        search(main, R.id.et_searchtext, "engineer");
        AppDriver.settle(main);
        System.out.println(AppDriver.describe(main));
        AppDriver.click(main, R.id.toolbar_filter);
        Activity filter = AppDriver.followStarted(main);
        AppDriver.settle(filter);
        System.out.println(AppDriver.describe(filter));
        AppDriver.clickRow(filter, "1-3 years");
        System.out.println(AppDriver.describe(filter));
        AppDriver.click(filter, R.id.tab_item03);
        AppDriver.settle(filter);
        System.out.println(AppDriver.describe(filter));
        AppDriver.clickRow(filter, "Hyderabad");
        AppDriver.clickText(filter, "Apply");
        AppDriver.returnResult(main, filter);
        AppDriver.settle(main);
        System.out.println(AppDriver.describe(main));
    }
}
