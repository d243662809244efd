/*
 * Lets the user follow and unfollow the tags (subcategories) of one job category at a time. Tags
 * are drawn as wrapped rows of toggleable TextViews, and the previous and next arrows page between
 * categories. Per-category state lives in two maps held by the PersonalizeJobFeedBO singleton:
 * tags picked this session ("1"), and tags the server reports as followed ("1", or "0" once
 * unfollowed). resetCategory loads that state into the hashMapFollow and hashMapFollowExisting
 * fields for the shown category, and onClick updates them. Continue turns both maps, across all
 * categories, into followedtags and unfollowedtags form fields. It POSTs them, then GETs fresh
 * personalize data into the singleton and leaves the screen.
 */
package com.welmero.android.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.model.PersonalizeJobFeedBO;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tag TextView and as the snackbar action handler that
 * retries the reload.
 */
public class PersonalizeJobfeedActivity extends BaseActionBarActivity implements View.OnClickListener, ISnackbarHandler {

	/**
	 * Iterator over the keys of jsonsubcategory; resetCategory consumes it once to fill arrayList.
	 */
	private Iterator<?> keysubcat;

	/**
	 * Subcategory keys of the shown category in iteration order; a tag's index here is also its
	 * view id and its slot in subCategoryNames.
	 */
	private ArrayList<String> arrayList;

	/**
	 * JSON object of the shown category. Each subcategory key maps to an object holding the
	 * display name under that same key plus a followed flag.
	 */
	private JSONObject jsonsubcategory;

	/**
	 * Number of tags counted as followed in the shown category by counSubCategory; resetCategory
	 * sets it back to 0.
	 */
	private int counterFollow = 0;

	/**
	 * Tags picked in the shown category, key to "1"; deselected tags are removed, never set to
	 * "0".
	 */
	private HashMap<String, String> hashMapFollow = new HashMap<String, String>();

	/**
	 * Server-followed tags of the shown category, key to "1", switched to "0" when the user
	 * unfollows them.
	 */
	private HashMap<String, String> hashMapFollowExisting = new HashMap<String, String>();

	/**
	 * Picked-tag maps per category, keyed by category name; taken from the singleton in
	 * resetCategory.
	 */
	private HashMap<String, HashMap<String, String>> hmcurentCatFollowed = null;

	/**
	 * Display names of the shown tags, indexed like arrayList and filled as drawViewItems builds
	 * each row.
	 */
	private String[] subCategoryNames;

	/**
	 * Server-followed tag maps per category with their "1"/"0" state, keyed by category name.
	 */
	private HashMap<String, HashMap<String, String>> hmexistCatFollowed = null;

	/**
	 * True when setfolllowedItem found at least one tag to follow or unfollow; it gates Continue
	 * and the empty-reply retry.
	 */
	private boolean chekUnfollowFolled = false;

	private InputStream is = null;

	private JSONObject jObj = null;

	private String json = "";

	/**
	 * Pixel paddings for rows and tags. parentWidth is the measured row width used for wrapping,
	 * and initChildCount is the index of the first tag of the row being drawn.
	 */
	private int eLinePadding = 16, ePadding = 20, parentWidth = 0,
			initChildCount = 0;

	/**
	 * Tag text size in scaled pixels, the unit setTextSize(float) uses.
	 */
	private float textSize = 14;

	/**
	 * Left margin of each tag, also added to the running row width when wrapping.
	 */
	private int eMargin = 16;

	/**
	 * Set once the last tag has been placed, which stops drawViewItems from opening another row.
	 */
	private boolean isCompleted = false;

	/**
	 * Tag count of the shown category; it bounds drawViewItems and sizes subCategoryNames.
	 */
	private int totalItems;

	/**
	 * Form fields for the update POST, rebuilt by setfolllowedItem.
	 */
	private List<NameValuePair> nameValuePairs;

	private MenuItem doneItem;

	private TextView tv_continue,tv_tagselected;

	private ImageView iv_next, iv_previous;

	private RelativeLayout rl_parentpersonalize;

	private LinearLayout ll_subcat;

	private View view;

	private TextView tv_subcatcount;

	private TextView tv_categorydata;

	/**
	 * Static, so its value outlives this activity instance; set true when Continue sends changes
	 * and reset to false in onCreate.
	 */
	public static boolean doneFlag = false;

	private EditText et_searchSubCat;

	private ProgressDialog mProgressDialog;
	/**
	 * Count shown as Tags Selected. It starts at the opening category's followed count and moves
	 * by one on each tag toggle.
	 */
	private int integerSelected=0;


	
	
