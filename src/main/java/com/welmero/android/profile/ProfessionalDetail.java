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
import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One job held: designation, organization, start month and year, and end month and year unless
 * it is the current job. Add mode ("ADD_ProfessionalDetail"), edit mode ("Update_Professional")
 * and the first-time flow work as in EducationDetail. Section 2 of ProfileDisplayHandler.
 */
public class ProfessionalDetail extends SectionFragment implements View.OnClickListener {

    static final String KEY = "professionalInfo";
    static final String TABLE = "user_profession";
    static final String[][] COLUMNS = {{"id_profession", "id"}, {"designation", "designation"},
            {"organization", "organization"}, {"currently_work", "currentlyWork"},
            {"from_month", "fromMonth"}, {"from_year", "fromYear"}, {"to_month", "toMonth"},
            {"to_year", "toYear"}};

    private static final int REQUEST_ORGANIZATION = 41;
    private static final int REQUEST_FROM_MONTH = 42;
    private static final int REQUEST_FROM_YEAR = 43;
    private static final int REQUEST_TO_MONTH = 44;
    private static final int REQUEST_TO_YEAR = 45;

    private TextInputLayout input_layout_designation, input_layout_organization,
            input_layout_fromMonth, input_layout_fromYear, input_layout_toMonth, input_layout_toYear;
    private EditText input_designation, input_organization, input_fromMonth, input_fromYear,
            input_toMonth, input_toYear;
    private CheckBox chk_currentlyWork;
    private LinearLayout ll_workedTill;
    private String storedId = "";

