package com.welmero.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screening questions of a job, answered before the job is applied for. Extras: "id" the job
 * id, "Screen" the screen the apply started from, "title" the job title with its experience range.
 * The questionnaire is read from Constant.BASE_GET_ASSESSMENT + job id:
 * {"status":{"code":"200"}, "data":{"id", "name", "sections":[{"id", "name", "questions":[{"id",
 * "type" ("objective" or "subjective"), "question", "options":["choice", ...], "length"}]}]}};
 * status code "204" means the job has no questions. Objective questions are answered here with
 * one choice each; subjective ones open SubjectiveQuestionnaireActivity. Once every question is
 * answered, the screen closes with RESULT_OK and "result" holding the answers as JSON text:
 * {"questionnaireId", "jobId", "answers":[{"sectionId", "questionId", "type", "answer"}]}, where
 * "answer" is the chosen option or the written text. The apply call posts it as screeningJson.
 */
public class QuestionaireActivity extends BaseActionBarActivity {

	private static final int REQUEST_SUBJECTIVE = 3442;
	/**
	 * Length limit for a written answer when the question gives none.
	 */
	private static final int DEFAULT_ANSWER_LENGTH = 500;

	private String mJobId;
	private String mScreen;
	private String mQuestionnaireId = "";
	private RelativeLayout rl_parentQuestion;
	private TextView tv_questionTitle, tv_questionMessage;
	private LinearLayout ll_questions;
	private Button btn_submitQuestions;
	private LayoutInflater mInflater;
	private List<Question> mQuestions = new ArrayList<Question>();

	/**
	 * One question of the questionnaire and the answer given to it so far.
	 */
	private static class Question {
		String sectionId;
		String id;
		String type;
		String text;
		int maxLength;
		List<String> options = new ArrayList<String>();
		String answer;
		TextView answerView;

		boolean isSubjective() {
			return type != null && type.equalsIgnoreCase("subjective");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionaire);
		AccountUtils.trackerScreen("Questionaire Activity");

		mJobId = getIntent().getStringExtra("id");
		mScreen = getIntent().getStringExtra("Screen");
		mInflater = LayoutInflater.from(this);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Screening Questions");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}

		rl_parentQuestion = (RelativeLayout) findViewById(R.id.rl_parentQuestion);
		tv_questionTitle = (TextView) findViewById(R.id.tv_questionTitle);
		tv_questionMessage = (TextView) findViewById(R.id.tv_questionMessage);
		ll_questions = (LinearLayout) findViewById(R.id.ll_questions);
		btn_submitQuestions = (Button) findViewById(R.id.btn_submitQuestions);

		String title = getIntent().getStringExtra("title");
		tv_questionTitle.setText(title != null ? title : "");
		btn_submitQuestions.setVisibility(View.GONE);

