/*
 * Builds a search landing screen from one cached or downloaded JSON response: recent search tags,
 * a featured employer banner, up to six top employer logos and a list of trending courses. When no
 * response is cached, onCreate starts SearchService, and onPostExecute stores a valid response in
 * AccountUtils before rendering it. When one is cached, onCreateView renders it at once and
 * refreshes it in the background. setSearchParseDataToUI fills the shared arrays, and the click
 * handlers and row layout code read from them. Every tap replaces the host's content frame and
 * pushes the change onto the back stack.
 */
package com.welmero.android.searchDesign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welmero.android.R;
import com.welmero.android.activities.CourseItemActivity;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.searchDesign.searchmodel.FeaturedEmployers;
import com.welmero.android.searchDesign.searchmodel.RecentSearches;
import com.welmero.android.searchDesign.searchmodel.SearchResponseModel;
import com.welmero.android.searchDesign.searchmodel.TopEmployers;
import com.welmero.android.searchDesign.searchmodel.TrendingCourses;
import com.welmero.android.showcase.ShowcaseHomeFragment;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.IMenuHandler;
import com.welmero.android.util.ISnackbarHandler;
import com.welmero.android.util.JSONParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

/**
 * Search landing fragment showing recent searches, featured and top employers and trending courses.
 */
public class NewSearchFragment extends Fragment  implements View.OnClickListener,ISnackbarHandler,IMenuHandler,IFilterResultAction{

	private RelativeLayout rl_parentSearch;
	private RelativeLayout rl_rootSearch;
	private MainActivity mActivity;
	private boolean isCompleted = false;
	/**
	 * Pixel spacing used by the tag rows: eMargin is the left margin of each tag, ePadding pads
	 * tags and rows, and eLinePadding is the vertical padding of a row.
	 */
	private int eMargin = 14;
	private int eLinePadding = 14;
	private int ePadding = 20;
	/**
	 * Shared state for the tag rows: parentWidth is the measured width of the current row,
	 * initChildCount is the index the next row starts from, and isCompleted is set once the last
	 * tag has been placed.
	 */
	private int parentWidth = 0;
	private int initChildCount = 0;	
	private float textSize = 13;
	RecentSearches [] recentSearches = null;
	TopEmployers[] topEmployers = null;
	FeaturedEmployers [] featuredEmployers = null;
	TrendingCourses [] trendingCourses = null;
    /**
     * Number of recent searches to show, capped at six by setSearchParseDataToUI.
     */
    private int recentSearchTagCount = 0;
    private String searchtext =  "";
    LinearLayout ll_recentSearchContainer, ll_recentSearch;
    ViewGroup ll_topEmployeeContainer;
    private TextView tv_recentSearch,tv_featuredEmployer,tv_topEmployers,tv_trendingCourses,tv_feturedemployee;
    private ImageView image_featuredEmployee,iv_topEmployeeFive,iv_topEmployeeFirst,iv_topEmployeeSecond,iv_topEmployeeThird,iv_topEmployeeFourth,iv_topEmployeeSix; 
    private LinearLayout ll_topEmployeeFirst,ll_topEmployeeSecond,ll_topEmployeetThird,ll_topEmployeeFourth,ll_topEmployeeFive,ll_topEmployeeSix;
    LayoutInflater mInflater;
    private ImageLoader loader;
	private DisplayImageOptions options;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholders, empty URIs and failures all show a transparent colour, so a slot stays
		// blank until its image arrives; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.color.transparent)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// onAttach has already run, so mActivity is set when the loader configuration is built
		// here.
		ImageLoaderConfiguration loaderConfiguration = new ImageLoaderConfiguration.Builder(
				mActivity).defaultDisplayImageOptions(options).build();
		loader = ImageLoader.getInstance();
		loader.init(loaderConfiguration);	
        // Resets all stored search filters to their "none" values each time the screen is created,
        // so the toolbar filter icon starts in its unfiltered state.
        clearFilter();

