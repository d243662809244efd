/*
 * Supplies the rows of a widget list view from job records. The constructors fill listItemList
 * from RemoteFetchService's static list, falling back to the top-twenty query of the job_myjobfeed
 * table, and onDataSetChanged reloads it from that query each time. getViewAt builds one list_row
 * per job, plus a trailing "View More Jobs" footer row that getCount adds only when a non-empty
 * cookie is stored. Dates are cut down to day/month, and icons are drawn into bitmaps from an icon
 * font.
 */
package com.welmero.android.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.welmero.android.R;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.Job;
import com.welmero.android.util.AccountUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ListProvider implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Replaced as a whole, never appended to; after populateListItem it may be the very list
	 * object RemoteFetchService holds.
	 */
	private List<Job> listItemList = new ArrayList<Job>();
	private Context context = null;
	private int appWidgetId;
	public DbUtil dBUtils = new DbUtil();
	private SimpleDateFormat mDateFormat, mInputFormat;
	/**
	 * Holds the date text of the last job row built; every job row overwrites it before it is
	 * shown.
	 */
	private String date;

	public ListProvider(Context context) {
		this.context = context;
		mDateFormat = new SimpleDateFormat("dd/MM", Locale.US);
		mInputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
		populateListItem();
	}

	public ListProvider(Context context, Intent intent) {
		this.context = context;
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		mDateFormat = new SimpleDateFormat("dd/MM", Locale.US);
		mInputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
		populateListItem();
	}

	 /**
	  * Parses with mInputFormat and reformats as dd/MM, so only day and month survive; any text
	  * that fails to parse is returned as given.
	  */
	 private CharSequence getDate(String date) {
	        String message = "";
	        try {
	            Date parsedDate = mInputFormat.parse(date);
	            message = mDateFormat.format(parsedDate);
	        } catch (Exception e) {
	            e.printStackTrace();
	            return date;
	        }
	        return message;
	    }
	
	
	@Override
	public void onCreate() {

	}

	/**
	 * The shared static list is used when it is non-null and non-empty; the cast requires its
	 * runtime type to be ArrayList.
	 */
	private void populateListItem() {
		if (RemoteFetchService.listItemList != null
				&& RemoteFetchService.listItemList.size() > 0) {
			listItemList = (ArrayList<Job>) RemoteFetchService.listItemList;
		} else {
			listItemList = dBUtils.getJOBListTopTwenty("", "",
					"job_myjobfeed");
		}
	}

	@Override
	public int getCount() {
		// one extra row for the "View More Jobs" footer when logged in
		if(AccountUtils.getCookie() != null && AccountUtils.getCookie().length() > 0){
			// getViewAt treats the position equal to listItemList.size() as this footer row.
			return listItemList.size() + 1;
		} else {
			return listItemList.size();
		}
		
	}

	@Override
	public RemoteViews getLoadingView() {
	
		return null;
	}

	/**
	 * Draws one glyph of the icon font into a 50x64 bitmap at text size 30, with its baseline at
	 * x=5, y=45, in the font_icon_color_code colour.
	 */
	public Bitmap buildUpdate(String glyph) {
		Bitmap myBitmap = Bitmap.createBitmap(50, 64,
				Bitmap.Config.ARGB_4444);
		Canvas myCanvas = new Canvas(myBitmap);
		Paint paint = new Paint();
		Typeface iconFont = AccountUtils.fontelloTtfIconsFont();

		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(iconFont);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.font_icon_color_code));
		paint.setTextSize(30);
		paint.setTextAlign(Paint.Align.LEFT);
		myCanvas.drawText(glyph, 5, 45, paint);
		return myBitmap;

	}

	@Override
	public RemoteViews getViewAt(final int position) {
		// Positions below the list size are job rows; the extra position that getCount adds falls
		// to the else branch.
		if (position < listItemList.size()) {
			final RemoteViews remoteView = new RemoteViews(
					context.getPackageName(), R.layout.list_row);
			// Both row kinds share one layout, so each branch hides the part it does not use.
			remoteView.setViewVisibility(R.id.footer_layout, View.GONE);
			final Job listItem = listItemList.get(position);
			String premiumFlag = listItem.isPremium();
			remoteView.setViewVisibility(R.id.ll_rootLayout, View.VISIBLE);
			remoteView.setImageViewResource(R.id.locationImage, R.mipmap.green_circle);
			remoteView.setImageViewBitmap(R.id.experienceIcon,
					buildUpdate("\ue816"));
			remoteView.setImageViewBitmap(R.id.locationIcon,
					buildUpdate("\ue818"));
			// Both branches end with the premium marker hidden.
			if (premiumFlag != null
					&& premiumFlag.equalsIgnoreCase("1")) {
				remoteView.setViewVisibility(R.id.ll_rootLayout, View.VISIBLE);
				remoteView.setViewVisibility(R.id.premium, View.GONE);
			} else {

				remoteView.setViewVisibility(R.id.premium,
						View.GONE);
			}
			// The first of date, apply date or published date longer than 4 characters wins;
			// created is read as epoch seconds. The date field is shared across rows, so when
			// nothing matches it is cleared to an empty string.
			if(listItem.getDate()!= null && listItem.getDate().length()>4){
				date = getDate(listItem.getDate())
						.toString();
			} else if(listItem.getApplydate()!= null && listItem.getApplydate().length()>4){
				date = getDate(listItem.getApplydate())
						.toString();
			} else if(listItem.getPublishedDate()!= null && listItem.getPublishedDate().length()>4){
				date = getDate(listItem.getPublishedDate())
						.toString();

			} else if (listItem.getCreated() != null) {

				// A created value that is not a plain number makes Long.parseLong throw
				// NumberFormatException here.
				date = getDateFromTimestamp(Long.parseLong(listItem
						.getCreated().toString()));
			} else {
				date = "";
			}

			remoteView.setTextViewText(R.id.date, date);
			// Title, location and experience are set only when the title and both experience
			// bounds are present; otherwise those views are not set by this method.
			if (listItem.getTitle() != null && listItem.getExp_min() != null && listItem.getExp_max() != null) {
				remoteView.setTextViewText(R.id.job_detail, listItem
						.getTitle().trim());
				if (listItem.getLocation_name() != null) {
					remoteView.setTextViewText(R.id.location, listItem
							.getLocation_name().trim());
				} else {
					// Reached when location_name is null; location must then be non-null because
					// trim is called on it.
					remoteView.setTextViewText(R.id.location, listItem
							.getLocation().trim());
				}

				// For example exp_min 2 and exp_max 5 give "2 - 5 yrs".
				remoteView.setTextViewText(R.id.experience, listItem
						.getExp_min()
						+ " - "
						+ listItem.getExp_max() + " yrs");
				// Hidden first, then shown again below for an applied job or one with recruiter
				// action text.
				remoteView.setViewVisibility(R.id.appliedBtn, View.GONE);
				
				// In both branches an applied job gets its label from getJobDetail and a visible
				// button.
				if (listItem.isApplicable() != null
						&& !listItem.isApplicable()
						.equalsIgnoreCase("0")) {
					if (listItem.isAlreadyApplied()
							|| listItem.isApplied()) {

						getJobDetail(listItem,
								remoteView);
						remoteView.setViewVisibility(R.id.appliedBtn,
								View.VISIBLE);

					} else {
						remoteView.setViewVisibility(R.id.appliedBtn,
								View.GONE);

					}

				} else {
					if (listItem.isApplied()
							|| listItem.isAlreadyApplied()) {
						getJobDetail(listItem,
								remoteView);
						remoteView.setViewVisibility(R.id.appliedBtn,
								View.VISIBLE);
					}

				}
				// Recruiter action text overrides the label set by getJobDetail and shows the
				// button even for a job not applied to.
				if (listItem.getRecruiterActionText() != null
						&& (listItem.getRecruiterActionText()
								.length() > 0)) {
					remoteView.setViewVisibility(R.id.appliedBtn,
							View.VISIBLE);
					remoteView.setTextViewText(R.id.appliedBtn,
							listItem.getRecruiterActionText()
									.toString());
				}

				
			}
			Bundle extras = new Bundle();
			// The job id travels as a fill-in extra, which the host merges into the click template
			// intent of the collection.
			extras.putString("com.welmero.android.widget.EXTRA_ITEM", listItem.getId());
			Intent fillInIntent = new Intent();
			fillInIntent.putExtras(extras);
			remoteView.setOnClickFillInIntent(R.id.ll_rootLayout,
					fillInIntent);
			return remoteView;
		} else {
			RemoteViews remoteView = new RemoteViews(
					context.getPackageName(), R.layout.list_row);
			remoteView.setViewVisibility(R.id.ll_rootLayout, View.GONE);
			remoteView.setViewVisibility(R.id.footer_layout, View.VISIBLE);
			remoteView.setTextViewText(R.id.footer_1, "View More Jobs");
			// An empty fill-in intent, so a footer tap carries no item id.
			remoteView
					.setOnClickFillInIntent(R.id.footer_layout, new Intent());

			return remoteView;
		}

	}

	/**
	 * Pro members whose job has recruiter action text get that text as the label; any other
	 * non-null job gets "Applied", and a null job leaves the label as it was.
	 */
	public void getJobDetail(Job localJob, RemoteViews remoteView) {
		if (isPromember() && localJob != null
				&& localJob.getRecruiterActionText() != null
				&& (localJob.getRecruiterActionText().length() > 0)) {
			remoteView.setTextViewText(R.id.appliedBtn,
					localJob.getRecruiterActionText().toString());

		} else if (localJob != null) {
			remoteView.setTextViewText(R.id.appliedBtn,
					"Applied");
		}

	}
	/**
	 * True only when the user's promember value equals "1"; AccountUtils.getUser() must return a
	 * non-null user here.
	 */
	private boolean isPromember() {
		return (AccountUtils.getUser().getPromember()!= null && AccountUtils.getUser().getPromember().contentEquals("1"))?true:false;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		// Paired with getItemId, which returns the position as the id.
		return true;
	}

	@Override
	public void onDataSetChanged() {
		// Reads only the database, not the static list, so after a refresh the rows match what
		// RemoteFetchService stored.
		listItemList = dBUtils.getJOBListTopTwenty("", "",
				"job_myjobfeed");

	}

	/**
	 * Turns epoch seconds into milliseconds and adds the default zone's offset, then formats in
	 * UTC, which gives the local day/month. Any exception gives "".
	 */
	public String getDateFromTimestamp(long time) {
		try {
			Calendar cal = Calendar.getInstance();
			TimeZone tz = TimeZone.getDefault();
			cal.setTimeInMillis(time * 1000L);
			cal.add(Calendar.MILLISECOND,
					tz.getOffset(cal.getTimeInMillis()));
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date shiftedDate = cal.getTime();
			return sdf.format(shiftedDate);
		} catch (Exception e) {
		}
		return "";
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
