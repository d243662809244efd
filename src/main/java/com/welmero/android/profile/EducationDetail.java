/*
 * Edits one education entry kept in user_education. onCreateView adds the education row to the
 * shared layout and wires the picker fields. In "Update_Education" mode it fills them from the
 * stored row at positionVal and keeps that row's id_education as storedId. A tapped field opens a
 * search or the degree list, and onActivityResult writes the result back into that field.
 * validate() requires all five picker fields and a sensible batch order. entry() turns the form
 * into the JSON keys that COLUMNS maps to table columns for saveListEntry and deleteListEntry.
 */
package com.welmero.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.activities.EducationActivity;
import com.welmero.android.util.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One education entry: institute, course type, degree, batch years and whether it is relevant to
 * the jobs sought. Add mode ("ADD_EducationDetail") adds a new entry, edit mode
 * ("Update_Education") edits or deletes the stored entry at Position, and the first-time flow
 * adds the entry with Next. Section 1 of ProfileDisplayHandler.
 */
public class EducationDetail extends SectionFragment implements View.OnClickListener {

    static final String KEY = "educationalInfo";
    static final String TABLE = "user_education";
    /**
     * Pairs of {table column, JSON key}; the local id column is id_education, but it is sent as
     * id, which is the key entry() writes.
     */
    static final String[][] COLUMNS = {{"id_education", "id"}, {"institute", "institute"},
            {"course_type", "courseType"}, {"degree", "degree"}, {"batch_from", "batchFrom"},
            {"batch_to", "batchTo"}, {"is_relevant", "isRelevant"}};

    /**
     * This is the only local request code; the searches and batch pickers use
     * BaseActionBarActivity codes, and one switch in onActivityResult handles them all.
     */
    private static final int REQUEST_DEGREE = 39;

    private LinearLayout ll_saveProfile;
    private TextInputLayout input_layout_institute, input_layout_courseType, input_layout_degree,
            input_layout_batchFrom, input_layout_batchTo;
    private EditText input_institute, input_courseType, input_degree, input_batchFrom, input_batchTo;
    private CheckBox chk_relevant;
    /**
     * Set only when edit mode finds a stored row; entry() sends id only when this is non-empty.
     */
    private String storedId = "";

    public EducationDetail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same shell layout as the course form, with the education row inflated into its container
        // instead.
        View view = inflater.inflate(R.layout.education_detail, container, false);
        initSection(1);
        ViewGroup mContainerView = (ViewGroup) view.findViewById(R.id.container_education);
        snackbarView = mContainerView;
        View row = inflater.inflate(R.layout.add_education, mContainerView, false);
        mContainerView.addView(row);

        input_layout_institute = (TextInputLayout) row.findViewById(R.id.input_layout_institute);
        input_layout_courseType = (TextInputLayout) row.findViewById(R.id.input_layout_courseType);
        input_layout_degree = (TextInputLayout) row.findViewById(R.id.input_layout_degree);
        input_layout_batchFrom = (TextInputLayout) row.findViewById(R.id.input_layout_batchFrom);
        input_layout_batchTo = (TextInputLayout) row.findViewById(R.id.input_layout_batchTo);
        input_institute = pickerField(row, R.id.input_institute, this);
        input_courseType = pickerField(row, R.id.input_courseType, this);
        input_degree = pickerField(row, R.id.input_degree, this);
        input_batchFrom = pickerField(row, R.id.input_batchFrom, this);
        input_batchTo = pickerField(row, R.id.input_batchTo, this);
        chk_relevant = (CheckBox) row.findViewById(R.id.chk_relevant);

