/*
 * Lets the user enter up to five skill rows, each with a skill name, a self-rating and a
 * self-experience value. It posts them to the profile service when online and keeps them in the
 * local table when offline. Rows are inflated into a shared container at position index, and each
 * input opens a picker activity whose result is written back into the row named in that request.
 * The arguments choose the mode: add mode preloads every stored row into jsonArraySkills, update
 * mode loads one stored row into the form and the rest into jsonArraySkills, and otherwise a
 * single blank row is shown. The host activity drives next, delete and not-now through the
 * navigation callbacks, and ProfileSyncTask reports back through onProfileResponse or
 * onProfileErrorResponse, with sendAPiflag recording which action started the request.
 */
package com.welmero.android.profile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.activities.DateListviewActivity3;
import com.welmero.android.db.DbUtil;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.ISnackbarHandler;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillsDetail extends Fragment implements View.OnClickListener, IProfileApiCallBack,
        INavigationHandler, ISnackbarHandler {
    private LinearLayout ll_saveProfile, ll_nextNow;

    private LinearLayout ll_skillRemark, ll_deleteSkill, ll_addSkill;

    private TextView tv_skillRemark, tv_optional, tv_addSkill, tv_deleteSkill, tv_notnow, tv_addIcon;
    private TextView tv_next;
    private TextView toolbar_title;
    public Toolbar toolbar_profile;
    private TextView toolbar_search;
    private TextView toolbar_filter;

    private TextInputLayout input_layout_addSkill, input_layout_selfRating, input_layout_selfExperience;
    private EditText input_addSkill, input_selfRating, input_selfExperience;
    private ViewGroup mContainerView;
    /**
     * Zero-based position of the last row in mContainerView, so the form holds index + 1 rows.
     * Every per-row loop runs from 0 to index inclusive, and each row's views carry this value as
     * their tag.
     */
    private int index = 0;
    /**
     * Argument values read in onCreateView. Add mode is when addScreen equals ADD_SkillsDetail and
     * update mode is when updateScreen equals Update_Skills, both compared ignoring case.
     */
    String addScreen, updateScreen;
    private String strAddPersonal = "";
    /**
     * Shared-preferences key for the draft array written by setnotNowLanguageInfo and read by
     * getnotNowLanguageInfo. Every send started through sendPostData and every offline delete
     * removes it.
     */
    private final String NOTNOW_SKILLS = "notnow_skills";
    // ids for nav actions
    private final int nextACtion = 1;
    private final int saveAction = 2;
    private final int deleteAction = 3;

    /**
     * Which action started the pending request, one of the three ids above. onProfileResponse
     * picks its tracking event from it, and the initial 0 matches none.
     */
    private int sendAPiflag = 0;
    /**
     * Parameters of the last send, kept so the retry action in snackbarCallbackHandler can post
     * the same request again.
     */
    List<NameValuePair> nameValuePairs = null;
    /**
     * stringAddSkill is filled by setInputtext. skillsTag holds the stored skill name in update
     * mode, and the offline save uses it to delete the old local row.
     */
    String stringAddSkill, skillsTag;
    /**
     * Stored skill_value of the row being edited; the online delete removes local rows matching
     * it. It stays empty outside update mode.
     */
    String skillsTagval = "";
    DbUtil dbUtil;
    /**
     * strSelfRating and strSelfExperience are set by setInputtext and passed to the pickers as the
     * tapped row's current value.
     */
    String strSelfRating;
    String strSelfExperience = "";
    /**
     * In add and update mode this is preloaded with stored rows. sendDataToPostApi then appends
     * the on-screen rows to a copy of it, so the posted list is the stored rows plus the rows being edited.
     */
    JSONArray jsonArraySkills = new JSONArray();
    /**
     * Index into the stored skill list of the row opened in update mode.
     */
    int positionVal;
    /**
     * Scratch holder reused by validateSkills and setItemAfterDelete for the row being processed.
     */
    SkillsValidate skillsValidate;

    /**
     * Store validations for 3 types editText like skills,selfrating,self experience
     */
    HashMap<Integer, SkillsValidate> validateHashMap = new HashMap<Integer, SkillsValidate>();

    /**
     * Holds one row's three texts so they survive removing and re-inflating the rows after a
     * delete.
     */
    class SkillsValidate {
        String skills;
        String selfRating;
        String selfExperience;

        public String getSkills() {
            return skills;
        }

        public void setSkills(String skills) {
            this.skills = skills;
        }

        public String getSelfRating() {
            return selfRating;
        }

        public void setSelfRating(String selfRating) {
            this.selfRating = selfRating;
        }

        public String getSelfExperience() {
            return selfExperience;
        }

        public void setSelfExperience(String selfExperience) {
            this.selfExperience = selfExperience;
        }


    }

    public SkillsDetail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.education_detail, container,
                false);
        ((ProfileDisplayHandler) getActivity()).setProfileNavigationInstance(
                this, 7);
        mContainerView = (ViewGroup) view
                .findViewById(R.id.container_education);
        dbUtil = new DbUtil();
        // Reset here as well as at construction, so recreating the view does not append the stored
        // rows to the same array a second time.
        jsonArraySkills = new JSONArray();
        validateHashMap = new HashMap<Integer, SkillsDetail.SkillsValidate>();

        // An arguments bundle is required. Either mode key may be absent, which leads to the
        // default single blank row.
        addScreen = getArguments().getString("ADD_SCREEN");
        updateScreen = getArguments().getString("UPDATE_SCREEN");
        positionVal = getArguments().getInt("Position");


        ll_saveProfile = (LinearLayout) view
                .findViewById(R.id.ll_saveProfile);
        ll_saveProfile.setVisibility(View.GONE);
        ll_saveProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the most recently inflated row's fields are checked here, because the
                // input_ fields point to the last row added. If all three are empty the click does
                // nothing.
                if (!TextUtils.isEmpty(input_addSkill.getText())
                        || !TextUtils.isEmpty(input_selfRating.getText())
                        || !TextUtils.isEmpty(input_selfExperience.getText())) {


                    if (validateSkills()) {
                        // Online, the form is posted as an add in add mode and as an update
                        // otherwise. Offline, it is written to the local table and the activity
                        // closes without waiting for any response.
                        if (AccountUtils.checkInternetConnection()) {
                            sendAPiflag = saveAction;

                            if (addScreen != null && addScreen.equalsIgnoreCase("ADD_SkillsDetail"))
                                sendPostData("add");
                            else
                                sendPostData("update");
                        } else {

                            try {

                                // Outside add mode the stored row being edited is first removed by
                                // its name, so the re-inserted rows replace it rather than sit
                                // beside it.
                                if (addScreen == null || !addScreen.equalsIgnoreCase("ADD_SkillsDetail")) {
                                    dbUtil.deleteUserDATA(skillsTag, "skill_name", "user_skills");
                                }
                                // Each row becomes one local table row and one JSON object. Unlike
                                // the online path, the objects are appended directly to
                                // jsonArraySkills, so the offline copy holds the preloaded rows
                                // plus every on-screen row.
                                for (int count = 0; count <= index; count++) {
                                    JSONObject jsonObjSkills = new JSONObject();
                                    ContentValues updateValues = new ContentValues();
                                    ViewGroup viewGroup = (ViewGroup) mContainerView
                                            .getChildAt(count);
                                    int j = viewGroup.getChildCount();
                                    for (int k = 0; k < j; k++) {

                                        View childView = viewGroup.getChildAt(k);
                                        if (childView instanceof TextInputLayout) {
                                            TextInputLayout textInputLayout = (TextInputLayout) childView;
                                            EditText editText = textInputLayout
                                                    .getEditText();

                                            if (editText.getId() == R.id.input_addSkill) {

                                                jsonObjSkills.put("tags", editText.getText().toString());

                                                updateValues.put("skill_name", editText.getText().toString());
                                                // A skill name the application knows maps to a
                                                // non-zero id, which is stored as the value.
                                                // Otherwise the typed name itself is stored, so a
                                                // free-text skill keeps its text in both tags and
                                                // tagsval.
                                                int skillId = IIMJobsApplication
                                                        .getApplication()
                                                        .getSkillId(
                                                                editText.getText()
                                                                        .toString());

                                                if (IIMJobsApplication
                                                        .getApplication()
                                                        .getSkillId(
                                                                editText.getText()
                                                                        .toString()) != 0) {

                                                    jsonObjSkills.put("tagsval", skillId + "");
                                                    updateValues.put("skill_value", skillId + "");
                                                } else {

                                                    jsonObjSkills.put("tagsval", editText.getText().toString());
                                                    updateValues.put("skill_value", editText.getText().toString());
                                                }
                                            }
                                            if (editText.getId() == R.id.input_selfRating) {

                                                jsonObjSkills.put("selfRating", editText.getText().toString());
                                                updateValues.put("skill_rate", editText.getText().toString());
                                            }
                                            if (editText.getId() == R.id.input_selfExperience) {

                                                // The experience field shows a name, but its id from
                                                // the experience facade is what gets stored and
                                                // sent.
                                                int skillExpId = IIMJobsApplication
                                                        .getApplication()
                                                        .getSkillExperienceFacade()
                                                        .getSkillExpId(editText.getText().toString());

                                                jsonObjSkills.put("exp", skillExpId + "");
                                                updateValues.put("skill_experience", skillExpId + "");
                                                // Only the offline copy carries appUpdateTime, added
                                                // when the experience field is read.
                                                jsonObjSkills.put("appUpdateTime", System.currentTimeMillis() + "");

                                            }

                                        }
                                    }
                                    dbUtil.insertUSERDATA(updateValues, "user_skills");

                                    jsonArraySkills.put(jsonObjSkills);

                                    // Both values are saved after each row, so the preference ends
                                    // with the full array once the loop completes. The timestamp
                                    // records when the offline copy was written.
                                    AccountUtils.setSkillsInfoOffilineTime(System.currentTimeMillis() + "");
                                    AccountUtils.setSkillInfoOffiline(jsonArraySkills.toString());

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs whether or not the loop threw, so an offline save always leaves
                            // the screen.
                            getActivity().finish();
                        }
                    }
                }
            }
        });

        // Add mode keeps the stored rows aside in jsonArraySkills so the post sends them together
        // with the new rows. For example, two stored rows and one new row post three objects.
        if (addScreen != null && addScreen.equalsIgnoreCase("ADD_SkillsDetail")) {

            ll_saveProfile.setVisibility(View.VISIBLE);

            ArrayList<HashMap<String, Object>> getSkillInfo = dbUtil.getUSERData("", "", "user_skills");

            if (getSkillInfo != null && getSkillInfo.size() > 0) {

                for (int count1 = 0; count1 < getSkillInfo.size(); count1++) {
                    HashMap<String, Object> hashMap = getSkillInfo.get(count1);
                    JSONObject jsonObjSkill = new JSONObject();
                    try {
                        jsonObjSkill.put("tags", hashMap.get("skill_name").toString());
                        jsonObjSkill.put("tagsval", hashMap.get("skill_value").toString());
                        // Rows stored without an experience value are sent with only tags and
                        // tagsval.
                        if (hashMap.get("skill_experience") != null) {
                            jsonObjSkill.put("exp", hashMap.get("skill_experience").toString());
                            jsonObjSkill.put("selfRating", hashMap.get("skill_rate").toString());
                        }
                        jsonArraySkills.put(jsonObjSkill);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Restores a saved draft or, if there is none, adds a blank row.
            getnotNowLanguageInfo();

        } else if (updateScreen != null && updateScreen.equalsIgnoreCase("Update_Skills")) {

            ll_saveProfile.setVisibility(View.VISIBLE);
            // The row is added before filling, so the input_ fields point at views that exist.
            addLanguageItem();

            ArrayList<HashMap<String, Object>> getSkillInfo = dbUtil.getUSERData("", "", "user_skills");

            if (getSkillInfo != null && getSkillInfo.size() > 0) {

                for (int count1 = 0; count1 < getSkillInfo.size(); count1++) {
                    // Only the stored row at positionVal goes into the form; the others go to
                    // jsonArraySkills. The update therefore sends the full list with the edited
                    // row moved to the end. For example, stored A, B, C with positionVal 1 posts
                    // A, C and then the edited B.
                    if (positionVal == count1) {
                        HashMap<String, Object> hashMapObject = getSkillInfo
                                .get(positionVal);

                        // skillsTag and skillsTagval are kept for the stored record. onClick
                        // parses skillsTagval as an int to preselect it in the search list only
                        // when it is numeric.
                        if (hashMapObject.get("skill_name") != null && !TextUtils.isEmpty(hashMapObject.get("skill_name").toString())) {

                            skillsTag = hashMapObject.get("skill_name").toString();
                            skillsTagval = hashMapObject.get("skill_value").toString();

                        }

                        input_addSkill.setText(hashMapObject.get("skill_name").toString());
                        if (hashMapObject.get("skill_rate") != null) {

                            input_selfRating.setText(hashMapObject.get("skill_rate").toString());
                        }
                        if (hashMapObject.get("skill_experience") != null) {

                            // The stored experience id is turned back into its display name, so
                            // skill_experience must hold an integer string.
                            String skill_exp = IIMJobsApplication
                                    .getApplication()
                                    .getSkillExperienceFacade()
                                    .getSkillExpName(
                                            Integer.parseInt(hashMapObject.get("skill_experience").toString()));
                            input_selfExperience.setText(skill_exp.toString());
                        }

                    } else {

                        HashMap<String, Object> hashMap = getSkillInfo.get(count1);
                        JSONObject jsonObjSkill = new JSONObject();
                        try {
                            jsonObjSkill.put("tags", hashMap.get("skill_name").toString());
                            jsonObjSkill.put("tagsval", hashMap.get("skill_value").toString());
                            if (hashMap.get("skill_experience") != null) {

                                jsonObjSkill.put("exp", hashMap.get("skill_experience").toString());
                                jsonObjSkill.put("selfRating", hashMap.get("skill_rate").toString());
                            }
                            jsonArraySkills.put(jsonObjSkill);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        } else {
            // Default mode starts with one blank row and no save button.
            addLanguageItem();
        }
        return view;
    }

    /**
     * Inflates one row, points the input_ and layout fields at its views and inserts it into the
     * container at position index, so callers set index to the new row's position first. Every
     * row's EditTexts share this fragment as click listener and carry index as tag, which is how
     * onClick and the picker results find the row.
     */
    private void addLanguageItem() {

        // Inflate a new view hierarchy from the specified xml resource.
        ViewGroup newViewHierarchy = (ViewGroup) LayoutInflater.from(
                getActivity()).inflate(R.layout.add_skills, mContainerView,
                false);

        ll_skillRemark = (LinearLayout) newViewHierarchy
                .findViewById(R.id.ll_skillRemark);
        ll_deleteSkill = (LinearLayout) newViewHierarchy
                .findViewById(R.id.ll_deleteSkill);
        input_layout_addSkill = (TextInputLayout) newViewHierarchy
                .findViewById(R.id.input_layout_addSkill);
        input_layout_selfRating = (TextInputLayout) newViewHierarchy
                .findViewById(R.id.input_layout_selfRating);
        input_layout_selfExperience = (TextInputLayout) newViewHierarchy
                .findViewById(R.id.input_layout_selfExperience);

        input_addSkill = (EditText) newViewHierarchy
                .findViewById(R.id.input_addSkill);
        input_selfRating = (EditText) newViewHierarchy
                .findViewById(R.id.input_selfRating);
        input_selfExperience = (EditText) newViewHierarchy
                .findViewById(R.id.input_selfExperience);

        // add click listener to edittext


        input_addSkill.setOnClickListener(this);
        input_selfRating.setOnClickListener(this);
        input_selfExperience.setOnClickListener(this);
        // Not focusable, so a tap reaches onClick and opens a picker instead of the keyboard. The
        // fields change only through picker results or restored values.
        input_addSkill.setFocusable(false);
        input_selfRating.setFocusable(false);
        input_selfExperience.setFocusable(false);
        tv_skillRemark = (TextView) newViewHierarchy
                .findViewById(R.id.tv_skillRemark);
        tv_skillRemark.setTypeface(AccountUtils.robotoLightfont());

        tv_optional = (TextView) newViewHierarchy
                .findViewById(R.id.tv_optional);
        tv_optional.setTypeface(AccountUtils.robotoLightfont());

        tv_addIcon = (TextView) newViewHierarchy
                .findViewById(R.id.tv_addIcon);
        tv_addIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
        tv_addIcon.setText("\uE85E");

        tv_addSkill = (TextView) newViewHierarchy
                .findViewById(R.id.tv_addSkill);
        tv_addSkill.setTypeface(AccountUtils.robotoMediumfont());

        tv_deleteSkill = (TextView) newViewHierarchy
                .findViewById(R.id.tv_deleteSkill);
        tv_deleteSkill.setTypeface(AccountUtils.robotoMediumfont());

        ll_deleteSkill.setOnClickListener(this);
        ll_addSkill = (LinearLayout) newViewHierarchy.findViewById(R.id.ll_addSkill);
        ll_addSkill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new row is offered only when every existing row is complete; otherwise
                // validateSkills marks the first empty field.
                if (validateSkills()) {

                    AccountUtils.trackEvents("Profile", "jsAddSkills", "Origin =NavigationDrawer,Source=Profile,UserType=NewUser,UserId=" + AccountUtils.getUser().getId(), null);
                    index++;
                    addLanguageItem();
                }

            }
        });
        mContainerView.setTag(index);
        input_addSkill.setTag(index);
        input_selfRating.setTag(index);
        input_selfExperience.setTag(index);
        ll_deleteSkill.setTag(index);

        // Inserting at index keeps each child's position equal to its tag value, which every
        // getChildAt lookup by row number depends on.
        mContainerView.addView(newViewHierarchy, index);

        // Re-run on each add so visibility reflects the new row count.
        hideAddLanguageOnIndex();

    }

    /**
     * Updates every item each time so that only the last item shows the
     * add skill layout
     */
    private void hideAddLanguageOnIndex() {

        // Only direct children of each row are inspected, so these layouts are matched only when
        // they sit directly under the row root.
        for (int count = 0; count <= index; count++) {
            ViewGroup viewGroup = (ViewGroup) mContainerView.getChildAt(count);
            int j = viewGroup.getChildCount();
            for (int k = 0; k < j; k++) {
                View v = viewGroup.getChildAt(k);

                if (v instanceof LinearLayout) {

                    // The remark is shown only in default mode while there is a single row.
                    if (v.getId() == R.id.ll_skillRemark) {
                        if (addScreen != null && addScreen.equalsIgnoreCase("ADD_SkillsDetail"))
                            v.setVisibility(View.GONE);
                        else if (updateScreen != null && updateScreen.equalsIgnoreCase("Update_Skills"))
                            v.setVisibility(View.GONE);
                        else if (index == 0)
                            v.setVisibility(View.VISIBLE);
                        else
                            v.setVisibility(View.GONE);
                    }

                    if (v.getId() == R.id.ll_addSkill) {
                        if (index == 4) { // maximum 5 skills
                            v.setVisibility(View.GONE);
                        } else if (count == index) {
                            if (addScreen != null && addScreen.equalsIgnoreCase("ADD_SkillsDetail"))
                                v.setVisibility(View.GONE);
                            else if (updateScreen != null && updateScreen.equalsIgnoreCase("Update_Skills"))
                                v.setVisibility(View.GONE);
                            else
                                v.setVisibility(View.VISIBLE);
                        } else
                            v.setVisibility(View.GONE);

                    } else if (v.getId() == R.id.ll_deleteSkill) {

                        // Delete appears on every row once there are two or more and is hidden for
                        // a lone row. Update mode, which has one row, therefore never shows it.
                        if (index == 0)
                            v.setVisibility(View.GONE);
                        else
                            v.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

    }

    /**
     * Compacts validateHashMap after a removal by renumbering the remaining entries 0, 1, 2 in
     * their old order; for example, keys 0 and 2 become 0 and 1. It scans keys up to the current
     * index, so it must run before index is lowered.
     */
    private void setnewhashMap() {
        HashMap<Integer, SkillsValidate> newhashMap = new HashMap<Integer, SkillsValidate>();
        int counter = 0;
        for (int i = 0; i <= index; i++) {
            if (validateHashMap.get(i) != null) {
                newhashMap.put(counter, validateHashMap.get(i));

                counter++;
            }
        }
        validateHashMap = newhashMap;
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener carries an Integer row tag, which is unboxed
        // here to find the tapped row.
        int currentItem = (Integer) v.getTag();

        switch (v.getId()) {


            case R.id.input_addSkill:

                // When editing a stored skill, the search list opens with its numeric value preselected.
                if (!TextUtils.isEmpty(skillsTag) && TextUtils.isDigitsOnly(skillsTagval)) {
                    startPopupActivity(257, 32, Integer.parseInt(skillsTagval),
                            currentItem);

                } else
                    startPopupActivity(257, 32, 0, currentItem);
                break;
            case R.id.input_selfRating:
                // Captures the tapped row's texts so the picker opens with that row's current
                // rating. The experience case below does the same.
                setInputtext(currentItem);

                Intent intent = new Intent(getActivity(),
                        DateListviewActivity3.class);
                intent.putExtra("selfRating", strSelfRating);
                intent.putExtra("education_itemposition", currentItem);
                // Request codes 258 and 259 are handled in onActivityResult. The row position is
                // sent as an extra and read back from the result.
                startActivityForResult(intent, 258);
                break;
            case R.id.input_selfExperience:
                setInputtext(currentItem);

                Intent intent2 = new Intent(getActivity(),
                        DateListviewActivity3.class);
                intent2.putExtra("strSelfExperience", strSelfExperience);
                intent2.putExtra("education_itemposition", currentItem);
                startActivityForResult(intent2, 259);
                break;
            case R.id.ll_deleteSkill:
                AccountUtils.trackEvents("Profile", "jsDeleteSkills", "Origin =NavigationDrawer,Source=Profile,UserType=NewUser,UserId=" + AccountUtils.getUser().getId(), null);
                // validateSkills marks empty fields. Each row's texts, complete or not, are then
                // recorded before the views are removed.
                validateSkills();
                for (int count = 0; count <= index; count++) {
                    setInputtext(count);
                    SkillsValidate rowTexts = new SkillsValidate();
                    rowTexts.setSkills(stringAddSkill);
                    rowTexts.setSelfRating(strSelfRating);
                    rowTexts.setSelfExperience(strSelfExperience);
                    validateHashMap.put(count, rowTexts);
                }

                // All rows are removed and rebuilt rather than removing one view, because tags and
                // child positions must stay equal to 0..index.
                mContainerView.removeAllViews();
                // currentItem is the tapped delete button's row tag, so that row's saved texts are
                // dropped.
                validateHashMap.remove(currentItem);

                // With a single row, deleting it closes the screen without saving anything.
                if (index > 0) {

                    setnewhashMap();

                    // Rows are rebuilt one by one with index stepping up, so index ends one lower
                    // than before. For example, deleting row 1 of three rows rebuilds rows 0 and 1
                    // from entries A and C.
                    int lastIndex = index - 1;
                    index = 0;

                    for (int init = 0; init <= lastIndex; init++) {
                        index = init;
                        addLanguageItem();
                    }
                    // Refills the rebuilt rows from the compacted map.
                    setItemAfterDelete();
                } else {

                    getActivity().finish();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Copies the row's three texts into stringAddSkill, strSelfRating and strSelfExperience. A
     * field not found in the row leaves the previous value in place, so these fields can carry
     * values from an earlier row.
     */
    private void setInputtext(int position) {

        ViewGroup viewGroup = (ViewGroup) mContainerView.getChildAt(position);
        int j = viewGroup.getChildCount();
        for (int k = 0; k < j; k++) {

            View v = viewGroup.getChildAt(k);
            if (v instanceof TextInputLayout) {
                TextInputLayout textInputLayout = (TextInputLayout) v;
                EditText editText = textInputLayout.getEditText();
                if (editText.getId() == R.id.input_addSkill)
                    stringAddSkill = editText.getText().toString();
                if (editText.getId() == R.id.input_selfRating)
                    strSelfRating = editText.getText().toString();
                if (editText.getId() == R.id.input_selfExperience)
                    strSelfExperience = editText.getText().toString();
            }

        }

    }

    /**
     * @param startActivityId i.e. request code,
     * @param dataType,       integer depends on profile data
     * @param dataId          i.e. optional values for specific tasks like opening
     *                        a list with some values already selected
     */
    private void startPopupActivity(int startActivityId, int dataType, int dataId, int itemposition) {

        Intent intent = new Intent(getActivity(), ProfileSearch.class);
        intent.putExtra("data_type", dataType);
        // The row position goes out as an extra, and onActivityResult reads the same key from the
        // result to pick the row.
        intent.putExtra("selected_ids", dataId);
        intent.putExtra("education_itemposition", itemposition);
        startActivityForResult(intent, startActivityId);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers change nothing. The row comes from the education_itemposition extra
        // and defaults to row 0 if absent.
        if (resultCode == Activity.RESULT_OK) {

            int education_itemposition = data.getIntExtra("education_itemposition", 0);
            data.getIntExtra("result_id_company", -1);
            switch (requestCode) {
                case 257:
                    // A picked entry arrives as functionalarea. Free text typed in the search
                    // arrives as TXT_SEARCH and is used only when no entry was picked.
                    String functionalarea = data.getStringExtra("functionalarea");
                    if (data.getStringExtra("functionalarea") != null)
                        setSkill(education_itemposition, functionalarea);
                    else if (data.getStringExtra("TXT_SEARCH") != null)

                        setSkill(education_itemposition, data.getStringExtra("TXT_SEARCH"));

                    break;
                case 258:
                    String strSelfRating = data.getStringExtra("noticeperiods");
                    // The rating must be an integer string. Adding one lets any value from -1 up
                    // pass the check in setSkillSelfRating, and the original text is what gets
                    // shown; for example, "3" becomes 4 and the field shows 3.
                    setSkillSelfRating(Integer.parseInt(strSelfRating) + 1, education_itemposition, strSelfRating);
                    break;
                case 259:

                    String strSelfExperience = data.getStringExtra("noticeperiods");

                    // The experience name is looked up for its id only to gate the write. The
                    // field shows the name, and the id is derived again when sending.
                    setSkillSelfExperience(IIMJobsApplication
                                    .getApplication().getSkillExperienceFacade()
                                    .getSkillExpId(strSelfExperience),
                            education_itemposition, strSelfExperience);
                    break;

            }
        }

    }

    /**
     * Writes the chosen skill text into the skill field of the given row, which must be an
     * existing row.
     */
    private void setSkill(int education_itemposition, String functionalarea) {

        ViewGroup viewGroup = (ViewGroup) mContainerView
                .getChildAt(education_itemposition);
        int j = viewGroup.getChildCount();
        for (int k = 0; k < j; k++) {
            View v = viewGroup.getChildAt(k);
            if (v instanceof TextInputLayout) {
                TextInputLayout textInputLayout = (TextInputLayout) v;
                EditText editText = textInputLayout.getEditText();

                if (editText.getId() == R.id.input_addSkill) {
                    editText.setText(functionalarea);

                }
            }

        }

    }

    /**
     * Writes the rating text into the row only when position is zero or more; position is the
     * parsed rating plus one.
     */
    private void setSkillSelfRating(int position, int education_itemposition, String selfRating) {

        if (-1 < position) {
            ViewGroup viewGroup = (ViewGroup) mContainerView
                    .getChildAt(education_itemposition);
            int j = viewGroup.getChildCount();
            for (int k = 0; k < j; k++) {
                View v = viewGroup.getChildAt(k);
                if (v instanceof TextInputLayout) {
                    TextInputLayout textInputLayout = (TextInputLayout) v;
                    EditText editText = textInputLayout.getEditText();
                    if (editText.getId() == R.id.input_selfRating) {
                        editText.setText(selfRating);
                    }
                }
            }
        }

    }

    /**
     * Writes the experience name into the row only when its looked-up id is zero or more.
     */
    private void setSkillSelfExperience(int position, int education_itemposition, String strSelfExperience) {

        if (-1 < position) {
            ViewGroup viewGroup = (ViewGroup) mContainerView
                    .getChildAt(education_itemposition);

            int j = viewGroup.getChildCount();
            for (int k = 0; k < j; k++) {
                View v = viewGroup.getChildAt(k);
                if (v instanceof TextInputLayout) {
                    TextInputLayout textInputLayout = (TextInputLayout) v;
                    EditText editText = textInputLayout.getEditText();
                    if (editText.getId() == R.id.input_selfExperience) {
                        editText.setText(strSelfExperience);
                    }
                }

            }
        }

    }

    @Override
    public void onNextActionForPostData() {

        // Treated as a skip when there is one row and all its fields are empty: the screen closes
        // with nothing sent. Otherwise every row must pass validation, and an online send posts as
        // an add; offline, only a message is shown and nothing is stored.
        if (index <= 0 && TextUtils.isEmpty(input_addSkill.getText()) && TextUtils.isEmpty(input_selfRating.getText()) && TextUtils.isEmpty(input_selfExperience.getText())) {
            AccountUtils.trackEvents("Profile", "jsClickSkip", "Origin = SkillsDetail  ,UserId=" + AccountUtils.getUser().getId(), null);

            getActivity().finish();
        } else {
            if (validateSkills()) {

                AccountUtils.trackEvents("Profile", "jsClickDone", "Origin = SkillsDetail  ,UserId=" + AccountUtils.getUser().getId(), null);

                if (AccountUtils.checkInternetConnection()) {
                    sendAPiflag = nextACtion;
                    sendPostData("add");
                } else {

                    AccountUtils.snackBarMessage(getActivity(), mContainerView, "No internet connection");
                }

            }
        }
    }

    /**
     * Builds the info payload as an object whose single key is the action and whose value wraps
     * the skill array under skillInfo. It posts this with the seeker id through ProfileSyncTask,
     * which reports to onProfileResponse or onProfileErrorResponse.
     */
    private void sendPostData(String addUpdate) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjUpdate = new JSONObject();

        try {

            // A delete is sent as an update whose list is jsonArraySkills without the on-screen
            // row; in update mode, that is the stored rows except the edited one. The matching
            // local row is removed by its stored skill_value before any reply arrives.
            if (addUpdate.equals("delete")) {

                jsonObjUpdate.put("skillInfo", jsonArraySkills);
                jsonObject.put("update", jsonObjUpdate);
                dbUtil.deleteUserDATA(skillsTagval, "skill_value", "user_skills");
            } else {

                jsonObjUpdate.put("skillInfo", sendDataToPostApi());
                jsonObject.put(addUpdate, jsonObjUpdate);
            }

            // Kept in the field so the timeout retry can resend the same pairs.
            nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("seekerId", AccountUtils
                    .getobfuscatedUserId()));
            nameValuePairs
                    .add(new BasicNameValuePair("info", jsonObject.toString()));

            ((ProfileDisplayHandler) getActivity())
                    .showPleaseWaitProgressDialog(getActivity());
            ProfileSyncTask profileSyncTask = new ProfileSyncTask(3, this,
                    null, nameValuePairs, null, null, 7);
            profileSyncTask.execute();
            // The draft is dropped as soon as the request starts, not when it succeeds.
            AccountUtils.removeSharedKey(NOTNOW_SKILLS);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Appends each on-screen row to a copy of jsonArraySkills and returns that copy. An exception
     * leaves it holding the rows added so far.
     */
    private JSONArray sendDataToPostApi() {
        // Copying leaves jsonArraySkills unchanged, so calling this more than once does not stack
        // the on-screen rows.
        JSONArray postArray = new JSONArray();
        for (int i = 0; i < jsonArraySkills.length(); i++) {
            postArray.put(jsonArraySkills.opt(i));
        }

        try {

            for (int count = 0; count <= index; count++) {
                JSONObject jsonObjSkills = new JSONObject();
                ViewGroup viewGroup = (ViewGroup) mContainerView
                        .getChildAt(count);
                int j = viewGroup.getChildCount();
                for (int k = 0; k < j; k++) {

                    View v = viewGroup.getChildAt(k);
                    if (v instanceof TextInputLayout) {
                        TextInputLayout textInputLayout = (TextInputLayout) v;
                        EditText editText = textInputLayout.getEditText();

                        if (editText.getId() == R.id.input_addSkill) {

                            jsonObjSkills.put("tags", editText.getText().toString());

                            // Same rule as the offline save: a non-zero id is sent as tagsval,
                            // otherwise the typed text.
                            int skillId = IIMJobsApplication.getApplication().getSkillId(editText.getText().toString());

                            if (IIMJobsApplication.getApplication().getSkillId(editText.getText().toString()) != 0) {

                                jsonObjSkills.put("tagsval", skillId + "");
                            } else {

                                jsonObjSkills.put("tagsval", editText.getText().toString());
                            }

                        }
                        if (editText.getId() == R.id.input_selfRating) {

                            jsonObjSkills.put("selfRating", editText.getText().toString());

                        }
                        if (editText.getId() == R.id.input_selfExperience) {

                            // exp is sent as the experience id looked up from the displayed name,
                            // as a string.
                            int skillId = IIMJobsApplication
                                    .getApplication()
                                    .getSkillExperienceFacade()
                                    .getSkillExpId(
                                            editText.getText().toString());

                            jsonObjSkills.put("exp", skillId + "");

                        }

                    }
                }
                // Rows are appended even when fields are empty, since this method does not
                // validate; the sending paths validate first.
                postArray.put(jsonObjSkills);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return postArray;

    }

    @Override
    public void onDeleteActionForPostData() {
        // Online, the remaining list is posted and the reply closes the screen. Offline, local
        // rows named like the last row's skill field are deleted, the draft is dropped and the
        // screen closes at once.
        if (AccountUtils.checkInternetConnection()) {
            sendAPiflag = deleteAction;
            sendPostData("delete");

        } else {

            sendAPiflag = deleteAction;
            try {

                AccountUtils.setSkillsInfoOffilineTime(System.currentTimeMillis() + "");
                dbUtil.deleteUserDATA(input_addSkill.getText().toString().trim(), "skill_name", "user_skills");

                AccountUtils.removeSharedKey(NOTNOW_SKILLS);
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNotNowActionForPostData() {
        // Leaves without saving the form or a draft.
        AccountUtils.trackEvents("Profile", "jsClickSkip", "Origin = SkillsDetail  ,UserId=" + AccountUtils.getUser().getId(), null);
        getActivity().finish();
    }

    private void setnotNowLanguageInfo() {

        // Saves the posting array, preloaded rows plus on-screen rows, as the draft string.
        AccountUtils.setNotNowValue(NOTNOW_SKILLS, sendDataToPostApi().toString());

    }

    private void getnotNowLanguageInfo() {

        // Rebuilds one row per draft object, setting index before each addLanguageItem so the row
        // lands at position i, and fills it from tags, selfRating and exp. The exp value is shown
        // as stored, which for a draft written by setnotNowLanguageInfo is the experience id
        // rather than its name. A missing key throws JSONException, which stops the rebuild with
        // the rows made so far.
        try {
            if (AccountUtils.getNotNowValue(NOTNOW_SKILLS) != null) {

                JSONArray array = new JSONArray(AccountUtils.getNotNowValue(NOTNOW_SKILLS));

                // An empty array and an absent draft both fall back to one blank row.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {


                        index = i;
                        addLanguageItem();

                        JSONObject jsonObject = array.getJSONObject(i);
                        ViewGroup viewGroup = (ViewGroup) mContainerView
                                .getChildAt(i);
                        int count1 = viewGroup.getChildCount();
                        for (int k = 0; k < count1; k++) {

                            View v = viewGroup.getChildAt(k);
                            if (v instanceof TextInputLayout) {
                                TextInputLayout textInputLayout = (TextInputLayout) v;
                                EditText editText = textInputLayout.getEditText();

                                if (editText.getId() == R.id.input_addSkill) {

                                    editText.setText(jsonObject.get("tags").toString());

                                }
                                if (editText.getId() == R.id.input_selfRating) {

                                    editText.setText(jsonObject.get("selfRating").toString());
                                }
                                if (editText.getId() == R.id.input_selfExperience) {

                                    editText.setText(jsonObject.get("exp").toString());
                                }

                            }
                        }
                    }

                } else {

                    addLanguageItem();
                }


            } else {

                addLanguageItem();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void snackbarCallbackHandler(int actionId, View actionView) {
        switch (actionId) {
            // Action 22 is the retry offered after an empty response. It resends the saved
            // nameValuePairs without rebuilding them, so it posts exactly what was sent last.
            case 22:
                if (AccountUtils.checkInternetConnection()) {
                    ((ProfileDisplayHandler) getActivity()).showPleaseWaitProgressDialog(getActivity());
                    ProfileSyncTask profileSyncTask = new ProfileSyncTask(3, this, null, nameValuePairs, null, null, 7);
                    profileSyncTask.execute();

                } else
                    AccountUtils.snackBarMessage(getActivity(), mContainerView, "No internet connection");
                break;
        }
    }

    @Override
    public void onProfileErrorResponse(String err_string, int statusCode) {

        ((ProfileDisplayHandler) getActivity()).hideProgressDialog();
        // The form is left as it is, so the user can act again after reading the message.
        AccountUtils.snackBarMessage(getActivity(), mContainerView, err_string);
    }

    @Override
    public void onProfileResponse(String response, int requestCode) {


        // A null or empty body is treated as a timeout and offers a retry that comes back through
        // snackbarCallbackHandler with action 22.
        if (response == null || response.length() == 0) {
            ((ProfileDisplayHandler) getActivity()).hideProgressDialog();
            AccountUtils.snackBarMessageWithAction(mContainerView,
                    "Connection timeout", this, 22);
            return;
        }

        // The tracking event depends on which action started the request; any other flag value
        // tracks nothing.
        switch (sendAPiflag) {
            case saveAction:
                AccountUtils.trackEvents("Profile", "jsSaveSkills", "Origin =NavigationDrawer,Source=Profile,UserType=ReturningUser,UserId=" + AccountUtils.getUser().getId(), null);
                break;
            case deleteAction:
                AccountUtils.trackEvents("Profile", "jsDeleteSkills", "Origin =NavigationDrawer,Source=Profile,UserType=ReturningUser,UserId=" + AccountUtils.getUser().getId(), null);
                break;
            case nextACtion:

                AccountUtils.trackEvents("Profile", "jsNextSkills", "Origin =NavigationDrawer,Source=Profile,UserType=NewUser,UserId=" + AccountUtils.getUser().getId(), null);
                break;
        }
        ((ProfileDisplayHandler) getActivity()).hideProgressDialog();

        Intent intent = new Intent(getActivity(), Profile.class);
        // Clears the activities above the profile screen and closes this one, so a successful
        // reply returns to the profile screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Checks rows 0 to index in order and returns false at the first empty field, after showing
     * its error and focusing it. Earlier rows stay recorded in validateHashMap, and later rows are
     * not checked. An exception while walking the rows is printed, and the method still returns
     * true.
     */
    private boolean validateSkills() {

        try {

            for (int count = 0; count <= index; count++) {

                skillsValidate = new SkillsValidate();

                ViewGroup viewGroup = (ViewGroup) mContainerView
                        .getChildAt(count);
                int j = viewGroup.getChildCount();
                for (int k = 0; k < j; k++) {
                    View v = viewGroup.getChildAt(k);
                    if (v instanceof TextInputLayout) {
                        TextInputLayout textInputLayout = (TextInputLayout) v;
                        EditText editText = textInputLayout.getEditText();
                        // validation begin

                        if (editText.getId() == R.id.input_addSkill) {

                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                textInputLayout.setError("Enter skill.");
                                editText.requestFocus();

                                return false;
                            } else {
                                skillsValidate.setSkills(editText.getText().toString());

                                textInputLayout.setErrorEnabled(false);
                            }

                        }

                        if (editText.getId() == R.id.input_selfRating) {
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                textInputLayout.setError("Rate your self.");
                                editText.requestFocus();

                                return false;
                            } else {
                                skillsValidate.setSelfRating(editText.getText().toString());

                                textInputLayout.setErrorEnabled(false);
                            }
                        }
                        if (editText.getId() == R.id.input_selfExperience) {
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                textInputLayout.setError("Enter skill experience.");
                                editText.requestFocus();

                                return false;
                            } else {
                                skillsValidate.setSelfExperience(editText.getText().toString());

                                textInputLayout.setErrorEnabled(false);
                            }
                        }
                    }
                }
                // Stored under its index only when the whole row passed, replacing any earlier
                // entry for that position.
                validateHashMap.put(count, skillsValidate);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }


    /**
     * Refills each rebuilt row from validateHashMap by index, skipping empty texts so those fields
     * stay blank. It always returns true; any exception, such as a missing map entry, is printed
     * and stops the refill at that row.
     */
    private boolean setItemAfterDelete() {

        try {

            for (int count = 0; count <= index; count++) {

                skillsValidate = validateHashMap.get(count);

                ViewGroup viewGroup = (ViewGroup) mContainerView.getChildAt(count);
                int j = viewGroup.getChildCount();
                for (int k = 0; k < j; k++) {
                    View v = viewGroup.getChildAt(k);
                    if (v instanceof TextInputLayout) {
                        TextInputLayout textInputLayout = (TextInputLayout) v;
                        EditText editText = textInputLayout.getEditText();
                        // restore the values kept before the delete

                        if (editText.getId() == R.id.input_addSkill) {

                            if (skillsValidate.getSkills().length() > 0)

                                editText.setText(skillsValidate.getSkills());


                        }

                        if (editText.getId() == R.id.input_selfRating) {
                            if (skillsValidate.getSelfRating().length() > 0)
                                editText.setText(skillsValidate.getSelfRating());
                        }
                        if (editText.getId() == R.id.input_selfExperience) {

                            if (skillsValidate.getSelfExperience().length() > 0)
                                editText.setText(skillsValidate.getSelfExperience());
                        }
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }


}
