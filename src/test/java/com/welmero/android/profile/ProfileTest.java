/*
 * Drives the profile screens end to end under Robolectric against a stub server. Each test signs
 * in, opens the profile from the main screen's drawer header and steps through section forms,
 * pickers, lookup searches and device screens with AppDriver. Then it checks both the stub
 * server's state map and the texts the reloaded profile shows. Each click that starts a screen is
 * followed with followStarted, and a picker's or search's choice is handed back with returnResult
 * before the form goes on. The video tests also register shadow cameras and camcorder profiles and
 * swap in recorder, extractor and codec shadows.
 */
package com.welmero.android.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.activities.SplashActivity;
import com.welmero.android.activities.VideoProfile;
import com.welmero.android.stub.ProfileRoutes;
import com.welmero.android.stub.StubServer;
import com.welmero.android.stub.device.ShadowCameraRecorder;
import com.welmero.android.stub.device.ShadowTakeExtractor;
import com.welmero.android.stub.device.ShadowVideoCodec;
import com.welmero.android.util.AccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The profile screen and its section forms, reached from MainActivity's drawer as a signed-in user. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    /**
     * Runs before every test, so each test starts signed in. The tests read the signed-in account
     * as the first entry of the server's users list, through asha().
     */
    @Before
    public void signIn() {
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
    }

    /** MainActivity's drawer header opens the profile, which shows what the server holds. */
    private static Activity openProfile() {
        // Launches the main screen with an explicit intent. AppDriver.launch returns the running
        // activity, so the drawer header can be clicked at once.
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.click(main, R.id.nameData);
        // The header click only starts the profile activity, and followStarted takes that started
        // intent and brings up the activity for it.
        Activity profile = AppDriver.followStarted(main);
        TextView score = profile.findViewById(R.id.tv_profileScore);
        // Waiting for the score to become visible is the sign that the profile's load has been
        // answered; if waitFor gives up, the assertion fails here rather than later on an empty
        // screen.
        assertTrue(AppDriver.waitFor(() -> score.getVisibility() == View.VISIBLE));
        return profile;
    }

    /** The server's update call brings no new institutes or companies: the pickers offer the app's bundled lists. */
    private static void bundledListsOnly() {
        // Walks the nested state maps appUpdate, coredata and updatedData; StubServer.map casts
        // each level. Tests call this before opening the profile, so the update answer already
        // lacks both lists when the app asks for it.
        Map<String, Object> updated = StubServer.map(StubServer.map(StubServer.map(
                StubServer.state().get("appUpdate")).get("coredata")).get("updatedData"));
        updated.remove("institute");
        updated.remove("companies");
    }

    /** The form of a section: the profile's action for it opens ProfileDisplayHandler. */
    private static Activity openSection(Activity profile, int actionId) {
        // The click starts the form, and followStarted returns it as the running activity.
        AppDriver.click(profile, actionId);
        return AppDriver.followStarted(profile);
    }

    /** Taps a field that opens a picker, taps the row in the picker and hands the choice back to the form. */
    private static void pick(Activity form, int fieldId, String row) {
        AppDriver.click(form, fieldId);
        Activity picker = AppDriver.followStarted(form);
        AppDriver.clickRow(picker, row);
        // A tap on a row must finish the picker by itself; if it stays open, no choice has been
        // made.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the form. Without this step the field stays empty,
        // because the picker's result is not handed over on its own.
        AppDriver.returnResult(form, picker);
    }

    /** Taps a field that opens the lookup search, types into it and taps the row with that name. */
    private static void search(Activity form, int fieldId, String typed, String row) {
        // The lookup field opens a separate search screen rather than taking typed text.
        AppDriver.click(form, fieldId);
        Activity search = AppDriver.followStarted(form);
        AppDriver.type(search, R.id.et_profileSearch, typed);
        // The row must be listed for the typed text, so the search has to match the typed
        // fragment.
        AppDriver.clickRow(search, row);
        AppDriver.returnResult(form, search);
    }

    /** Saves the form and follows it back to the profile, which loads the profile again. */
    private static Activity save(Activity form, int saveId) {
        // Saving goes through the server before the form closes, so the finish is polled rather
        // than asserted at once.
        AppDriver.click(form, saveId);
        assertTrue(AppDriver.waitFor(form::isFinishing));
        // A saved form starts the profile again instead of only returning to it, so the new
        // profile activity is taken from the form's started intents.
        Activity profile = AppDriver.followStarted(form);
        // Settling lets the reloaded profile finish its load before tests read its texts.
        AppDriver.settle(profile);
        return profile;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asha() {
        // Reads under the state map's lock, as the other readers here do, so a read does not
        // interleave with the server changing the map.
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            // Index 0 is the signed-in account. The map returned is the live entry, so later calls
            // see each change the server makes.
            return (Map<String, Object>) ((List<Object>) state.get("users")).get(0);
        }
    }

    /** The newest mail or text the server sent to the address or number. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> lastSentTo(String to) {
        // Lets tests poll for a sent code or link: it returns null until something has gone to
        // that recipient.
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            Map<String, Object> last = null;
            // Scans the whole outbox and keeps overwriting the match, so the last entry wins. For
            // example, if two codes went to one number, the second code is returned, which is the
            // one the screen expects.
            for (Object o : (List<Object>) state.get("outbox")) {
                if (to.equals(((Map<String, Object>) o).get("to"))) {
                    last = (Map<String, Object>) o;
                }
            }
            return last;
        }
    }

    /** The bytes of a file the server stored from an upload. */
    @SuppressWarnings("unchecked")
    static byte[] storedFile(Map<String, Object> fileInfo) {
        // The upload info from a user entry holds only a fileId. The bytes live in the state's
        // files map, keyed by that id, under "data".
        Map<String, Object> files = (Map<String, Object>) StubServer.state().get("files");
        return (byte[]) ((Map<String, Object>) files.get(fileInfo.get("fileId"))).get("data");
    }

    /**
     * Creates a file under the emulated external storage so the app's own file browser and gallery
     * paths can find it.
     */
    private static File deviceFile(String path, byte[] content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Makes the folder first, so nested paths such as a folder under DCIM work on a fresh
        // storage directory.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> section(String key) {
        // Returns the list object held in the state, not a copy. Tests call it again after a save
        // to read the server's newest list.
        return (List<Map<String, Object>>) ((Map<String, Object>) asha().get("profile")).get(key);
    }

    @Test
    public void theDrawerOpensTheProfileAsTheServerHoldsIt() {
        // Opens with only the server's seeded data, so each assertion checks one section rendered
        // from it: name, education, resume file, language level, skill and the unverified-phone
        // prompt.
        Activity profile = openProfile();
        List<String> shown = AppDriver.visibleTexts(profile);
        // Prints every shown text on failure, which makes a changed layout easy to spot.
        assertTrue(shown.toString(), shown.contains("Asha Verma"));
        assertTrue(shown.contains("B.E/B.Tech - Full Time"));
        assertTrue(shown.contains("Asha_Verma_CV.txt"));
        assertTrue(shown.contains("Expert, Read, Write, Speak"));
        assertTrue(shown.contains("Production Planning"));
        assertTrue(shown.contains("Verify your mobile number"));
    }

    @Test
    public void personalDetailsAreSavedWithTheSalaryAndFunctionalAreaPickers() {
        // The personal form opens filled from the profile, as the name check shows.
        Activity form = openSection(openProfile(), R.id.tv_editPersonal);
        assertEquals("Asha Verma", ((EditText) form.findViewById(R.id.input_name)).getText().toString());
        AppDriver.type(form, R.id.input_phone, "9822001122");
        // Salary and functional area are set only through pickers, so pick drives each picker
        // screen and returns the row text.
        pick(form, R.id.input_expectedSalary, "20-30 Lakhs");
        pick(form, R.id.input_functionalArea, "SCM & Operations");
        Activity profile = save(form, R.id.ll_saveProfile);

        assertEquals("9822001122", asha().get("phone"));
        assertEquals("20-30 Lakhs", asha().get("expected_salary"));
        assertEquals("SCM & Operations", asha().get("functional_area"));
        // The profile shows the saved number with a "+91 " prefix that the stored value lacks, so
        // the prefix is added when it is displayed.
        assertTrue(AppDriver.visibleTexts(profile).toString(), AppDriver.visibleTexts(profile).contains("+91 9822001122"));
    }

    @Test
    public void anEducationIsAddedWithTheSearchDegreeAndBatchPickers() {
        // Must come before openProfile, because the update call it changes is made while the
        // profile loads.
        bundledListsOnly();
        Activity profile = openProfile();
        AppDriver.finishTasks(); // the update call is answered: the app seeds its institutes and companies
        AppDriver.click(profile, R.id.tv_addEducation);
        // The add link starts an intermediate screen that in turn starts the education form, so
        // two followStarted calls reach the form.
        Activity form = AppDriver.followStarted(AppDriver.followStarted(profile));
        // Searches with a lowercase fragment of the institute name; the bundled list must match it
        // case-insensitively for the row to appear.
        search(form, R.id.input_institute, "pune", "College of Engineering Pune");
        search(form, R.id.input_courseType, "part", "Part Time");
        pick(form, R.id.input_degree, "M.E/M.Tech");
        pick(form, R.id.input_batchFrom, "2013");
        pick(form, R.id.input_batchTo, "2015");
        profile = save(form, R.id.ll_saveProfile);

        List<Map<String, Object>> education = section("educationalInfo");
        // The server already held one education, so the new one is appended at index 1.
        assertEquals(2, education.size());
        assertEquals("College of Engineering Pune", education.get(1).get("institute"));
        assertEquals("M.E/M.Tech", education.get(1).get("degree"));
        assertEquals("2013", education.get(1).get("batchFrom"));
        // The profile joins institute and batch years into one row as "institute, from - to".
        assertTrue(AppDriver.visibleTexts(profile).contains("College of Engineering Pune, 2013 - 2015"));
    }

    @Test
    public void aJobIsAddedWithTheOrganizationTypedInAndTheMonthAndYearPickers() {
        bundledListsOnly();
        Activity profile = openProfile();
        AppDriver.finishTasks();
        Activity form = openSection(profile, R.id.tv_addProfessional);
        AppDriver.type(form, R.id.input_designation, "Production Engineer");
        // Opens the organization search by hand rather than with search(), because the
        // organization chosen here is not a listed row.
        AppDriver.click(form, R.id.input_organization);
        Activity search = AppDriver.followStarted(form);
        AppDriver.type(search, R.id.et_profileSearch, "tata");
        // Waiting for a listed company proves that the lookup ran before the text is replaced.
        AppDriver.waitForTexts(search, "Tata Steel");
        AppDriver.type(search, R.id.et_profileSearch, "Kirloskar Brothers");
        // Taps the option that uses the typed text as the organization rather than a listed
        // company.
        AppDriver.click(search, R.id.tv_useTyped);
        AppDriver.returnResult(form, search);
        pick(form, R.id.input_fromMonth, "Jul");
        pick(form, R.id.input_fromYear, "2012");
        pick(form, R.id.input_toMonth, "May");
        pick(form, R.id.input_toYear, "2017");
        profile = save(form, R.id.ll_saveProfile);

        // Index 1, because one job was already stored.
        Map<String, Object> job = section("professionalInfo").get(1);
        assertEquals("Kirloskar Brothers", job.get("organization"));
        assertEquals("Jul", job.get("fromMonth"));
        assertEquals("2017", job.get("toYear"));
        // The job row puts the organization and the month-year range on separate lines.
        assertTrue(AppDriver.visibleTexts(profile).contains("Kirloskar Brothers\nJul 2012 - May 2017"));
    }

    @Test
    public void aCourseIsAdded() {
        Activity form = openSection(openProfile(), R.id.tv_addCourse);
        AppDriver.type(form, R.id.input_certificateName, "Six Sigma Green Belt");
        search(form, R.id.input_certInstitute, "quality", "American Society for Quality");
        pick(form, R.id.input_certFromMonth, "Jan");
        pick(form, R.id.input_certFromYear, "2019");
        pick(form, R.id.input_certToMonth, "Mar");
        pick(form, R.id.input_certToYear, "2019");
        Activity profile = save(form, R.id.ll_saveProfile);

        // Index 0: the seeded account has no course before this test.
        Map<String, Object> course = section("certificationInfo").get(0);
        assertEquals("Six Sigma Green Belt", course.get("certificateName"));
        assertEquals("American Society for Quality", course.get("institute"));
        assertTrue(AppDriver.visibleTexts(profile).contains("Six Sigma Green Belt"));
    }

    @Test
    public void additionalDetailsAreSaved() {
        Activity form = openSection(openProfile(), R.id.tv_editAdditional);
        AppDriver.type(form, R.id.input_about, "Plant head in the making.");
        // The marital status comes from a radio button, and the relocate option from a checkbox.
        AppDriver.click(form, R.id.rb_married);
        AppDriver.click(form, R.id.chk_relocate);
        AppDriver.type(form, R.id.input_workingDays, "6");
        Activity profile = save(form, R.id.ll_saveProfile);

        @SuppressWarnings("unchecked")
        Map<String, Object> additional = (Map<String, Object>) ((Map<String, Object>) asha().get("profile")).get("additionalInfo");
        assertEquals("Married", additional.get("marital_status"));
        // A checked box is stored as the string "1".
        assertEquals("1", additional.get("relocate"));
        // The profile joins the about text, the status, the relocate flag and the working days
        // into one block, line by line.
        assertTrue(AppDriver.visibleTexts(profile).toString(), AppDriver.visibleTexts(profile)
                .contains("Plant head in the making.\nMarried, Willing to relocate\nWorking days a week: 6"));
    }

    @Test
    public void aLanguageIsAdded() {
        Activity form = openSection(openProfile(), R.id.tv_addLanguage);
        AppDriver.type(form, R.id.input_languageName, "Marathi");
        // The level comes from a picker; only speak is checked, to show how unchecked boxes are
        // stored.
        pick(form, R.id.input_languageLevel, "Proficient");
        AppDriver.click(form, R.id.chk_speak);
        Activity profile = save(form, R.id.ll_saveProfile);

        // Index 2, because two languages were already stored.
        Map<String, Object> language = section("languageInfo").get(2);
        assertEquals("Marathi", language.get("languageName"));
        assertEquals("1", language.get("speak"));
        // An unchecked box is stored as "0", not left out.
        assertEquals("0", language.get("write"));
        assertTrue(AppDriver.visibleTexts(profile).contains("Marathi"));
    }

    @Test
    public void aSkillIsAddedWithItsRatingAndExperience() {
        Activity form = openSection(openProfile(), R.id.tv_addSkills);
        search(form, R.id.input_addSkill, "kaiz", "Kaizen");
        pick(form, R.id.input_selfRating, "7");
        pick(form, R.id.input_selfExperience, "2 year - 3 year");
        Activity profile = save(form, R.id.ll_saveProfile);

        List<Map<String, Object>> skills = section("skillInfo");
        // Two skills were seeded, so the new one is third.
        assertEquals(3, skills.size());
        assertEquals("Kaizen", skills.get(2).get("tags"));
        // Besides the list, the user entry keeps every skill tag joined with ", " in list order,
        // and the app's save updates that joined string as well.
        assertEquals("Production Planning, Lean Manufacturing, Kaizen", asha().get("skills"));
        assertTrue(AppDriver.visibleTexts(profile).contains("Kaizen"));
    }

    @Test
    public void aResumePickedFromTheDeviceIsUploaded() throws Exception {
        // The resume's bytes are known, so the stored upload can be compared byte for byte.
        byte[] cv = "Asha Verma, Production Manager, Pune".getBytes("UTF-8");
        deviceFile("Documents/Asha_CV_2025.pdf", cv);
        // A picture file in the same folder checks that the file browser filters by type.
        deviceFile("Documents/holiday.jpg", new byte[]{1, 2, 3});
        Activity form = openSection(openProfile(), R.id.tv_editResume);
        AppDriver.click(form, R.id.btn_browseResume);
        Activity device = AppDriver.followStarted(form);
        // The device screen lists folders; a tap on one starts a screen for that folder.
        AppDriver.clickRow(device, "Documents");
        Activity folder = AppDriver.followStarted(device);
        // One entry, though the folder holds two files: only the resume is offered.
        assertEquals(1, ((ListView) folder.findViewById(R.id.lv_fileexplorer)).getCount());
        AppDriver.clickRow(folder, "Asha_CV_2025.pdf");
        // Results pass back one level at a time: from the folder to the device screen, then from
        // the device screen to the form.
        AppDriver.returnResult(device, folder);
        AppDriver.returnResult(form, device);
        assertTrue(AppDriver.visibleTexts(form).contains("Asha_CV_2025.pdf"));
        // The upload button both sends the file and closes the form, so save() can follow it to
        // the reloaded profile.
        Activity profile = save(form, R.id.btn_uploadResume);

        @SuppressWarnings("unchecked")
        Map<String, Object> resume = (Map<String, Object>) asha().get("resume");
        assertEquals("Asha_CV_2025.pdf", resume.get("name"));
        assertArrayEquals(cv, storedFile(resume));
        assertTrue(AppDriver.visibleTexts(profile).contains("Asha_CV_2025.pdf"));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheProfilePicture() throws Exception {
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F'};
        File picture = deviceFile("DCIM/Camera/me.jpg", jpeg);
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.iv_profilePic);
        // The picture tap starts a chooser, not a gallery directly, so the test plays the
        // gallery's part itself.
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the gallery app the user chose hands back the picture
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload runs after the result comes back, and the toast shows when the server has
        // answered.
        assertTrue(AppDriver.waitFor(() -> "Profile picture updated.".equals(ShadowToast.getTextOfLatestToast())));

        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) asha().get("picture");
        assertArrayEquals(jpeg, storedFile(stored));
        // The user's pic_path must point at the path of the stored upload.
        assertEquals(stored.get("path"), asha().get("pic_path"));
    }

    @Test
    public void theMobileNumberIsVerifiedWithTheCodeTheServerTexted() {
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.tv_verifyPhone);
        // The verify screen asks the server to send a code as soon as it opens.
        Activity verify = AppDriver.followStarted(profile);
        // opening the screen texts the code, and after its 30 s wait the screen turns to the code entry
        assertTrue(AppDriver.waitFor(() -> lastSentTo("9876543210") != null));
        // The code is read from what the server texted, as a user would read the message.
        String code = (String) lastSentTo("9876543210").get("code");
        Callable<Boolean> entry = () -> verify.findViewById(R.id.ll_entercode).getVisibility() == View.VISIBLE;
        // waitFor is given a second try when the first gives up, to cover the screen's 30 s wait
        // before code entry.
        assertTrue(AppDriver.waitFor(entry) || AppDriver.waitFor(entry));
        // The screen has six one-digit fields; each gets one character of the code in order, so
        // the code must have at least six characters.
        int[] fields = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5, R.id.et_code6};
        for (int i = 0; i < 6; i++) {
            AppDriver.type(verify, fields[i], code.substring(i, i + 1));
        }
        // Filling the last field submits the code without a button; the verified panel shows once
        // the server accepts it.
        assertTrue(AppDriver.waitFor(() -> verify.findViewById(R.id.ll_mobileverified).getVisibility() == View.VISIBLE));
        assertEquals(Boolean.TRUE, asha().get("mobileVerified"));
    }

    @Test
    public void theEmailIsVerifiedByTheLinkTheServerMailed() {
        // Signs in as the second account, which users index 1 holds and which is checked at the
        // end.
        AppDriver.signIn("rohan@example.com", "rohan1234");
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.tv_verifyEmail);
        Activity verify = AppDriver.followStarted(profile);
        // The resend tap makes the server mail a verification link to the account.
        AppDriver.click(verify, R.id.ll_resendEmail);
        assertTrue(AppDriver.waitFor(() -> lastSentTo("rohan@example.com") != null));

        // the mail app opens the link, which the app's manifest routes to SplashActivity
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse((String) lastSentTo("rohan@example.com").get("link")));
        // The launch screen handles the link, then starts the main screen, which starts the
        // verifying screen; each is settled so it can start the next.
        Activity splash = AppDriver.launch(SplashActivity.class, link);
        AppDriver.settle(splash);
        Activity main = AppDriver.followStarted(splash);
        AppDriver.settle(main);
        Activity verifying = AppDriver.followStarted(main);
        assertTrue(AppDriver.waitFor(() -> verifying.findViewById(R.id.ll_emailverified).getVisibility() == View.VISIBLE));
        @SuppressWarnings("unchecked")
        Map<String, Object> rohan = (Map<String, Object>) ((List<Object>) StubServer.state().get("users")).get(1);
        assertEquals(Boolean.TRUE, rohan.get("emailVerified"));
    }

    @Test
    public void anEntryIsEditedAndAnotherDeleted() {
        Activity profile = openProfile();
        ((LinearLayout) profile.findViewById(R.id.ll_languageRows)).getChildAt(1).performClick();
        Activity form = AppDriver.followStarted(profile);
        // The edit form opens filled with the entry's values.
        assertEquals("Hindi", ((EditText) form.findViewById(R.id.input_languageName)).getText().toString());
        pick(form, R.id.input_languageLevel, "Expert");
        AppDriver.click(form, R.id.chk_write);
        profile = save(form, R.id.ll_saveProfile);
        List<Map<String, Object>> stored = section("languageInfo");
        // The entry keeps index 1, so an edit changes it in place rather than appending.
        assertEquals("Hindi", stored.get(1).get("languageName"));
        assertEquals("Expert", stored.get(1).get("languageLevel"));
        assertEquals("1", stored.get(1).get("write"));

        ((LinearLayout) profile.findViewById(R.id.ll_languageRows)).getChildAt(0).performClick();
        form = AppDriver.followStarted(profile);
        // On an opened entry the toolbar action deletes it; the form closes once the server has
        // answered.
        AppDriver.click(form, R.id.toolbar_filter);
        assertTrue(AppDriver.waitFor(form::isFinishing));
        stored = section("languageInfo");
        // After the first entry is deleted, the remaining one moves to index 0.
        assertEquals(1, stored.size());
        assertEquals("Hindi", stored.get(0).get("languageName"));
    }

    @Test
    public void formsRefuseWhatTheRulesDoNotAllowAndShowTheServersRefusal() {
        // a passing year before the starting year is not sent
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.tv_addEducation);
        Activity education = AppDriver.followStarted(AppDriver.followStarted(profile));
        // The fields are typed directly instead of searched; only the years break a rule.
        AppDriver.type(education, R.id.input_institute, "IIT Delhi");
        AppDriver.type(education, R.id.input_courseType, "Full Time");
        AppDriver.type(education, R.id.input_degree, "M.Sc");
        pick(education, R.id.input_batchFrom, "2015");
        // A passing year before the starting year must be refused in the form.
        pick(education, R.id.input_batchTo, "2013");
        AppDriver.click(education, R.id.ll_saveProfile);
        // Gives any request that might have been sent time to land before the form and the server
        // are checked.
        AppDriver.runFor(500);
        assertFalse(education.isFinishing());
        assertEquals("The passing year can't be before the starting year.",
                ((TextInputLayout) education.findViewById(R.id.input_layout_batchTo)).getError().toString());
        // The server still holds only its seeded education, so nothing was sent.
        assertEquals(1, section("educationalInfo").size());

        // a mobile number that is too short is not sent
        Activity personal = openSection(profile, R.id.tv_editPersonal);
        AppDriver.type(personal, R.id.input_phone, "98220");
        AppDriver.click(personal, R.id.ll_saveProfile);
        assertEquals("Enter a valid mobile number.",
                ((TextInputLayout) personal.findViewById(R.id.input_layout_phone)).getError().toString());
        // The stored phone is unchanged, so the short number never reached the server.
        assertEquals("9876543210", asha().get("phone"));

        // a wrong code is refused by the server and the code can be typed again
        AppDriver.click(profile, R.id.tv_verifyPhone);
        Activity verify = AppDriver.followStarted(profile);
        // The resend tap sends a fresh code, so lastSentTo has one to read.
        AppDriver.click(verify, R.id.tv_resendcode);
        assertTrue(AppDriver.waitFor(() -> lastSentTo("9876543210") != null));
        // Skips the wait and goes straight to code entry.
        AppDriver.click(verify, R.id.textView_enterCodeManually);
        // Chooses six digits that surely differ from the sent code: if the sent code is "000000",
        // "111111" is typed; otherwise "000000" is typed.
        String wrong = "000000".equals(lastSentTo("9876543210").get("code")) ? "111111" : "000000";
        int[] fields = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5, R.id.et_code6};
        for (int i = 0; i < 6; i++) {
            AppDriver.type(verify, fields[i], wrong.substring(i, i + 1));
        }
        // The server's refusal is shown on the screen, and the entry fields stay visible so the
        // code can be typed again.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(verify).contains("The code you entered is incorrect")));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_entercode).getVisibility());
        assertEquals(Boolean.FALSE, asha().get("mobileVerified"));
    }

    /** The device: a back camera and a front camera, each filming 480p at 10 frames a second with AAC sound. */
    private static void deviceWithCameras() {
        // Camera id 0 is the back camera and id 1 the front one; each is turned the way its facing
        // needs, 90 and 270 degrees.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Both cameras get the same 480p profile, so a take films alike from either side.
        for (int camera = 0; camera < 2; camera++) {
            // By the arguments of ShadowCamcorderProfile.createProfile: 60 s duration, MPEG-4 with
            // H.264 at 2,000,000 bit/s, 10 frames a second at 720 by 480, and mono AAC at 64,000
            // bit/s sampled at 44,100 Hz.
            ShadowCamcorderProfile.addProfile(camera, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                    60, CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                    2000000, 10, 720, 480, MediaRecorder.AudioEncoder.AAC, 64000, 44100, 1));
        }
    }

    /**
     * On the recorder's entry screen (VideoCapture): allows what it asks for, films for the given time of the
     * app's clock and sends the take from the preview. Returns the size of the take.
     */
    private static long recordAndSend(Activity capture, long millis) {
        // the user allows the camera, microphone and storage when asked
        ShadowActivity.PermissionsRequest asked = shadowOf(capture).getLastRequestedPermission();
        // A request exists only if the screen asked for permissions; when nothing was asked, the
        // permission step is skipped.
        if (asked != null) {
            shadowOf(capture.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every asked permission
            // is answered as granted.
            int[] granted = new int[asked.requestedPermissions.length];
            capture.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // The entry screen starts the camera screen once permission is given.
        Activity camera = AppDriver.followStarted(capture);
        AppDriver.click(camera, R.id.tv_recordButton);
        // The same button starts and stops filming; its "Stop" label shows that filming began.
        assertEquals("Stop", ((TextView) camera.findViewById(R.id.tv_recordButton)).getText().toString());
        // Advances the app's clock rather than real time, so the take's length is exact: 1000 ms
        // at 10 frames a second gives 10 frames.
        AppDriver.runFor(millis);
        AppDriver.click(camera, R.id.tv_recordButton);
        // Stopping starts the preview screen.
        Activity preview = AppDriver.followStarted(camera);
        // The take is measured before it is sent, while the recorded file still holds it, so
        // callers can compare the upload's size with it.
        long take = new File(AccountUtils.virtualVideoPath).length();
        AppDriver.click(preview, R.id.ll_vediosend);
        // Sending finishes the preview at once; the upload itself goes on afterwards.
        assertTrue(preview.isFinishing());
        return take;
    }

    @Test
    @Config(shadows = {ShadowCameraRecorder.class, ShadowTakeExtractor.class, ShadowVideoCodec.class})
    public void aVideoProfileIsLearnedRecordedPreviewedAndUploaded() throws Exception {
        deviceWithCameras();
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.tv_videoProfile);
        Activity video = AppDriver.followStarted(profile);
        // The seeded account has no video, so the screen starts with its empty message.
        assertTrue(AppDriver.visibleTexts(video).contains("You have no video profile yet"));

        AppDriver.click(video, R.id.tv_learnHow);
        Activity learn = AppDriver.followStarted(video);
        // Three taps on next step through the guide's pages to the last one, whose button starts
        // recording.
        for (int page = 0; page < 3; page++) {
            AppDriver.click(learn, R.id.tv_next);
        }
        // The button is looked up inside the view pager because it belongs to the page shown
        // there.
        learn.findViewById(R.id.viewpager_vediolearn).findViewById(R.id.btn_getstarted).performClick();
        long take = recordAndSend(AppDriver.followStarted(learn), 1000);
        // The upload is done once the server's user entry has a video.
        assertTrue(AppDriver.waitFor(() -> asha().get("video") != null));
        @SuppressWarnings("unchecked")
        Map<String, Object> uploaded = (Map<String, Object>) asha().get("video");
        byte[] sent = storedFile(uploaded);
        // the app's compressor halved the picture's sides: a quarter of the pictures' bytes and the sound
        assertTrue(sent.length + " of " + take, sent.length >= 10 * 352 * 240 * 3 / 2 && sent.length < take / 3);
        assertTrue(AppDriver.waitFor(() -> "Video uploaded successfully.".equals(ShadowToast.getTextOfLatestToast())));

        // A fresh launch of the video screen must load the uploaded video's name from the server,
        // not from the screen that sent it.
        Activity again = AppDriver.launch(VideoProfile.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoProfile.class));
        assertTrue(AppDriver.visibleTexts(again).toString(), AppDriver.visibleTexts(again).contains(uploaded.get("name")));
    }

    @Test
    public void aVideoProfileOnTheServerIsDownloadedPlayedAndRemoved() throws Exception {
        // a video profile sent earlier from another phone
        byte[] clip = new byte[48000];
        // Each byte is its index cast to byte, which wraps every 256, so any lost or moved byte in
        // the download shows up in the comparison.
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) i;
        }
        Map<String, Object> state = StubServer.state();
        // The upload is stored under the state lock through the same route code that an upload
        // uses, so it looks to the app like one sent before.
        synchronized (state) {
            StubServer.Part part = new StubServer.Part();
            part.name = "video_file";
            part.filename = "/storage/emulated/0/VideoCompressor/Compressed Videos/vedioCompressed.mp4";
            part.data = clip;
            asha().put("video", ProfileRoutes.store(part, asha()));
        }
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.tv_videoProfile);
        Activity video = AppDriver.followStarted(profile);
        // The screen lists the server's video by the file name of its path.
        assertTrue(AppDriver.visibleTexts(video).toString(), AppDriver.visibleTexts(video).contains("vedioCompressed.mp4"));

        AppDriver.click(video, R.id.btn_playVideo);
        // Play first downloads the file and then starts the preview, so the started intent marks
        // the end of the download.
        assertTrue(AppDriver.waitFor(() -> shadowOf(video).peekNextStartedActivity() != null));
        assertArrayEquals(clip, Files.readAllBytes(new File(AccountUtils.originalVideoPath).toPath()));
        Activity preview = AppDriver.followStarted(video);
        // The send button is hidden when the preview plays a video already on the server.
        assertEquals(View.GONE, preview.findViewById(R.id.ll_vediosend).getVisibility());
        // the screen's surface comes up, and the device's player can play the file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AccountUtils.originalVideoPath), new ShadowMediaPlayer.MediaInfo(4000, 0));
        TextureView screen = preview.findViewById(R.id.video_preview);
        // Playback starts when the preview's surface becomes available, so the test fires that
        // callback itself.
        screen.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 480);
        // The player is a private field of the preview, read by reflection to check that it plays.
        MediaPlayer player = ReflectionHelpers.getField(preview, "mediaPlayer");
        assertTrue(player.isPlaying());
        AppDriver.click(preview, R.id.tv_iconCancel);
        assertTrue(preview.isFinishing());
        // the user deletes the phone's copy in a file manager: the video is then only on the server
        assertTrue(new File(AccountUtils.originalVideoPath).delete());

        AppDriver.click(video, R.id.btn_removeVideo);
        // Delete asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(video).contains("You have no video profile yet")));
        assertNull(asha().get("video"));
        // The local file must still be absent after the removal.
        assertFalse(new File(AccountUtils.originalVideoPath).exists());
    }

    @Test
    @Config(shadows = {ShadowCameraRecorder.class, ShadowTakeExtractor.class, ShadowVideoCodec.class})
    public void aRefusedVideoUploadIsReportedAndTheNextTakeIsTheOneSent() {
        deviceWithCameras();
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.tv_videoProfile);
        Activity video = AppDriver.followStarted(profile);
        // the session ends on the server (signed out on the website) before the take is sent
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            ((Map<?, ?>) state.get("sessions")).clear();
        }
        AppDriver.click(video, R.id.btn_recordVideo);
        recordAndSend(AppDriver.followStarted(video), 1000);
        assertTrue(AppDriver.waitFor(() -> "The video could not be uploaded.".equals(ShadowToast.getTextOfLatestToast())));
        // The refused take left nothing on the server.
        assertNull(asha().get("video"));

        // Signing in again gives a valid session, and the same video screen is used for the second
        // take.
        AppDriver.signIn("asha@example.com", "asha1234");
        AppDriver.click(video, R.id.btn_recordVideo);
        long take = recordAndSend(AppDriver.followStarted(video), 2000);
        assertTrue(AppDriver.waitFor(() -> asha().get("video") != null));
        @SuppressWarnings("unchecked")
        byte[] sent = storedFile((Map<String, Object>) asha().get("video"));
        // the two seconds of the second take, not the first take's one
        assertTrue(sent.length + " of " + take, sent.length > 20 * 352 * 240 * 3 / 2);
    }

    @Test
    public void aSkillIsEditedAndAnotherDeleted() {
        Activity profile = openProfile();
        ((LinearLayout) profile.findViewById(R.id.ll_skillRows)).getChildAt(1).performClick();
        Activity form = AppDriver.followStarted(profile);
        // The second skill row opens with its tag filled in.
        assertEquals("Lean Manufacturing", ((EditText) form.findViewById(R.id.input_addSkill)).getText().toString());
        pick(form, R.id.input_selfRating, "9");
        profile = save(form, R.id.ll_saveProfile);
        List<Map<String, Object>> skills = section("skillInfo");
        assertEquals(2, skills.size());
        assertEquals("Lean Manufacturing", skills.get(1).get("tags"));
        assertEquals("9", skills.get(1).get("selfRating"));
        // The first skill's rating stays 8, so the edit changed only the entry that was opened.
        assertEquals("8", skills.get(0).get("selfRating"));

        ((LinearLayout) profile.findViewById(R.id.ll_skillRows)).getChildAt(0).performClick();
        form = AppDriver.followStarted(profile);
        // The toolbar action on an opened skill deletes it and closes the form.
        AppDriver.click(form, R.id.toolbar_filter);
        assertTrue(AppDriver.waitFor(form::isFinishing));
        skills = section("skillInfo");
        assertEquals(1, skills.size());
        assertEquals("Lean Manufacturing", skills.get(0).get("tags"));
        // Unlike the language form, the skill form starts the profile again after a delete, so its
        // texts can be checked.
        profile = AppDriver.followStarted(form);
        AppDriver.settle(profile);
        assertTrue(AppDriver.visibleTexts(profile).contains("Lean Manufacturing"));
        assertFalse(AppDriver.visibleTexts(profile).contains("Production Planning"));
    }
}
