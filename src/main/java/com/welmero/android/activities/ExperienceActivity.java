/*
 * Filter screen for experience and location, where a Gallery picks one experience band and a
 * checkbox list picks locations. The gallery position is stored through
 * AccountUtils.setExperienceFilter as soon as it changes, while location choices live in
 * CheckAdapter's static arrLocIds and checkBoxState until Apply. Apply joins the ids into one
 * string for AccountUtils and saves the checkbox states in default SharedPreferences under
 * "memory", each entry followed by a separator. Reset clears both filters and that string and
 * rebuilds the location list from the application's names. The static stringArrayList and isFilter
 * are reachable from other code through the class.
 */
package com.welmero.android.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.adapter.CheckAdapter;
import com.welmero.android.model.LocationItem;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.RippleEffect;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ExperienceActivity extends BaseActionBarActivity {
    /**
     * Location items, one per application location name, kept in the same order as the entries
     * saved under "memory"; reset replaces the list and getArrayBoolean sets each item's checked
     * state.
     */
    public static ArrayList<LocationItem> stringArrayList = new ArrayList<LocationItem>();
    /**
     * Set to true whenever a filter is applied, from either the Apply tap or the apply menu item;
     * nothing in this class sets it back to false.
     */
    public static boolean isFilter = false;
    public ArrayList<LocationItem> sArrayList = new ArrayList<LocationItem>();
    private Gallery expGallery;
    private ImageView experienceFilter, experienceLocation;
    private ListView ls;
    /**
     * Selected location ids joined with underscores; for arrLocIds [5, 12, 7] apply builds
     * "5_12_7".
     */
    private String idString = "";
    private ListView lvCategory;
    private TextView applyTextView, resetTextView;
    private TextView pBackTextView;
    /**
     * Set by the Reset tap; afterwards the gallery's position 0 callback is skipped while no
     * filter is stored, and closing or Back returns result code 1.
     */
    private boolean isReset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);
        AccountUtils.trackerScreen("ExperienceActivity");
        drawActionBar();
        expGallery = findViewById(R.id.gallery1);
        experienceFilter = findViewById(R.id.experienceFilter);
        experienceLocation = findViewById(R.id.locationFilter);
        lvCategory = findViewById(R.id.locationlist);
        lvCategory.setAdapter(new CheckAdapter(ExperienceActivity.this, experienceFilter, experienceLocation));
        Experience_Adapter adapter = new Experience_Adapter(ExperienceActivity.this);
        expGallery.setAdapter(adapter);
        // -1 means no experience filter, so in that case the gallery keeps its default first item.
        if (AccountUtils.getExperienceFilter() != -1)
            expGallery.setSelection(AccountUtils.getExperienceFilter());
        // With this off, the selection callback fires once a fling settles rather than for every
        // item passed on the way.
        expGallery.setCallbackDuringFling(false);
        // Returning false leaves each touch to the gallery's own scrolling and selection handling.
        expGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        // store the selected experience as the filter
        expGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                AccountUtils.trackEvents("Category ExperienceActivity", "ExpGallery action", "Filter by Experience/expGallery", null);
                // Reset stores -1 and then calls setSelection(0), which fires this callback with
                // position 0; returning here keeps the stored value at -1 instead of overwriting
                // it with 0.
                if (isReset && position == 0 && AccountUtils.getExperienceFilter() == -1)
                    return;
                AccountUtils.setExperienceFilter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /**
     * Builds the custom action bar with a close title on the left and Apply and Reset commands,
     * and attaches the click handlers for all three.
     */
    private void drawActionBar() {
        final ActionBar ab = getSupportActionBar();
        ab.setCustomView(R.layout.actionbar_item);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        applyTextView = ab.getCustomView().findViewById(R.id.action_cmd);
        RippleEffect.getRippleGreenBackgroundDrawable(applyTextView);
        pBackTextView = ab.getCustomView().findViewById(R.id.action_title);
        pBackTextView.setText("Filter");
        pBackTextView.setTextColor(Color.parseColor("#000000"));
        // The close icon sits left of the Filter text, and tapping the title closes the screen.
        pBackTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.filter_close, 0, 0, 0);
        applyTextView.setText("Apply");
        applyTextView.setVisibility(View.VISIBLE);
        resetTextView=ab.getCustomView().findViewById(R.id.reset_cmd);
        resetTextView.setTextColor(Color.parseColor("#000000"));
        resetTextView.setText("Reset");
        resetTextView.setVisibility(View.VISIBLE);
        //Reset Tap
        resetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountUtils.trackEvents("Category ExperienceActivity","Reset action","Reset filters/resetTextView",null);
                // Order matters: set the flag, clear the stored filters and the "memory" string,
                // empty CheckAdapter's static state, rebuild the location list, and only then give
                // the list a new adapter over it.
                isReset=true;
                sArrayList = new ArrayList<>();
                AccountUtils.setExperienceFilter(-1);
                AccountUtils.setLocationIdString("");
                expGallery.setSelection(0);
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("memory", "");
                editor.commit();
                CheckAdapter.checkBoxState = new boolean[0];
                CheckAdapter.arrLocIds = new ArrayList<>();
                stringArrayList = new ArrayList<>();
                // Each item gets its id by looking up its name; getArrayBoolean runs after every
                // add and, because "memory" was just cleared, marks every item added so far as
                // unchecked.
                for (int i = 0; i < IIMJobsApplication.getApplication().getLocationNames().size(); i++) {
                    LocationItem item = new LocationItem();
                    item.setName(IIMJobsApplication.getApplication().getLocationNames().get(i));
                    item.setId(IIMJobsApplication.getApplication().getLocationId(IIMJobsApplication.getApplication().getLocationNames().get(i)));
                    stringArrayList.add(item);
                    getArrayBoolean();
                }
                lvCategory.setAdapter(new CheckAdapter(ExperienceActivity.this, experienceFilter, experienceLocation));
            }
        });
        applyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty cookie marks the user as logged in, so only then does the event
                // carry the user id.
                if (AccountUtils.getCookie()!=null&&AccountUtils.getCookie().length()>0)
                    AccountUtils.trackEvents("Job", "jsFilterJobs", "Origin=JobDescription,UserId=" + AccountUtils.getUser().getId() + ",Status=LoggedIn", null);
                else AccountUtils.trackEvents("Job","jsFilterJobs","Origin=JobDescription,Status=LoggedOut",null);
                sArrayList = new ArrayList<>();
                if (CheckAdapter.arrLocIds != null) {
                    for (int i = 0; i < CheckAdapter.arrLocIds.size(); i++) {
                        // An underscore follows every id except the last one.
                        if (i != CheckAdapter.arrLocIds.size() - 1)
                            idString += String.valueOf(CheckAdapter.arrLocIds.get(i)) + "_";
                        else
                            idString += String.valueOf(CheckAdapter.arrLocIds.get(i));

                    }
                }
                // With ids selected, store them and save the full checkbox states; with none but a
                // checkbox array present, clear the stored ids and save a false entry for every
                // location.
                if (idString != null && idString.length() > 0) {
                    AccountUtils.setLocationIdString(idString);
                    saveArrayBoolean();
                } else {
                    if (CheckAdapter.checkBoxState != null && CheckAdapter.checkBoxState.length > 0) {
                        AccountUtils.setLocationIdString("");
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = pref.edit();
                        String s = "";
                        for (int i = 0; i < stringArrayList.size(); i++) {
                            LocationItem item = stringArrayList.get(i);
                            if (item.getState())
                                s += "false|$|SEPARATOR|$|";
                            else
                                s += "false|$|SEPARATOR|$|";
                        }
                        editor.putString("memory", s);
                        editor.commit();
                    }
                }
                isFilter = true;
                // The static selection is set to null only after its values have been stored
                // above.
                CheckAdapter.arrLocIds = null;
                CheckAdapter.checkBoxState = null;
                setResult(RESULT_OK);
                finish();
            }
        });
        pBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 1 after a reset that was not applied; otherwise the screen
                // closes without setting a result.
                if (isReset) {
                    setResult(1);
                    finish();
                } else
                    finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // finish is reached before super.onBackPressed, so the result code 1 is already set when
        // the activity closes.
        if (isReset) {
            setResult(1);
            finish();
        } else
            finish();
        super.onBackPressed();
    }


    /**
     * Restores each location's checked state from "memory": entry i drives item i, "true" checks
     * it, any other non-empty entry unchecks it, and an empty stored string unchecks every item. A
     * non-empty string must split into at least as many entries as stringArrayList has items,
     * since qList[i] is read directly.
     */
    private void getArrayBoolean(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ExperienceActivity.this);
        SharedPreferences.Editor editor = pref.edit();
        String s = pref.getString("memory", "");
        editor.putString("memory", "");
        String[] qList= getArray(s);
        for (int i = 0; i < ExperienceActivity.stringArrayList.size(); i++){
            if (s.length() > 0) {
                if (!qList[i].equals("")) {
                    if(qList[i].equals("true")){
                        ExperienceActivity.stringArrayList.get(i).setState(true);
                    }else{
                        ExperienceActivity.stringArrayList.get(i).setState(false);
                    }
                }
            } else
                ExperienceActivity.stringArrayList.get(i).setState(false);
        }
    }
    /**
     * Splits on the literal separator, escaping | and $ for the regex;
     * "true|$|SEPARATOR|$|false|$|SEPARATOR|$|" gives ["true", "false"] because split drops
     * trailing empty strings.
     */
    public static String[] getArray(String data){
        return data.split("\\|\\$\\|SEPARATOR\\|\\$\\|");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // Home uses the plain back behaviour, so no result code is set here even after a
            // reset.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            // Runs the same steps as the Apply tap, but without sending the tracking event first.
            case R.id.navigation_apply:
                sArrayList = new ArrayList<>();

                if (CheckAdapter.arrLocIds != null) {
                    for (int i = 0; i < CheckAdapter.arrLocIds.size(); i++) {
                        if (i != CheckAdapter.arrLocIds.size() - 1)
                            idString += String.valueOf(CheckAdapter.arrLocIds.get(i)) + "_";
                        else
                            idString += String.valueOf(CheckAdapter.arrLocIds.get(i));

                    }
                }
                if (idString != null && idString.length() > 0) {
                    AccountUtils.setLocationIdString(idString);
                    saveArrayBoolean();
                } else {
                    if (CheckAdapter.checkBoxState != null && CheckAdapter.checkBoxState.length > 0) {
                        AccountUtils.setLocationIdString("");
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = pref.edit();
                        String s = "";
                        for (int i = 0; i < stringArrayList.size(); i++) {
                            LocationItem locationItem = stringArrayList.get(i);
                            if (locationItem.getState())
                                s += "false|$|SEPARATOR|$|";
                            else
                                s += "false|$|SEPARATOR|$|";
                        }
                        editor.putString("memory", s);
                        editor.commit();
                    }
                }

                isFilter = true;
                CheckAdapter.arrLocIds = null;
                CheckAdapter.checkBoxState = null;

                setResult(RESULT_OK);
                finish();
                return true;
            // Unlike the Reset tap, this stores experience filter 0 rather than -1 and closes at
            // once with RESULT_OK.
            case R.id.navigation_reset:

                sArrayList = new ArrayList<>();
                AccountUtils.setExperienceFilter(0);
                AccountUtils.setLocationIdString("");
                expGallery.setSelection(0);
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("memory", "");
                editor.commit();
                CheckAdapter.checkBoxState = new boolean[0];
                CheckAdapter.arrLocIds = new ArrayList<>();
                stringArrayList = new ArrayList<>();
                for (int i = 0; i < IIMJobsApplication.getApplication().getLocationNames().size(); i++) {
                    LocationItem locationItem = new LocationItem();
                    locationItem.setName(IIMJobsApplication.getApplication().getLocationNames().get(i));
                    locationItem.setId(IIMJobsApplication.getApplication().getLocationId(IIMJobsApplication.getApplication().getLocationNames().get(i)));
                    stringArrayList.add(locationItem);
                    getArrayBoolean();
                }
                lvCategory.setAdapter(new CheckAdapter(ExperienceActivity.this, experienceFilter, experienceLocation));
                setResult(RESULT_OK);
                finish();
                return true;
            default:

                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Saves every CheckAdapter checkbox state in order, each followed by the separator, so [true,
     * false] becomes "true|$|SEPARATOR|$|false|$|SEPARATOR|$|"; it is called only when location
     * ids were selected.
     */
    private void saveArrayBoolean(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        String s = "";
        for(int i=0;i < CheckAdapter.checkBoxState.length;i++){
            if(CheckAdapter.checkBoxState[i]){
                s+= "true|$|SEPARATOR|$|";
            }else{
                s+= "false|$|SEPARATOR|$|";
            }
        }
        editor.putString("memory", s);
        editor.commit();
    }
}
