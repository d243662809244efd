package com.welmero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welmero.android.model.LoginResponse;
import com.welmero.android.stub.StubServer;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays Android's part for the tests and the start command: starts the replacement server, launches
 * activities as the system would (following each intent an activity starts), runs the main looper while the
 * app's background work answers, and reads what a screen shows.
 */
public final class AppDriver {
    private AppDriver() {}

    /**
     * Starts the replacement API server once per JVM and restores its seed data, once what an earlier test's
     * screens still ask has been answered (a session the reset drops would sign the new test's user out).
     */
    public static void startServer() {
        StubServer.ensureStarted();
        finishTasks();
        StubServer.reset();
    }

    /**
     * Signs in against the replacement server and stores the session as ConnectWithFragment does on
     * a successful login (cookie, user, obfuscated id, auth key). Returns the session cookie.
     */
    public static String signIn(String email, String password) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("email", email));
        form.add(new BasicNameValuePair("password", password));
        try {
            JSONObject reply = new JSONParser().postHttpRequest(
                    Constant.URL_LOGIN, form);
            LoginResponse login = GsonContextLoader.getGsonContext()
                    .fromJson(reply.toString(), LoginResponse.class);
            AccountUtils.setobfuscatedUserId(login.getObfuscatedUserId());
            AccountUtils.setAuthKey(login.getAuth_key());
            AccountUtils.setIslogout("checked");
            AccountUtils.setIsNewVersion("true");
            AccountUtils.login(login.getCookie(), login.getUser());
            return login.getCookie();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches an activity with the given intent through create, start, resume and its first layout. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Opens a link as the system does when the user taps it (in a mail, say): the VIEW intent goes to the activity
     * whose intent filter in the manifest takes it. Fails when no activity of the app takes the link.
     */
    public static Activity openLink(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        if (target == null || target.activityInfo == null) {
            throw new AssertionError("no activity of the app opens " + url);
        }
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            return launch(Class.forName(target.activityInfo.name).asSubclass(Activity.class), view);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result that {@code finished} set to the activity that started it for a result, as Android does. */
    public static void deliverResult(Activity starter, Activity finished) {
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** Launches the activity that {@code from} started last, or returns null when it started none. */
    public static Activity followStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and its clock) for a moment, letting due messages and posted results run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs the main looper until the condition holds, while the app's threads talk to the server
     * (at most 20 s of real time). Returns whether it held.
     */
    public static boolean waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < deadline) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(20);
            }
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the app's AsyncTasks (which take turns on one queue) have all run and handed
     * their results to the main thread, including the tasks those results start: what a screen asks the server
     * by itself when it opens has then been answered, as it has by the time a user taps (20 s real time at most).
     */
    public static void finishTasks() {
        final int[] idleChecks = {0}; // a result may start the next task: idle at three checks in a row
        boolean finished = waitFor(() -> {
            idleChecks[0] = tasksIdle() ? idleChecks[0] + 1 : 0;
            return idleChecks[0] >= 3;
        });
        if (!finished) {
            throw new AssertionError("the app's background tasks did not finish");
        }
    }

    /**
     * Waits until the app's AsyncTasks have done their background work, without running the main looper: their
     * results stay queued for it, unhandled, until the test runs it.
     */
    public static void finishBackgroundWork() throws InterruptedException {
        while (!tasksIdle()) {
            Thread.sleep(10);
        }
    }

    private static boolean tasksIdle() {
        java.util.concurrent.ThreadPoolExecutor pool =
                (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** Lets the clock and the app's threads run for the given time of the app's clock. */
    public static void runFor(long millis) {
        for (long t = 0; t < millis; t += 50) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the clock and the app's threads until the activity starts another one or finishes, or until what it
     * shows has stayed the same for 1.5 s of real time and at least 3 s of the app's clock (20 s real time at most).
     */
    public static void settle(Activity activity) {
        long deadline = System.currentTimeMillis() + 20000;
        long clock = 0, stableSince = System.currentTimeMillis();
        String shown = describe(activity);
        while (System.currentTimeMillis() < deadline) {
            idle();
            clock += 50;
            if (activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null
                    || shadowOf(activity.getApplication()).peekNextStartedActivity() != null) {
                idle();
                return;
            }
            String now = describe(activity);
            if (!now.equals(shown)) {
                shown = now;
                stableSince = System.currentTimeMillis();
            } else if (clock >= 3000 && System.currentTimeMillis() - stableSince >= 1500) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Types into an EditText of the activity. */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus(); // the finger's tap that puts the cursor in the field
        shadowOf(activity).setCurrentFocus(field); // Robolectric keeps the activity's focus apart from the views'
        field.setText(text);
    }

    /** Clicks a view of the activity and runs what the click posts. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Drags a finger across a view (and what it holds) from its centre by (dx, dy) pixels, in small steps, then
     * lifts it and lets what the gesture starts (flings, animations, listeners) run: a pull to refresh, a
     * scroll, a pager swipe.
     */
    public static void drag(View view, float dx, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A view's scrolling animation (a pager settling on its page) advances in the draw pass, which
        // Robolectric doesn't run: it is advanced here as the draw pass would.
        for (int t = 0; t < 1000; t += 50) {
            idle();
            view.computeScroll();
        }
        runFor(500);
    }

    /**
     * Pulls a SwipeRefreshLayout down as a finger would. The layout starts its spinner and reports the refresh
     * when the spinner's view animation ends; Robolectric runs no draw pass, which is what tells a view that its
     * animation ended, so that end is passed to the spinner here as the draw pass would.
     */
    public static void pullToRefresh(View swipeRefreshLayout) {
        drag(swipeRefreshLayout, 0, swipeRefreshLayout.getHeight() * 0.9f);
        View spinner = org.robolectric.util.ReflectionHelpers.getField(swipeRefreshLayout, "mCircleView");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
        idle();
    }

    /** Touches the view at its centre and lifts the finger (for views that listen to touches, not clicks). */
    public static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Swipes up the scroll view that holds the view, step by step as a finger would, until the view comes on
     * screen (at most ten swipes). Fails when no scroll view holds it.
     */
    public static void scrollTo(View view) {
        View scroller = view;
        while (scroller != null && !(scroller instanceof android.widget.ScrollView)
                && !(scroller instanceof androidx.core.widget.NestedScrollView)) {
            scroller = scroller.getParent() instanceof View ? (View) scroller.getParent() : null;
        }
        if (scroller == null) {
            throw new AssertionError("no scroll view holds " + view);
        }
        for (int i = 0; i < 10 && !view.getGlobalVisibleRect(new android.graphics.Rect()); i++) {
            drag(scroller, 0, -scroller.getHeight() / 2f);
        }
    }

    /** The texts of the TextViews (and buttons, fields) that are shown on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod) {
                text = text.toString().replaceAll(".", "\u2022"); // a password field shows dots
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The fragments shown in an activity, innermost names last. */
    public static List<String> visibleFragments(Activity activity) {
        List<String> names = new ArrayList<String>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    names.add(f.getClass().getSimpleName());
                }
            }
        }
        return names;
    }

    /** One line a screen: the activity, its fragments, and the texts it shows. */
    public static String describe(Activity activity) {
        return "screen: " + activity.getClass().getSimpleName() + " " + visibleFragments(activity)
                + "\n  shows: " + visibleTexts(activity);
    }

    /**
     * Taps the row of a list on the activity's screen whose row view shows the text (and the other texts given,
     * if any), as a finger would, and runs what the tap posts. Fails when no list holds such a row.
     */
    public static void clickRow(Activity activity, String text, String... alsoShown) {
        List<android.widget.AdapterView<?>> lists = new ArrayList<android.widget.AdapterView<?>>();
        collectLists(activity.getWindow().getDecorView(), lists);
        for (android.widget.AdapterView<?> list : lists) {
            android.widget.Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                List<String> texts = new ArrayList<String>();
                collectTexts(row, texts);
                if (texts.contains(text) && texts.containsAll(java.util.Arrays.asList(alsoShown))) {
                    list.performItemClick(row, i, adapter.getItemId(i));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" on " + describe(activity));
    }

    /** Waits (as {@link #waitFor}) until the screen shows every one of the texts; fails with what it shows instead. */
    public static void waitForTexts(final Activity activity, final String... texts) {
        if (!waitFor(() -> visibleTexts(activity).containsAll(java.util.Arrays.asList(texts)))) {
            throw new AssertionError("expected " + java.util.Arrays.toString(texts) + " on " + describe(activity));
        }
    }

    /**
     * Taps the first shown view (a button, a label, a tile) whose text is exactly the given one, and runs what
     * the tap posts: as with a finger, a label that takes no taps passes the tap to the nearest enclosing view
     * that does (short of a list, whose rows {@link #clickRow} taps). Fails when the screen shows no such text.
     */
    public static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text, true);
        if (view == null) {
            view = findText(activity.getWindow().getDecorView(), text, false);
        }
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on " + describe(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Picks an item of the menu the screen's toolbar shows (its overflow), as the user does, and runs what it
     * posts. Fails when no toolbar on the screen shows that item.
     */
    public static void clickMenu(Activity activity, int itemId) {
        activity.invalidateOptionsMenu();
        idle();
        List<View> bars = new ArrayList<View>();
        collectToolbars(activity.getWindow().getDecorView(), bars);
        for (View bar : bars) {
            android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) bar).getMenu();
            android.view.MenuItem item = menu.findItem(itemId);
            if (item != null && item.isVisible() && item.isEnabled()) {
                menu.performIdentifierAction(itemId, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no toolbar menu holds item " + activity.getResources().getResourceEntryName(itemId)
                + " on " + describe(activity));
    }

    private static void collectToolbars(View view, List<View> bars) {
        if (view instanceof androidx.appcompat.widget.Toolbar && view.getVisibility() == View.VISIBLE) {
            bars.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectToolbars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    /** The first view showing the text; with onScreen, only one inside the window (not a pager's page beside it). */
    private static View findText(View view, String text, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())
                && (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectLists(View view, List<android.widget.AdapterView<?>> lists) {
        if (view instanceof android.widget.AdapterView && view.getVisibility() == View.VISIBLE) {
            lists.add((android.widget.AdapterView<?>) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /**
     * Hands the result that {@code started} (launched with {@link #followStarted}) finished with back to
     * {@code from}, which started it for a result, as the system does when the started one closes.
     */
    public static void returnResult(Activity from, Activity started) {
        // The request is found by the very intent that was started: two requests for the same screen (a
        // picker nested in itself) can't be told apart by what the intents hold.
        org.robolectric.shadows.ShadowActivity.IntentForResult request;
        while ((request = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (request.intent == started.getIntent()) {
                break;
            }
            unanswered.add(request);
        }
        if (request == null) {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult earlier : unanswered) {
                if (earlier.intent == started.getIntent()) {
                    request = earlier;
                }
            }
        }
        if (request == null) {
            // launched from another intent than the one started: found by what the intent holds
            shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                    shadowOf(started).getResultIntent());
            idle();
            return;
        }
        unanswered.remove(request);
        shadowOf(from).callOnActivityResult(request.requestCode, shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        idle();
    }

    /** Requests for a result passed over by {@link #returnResult} while it looked for another one. */
    private static final List<org.robolectric.shadows.ShadowActivity.IntentForResult> unanswered =
            new ArrayList<org.robolectric.shadows.ShadowActivity.IntentForResult>();

    /**
     * Takes the device's network down or brings it back: the connectivity service reports the state, and while
     * offline the replacement server drops every connection unanswered, as the app sees it with no signal.
     */
    public static void setOnline(boolean online) {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        java.util.Map<String, Object> state = StubServer.state();
        synchronized (state) {
            state.put("offline", !online);
        }
    }
}
