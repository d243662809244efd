/*
 * Lets the user pick one entry from a lookup list, or send back free text instead, and returns the
 * choice as an activity result. onCreate loads the full name and id lists once through loadList.
 * On every text change, filter rebuilds the two shown lists that back the adapter, kept aligned by
 * index. A tapped row, the keyboard's Done or Search key and the "Use" row each set a result and
 * finish; the home button finishes without one.
 */
package com.welmero.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.db.DbUtil;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Searchable lookup list for the profile forms. The "data_type" extra picks the list; typing
 * narrows it to the names containing the text. A tapped name goes back as "functionalarea" with
 * its id as "result_id_company"; the typed text itself can be sent instead as "TXT_SEARCH". The
 * "education_itemposition" extra is passed back unchanged, and the row whose id equals
 * "selected_ids" is shown first.
 */
public class ProfileSearch extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Values for the "data_type" extra; titleOf and loadList both send any value they don't list,
     * including 32 itself, to the skills list.
     */
    public static final int TYPE_SKILLS = 32;
    public static final int TYPE_INSTITUTES = 33;
    public static final int TYPE_COMPANIES = 34;
    public static final int TYPE_LOCATIONS = 35;
    public static final int TYPE_COURSES = 36;
    public static final int TYPE_CERTIFICATE_INSTITUTES = 37;
    public static final int TYPE_CERTIFICATE_TYPES = 38;
    public static final int TYPE_INDUSTRIES = 39;

    private EditText et_profileSearch;
    private TextView tv_useTyped;
    private ListView lv_profileSearch;
    private List<String> allNames = new ArrayList<String>();
    private List<String> allIds = new ArrayList<String>();
    /**
     * Filtered names, paired by index with shownIds. The adapter holds this very list, so it is
     * changed in place with clear and add, never reassigned, and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> shownNames = new ArrayList<String>();
    private ArrayList<String> shownIds = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private int itemPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_search);

        // An intent without "data_type" shows skills; a missing "selected_ids" gives 0, which
        // moves no row to the top.
        int dataType = getIntent().getIntExtra("data_type", TYPE_SKILLS);
        int selectedId = getIntent().getIntExtra("selected_ids", 0);
        itemPosition = getIntent().getIntExtra("education_itemposition", 0);

        getSupportActionBar().setTitle(titleOf(dataType));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        setActionbarElevation(getSupportActionBar());
        if (AccountUtils.validateAndroidVersion()) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        loadList(dataType);

        et_profileSearch = (EditText) findViewById(R.id.et_profileSearch);
        tv_useTyped = (TextView) findViewById(R.id.tv_useTyped);
        lv_profileSearch = (ListView) findViewById(R.id.lv_profileSearch);
        adapter = new ArrayAdapter<String>(this, R.layout.profile_search_item, R.id.tv_profileSearchItem, shownNames);
        lv_profileSearch.setAdapter(adapter);
        lv_profileSearch.setOnItemClickListener(this);

        // Fills the shown lists with every row in load order; tv_useTyped is already found here,
        // so filter also hides it.
        filter("");
        // The current choice comes first, so it can be kept with one tap.
        if (selectedId != 0) {
            // Ids are stored as strings, so the int is converted before the lookup. With an empty
            // query the shown lists equal the full lists up to the shorter one's length, so index
            // is the same position in both. Example: ids "5","9","12" and selectedId 12 give index
            // 2, and the shown order becomes "12","5","9". Typing rebuilds the lists in load
            // order, so this move lasts only until the first text change.
            int index = allIds.indexOf(String.valueOf(selectedId));
            if (index >= 0 && index < allNames.size()) {
                shownNames.remove(index);
                shownIds.remove(index);
                shownNames.add(0, allNames.get(index));
                shownIds.add(0, allIds.get(index));
                adapter.notifyDataSetChanged();
            }
        }

        et_profileSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters from the full lists, not from the rows shown, so
                // deleting characters widens the results again.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_profileSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Search sends the typed text. Returning true consumes the action; other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    returnTypedText();
                    return true;
                }
                return false;
            }
        });
        tv_useTyped.setVisibility(View.GONE);
        tv_useTyped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnTypedText();
            }
        });
    }

    /**
     * Both institute types share one title, and any unlisted type falls back to the skills title,
     * matching loadList's default branch.
     */
    private String titleOf(int dataType) {
        switch (dataType) {
            case TYPE_INSTITUTES:
                return "Select Institute";
            case TYPE_COMPANIES:
                return "Select Organization";
            case TYPE_LOCATIONS:
                return "Select Location";
            case TYPE_COURSES:
                return "Select Course Type";
            case TYPE_CERTIFICATE_INSTITUTES:
                return "Select Institute";
            case TYPE_CERTIFICATE_TYPES:
                return "Select Certification Type";
            case TYPE_INDUSTRIES:
                return "Select Industry";
            default:
                return "Select Skill";
        }
    }

    /**
     * Names and ids of the chosen list. Institutes and companies come from the tables filled at
     * login and by the update call (which seeds them with the bundled lists); the others from the
     * lists loaded at start.
     */
    private void loadList(int dataType) {
        IIMJobsApplication app = IIMJobsApplication.getApplication();
        switch (dataType) {
            case TYPE_INSTITUTES:
                loadTable("user_institutes");
                break;
            case TYPE_COMPANIES:
                loadTable("user_companies");
                break;
            case TYPE_LOCATIONS:
                allNames = app.getPrefferedLocationNames();
                allIds = app.getPrefferedLocationIds();
                break;
            case TYPE_COURSES:
                allNames = app.getCoursesNames();
                allIds = app.getCoursesIds();
                break;
            case TYPE_CERTIFICATE_INSTITUTES:
                allNames = app.getCertificateInstitutesNames();
                allIds = app.getCertificateInstitutesIds();
                break;
            case TYPE_CERTIFICATE_TYPES:
                allNames = app.getCertificateTypeNames();
                allIds = app.getCertificateTypeIds();
                break;
            case TYPE_INDUSTRIES:
                allNames = app.getIndustryNames();
                allIds = app.getIndustryIds();
                break;
            default:
                allNames = app.getSkillsNames();
                allIds = app.getSkillsIds();
                break;
        }
        // A missing list becomes empty, so filter and indexOf work on no rows instead of failing;
        // the screen then offers only the typed-text route.
        if (allNames == null) {
            allNames = new ArrayList<String>();
        }
        if (allIds == null) {
            allIds = new ArrayList<String>();
        }
    }

    /**
     * A row missing either its name or its id is skipped entirely, so the two lists stay aligned
     * by index; a null query result leaves both lists empty.
     */
    private void loadTable(String table) {
        allNames = new ArrayList<String>();
        allIds = new ArrayList<String>();
        ArrayList<HashMap<String, Object>> rows = new DbUtil().getUSERData("", "", table);
        if (rows != null) {
            for (HashMap<String, Object> row : rows) {
                if (row.get("name") != null && row.get("id") != null) {
                    allNames.add(row.get("name").toString());
                    allIds.add(row.get("id").toString());
                }
            }
        }
    }

    /**
     * Matching is a case-insensitive substring test in the default locale on the trimmed text, and
     * an empty query keeps every row. Example: "  jav " becomes "jav", which keeps "Java" and
     * "JavaScript" but not "Python". Looping only to the shorter list's length keeps names and ids
     * paired even if the lists differ in size.
     */
    private void filter(String text) {
        String query = text.trim().toLowerCase(Locale.getDefault());
        shownNames.clear();
        shownIds.clear();
        int count = Math.min(allNames.size(), allIds.size());
        for (int i = 0; i < count; i++) {
            if (query.length() == 0 || allNames.get(i).toLowerCase(Locale.getDefault()).contains(query)) {
                shownNames.add(allNames.get(i));
                shownIds.add(allIds.get(i));
            }
        }
        adapter.notifyDataSetChanged();
        if (tv_useTyped != null) {
            if (query.length() > 0) {
                // The label uses the trimmed text in its typed case, while matching used the
                // lowercase form.
                tv_useTyped.setText("Use \"" + text.trim() + "\"");
                tv_useTyped.setVisibility(View.VISIBLE);
            } else {
                tv_useTyped.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("functionalarea", shownNames.get(position));
        try {
            // Ids are sent as ints: "12" goes back as 12, while an id that isn't a number goes
            // back as -1 alongside its name.
            data.putExtra("result_id_company", Integer.parseInt(shownIds.get(position)));
        } catch (NumberFormatException e) {
            data.putExtra("result_id_company", -1);
        }
        data.putExtra("education_itemposition", itemPosition);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void returnTypedText() {
        // Text of only spaces trims to empty and leaves the screen open without a result.
        String typed = et_profileSearch.getText().toString().trim();
        if (TextUtils.isEmpty(typed)) {
            return;
        }
        // Free text carries no id or "functionalarea", so a caller tells it apart from a picked
        // row by which extra is present.
        Intent data = new Intent();
        data.putExtra("TXT_SEARCH", typed);
        data.putExtra("education_itemposition", itemPosition);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes without setResult, so the caller receives RESULT_CANCELED and no
        // data.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