    public ProfessionalDetail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.education_detail, container, false);
        initSection(2);
        ViewGroup mContainerView = (ViewGroup) view.findViewById(R.id.container_education);
        snackbarView = mContainerView;
        View row = inflater.inflate(R.layout.add_professional, mContainerView, false);
        mContainerView.addView(row);

        input_layout_designation = (TextInputLayout) row.findViewById(R.id.input_layout_designation);
        input_layout_organization = (TextInputLayout) row.findViewById(R.id.input_layout_organization);
        input_layout_fromMonth = (TextInputLayout) row.findViewById(R.id.input_layout_fromMonth);
        input_layout_fromYear = (TextInputLayout) row.findViewById(R.id.input_layout_fromYear);
        input_layout_toMonth = (TextInputLayout) row.findViewById(R.id.input_layout_toMonth);
        input_layout_toYear = (TextInputLayout) row.findViewById(R.id.input_layout_toYear);
        input_designation = (EditText) row.findViewById(R.id.input_designation);
        input_organization = pickerField(row, R.id.input_organization, this);
        input_fromMonth = pickerField(row, R.id.input_fromMonth, this);
        input_fromYear = pickerField(row, R.id.input_fromYear, this);
        input_toMonth = pickerField(row, R.id.input_toMonth, this);
        input_toYear = pickerField(row, R.id.input_toYear, this);
        ll_workedTill = (LinearLayout) row.findViewById(R.id.ll_workedTill);
        chk_currentlyWork = (CheckBox) row.findViewById(R.id.chk_currentlyWork);
        chk_currentlyWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The current job has no end date.
                ll_workedTill.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        LinearLayout ll_saveProfile = (LinearLayout) view.findViewById(R.id.ll_saveProfile);
        ll_saveProfile.setVisibility(View.GONE);
        ll_saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    saveListEntry(isUpdateMode("Update_Professional"), KEY, TABLE, COLUMNS, entry());
                }
            }
        });

        if (isAddMode("ADD_ProfessionalDetail")) {
            ll_saveProfile.setVisibility(View.VISIBLE);
        } else if (isUpdateMode("Update_Professional")) {
            ll_saveProfile.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, Object>> rows = storedRows(TABLE);
            if (positionVal < rows.size()) {
                HashMap<String, Object> stored = rows.get(positionVal);
                storedId = value(stored, "id_profession");
                input_designation.setText(value(stored, "designation"));
                input_organization.setText(value(stored, "organization"));
                input_fromMonth.setText(value(stored, "from_month"));
                input_fromYear.setText(value(stored, "from_year"));
                input_toMonth.setText(value(stored, "to_month"));
                input_toYear.setText(value(stored, "to_year"));
                chk_currentlyWork.setChecked("1".equals(value(stored, "currently_work")));
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_organization:
                startSearch(ProfileSearch.TYPE_COMPANIES, 0, REQUEST_ORGANIZATION);
                break;
            case R.id.input_fromMonth:
                startListPicker("month", text(input_fromMonth), REQUEST_FROM_MONTH);
                break;
            case R.id.input_fromYear:
                startListPicker("year", text(input_fromYear), REQUEST_FROM_YEAR);
                break;
            case R.id.input_toMonth:
                startListPicker("month", text(input_toMonth), REQUEST_TO_MONTH);
                break;
            case R.id.input_toYear:
                startListPicker("year", text(input_toYear), REQUEST_TO_YEAR);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ORGANIZATION:
                input_organization.setText(searchResult(data));
                break;
            case REQUEST_FROM_MONTH:
                input_fromMonth.setText(data.getStringExtra("noticeperiods"));
                break;
            case REQUEST_FROM_YEAR:
                input_fromYear.setText(data.getStringExtra("noticeperiods"));
                break;
            case REQUEST_TO_MONTH:
                input_toMonth.setText(data.getStringExtra("noticeperiods"));
                break;
            case REQUEST_TO_YEAR:
                input_toYear.setText(data.getStringExtra("noticeperiods"));
                break;
        }
    }

    private boolean isEmpty() {
        return text(input_designation).length() == 0 && text(input_organization).length() == 0
                && text(input_fromMonth).length() == 0 && text(input_fromYear).length() == 0
                && text(input_toMonth).length() == 0 && text(input_toYear).length() == 0;
    }

    /**
     * Month and year as one comparable number, e.g. Mar 2015 gives 201503.
     */
    private int monthIndex(EditText month, EditText year) {
        List<String> months = Arrays.asList(getResources().getStringArray(R.array.months));
        try {
            return Integer.parseInt(text(year)) * 100 + months.indexOf(text(month)) + 1;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean validate() {
        boolean valid = required(input_layout_designation, input_designation, "Enter your designation.");
        valid = required(input_layout_organization, input_organization, "Select the organization.") && valid;
        valid = required(input_layout_fromMonth, input_fromMonth, "Select the month you joined.") && valid;
        valid = required(input_layout_fromYear, input_fromYear, "Select the year you joined.") && valid;
        if (!chk_currentlyWork.isChecked()) {
            valid = required(input_layout_toMonth, input_toMonth, "Select the month you left.") && valid;
            valid = required(input_layout_toYear, input_toYear, "Select the year you left.") && valid;
            if (valid && monthIndex(input_fromMonth, input_fromYear) > monthIndex(input_toMonth, input_toYear)) {
                input_layout_toYear.setError("You can't leave before you joined.");
                valid = false;
            }
        }
        return valid;
    }

    private JSONObject entry() {
        JSONObject entry = new JSONObject();
        try {
            if (storedId.length() > 0) {
                entry.put("id", storedId);
            }
            entry.put("designation", text(input_designation));
            entry.put("organization", text(input_organization));
            entry.put("currentlyWork", flag(chk_currentlyWork));
            entry.put("fromMonth", text(input_fromMonth));
            entry.put("fromYear", text(input_fromYear));
            if (!chk_currentlyWork.isChecked()) {
                entry.put("toMonth", text(input_toMonth));
                entry.put("toYear", text(input_toYear));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    @Override
    public void onNextActionForPostData() {
        if (isEmpty()) {
            AccountUtils.trackEvents("Profile", "jsClickSkip", "Origin = ProfessionalDetail  ,UserId=" + AccountUtils.getUser().getId(), null);
            getActivity().finish();
        } else if (validate()) {
            saveListEntry(false, KEY, TABLE, COLUMNS, entry());
        }
    }

    @Override
    public void onDeleteActionForPostData() {
        deleteListEntry(KEY, TABLE, COLUMNS);
    }
}