        // A fetch with a progress dialog happens only on a first load; a cached response is
        // handled in onCreateView instead. With no cache and no connection, only a centred toast
        // appears.
        if(AccountUtils.getSearchResponse() == null && AccountUtils.checkInternetConnection()){
            mActivity.showPleaseWaitProgressDialog(mActivity);
            new SearchService().execute();
        }else if(AccountUtils.getSearchResponse() == null){
            Toast toast = Toast.makeText(getActivity(), "No internet connection",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 5, 2);
            toast.show();
        }
	}
	
	/**
	 * Uses -1 and an empty location string as "no filter". setFilterFontIconSearchToolbar checks
	 * for these values when it picks the icon glyph.
	 */
	private void clearFilter(){
		// Clear search job list filter data.
				JobsSearchFilterActivity.isApplyData = false;
				JobsSearchFilterActivity.isResetData = false;
				JobsSearchFilterActivity.isSelectedData = false;
				JobsSearchFilterActivity.isResetPressed = true;
				MultiSelectionSearchFilterFragment.locationMap.clear();
				NoticePeriodSearchFilterFragment.clearHistory();
				SortFilterFragment.clearHistory();
				AccountUtils.setSearchExperienceFilter(-1);
				AccountUtils.setPostingDateFilter(-1);
				AccountUtils.setSearchLocationIdString("");
				AccountUtils.saveSearchFilterType((byte) 6,"");
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast assumes the host is always a MainActivity; the fragment's toolbar and dialog
		// calls depend on its fields.
		mActivity = (MainActivity) activity;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newsearchlayout, null);		
		ll_recentSearchContainer = (LinearLayout)view.findViewById(R.id.ll_recentSearchContainer);
		ll_recentSearch = (LinearLayout)view.findViewById(R.id.ll_recentSearch);
		ll_topEmployeeContainer = (ViewGroup)view.findViewById(R.id.ll_topEmployeeContainer);
		image_featuredEmployee = (ImageView)view.findViewById(R.id.image_featuredEmployee);
		rl_parentSearch = (RelativeLayout)view.findViewById(R.id.rl_parentSearch);
		rl_rootSearch = (RelativeLayout)view.findViewById(R.id.rl_rootSearch);
		ll_topEmployeeFirst = (LinearLayout)view.findViewById(R.id.ll_topEmployeeFirst);
		ll_topEmployeeSecond = (LinearLayout)view.findViewById(R.id.ll_topEmployeeSecond);
		ll_topEmployeetThird = (LinearLayout)view.findViewById(R.id.ll_topEmployeetThird);
		ll_topEmployeeFourth = (LinearLayout)view.findViewById(R.id.ll_topEmployeeFourth);
		ll_topEmployeeFive = (LinearLayout)view.findViewById(R.id.ll_topEmployeeFive);
		ll_topEmployeeSix = (LinearLayout)view.findViewById(R.id.ll_topEmployeeSix);
		
		ll_topEmployeeFirst.setOnClickListener(this);
		ll_topEmployeeSecond.setOnClickListener(this);
		ll_topEmployeetThird.setOnClickListener(this);
		ll_topEmployeeFourth.setOnClickListener(this);
		ll_topEmployeeFive.setOnClickListener(this);
		ll_topEmployeeSix.setOnClickListener(this);
		
		iv_topEmployeeFirst = (ImageView)view.findViewById(R.id.iv_topEmployeeFirst);
		iv_topEmployeeSecond = (ImageView)view.findViewById(R.id.iv_topEmployeeSecond);
		iv_topEmployeeThird = (ImageView)view.findViewById(R.id.iv_topEmployeeThird);
		iv_topEmployeeFourth = (ImageView)view.findViewById(R.id.iv_topEmployeeFourth);
		iv_topEmployeeFive = (ImageView)view.findViewById(R.id.iv_topEmployeeFive);
		iv_topEmployeeSix = (ImageView)view.findViewById(R.id.iv_topEmployeeSix);
		
		tv_feturedemployee = (TextView)view.findViewById(R.id.tv_feturedemployee);		
		// A hidden cursor marks the search box as not yet touched; callOnEditTouchListener checks
		// it to open the keyword list only once.
		mActivity.et_searchtext.setCursorVisible(false);
		
		image_featuredEmployee.setOnClickListener(this);
		
		tv_recentSearch = (TextView)view.findViewById(R.id.tv_recentSearch);
        tv_featuredEmployer = (TextView)view.findViewById(R.id.tv_featuredEmployer);
        tv_topEmployers= (TextView)view.findViewById(R.id.tv_topEmployers);
        tv_trendingCourses= (TextView)view.findViewById(R.id.tv_trendingCourses);
        settypeFaceonText();
        
        // The recent searches section stays hidden until a response with a non-null recentSearches
        // array is rendered.
        ll_recentSearch.setVisibility(View.GONE);
		
		
		// With a cached response, the old data is drawn at once while SearchService fetches fresh
		// data in the background. If the fetch succeeds, onPostExecute redraws the screen.
		if(AccountUtils.getSearchResponse() != null){
			new SearchService().execute();
			setSearchParseDataToUI(AccountUtils.getSearchResponse());		
		}
		setFilterFontIconSearchToolbar();

		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
			// Sets the shared toolbar to search mode: title hidden, search box shown and emptied,
			// back icon instead of the drawer toggle. This fragment is registered as the menu and
			// filter callback target.
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.toolbarTitle.setVisibility(View.GONE);
			mActivity.et_searchtext.setVisibility(View.VISIBLE);
			mActivity.et_searchtext.setText("");
			mActivity.hideKeyboardAlways(mActivity.et_searchtext);
			mActivity.setMenuHandeler(this);
			mActivity.setSearchFilterHandeler(this);		
			mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
			MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
			mActivity.toolbar.setNavigationIcon(R.mipmap.back_icon);
			mActivity.toolbar.setVisibility(View.VISIBLE);
			mActivity.toolbar_search.setText("");
			setFilterFontIconSearchToolbar();
			mActivity.toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));			
	}	
	
	/**
	 * Opens the keyword list. A null or empty search text is passed as an empty "title" argument.
	 */
	private void callKeywordListFragment() {
		String stringtext = searchtext;
		NewSearchKeyWordList keywordList = new NewSearchKeyWordList();
		Bundle keywordBundle = new Bundle();
		if (stringtext != null && stringtext.length() > 0) {
			keywordBundle.putString("title", stringtext.toString());
		} else {
			keywordBundle.putString("title", "");
		}
		keywordList.setArguments(keywordBundle);
			mActivity.getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
					.replace(R.id.content_frame, keywordList, "SearchKeyowrd")
					.addToBackStack("SearchKeyowrd")
					.commit();
	}
	
	/**
	 * Redraws the screen from the cached response; it needs a response already stored in
	 * AccountUtils.
	 */
	public void callwhenobjectCreated(){
		setSearchParseDataToUI(AccountUtils.getSearchResponse());
	}
	private void settypeFaceonText(){
		tv_recentSearch.setTypeface(AccountUtils.robotoMediumfont());
		tv_featuredEmployer.setTypeface(AccountUtils.robotoMediumfont());
		tv_topEmployers.setTypeface(AccountUtils.robotoMediumfont());
		tv_trendingCourses.setTypeface(AccountUtils.robotoMediumfont());		
	}
	
	/**
	 * Holds the views of one trending course row. A single instance is reused for every row in the
	 * loop.
	 */
	class ViewHolder {
		ImageView imgView;
		TextView msg_title;
		LinearLayout courseLayout;
	}
	
	/**
	 * Logs a view event, tagged logged in or out by whether a cookie is present. It then rebuilds
	 * the course list from scratch so a redraw does not duplicate rows.
	 */
	private void addTrendingCourses(){
		if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length() >0){
			AccountUtils.trackEvents("Learn & Grow", "lgViewTrendingCourses", "Origin= Search"+" ,UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn", null);
		}else{
			AccountUtils.trackEvents("Learn & Grow", "lgViewTrendingCourses", "Origin= Search"+" ,Status=LoggedOut", null);
		}
		ViewHolder holder = new ViewHolder();
        ll_topEmployeeContainer.removeAllViews();
		for(int i=0; i < trendingCourses.length; i++) {
			ViewGroup view = (ViewGroup) LayoutInflater.from(mActivity).inflate(
					R.layout.search_trendingcourses,ll_topEmployeeContainer, false);
			// The holder fields are overwritten on each pass. The click listener reads the course
			// id from the clicked view's tag, not from the holder, so each row keeps its own id.
			holder.imgView = (ImageView) view.findViewById(R.id.logo_iv);
			holder.msg_title = (TextView) view.findViewById(R.id.msg_title);
			holder.courseLayout = (LinearLayout)view.findViewById(R.id.courseLayout);
			loader.displayImage(trendingCourses[i].getUrl(),
					holder.imgView, options);
			holder.msg_title.setText(trendingCourses[i].getText());
			holder.courseLayout.setTag(trendingCourses[i].getId());
			holder.courseLayout
 			.setOnClickListener(new View.OnClickListener() {
 
 				@Override
 				public void onClick(View clickedView) {
 					if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length() >0){
						AccountUtils.trackEvents("Learn & Grow", "lgClickTrendingCourses", "Origin= Search"+", Course Id="+clickedView.getTag().toString()+",UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn", null);
					}else{
						AccountUtils.trackEvents("Learn & Grow", "lgClickTrendingCourses", "Origin= Search"+", Course Id="+clickedView.getTag().toString()+",Status=LoggedOut", null);
					}				
 					// Before the course screen replaces this one, the toolbar switches back to
 					// showing a title instead of the search box.
 					mActivity.toolbarTitle.setVisibility(View.VISIBLE);
					mActivity.et_searchtext.setVisibility(View.GONE);
 					Bundle bundle = new Bundle();
 					bundle.putString("id", clickedView.getTag().toString());
					bundle.putString("Screen", "Similar Screen");
 					CourseItemActivity fragment = new CourseItemActivity();
 					fragment.setArguments(bundle);
 					getActivity().getSupportFragmentManager()
 							.beginTransaction()
							.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
 							.replace(R.id.content_frame, fragment,
 									"CourseItemActivity")
 							.addToBackStack("CourseItemActivity")
 							.commit();
 				}
 			});
			ll_topEmployeeContainer.addView(view);

		}

	}
	
	/**
	 * Adds one empty row and postpones filling it until its first pre-draw, when its measured
	 * width is known. The listener removes itself first so the row is filled only once. Returning
	 * false cancels that frame so the row is drawn again with its tags.
	 */
	private void addRecentSearchesDetail(){
		try{
			final LinearLayout childLayout = new LinearLayout(mActivity);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,

					LinearLayout.LayoutParams.WRAP_CONTENT);
			childLayout.setLayoutParams(layoutParams);
			childLayout.setGravity(Gravity.LEFT);
			childLayout.setPadding(ePadding, eLinePadding, ePadding,eLinePadding);
			childLayout.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
		                public boolean onPreDraw() {
							childLayout.getViewTreeObserver().removeOnPreDrawListener(this);
							// Each new row overwrites parentWidth; drawViewItems then fills the
							// row starting from initChildCount.
							parentWidth = childLayout.getMeasuredWidth();
		                    drawViewItems(childLayout);
		                    return false;
		                }
					});		
			ll_recentSearchContainer.addView(childLayout);
			// Refreshes the filter icon on each new row; the change runs on the UI thread.
			setFilterFontIconSearchToolbar();
		}catch(Exception e){
			
		}		
	}

	// Fills the row with recent search tags; when the row is full, continues on a new row.
	private void drawViewItems(LinearLayout childLayout){
		try{
			int currentWidth = 0;
			// Places tags one after another until the running width reaches the row width. The
			// index of the first tag that does not fit is saved so the next row starts there.
			for(int i= initChildCount; i < recentSearchTagCount; i++){
				TextView textView = new TextView(mActivity);
				// Names over 20 characters are cut to their first 17 plus "...". A 25-character
				// name thus shows as 20 characters, padded with three spaces on each side.
				if(recentSearches[i].getDisplayName().length()>20){
					textView.setText("   " + recentSearches[i].getDisplayName().toString().substring(0, 17)+"..." + "   ");
				}else{
					textView.setText("   " + recentSearches[i].getDisplayName().toString() + "   ");
				}				
				textView.setTextColor(getResources().getColor(
						R.color.visualizer_color));
				textView.setBackgroundResource(R.drawable.recent_bgui);
				textView.setSingleLine(true);
				textView.setTextSize(textSize);
				textView.setGravity(Gravity.CENTER);
				// The view id is the array index; clickRecentSearchTags uses it to find the
				// matching entry.
				textView.setId(i);
				textView.setTag(recentSearches[i].getDisplayName().toString());
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickRecentSearchTags(recentSearches,  v);
					}
				});
					textView.setPadding(ePadding, ePadding, ePadding, ePadding);
					// measure(0, 0) measures the tag without limits, so getMeasuredWidth gives its
					// natural width before it is added.
					textView.measure(0, 0);
					LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					textViewParams.setMargins(eMargin, 0, 0, 0);
					textView.setLayoutParams(textViewParams);
					// Each tag adds its width plus the 14 px margin plus 14/4 = 3 (integer
					// division). With a 1000 px row and tags 300, 280 and 350 wide, the totals are
					// 317, 614 and 981, so all three fit. A fourth tag 200 wide brings the total
					// to 1198, so it starts the next row.
					currentWidth += textView.getMeasuredWidth() + eMargin+eMargin/4;
					if (currentWidth < parentWidth) {
						childLayout.addView(textView);
						if (i == (recentSearches.length - 1)) {
							initChildCount = 0;
							isCompleted = true;
						}						
					} else {
						// The tag that overflowed is not added here. A new row is queued, and its
						// pre-draw callback draws tags from this index on.
						initChildCount = i;
						if (!isCompleted) {							
							addRecentSearchesDetail();
						}
						return;
					}
			}
		}catch(Exception e){
			
		}	
	}
	
	/**
	 * Finds the entry whose index equals the tapped view's id and opens a filtered job search with
	 * its display name as the title. Without a connection it shows a snackbar instead.
	 */
	private void clickRecentSearchTags(RecentSearches[] searchess,View v){
		int clickedId = ((TextView)v).getId();
		for(int i =0; i < searchess.length;i++){
			if(clickedId == i){
				String lcoation = searchess[i].getDisplayName();
				if(lcoation != null && lcoation.length() > 0){
								if(AccountUtils.checkInternetConnection()){
									String emptyMesage = getString(R.string.job_saved_empty);
									SearchJobFragment searchFrag = new SearchJobFragment();
									mActivity.toolbarTitle.setVisibility(View.VISIBLE);
									mActivity.et_searchtext.setVisibility(View.GONE);
									Bundle b = new Bundle();
									b.putBoolean("argument_is_default_job_list", true);
									b.putBoolean("argument_is_filtered", true);
									b.putString("argument_empty_message", emptyMesage);
									b.putString("title", lcoation.toString());
									b.putString("argument_url","https://search.example/api7/search/");								
									searchFrag.setArguments(b);		
									mActivity.getSupportFragmentManager()
											.beginTransaction()
											.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
											.replace(R.id.content_frame, searchFrag,
													"SearchJobList")
											.addToBackStack("SearchJobList")
											.commit();
								}else{
									AccountUtils.snackBarMessage(mActivity,rl_parentSearch, "No internet connection");
								}							
					}				
			}
		}	
	}
	@Override
	public void onClick(View v) {
		// Each top employer slot is tied to a fixed array index, 0 to 5. The length check skips
		// slots with no employer in the response, and the id check skips employers with no id.
		switch(v.getId()){		
		case R.id.image_featuredEmployee:		
			// The banner always opens the first featured employer.
			if(featuredEmployers != null && featuredEmployers[0].getId() != null && featuredEmployers[0].getId().length()>0){
				callShowcasePage(featuredEmployers[0].getId());
			}
			
			break;
		case R.id.ll_topEmployeeFirst:
			if(topEmployers != null && topEmployers.length > 0 && topEmployers[0].getId() != null && topEmployers[0].getId().length()>0){
				callShowcasePage(topEmployers[0].getId());
			}
			break;
		case R.id.ll_topEmployeeSecond:
			if(topEmployers != null && topEmployers.length > 1 && topEmployers[1].getId() != null && topEmployers[1].getId().length()>0){
				callShowcasePage(topEmployers[1].getId());
			}
			break;
		case R.id.ll_topEmployeetThird:
			if(topEmployers != null && topEmployers.length > 2 && topEmployers[2].getId() != null && topEmployers[2].getId().length()>0){
				callShowcasePage(topEmployers[2].getId());
			}
			break;
		case R.id.ll_topEmployeeFourth:
			if(topEmployers != null && topEmployers.length > 3 && topEmployers[3].getId() != null && topEmployers[3].getId().length()>0){
				callShowcasePage(topEmployers[3].getId());
			}
			break;
		case R.id.ll_topEmployeeFive:
			if(topEmployers != null && topEmployers.length > 4 && topEmployers[4].getId() != null && topEmployers[4].getId().length()>0){
				callShowcasePage(topEmployers[4].getId());
			}
			break;
		case R.id.ll_topEmployeeSix:
			if(topEmployers != null && topEmployers.length > 5 && topEmployers[5].getId() != null && topEmployers[5].getId().length()>0){
				callShowcasePage(topEmployers[5].getId());
			}
			break;		
		}
	}
	/**
	 * Logs the banner click, then replaces the content frame with the showcase screen for the
	 * given company id. The back stack entry lets back return to search.
	 */
	private void callShowcasePage(String id){
		if(id != null){
			
			if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length() >0){
				AccountUtils.trackEvents("Showcase", "scClickCompanyBanner", "Origin= Search"+",Source=ShowcaseDetailPage"+",CompanyId="+id+",UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn", null);
			}else{
				AccountUtils.trackEvents("Showcase", "scClickCompanyBanner", "Origin= Search"+",Source=ShowcaseDetailPage"+",CompanyId="+id+",Status=LoggedOut", null);
			}	
			mActivity.toolbarTitle.setVisibility(View.VISIBLE);
			mActivity.et_searchtext.setVisibility(View.GONE);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			ShowcaseHomeFragment homefragment =  new ShowcaseHomeFragment();
			homefragment.setArguments(bundle);
			mActivity.getSupportFragmentManager().beginTransaction()
			.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
			.replace(R.id.content_frame, homefragment, "Showcase Home").addToBackStack("Showcase Home")
			.commit();
		}
				
	}

	@Override
	public void snackbarCallbackHandler(int id, View v) {
		// 24 is the action id that onPostExecute passes with the "Connection timeout" snackbar, so
		// its action button runs the fetch again.
		if(id == 24)
		{
					 new SearchService().execute();
		}		
	}
	@Override
	public void menuItem(String menuId) {
		// Opens the filter screen for a result with request code 2000. When the host relays the
		// result, callAfterfilterResult refreshes the filter icon.
		Intent intent = new Intent(mActivity,
				JobsSearchFilterActivity.class);
		intent.putExtra("screen", "SearchFilter");
		mActivity.startActivityForResult(intent,
				2000);
	}

	@Override
	public void callAfterfilterResult() {
		setFilterFontIconSearchToolbar();
	}
	
	class SearchService extends AsyncTask<String,Void,String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			// The thread priority is raised only for a first load, when the user is waiting behind
			// the progress dialog.
			if(AccountUtils.getSearchResponse() ==null){
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			}
		JSONParser jParser = new JSONParser();
		JSONObject parseJSONObjectData = jParser.getJSONFromUrl("https://data.example/jobseeker/v1/"+AccountUtils.getobfuscatedUserId()+"/search?elements=1111");
		// A failed fetch becomes an empty string, which onPostExecute takes as failure.
		return parseJSONObjectData != null ? parseJSONObjectData.toString() : "";
		}
		@Override
		protected void onPostExecute(String returnedJson) {
			super.onPostExecute(returnedJson);
			try{
			// A failure hides the dialog. It shows a message only when nothing is cached; with a
			// cached response the old data stays on screen with no message.
			if(returnedJson == null || returnedJson.length() ==0){
				mActivity.hideProgressDialog();
				if(AccountUtils.getSearchResponse() ==null){
					if(!AccountUtils.checkInternetConnection()){
						AccountUtils.snackBarMessage(mActivity,rl_parentSearch, "No internet connection");
					}else{
						AccountUtils.snackBarMessageWithAction(rl_parentSearch, "Connection timeout",NewSearchFragment.this,24);
					}
				}				
			}else{
				if (returnedJson != null) {						
					SearchResponseModel returnedBackInformation = GsonContextLoader.getGsonContext().fromJson(returnedJson, SearchResponseModel.class);
						// The response is stored only when its status code is "200". The screen is
						// then redrawn from the stored copy, so later visits can reuse it.
						if (returnedBackInformation.getStatus().getCode() != null &&returnedBackInformation.getStatus().getCode().equals("200")) {
							AccountUtils.setSearchResponse(returnedJson);
							setSearchParseDataToUI(AccountUtils.getSearchResponse());
						}else{
							mActivity.hideProgressDialog();
						}
				}
			}
			}catch(Exception e){
				
			}
		}		
	};
	
	@Override
	public void callOnEditTouchListener() {
		// The hidden cursor set in onCreateView acts as a once-only latch: the first touch shows
		// the cursor and opens the keyword list, and later touches do nothing.
		if(!mActivity.et_searchtext.isCursorVisible()){
			mActivity.et_searchtext.setCursorVisible(true);
			callKeywordListFragment();
		}
	}
	
	/**
	 * Updates the toolbar filter icon to show whether any search filter is active.
	 */
	private void setFilterFontIconSearchToolbar() {
		// Posted to the UI thread because it is also reached from pre-draw callbacks and AsyncTask
		// results.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mActivity.toolbar_filter != null) {
					// The two filter screen flags are cleared once read, so each is acted on only
					// once.
					if (JobsSearchFilterActivity.isResetData) {
						mActivity.toolbar_filter.setText("\ue814");
						JobsSearchFilterActivity.isResetData = false;
					}
					if (JobsSearchFilterActivity.isApplyData) {
						mActivity.toolbar_filter.setText("\ue82d");
						JobsSearchFilterActivity.isApplyData = false;
					}
					mActivity.toolbar_filter.setTextColor(getResources().getColor(R.color.toolbar_icon_color));
					// Stored filters decide the final glyph, and this chain sets the text in every
					// case. A location id, or an experience or posting date filter other than 0 or
					// -1, selects the second glyph; otherwise the first is shown.
					if(AccountUtils.getSearchLocationIdString() != null&& AccountUtils.getSearchLocationIdString().length() > 0){
						mActivity.toolbar_filter.setText("\ue82d");
					}else if(AccountUtils.getSearchExperienceFilter() != 0 && AccountUtils.getSearchExperienceFilter() != -1){
						mActivity.toolbar_filter.setText("\ue82d");			
					}else if(AccountUtils.getPostingDateFilter() != 0 && AccountUtils.getPostingDateFilter() != -1){
						mActivity.toolbar_filter.setText("\ue82d");	
					}else{
						mActivity.toolbar_filter.setText("\ue814");
					}
				}
			}

		});
	}


	/**
	 * Parses the response again, fills the shared arrays and resets the row state before
	 * rebuilding every section, so redrawing after a background refresh replaces the old content.
	 */
	private void setSearchParseDataToUI(String response){
		mActivity.hideProgressDialog();
		setFilterFontIconSearchToolbar();
		
		SearchResponseModel parseResponse = GsonContextLoader.getGsonContext().fromJson(response, SearchResponseModel.class);
		if(parseResponse.getStatus().getCode().equals("200")){
			 recentSearches = parseResponse.getData().getRecentSearches();
			 topEmployers = parseResponse.getData().getTopEmployers();
			 featuredEmployers = parseResponse.getData().getFeaturedEmployers();
			 trendingCourses = parseResponse.getData().getTrendingCourses();
			 ll_recentSearchContainer.removeAllViews();
			 // Clearing parentWidth, initChildCount and isCompleted lets the tag layout start
			 // again from the first tag in a fresh first row.
			 parentWidth = 0;
			 initChildCount = 0;
			isCompleted = false;
			 if(recentSearches != null ){
				ll_recentSearch.setVisibility(View.VISIBLE);
				 // At most six recent searches are shown: nine entries give six tags, four give
				 // four.
				 if(recentSearches.length > 6) {
					 recentSearchTagCount = 6;
				 }else{
					 recentSearchTagCount = recentSearches.length;
				 }				 
				 addRecentSearchesDetail();
			 }
			
			 addTrendingCourses();
			 if(featuredEmployers != null && featuredEmployers.length > 0){
			 if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length() >0){
					// The banner view event is logged only when at least one featured employer is
					// present; the banner uses only the first one.
					AccountUtils.trackEvents("Showcase", "scViewCompanyBanner", "Origin= Search"+" ,Company Id ="+featuredEmployers[0].getId()+" UserId="+AccountUtils.getUser().getId()+",Status=LoggedIn", null);
				}else{
					AccountUtils.trackEvents("Showcase", "scViewCompanyBanner", "Origin= Search"+" ,Company Id ="+featuredEmployers[0].getId()+"Status=LoggedOut", null);
				}
				loader.displayImage(
						featuredEmployers[0].getUrl(),
						image_featuredEmployee, options);
				String strFturedEmployer = "See inside the office of "+featuredEmployers[0].getName();
				tv_feturedemployee.setText(strFturedEmployer);	
			 
			 }
			 settopEmploperImage();
		}
	}
	
	private void settopEmploperImage(){
		// Loads the logo of each top employer into its fixed slot. Indexes from 6 upward have no
		// case, so only the first six entries are shown.
		for(int i =0; i< topEmployers.length; i++){
			switch(i){
			case 0:
				loader.displayImage(topEmployers[i].getUrl(),iv_topEmployeeFirst, options);
				break;
			case 1:	
				loader.displayImage(topEmployers[i].getUrl(),iv_topEmployeeSecond, options);
				break;
			case 2:
				loader.displayImage(topEmployers[i].getUrl(),iv_topEmployeeThird, options);
				break;
			case 3:
				loader.displayImage(topEmployers[i].getUrl(),iv_topEmployeeFourth, options);
				break;
			case 4:
				loader.displayImage(topEmployers[i].getUrl(),iv_topEmployeeFive, options);
				break;
			case 5:
				loader.displayImage(topEmployers[i].getUrl(),iv_topEmployeeSix, options);
				break;
			}		
		}
	}

	@Override
	public void callEditTextResult(String text) {}

	@Override
	public void callOnEditTextChnageResult(String text, int action) {}


}
