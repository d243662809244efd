/*
 * Adapts a list of jobs for a list view and, when course arrays are present, places up to two
 * carousel rows before the jobs: recommended courses first, then trending courses. Callers hand in
 * data through the three setters. getCount, getItem and getView each shift job positions by the
 * number of non-empty course arrays, so all three must agree on that count. Each carousel row
 * holds a ViewPager whose inner adapter reads the outer arrays, image loader and font directly,
 * and writes the selected page back into the outer page fields. Tapping a course card swaps the
 * main content frame for a course detail fragment, which needs the context to be a MainActivity.
 */
package com.welmero.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmero.android.R;
import com.welmero.android.activities.CourseItemActivity;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.Job;
import com.welmero.android.model.RecommendedCourses;
import com.welmero.android.model.TrendingCourses;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.RippleEffect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Rows are laid out as the recommended carousel (if its array is non-empty), then the trending
 * carousel (if non-empty), then one row per job. With both arrays filled and five jobs, getCount
 * is 7 and job 0 sits at position 2.
 */
public class SimilarCourseAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Scratch field reassigned on every getView call for the job being bound; it carries nothing
	 * between rows.
	 */
	private Job job;
	private LayoutInflater mInflater;
	private List<Job> mJobSimilar;
	private ImageLoader loader;
	private Typeface font;
	private DisplayImageOptions options;
	private SimpleDateFormat mDateFormat;
	private SimpleDateFormat mInputFormat;
	/**
	 * Reassigned at the top of every getView call, so it only describes the row currently being
	 * bound.
	 */
	private ViewHolder holder;
	private String date;
	/**
	 * Last page selected in each carousel. The pagers' onPageSelected writes it, and getView
	 * restores it when the carousel row is bound again; both start at the first page.
	 */
	private int pageRecommendedPosition=0;
	private int pageTrendingPosition=0;
	private RecommendedCourses[] recommendedCourses;
	private TrendingCourses[] trendingCourses;
	private ArrayList<String> coursesIdsRecomended;
	private ArrayList<String> coursesIdsTrending;
	/**
	 * Compared case-insensitively with "empty_Course_Screen" in getView; on a match the message
	 * text in every row is hidden, while null leaves it as laid out.
	 */
	private String isEmptyScreen;
	
	/**
	 * The context serves inflation, image loader setup, colour lookups and fragment transactions.
	 * Job rows need a non-null context, because the image loader is only assigned inside the check
	 * below.
	 */
	public SimilarCourseAdapter(Context context, String isEmptyScreen) {
		mContext = context;
		this.isEmptyScreen = isEmptyScreen;
		mJobSimilar = new ArrayList<Job>();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		font = AccountUtils.robotoLightfont();

		mDateFormat = new SimpleDateFormat("dd/MM", Locale.US);
		mInputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
		
		if (mContext != null) {
			// Every load state (in progress, empty URI, failure) shows the same placeholder, and
			// images are cached both in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.transseek)
					.showImageForEmptyUri(R.mipmap.transseek) 
					.showImageOnFail(R.mipmap.transseek) 
					.cacheInMemory(true)
					.cacheOnDisc(true).build();

			// Build ImageLoader configuration
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					mContext).defaultDisplayImageOptions(options).build();

			// The loader is a process-wide singleton; these options become its defaults and are
			// also passed on each display call.
			loader = ImageLoader.getInstance();
			// Initialize ImageLoader with configuration
			loader.init(config);

		}
	}
	
	/**
	 * Stores the array and logs a view event. A non-empty cookie counts as logged in and adds the
	 * user id to the event label. The list only reads the new array when it next asks for counts
	 * and views.
	 */
	public void setRecommendedCourses(com.welmero.android.model.RecommendedCourses[] recommendedCourses){
		if(AccountUtils.getCookie()!=null && AccountUtils.getCookie().length()>0){
			AccountUtils.trackEvents("Learn & Grow", "lgViewRecommendedCourses", "Origin=SimilarCourse"+",User Id="+AccountUtils.getUser().getId()+","+"Status=LoggedIn",null);
		}else{
			AccountUtils.trackEvents("Learn & Grow", "lgViewRecommendedCourses", "Origin=SimilarCourse"+","+"Status=LoggedOut",null);
		}
		
		this.recommendedCourses = recommendedCourses;
	}
	
	/**
	 * Same as setRecommendedCourses, for the trending carousel and its own view event.
	 */
	public void setTrendingCourses(com.welmero.android.model.TrendingCourses[] trendingCourses){
		if(AccountUtils.getCookie()!=null && AccountUtils.getCookie().length()>0){
			AccountUtils.trackEvents("Learn & Grow", "lgViewTrendingCourses", "Origin=SimilarCourse"+",User Id="+AccountUtils.getUser().getId()+","+"Status=LoggedIn",null);
		}else{
			AccountUtils.trackEvents("Learn & Grow", "lgViewTrendingCourses", "Origin=SimilarCourse"+","+"Status=LoggedOut",null);
		}
		
		this.trendingCourses = trendingCourses;
	}

	/**
	 * Replaces the job list. getCount calls size() on it unconditionally, so it must not be null.
	 */
	public void setmJobSimilar(List<Job> mJobSimilar) {
		this.mJobSimilar = mJobSimilar;
	}

	@Override
	public int getCount() {
		// Result is job count plus one for each non-empty course array; null and zero-length
		// arrays add nothing.
		int size = 0;
		if (recommendedCourses != null && recommendedCourses.length > 0) {
			size = 1;
		}
		if (trendingCourses != null && trendingCourses.length > 0) {
			size += 1;
		}

		return mJobSimilar.size() + size;
	}

	@Override
	public Object getItem(int position) {
		// Only job positions are valid here: subtracting the header count maps position 2 to job 0
		// when both carousels show, while a carousel position would give a negative index.
		int size = 0;
		if (recommendedCourses != null && recommendedCourses.length > 0) {
			size = 1;
		}
		if (trendingCourses != null && trendingCourses.length > 0) {
			size += 1;
		}
		return mJobSimilar.get(position - size);
	}

	@Override
	public long getItemId(int position) {
		// Uses the raw position, so carousel rows and job rows share one id space.
		return position;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent) {
		// The holder field is shared by the whole adapter, so it must point at the row being bound
		// before setAdapter is called below.
		holder = new ViewHolder();
		// A freshly inflated row gets its view references and its own pair of pager adapters, all
		// kept in the tag. Recycled rows reuse both, so each row's adapters are created only once.
		if (mView == null) {
			mView = mInflater.inflate(R.layout.activity_similarcourse, null);

			holder.title = (TextView) mView.findViewById(R.id.job_detail);
			holder.tv_messageText = (TextView) mView.findViewById(R.id.tv_messageText);
			holder.date = (TextView) mView.findViewById(R.id.date);
			holder.location = (TextView) mView.findViewById(R.id.location);
			holder.experienceIcon = (TextView) mView.findViewById(R.id.experienceIcon);
			holder.locationIcon = (TextView) mView.findViewById(R.id.locationIcon);
			holder.locationImage = (ImageView) mView
					.findViewById(R.id.locationImage);
			holder.premiumImage = (ImageView) mView.findViewById(R.id.premium);
			holder.experience = (TextView) mView.findViewById(R.id.experience);
			holder.ll_rootLayout = (RelativeLayout) mView.findViewById(R.id.ll_rootLayout);
			holder.ll_recommendedcourseitem = (LinearLayout) mView.findViewById(R.id.ll_recommendedcourseitem);
			holder.ll_trendingcourseitem = (LinearLayout) mView.findViewById(R.id.ll_trendingcourseitem);
			holder.appliedText = (TextView) mView
					.findViewById(R.id.appliedBtn);
			holder.viewpagerRecommended = (ViewPager) mView.findViewById(R.id.viewpagerRecommended);
			holder.adapterRecommended = new RecommendedCoursePagerAdapter(mContext);
			holder.viewpagerTrending = (ViewPager) mView.findViewById(R.id.viewpagerTrending);
			holder.adapterTrending = new TrendingCoursePagerAdapter(mContext);
			mView.setTag(holder);

		} else {

			holder = (ViewHolder) mView.getTag();
		}


		// All three sections start hidden so a recycled row does not keep a carousel or job it
		// showed before; the branches below then show exactly one.
		holder.ll_rootLayout.setVisibility(View.GONE);
		holder.ll_recommendedcourseitem.setVisibility(View.GONE);
		holder.ll_trendingcourseitem.setVisibility(View.GONE);
		
		if( isEmptyScreen!= null && isEmptyScreen.equalsIgnoreCase("empty_Course_Screen")){
			holder.tv_messageText.setVisibility(View.GONE);
		}

		// validateRecommendedPosition returns 0 when recommended courses exist, so only position 0
		// takes this branch. The offscreen limit equals the course count, so every page stays
		// instantiated once built.
		if (position == validateRecommendedPosition() && recommendedCourses!=null && recommendedCourses.length>0) {
			holder.ll_recommendedcourseitem.setVisibility(View.VISIBLE);
			holder.viewpagerRecommended.setAdapter(holder.adapterRecommended);
			holder.viewpagerRecommended.setCurrentItem(pageRecommendedPosition);
			holder.viewpagerRecommended.setOffscreenPageLimit(recommendedCourses.length);
			
		}
		else if (position == validateTrendingPosition() && trendingCourses!=null && trendingCourses.length>0) {
			// Reached for position 1 when both arrays are filled, or for position 0 when only
			// trending courses exist; validateTrendingPosition computes which.
			holder.ll_trendingcourseitem.setVisibility(View.VISIBLE);
			holder.viewpagerTrending.setAdapter(holder.adapterTrending);
			holder.viewpagerTrending.setCurrentItem(pageTrendingPosition);
			holder.viewpagerTrending.setOffscreenPageLimit(trendingCourses.length);
		}
		else {
			// Same header count as in getCount and getItem; with only trending present, size is 1
			// and position 1 binds job 0.
			int size = 0;
			if (recommendedCourses != null && recommendedCourses.length > 0) {
				size = 1;
			}
			if (trendingCourses != null && trendingCourses.length > 0) {
				size += 1;
			}
			
			job = mJobSimilar.get(position - size);

			holder.ll_rootLayout.setVisibility(View.VISIBLE);
			// Both icon views get the icon font so the escaped characters set below are drawn from
			// that font.
			holder.locationIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
			holder.experienceIcon.setTypeface(AccountUtils.fontelloTtfIconsFont());
			holder.locationIcon.setText("\uE818");
			holder.experienceIcon.setText("\uE816");
			

			RippleEffect.getRippleBackgroundDrawable(holder.ll_rootLayout);
			
			String isPremium = job.isPremium();
			if(isPremium!=null && isPremium.equalsIgnoreCase("1") ){
				holder.premiumImage.setVisibility(View.GONE);
			}
			else {
				holder.premiumImage.setVisibility(View.GONE);
			}
			
			
			// Reset so a job with no usable date shows an empty string rather than the previous
			// row's text. The first field longer than four characters wins, in the order date,
			// apply date, published date; otherwise created is read as epoch seconds.
			date = "";
			if (job.getDate() != null && job.getDate().length() > 4 ) {
				date = getDate(job.getDate()).toString();
			}
			else if (job.getApplydate() != null && job.getApplydate().length() > 4)
			{
				date = getDate(job.getApplydate()).toString();
			}
			else if(job.getPublishedDate() != null && job.getPublishedDate().length() > 4 )
			{
				date = getDate(job.getPublishedDate()).toString();
			}
			else if (job.getCreated() !=null )
			{
				// Long.parseLong throws NumberFormatException when created is not an integer
				// string.
				date = getDateFromTimestamp(Long.parseLong(job.getCreated().toString()));
			}
			holder.date.setText(date);
			
			// Title, location, experience, image, applied label and colours are only set when all
			// four fields are non-null. Experience renders as min, " - ", max and " yrs", so 2 and
			// 5 give "2 - 5 yrs".
			if (job.getTitle() != null && job.getLocation_name() != null
					&& job.getExp_min() != null && job.getExp_max() != null) {

				holder.title.setText(job.getTitle().trim());
				holder.location.setText(job.getLocation_name());
				holder.experience.setText(job.getExp_min() + " - "
						+ job.getExp_max() + " yrs");
				
				loader.displayImage(job.getLocation_url(), holder.locationImage,
						options);
				
				// The applied label shows only when isApplicable is non-null and not "0" and the
				// job is marked applied.
				if(job.isApplicable()!=null && !job.isApplicable().equalsIgnoreCase("0") && job.isApplied()){
					holder.appliedText.setVisibility(View.VISIBLE);
				} else {
					holder.appliedText.setVisibility(View.GONE);
				}
				
				// Both branches set every colour so a recycled row never keeps the dull or normal
				// look of the job it showed before.
				if(job.isAlreadyViewed()){
					holder.ll_rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_dullbackground));
					holder.title.setTextColor(mContext.getResources().getColor(R.color.list_title_dullcolor));
					holder.experienceIcon.setTextColor(mContext.getResources().getColor(R.color.list_icon_dullcolor));
					holder.experience.setTextColor(mContext.getResources().getColor(R.color.list_text_dullcolor));
					holder.locationIcon.setTextColor(mContext.getResources().getColor(R.color.list_icon_dullcolor));
					holder.location.setTextColor(mContext.getResources().getColor(R.color.list_text_dullcolor));
					holder.date.setTextColor(mContext.getResources().getColor(R.color.list_text_dullcolor));
					
				}else{
					holder.ll_rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
					holder.title.setTextColor(mContext.getResources().getColor(R.color.title_textcolor));
					holder.experienceIcon.setTextColor(mContext.getResources().getColor(R.color.font_icon_color_code));
					holder.experience.setTextColor(mContext.getResources().getColor(R.color.tagtextcolor));
					holder.locationIcon.setTextColor(mContext.getResources().getColor(R.color.font_icon_color_code));
					holder.location.setTextColor(mContext.getResources().getColor(R.color.tagtextcolor));
					holder.date.setTextColor(mContext.getResources().getColor(R.color.tagtextcolor));
				}
				
			}
		}
		return mView;
	}
	
	/**
	 * Returns 0 when recommended courses exist and 200 otherwise. getView pairs this with its own
	 * array check, so the recommended branch never runs when the array is null or empty.
	 */
	private int validateRecommendedPosition() {
		if (recommendedCourses != null && recommendedCourses.length > 0) {
			return 0;
		} else {
			return 200;
		}
	}
	
	/**
	 * Returns 1 when both arrays are non-empty, 0 when only trending courses are, and 500 when
	 * trending is null or empty. In that last case getView's array check keeps the trending branch
	 * from running.
	 */
	private int validateTrendingPosition() {
		int length = 0;
		if(recommendedCourses !=null ){
			length = recommendedCourses.length;
		}
			
		if (trendingCourses != null && trendingCourses.length > 0) {
			return length > 0 ? 1 : 0;

		} else {
			return 500;
		}
	}

	/**
	 * Per-row cache of child views plus the two pager adapters created with the row; it lives in
	 * the row's tag.
	 */
	public class ViewHolder {
		TextView title;
		TextView tv_messageText;
		TextView date;
		TextView location;
		TextView experienceIcon;
		TextView locationIcon;
		ImageView locationImage;
		ImageView premiumImage;
		TextView experience;
		RelativeLayout ll_rootLayout;
		LinearLayout ll_recommendedcourseitem;
		LinearLayout ll_trendingcourseitem;
		TextView appliedText;
		ViewPager viewpagerRecommended;
		RecommendedCoursePagerAdapter adapterRecommended;
		ViewPager viewpagerTrending;
		TrendingCoursePagerAdapter adapterTrending;
	}
	
	/**
	 * Reformats input in the mInputFormat pattern to "dd/MM". If parsing fails, the input string
	 * comes back unchanged, so a malformed value still shows as text. The two SimpleDateFormat
	 * fields are shared, so calls must stay on one thread, as getView's are.
	 */
	private CharSequence getDate(String createdOn) {
		CharSequence date = createdOn;
		try {
			Date parsedDate = mInputFormat.parse(createdOn);
			date = mDateFormat.format(parsedDate);
		} catch (Exception e) {
			date = createdOn;
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Takes seconds, not milliseconds, hence the multiplication by 1000. Adding the default zone's
	 * offset and then formatting in UTC yields the local day and month: in a zone at UTC+05:30,
	 * 19,800,000 ms are added before the UTC formatter reads the fields. Any exception yields an
	 * empty string.
	 */
	public String getDateFromTimestamp(long timestamp) {
		try {
			Calendar calendar = Calendar.getInstance();
			TimeZone tz = TimeZone.getDefault();
			calendar.setTimeInMillis(timestamp * 1000);
			calendar.add(Calendar.MILLISECOND,
					tz.getOffset(calendar.getTimeInMillis()));
			SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM");
			postFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
			return postFormater.format(calendar.getTime());

		} catch (Exception e) {

			return "";
		}
	}
	
	/**
	 * Pager for the recommended carousel. It reads the outer recommendedCourses array, font,
	 * loader and options, so that array must be non-null whenever getCount runs.
	 */
	class RecommendedCoursePagerAdapter extends PagerAdapter {
		Context mContext;
		LayoutInflater mLayoutInflater;
		// Constructor
		public RecommendedCoursePagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Fraction of the pager width each page takes: 0.53 at DENSITY_420 and 0.6 at every other
		 * density, so about 1/0.6 ≈ 1.7 pages show at once. The metrics lookup casts the context
		 * to MainActivity and throws ClassCastException for any other context.
		 */
		private float getPageWidthFraction() {
			float result = 0.6f;
			int densityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
			DisplayMetrics metrics = new DisplayMetrics();
			((MainActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;

			if (densityDpi == DisplayMetrics.DENSITY_LOW) {
				result = 0.6f;
			} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				result = 0.6f;
			} else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
				result = 0.6f;
			} else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
				result = 0.6f;
			} else if (densityDpi == DisplayMetrics.DENSITY_420) {
				result = 0.53f;
			}

			return result;
		}
		
		@Override
		public float getPageWidth(int position) {
			return (getPageWidthFraction());
		}
		
		@Override
		public int getCount() {
			return recommendedCourses.length;
		}

		/**
		 * Pages are keyed by their root view, which instantiateItem returns.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object == view;
		}
		
		/**
		 * Builds one card with 10-pixel side margins, the course title rendered from HTML in the
		 * shared font, and the logo loaded through the shared loader. It also tags the card with
		 * the course id and page index, which the click listener reads back.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflate view from xml file
			View itemView = mLayoutInflater.inflate(
					R.layout.similiar_course_recommended_layout, container, false);
			
			
			ImageView imageView = (ImageView) itemView.findViewById(R.id.logo_ivsimilar);
			TextView msgTitle = (TextView) itemView.findViewById(R.id.msg_titlesimiliar);
			LinearLayout courseLayout = (LinearLayout) itemView.findViewById(R.id.courseLayout);
			
			courseLayout.setOnClickListener(linearClickRecommended);
			
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// Margins are raw pixels, not dp, so they shrink visually on denser screens.
			int left = 10;
			int top = 0;
			int right = 10;
			int bottom = 0;
			
			llParams.setMargins(left, top, right, bottom);
			itemView.setLayoutParams(llParams);
			
			// Rebuilt from the whole array on every page instantiation, so index i always matches
			// page i for the scroll event below.
			coursesIdsRecomended = new ArrayList<String>();
			
			if (recommendedCourses != null && recommendedCourses.length>0 && recommendedCourses[position]!=null && recommendedCourses[position].getTitle()!=null) {
				
				courseLayout.setTag(R.id.course, recommendedCourses[position].getId() );
				courseLayout.setTag(R.id.position, position );
				
				for (int i = 0; i < recommendedCourses.length; i++) {
					coursesIdsRecomended.add(recommendedCourses[i].getId());
				}
				
				msgTitle.setText(recommendedCourses[position].getTitle().trim());
				// Titles may carry HTML markup; fromHtml turns it into styled text, and this call
				// overrides the plain text set on the line above.
				msgTitle.setText(Html.fromHtml(recommendedCourses[position].getTitle().trim()));
				msgTitle.setTypeface(font);
				
				loader.displayImage(recommendedCourses[position].getLogo() , imageView, options);
				
				final ViewPager pager = (ViewPager) container;
				// Each instantiated page installs a new listener on the same pager, replacing the
				// previous one; all of them behave alike. The listener stores the selected page in
				// pageRecommendedPosition and logs a scroll event with that page's course id.
				pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						pageRecommendedPosition = position;
						pager.setCurrentItem(pageRecommendedPosition);
						// Log event
						if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
							AccountUtils.trackEvents("Learn & Grow", "lgScrollSuggestedCoursesCarousel", "Origin=Similar Course"+",Course Id="+coursesIdsRecomended.get(position)+ "," + "Status=LoggedIn", null);
						}else {
							AccountUtils.trackEvents("Learn & Grow", "lgScrollSuggestedCoursesCarousel", "Origin=Similar Course"+",Course Id="+coursesIdsRecomended.get(position)+"," + "Status=LoggedOut", null);
						}
					}
				});


				((ViewPager) container).addView(itemView);
			}
			
			return itemView;
		}
		
		
		/**
		 * POSITION_NONE makes the ViewPager destroy and rebuild every page whenever
		 * notifyDataSetChanged is called on this adapter.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		/**
		 * The key is cast to LinearLayout, so the card layout's root must be a LinearLayout.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);
		}
		
	}
	
	/**
	 * Mirror of the recommended pager over trendingCourses, with its own card layout, click
	 * listener, id list and page field.
	 */
	class TrendingCoursePagerAdapter extends PagerAdapter {
		Context mContext;
		LayoutInflater mLayoutInflater;
		// Constructor
		public TrendingCoursePagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		private float getPageWidthFraction() {
			float result = 0.6f;
			int densityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
			DisplayMetrics metrics = new DisplayMetrics();
			((MainActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;

			if (densityDpi == DisplayMetrics.DENSITY_LOW) {
				result = 0.6f;
			} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				result = 0.6f;
			} else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
				result = 0.6f;
			} else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
				result = 0.6f;
			} else if (densityDpi == DisplayMetrics.DENSITY_420) {
				result = 0.53f;
			}

			return result;
		}
		
		@Override
		public float getPageWidth(int position) {
			return (getPageWidthFraction());
		}
		
		@Override
		public int getCount() {
			return trendingCourses.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object == view;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflate view from xml file
			View itemView = mLayoutInflater.inflate(
					R.layout.similiar_course_trending_layout, container, false);
			
			
			ImageView imageView = (ImageView) itemView.findViewById(R.id.logo_ivsimilar);
			TextView msgTitle = (TextView) itemView.findViewById(R.id.msg_titlesimiliar);
			LinearLayout courseLayout = (LinearLayout) itemView.findViewById(R.id.courseLayout);
			
			courseLayout.setOnClickListener(linearClickTrending);
			
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			int left = 10;
			int top = 0;
			int right = 10;
			int bottom = 0;
			
			llParams.setMargins(left, top, right, bottom);
			itemView.setLayoutParams(llParams);
			
			// Rebuilt from the whole array on every instantiation, so the scroll event's index
			// matches the page.
			coursesIdsTrending = new ArrayList<String>();
			
			if (trendingCourses != null && trendingCourses.length>0 && trendingCourses!=null && trendingCourses[position].getTitle()!=null) {
				
				courseLayout.setTag(R.id.course, trendingCourses[position].getId());
				courseLayout.setTag(R.id.position, position );
				
				for (int i = 0; i < trendingCourses.length; i++) {
					coursesIdsTrending.add(trendingCourses[i].getId());
				}
				
				msgTitle.setText(trendingCourses[position].getTitle().trim());
				
				msgTitle.setText(Html.fromHtml(trendingCourses[position].getTitle().trim()));
				msgTitle.setTypeface(font);
				
				
				loader.displayImage(trendingCourses[position].getLogo() , imageView, options);
				
				final ViewPager pager = (ViewPager) container;
				pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// Kept so getView reopens the trending carousel on this page. The scroll
						// event shares its name with the recommended carousel; only the course id
						// differs.
						pageTrendingPosition = position;
						pager.setCurrentItem(pageTrendingPosition);

						// Log event
						if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
							AccountUtils.trackEvents("Learn & Grow", "lgScrollSuggestedCoursesCarousel", "Origin=Similar Course"+",Course Id="+coursesIdsTrending.get(position)+ "," + "Status=LoggedIn", null);
						}else {
							AccountUtils.trackEvents("Learn & Grow", "lgScrollSuggestedCoursesCarousel", "Origin=Similar Course"+",Course Id="+coursesIdsTrending.get(position)+"," + "Status=LoggedOut", null);
						}
					}
				});

				((ViewPager) container).addView(itemView);
			}
			return itemView;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);
		}
		
	}
	
