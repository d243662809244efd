/*
 * Edits one course or certification entry kept in user_certification. onCreateView reuses the
 * education layout, adds the course row to its container and wires each picker field to onClick.
 * In edit mode it fills the fields from the stored row at positionVal and keeps that row's id. A
 * tapped field starts a search or a list picker with its own request code, and onActivityResult
 * writes the picked text back into the matching field. The save bar, the host's Next and Delete go
 * through validate() and entry() to saveListEntry, or directly to deleteListEntry, with COLUMNS
 * linking table columns to JSON keys.
 */
package com.welmero.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.util.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One course or certification: its name, institute, type, the months it ran and, when it
 * expires, until when it is valid. Add mode ("ADD_CourseDetail"), edit mode ("Update_Course") and
 * the first-time flow work as in EducationDetail. Section 4 of ProfileDisplayHandler.
 */
public class CourseDetail extends SectionFragment implements View.OnClickListener {

    /**
     * KEY and TABLE are handed to saveListEntry and deleteListEntry; storedRows(TABLE) supplies
     * the rows that edit mode reads.
     */
    static final String KEY = "certificationInfo";
    static final String TABLE = "user_certification";
    /**
     * Each pair is {table column, JSON key}; for example from_month is sent as fromMonth. entry()
     * writes the right-hand keys, and onCreateView reads the left-hand columns. The id column maps
     * to id here, while EducationDetail maps id_education to id.
     */
    static final String[][] COLUMNS = {{"id", "id"}, {"certificate_name", "certificateName"},
            {"institute", "institute"}, {"type", "type"}, {"from_month", "fromMonth"},
            {"from_year", "fromYear"}, {"to_month", "toMonth"}, {"to_year", "toYear"},
            {"validityMonth", "validityMonth"}, {"validityYear", "validityYear"},
            {"expire", "expire"}};

    /**
     * These codes share one switch in onActivityResult with the BaseActionBarActivity codes, so
     * each must be distinct from all the others.
     */
    private static final int REQUEST_FROM_MONTH = 46;
    private static final int REQUEST_FROM_YEAR = 47;
    private static final int REQUEST_TO_MONTH = 48;
    private static final int REQUEST_TO_YEAR = 49;
    private static final int REQUEST_VALIDITY_MONTH = 50;
    private static final int REQUEST_VALIDITY_YEAR = 51;

    private TextInputLayout input_layout_certificateName, input_layout_certInstitute,
            input_layout_validityMonth, input_layout_validityYear;
    private EditText input_certificateName, input_certInstitute, input_certType,
            input_certFromMonth, input_certFromYear, input_certToMonth, input_certToYear,
            input_validityMonth, input_validityYear;
    private CheckBox chk_expire;
    private LinearLayout ll_validity;
    /**
     * Stays empty for a new entry; edit mode sets it from the stored row so that entry() sends the
     * id with the fields.
     */
    private String storedId = "";

    public CourseDetail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The education layout serves as a shell; the course row goes into its container, so both
        // forms share the container and save-bar ids.
        View view = inflater.inflate(R.layout.education_detail, container, false);
        initSection(4);
        ViewGroup mContainerView = (ViewGroup) view.findViewById(R.id.container_education);
        snackbarView = mContainerView;
        // attachToRoot is false, so the row gets the container's layout params and is then added
        // explicitly by addView.
        View row = inflater.inflate(R.layout.add_course, mContainerView, false);
        mContainerView.addView(row);

