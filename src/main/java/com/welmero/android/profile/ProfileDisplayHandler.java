/*
 * Hosts one profile-editing fragment at a time, chosen by the ACTIONSCREEN intent extra. It sets
 * up the toolbar and the bottom Next/Not Now bar for one of three modes read from intent strings:
 * adding (ADD_SCREEN), updating (UPDATE_SCREEN), or a step-by-step flow when neither is set.
 * onCreate reads the extras, fills a Bundle with the mode and Position, and wires the buttons. It
 * then calls displayProfileActionScreen, which passes that Bundle to the chosen fragment. Button
 * clicks go to an INavigationHandler, which the hosted fragment must register through
 * setProfileNavigationInstance before any click, because the listeners call it without a check.
 */
package com.welmero.android.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.R;
import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.db.DbUtil;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileDisplayHandler extends BaseActionBarActivity {

    public Toolbar toolbar_profile;
    private TextView toolbar_title, toolbar_filter, toolbar_search;
    private LinearLayout ll_nextNow, ll_saveProfileInfo;
    private TextView tv_next, tv_notnow;
    private String strAddPersonal;
    /**
     * Screen codes matched against the ACTIONSCREEN extra and against the position given to
     * setProfileNavigationInstance; code 8 routes on to a second code read from PENDINGSCREEN.
     */
    private static final int ProfileInformation = 0;
    private final int EducationDetail = 1;
    private final int ProfessionalDetail = 2;
    private final int ResumeUpload = 3;
    private final int CourseDetail = 4;
    private final int AddtionalInformation = 5;
    private final int Language = 6;
    private final int Skills = 7;
    private final int Pending = 8;
    /**
     * Intent extra keys that callers use to choose the screen and the pending sub-screen.
     */
    public static String actionScreenVar = "ACTIONSCREEN";
    public static String actionPendingScreen = "PENDINGSCREEN";
    /**
     * Static, so it holds the Position extra of the most recently created instance and other
     * classes can read it; it is 0 when the extra is absent.
     */
    public static int positionValue = 0;
    private String strUpdatePersonal = "";
    /**
     * Receives the Not Now, Next and delete clicks; it is null until setProfileNavigationInstance
     * runs.
     */
    private INavigationHandler inavigationHandler;
    int actionScreen = 0;
    int actionPending = 0;
    /**
     * Arguments for whichever fragment displayProfileActionScreen creates; the ADD_SCREEN or
     * UPDATE_SCREEN key tells the fragment which mode it runs in.
     */
    Bundle bundle = new Bundle();
    public static String addScreenVar = "ADD_SCREEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_display_handler);

        // A missing extra falls back to ProfileInformation, so an intent without ACTIONSCREEN
        // shows Personal Information.
        actionScreen = getIntent().getIntExtra(actionScreenVar,ProfileInformation);
        actionPending = getIntent().getIntExtra(actionPendingScreen,0);
        positionValue = getIntent().getIntExtra("Position",0);
        strAddPersonal = getIntent().getStringExtra("ADD_SCREEN");
        strUpdatePersonal = getIntent().getStringExtra("UPDATE_SCREEN");

        // The default action bar is hidden in favour of the layout's own toolbar. That toolbar
        // starts GONE and is shown only by the add and update branches or by the resume screen.
        getSupportActionBar().hide();
        toolbar_profile = (Toolbar) findViewById(R.id.toolbar_profile);
        toolbar_title = (TextView) toolbar_profile.findViewById(R.id.toolbar_title);
        toolbar_search = (TextView) toolbar_profile.findViewById(R.id.toolbar_search);
        toolbar_filter = (TextView) toolbar_profile.findViewById(R.id.toolbar_filter);
        toolbar_filter.setTypeface(AccountUtils.fontelloTtfIconsFont());
        toolbar_filter.setText("\ue867");
        toolbar_profile.setNavigationIcon(R.mipmap.back_icon);
        toolbar_profile.setVisibility(View.GONE);

        tv_notnow = (TextView) findViewById(R.id.tv_notnow);
        tv_next = (TextView) findViewById(R.id.tv_next);
        ll_nextNow = (LinearLayout) findViewById(R.id.ll_nextNow);
        bundle = new Bundle();

        // Add mode hides the bottom bar and the delete icon and shows the toolbar, so the user
        // leaves through the back arrow rather than by stepping forward.
        if (!TextUtils.isEmpty(strAddPersonal)) {
            ll_nextNow.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.INVISIBLE);
            toolbar_profile.setVisibility(View.VISIBLE);
            bundle.putString("ADD_SCREEN", strAddPersonal);
            bundle.putInt("Position", positionValue);
        } else {
            // Update mode passes UPDATE_SCREEN and Position on to the fragment.
            if (!TextUtils.isEmpty(strUpdatePersonal)) {

                DbUtil _dbUtil = new DbUtil();
                ll_nextNow.setVisibility(View.GONE);
                toolbar_profile.setVisibility(View.VISIBLE);
                bundle.putString("UPDATE_SCREEN", strUpdatePersonal);
                bundle.putInt("Position", positionValue);
                // The delete icon is hidden when the education table returns exactly one row, and
                // shown for zero rows, several rows or a null result. For example, a list of size
                // 1 gives INVISIBLE and a list of size 2 gives VISIBLE.
                if (strUpdatePersonal != null && strUpdatePersonal.equalsIgnoreCase("Update_Education")) {
                    ArrayList<HashMap<String, Object>> educationList = _dbUtil.getUSERData("", "", "user_education");
                    if (educationList != null && educationList.size() == 1)
                        toolbar_filter.setVisibility(View.INVISIBLE);
                    else
                        toolbar_filter.setVisibility(View.VISIBLE);

                }

                // Same rule for professional rows; any other UPDATE_SCREEN value leaves the icon
                // at the visibility set by the layout.
                if (strUpdatePersonal != null && strUpdatePersonal.equalsIgnoreCase("Update_Professional")) {
                    ArrayList<HashMap<String, Object>> professionalList = _dbUtil.getUSERData("", "", "user_profession");
                    if (professionalList != null && professionalList.size() == 1)
                        toolbar_filter.setVisibility(View.INVISIBLE);
                    else
                        toolbar_filter.setVisibility(View.VISIBLE);
                }

            } else {
                // Step-by-step flow: the fragment still finds an ADD_SCREEN key, set to empty, and
                // the Next/Not Now bar takes the place of the toolbar.
                bundle.putString("ADD_SCREEN", "");

                ll_nextNow.setVisibility(View.VISIBLE);
                toolbar_profile.setVisibility(View.GONE);
            }
        }
        // The toolbar back arrow closes the activity outright, hiding the bar first in the same
        // way as onBackPressed.
        toolbar_profile.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_nextNow.setVisibility(View.GONE);
                finish();
            }
        });
        // These three listeners dereference inavigationHandler, so they rely on
        // setProfileNavigationInstance having run before the first click.
        tv_notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inavigationHandler.onNotNowActionForPostData();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inavigationHandler.onNextActionForPostData();
            }
        });
        // The filter icon serves as the delete button and forwards its click to the handler.
        toolbar_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inavigationHandler.onDeleteActionForPostData();
            }
        });
        displayProfileActionScreen();
    }

    /**
     * Finishes the activity instead of popping the fragment back stack, so the entries added by
     * addToBackStack are never unwound one at a time.
     */
    @Override
    public void onBackPressed() {
        ll_nextNow.setVisibility(View.GONE);
        finish();
    }

    private void setNotNowFromScreen() {
        switch (actionScreen) {
            case ProfileInformation:
                break;
            case EducationDetail:
                if (!TextUtils.isEmpty(strAddPersonal))
                    inavigationHandler.onNotNowActionForPostData();
                break;
            case ProfessionalDetail:
                if (!TextUtils.isEmpty(strAddPersonal))
                    inavigationHandler.onNotNowActionForPostData();
                break;
            case ResumeUpload:
                if (!TextUtils.isEmpty(strAddPersonal))
                    inavigationHandler.onNotNowActionForPostData();
                break;
            case CourseDetail:
                if (!TextUtils.isEmpty(strAddPersonal))
                    inavigationHandler.onNotNowActionForPostData();
                break;
            case AddtionalInformation:
                break;
            case Language:
                if (!TextUtils.isEmpty(strAddPersonal))
                    inavigationHandler.onNotNowActionForPostData();
                break;
            case Skills:
                if (!TextUtils.isEmpty(strAddPersonal))
                    inavigationHandler.onNotNowActionForPostData();
                break;
        }
    }

    /**
     * Each case sets the toolbar title, attaches the shared bundle as arguments, and replaces the
     * content_profileDisplay container with the fragment under a fixed tag, adding the transaction
     * to the back stack. A code outside 0 to 8 matches no case, so no fragment is added.
     */
    private void displayProfileActionScreen() {
        switch (actionScreen) {
            case ProfileInformation:
                toolbar_title.setText("Personal Information");
                toolbar_filter.setVisibility(View.INVISIBLE);
                ProfileInformation as = new ProfileInformation();
                as.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.content_profileDisplay, as, "ProfileInformation");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case EducationDetail:
                toolbar_title.setText("Educational Information");
                EducationDetail ed = new EducationDetail();
                ed.setArguments(bundle);
                FragmentTransaction ed_fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                ed_fragmentTransaction.replace(R.id.content_profileDisplay, ed, "EducationDetail");
                ed_fragmentTransaction.addToBackStack(null);
                ed_fragmentTransaction.commit();
                break;
            case ProfessionalDetail:
                toolbar_title.setText("Professional Information");
                ProfessionalDetail pd = new ProfessionalDetail();
                pd.setArguments(bundle);
                FragmentTransaction pd_fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                pd_fragmentTransaction.replace(R.id.content_profileDisplay, pd, "ProfessionalDetail");
                pd_fragmentTransaction.addToBackStack(null);
                pd_fragmentTransaction.commit();
                break;
            // Among the direct screens only Resume forces the toolbar visible, even in the
            // step-by-step flow where onCreate hid it.
            case ResumeUpload:
                toolbar_profile.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Resume Upload");
                toolbar_filter.setVisibility(View.INVISIBLE);
                ResumeActivityFragment fr = new ResumeActivityFragment();
                fr.setArguments(bundle);
                FragmentTransaction resume_fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                resume_fragmentTransaction.replace(R.id.content_profileDisplay, fr, "Resume");
                resume_fragmentTransaction.addToBackStack(null);
                resume_fragmentTransaction.commit();
                break;
            case CourseDetail:
                toolbar_title.setText("Courses & Certifications");
                CourseDetail courseDetail = new CourseDetail();
                courseDetail.setArguments(bundle);
                FragmentTransaction cd_fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                cd_fragmentTransaction.replace(R.id.content_profileDisplay, courseDetail, "CourseDetail");
                cd_fragmentTransaction.addToBackStack(null);
                cd_fragmentTransaction.commit();
                break;
            case AddtionalInformation:
                toolbar_filter.setVisibility(View.INVISIBLE);
                toolbar_title.setText("Additional Information");
                AdditionalDetail addition_Detail = new AdditionalDetail();
                addition_Detail.setArguments(bundle);
                FragmentTransaction add_fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                add_fragmentTransaction.replace(R.id.content_profileDisplay, addition_Detail, "AdditionalDetail");
                add_fragmentTransaction.addToBackStack(null);
                add_fragmentTransaction.commit();
                break;
            case Language:
                toolbar_title.setText("Languages");
                LanguageDetail languageDetail = new LanguageDetail();
                languageDetail.setArguments(bundle);
                FragmentTransaction add_language = getSupportFragmentManager()
                        .beginTransaction();
                add_language.replace(R.id.content_profileDisplay, languageDetail, "LanguageDetail");
                add_language.addToBackStack(null);
                add_language.commit();
                break;
            case Skills:
                toolbar_title.setText("Skills");
                SkillsDetail skillsDetail = new SkillsDetail();
                skillsDetail.setArguments(bundle);
                FragmentTransaction add_skills = getSupportFragmentManager()
                        .beginTransaction();
                add_skills.replace(R.id.content_profileDisplay, skillsDetail, "SkillsDetail");
                add_skills.addToBackStack(null);
                add_skills.commit();
                break;
            // Pending does not use the field bundle; the fragment is picked from actionPending
            // instead. For example, ACTIONSCREEN 8 with PENDINGSCREEN 3 opens ProfessionalDetail.
            case Pending:
                setPendingProfile(actionPending);
                break;
        }

    }

    // Pending-screen codes: 2 = education, 3 = professional, 4 = resume
    private void setPendingProfile(int actionPending) {
        // This local bundle shadows the field, so these fragments receive only ADD_SCREEN set to
        // NEXT, without Position or an update key. Codes other than 2, 3 and 4, including the
        // default 0, add no fragment.
        Bundle bundle = new Bundle();
        switch (actionPending) {
            case 2:
                bundle.putString("ADD_SCREEN", "NEXT");
                EducationDetail ed = new EducationDetail();
                ed.setArguments(bundle);
                FragmentTransaction ed_fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                ed_fragmentTransaction.replace(R.id.content_profileDisplay, ed, "EducationDetail");
                ed_fragmentTransaction.addToBackStack(null);
                ed_fragmentTransaction.commit();
                break;
            case 3:
                bundle.putString("ADD_SCREEN", "NEXT");
                ProfessionalDetail pd = new ProfessionalDetail();
                pd.setArguments(bundle);
                FragmentTransaction pd_fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                pd_fragmentTransaction.replace(R.id.content_profileDisplay, pd, "ProfessionalDetail");
                pd_fragmentTransaction.addToBackStack(null);
                pd_fragmentTransaction.commit();
                break;
            case 4:
                toolbar_profile.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Resume Upload");
                toolbar_filter.setVisibility(View.INVISIBLE);
                bundle.putString("ADD_SCREEN", "NEXT");
                ResumeActivityFragment fr = new ResumeActivityFragment();
                fr.setArguments(bundle);
                FragmentTransaction resume_fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                resume_fragmentTransaction.replace(R.id.content_profileDisplay, fr, "Resume");
                resume_fragmentTransaction.addToBackStack(null);
                resume_fragmentTransaction.commit();
                break;

        }
    }

    /**
     * Called with the calling fragment's screen code to register the click handler and relabel the
     * bottom bar. For example, position 7 hides Not Now and labels Next as Done, and the last
     * check then sets the hidden button's text to Skip. Position 3 shows Not Now with that text;
     * 2, 4, 5 and 6 only relabel it Skip; 0, 1 and 8 change no labels.
     */
    public void setProfileNavigationInstance(INavigationHandler listener, int position) {
        inavigationHandler = listener;
        if (position == Skills) {
            tv_notnow.setVisibility(View.GONE);
            tv_next.setText("Done");
        }
        if (position == ResumeUpload) {
            tv_notnow.setVisibility(View.VISIBLE);
            tv_notnow.setText("Not Now");
        }
        if (position == ProfessionalDetail || position == AddtionalInformation || position == CourseDetail || position == Language || position == Skills)
            tv_notnow.setText("Skip");
    }

}
