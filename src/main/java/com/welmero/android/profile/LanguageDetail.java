/*
 * Builds the form for one language entry inside the shared education_detail layout, fills it from
 * a stored user_language row when editing, and saves or deletes the entry through the
 * SectionFragment helpers. The proficiency field opens a list picker, and the picked value comes
 * back in onActivityResult under REQUEST_LANGUAGELEVEL. Both the save button and
 * onNextActionForPostData check the fields with validate() and then build the payload with
 * entry().
 */
package com.welmero.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.welmero.android.R;
import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.util.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One language: its name, the proficiency picked from a list and whether the user reads, writes
 * and speaks it. Add mode ("ADD_LanguageDetail"), edit mode ("Update_Language") and the
 * first-time flow work as in EducationDetail. Section 6 of ProfileDisplayHandler.
 */
public class LanguageDetail extends SectionFragment {

    static final String KEY = "languageInfo";
    static final String TABLE = "user_language";
    /**
     * Each pair links a user_language column to the key entry() writes for the same value, and the
     * helpers get it along with KEY and TABLE; a new field needs both a pair here and a matching
     * put in entry().
     */
    static final String[][] COLUMNS = {{"language_name", "languageName"},
            {"language_level", "languageLevel"}, {"language_read", "read"},
            {"language_write", "write"}, {"language_speak", "speak"}};

    private TextInputLayout input_layout_languageName, input_layout_languageLevel;
    private EditText input_languageName, input_languageLevel;
    private CheckBox chk_read, chk_write, chk_speak;

    public LanguageDetail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.education_detail, container, false);
        initSection(6);
        ViewGroup mContainerView = (ViewGroup) view.findViewById(R.id.container_education);
        snackbarView = mContainerView;
        View row = inflater.inflate(R.layout.add_language, mContainerView, false);
        mContainerView.addView(row);

        input_layout_languageName = (TextInputLayout) row.findViewById(R.id.input_layout_languageName);
        input_layout_languageLevel = (TextInputLayout) row.findViewById(R.id.input_layout_languageLevel);
        input_languageName = (EditText) row.findViewById(R.id.input_languageName);
        input_languageLevel = pickerField(row, R.id.input_languageLevel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startListPicker("languageLevel", text(input_languageLevel),
                        BaseActionBarActivity.REQUEST_LANGUAGELEVEL);
            }
        });
        chk_read = (CheckBox) row.findViewById(R.id.chk_read);
        chk_write = (CheckBox) row.findViewById(R.id.chk_write);
        chk_speak = (CheckBox) row.findViewById(R.id.chk_speak);

        LinearLayout ll_saveProfile = (LinearLayout) view.findViewById(R.id.ll_saveProfile);
        // The button is shown only in add or update mode; in the first-time flow, saving goes
        // through onNextActionForPostData instead.
        ll_saveProfile.setVisibility(View.GONE);
        ll_saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    saveListEntry(isUpdateMode("Update_Language"), KEY, TABLE, COLUMNS, entry());
                }
            }
        });

        if (isAddMode("ADD_LanguageDetail")) {
            ll_saveProfile.setVisibility(View.VISIBLE);
        } else if (isUpdateMode("Update_Language")) {
            ll_saveProfile.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, Object>> rows = storedRows(TABLE);
            // A position past the end of the stored rows leaves every field empty instead of
            // throwing.
            if (positionVal < rows.size()) {
                HashMap<String, Object> stored = rows.get(positionVal);
                input_languageName.setText(value(stored, "language_name"));
                input_languageLevel.setText(value(stored, "language_level"));
                // A checkbox is ticked only when the stored flag is exactly "1"; any other value,
                // including null, leaves it unticked.
                chk_read.setChecked("1".equals(value(stored, "language_read")));
                chk_write.setChecked("1".equals(value(stored, "language_write")));
                chk_speak.setChecked("1".equals(value(stored, "language_speak")));
            }
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null
                && requestCode == BaseActionBarActivity.REQUEST_LANGUAGELEVEL) {
            // The picker returns the chosen level in the "noticeperiods" extra. A cancelled pick,
            // or a result for another request code, leaves the field unchanged.
            input_languageLevel.setText(data.getStringExtra("noticeperiods"));
        }
    }

    private boolean validate() {
        boolean valid = required(input_layout_languageName, input_languageName, "Enter the language.");
        // The second required() sits left of the && so it runs even when the name failed. With
        // both fields empty, both layouts show their errors and the result is false.
        return required(input_layout_languageLevel, input_languageLevel, "Select your proficiency.") && valid;
    }

    private JSONObject entry() {
        JSONObject entry = new JSONObject();
        try {
            entry.put("languageName", text(input_languageName));
            entry.put("languageLevel", text(input_languageLevel));
            entry.put("read", flag(chk_read));
            entry.put("write", flag(chk_write));
            entry.put("speak", flag(chk_speak));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    @Override
    public void onNextActionForPostData() {
        // Both fields empty counts as a skip: the event is tracked and the activity closes without
        // saving. If only one field is filled, validate() flags the other one.
        if (text(input_languageName).length() == 0 && text(input_languageLevel).length() == 0) {
            AccountUtils.trackEvents("Profile", "jsClickSkip", "Origin = LanguageDetail  ,UserId=" + AccountUtils.getUser().getId(), null);
            getActivity().finish();
        } else if (validate()) {
            // On this path the entry is always saved as a new row, never as an update of
            // positionVal.
            saveListEntry(false, KEY, TABLE, COLUMNS, entry());
        }
    }

    @Override
    public void onDeleteActionForPostData() {
        // Removal of the entry is left to the shared helper, which gets the same key, table and
        // column pairs used for saving.
        deleteListEntry(KEY, TABLE, COLUMNS);
    }
}