/**
 * Opens the course detail for a tapped recommended card. The bundle carries the id and page index
 * as strings plus the screen name "RecommendedCourse". The fragment replaces content_frame with
 * fade animations and joins the back stack, so Back returns to this list. With no connection it
 * only shows a centred toast.
 */
private View.OnClickListener linearClickRecommended = new View.OnClickListener() {

	@Override
	public void onClick(View v) {

		if (AccountUtils.checkInternetConnection()) {			
			
			String id = v.getTag(R.id.course).toString();
			String position = v.getTag(R.id.position).toString();
			if (id != null) {
				// Log event
				if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
					AccountUtils.trackEvents("Learn & Grow","lgClickRecommendedCourses","Origin=SimilarCourse" + ",Course Id="+ id + "," + "Status=LoggedIn", null);
				}else {
					AccountUtils.trackEvents("Learn & Grow","lgClickRecommendedCourses", "Origin=SimilarCourse" + ",Course Id="+ id + "," + "Status=LoggedOut",null);
				}

				// The position tag is always an int set in instantiateItem, so this parse
				// succeeds; the value goes back into the bundle as a string.
				int pos = Integer.parseInt(position);

				Bundle args = new Bundle();
				args.putString("id", id);
				args.putString("position", ""+pos);
				args.putString("Screen", "RecommendedCourse");
				
				
				// The transaction below casts the context to MainActivity, the same requirement
				// the pagers' width lookup has.
				CourseItemActivity fragment = new CourseItemActivity();
				fragment.setArguments(args);

				((MainActivity) mContext)
				.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.fade_in,
						R.anim.fade_out, R.anim.fade_in,
						R.anim.fade_out)
				.replace(R.id.content_frame, fragment,
						"CourseItemActivity")
						.addToBackStack("CourseItemActivity").commit();
			}

		} else {
			Toast t = Toast.makeText(mContext,
					"Sorry, you're not connected to the Internet."
							+ " Please check your connection settings.",
							Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 5, 2);
			t.show();
		}
	}
};

