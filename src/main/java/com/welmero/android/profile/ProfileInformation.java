/*
 * Edits and submits the signed-in user's personal profile record. onCreateView fills each field
 * from the first stored user_info row. onClick sends picker-style fields to a date dialog, a
 * search screen or a list activity, and onActivityResult writes each returned string back into the
 * field whose request code started it. save runs validate first and posts only when every check
 * passes, building the JSON from the current field text and radio state rather than from the
 * stored row. The Save row and the Next action both end in save, so the same checks guard both
 * paths.
 */
package com.welmero.android.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.activities.DateListviewActivity1;
import com.welmero.android.activities.DateListviewActivity2;
import com.welmero.android.util.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The personal part of the profile, one record in user_info: name, phone, date of birth, gender,
 * current and preferred location, total experience, industry, functional area, current and expected
 * salary and notice period. The email is shown but changed from the account settings. Saving posts
 * the whole record under "update", keyed by the user_info column names. Section 0 of
 * ProfileDisplayHandler: Save in edit mode ("Update_Personal"), Next in the first-time flow.
 */
public class ProfileInformation extends SectionFragment implements View.OnClickListener {

    /**
     * Key passed to postSection together with the update action when the record is sent.
     */
    static final String KEY = "personalInfo";
    /**
     * Table read by firstRow to prefill the form; its column names double as the JSON keys built
     * in save.
     */
    static final String TABLE = "user_info";

    /**
     * Request codes for the six picker screens. They must stay distinct because onActivityResult
     * routes each result to one field by code alone.
     */
    private static final int REQUEST_CURRENT_LOCATION = 60;
    private static final int REQUEST_PREFERRED_LOCATION = 61;
    private static final int REQUEST_INDUSTRY = 62;
    private static final int REQUEST_FUNCTIONAL_AREA = 63;
    private static final int REQUEST_EXPECTED_SALARY = 64;
    private static final int REQUEST_NOTICE_PERIOD = 65;

    private TextInputLayout input_layout_name, input_layout_phone, input_layout_expYear,
            input_layout_expMonth;
    private EditText input_name, input_email, input_countryCode, input_phone, input_dob,
            input_currentLocation, input_preferredLocation, input_expYear, input_expMonth,
            input_industry, input_functionalArea, input_annualSalary, input_expectedSalary,
            input_noticePeriod;
    private RadioGroup rg_gender;
    private RadioButton rb_male, rb_female;

