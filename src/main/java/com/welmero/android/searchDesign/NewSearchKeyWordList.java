/*
 * Shows the application's keyword list under MainActivity's search box, filters it as the user
 * types, and opens a SearchJobFragment for the chosen or typed keyword. onAttach stores the host
 * activity, which onCreate and every later callback rely on. onCreateView schedules
 * initializeComponent, which sets up the activity's toolbar, registers this fragment as its menu
 * and filter handler, and renders the first 101 keywords. The activity then calls back through
 * IMenuHandler and IFilterResultAction: text changes rebuild searchResultlist from keyList, while
 * submitted text or a tapped row sets searchtext and calls callJobSearchResult. keyList stays the
 * full source list, and searchResultlist holds what is on screen.
 */
package com.welmero.android.searchDesign;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.adapter.SearchAdapter;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.IMenuHandler;

import java.util.ArrayList;
import java.util.List;

public class NewSearchKeyWordList extends Fragment implements IMenuHandler, IFilterResultAction {
    /**
     * Back-stack entry id returned by the last commit in doFragmentTransaction.
     */
    int commitJobSearchID;
     MainActivity mActivity ;

    LinearLayout content_searchframe;
    String mTitle="";
    private ProgressBar pb_search;
    private String searchtext;
    private SearchAdapter searchAdapter;
    /**
     * Keywords currently rendered; rebuilt from keyList during setup and on every text change.
     */
    private List<String> searchResultlist;
    /**
     * Full keyword list from the application; it is only read here, as the source for filtering.
     */
    private List<String> keyList;

