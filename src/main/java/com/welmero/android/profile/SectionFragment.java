package com.welmero.android.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.welmero.android.activities.DateListviewActivity3;
import com.welmero.android.activities.DegreeListActivity;
import com.welmero.android.db.DbUtil;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.ISnackbarHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the section forms hosted by ProfileDisplayHandler share with SkillsDetail: the mode
 * arguments (ADD_SCREEN, UPDATE_SCREEN, Position), the post of one section as
 * {"add"|"update": {"<sectionKey>": value}} through ProfileSyncTask, and the answer handling. After
 * a saved change the profile screen is brought back with CLEAR_TOP, so it reloads the profile.
 * "Not now"/"Skip" closes the form.
 */
abstract class SectionFragment extends Fragment implements IProfileApiCallBack,
        INavigationHandler, ISnackbarHandler {

    /**
     * Snackbar action that sends the last request again.
     */
    static final int RETRY_ACTION = 22;

    protected String addScreen;
    protected String updateScreen;
    protected int positionVal;
    protected DbUtil dbUtil;
    /**
     * Parent view for snackbars, set by each form.
     */
    protected View snackbarView;

    private List<NameValuePair> nameValuePairs;
    private int apiType = ProfileSyncTask.POST_PROFILE_API;
    private String uploadPath;
    private String uploadName;
    private int sectionCode;

    /**
     * Registers this form with the host for the bar and delete clicks and reads the mode.
     */
    protected void initSection(int sectionCode) {
        this.sectionCode = sectionCode;
        ((ProfileDisplayHandler) getActivity()).setProfileNavigationInstance(this, sectionCode);
        Bundle args = getArguments();
        if (args != null) {
            addScreen = args.getString("ADD_SCREEN");
            updateScreen = args.getString("UPDATE_SCREEN");
            positionVal = args.getInt("Position");
        }
        dbUtil = new DbUtil();
    }

    protected boolean isAddMode(String screen) {
        return addScreen != null && addScreen.equalsIgnoreCase(screen);
    }

    protected boolean isUpdateMode(String screen) {
        return updateScreen != null && updateScreen.equalsIgnoreCase(screen);
    }

    protected ArrayList<HashMap<String, Object>> storedRows(String table) {
        ArrayList<HashMap<String, Object>> rows = dbUtil.getUSERData("", "", table);
        return rows != null ? rows : new ArrayList<HashMap<String, Object>>();
    }

    /**
     * The first row of a table, or an empty map.
     */
    protected HashMap<String, Object> firstRow(String table) {
        ArrayList<HashMap<String, Object>> rows = storedRows(table);
        return rows.size() > 0 ? rows.get(0) : new HashMap<String, Object>();
    }

    protected static String value(HashMap<String, Object> row, String column) {
        Object v = row.get(column);
        return v != null ? v.toString() : "";
    }

    /**
     * The stored rows of a table as the section's JSON list, leaving out the row at skip (-1
     * keeps all). columnKeys pairs each column with its JSON key; empty values are left out.
     */
    protected JSONArray storedArray(String table, String[][] columnKeys, int skip) {
        JSONArray array = new JSONArray();
        ArrayList<HashMap<String, Object>> rows = storedRows(table);
        for (int i = 0; i < rows.size(); i++) {
            if (i == skip) {
                continue;
            }
            array.put(toJson(rows.get(i), columnKeys));
        }
        return array;
    }

    protected static JSONObject toJson(HashMap<String, Object> row, String[][] columnKeys) {
        JSONObject object = new JSONObject();
        for (String[] pair : columnKeys) {
            String v = value(row, pair[0]);
            if (v.length() > 0) {
                try {
                    object.put(pair[1], v);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * The stored list with entry put in at position, replacing what was there.
     */
    protected static JSONArray withEntryAt(JSONArray others, JSONObject entry, int position) {
        JSONArray array = new JSONArray();
        int index = Math.max(0, Math.min(position, others.length()));
        for (int i = 0; i < others.length(); i++) {
            if (i == index) {
                array.put(entry);
            }
            array.put(others.opt(i));
        }
        if (index == others.length()) {
            array.put(entry);
        }
        return array;
    }

    /**
     * Posts {"addUpdate": {"key": value}} for this user.
     */
    protected void postSection(String addUpdate, String key, Object value) {
        try {
            JSONObject inner = new JSONObject();
            inner.put(key, value);
            JSONObject info = new JSONObject();
            info.put(addUpdate, inner);
            nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("seekerId", AccountUtils.getobfuscatedUserId()));
            nameValuePairs.add(new BasicNameValuePair("info", info.toString()));
            apiType = ProfileSyncTask.POST_PROFILE_API;
            uploadPath = null;
            uploadName = null;
            send();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one file to the upload service of apiType, under the given name.
     */
    protected void uploadFile(int apiType, String path, String name) {
        nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("seekerId", AccountUtils.getobfuscatedUserId()));
        this.apiType = apiType;
        uploadPath = path;
        uploadName = name;
        send();
    }

    private void send() {
        if (!AccountUtils.checkInternetConnection()) {
            AccountUtils.snackBarMessage(getActivity(), snackbarView, "No internet connection");
            return;
        }
        ((ProfileDisplayHandler) getActivity()).showPleaseWaitProgressDialog(getActivity());
        new ProfileSyncTask(apiType, this, null, nameValuePairs, uploadPath, uploadName,
                sectionCode).execute();
    }

    @Override
    public void snackbarCallbackHandler(int actionId, View actionView) {
        if (actionId == RETRY_ACTION && nameValuePairs != null) {
            send();
        }
    }

    @Override
    public void onProfileErrorResponse(String errorMessage, int statusCode) {
        if (!isAdded()) {
            return;
        }
        ((ProfileDisplayHandler) getActivity()).hideProgressDialog();
        AccountUtils.snackBarMessage(getActivity(), snackbarView, errorMessage);
    }

    @Override
    public void onProfileResponse(String response, int requestCode) {
        if (!isAdded()) {
            return;
        }
        ((ProfileDisplayHandler) getActivity()).hideProgressDialog();
        if (response == null || response.length() == 0) {
            AccountUtils.snackBarMessageWithAction(snackbarView, "Connection timeout", this, RETRY_ACTION);
            return;
        }
        AccountUtils.trackEvents("Profile", "jsSave" + getClass().getSimpleName(),
                "Origin=Profile,UserId=" + AccountUtils.getUser().getId(), null);
        openProfile();
    }

    /**
     * Back to the profile, which reloads on CLEAR_TOP, and closes the host.
     */
    protected void openProfile() {
        Intent intent = new Intent(getActivity(), Profile.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onNotNowActionForPostData() {
        AccountUtils.trackEvents("Profile", "jsClickSkip", "Origin = " + getClass().getSimpleName()
                + "  ,UserId=" + AccountUtils.getUser().getId(), null);
        getActivity().finish();
    }

    /**
     * Saves one entry of a list section: in edit mode the whole stored list with the entry in
     * place of the row being edited goes under "update"; otherwise the new entry goes under "add".
     */
    protected void saveListEntry(boolean update, String key, String table, String[][] columnKeys,
                                 JSONObject entry) {
        if (update) {
            postSection("update", key, withEntryAt(storedArray(table, columnKeys, positionVal),
                    entry, positionVal));
        } else {
            postSection("add", key, new JSONArray().put(entry));
        }
    }

    /**
     * Sends the stored list without the row being edited, under "update".
     */
    protected void deleteListEntry(String key, String table, String[][] columnKeys) {
        postSection("update", key, storedArray(table, columnKeys, positionVal));
    }

    // ---- form helpers ----

    /**
     * An EditText that opens a picker instead of the keyboard.
     */
    protected EditText pickerField(View root, int id, View.OnClickListener listener) {
        EditText editText = (EditText) root.findViewById(id);
        editText.setFocusable(false);
        editText.setOnClickListener(listener);
        return editText;
    }

    protected static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    protected static String flag(CheckBox checkBox) {
        return checkBox.isChecked() ? "1" : "0";
    }

    /**
     * Shows "message" on the field's TextInputLayout when the field is empty.
     */
    protected static boolean required(TextInputLayout layout, EditText editText, String message) {
        if (text(editText).length() == 0) {
            layout.setError(message);
            return false;
        }
        layout.setErrorEnabled(false);
        return true;
    }

    protected void startSearch(int dataType, int selectedId, int requestCode) {
        Intent intent = new Intent(getActivity(), ProfileSearch.class);
        intent.putExtra("data_type", dataType);
        intent.putExtra("selected_ids", selectedId);
        intent.putExtra("education_itemposition", 0);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens DateListviewActivity3 on the list named by extraKey, with the current value.
     */
    protected void startListPicker(String extraKey, String current, int requestCode) {
        Intent intent = new Intent(getActivity(), DateListviewActivity3.class);
        intent.putExtra(extraKey, current);
        intent.putExtra("education_itemposition", 0);
        startActivityForResult(intent, requestCode);
    }

    protected void startDegreeList(int dataType, int selectedId, int requestCode) {
        Intent intent = new Intent(getActivity(), DegreeListActivity.class);
        intent.putExtra("data_type", dataType);
        intent.putExtra(DegreeListActivity.EXTRA_SELECTED_ID, selectedId);
        intent.putExtra("education_itemposition", 0);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The picked name of a ProfileSearch result: a list entry or the typed text.
     */
    protected static String searchResult(Intent data) {
        if (data.getStringExtra("functionalarea") != null) {
            return data.getStringExtra("functionalarea");
        }
        return data.getStringExtra("TXT_SEARCH");
    }
}
