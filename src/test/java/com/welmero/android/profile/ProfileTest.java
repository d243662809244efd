package com.welmero.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmero.android.AppDriver;
import com.welmero.android.AppTestRunner;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import java.util.List;
import java.util.Map;

/** The profile screen and its section forms, reached from MainActivity's drawer as a signed-in user. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Before
    public void signIn() {
        AppDriver.startServer();
        AppDriver.signIn("asha@example.com", "asha1234");
    }

    /** MainActivity's drawer header opens the profile, which shows what the server holds. */
    private static Activity openProfile() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.click(main, R.id.nameData);
        Activity profile = AppDriver.followStarted(main);
        TextView score = profile.findViewById(R.id.tv_profileScore);
        assertTrue(AppDriver.waitFor(() -> score.getVisibility() == View.VISIBLE));
        return profile;
    }

    /** The form of a section: the profile's action for it opens ProfileDisplayHandler. */
    private static Activity openSection(Activity profile, int actionId) {
        AppDriver.click(profile, actionId);
        return AppDriver.followStarted(profile);
    }

    /** Taps a field that opens a picker, taps the row in the picker and hands the choice back to the form. */
    private static void pick(Activity form, int fieldId, String row) {
        AppDriver.click(form, fieldId);
        Activity picker = AppDriver.followStarted(form);
        AppDriver.clickRow(picker, row);
        assertTrue(picker.isFinishing());
        AppDriver.returnResult(form, picker);
    }

    /** Taps a field that opens the lookup search, types into it and taps the row with that name. */
    private static void search(Activity form, int fieldId, String typed, String row) {
        AppDriver.click(form, fieldId);
        Activity search = AppDriver.followStarted(form);
        AppDriver.type(search, R.id.et_profileSearch, typed);
        AppDriver.clickRow(search, row);
        AppDriver.returnResult(form, search);
    }

    /** Saves the form and follows it back to the profile, which loads the profile again. */
    private static Activity save(Activity form, int saveId) {
        AppDriver.click(form, saveId);
        assertTrue(AppDriver.waitFor(form::isFinishing));
        Activity profile = AppDriver.followStarted(form);
        AppDriver.settle(profile);
        return profile;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asha() {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            return (Map<String, Object>) ((List<Object>) state.get("users")).get(0);
        }
    }

    /** The newest mail or text the server sent to the address or number. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> lastSentTo(String to) {
        Map<String, Object> state = StubServer.state();
        synchronized (state) {
            Map<String, Object> last = null;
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
        Map<String, Object> files = (Map<String, Object>) StubServer.state().get("files");
        return (byte[]) ((Map<String, Object>) files.get(fileInfo.get("fileId"))).get("data");
    }

    private static File deviceFile(String path, byte[] content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> section(String key) {
        return (List<Map<String, Object>>) ((Map<String, Object>) asha().get("profile")).get(key);
    }

    @Test
    public void theDrawerOpensTheProfileAsTheServerHoldsIt() {
        Activity profile = openProfile();
        List<String> shown = AppDriver.visibleTexts(profile);
        assertTrue(shown.toString(), shown.contains("Asha Verma"));
        assertTrue(shown.contains("B.E/B.Tech - Full Time"));
        assertTrue(shown.contains("Asha_Verma_CV.txt"));
        assertTrue(shown.contains("Expert, Read, Write, Speak"));
        assertTrue(shown.contains("Production Planning"));
        assertTrue(shown.contains("Verify your mobile number"));
    }

    @Test
    public void personalDetailsAreSavedWithTheSalaryAndFunctionalAreaPickers() {
        Activity form = openSection(openProfile(), R.id.tv_editPersonal);
        assertEquals("Asha Verma", ((android.widget.EditText) form.findViewById(R.id.input_name)).getText().toString());
        AppDriver.type(form, R.id.input_phone, "9822001122");
        pick(form, R.id.input_expectedSalary, "20-30 Lakhs");
        pick(form, R.id.input_functionalArea, "SCM & Operations");
        Activity profile = save(form, R.id.ll_saveProfile);

        assertEquals("9822001122", asha().get("phone"));
        assertEquals("20-30 Lakhs", asha().get("expected_salary"));
        assertEquals("SCM & Operations", asha().get("functional_area"));
        assertTrue(AppDriver.visibleTexts(profile).toString(), AppDriver.visibleTexts(profile).contains("+91 9822001122"));
    }
    @Test
    public void anEducationIsAddedWithTheSearchDegreeAndBatchPickers() {
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.tv_addEducation);
        Activity form = AppDriver.followStarted(AppDriver.followStarted(profile));
        search(form, R.id.input_institute, "pune", "College of Engineering Pune");
        search(form, R.id.input_courseType, "part", "Part Time");
        pick(form, R.id.input_degree, "M.E/M.Tech");
        pick(form, R.id.input_batchFrom, "2013");
        pick(form, R.id.input_batchTo, "2015");
        profile = save(form, R.id.ll_saveProfile);

        List<Map<String, Object>> education = section("educationalInfo");
        assertEquals(2, education.size());
        assertEquals("College of Engineering Pune", education.get(1).get("institute"));
        assertEquals("M.E/M.Tech", education.get(1).get("degree"));
        assertEquals("2013", education.get(1).get("batchFrom"));
        assertTrue(AppDriver.visibleTexts(profile).contains("College of Engineering Pune, 2013 - 2015"));
    }

    @Test
    public void aJobIsAddedWithTheOrganizationTypedInAndTheMonthAndYearPickers() {
        Activity form = openSection(openProfile(), R.id.tv_addProfessional);
        AppDriver.type(form, R.id.input_designation, "Production Engineer");
        AppDriver.click(form, R.id.input_organization);
        Activity search = AppDriver.followStarted(form);
        AppDriver.type(search, R.id.et_profileSearch, "Kirloskar Brothers");
        AppDriver.click(search, R.id.tv_useTyped);
        AppDriver.returnResult(form, search);
        pick(form, R.id.input_fromMonth, "Jul");
        pick(form, R.id.input_fromYear, "2012");
        pick(form, R.id.input_toMonth, "May");
        pick(form, R.id.input_toYear, "2017");
        Activity profile = save(form, R.id.ll_saveProfile);

        Map<String, Object> job = section("professionalInfo").get(1);
        assertEquals("Kirloskar Brothers", job.get("organization"));
        assertEquals("Jul", job.get("fromMonth"));
        assertEquals("2017", job.get("toYear"));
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

        Map<String, Object> course = section("certificationInfo").get(0);
        assertEquals("Six Sigma Green Belt", course.get("certificateName"));
        assertEquals("American Society for Quality", course.get("institute"));
        assertTrue(AppDriver.visibleTexts(profile).contains("Six Sigma Green Belt"));
    }

    @Test
    public void additionalDetailsAreSaved() {
        Activity form = openSection(openProfile(), R.id.tv_editAdditional);
        AppDriver.type(form, R.id.input_about, "Plant head in the making.");
        AppDriver.click(form, R.id.rb_married);
        AppDriver.click(form, R.id.chk_relocate);
        AppDriver.type(form, R.id.input_workingDays, "6");
        Activity profile = save(form, R.id.ll_saveProfile);

        @SuppressWarnings("unchecked")
        Map<String, Object> additional = (Map<String, Object>) ((Map<String, Object>) asha().get("profile")).get("additionalInfo");
        assertEquals("Married", additional.get("marital_status"));
        assertEquals("1", additional.get("relocate"));
        assertTrue(AppDriver.visibleTexts(profile).toString(), AppDriver.visibleTexts(profile)
                .contains("Plant head in the making.\nMarried, Willing to relocate\nWorking days a week: 6"));
    }

    @Test
    public void aLanguageIsAdded() {
        Activity form = openSection(openProfile(), R.id.tv_addLanguage);
        AppDriver.type(form, R.id.input_languageName, "Marathi");
        pick(form, R.id.input_languageLevel, "Proficient");
        AppDriver.click(form, R.id.chk_speak);
        Activity profile = save(form, R.id.ll_saveProfile);

        Map<String, Object> language = section("languageInfo").get(2);
        assertEquals("Marathi", language.get("languageName"));
        assertEquals("1", language.get("speak"));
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
        assertEquals(3, skills.size());
        assertEquals("Kaizen", skills.get(2).get("tags"));
        assertEquals("Production Planning, Lean Manufacturing, Kaizen", asha().get("skills"));
        assertTrue(AppDriver.visibleTexts(profile).contains("Kaizen"));
    }
    @Test
    public void aResumePickedFromTheDeviceIsUploaded() throws Exception {
        byte[] cv = "Asha Verma, Production Manager, Pune".getBytes("UTF-8");
        deviceFile("Documents/Asha_CV_2025.pdf", cv);
        deviceFile("Documents/holiday.jpg", new byte[]{1, 2, 3});
        Activity form = openSection(openProfile(), R.id.tv_editResume);
        AppDriver.click(form, R.id.btn_browseResume);
        Activity device = AppDriver.followStarted(form);
        AppDriver.clickRow(device, "Documents");
        Activity folder = AppDriver.followStarted(device);
        assertEquals(1, ((android.widget.ListView) folder.findViewById(R.id.lv_fileexplorer)).getCount());
        AppDriver.clickRow(folder, "Asha_CV_2025.pdf");
        AppDriver.returnResult(device, folder);
        AppDriver.returnResult(form, device);
        assertTrue(AppDriver.visibleTexts(form).contains("Asha_CV_2025.pdf"));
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
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the gallery app the user chose hands back the picture
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(AppDriver.waitFor(() -> "Profile picture updated.".equals(ShadowToast.getTextOfLatestToast())));

        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) asha().get("picture");
        assertArrayEquals(jpeg, storedFile(stored));
        assertEquals(stored.get("path"), asha().get("pic_path"));
    }

    @Test
    public void theMobileNumberIsVerifiedWithTheCodeTheServerTexted() {
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.tv_verifyPhone);
        Activity verify = AppDriver.followStarted(profile);
        AppDriver.click(verify, R.id.tv_resendcode);
        assertTrue(AppDriver.waitFor(() -> lastSentTo("9876543210") != null));
        String code = (String) lastSentTo("9876543210").get("code");
        AppDriver.click(verify, R.id.textView_enterCodeManually);
        int[] fields = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5, R.id.et_code6};
        for (int i = 0; i < 6; i++) {
            AppDriver.type(verify, fields[i], code.substring(i, i + 1));
        }
        assertTrue(AppDriver.waitFor(() -> verify.findViewById(R.id.ll_mobileverified).getVisibility() == View.VISIBLE));
        assertEquals(Boolean.TRUE, asha().get("mobileVerified"));
    }

    @Test
    public void theEmailIsVerifiedByTheLinkTheServerMailed() {
        AppDriver.signIn("rohan@example.com", "rohan1234");
        Activity profile = openProfile();
        AppDriver.click(profile, R.id.tv_verifyEmail);
        Activity verify = AppDriver.followStarted(profile);
        AppDriver.click(verify, R.id.ll_resendEmail);
        assertTrue(AppDriver.waitFor(() -> lastSentTo("rohan@example.com") != null));

        // the mail app opens the link, which the app's manifest routes to SplashActivity
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse((String) lastSentTo("rohan@example.com").get("link")));
        Activity splash = AppDriver.launch(com.welmero.android.activities.SplashActivity.class, link);
        AppDriver.settle(splash);
        Activity main = AppDriver.followStarted(splash);
        AppDriver.settle(main);
        Activity verifying = AppDriver.followStarted(main);
        assertTrue(AppDriver.waitFor(() -> verifying.findViewById(R.id.ll_emailverified).getVisibility() == View.VISIBLE));
        @SuppressWarnings("unchecked")
        Map<String, Object> rohan = (Map<String, Object>) ((List<Object>) StubServer.state().get("users")).get(1);
        assertEquals(Boolean.TRUE, rohan.get("emailVerified"));
    }
}