	/**
	 * Runs the update POST or a plain GET off the main thread and hands the reply to
	 * setresultforpersonalize; any method other than POST is treated as GET.
	 */
	private class PersonalizeDataSync extends AsyncTask<JSONObject, Void, JSONObject> {
		String URL = "";
		String requestMethod = "";

		public PersonalizeDataSync(String Url,String requestMethod) {
			this.URL = Url;
			this.requestMethod = requestMethod;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(JSONObject... param) {
			// The POST is sent only when there are form fields. With none, or on IOException, null
			// comes back and is handled as an empty reply.
			if(requestMethod.equalsIgnoreCase("POST")){
				// Clearing the flag here makes setresultforpersonalize show a timeout rather than
				// retry an empty POST reply, unless a tag change sets the flag again first.
				chekUnfollowFolled=false;
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonobject = null;
				try {
					if(nameValuePairs!=null&&nameValuePairs.size()>0){
						jsonobject = jsonParser.postHttpRequest(URL, nameValuePairs);

					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				return jsonobject;
			}else if(requestMethod.equalsIgnoreCase("GET")){
				JSONParser jsonParser = new JSONParser();
				return jsonParser.getJSONFromUrl(URL);
			}
			JSONParser jsonParser = new JSONParser();
			return jsonParser.getJSONFromUrl(URL);
		}

		@Override
		protected void onPostExecute(JSONObject jsonobject) {
			super.onPostExecute(jsonobject);
			setresultforpersonalize(jsonobject, URL,requestMethod);
		}
	}
	/**
	 * Reloads the personalize data with a GET behind a non-cancelable wait dialog, then hands the
	 * reply to setresultforpersonalizeForcurrentTag, which dismisses the dialog.
	 */
	private class PersonalizeDataSyncForcurrentTag extends AsyncTask<JSONObject, Void, JSONObject> {
		String URL = "";
		String requestMethod = "";

		public PersonalizeDataSyncForcurrentTag(String Url,String requestMethod) {
			this.URL = Url;
			this.requestMethod = requestMethod;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPleaseWaitProgressDialog(PersonalizeJobfeedActivity.this);
		}

		@Override
		protected JSONObject doInBackground(JSONObject... param) {
				JSONParser jsonParser = new JSONParser();
				return jsonParser.getJSONFromUrl(URL);
		}

		@Override
		protected void onPostExecute(JSONObject jsonobject) {
			super.onPostExecute(jsonobject);
			setresultforpersonalizeForcurrentTag(jsonobject, URL,requestMethod);
		}
	}
	/**
	 * Sets up fullscreen and the action bar, clears the singleton's per-category maps, and shows
	 * the category whose index arrives as the CategoryPosition string extra. It then wires the
	 * Continue, arrow and search listeners.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalizejobfeed);
		doneFlag=false;
		AccountUtils.trackerScreen("PersonalizeJobfeed Activity");
		// SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, so older versions use the window flag
		// alone.
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		this.setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);// for removing icon
		if(AccountUtils.validateAndroidVersion()){
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		iv_previous = (ImageView) findViewById(R.id.iv_previous);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		tv_categorydata = (TextView) findViewById(R.id.tv_categorydata);
		tv_subcatcount = (TextView) findViewById(R.id.tv_subcatcount);
		et_searchSubCat = (EditText) findViewById(R.id.et_searchSubCat);
		tv_subcatcount.setText("0");
		ll_subcat = (LinearLayout) findViewById(R.id.ll_subcat);
		rl_parentpersonalize = (RelativeLayout) findViewById(R.id.rl_parentpersonalize);
		tv_tagselected= (TextView) findViewById(R.id.tv_tagselected);
		tv_continue= (TextView) findViewById(R.id.tv_continue);
		tv_continue.setBackgroundResource(R.drawable.pesonalize_disablebutton);
		tv_continue.setTypeface(AccountUtils.robotoRegularfont()); 
	    
		// Fresh maps on each opening, so picks from an earlier visit to this screen are not
		// carried over.
		PersonalizeJobFeedBO.getPersonalizeinstance().setHmCurentCatFollowed(
				new HashMap<String, HashMap<String, String>>());
		PersonalizeJobFeedBO.getPersonalizeinstance().setHmExistCatFollowed(
				new HashMap<String, HashMap<String, String>>());
		
		// Integer.parseInt throws NumberFormatException if this extra is missing or not a number,
		// so callers must always supply it.
		final String cateroyPosition = getIntent().getStringExtra(
				"CategoryPosition");
		if (PersonalizeJobFeedBO.getPersonalizeinstance() != null
				&& PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(
						Integer.parseInt(cateroyPosition)) != null) {
			getSupportActionBar().setTitle(
					PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(
							Integer.parseInt(cateroyPosition)));
		}
		PersonalizeJobfeedActivity.this.setActionbarElevation(getSupportActionBar());
		// integerSelected copies counterFollow only after resetCategory has counted the followed
		// tags of the opening category.
		resetCategory(Integer.parseInt(cateroyPosition));
		PersonalizeJobFeedBO.getPersonalizeinstance().counter = Integer.parseInt(cateroyPosition);
		integerSelected= counterFollow;
		setTagSelected();
		tv_continue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountUtils.trackEvents("Personalize Jobfeed", "jsContinueSelectingTags","Origin=TagList,UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn", null);
			    // Rebuilds the form fields from all categories; when no tag changed,
			    // chekUnfollowFolled stays false and nothing is sent.
			    nameValuePairs= setfolllowedItem();
			    if(chekUnfollowFolled){
					PersonalizeJobfeedActivity.doneFlag=true;
					AccountUtils.trackEvents("Category PersonalizeJobfeedActivity", "Home  action", "navigation_home Click", null);
		        	String strApiUrl = "https://api.jobsportal.example/api7/updatepersonalize/en_cookie-" + AccountUtils.getCookie();
		        	
					// On current Android versions execute() queues both tasks on AsyncTask's
					// serial executor, so the GET is sent after the POST completes. A non-empty
					// POST reply finishes the activity, and the GET reply reloads the singleton.
					new PersonalizeDataSync(strApiUrl,"POST").execute(); 
					String strGETApiUrl = "https://api.jobsportal.example/api7/personalize/en_cookie-" + AccountUtils.getCookie();
					new PersonalizeDataSyncForcurrentTag(strGETApiUrl, "GET").execute();
		    	}
				
			}
		});
		iv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advances only while counter is below the last index: with 5 categories, counter
				// 3 becomes 4, and counter 4 stays.
				if (PersonalizeJobFeedBO.getPersonalizeinstance().counter < PersonalizeJobFeedBO
						.getPersonalizeinstance().getCategorylist().size()
						&& PersonalizeJobFeedBO.getPersonalizeinstance().counter != PersonalizeJobFeedBO
								.getPersonalizeinstance().getCategorylist()
								.size() - 1) {
					PersonalizeJobFeedBO.getPersonalizeinstance().counter++;
					et_searchSubCat.setText("");
					// The count is zeroed here and rewritten once resetCategory has counted the
					// new category.
					tv_subcatcount.setText("0");
					et_searchSubCat.setText("");
					PersonalizeJobfeedActivity.this.resetCategory(PersonalizeJobFeedBO
							.getPersonalizeinstance().getCounter());

				}
			}
		});
		
		iv_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back only from counter 1 or more, so the first category is a floor.
				if (PersonalizeJobFeedBO.getPersonalizeinstance().counter > 0) {
					if (PersonalizeJobFeedBO.getPersonalizeinstance().counter != 0) {
						PersonalizeJobFeedBO.getPersonalizeinstance().counter--;
					}
					tv_subcatcount.setText("0");
					et_searchSubCat.setText("");
					PersonalizeJobfeedActivity.this.resetCategory(PersonalizeJobFeedBO
							.getPersonalizeinstance().getCounter());

				}

			}
		});
		
		et_searchSubCat.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.personalize_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action bar's up arrow behaves like Back.
		switch (item.getItemId()) {
		case  android.R.id.home:
			super.onBackPressed();
			return true;
		
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}

	// Adds a new row for tags; the tags are drawn once the row has been measured
	private void init() {
		// The row is attached to ll_subcat before it can be measured. The listener then reads its
		// width and fills it from index initChildCount, and drawViewItems calls init again for
		// each overflow row. Exceptions are swallowed.
		try {
			final LinearLayout childLayout = new LinearLayout(this);
			childLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			childLayout.setPadding(ePadding, eLinePadding, ePadding,
					eLinePadding);
			childLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			ViewTreeObserver vto = childLayout.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// Removing the listener first keeps later layout passes, which the added tags
					// trigger, from drawing the row again.
					childLayout.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);

					// Ensure you call it only once
					parentWidth = childLayout.getMeasuredWidth();

					drawViewItems(childLayout, PersonalizeJobfeedActivity.this.arrayList);
				}
			});
			this.ll_subcat.addView(childLayout);
		} catch (Exception e) {
		}

	}

	/**
	 * Adds tags from initChildCount until the running width reaches parentWidth, records where it
	 * stopped, and opens the next row with init, so the tag that did not fit starts that row. Any
	 * exception, such as a subcategory value that is not a JSON object, ends drawing silently.
	 */
	private void drawViewItems(LinearLayout pLayout, ArrayList<String> array) {
		try {
			int lineSum = 0;

			for (int i = this.initChildCount; i < totalItems; i++) {
				TextView tv = new TextView(this);
				JSONObject obj = new JSONObject(jsonsubcategory.get(
						array.get(i)).toString());
				// Three spaces on each side widen the tag around its name; onClick trims and
				// re-adds them so they do not accumulate.
				tv.setText("   " + obj.getString(array.get(i)) + "   "); // getting
																		// subcategory
				subCategoryNames[i] = obj.getString(array.get(i));
				tv.setTextColor(getResources().getColor(R.color.white));
				// A tag shows selected when the server marks it followed and it is still "1" in
				// hashMapFollowExisting, or when it is "1" in hashMapFollow. A server-followed tag
				// unfollowed this session ("0") and not picked again shows unselected.
				if ((obj.getString("followed").equalsIgnoreCase("1") && (hashMapFollowExisting
						.get(array.get(i)) != null && hashMapFollowExisting
						.get(array.get(i)).equalsIgnoreCase("1")))
						|| ((hashMapFollow.get(array.get(i)) != null)
								&& hashMapFollow.get(array.get(i))
										.equalsIgnoreCase("1"))) {
					tv.setBackgroundResource(R.drawable.personalize_selected);
					tv.setSelected(true);
				} else {
					tv.setTextColor(getResources().getColor(R.color.personalize_tagcolorunchecked));
					tv.setBackgroundResource(R.drawable.personalize_unselected);
				}
				tv.setSingleLine(true);
				tv.setTextSize(textSize);
				tv.setGravity(Gravity.CENTER);
				tv.setId(i);

				// tag key used when the tag is clicked
				tv.setTag(array.get(i));
				tv.setOnClickListener(this);

				tv.setPadding(ePadding, ePadding, ePadding, ePadding);
				// measure(0, 0) passes UNSPECIFIED specs, giving the tag's natural width before it
				// is attached.
				tv.measure(0, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				params.setMargins(eMargin, 0, 0, 0);
				tv.setLayoutParams(params);

				// Each tag adds its width plus eMargin plus a quarter of eMargin. With eMargin 16
				// and parentWidth 1000, three 300-pixel tags reach 320, 640 and 960 and fit; a
				// fourth would reach 1280 and start a new row.
				lineSum += tv.getMeasuredWidth();
				lineSum += eMargin;
				lineSum += eMargin / 4;
				// The first tag of a row is placed even when wider than the row, so an oversized
				// tag cannot leave every new row empty.
				if (lineSum < parentWidth || i == this.initChildCount) {
					pLayout.addView(tv);
					if (i == totalItems - 1) {
						this.initChildCount = 0;
						isCompleted = true;
					}
				} else {
					// The overflowing tag's index becomes the start of the next row.
					this.initChildCount = i;
					if (!isCompleted) {
						init();
					}
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A null or empty reload reply shows a snackbar with action ID 19, which makes
	 * snackbarCallbackHandler repeat the GET. A good reply refreshes the singleton and closes the
	 * screen through onBackPressed.
	 */
	private void setresultforpersonalizeForcurrentTag(JSONObject jsonobject,
			String serverurl, String requestMethod) {
		if ((null == jsonobject || jsonobject.length() == 0)) {
			try {
			    mProgressDialog.dismiss();
				AccountUtils
				.snackBarMessageWithAction(rl_parentpersonalize, "Connection timeout",PersonalizeJobfeedActivity.this, 19);
			} catch (Exception e) {
			}
		} else {
			try {
				// The dialog is dismissed in the parser as well as here, so a parse failure still
				// clears it.
				personalizeResponseParserForcurrentTag(jsonobject, 1);
				mProgressDialog.dismiss();
				onBackPressed();
			} catch (Exception e) {
				mProgressDialog.dismiss();

			}
		}
	}

	/**
	 * Keeps as categories only keys whose values are JSON objects; keys holding arrays are
	 * skipped. With fromServer 1, the object under "personalize" is first saved via AccountUtils
	 * and parsed instead of the argument.
	 */
	private void personalizeResponseParserForcurrentTag(JSONObject jObject,
			int fromServer) {
		JSONObject mJObject = jObject;
		try {
			if (fromServer == 1) {
				mJObject = jObject.getJSONObject("personalize");
				AccountUtils.setpersonalizeData(mJObject);
			}
			HashMap<String, Object> hmCatgoryMap = new HashMap<String, Object>();
			ArrayList<String> arlCategoryList = new ArrayList<String>();
			Iterator<?> categoryList_Keys = mJObject.keys();
			while (categoryList_Keys.hasNext()) {
				String CategoryItem = (String) categoryList_Keys.next();
				if (mJObject.get(CategoryItem) instanceof JSONObject) {
					arlCategoryList.add(CategoryItem);
					hmCatgoryMap.put(CategoryItem,
							mJObject.get(CategoryItem));

				} else if (mJObject.get(CategoryItem) instanceof JSONArray) {
				}
			}
			// The singleton's category list and map are replaced wholesale, in the JSON's key
			// order.
			PersonalizeJobFeedBO.getPersonalizeinstance().setCategorylist(
					arlCategoryList);
			PersonalizeJobFeedBO.getPersonalizeinstance().setCatgoryMap(
					hmCatgoryMap);
			mProgressDialog.dismiss();
		} catch (final JSONException e) {
			e.printStackTrace();
			mProgressDialog.dismiss();
		} catch (Exception e) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Rebuilds the screen for the category at position. It clears the session maps, restores any
	 * non-empty picks and server-followed states stored for that category, counts followed tags,
	 * and redraws every tag from the first row. If the category's JSON object is null, keys()
	 * throws and the catch leaves the header changed but the old tags in place.
	 */
	private void resetCategory(int position) {
		try {
			hashMapFollow = new HashMap<String, String>();
			hashMapFollowExisting = new HashMap<String, String>();
			hmcurentCatFollowed = new HashMap<String, HashMap<String,String>>();
			hmexistCatFollowed = new HashMap<String, HashMap<String,String>>();
			this.counterFollow = 0;
			tv_categorydata
					.setText(PersonalizeJobFeedBO.getPersonalizeinstance()
							.getCategory(position));
			getSupportActionBar().setTitle(tv_categorydata.getText());
			// The subcategory object is looked up by the name just placed in the header.
			jsonsubcategory = PersonalizeJobFeedBO.getPersonalizeinstance()
					.getObjectSingleCategory(tv_categorydata.getText().toString());
			keysubcat = jsonsubcategory.keys();
			arrayList = new ArrayList<String>();
			
			hmcurentCatFollowed = PersonalizeJobFeedBO.getPersonalizeinstance()
					.getHmCurentCatFollowed();
			// A stored map is reused only when non-empty; otherwise the fresh empty map stays, and
			// checkFollow records it after the first toggle.
			if (hmcurentCatFollowed.get(PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(position))!=null&&hmcurentCatFollowed.get(PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(position)).size()>0) {
				hashMapFollow = hmcurentCatFollowed.get(PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(position));
				hmcurentCatFollowed.put(PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(position),hashMapFollow);
				PersonalizeJobFeedBO.getPersonalizeinstance().setHmCurentCatFollowed(hmcurentCatFollowed);
			}
			
			hmexistCatFollowed = PersonalizeJobFeedBO.getPersonalizeinstance()
					.getHmExistCatFollowed();

			if (hmexistCatFollowed.get(PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(position))!=null&& hmexistCatFollowed.get(PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(position)).size()>0) {
				hashMapFollowExisting = hmexistCatFollowed.get(PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(position));
				hmexistCatFollowed.put(PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(position),hashMapFollowExisting);
				PersonalizeJobFeedBO.getPersonalizeinstance().setHmExistCatFollowed(hmexistCatFollowed);
			}
			// Each key is collected for drawing and passed to counSubCategory, which counts it and
			// seeds hashMapFollowExisting with server-followed tags.
			while (keysubcat.hasNext()) {
				String subCategory = (String) keysubcat.next();
				arrayList.add(subCategory);// putting in one list subCategory
				// name that is coming from keys
				// fetched previously
				this.counSubCategory(subCategory);

			}
			PersonalizeJobFeedBO.getPersonalizeinstance().setCatFollowUnfollow(
					counterFollow);
			tv_subcatcount.setText(""
					+ PersonalizeJobFeedBO.getPersonalizeinstance()
							.getCatFollowUnfollow());

			this.totalItems = arrayList.size();
			this.initChildCount = 0;
			// Old rows are dropped and the draw state reset, so drawing restarts from tag 0 in a
			// new row.
			ll_subcat.removeAllViewsInLayout();
			this.isCompleted = false;
			subCategoryNames= new String[totalItems];
			init();
		} catch (Exception e) {
		}
	}

	/**
	 * Only a non-empty POST reply finishes the activity; a non-empty GET reply needs no action
	 * here.
	 */
	private void setresultforpersonalize(JSONObject jsonobject, String serverurl, String requestMethod) {
		if (jsonobject != null && jsonobject.length() != 0) {
			try {
				if(requestMethod.equalsIgnoreCase("POST")){
					 finish();
					 mProgressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		} else {
			// An empty reply is retried only while chekUnfollowFolled is set. Otherwise the user is
			// told, and the screen stays so Continue can send the changes again.
			if (chekUnfollowFolled) {
				try {
					PersonalizeDataSync client = new PersonalizeDataSync(serverurl,requestMethod);
					client.execute();
				} catch (Exception e) {
				}
			} else {
				AccountUtils.snackBarMessage(PersonalizeJobfeedActivity.this, rl_parentpersonalize, "Connection timeout");
			}
		}
	}

	/**
	 * Parses categories the same way as personalizeResponseParserForcurrentTag. After server data
	 * it also moves back to the first category, zeroes its follow count and redraws it.
	 */
	private void personalizeResponseParser(JSONObject jObject, int fromServer) {
		JSONObject mJObject = jObject;
		try {
			if (fromServer == 1) {
				mJObject = jObject.getJSONObject("personalize");
				AccountUtils.setpersonalizeData(mJObject);
			}
			HashMap<String, Object> hmCatgoryMap = new HashMap<String, Object>();
			ArrayList<String> arlCategoryList = new ArrayList<String>();
			Iterator<?> categoryList_Keys = mJObject.keys();
			while (categoryList_Keys.hasNext()) {
				String CategoryItem = (String) categoryList_Keys.next();
				if (mJObject.get(CategoryItem) instanceof JSONObject) {
					arlCategoryList.add(CategoryItem);
					hmCatgoryMap.put(CategoryItem,
							mJObject.get(CategoryItem));

				} else if (mJObject.get(CategoryItem) instanceof JSONArray) {
				}
			}
			PersonalizeJobFeedBO.getPersonalizeinstance().setCategorylist(
					arlCategoryList);
			PersonalizeJobFeedBO.getPersonalizeinstance().setCatgoryMap(
					hmCatgoryMap);
			mProgressDialog.dismiss();
			if (fromServer == 1) {
				PersonalizeJobFeedBO.getPersonalizeinstance().counter = 0;
				PersonalizeJobFeedBO.getPersonalizeinstance().setCatFollowUnfollow(0);
				resetCategory(0);
				
			}

		} catch (final JSONException e) {
			e.printStackTrace();
			mProgressDialog.dismiss();
		} catch (Exception e) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Walks every category in the singleton's list, gathering picked tags ("1" in the current
	 * maps) and unfollowed server tags ("0" in the existing maps) into comma-separated values.
	 * Fields are added only after the loop, so an exception inside it returns an empty list and
	 * leaves chekUnfollowFolled false.
	 */
	private List<NameValuePair> setfolllowedItem() {
		nameValuePairs = new ArrayList<NameValuePair>();
		chekUnfollowFolled = false;
		try {
			StringBuffer selectedTag = new StringBuffer();
			StringBuffer unselectedTag = new StringBuffer();
			ArrayList<String> categorylist = PersonalizeJobFeedBO
					.getPersonalizeinstance().getCategorylist();
			HashMap<String, HashMap<String, String>> hmCurentCatFollowed = PersonalizeJobFeedBO
					.getPersonalizeinstance().getHmCurentCatFollowed();
			HashMap<String, HashMap<String, String>> hmExistCatFollowed = PersonalizeJobFeedBO
					.getPersonalizeinstance().getHmExistCatFollowed();

			for (String category : categorylist) {
				HashMap<String, String> hmTag = hmCurentCatFollowed
						.get(category);
				HashMap<String, String> hmExistTag = hmExistCatFollowed
						.get(category);
				if (hmTag != null && hmTag.size() > 0) {
					for (String tagName : hmTag.keySet()) {
						if (hmTag.get(tagName).equalsIgnoreCase("1")) {
							selectedTag.append(tagName + ",");
						}
					}
				}
				if (hmExistTag != null && hmExistTag.size() > 0) {
					for (String tagName : hmExistTag.keySet()) {
						if (hmExistTag.get(tagName).equalsIgnoreCase("0")) {
							unselectedTag.append(tagName + ",");
						}
					}
				}
			}
			if (selectedTag.length() > 0) {
				// Drops the trailing comma: picks a and b give "a,b," and send followedtags=a,b.
				// Tag order follows HashMap iteration and is not fixed.
				String seletcedString = selectedTag.substring(0,
						selectedTag.toString().length() - 1);
				nameValuePairs.add(new BasicNameValuePair("followedtags",
						seletcedString.toString()));
				chekUnfollowFolled = true;
			}
			if (unselectedTag.length() > 0) {
				String unseletcedString = unselectedTag.substring(0,
						unselectedTag.toString().length() - 1);
				nameValuePairs.add(new BasicNameValuePair("unfollowedtags",
						unseletcedString.toString()));
				chekUnfollowFolled = true;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return nameValuePairs;
	}

	/**
	 * Counts a tag toward counterFollow when it ends up followed after this session's changes, and
	 * records server-followed tags as "1" in hashMapFollowExisting unless already unfollowed. A
	 * value that is not a JSON object, or that lacks followed, is not counted.
	 */
	private void counSubCategory(String key) {
		try {
			JSONObject jsonCompanyObj = new JSONObject();
			if (jsonsubcategory.get(key) instanceof JSONObject) {
				jsonCompanyObj = new JSONObject(jsonsubcategory.get(key)
						.toString());
				String strFollowCount = jsonCompanyObj.getString("followed");

				if (strFollowCount.equalsIgnoreCase("1")) {
					// A server-followed tag also picked this session is counted but not added to
					// hashMapFollowExisting.
					if ((hashMapFollow.get(key) != null)
							&& hashMapFollow.get(key)
									.equalsIgnoreCase("1")) {

						counterFollow++;
					} else if ((hashMapFollowExisting.get(key) != null)
							&& hashMapFollowExisting.get(key)
									.equalsIgnoreCase("0")) {
						// Already unfollowed this session: it stays "0" and is not counted.
						hashMapFollowExisting.put(key, "0");
					} else {
						hashMapFollowExisting.put(key, strFollowCount);
						counterFollow++;
					}
				} else {
					// Not followed on the server: counted only if picked this session.
					if ((hashMapFollow.get(key) != null)
							&& hashMapFollow.get(key)
									.equalsIgnoreCase("1")) {

						counterFollow++;
					}
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Toggles a tag. Selecting puts its key in hashMapFollow and re-follows a server tag marked
	 * "0"; deselecting removes the key and marks a server tag "0". Changes to server tags are
	 * written to the singleton at once, while picks reach it through checkFollow; both counts are
	 * refreshed at the end.
	 */
	@Override
	public void onClick(View v) {
		TextView tv = (TextView) v;
		// Trimming first keeps the three-space padding from growing on every click.
		tv.setText("   " + tv.getText().toString().trim() + "   ");// for setting
																	// rounded
																	// textview
		if (!tv.isSelected()) {
			integerSelected++;
			tv.setBackgroundResource(R.drawable.personalize_selected);
			tv.setTextColor(this.getResources().getColor(R.color.white));
			tv.setPadding(PersonalizeJobfeedActivity.this.ePadding, PersonalizeJobfeedActivity.this.ePadding, PersonalizeJobfeedActivity.this.ePadding, PersonalizeJobfeedActivity.this.ePadding);
			tv.setSelected(true);
			if (hashMapFollow != null && hashMapFollow.size() > 0) {
				hashMapFollow.remove(tv.getTag().toString());

			}
			hashMapFollow.put(tv.getTag().toString(), "1");
			if(hashMapFollowExisting.get(tv.getTag().toString())!=null&&hashMapFollowExisting.get(tv.getTag().toString()).equalsIgnoreCase("0")){
				hashMapFollowExisting.put(tv.getTag().toString(), "1");
				HashMap<String, HashMap<String, String>> hmHashtag = PersonalizeJobFeedBO
						.getPersonalizeinstance().getHmExistCatFollowed();
				hmHashtag.put(tv_categorydata.getText().toString(), hashMapFollowExisting);
				PersonalizeJobFeedBO.getPersonalizeinstance().setHmExistCatFollowed(hmHashtag);
				AccountUtils.trackEvents("Personalize Jobfeed", "jsSelectTags", "Origin=TagList,UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn", null);
			}
			// Selecting always enables Continue; only deselecting rechecks whether anything
			// remains to send.
			tv_continue.setBackgroundResource(R.drawable.pesonalize_button);

			
		} else {
			integerSelected--;
			tv.setTextColor(this.getResources().getColor(R.color.personalize_tagcolorunchecked));
			tv.setBackgroundResource(R.drawable.personalize_unselected);
			tv.setPadding(PersonalizeJobfeedActivity.this.ePadding, PersonalizeJobfeedActivity.this.ePadding,
					PersonalizeJobfeedActivity.this.ePadding, PersonalizeJobfeedActivity.this.ePadding);
			tv.setSelected(false);

			if (hashMapFollow != null && hashMapFollow.size() > 0) {
				hashMapFollow.remove(tv.getTag().toString());

			}
			
			if(hashMapFollowExisting.get(tv.getTag().toString())!=null&&hashMapFollowExisting.get(tv.getTag().toString()).equalsIgnoreCase("1")){
				hashMapFollowExisting.put(tv.getTag().toString(), "0");
				HashMap<String, HashMap<String, String>> hmHashtag = PersonalizeJobFeedBO
						.getPersonalizeinstance().getHmExistCatFollowed();
				hmHashtag.put(tv_categorydata.getText().toString(), hashMapFollowExisting);
				PersonalizeJobFeedBO.getPersonalizeinstance().setHmExistCatFollowed(hmHashtag);
			}
		
		    nameValuePairs= setfolllowedItem();
		    if(chekUnfollowFolled){
		    	tv_continue.setBackgroundResource(R.drawable.pesonalize_button);

		    }else{
		    	tv_continue.setBackgroundResource(R.drawable.pesonalize_disablebutton);

		    }
		}
		this.setTagSelected();
		this.checkFollow();

	}
	
	/**
	 * Plays the fade-out animation, then plays it backwards once through one REVERSE repeat;
	 * clearAnimation first stops a run already in progress.
	 */
	public void animate(View v){
		Animation anim = AnimationUtils.loadAnimation(PersonalizeJobfeedActivity.this,
				R.anim.fadepersonalize_out);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(1);
		v.clearAnimation();
		v.startAnimation(anim);
}

	private void setTagSelected() {
		tv_tagselected.setText("Tags Selected: "+integerSelected);
	}

	// updates the followed count of the current category
	private void checkFollow() {
		// selectedTag counts picks, all of which are "1", since deselected keys are removed rather
		// than set to "0".
		int selectedTag=0;
		if (hashMapFollow != null
				&& hashMapFollow.size() > 0) {
			 selectedTag = hashMapFollow.size();
			hmcurentCatFollowed.put(tv_categorydata.getText().toString(),hashMapFollow);
		}

		int	counrewTag = 0;
		
		// Each "0" found sets the singleton's follow count to the map size minus the zeros seen so
		// far, so after the loop it holds the number of "1" entries. With no "0" entries, the
		// count is left unchanged.
		Iterator<?> iterator = hashMapFollowExisting.keySet().iterator();
		 while (iterator.hasNext()) { 
		     String key = (String) iterator.next(); 
	         if (hashMapFollowExisting.get(key).equalsIgnoreCase("0")) {
	        	 	counrewTag++;
					int total = hashMapFollowExisting.size() - counrewTag;
					PersonalizeJobFeedBO
							.getPersonalizeinstance()
							.setCatFollowUnfollow(total);
				}
	     }
		// Shown total is the picks plus server tags still at "1" and not also picked: existing
		// {a:1, b:0, c:1} and picks {c, d} give 2 + 1 = 3.
		int total = selectedTag;
		for (String key : hashMapFollowExisting.keySet()) {
			if (hashMapFollowExisting.get(key).equalsIgnoreCase("1") && !hashMapFollow.containsKey(key)) {
				total++;
			}
		}

		this.tv_subcatcount.setText("" + total);
	}

	@Override
	public void showPleaseWaitProgressDialog(Context context) {
		showProgressDialog(context, R.string.dialog_please_wait);
	}

	@Override
	public void showProgressDialog(Context context, int message) {
		// Dismisses any open dialog first, so mProgressDialog tracks a single dialog; the new one
		// cannot be cancelled by Back or an outside touch.
		hideProgressDialog();

		mProgressDialog = new ProgressDialog(context, 3);
		mProgressDialog.setMessage(context.getString(message));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		try{
		if (mProgressDialog != null ) {

			mProgressDialog.dismiss();
			// Clearing the field makes a second call do nothing.
			mProgressDialog = null;

		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void snackbarCallbackHandler(int actionID, View view) {
		// ID 19 is the action attached to the reload-timeout snackbar, so its action reruns the
		// GET with a fresh wait dialog.
		if(actionID==19){
			String strGETApiUrl = "https://api.jobsportal.example/api7/personalize/en_cookie-" + AccountUtils.getCookie();
			PersonalizeDataSyncForcurrentTag client = new PersonalizeDataSyncForcurrentTag(strGETApiUrl,"GET");
			client.execute();
		}
	}
}