		tv_questionMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadQuestions();
			}
		});

		btn_submitQuestions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAnswers();
			}
		});

		loadQuestions();
	}

	private void loadQuestions() {
		if (AccountUtils.checkInternetConnection()) {
			tv_questionMessage.setVisibility(View.GONE);
			new QuestionnaireService().execute();
		} else {
			showMessage("No internet connection. Tap to retry.");
		}
	}

	private void showMessage(String message) {
		tv_questionMessage.setText(message);
		tv_questionMessage.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * GET Constant.BASE_GET_ASSESSMENT + job id.
	 */
	class QuestionnaireService extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(QuestionaireActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser jsonParser = new JSONParser();
			return jsonParser.getJSONFromUrl(Constant.BASE_GET_ASSESSMENT + mJobId);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			hideProgressDialog();
			JSONObject status = result != null ? result.optJSONObject("status") : null;
			String code = status != null ? status.optString("code") : "";
			if (result == null) {
				showMessage("Unable to load the questions. Tap to retry.");
			} else if (code.equals("204")) {
				// No questions to answer: Submit goes on with the apply.
				mQuestions.clear();
				showQuestions();
			} else if (!code.equals("200") || result.optJSONObject("data") == null) {
				String msg = status != null ? status.optString("message") : "";
				showMessage(msg != null && msg.length() > 0 ? msg : "Unable to load the questions. Tap to retry.");
			} else {
				try {
					readQuestions(result.getJSONObject("data"));
					showQuestions();
				} catch (JSONException e) {
					e.printStackTrace();
					showMessage("Unable to process response");
				}
			}
		}
	}

	private void readQuestions(JSONObject data) throws JSONException {
		mQuestions.clear();
		mQuestionnaireId = data.optString("id");
		JSONArray sections = data.optJSONArray("sections");
		if (sections == null) {
			return;
		}
		for (int s = 0; s < sections.length(); s++) {
			JSONObject section = sections.getJSONObject(s);
			JSONArray questions = section.optJSONArray("questions");
			if (questions == null) {
				continue;
			}
			for (int q = 0; q < questions.length(); q++) {
				JSONObject item = questions.getJSONObject(q);
				Question question = new Question();
				question.sectionId = section.optString("id");
				question.id = item.optString("id");
				question.type = item.optString("type");
				question.text = item.optString("question");
				question.maxLength = item.optInt("length", DEFAULT_ANSWER_LENGTH);
				if (question.maxLength <= 0) {
					question.maxLength = DEFAULT_ANSWER_LENGTH;
				}
				JSONArray options = item.optJSONArray("options");
				if (options != null) {
					for (int o = 0; o < options.length(); o++) {
						question.options.add(options.getString(o));
					}
				}
				mQuestions.add(question);
			}
		}
	}

	/**
	 * One row per question: the question text numbered from 1, then either its choices or the
	 * written answer (tap to write it).
	 */
	private void showQuestions() {
		ll_questions.removeAllViews();
		for (int i = 0; i < mQuestions.size(); i++) {
			final Question question = mQuestions.get(i);
			final int position = i;
			View row = mInflater.inflate(R.layout.questionaire_item, ll_questions, false);
			TextView questionText = (TextView) row.findViewById(R.id.tv_questionText);
			RadioGroup optionGroup = (RadioGroup) row.findViewById(R.id.rg_questionOptions);
			TextView answerText = (TextView) row.findViewById(R.id.tv_subjectiveAnswer);
			questionText.setText((i + 1) + ". " + question.text);

			if (question.isSubjective()) {
				optionGroup.setVisibility(View.GONE);
				answerText.setVisibility(View.VISIBLE);
				question.answerView = answerText;
				showSubjectiveAnswer(question);
				answerText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(QuestionaireActivity.this, SubjectiveQuestionnaireActivity.class);
						intent.putExtra("question", question.text);
						intent.putExtra("answer", question.answer);
						intent.putExtra("questionId", question.id);
						intent.putExtra("length", question.maxLength);
						intent.putExtra("position", String.valueOf(position));
						startActivityForResult(intent, REQUEST_SUBJECTIVE);
					}
				});
			} else {
				answerText.setVisibility(View.GONE);
				optionGroup.setVisibility(View.VISIBLE);
				for (int o = 0; o < question.options.size(); o++) {
					final String option = question.options.get(o);
					RadioButton radioButton = new RadioButton(this);
					radioButton.setId(View.generateViewId());
					radioButton.setText(option);
					radioButton.setChecked(option.equals(question.answer));
					radioButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							question.answer = option;
						}
					});
					optionGroup.addView(radioButton);
				}
			}
			ll_questions.addView(row);
		}
		btn_submitQuestions.setVisibility(View.VISIBLE);
		if (mQuestions.size() == 0) {
			showMessage("This job has no screening questions.");
			tv_questionMessage.setOnClickListener(null);
		}
	}

	private void showSubjectiveAnswer(Question question) {
		if (question.answer != null && question.answer.length() > 0) {
			question.answerView.setText(question.answer);
		} else {
			question.answerView.setText("Tap to write your answer");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SUBJECTIVE && resultCode == Activity.RESULT_OK && data != null) {
			String position = data.getStringExtra("position");
			String questionId = data.getStringExtra("questionId");
			try {
				int index = Integer.parseInt(position);
				if (index >= 0 && index < mQuestions.size() && mQuestions.get(index).id.equals(questionId)) {
					mQuestions.get(index).answer = data.getStringExtra("answer");
					showSubjectiveAnswer(mQuestions.get(index));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every question needs an answer. The answers go back as "result" and the screen closes.
	 */
	private void submitAnswers() {
		for (int i = 0; i < mQuestions.size(); i++) {
			String answer = mQuestions.get(i).answer;
			if (answer == null || answer.trim().length() == 0) {
				AccountUtils.snackBarMessage(this, rl_parentQuestion, "Please answer question " + (i + 1) + ".");
				return;
			}
		}
		try {
			JSONObject result = new JSONObject();
			result.put("questionnaireId", mQuestionnaireId);
			result.put("jobId", mJobId);
			JSONArray answers = new JSONArray();
			for (Question question : mQuestions) {
				JSONObject answer = new JSONObject();
				answer.put("sectionId", question.sectionId);
				answer.put("questionId", question.id);
				answer.put("type", question.isSubjective() ? "subjective" : "objective");
				answer.put("answer", question.answer);
				answers.put(answer);
			}
			result.put("answers", answers);

			if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
				AccountUtils.trackEvents("Job", "jsSubmitScreening", "Origin=" + mScreen + ",JobId=" + mJobId + ",UserId=" + AccountUtils.getUser().getId() + ",Status LoggedIn", null);
			}
			Intent data = new Intent();
			data.putExtra("result", result.toString());
			setResult(Activity.RESULT_OK, data);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			AccountUtils.snackBarMessage(this, rl_parentQuestion, "Unable to process answers");
		}
	}
}
