/*
 * Shows and saves the single additional-profile record. onCreateView inflates the form and binds
 * the widgets. It shows the save bar only in "Update_Additional" mode and fills every field from
 * the first stored user_info row. Both the save bar and the host's Next action run save(). save()
 * stops when validate() fails; otherwise it builds one JSON object and hands it to postSection
 * under KEY. The object's keys are the same column names the form was read from, so reading and
 * writing must keep those names in step.
 */
package com.welmero.android.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputLayout;
import com.welmero.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The additional part of the profile, kept in user_info: a short summary, marital status,
 * willingness to relocate and travel, work permit, joining a startup early, team handling,
 * disability, working days a week and test scores (GMAT, CAT percentile, IIT rank). Saving posts
 * the whole record under "update", keyed by the user_info column names. Section 5 of
 * ProfileDisplayHandler: Save in edit mode ("Update_Additional"), Next in the first-time flow.
 */
public class AdditionalDetail extends SectionFragment {

    /**
     * KEY is passed to postSection with the record; TABLE names the table whose first row fills
     * the form.
     */
    static final String KEY = "additionalInfo";
    static final String TABLE = "user_info";

    private EditText input_about, input_workingDays, input_gmat, input_cat, input_iit;
    private TextInputLayout input_layout_workingDays, input_layout_cat;
    private RadioButton rb_single, rb_married;
    private CheckBox chk_relocate, chk_willingTravel, chk_workPermit, chk_earlyStartup,
            chk_handleTeam, chk_differentlyAbled;

