/*
 * Shows a full-screen course planning question list after an enquiry and posts the chosen plan to
 * the server. onCreate reads the course and enquiry ids from the launching intent, then wires the
 * close, skip and submit controls. Submit turns the adapter's answers into planID through
 * validatePlan, and only then starts EnquiryPlanService. That task reads planID, enquiryID and
 * courseId from the activity's fields on its background thread. Skip and a successful post both
 * finish with RESULT_OK, while close finishes without setting a result.
 */
package com.welmero.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.adapter.EnquiryplanAdapter;
import com.welmero.android.model.JSONResponse;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EnquiryPlanActivity extends BaseActionBarActivity {
    private EnquiryplanAdapter enquiryplanAdapter;
    private ListView listview_enquiryplan;
    private TextView tv_skipenquiry,tv_submit,tv_thanksforapply,tv_courseplanning;
    private RelativeLayout rl_parentSetting;
    private ImageView iv_close;
    /**
     * planID stays null until validatePlan finds a selected answer; courseId and enquiryID come
     * from the intent extras in onCreate.
     */
    private String planID,courseId,enquiryID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquiry_planning);
        this.getSupportActionBar().hide();
        // Before Jelly Bean only the window flag hides the status bar; newer releases also set the
        // fullscreen system UI flag on the decor view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Both ids are read once here and later sent with the plan request, courseId inside the
        // URL path and enquiryID as a form field.
        courseId=getIntent().getExtras().getString("Course_id");
        enquiryID=getIntent().getExtras().getString("Enquiry_id");

        AccountUtils.trackerScreen("EnquiryPlanActivity");
        rl_parentSetting=findViewById(R.id.rl_parentSetting);
        tv_thanksforapply=findViewById(R.id.tv_thanksforapply);
        tv_thanksforapply.setTypeface(AccountUtils.robotoRegularfont());
        tv_courseplanning=findViewById(R.id.tv_courseplanning);
        tv_courseplanning.setTypeface(AccountUtils.robotoRegularfont());
        tv_skipenquiry=findViewById(R.id.tv_skipenquiry);
        tv_skipenquiry.setTypeface(AccountUtils.robotoMediumfont());
        tv_submit=findViewById(R.id.tv_skipsubmit);
        tv_submit.setTypeface(AccountUtils.robotoMediumfont());
        iv_close=findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_skipenquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.trackEvents("Learn & Grow","lgSkipCoursePlanningStageForm","Origin=CourseDetailPage,CourseId="+courseId+",UserId="+
                        AccountUtils.getUser().getId(),null);
                setResult(RESULT_OK);
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first else pairs with validatePlan and the second with the connection check,
                // so no request starts unless both pass, and each failure gets its own snackbar
                // text.
                if (AccountUtils.checkInternetConnection())
                    if (validatePlan()) {
                        AccountUtils.trackEvents("Learn & Grow", "lgAttachCoursePlanningStageForm", "Origin=CourseDetailPage,CourseId=" +
                                courseId + ",UserId=" + AccountUtils.getUser().getId(), null);
                        // A new task is created for every submit, since an AsyncTask instance can
                        // be executed only once.
                        new EnquiryPlanService().execute();
                    } else {
                        AccountUtils.snackBarMessage(EnquiryPlanActivity.this, rl_parentSetting, "Please select an option.");
                    }
                else
                    AccountUtils.snackBarMessage(EnquiryPlanActivity.this, rl_parentSetting, "No internet connection");

            }
        });
        //Listview Custom List of Enquiry Question
        listview_enquiryplan=findViewById(R.id.listview_enquiryplan);
        enquiryplanAdapter=new EnquiryplanAdapter(this,this);
        listview_enquiryplan.setAdapter(enquiryplanAdapter);
        listview_enquiryplan.setFooterDividersEnabled(false);
        // An empty, selectable footer view is added with footer dividers turned off, so no divider
        // line is drawn between the last question row and the footer.
        listview_enquiryplan.addFooterView(new View(this), null, true);

    }
    /**
     * Scans the adapter's answers in order and takes the first one equal to "1", mapping its index
     * through planIds; for example answers {null, "0", "1", null} stop at index 2 and set planID
     * to "1". Returns false, leaving planID unchanged, when no answer equals "1".
     */
    private boolean validatePlan() {
        String[] enquiryQuestion = enquiryplanAdapter.getEnquiryQuestion();
        String[] planIds = new String[]{"4", "3", "1", "2"};
        for (int i = 0; i < enquiryQuestion.length; i++)
            if (enquiryQuestion[i] != null)
                if (enquiryQuestion[i].equals("1")) {
                    planID = planIds[i];
                    return true;
                }

        return false;
    }
    /**
     * Posts the selected plan off the UI thread, with a please-wait dialog shown before the
     * request and hidden once the result arrives.
     */
    class EnquiryPlanService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showPleaseWaitProgressDialog(EnquiryPlanActivity.this);
        }
        @Override
        protected String doInBackground(String... params) {
            // Stays empty when the request throws IOException or returns no JSON, and
            // onPostExecute treats an empty result as a failed connection.
            String response = "";
            JSONParser jsonParser = new JSONParser();
            List nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("plan", planID));
            nameValuePairs.add(new BasicNameValuePair("enquiryID", enquiryID));
            try {
                // The session cookie travels in the query string, while the plan and enquiry ids
                // go as form pairs.
                JSONObject jsonObject = jsonParser.postHttpRequest("https://api.example/learnGrow/v1/course/" + courseId + "/plan?en_cookie=" +
                        AccountUtils.getCookie(), nameValuePairs);
                if (jsonObject != null) {
                    response = jsonObject.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // An empty result opens a Retry dialog whose OK button starts a fresh task that sends
            // the same field values again.
            if(result==null || result.length() == 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(EnquiryPlanActivity.this);
                builder.setTitle("Retry");
                builder.setMessage("Connection Timeout Click here to reload");
                builder.setCancelable(true);
                builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EnquiryPlanService getAllApplyEnquiryService=new EnquiryPlanService();
                        getAllApplyEnquiryService.execute();
                        dialog.cancel();
                    }
                });
                // Any exception from building or showing the dialog is ignored, and the method
                // returns without trying to parse anything.
                try {
                    AlertDialog alert = builder.create();
                    alert.show();
                }catch (Exception ignored){

                }
                return;
            }
            JSONResponse jsonResponse = GsonContextLoader.getGsonContext().fromJson(result, JSONResponse.class);
            if (result == null)
                return;
            int statusCode = jsonResponse.getStatus();
            // Only status 200 counts as success: show the server message, return RESULT_OK and
            // close; any other status keeps the screen open so the user can try again.
            if (statusCode == 200) {
                AccountUtils.snackBarMessage(EnquiryPlanActivity.this, rl_parentSetting, jsonResponse.getMessage());
                setResult(RESULT_OK);
                finish();
            } else {
                String errorMessage = jsonResponse.getErrorMessage();
                // Falls back to a generic text when the server sends an empty or missing error
                // message.
                errorMessage = TextUtils.isEmpty(errorMessage) ? "Some error Occurred" : errorMessage;
                AccountUtils.snackBarMessage(EnquiryPlanActivity.this, rl_parentSetting, errorMessage);
            }
        }
    }

}
