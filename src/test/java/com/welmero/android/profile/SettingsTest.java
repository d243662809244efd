/*
 * Robolectric tests that drive the settings menu, the screens it opens and the notifications list,
 * then check both the views and the stub server's state. Every test starts from the server and
 * session set up in signIn, opens MainActivity, and moves from screen to screen by taking the
 * activity that the last one started. Server effects are read from the maps in StubServer.state():
 * the users list, with the first entry read as the signed-in user, the sessions map keyed by
 * cookie, and the stored feedback. Many server calls finish asynchronously, so results are polled
 * with AppDriver.waitFor, whose boolean is asserted.
 */
package com.welmero.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SignInActivity;
import com.welmero.android.activities.SplashActivity;
import com.welmero.android.stub.StubServer;
import com.welmero.android.util.AccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The settings menu and the screens it opens, and the notifications list, as a signed-in user. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * Session cookie from the sign-in before each test; signedInOnServer looks it up to tell
     * whether a logout or deactivation removed that session or a refusal kept it.
     */
    private String cookie;

    /**
     * Runs before every test, so each test begins signed in as this user; the upgrade test signs
     * in a second user on top of this.
     */
    @Before
    public void signIn() {
        AppDriver.startServer();
        cookie = AppDriver.signIn("asha@example.com", "asha1234");
    }

    private static MainActivity launchMain() {
        // Uses an explicit intent built on the Robolectric application context, so MainActivity is
        // started directly rather than through the launcher flow.
        return AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** MainActivity's drawer opens the settings menu, which loads the settings. */
    private static Activity openSettings() {
        MainActivity main = launchMain();
        AppDriver.click(main, R.id.settings);
        // followStarted takes the activity that the click asked main to start, and settle runs on
        // it before returning so callers read the menu after its loading step.
        Activity settings = AppDriver.followStarted(main);
        AppDriver.settle(settings);
        return settings;
    }

    /** The screen that a row of the settings menu opens. */
    private static Activity openFromSettings(String row) {
        Activity settings = openSettings();
        AppDriver.clickRow(settings, row);
        Activity screen = AppDriver.followStarted(settings);
        AppDriver.settle(screen);
        return screen;
    }

    /** The laid-out row of a list that shows the text. */
    private static View rowShowing(ListView list, String text) {
        // A ListView only has children for the rows currently laid out, so a row scrolled off
        // screen is not found and the helper throws; that is why the notification test drags the
        // list before looking for the last rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textView(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly,
     * returning null when none matches; for example, a row layout that nests a label showing
     * Feedback inside a ViewGroup yields that label.
     */
    private static android.widget.TextView textView(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asha() {
        // The first entry of the stub's users list is taken to be the user signed in before each
        // test; the upgrade test reads the second entry for the other user.
        return (Map<String, Object>) ((List<Object>) StubServer.state().get("users")).get(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> settingsOnServer() {
        // The values in this map are strings, and the assertions below expect "0" or "1" rather
        // than booleans.
        return (Map<String, Object>) asha().get("settings");
    }

    private static boolean signedInOnServer(String cookie) {
        // A session stays on the server exactly as long as its cookie is a key in the sessions
        // map.
        return ((Map<?, ?>) StubServer.state().get("sessions")).containsKey(cookie);
    }

    @Test
    public void theSettingsMenuListsTheSettingsAndSignsOut() {
        Activity settings = openSettings();
        List<String> shown = AppDriver.visibleTexts(settings);
        // containsAll ignores order and any extra texts, and the list's toString is the failure
        // message, so a failing run shows what was visible.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Notification Settings",
                "Privacy Settings", "Account Settings", "Personalize Jobfeed", "Feedback", "Logout")));

        AppDriver.clickRow(settings, "Logout");
        // The positive button confirms the logout dialog that the Logout row opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(settings::isFinishing));
        assertFalse(signedInOnServer(cookie));
        assertFalse(AccountUtils.isLoggedIn());
        // getNextStartedActivity takes the queued start intent off the shadow, so the screen that
        // follows logout must be SignInActivity.
        assertEquals(SignInActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The small screen size keeps the notification list from laying out all its rows at once,
     * which is what makes the drags below necessary to reach Promotions and Chat messages.
     */
    @Test
    @Config(qualifiers = "w320dp-h380dp")
    public void notificationSettingsAreToggledAndSaved() {
        Activity settings = openSettings();
        AppDriver.clickRow(settings, "Notification Settings");
        Activity unsaved = AppDriver.followStarted(settings);
        AppDriver.settle(unsaved);
        // This change is made and then abandoned through Up; since the reopened screen still shows
        // Job feed alerts checked, the unsaved toggle was not kept.
        rowShowing(unsaved.findViewById(R.id.lv_settings), "Job feed alerts").findViewById(R.id.checkedoptions).performClick();
        shadowOf(unsaved).clickMenuItem(android.R.id.home); // Up without Save
        AppDriver.clickRow(settings, "Notification Settings");
        Activity screen = AppDriver.followStarted(settings);
        AppDriver.settle(screen);
        ListView list = screen.findViewById(R.id.lv_settings);
        CheckBox jobfeed = rowShowing(list, "Job feed alerts").findViewById(R.id.checkedoptions);
        assertTrue(jobfeed.isChecked());
        jobfeed.performClick();
        AppDriver.drag(list, 0, -list.getHeight()); // down to the last rows, then back up
        rowShowing(list, "Promotions").findViewById(R.id.checkedoptions).performClick();
        rowShowing(list, "Chat messages").findViewById(R.id.checkedoptions).performClick();
        AppDriver.drag(list, 0, list.getHeight());
        // The row is found again after scrolling back because the list may have rebuilt its row
        // views, so this checks that the unchecked state survives scrolling.
        assertFalse(((CheckBox) rowShowing(list, "Job feed alerts").findViewById(R.id.checkedoptions)).isChecked());
        shadowOf(screen).clickMenuItem(R.id.navigation_save);
        // Save is asynchronous, so the test polls for promotions before reading the rest; each
        // click toggled a box, giving jobfeed 0, promotions 1 and chat 0, while
        // attach_coverletter, never touched, must still be 1.
        assertTrue(AppDriver.waitFor(() -> "1".equals(settingsOnServer().get("promotions"))));
        assertEquals("0", settingsOnServer().get("chat"));
        assertEquals("0", settingsOnServer().get("jobfeed"));
        assertEquals("1", settingsOnServer().get("attach_coverletter"));
    }

    @Test
    public void privacySettingsHideTheProfileAndBlockAndUnblockACompany() {
        Activity privacy = openFromSettings("Privacy Settings");
        AppDriver.click(privacy, R.id.userhideoption);
        // A single click on the hide option is enough to write hideresume as "1" on the server,
        // with no separate save.
        assertTrue(AppDriver.waitFor(() -> "1".equals(settingsOnServer().get("hideresume"))));

        AppDriver.type(privacy, R.id.blockEdit, "acme-mfg.example");
        AppDriver.click(privacy, R.id.button_block);
        ViewGroup rows = privacy.findViewById(R.id.ll_inflateblocklist);
        // One row is added per blocked company, and a successful block also clears the input
        // field, checked next.
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 1));
        assertEquals("", ((android.widget.EditText) privacy.findViewById(R.id.blockEdit)).getText().toString());
        assertTrue(AppDriver.visibleTexts(privacy).contains("acme-mfg.example"));
        List<?> blocked = (List<?>) asha().get("blocked");
        assertEquals(1, blocked.size());

        // text typed but not blocked stays out of the unblock
        AppDriver.type(privacy, R.id.blockEdit, "other.example");
        // findViewWithTag searches the block list for the view tagged with the server id of the
        // blocked entry; the unblock must go by that id and not by the text now in the field.
        rows.findViewWithTag(((Map<?, ?>) blocked.get(0)).get("id")).performClick();
        assertTrue(AppDriver.waitFor(() -> ((List<?>) asha().get("blocked")).isEmpty()));
        // settle runs before reading the texts because the row is removed only after the server
        // confirms the unblock.
        AppDriver.settle(privacy);
        assertFalse(AppDriver.visibleTexts(privacy).contains("acme-mfg.example"));
    }

    @Test
    public void theEmailIsChangedByTheLinkMailedToTheNewAddress() {
        Activity account = openFromSettings("Account Settings");
        assertTrue(AppDriver.visibleTexts(account).contains("asha@example.com"));
        AppDriver.click(account, R.id.changeLayout);
        Activity change = AppDriver.followStarted(account);
        AppDriver.type(change, R.id.et_newEmail, "asha.verma@example.com");
        AppDriver.type(change, R.id.et_password, "asha1234");
        AppDriver.click(change, R.id.btn_changeEmail);
        // lastSentTo returns null until the stub has mailed that address, so this waits for the
        // change request to be accepted.
        assertTrue(AppDriver.waitFor(() -> ProfileTest.lastSentTo("asha.verma@example.com") != null));

        // the mail app opens the link, which the manifest routes to SplashActivity
        String link = (String) ProfileTest.lastSentTo("asha.verma@example.com").get("link");
        // A VIEW intent carrying the mailed link stands for the mail app opening it.
        Activity splash = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertTrue(AppDriver.waitFor(splash::isFinishing));
        AppDriver.runFor(2000); // the splash's own timer still runs out: it lets go of the link it handled
        assertEquals("asha.verma@example.com", asha().get("email"));
        // After the email change completes, the local session is ended and the user is sent to
        // sign in again.
        assertFalse(AccountUtils.isLoggedIn());
        assertEquals(SignInActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deactivationWithThePasswordSignsOut() {
        Activity account = openFromSettings("Account Settings");
        AppDriver.click(account, R.id.deactivateLayout);
        Activity deactivate = AppDriver.followStarted(account);
        // The reason is stored as one character per checkbox, so ticking the second and fifth of
        // seven boxes gives "0100100".
        AppDriver.click(deactivate, R.id.chkSecond);
        AppDriver.click(deactivate, R.id.chkFifth);
        AppDriver.type(deactivate, R.id.feedbackEdit, "Found a job, thanks!");
        AppDriver.type(deactivate, R.id.edit_field_pass, "asha1234");
        AppDriver.click(deactivate, R.id.deactivateBtn);
        // The latest dialog may be one without the okay button, so the test waits until the newest
        // dialog is the one that has it.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.okayTxt) != null));

        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.okayTxt).performClick();
        // These reads come straight after the click without waitFor, so the server state must
        // already be updated when the click returns.
        assertEquals(Boolean.TRUE, asha().get("deactivated"));
        Map<?, ?> reason = (Map<?, ?>) asha().get("deactivation");
        assertEquals("0100100", reason.get("reason"));
        assertEquals("Found a job, thanks!", reason.get("message"));
        assertFalse(signedInOnServer(cookie));
        assertFalse(AccountUtils.isLoggedIn());
        assertEquals(SignInActivity.class.getName(),
                shadowOf(deactivate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentToTheServer() {
        Activity feedback = openFromSettings("Feedback");
        ((android.widget.RatingBar) feedback.findViewById(R.id.rb_feedbackRating)).setRating(4);
        AppDriver.type(feedback, R.id.et_feedback, "The new profile screen is great.");
        AppDriver.click(feedback, R.id.btn_sendFeedback);
        assertTrue(AppDriver.waitFor(feedback::isFinishing));
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        // Reads the first stored feedback entry, so the stub's feedback list is expected to hold
        // only this submission.
        Map<?, ?> stored = (Map<?, ?>) ((List<?>) StubServer.state().get("feedback")).get(0);
        assertEquals("The new profile screen is great.", stored.get("text"));
        assertEquals("7001", stored.get("userId"));
        assertEquals("4", ((Map<?, ?>) stored.get("fields")).get("rating"));
    }

    @Test
    public void theNotificationsListShowsTheNotificationsAndMarksThemRead() {
        MainActivity main = launchMain();
        AppDriver.click(main, R.id.ll_notification);
        // Opening the notifications loads them from the server, so the test waits for one entry's
        // text before checking the others.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("Priya Nair shortlisted you for Production Manager")));
        assertTrue(AppDriver.visibleTexts(main).contains("5 new jobs match your profile"));
        // unread ones stand out in black, the one read before is grey
        assertEquals(0xFF000000, textView(main.getWindow().getDecorView(), "Priya Nair shortlisted you for Production Manager").getCurrentTextColor());
        assertEquals(0xFF4B4B4B, textView(main.getWindow().getDecorView(), "Arjun Das viewed your application for Java Developer").getCurrentTextColor());
        // Passes only once every notification on the server has read set to TRUE; an empty list
        // would pass at once.
        assertTrue(AppDriver.waitFor(() -> {
            for (Object n : (List<?>) asha().get("notifications")) {
                if (!Boolean.TRUE.equals(((Map<?, ?>) n).get("read"))) {
                    return false;
                }
            }
            return true;
        }));
    }

    @Test
    public void refusalsOfTheFormsAndTheServerAreShown() {
        Activity privacy = openFromSettings("Privacy Settings");
        AppDriver.type(privacy, R.id.blockEdit, "not a domain");
        AppDriver.click(privacy, R.id.button_block);
        // The domain check happens without a server round trip, as the message is asserted without
        // waiting.
        assertTrue(AppDriver.visibleTexts(privacy).contains("Please enter valid domain name."));

        // Opens a fresh settings menu from a new MainActivity while the privacy screen stays open.
        Activity account = openFromSettings("Account Settings");
        AppDriver.click(account, R.id.changeLayout);
        Activity change = AppDriver.followStarted(account);
        AppDriver.type(change, R.id.et_newEmail, "rohan@example.com");
        AppDriver.type(change, R.id.et_password, "asha1234");
        AppDriver.click(change, R.id.btn_changeEmail);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(change).contains("This email is already registered")));
        AppDriver.type(change, R.id.et_newEmail, "asha.verma@example.com");
        AppDriver.type(change, R.id.et_password, "guess123");
        AppDriver.click(change, R.id.btn_changeEmail);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(change).contains("The password you entered is incorrect")));
        // Neither refused attempt may have sent a mail to the new address.
        assertNull(ProfileTest.lastSentTo("asha.verma@example.com"));

        AppDriver.click(account, R.id.deactivateLayout);
        Activity deactivate = AppDriver.followStarted(account);
        AppDriver.type(deactivate, R.id.edit_field_pass, "asha1234");
        AppDriver.click(deactivate, R.id.deactivateBtn);
        // With no reason ticked the toast is asserted immediately, unlike the password refusal
        // below, which needs waitFor.
        assertEquals("Please select at least one reason for deactivation.", ShadowToast.getTextOfLatestToast());
        AppDriver.click(deactivate, R.id.chkFirst);
        AppDriver.type(deactivate, R.id.edit_field_pass, "guess123");
        AppDriver.click(deactivate, R.id.deactivateBtn);
        assertTrue(AppDriver.waitFor(() -> "The password you entered is incorrect".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Boolean.FALSE, asha().get("deactivated"));
        // Both refusals must leave the account active and this user's session in place.
        assertTrue(signedInOnServer(cookie));
    }

    @Test
    public void upgradingWithAnIncompleteProfileOpensTheMissingSectionFirst() {
        // Signs in the second user, whose profile is incomplete; the cookie field still holds the
        // first user's session and is not used here.
        AppDriver.signIn("rohan@example.com", "rohan1234");
        Activity settings = openSettings();
        // the "Upgrade to Pro" row, which shows no text to a signed-in user
        ListView rows = settings.findViewById(R.id.settinglist);
        // The row shows no text, so it is clicked by position; position 4 is the fifth laid-out
        // row of the menu.
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        assertEquals("Complete your profile before upgrade to pro", ShadowToast.getTextOfLatestToast());
        Activity profile = AppDriver.followStarted(settings);
        // The profile screen starts the missing section on its own, so the test waits until it has
        // queued that start.
        assertTrue(AppDriver.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null));
        Activity personal = AppDriver.followStarted(profile);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.ll_nextNow).getVisibility());
        AppDriver.type(personal, R.id.input_phone, "9123456780");
        AppDriver.click(personal, R.id.tv_next);
        assertTrue(AppDriver.waitFor(personal::isFinishing));
        Map<?, ?> rohan = (Map<?, ?>) ((List<?>) StubServer.state().get("users")).get(1);
        // The phone typed on the personal section is saved to the second user's record once that
        // screen finishes.
        assertEquals("9123456780", rohan.get("phone"));
    }
}
