/*
 * Runs the launch and account screens end to end against the StubServer. Most tests start from the
 * launcher intent on SplashActivity, let the clock run past the splash's wait, and then follow
 * each activity the app starts, typing and clicking as a user would. Each test then checks three
 * things: the screen reached, AccountUtils' signed-in state and cookie, and the server's users,
 * sessions and outbox of mails. setUp only starts the server, so a test is signed out unless it
 * calls AppDriver.signIn or signs in through the screen.
 */
package com.welmero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.welmero.android.activities.ConnectWithActivity;
import com.welmero.android.activities.ForgotPasswordActivity;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.ResetPassword;
import com.welmero.android.activities.SignInActivity;
import com.welmero.android.activities.SplashActivity;
import com.welmero.android.stub.StubServer;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The start and the account jobs: splash routing, sign in, sign up, forgot and reset password, sign out. */
@RunWith(AppTestRunner.class)
public class StartAndAccountTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /** The launcher's intent, as the home screen sends it. */
    private static Activity launchFromHomeScreen() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = AppDriver.launch(SplashActivity.class, intent);
        // Runs the splash's delayed start before followStarted looks for the activity it launched.
        AppDriver.runFor(2100);
        return AppDriver.followStarted(splash);
    }

    /**
     * Returns the same activity, so a call can be passed straight to next() to follow what the
     * sign-in starts.
     */
    private static Activity signInWith(Activity signIn, String email, String password) {
        AppDriver.type(signIn, R.id.editEmail, email);
        AppDriver.type(signIn, R.id.editPassword, password);
        AppDriver.click(signIn, R.id.loginText);
        return signIn;
    }

    /** Waits until the activity starts the next one and launches it. */
    private static Activity next(final Activity from) {
        // The next screen may be started through the activity or through the application, so both
        // queues are watched.
        assertTrue(AppDriver.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(from.getApplication()).peekNextStartedActivity() != null));
        return AppDriver.followStarted(from);
    }

    /** The titles of the jobs the feed shows, in order, among the job titles the server holds. */
    private static List<String> shownJobTitles(Activity activity) {
        // The titles the server holds are collected under its lock first. The screen's texts are
        // then kept, in screen order, only when they are one of those titles.
        List<String> titles = new ArrayList<String>();
        synchronized (StubServer.state()) {
            for (Object job : StubServer.list(StubServer.state().get("jobs"))) {
                titles.add(StubServer.str(StubServer.map(job).get("title")));
            }
        }
        List<String> shown = new ArrayList<String>();
        for (String text : AppDriver.visibleTexts(activity)) {
            if (titles.contains(text)) {
                shown.add(text);
            }
        }
        return shown;
    }

    /** Asserts the screen is MainActivity showing the signed-in user's job feed from the server. */
    private static void assertJobFeed(final Activity main) {
        assertTrue(main instanceof MainActivity);
        // Feed rows must come from the server, not just the activity opening empty.
        assertTrue(AppDriver.waitFor(() -> !shownJobTitles(main).isEmpty()));
        assertTrue(AppDriver.visibleFragments(main).contains("JobListingFragment"));
        assertTrue(AppDriver.visibleTexts(main).contains("My Jobfeed"));
    }

    private static Map<String, Object> serverUser(String email) {
        // Returns the first user with this email, or null when there is none.
        for (Object user : StubServer.list(StubServer.state().get("users"))) {
            if (email.equals(StubServer.map(user).get("email"))) {
                return StubServer.map(user);
            }
        }
        return null;
    }

    @Test
    public void aFreshInstallGoesFromTheSplashToTheSignInScreen() {
        Activity screen = launchFromHomeScreen();

        assertTrue(screen instanceof SignInActivity);
        assertTrue(AppDriver.visibleTexts(screen).contains("Login"));
        // The splash leads to sign-in without creating a session.
        assertFalse(AccountUtils.isLoggedIn());
    }

    @Test
    public void aSignedInUserGoesFromTheSplashToTheJobFeed() {
        AppDriver.signIn("asha@example.com", "asha1234");

        assertJobFeed(launchFromHomeScreen());
    }

    @Test
    public void signInWithTheRightPasswordOpensTheJobFeed() {
        Activity signIn = signInWith(launchFromHomeScreen(), "asha@example.com", "asha1234");
        Activity main = next(signIn);

        assertJobFeed(main);
        // The cookie the app now holds maps on the server to user 7001.
        assertEquals("7001", StubServer.userBySession(AccountUtils.getCookie()).get("id"));
        assertEquals("Asha Verma", AccountUtils.getUser().getName());
    }

    @Test
    public void signUpCreatesTheAccountAndOpensTheJobFeed() {
        Activity signIn = launchFromHomeScreen();
        AppDriver.click(signIn, R.id.signUpText);
        Activity signUp = AppDriver.followStarted(signIn);
        assertTrue(signUp instanceof ConnectWithActivity);

        AppDriver.type(signUp, R.id.emailEdit, "meera@example.com");
        AppDriver.type(signUp, R.id.passwordEdit, "meera123");
        AppDriver.type(signUp, R.id.confirmPasswordEdit, "meera123");
        AppDriver.click(signUp, R.id.submitText);
        assertTrue(AppDriver.waitFor(() -> signUp.isFinishing()));
        // The sign-up screen's result goes back to the sign-in screen, which then starts the feed.
        AppDriver.deliverResult(signIn, signUp);

        Activity main = next(signIn);
        assertTrue(main instanceof MainActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("My Jobfeed")));
        Map<String, Object> created = serverUser("meera@example.com");
        assertNotNull(created);
        // The server stores the password as typed.
        assertEquals("meera123", created.get("password"));
        assertEquals(created.get("id"), StubServer.userBySession(AccountUtils.getCookie()).get("id"));
        // the server mails the new address its verification link
        assertEquals("meera@example.com", lastMail().get("to"));
        // The verification link carries the new address and the token the server stored for it,
        // and ends in a slash.
        assertTrue(((String) lastMail().get("link")).endsWith("/registration/verify?email=meera@example.com&token=" + created.get("emailToken") + "/"));
    }

    @Test
    public void forgotPasswordMailsTheResetLinkAndShowsTheServersMessage() {
        Activity signIn = launchFromHomeScreen();
        AppDriver.click(signIn, R.id.forgotPasswordText);
        Activity forgot = AppDriver.followStarted(signIn);
        assertTrue(forgot instanceof ForgotPasswordActivity);

        AppDriver.type(forgot, R.id.et_forgotemail, "asha@example.com");
        AppDriver.click(forgot, R.id.btn_forgotpasswordsubmit);

        String message = "We have sent a link to reset your password to asha@example.com";
        // The message shown is the one the server sends back, which names the address.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(forgot).contains(message)));
        Map<String, Object> mail = lastMail();
        assertEquals("asha@example.com", mail.get("to"));
        assertTrue(((String) mail.get("link")).contains("/registration/setpassword?passkey="));
    }

    private static Map<String, Object> lastMail() {
        synchronized (StubServer.state()) {
            List<Object> outbox = StubServer.list(StubServer.state().get("outbox"));
            // The newest mail is the last entry of the outbox list.
            return StubServer.map(outbox.isEmpty() ? null : outbox.get(outbox.size() - 1));
        }
    }

    @Test
    public void theMailedLinkResetsThePasswordAndTheNewOneSignsIn() throws Exception {
        // the request the forgot-password screen sends, so that the server mails a reset link
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("email", "rohan@example.com"));
        // Posts the same form directly, so this test starts from the mailed link and not from the
        // forgot-password screen.
        new JSONParser().postHttpRequest(Constant.URL_FORGOT_PASSWORD, form);
        assertEquals("rohan@example.com", lastMail().get("to"));

        // Opening the link starts SplashActivity, which then routes to the reset screen.
        Activity splash = AppDriver.openLink((String) lastMail().get("link"));
        assertTrue(splash instanceof SplashActivity);
        AppDriver.runFor(2100);
        Activity reset = AppDriver.followStarted(splash);
        assertTrue(reset instanceof ResetPassword);
        // the phone is turned before the user types
        org.robolectric.android.controller.ActivityController<?> controller =
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(reset), "controller");
        reset = controller.recreate().get();
        AppDriver.type(reset, R.id.et_newpassword, "rohan5678");
        AppDriver.type(reset, R.id.et_confirmpassword, "rohan5678");
        AppDriver.click(reset, R.id.btn_resetpasswordsave);

        Activity signIn = next(reset);
        assertTrue(signIn instanceof SignInActivity);
        // The server holds the new password, and the sign-in that follows proves it works.
        assertEquals("rohan5678", serverUser("rohan@example.com").get("password"));
        assertJobFeed(next(signInWith(signIn, "rohan@example.com", "rohan5678")));
    }

    @Test
    public void signOutFromTheDrawerEndsTheSessionAndOpensSignIn() {
        // a session the server has ended: the job feed signs the user out to the sign-in screen
        AppDriver.signIn("asha@example.com", "asha1234");
        StubServer.endSessions(serverUser("asha@example.com"));
        // A stored cookie whose session the server has ended still reaches the feed first. The
        // feed's refused request then starts sign-in.
        assertTrue(next(launchFromHomeScreen()) instanceof SignInActivity);
        assertFalse(AccountUtils.isLoggedIn());

        // The cookie is kept to check afterwards that the server no longer knows this session.
        String cookie = AppDriver.signIn("asha@example.com", "asha1234");
        Activity main = launchFromHomeScreen();
        assertJobFeed(main);

        View logout = main.findViewById(R.id.logout_left_drawer);
        logout.performClick();
        AppDriver.idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Sign-out goes through a confirmation dialog, and only its positive button signs out.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(next(main) instanceof SignInActivity);
        assertFalse(AccountUtils.isLoggedIn());
        // Signing out also ends the session on the server.
        assertNull(StubServer.userBySession(cookie));
    }

    @Test
    public void theServersErrorsAreShownAndTheScreensStay() {
        Activity signIn = signInWith(launchFromHomeScreen(), "asha@example.com", "wrong-password");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(signIn).contains("Invalid email or password")));
        assertFalse(signIn.isFinishing());
        // A failed sign-in starts no activity and leaves the user on the same screen.
        assertNull(shadowOf(signIn).peekNextStartedActivity());
        assertFalse(AccountUtils.isLoggedIn());

        AppDriver.click(signIn, R.id.signUpText);
        Activity signUp = AppDriver.followStarted(signIn);
        AppDriver.type(signUp, R.id.emailEdit, "rohan@example.com");
        AppDriver.type(signUp, R.id.passwordEdit, "another1");
        AppDriver.type(signUp, R.id.confirmPasswordEdit, "another1");
        AppDriver.click(signUp, R.id.submitText);
        // The duplicate sign-up is reported in a toast, not on the screen's views.
        assertTrue(AppDriver.waitFor(() -> "This email is already registered. Please sign in."
                .equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(signUp.isFinishing());

        // The sign-in activity is still there under the sign-up screen, so its link is clicked
        // directly.
        AppDriver.click(signIn, R.id.forgotPasswordText);
        Activity forgot = AppDriver.followStarted(signIn);
        AppDriver.type(forgot, R.id.et_forgotemail, "nobody@example.com");
        AppDriver.click(forgot, R.id.btn_forgotpasswordsubmit);
        // An unknown address gets the server's message and leaves the screen open.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(forgot).contains("This email is not registered with us")));
        assertFalse(forgot.isFinishing());
    }
}