    public AdditionalDetail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.additional_detail, container, false);
        // initSection(5) runs before firstRow and isUpdateMode are used below; the education and
        // course forms pass 1 and 4.
        initSection(5);
        // snackbarView is a SectionFragment field; here it is pointed at this form's root layout.
        snackbarView = view.findViewById(R.id.ll_additionalInfo);

        input_about = (EditText) view.findViewById(R.id.input_about);
        input_workingDays = (EditText) view.findViewById(R.id.input_workingDays);
        input_gmat = (EditText) view.findViewById(R.id.input_gmat);
        input_cat = (EditText) view.findViewById(R.id.input_cat);
        input_iit = (EditText) view.findViewById(R.id.input_iit);
        input_layout_workingDays = (TextInputLayout) view.findViewById(R.id.input_layout_workingDays);
        input_layout_cat = (TextInputLayout) view.findViewById(R.id.input_layout_cat);
        rb_single = (RadioButton) view.findViewById(R.id.rb_single);
        rb_married = (RadioButton) view.findViewById(R.id.rb_married);
        chk_relocate = (CheckBox) view.findViewById(R.id.chk_relocate);
        chk_willingTravel = (CheckBox) view.findViewById(R.id.chk_willingTravel);
        chk_workPermit = (CheckBox) view.findViewById(R.id.chk_workPermit);
        chk_earlyStartup = (CheckBox) view.findViewById(R.id.chk_earlyStartup);
        chk_handleTeam = (CheckBox) view.findViewById(R.id.chk_handleTeam);
        chk_differentlyAbled = (CheckBox) view.findViewById(R.id.chk_differentlyAbled);

        LinearLayout ll_saveProfile = (LinearLayout) view.findViewById(R.id.ll_saveProfile);
        // The save bar shows only when editing through "Update_Additional"; in the first-time flow
        // it stays hidden and onNextActionForPostData saves instead.
        ll_saveProfile.setVisibility(isUpdateMode("Update_Additional") ? View.VISIBLE : View.GONE);
        ll_saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Only the first row is read; each field is filled from the column that save() writes back
        // under the same name.
        HashMap<String, Object> stored = firstRow(TABLE);
        input_about.setText(value(stored, "about"));
        input_workingDays.setText(value(stored, "working_days"));
        input_gmat.setText(value(stored, "gmat_score"));
        input_cat.setText(value(stored, "cat_percentile"));
        input_iit.setText(value(stored, "iit_rank"));
        // Marital status is matched ignoring case; any other value, including an empty one, leaves
        // both radio buttons unchecked.
        if ("Single".equalsIgnoreCase(value(stored, "marital_status"))) {
            rb_single.setChecked(true);
        } else if ("Married".equalsIgnoreCase(value(stored, "marital_status"))) {
            rb_married.setChecked(true);
        }
        // A box is on only when its column holds exactly "1"; equals on the literal is false for
        // any other value, so a missing value leaves the box off.
        chk_relocate.setChecked("1".equals(value(stored, "relocate")));
        chk_willingTravel.setChecked("1".equals(value(stored, "willing_travel")));
        chk_workPermit.setChecked("1".equals(value(stored, "work_permit")));
        chk_earlyStartup.setChecked("1".equals(value(stored, "early_startup")));
        chk_handleTeam.setChecked("1".equals(value(stored, "handle_team")));
        chk_differentlyAbled.setChecked("1".equals(value(stored, "differently_abled")));
        return view;
    }

    /**
     * Only working days and the CAT percentile have range checks; every other field may be empty
     * or hold any text. A passing field clears its error, so an error from an earlier attempt
     * disappears once fixed.
     */
    private boolean validate() {
        boolean valid = true;
        String days = text(input_workingDays);
        // Empty means not given; otherwise the text must be all digits and at most 7. For example
        // "5" passes, "8" fails the range, and "5.5" fails because the dot is not a digit.
        if (days.length() > 0 && (!TextUtils.isDigitsOnly(days) || Integer.parseInt(days) > 7)) {
            input_layout_workingDays.setError("Days a week, up to 7.");
            valid = false;
        } else {
            input_layout_workingDays.setErrorEnabled(false);
        }
        String cat = text(input_cat);
        // "99.5" parses and passes, while "101" fails the range. "abc" throws
        // NumberFormatException, which the catch below turns into the same error.
        try {
            if (cat.length() > 0 && (Double.parseDouble(cat) < 0 || Double.parseDouble(cat) > 100)) {
                input_layout_cat.setError("A percentile from 0 to 100.");
                valid = false;
            } else {
                input_layout_cat.setErrorEnabled(false);
            }
        } catch (NumberFormatException e) {
            input_layout_cat.setError("A percentile from 0 to 100.");
            valid = false;
        }
        return valid;
    }

    /**
     * A failed check leaves the field errors on screen and posts nothing.
     */
    private void save() {
        if (!validate()) {
            return;
        }
        JSONObject additional = new JSONObject();
        try {
            additional.put("about", text(input_about));
            // Single wins if checked, then Married; otherwise an empty string is sent, so the key
            // is always present.
            additional.put("marital_status", rb_single.isChecked() ? "Single" : rb_married.isChecked() ? "Married" : "");
            // flag() turns each box into the value that is stored; onCreateView treats only "1" as
            // checked.
            additional.put("relocate", flag(chk_relocate));
            additional.put("willing_travel", flag(chk_willingTravel));
            additional.put("work_permit", flag(chk_workPermit));
            additional.put("early_startup", flag(chk_earlyStartup));
            additional.put("handle_team", flag(chk_handleTeam));
            additional.put("differently_abled", flag(chk_differentlyAbled));
            additional.put("working_days", text(input_workingDays));
            additional.put("gmat_score", text(input_gmat));
            additional.put("cat_percentile", text(input_cat));
            additional.put("iit_rank", text(input_iit));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole record goes with the "update" action, not just the changed fields, so every
        // key above is sent on each save.
        postSection("update", KEY, additional);
    }

    @Override
    public void onNextActionForPostData() {
        // Next saves just like the save bar; unlike the education and course forms, there is no
        // skip for an empty form.
        save();
    }

    /**
     * The additional record can't be deleted; the host hides the delete glyph for this section.
     */
    @Override
    public void onDeleteActionForPostData() {
    }
}