    public ProfileInformation() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_information, container, false);
        // initSection(0) runs before any field is read, tying this fragment to section 0;
        // snackbarView is then pointed at this layout's root.
        initSection(0);
        snackbarView = view.findViewById(R.id.ll_personalInfo);

        input_layout_name = (TextInputLayout) view.findViewById(R.id.input_layout_name);
        input_layout_phone = (TextInputLayout) view.findViewById(R.id.input_layout_phone);
        input_layout_expYear = (TextInputLayout) view.findViewById(R.id.input_layout_expYear);
        input_layout_expMonth = (TextInputLayout) view.findViewById(R.id.input_layout_expMonth);
        input_name = (EditText) view.findViewById(R.id.input_name);
        input_email = (EditText) view.findViewById(R.id.input_email);
        // Disabled so the address can't be typed into. save never puts email into the JSON, so
        // whatever appears here is for display only.
        input_email.setEnabled(false);
        input_countryCode = (EditText) view.findViewById(R.id.input_countryCode);
        input_phone = (EditText) view.findViewById(R.id.input_phone);
        // pickerField receives this fragment as the click listener, and onClick below handles
        // exactly these seven picker ids.
        input_dob = pickerField(view, R.id.input_dob, this);
        input_currentLocation = pickerField(view, R.id.input_currentLocation, this);
        input_preferredLocation = pickerField(view, R.id.input_preferredLocation, this);
        input_expYear = (EditText) view.findViewById(R.id.input_expYear);
        input_expMonth = (EditText) view.findViewById(R.id.input_expMonth);
        input_industry = pickerField(view, R.id.input_industry, this);
        input_functionalArea = pickerField(view, R.id.input_functionalArea, this);
        input_annualSalary = (EditText) view.findViewById(R.id.input_annualSalary);
        input_expectedSalary = pickerField(view, R.id.input_expectedSalary, this);
        input_noticePeriod = pickerField(view, R.id.input_noticePeriod, this);
        rg_gender = (RadioGroup) view.findViewById(R.id.rg_gender);
        rb_male = (RadioButton) view.findViewById(R.id.rb_male);
        rb_female = (RadioButton) view.findViewById(R.id.rb_female);

        LinearLayout ll_saveProfile = (LinearLayout) view.findViewById(R.id.ll_saveProfile);
        // The Save row shows only when the host is in update mode for Update_Personal. In the
        // first-time flow it is hidden and onNextActionForPostData saves instead.
        ll_saveProfile.setVisibility(isUpdateMode("Update_Personal") ? View.VISIBLE : View.GONE);
        ll_saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Gender is matched case-insensitively, so a stored "male" also checks rb_male; any other
        // value leaves both buttons unchecked.
        HashMap<String, Object> stored = firstRow(TABLE);
        input_name.setText(value(stored, "name"));
        String email = value(stored, "email");
        // When the stored row has no email, the signed-in account's email is shown instead,
        // provided both a user and its email exist.
        if (email.length() == 0 && AccountUtils.getUser() != null && AccountUtils.getUser().getEmail() != null) {
            email = AccountUtils.getUser().getEmail();
        }
        input_email.setText(email);
        input_countryCode.setText(value(stored, "country_code"));
        input_phone.setText(value(stored, "phone"));
        input_dob.setText(value(stored, "dob"));
        if ("Male".equalsIgnoreCase(value(stored, "gender"))) {
            rb_male.setChecked(true);
        } else if ("Female".equalsIgnoreCase(value(stored, "gender"))) {
            rb_female.setChecked(true);
        }
        input_currentLocation.setText(value(stored, "current_location"));
        input_preferredLocation.setText(value(stored, "preferred_location"));
        input_expYear.setText(value(stored, "exp_year"));
        input_expMonth.setText(value(stored, "exp_month"));
        input_industry.setText(value(stored, "industry"));
        input_functionalArea.setText(value(stored, "functional_area"));
        input_annualSalary.setText(value(stored, "annual_salary"));
        input_expectedSalary.setText(value(stored, "expected_salary"));
        input_noticePeriod.setText(value(stored, "notice_period"));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_dob:
                showDatePicker();
                break;
            case R.id.input_currentLocation:
                startSearch(ProfileSearch.TYPE_LOCATIONS, 0, REQUEST_CURRENT_LOCATION);
                break;
            case R.id.input_preferredLocation:
                startSearch(ProfileSearch.TYPE_LOCATIONS, 0, REQUEST_PREFERRED_LOCATION);
                break;
            case R.id.input_industry:
                // The industry id looked up from the current text is passed as the search's second
                // argument, where both location searches pass 0.
                startSearch(ProfileSearch.TYPE_INDUSTRIES,
                        IIMJobsApplication.getApplication().getIndustryId(text(input_industry)),
                        REQUEST_INDUSTRY);
                break;
            case R.id.input_functionalArea:
                // Functional area and expected salary use their own list activities. Both pass the
                // current text under the extra "Salary", and each answers under a different key
                // that onActivityResult reads.
                Intent area = new Intent(getActivity(), DateListviewActivity2.class);
                area.putExtra("Salary", text(input_functionalArea));
                startActivityForResult(area, REQUEST_FUNCTIONAL_AREA);
                break;
            case R.id.input_expectedSalary:
                Intent salary = new Intent(getActivity(), DateListviewActivity1.class);
                salary.putExtra("Salary", text(input_expectedSalary));
                startActivityForResult(salary, REQUEST_EXPECTED_SALARY);
                break;
            case R.id.input_noticePeriod:
                startListPicker("noticePeriod", text(input_noticePeriod), REQUEST_NOTICE_PERIOD);
                break;
        }
    }

    /**
     * Opens on the stored date, or on 1 January 25 years ago; the answer is kept as yyyy-MM-dd.
     */
    private void showDatePicker() {
        // The default start is 1 January of the year 25 years before now. The month is zero-based,
        // as DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 25;
        int month = 0;
        int day = 1;
        // A stored value such as 1990-07-15 splits into three non-empty digit parts and opens as
        // year 1990, month index 6, day 15. Anything else, including an empty field, keeps the
        // default. The length checks matter because isDigitsOnly is true for an empty string, so
        // "--" would otherwise reach parseInt.
        String[] parts = text(input_dob).split("-");
        if (parts.length == 3 && TextUtils.isDigitsOnly(parts[0]) && TextUtils.isDigitsOnly(parts[1])
                && TextUtils.isDigitsOnly(parts[2]) && parts[0].length() > 0 && parts[1].length() > 0
                && parts[2].length() > 0) {
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]) - 1;
            day = Integer.parseInt(parts[2]);
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is turned back to one-based and zero-padded, so picking 5 March 1990
                // (month index 2) writes 1990-03-05.
                input_dob.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, year, month, day);
        // Dates later than the moment the dialog opens can't be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without an intent, leaves the field unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CURRENT_LOCATION:
                input_currentLocation.setText(searchResult(data));
                break;
            case REQUEST_PREFERRED_LOCATION:
                input_preferredLocation.setText(searchResult(data));
                break;
            case REQUEST_INDUSTRY:
                input_industry.setText(searchResult(data));
                break;
            case REQUEST_FUNCTIONAL_AREA:
                // Each list activity answers under its own extra key, which differs from the
                // "Salary" key used to send the current value.
                input_functionalArea.setText(data.getStringExtra("functionalarea"));
                break;
            case REQUEST_EXPECTED_SALARY:
                input_expectedSalary.setText(data.getStringExtra("expectedsalary"));
                break;
            case REQUEST_NOTICE_PERIOD:
                input_noticePeriod.setText(data.getStringExtra("noticeperiods"));
                break;
        }
    }

    /**
     * Runs every rule before returning, so all errors show at once. A passing field has its error
     * cleared with setErrorEnabled(false).
     */
    private boolean validate() {
        boolean valid = required(input_layout_name, input_name, "Enter your name.");
        String phone = text(input_phone);
        // The phone must be 7 to 15 digits: 9876543 passes, while 98765 or +919876543 fails.
        if (phone.length() < 7 || phone.length() > 15 || !TextUtils.isDigitsOnly(phone)) {
            input_layout_phone.setError("Enter a valid mobile number.");
            valid = false;
        } else {
            input_layout_phone.setErrorEnabled(false);
        }
        // Years may be left empty; if given, the value must be digits only.
        if (text(input_expYear).length() > 0 && !TextUtils.isDigitsOnly(text(input_expYear))) {
            input_layout_expYear.setError("Years as a number.");
            valid = false;
        } else {
            input_layout_expYear.setErrorEnabled(false);
        }
        String months = text(input_expMonth);
        // Months are also optional. 11 passes, while 12 or "1a" fails, which keeps the months
        // value below one year.
        if (months.length() > 0 && (!TextUtils.isDigitsOnly(months) || Integer.parseInt(months) > 11)) {
            input_layout_expMonth.setError("Months from 0 to 11.");
            valid = false;
        } else {
            input_layout_expMonth.setErrorEnabled(false);
        }
        return valid;
    }

    private void save() {
        if (!validate()) {
            return;
        }
        // Keys match the user_info columns read in onCreateView. The whole record is sent each
        // time, not only the changed fields, and email is left out.
        JSONObject personal = new JSONObject();
        try {
            personal.put("name", text(input_name));
            personal.put("country_code", text(input_countryCode));
            personal.put("phone", text(input_phone));
            personal.put("dob", text(input_dob));
            // If neither button is checked, the gender is sent as an empty string.
            personal.put("gender", rb_male.isChecked() ? "Male" : rb_female.isChecked() ? "Female" : "");
            personal.put("current_location", text(input_currentLocation));
            personal.put("preferred_location", text(input_preferredLocation));
            personal.put("exp_year", text(input_expYear));
            personal.put("exp_month", text(input_expMonth));
            personal.put("industry", text(input_industry));
            personal.put("functional_area", text(input_functionalArea));
            personal.put("annual_salary", text(input_annualSalary));
            personal.put("expected_salary", text(input_expectedSalary));
            personal.put("notice_period", text(input_noticePeriod));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts under the update action with this section's key.
        postSection("update", KEY, personal);
    }

    @Override
    public void onNextActionForPostData() {
        // Next in the first-time flow goes through the same validation, so an invalid form is not
        // posted and its errors are shown instead.
        save();
    }

    /**
     * The personal record can't be deleted; the host hides the delete glyph for this section.
     */
    @Override
    public void onDeleteActionForPostData() {
    }
}