        ll_saveProfile = (LinearLayout) view.findViewById(R.id.ll_saveProfile);
        ll_saveProfile.setVisibility(View.GONE);
        ll_saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The update flag is true in "Update_Education" mode and false in add mode.
                    saveListEntry(isUpdateMode("Update_Education"), KEY, TABLE, COLUMNS, entry());
                }
            }
        });

        // A new entry has no batch to preselect.
        EducationActivity.i = isUpdateMode("Update_Education") ? 0 : 1;
        // Add mode only shows the save bar over an empty form; edit mode also loads the stored
        // entry.
        if (isAddMode("ADD_EducationDetail")) {
            ll_saveProfile.setVisibility(View.VISIBLE);
        } else if (isUpdateMode("Update_Education")) {
            ll_saveProfile.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, Object>> rows = storedRows(TABLE);
            // An out-of-range position, such as 2 when one row is stored, leaves the form blank
            // and storedId empty, so a save sends no id.
            if (positionVal < rows.size()) {
                HashMap<String, Object> row0 = rows.get(positionVal);
                storedId = value(row0, "id_education");
                input_institute.setText(value(row0, "institute"));
                input_courseType.setText(value(row0, "course_type"));
                input_degree.setText(value(row0, "degree"));
                input_batchFrom.setText(value(row0, "batch_from"));
                input_batchTo.setText(value(row0, "batch_to"));
                chk_relevant.setChecked("1".equals(value(row0, "is_relevant")));
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_institute:
                startSearch(ProfileSearch.TYPE_INSTITUTES, 0, BaseActionBarActivity.REQUEST_INSTITUTE);
                break;
            case R.id.input_courseType:
                // The course search gets the id matching the current course text; the institute
                // search passes 0.
                startSearch(ProfileSearch.TYPE_COURSES,
                        IIMJobsApplication.getApplication().getCourseId(text(input_courseType)),
                        BaseActionBarActivity.REQUEST_COURSE);
                break;
            case R.id.input_degree:
                // Degrees are opened with 0 as the first argument and the batch years with 20; the
                // second argument is the current value, which here is the degree id.
                startDegreeList(0, IIMJobsApplication.getApplication().getDegreeId(text(input_degree)),
                        REQUEST_DEGREE);
                break;
            case R.id.input_batchFrom:
                startDegreeList(20, yearOf(input_batchFrom), BaseActionBarActivity.REQUEST_BATCH_FROM);
                break;
            case R.id.input_batchTo:
                startDegreeList(20, yearOf(input_batchTo), BaseActionBarActivity.REQUEST_BATCH_TO);
                break;
        }
    }

    /**
     * isDigitsOnly is true for an empty string, hence the length check. For example "2015" gives
     * 2015, while "" and "20a5" give -1.
     */
    private static int yearOf(EditText editText) {
        String year = text(editText);
        return TextUtils.isDigitsOnly(year) && year.length() > 0 ? Integer.parseInt(year) : -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case BaseActionBarActivity.REQUEST_INSTITUTE:
                input_institute.setText(searchResult(data));
                break;
            case BaseActionBarActivity.REQUEST_COURSE:
                input_courseType.setText(searchResult(data));
                break;
            case REQUEST_DEGREE:
                // The degree list replies under the "degreetype" extra for the degree and for both
                // batch years.
                input_degree.setText(data.getStringExtra("degreetype"));
                break;
            case BaseActionBarActivity.REQUEST_BATCH_FROM:
                input_batchFrom.setText(data.getStringExtra("degreetype"));
                break;
            case BaseActionBarActivity.REQUEST_BATCH_TO:
                input_batchTo.setText(data.getStringExtra("degreetype"));
                break;
        }
    }

    /**
     * True only when all five picker fields are blank; the relevant box is not looked at.
     */
    private boolean isEmpty() {
        return text(input_institute).length() == 0 && text(input_courseType).length() == 0
                && text(input_degree).length() == 0 && text(input_batchFrom).length() == 0
                && text(input_batchTo).length() == 0;
    }

    private boolean validate() {
        // Writing required(...) && valid keeps each later call from being skipped by
        // short-circuit, so every missing field shows its error.
        boolean valid = required(input_layout_institute, input_institute, "Select your institute.");
        valid = required(input_layout_courseType, input_courseType, "Select the course type.") && valid;
        valid = required(input_layout_degree, input_degree, "Select your degree.") && valid;
        valid = required(input_layout_batchFrom, input_batchFrom, "Select the starting year.") && valid;
        valid = required(input_layout_batchTo, input_batchTo, "Select the passing year.") && valid;
        // Year order is compared only once every field has passed; for example 2018 to 2016 fails,
        // and 2016 to 2016 passes.
        if (valid && yearOf(input_batchFrom) > yearOf(input_batchTo)) {
            input_layout_batchTo.setError("The passing year can't be before the starting year.");
            valid = false;
        }
        return valid;
    }

    private JSONObject entry() {
        JSONObject entry = new JSONObject();
        try {
            if (storedId.length() > 0) {
                entry.put("id", storedId);
            }
            entry.put("institute", text(input_institute));
            entry.put("courseType", text(input_courseType));
            entry.put("degree", text(input_degree));
            entry.put("batchFrom", text(input_batchFrom));
            entry.put("batchTo", text(input_batchTo));
            // The relevant box is sent through flag(); onCreateView reads only "1" as checked.
            entry.put("isRelevant", flag(chk_relevant));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    @Override
    public void onNextActionForPostData() {
        // An untouched form skips the step.
        if (isEmpty()) {
            // The skip is tracked with the current user's id before the activity closes; nothing
            // is saved.
            AccountUtils.trackEvents("Profile", "jsClickSkip", "Origin = EducationDetail  ,UserId=" + AccountUtils.getUser().getId(), null);
            getActivity().finish();
        } else if (validate()) {
            // Next passes false as the update flag; only the save bar passes true, in edit mode.
            saveListEntry(false, KEY, TABLE, COLUMNS, entry());
        }
    }

    @Override
    public void onDeleteActionForPostData() {
        // Uses the same KEY, TABLE and COLUMNS as saving; no entry is built here.
        deleteListEntry(KEY, TABLE, COLUMNS);
    }
}
