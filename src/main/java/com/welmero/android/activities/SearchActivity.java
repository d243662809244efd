/*
 * Lets the user pick or type a search keyword and returns it to the calling activity as the
 * "Searchstring" extra with RESULT_OK. The application's keyword list is copied into
 * searchResultlist, which the adapter shows; each text change refills that copy with the keywords
 * containing the query, ignoring case, and refreshes the list. The search key returns the typed
 * text, a list tap returns the tapped keyword, and the home button finishes with no result.
 */
package com.welmero.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.adapter.SearchAdapter;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActionBarActivity  {
	private EditText txt_search;
	private MenuItem filter;
	private MenuItem searchItem;
	private SearchAdapter searchAdapter;
	/**
	 * Full keyword list read in onCreate and never changed here; every filter pass starts from it.
	 */
	private List<String> keyList;
	/**
	 * Filtered list the adapter holds; it is changed in place so the adapter's reference stays
	 * valid.
	 */
	private List<String> searchResultlist;
	ListView lv_serachitem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activitylist);
		lv_serachitem=(ListView) findViewById(R.id.lv_serachitem);
		setActionBarData();
		
		keyList = IIMJobsApplication.getApplication().getKeywordFacadeName();
		// A copy, so clearing it while filtering leaves keyList intact; it starts out showing
		// every keyword.
		searchResultlist = new ArrayList<String>(keyList);
		searchAdapter = new SearchAdapter(searchResultlist,this);
		lv_serachitem.setAdapter(searchAdapter);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {


		case android.R.id.home:
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
			return true;


		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void updateAdapter() {
		// Needed after each in-place change to searchResultlist, or the ListView keeps drawing
		// stale rows.
		searchAdapter.notifyDataSetChanged();
	}
	
	/**
	 * set actionbar data.
	 */
	private void setActionBarData() {
		AccountUtils.trackerScreen("Search Activity");
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#f8f8f8")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		setActionbarElevation(actionBar);
		if (AccountUtils.validateAndroidVersion())
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setCustomView(R.layout.search_layout);
		// The search field lives in the action bar's custom view, so it is looked up there and not
		// in the activity layout.
		txt_search=(EditText)actionBar.getCustomView().findViewById(R.id.txt_search);
		txt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Example: query "Man" lowercases to "man" and keeps "Management"; an empty query
				// keeps every keyword because any string contains "".
				String query =txt_search.getText().toString();
				int textlength=query.length();
				// Rebuilt from the full keyList on each change, so deleting characters brings
				// hidden keywords back.
				searchResultlist.clear();
				for(int i=0;i<keyList.size();i++)
				{
					String sktext=keyList.get(i).toLowerCase();
					if (sktext.contains(query.toLowerCase())){
						searchResultlist.add(keyList.get(i));
					}
				}
				updateAdapter();
				
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		txt_search.requestFocus();
		txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Intent intent= new Intent();
					// Returns the typed text as entered, whether or not it matches a listed
					// keyword.
					intent.putExtra("Searchstring", txt_search.getText().toString());
					setResult(RESULT_OK,intent);
					finish();
					return true;
				}
				return false;
			}
		});
		lv_serachitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long id) {
				Intent intent= new Intent();
				// pos indexes the filtered list the adapter shows, not keyList.
				intent.putExtra("Searchstring",searchResultlist.get(pos));
				setResult(RESULT_OK,intent);
				finish();
				
			}
		});
	}

}
