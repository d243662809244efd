/*
 * Shows one question passed in the launching intent and lets the user type an answer capped at the
 * caller's length extra, then hands the answer back. Submit returns the answer with the original
 * questionId and position extras under RESULT_OK, while the cross icon returns RESULT_CANCELED.
 * Both buttons hide the soft keyboard first.
 */
package com.welmero.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.welmero.android.R;
import com.welmero.android.util.ISnackbarHandler;

/**
 * Screen for answering a single subjective question; returns the answer as the result.
 *
 */
public class SubjectiveQuestionnaireActivity extends Activity implements
        ISnackbarHandler, View.OnClickListener {

    /*
     * Instance variables
     */

    private EditText answerText;

    /*
     * Assets
     */

    private TextView answerTitle;
    private TextView submitText;
    private ImageView crossIcon;
    private TextView questionText;

    public Toolbar toolbar;

    /*
     * Action Bar variables
     */

    private TextView toolbarTitle;
    private TextView toolbar_submit;

    /*
     * Extra classes and variables
     */

    private String jobAnswer;
    private String jobQuestion;
    private String jobId;
    private LinearLayout linearEdit;
    private ImageView filter_close;
    int length = 0;
    /*
     * Lifecycle methods
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subjective);


        /*
         * Set typefaces
         */

        final Typeface medium = Typeface.createFromAsset(getAssets(),
                "Roboto-Medium.ttf");

        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        // question, answer and questionId are read as strings here, and position is read later
        // when submitting.
        jobQuestion = getIntent().getExtras().getString("question");
        jobAnswer = getIntent().getExtras().getString("answer");
        jobId = getIntent().getExtras().getString("questionId");
        // If the caller omits length it defaults to 0, and the LengthFilter installed below then
        // rejects every typed character.
        length = getIntent().getIntExtra("length", 0);


        linearEdit = (LinearLayout) findViewById(R.id.linearEdit);
        questionText = (TextView) findViewById(R.id.questionText);
        answerTitle = (TextView) findViewById(R.id.answerTitle);
        submitText = (TextView) findViewById(R.id.submitText);
        crossIcon = (ImageView) findViewById(R.id.crossIcon);
        crossIcon.setOnClickListener(this);
        submitText.setOnClickListener(this);

        answerTitle.setTypeface(medium);
        submitText.setTypeface(medium);
        questionText.setText(jobQuestion);

        answerText = (EditText) findViewById(R.id.coverEdit);
        answerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The length filter stops the text from growing past length, so the count can
                // reach the limit but never pass it. With length 200, the warning appears when the
                // 200th character lands.
                if (s.length() == length) {
                    Toast.makeText(SubjectiveQuestionnaireActivity.this, "You have exceeded the character limit", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The filter is installed before the saved answer is set, so a prefilled answer longer
        // than length is cut to length characters. A prefilled answer of exactly length characters
        // also triggers the warning above.
        setEditTextMaxLength(answerText, length);


        if (jobAnswer != null && jobAnswer.length() > 0) {
            answerText.setText(jobAnswer);
        }
    }

    /**
     * Replaces any filters already on the view with this single length filter.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(FilterArray);
    }


    /*
     * Activity overrides
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home item behaves exactly like the back key, which finishes without
        // setting a result, so the caller sees RESULT_CANCELED.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }


    /*
     * View classes method overrides
     */
    @Override
    public void onClick(final View target) {
        final int id = target.getId();
        switch (id) {
            case R.id.submitText:
                hideKeyBoard();
                // toString() never returns null, so the null checks always pass. A non-empty
                // answer is returned to the caller; an empty one only shows a toast and keeps the
                // screen open.
                if (answerText.getText().toString() != null && answerText.getText().toString().length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("answer", answerText.getText().toString());
                    intent.putExtra("questionId", jobId);
                    // position is passed back unchanged from the launching intent, or as null if
                    // the caller did not supply it.
                    intent.putExtra("position", getIntent().getExtras().getString("position"));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if ((answerText.getText().toString() != null && answerText.getText().toString().length() == 0)) {
                    Toast.makeText(this,"Answer should not be blank", Toast.LENGTH_SHORT).show();
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }

                break;
            case R.id.crossIcon:
                hideKeyBoard();
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view currently holds
     * focus.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(answerText, InputMethodManager.SHOW_IMPLICIT);
    }



    /*
	 * ISnackbarHandler implementation
	 */
    @Override
    public void snackbarCallbackHandler(final int actionClicked, final View view) {


    }


}