        input_layout_certificateName = (TextInputLayout) row.findViewById(R.id.input_layout_certificateName);
        input_layout_certInstitute = (TextInputLayout) row.findViewById(R.id.input_layout_certInstitute);
        input_layout_validityMonth = (TextInputLayout) row.findViewById(R.id.input_layout_validityMonth);
        input_layout_validityYear = (TextInputLayout) row.findViewById(R.id.input_layout_validityYear);
        input_certificateName = (EditText) row.findViewById(R.id.input_certificateName);
        // pickerField is given this fragment as its listener, and onClick below routes each tap on
        // the field's id.
        input_certInstitute = pickerField(row, R.id.input_certInstitute, this);
        input_certType = pickerField(row, R.id.input_certType, this);
        input_certFromMonth = pickerField(row, R.id.input_certFromMonth, this);
        input_certFromYear = pickerField(row, R.id.input_certFromYear, this);
        input_certToMonth = pickerField(row, R.id.input_certToMonth, this);
        input_certToYear = pickerField(row, R.id.input_certToYear, this);
        input_validityMonth = pickerField(row, R.id.input_validityMonth, this);
        input_validityYear = pickerField(row, R.id.input_validityYear, this);
        ll_validity = (LinearLayout) row.findViewById(R.id.ll_validity);
        chk_expire = (CheckBox) row.findViewById(R.id.chk_expire);
        // Starts hidden. In edit mode, setChecked(true) on a stored "1" fires the listener below,
        // so an expiring certification opens with its validity fields visible.
        ll_validity.setVisibility(View.GONE);
        chk_expire.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a certification that expires has a validity date.
                ll_validity.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        LinearLayout ll_saveProfile = (LinearLayout) view.findViewById(R.id.ll_saveProfile);
        // Hidden by default and shown only in add or edit mode; in the first-time flow the host's
        // Next saves instead.
        ll_saveProfile.setVisibility(View.GONE);
        ll_saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The update flag is true only in "Update_Course" mode; Next always passes
                    // false.
                    saveListEntry(isUpdateMode("Update_Course"), KEY, TABLE, COLUMNS, entry());
                }
            }
        });

        if (isAddMode("ADD_CourseDetail")) {
            ll_saveProfile.setVisibility(View.VISIBLE);
        } else if (isUpdateMode("Update_Course")) {
            ll_saveProfile.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, Object>> rows = storedRows(TABLE);
            // Guards against a position past the stored rows, such as positionVal 3 with only 2
            // rows; the form then stays blank and storedId stays empty.
            if (positionVal < rows.size()) {
                HashMap<String, Object> stored = rows.get(positionVal);
                storedId = value(stored, "id");
                input_certificateName.setText(value(stored, "certificate_name"));
                input_certInstitute.setText(value(stored, "institute"));
                input_certType.setText(value(stored, "type"));
                input_certFromMonth.setText(value(stored, "from_month"));
                input_certFromYear.setText(value(stored, "from_year"));
                input_certToMonth.setText(value(stored, "to_month"));
                input_certToYear.setText(value(stored, "to_year"));
                input_validityMonth.setText(value(stored, "validityMonth"));
                input_validityYear.setText(value(stored, "validityYear"));
                chk_expire.setChecked("1".equals(value(stored, "expire")));
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_certInstitute:
                // Passes the id looked up from the institute text now shown; the type search below
                // passes 0 instead.
                startSearch(ProfileSearch.TYPE_CERTIFICATE_INSTITUTES,
                        IIMJobsApplication.getApplication().getCertificateInstituteID(text(input_certInstitute)),
                        BaseActionBarActivity.REQUEST_CERTIFICATE_INSTITUTE);
                break;
            case R.id.input_certType:
                startSearch(ProfileSearch.TYPE_CERTIFICATE_TYPES, 0,
                        BaseActionBarActivity.REQUEST_CERTIFICATE_COURSETYPE);
                break;
            case R.id.input_certFromMonth:
                // Each list picker gets its kind ("month" or "year"), the current text and the
                // request code of the tapped field, which tells the reply apart in
                // onActivityResult.
                startListPicker("month", text(input_certFromMonth), REQUEST_FROM_MONTH);
                break;
            case R.id.input_certFromYear:
                startListPicker("year", text(input_certFromYear), REQUEST_FROM_YEAR);
                break;
            case R.id.input_certToMonth:
                startListPicker("month", text(input_certToMonth), REQUEST_TO_MONTH);
                break;
            case R.id.input_certToYear:
                startListPicker("year", text(input_certToYear), REQUEST_TO_YEAR);
                break;
            case R.id.input_validityMonth:
                startListPicker("month", text(input_validityMonth), REQUEST_VALIDITY_MONTH);
                break;
            case R.id.input_validityYear:
                startListPicker("year", text(input_validityYear), REQUEST_VALIDITY_YEAR);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one with no reply data, leaves every field unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Read once here but used only by the month and year cases; the two search cases take
        // their text from searchResult instead.
        String picked = data.getStringExtra("noticeperiods");
        switch (requestCode) {
            case BaseActionBarActivity.REQUEST_CERTIFICATE_INSTITUTE:
                input_certInstitute.setText(searchResult(data));
                break;
            case BaseActionBarActivity.REQUEST_CERTIFICATE_COURSETYPE:
                input_certType.setText(searchResult(data));
                break;
            case REQUEST_FROM_MONTH:
                input_certFromMonth.setText(picked);
                break;
            case REQUEST_FROM_YEAR:
                input_certFromYear.setText(picked);
                break;
            case REQUEST_TO_MONTH:
                input_certToMonth.setText(picked);
                break;
            case REQUEST_TO_YEAR:
                input_certToYear.setText(picked);
                break;
            case REQUEST_VALIDITY_MONTH:
                input_validityMonth.setText(picked);
                break;
            case REQUEST_VALIDITY_YEAR:
                input_validityYear.setText(picked);
                break;
        }
    }

    /**
     * Looks only at the name, institute, type and the two year fields.
     */
    private boolean isEmpty() {
        return text(input_certificateName).length() == 0 && text(input_certInstitute).length() == 0
                && text(input_certType).length() == 0 && text(input_certFromYear).length() == 0
                && text(input_certToYear).length() == 0;
    }

    /**
     * Writing required(...) && valid keeps each later check from being skipped by short-circuit,
     * so every missing field shows its error at once.
     */
    private boolean validate() {
        boolean valid = required(input_layout_certificateName, input_certificateName, "Enter the course or certification.");
        valid = required(input_layout_certInstitute, input_certInstitute, "Select the institute.") && valid;
        // Validity is required only for an expiring certification, matching when its fields are
        // visible.
        if (chk_expire.isChecked()) {
            valid = required(input_layout_validityMonth, input_validityMonth, "Select the month it expires.") && valid;
            valid = required(input_layout_validityYear, input_validityYear, "Select the year it expires.") && valid;
        }
        return valid;
    }

    private JSONObject entry() {
        JSONObject entry = new JSONObject();
        try {
            // A new entry has no id, so the key is left out rather than sent empty.
            if (storedId.length() > 0) {
                entry.put("id", storedId);
            }
            entry.put("certificateName", text(input_certificateName));
            entry.put("institute", text(input_certInstitute));
            entry.put("type", text(input_certType));
            entry.put("fromMonth", text(input_certFromMonth));
            entry.put("fromYear", text(input_certFromYear));
            entry.put("toMonth", text(input_certToMonth));
            entry.put("toYear", text(input_certToYear));
            entry.put("expire", flag(chk_expire));
            // Validity keys are sent only when the box is on; otherwise they are omitted, even if
            // the fields still hold earlier text.
            if (chk_expire.isChecked()) {
                entry.put("validityMonth", text(input_validityMonth));
                entry.put("validityYear", text(input_validityYear));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    @Override
    public void onNextActionForPostData() {
        // A blank form in the first-time flow counts as skipping: the skip is tracked with the
        // user's id and the activity closes without saving.
        if (isEmpty()) {
            AccountUtils.trackEvents("Profile", "jsClickSkip", "Origin = CourseDetail  ,UserId=" + AccountUtils.getUser().getId(), null);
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