/**
 * Same flow as the recommended listener, but logs the trending click event and marks the screen
 * "TrendingCourse".
 */
private View.OnClickListener linearClickTrending = new View.OnClickListener() {

	@Override
	public void onClick(View v) {

		if (AccountUtils.checkInternetConnection()) {			
			
			String id = v.getTag(R.id.course).toString();
			String position = v.getTag(R.id.position).toString();
			if (id != null) {
				// Log event
				if (AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0) {
					AccountUtils.trackEvents("Learn & Grow","lgClickTrendingCourses","Origin=SimilarCourse" + ",Course Id="+ id + "," + "Status=LoggedIn", null);
				}else {
					AccountUtils.trackEvents("Learn & Grow","lgClickTrendingCourses", "Origin=SimilarCourse" + ",Course Id="+ id + "," + "Status=LoggedOut",null);
				}

				// Parses the int tag set in the trending instantiateItem and stores it back as a
				// string for the detail fragment.
				int pos = Integer.parseInt(position);
				
				Bundle args = new Bundle();
				args.putString("id", id);
				args.putString("position", ""+pos);
				args.putString("Screen", "TrendingCourse");
				
				CourseItemActivity fragment = new CourseItemActivity();
				fragment.setArguments(args);

				((MainActivity) mContext)
				.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.fade_in,
						R.anim.fade_out, R.anim.fade_in,
						R.anim.fade_out)
				.replace(R.id.content_frame, fragment, "CourseItemActivity")
						.addToBackStack("CourseItemActivity").commit();
			}

		} else {
			// Shown when there is no connection, in place of any navigation or event logging.
			Toast t = Toast.makeText(mContext,
					"Sorry, you're not connected to the Internet."
							+ " Please check your connection settings.",
							Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 5, 2);
			t.show();
		}
	}
};

}