    public NewSearchKeyWordList() {
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on mActivity having been set by onAttach, which the fragment lifecycle runs
        // before onCreate.
        keyList = IIMJobsApplication.getApplication().getKeywordFacadeName();
        // A copy, so that clearing searchResultlist during filtering leaves keyList intact.
        searchResultlist = new ArrayList<>(keyList);
        searchAdapter = new SearchAdapter(searchResultlist, mActivity);
        mActivity.hideKeyboardAlways(mActivity.et_searchtext);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.search_newkeywordlist, null);
        content_searchframe=(LinearLayout)v.findViewById(R.id.content_searchkeywordList);
        pb_search = (ProgressBar) v.findViewById(R.id.pb_search);
        initializeComponent();
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private void initializeComponent() {
        // Handler() binds to the calling thread's looper, here the main thread. The zero delay
        // runs the setup after the current message finishes, once onCreateView has returned the
        // view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                pb_search.setVisibility(View.VISIBLE);
                mActivity.et_searchtext.setText("");
                mActivity.setMenuHandeler(NewSearchKeyWordList.this);
                mActivity.setSearchFilterHandeler(NewSearchKeyWordList.this);
                mActivity.toolbar_search.setText("");
                mActivity.toolbar_filter.setText("\ue814");
                mActivity.toolbarTitle.setVisibility(View.GONE);
                mActivity.et_searchtext.setVisibility(View.VISIBLE);
                mActivity.et_searchtext.setCursorVisible(true);
                mActivity.et_searchtext.setFocusable(false);
                mActivity.et_searchtext.requestFocus();
                mActivity.et_searchtext.setFocusableInTouchMode(true);
                mActivity.et_searchtext.setShowSoftInputOnFocus(true);
                mActivity.hideKeyboardAlways(mActivity.et_searchtext);
                setFilterFontIconSearchToolbar();
                // Rebuilt from keyList, so any earlier filtering is discarded when the screen is
                // set up again.
                searchResultlist = new ArrayList<>(keyList);

                    if (searchResultlist != null) {
                        if (searchResultlist.size() > 0) {
                            content_searchframe.removeAllViews();
                            // loop keywordList array, showing at most the first 101 keywords
                            for (int i = 0; i < 101 && i < searchResultlist.size(); i++) {

                                // Each row is inflated with the frame as its parent but not
                                // attached, then added below. The keyword is stored as the row's
                                // tag so the click handler can read it back. With 250 keywords the
                                // cap yields rows for indices 0 to 100; with 30 keywords, all 30
                                // are shown.
                                ViewGroup item = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.searchitem, content_searchframe, false);
                                TextView tvLabel = (TextView) item.findViewById(R.id.tv_searchItem);
                                RelativeLayout linLayout = (RelativeLayout) item.findViewById(R.id.RelativeLayout1);

                                tvLabel.setText(searchResultlist.get(i));
                                linLayout.setTag(searchResultlist.get(i));
                                linLayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        searchtext = v.getTag().toString();
                                        callJobSearchResult();
                                    }
                                });
                                content_searchframe.addView(item);
                            }

                            // The progress bar is hidden only when at least one keyword exists;
                            // with an empty keyList it stays visible.
                            pb_search.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 0);

    }


    /**
     * Builds rows the same way as initializeComponent but without the 101 cap, and is used after
     * filtering. It hides the activity's progress dialog rather than pb_search. With no matches it
     * adds nothing, and the frame stays empty because callOnEditTextChnageResult cleared it first.
     */
    private void setSearchKeywordList() {
        if (searchResultlist != null) {
            if (searchResultlist.size() > 0) {
                content_searchframe.removeAllViews();
                // loop keywordList array
                for (int i = 0; i < searchResultlist.size(); i++) {

                    ViewGroup item = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.searchitem, content_searchframe, false);
                    TextView tvLabel = (TextView) item.findViewById(R.id.tv_searchItem);
                    RelativeLayout linLayout = (RelativeLayout)item.findViewById(R.id.RelativeLayout1);

                    tvLabel.setText(searchResultlist.get(i));
                    linLayout.setTag(searchResultlist.get(i));
                    linLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            searchtext=v.getTag().toString();
                            callJobSearchResult();
                        }
                    });
                    content_searchframe.addView(item);
                }
                mActivity.hideProgressDialog();
            }
        }

    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         // The cast throws ClassCastException under any host other than MainActivity; every other
         // method uses MainActivity fields through this reference.
         mActivity = (MainActivity) activity;
    }


    public void callJobSearchResult() {
        // isAdded guards getString, which needs the fragment attached; a null or empty searchtext
        // does nothing.
        if (searchtext != null && searchtext.length()>0 && isAdded()) {
            String message = getString(R.string.job_saved_empty);
            SearchJobFragment jf = new SearchJobFragment();
            mActivity.hideKeyboardAlways(mActivity.et_searchtext);
            Bundle args = new Bundle();

            // Argument keys that SearchJobFragment is given; the keyword becomes its title.
            args.putBoolean("argument_is_default_job_list", true);
            args.putBoolean("argument_is_filtered",true);
            args.putString("argument_empty_message", message);
            args.putString("title", searchtext.toString());
            args.putString("argument_url", "https://jobs.example/api7/search/");
            jf.setArguments(args);
            doFragmentTransaction(jf, searchtext.toString());
        }
    }

    /**
     * Replaces content_frame with the given fragment under the fixed tag SearchJobList and adds it
     * to the back stack, so Back returns to this keyword list. executePendingTransactions runs the
     * commit synchronously, so the new fragment is in place when this returns.
     */
    void doFragmentTransaction(Fragment fragment, String fragmentTag) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
      commitJobSearchID =  transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.content_frame, fragment, "SearchJobList")
                .addToBackStack("SearchJobList")
                .commit();
        fm.executePendingTransactions();

    }
    public void onPause() {
        super.onPause();
            // The keyboard is closed whenever this screen leaves the foreground.
            mActivity.hideKeyboardAlways(mActivity.et_searchtext);
    }

    @Override
    public void menuItem(String screen) {

        // Opens the filter screen with request code 2000; because MainActivity starts it, the
        // result is delivered to MainActivity.
        Intent searchFilterIntent = new Intent(mActivity, JobsSearchFilterActivity.class);
        searchFilterIntent.putExtra("screen", "SearchFilter");
        mActivity.startActivityForResult(searchFilterIntent, 2000);
    }

    private void setFilterFontIconSearchToolbar() {
        // Runs on the UI thread because it changes toolbar views.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity.toolbar_filter != null) {
                    // The static flags from JobsSearchFilterActivity are consumed: each is cleared
                    // after it is read, so it affects only one refresh. The chain below then sets
                    // the glyph again from the stored filters, so its result decides what is
                    // shown.
                    if (JobsSearchFilterActivity.isResetData) {
                        mActivity.toolbar_filter.setText("\ue814");
                        JobsSearchFilterActivity.isResetData = false;
                    }

                    if (JobsSearchFilterActivity.isApplyData) {
                        mActivity.toolbar_filter.setText("\ue82d");
                        JobsSearchFilterActivity.isApplyData = false;
                    }

                    mActivity.toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));

                    // The alternate glyph is chosen when any stored filter is set: a non-empty
                    // location id string, or an experience or posting-date value other than 0 and
                    // -1. For example, an experience value of 3 selects it, while 0 or -1 with no
                    // location falls through to the default glyph.
                    if (AccountUtils.getSearchLocationIdString() != null && AccountUtils.getSearchLocationIdString().length() > 0) {
                        mActivity.toolbar_filter.setText("\ue82d");
                    } else if (AccountUtils.getSearchExperienceFilter() != 0 && AccountUtils.getSearchExperienceFilter() != -1) {
                        mActivity.toolbar_filter.setText("\ue82d");
                    } else if (AccountUtils.getPostingDateFilter() != 0 && AccountUtils.getPostingDateFilter() != -1) {
                        mActivity.toolbar_filter.setText("\ue82d");
                    } else
                        mActivity.toolbar_filter.setText("\ue814");
                }
            }
        });
    }

    @Override
    public void callAfterfilterResult() {
        setFilterFontIconSearchToolbar();
        // After the filter screen returns, a search is re-run only if the search box already holds
        // text.
        if (!TextUtils.isEmpty(mActivity.et_searchtext.getText().toString())) {
            searchtext = mActivity.et_searchtext.getText().toString();
            callJobSearchResult();
        }
    }

    @Override
    public void callEditTextResult(String editResult) {
        // editResult must be non-null; empty text shows a toast instead of searching.
        if (editResult.length() > 0) {
            searchtext=editResult;
            callJobSearchResult();
        } else {
            Toast.makeText(mActivity, "Please enter desired search text", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callOnEditTextChnageResult(String text, int position) {
        // Matches every keyword in keyList by case-insensitive substring and keeps keyList order.
        // For the text "dev", "Android Developer" and "DevOps" both match, while "Tester" does
        // not. searchResultlist is cleared in place and the frame is emptied before
        // setSearchKeywordList draws the matches; an empty keyList leaves the screen unchanged.
        if (searchResultlist != null) {
            if (keyList.size() > 0) {
                content_searchframe.setVisibility(View.VISIBLE);
                String query = text.toString();
                searchResultlist.clear();
                content_searchframe.removeAllViews();
                String keyword = "";
                for (int i = 0; i < keyList.size(); i++) {
                    keyword = keyList.get(i);
                    if (keyword.toLowerCase().contains(query.toLowerCase())) {
                        searchResultlist.add(keyList.get(i));
                    }
                }
                setSearchKeywordList();
            }
        }

    }

    public void onStop() {
        super.onStop();
        // Hiding the cursor here also stops callOnEditTouchListener from opening the keyboard,
        // since that method checks cursor visibility.
        if (mActivity.et_searchtext != null) {
            mActivity.et_searchtext.setCursorVisible(false);
        }
    }

    @Override
    public void callOnEditTouchListener() {
        // The keyboard opens on touch only while the cursor is visible; initializeComponent turns
        // the cursor on and onStop turns it off.
        if (mActivity.et_searchtext.isCursorVisible()) {
            mActivity.showKeyBoard(mActivity.et_searchtext);

        }
    }

    /**
     * AsyncTask form of initializeComponent: onPreExecute does the toolbar setup on the UI thread,
     * doInBackground does no work, and onPostExecute renders the keywords.
     */
    class SearchItem extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            setFilterFontIconSearchToolbar();
            pb_search.setVisibility(View.VISIBLE);
            mActivity.et_searchtext.setText("");
            mActivity.setMenuHandeler(NewSearchKeyWordList.this);
            mActivity.setSearchFilterHandeler(NewSearchKeyWordList.this);
            mActivity.toolbar_search.setText("");
            mActivity.toolbar_filter.setText("\ue814");
            mActivity.toolbarTitle.setVisibility(View.GONE);
            mActivity.et_searchtext.setVisibility(View.VISIBLE);
            mActivity.et_searchtext.setCursorVisible(true);
            mActivity.et_searchtext.setFocusable(false);
            mActivity.et_searchtext.requestFocus();
            mActivity.et_searchtext.setFocusableInTouchMode(true);
            mActivity.et_searchtext.setShowSoftInputOnFocus(true);
            mActivity.hideKeyboardAlways(mActivity.et_searchtext);

        }

        @Override
        protected String doInBackground(String... params) {
            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Rendering matches initializeComponent, including the cap of 101 rows, and
                // likewise hides pb_search only when keywords exist.
                searchResultlist = new ArrayList<>(keyList);
                if (searchResultlist != null) {
                    if (searchResultlist.size() > 0) {
                        content_searchframe.removeAllViews();
                        // loop keywordList array, showing at most the first 101 keywords
                        for (int i = 0; i < 101 && i < searchResultlist.size(); i++) {

                            ViewGroup item = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.searchitem, content_searchframe, false);
                            TextView tvLabel = (TextView) item.findViewById(R.id.tv_searchItem);
                            RelativeLayout linLayout = (RelativeLayout) item.findViewById(R.id.RelativeLayout1);

                            tvLabel.setText(searchResultlist.get(i));
                            linLayout.setTag(searchResultlist.get(i));
                            linLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    searchtext = v.getTag().toString();
                                    callJobSearchResult();
                                }
                            });
                            content_searchframe.addView(item);
                        }

                        pb_search.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }

        }
    }


}
