/*
 * Refreshes the widget's job feed from the network and caches it in the job_myjobfeed table.
 * onStartCommand first loads the cached top twenty into the static listItemList and broadcasts
 * DATA_FETCHED so the widget can draw at once. fetchDataFromWeb then builds a feed URL from saved
 * filters and runs PullJoblistService. The background step downloads the JSON; on status 200 a
 * worker thread puts the new jobs ahead of the cached rows and rewrites the table. It then stores
 * timing values in AccountUtils on the main thread and broadcasts again. Most paths, failures
 * included, end in stopSelf.
 */
package com.welmero.android.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.welmero.android.db.DbUtil;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.JobTags;
import com.welmero.android.model.ShowcaseDetails;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteFetchService extends Service {

	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	public DbUtil dBUtils = new DbUtil();
	/**
	 * Static state read by ListProvider's constructor; each reload swaps the reference rather than
	 * changing the list.
	 */
	public static List<Job> listItemList = new ArrayList<Job>();
	/**
	 * url is set by fetchDataFromWeb before the task starts, then read by the background step and
	 * by the worker thread, which saves the response under it.
	 */
	private String url = null, mLocIdStr = "";
	/**
	 * -1 means no filter is saved; getJobFeedUrl then writes 0 in the path.
	 */
	private int mExperienceFromData = -1,
			mSortFromData = -1;

	private class PullJoblistService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * An exception or a null JSON object leaves "", which onPostExecute treats as no response.
		 */
		@Override
		protected String doInBackground(String... params) {
			String response = "";
			JSONParser jp = new JSONParser();

			try {
				JSONObject json = jp.getJSONFromUrl(url);
				if (json != null) {
					response = json.toString();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;

		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);

			// Parsed before the emptiness check; the empty-result branch does not read it.
			final JobList serverResponse = GsonContextLoader.getGsonContext()
					.fromJson(result, JobList.class);
			// An empty result rebroadcasts the cached rows; a non-200 status only stops the service.
			if (result != null && result.length() > 0) {

				if (serverResponse.getStatus() == 200) {
					// The table rewrite runs off the main thread, and the work after it is posted
					// back to the main looper.
					new Thread(new Runnable() {
						public void run() {

							try {
								try {
									// Only a parse check; a JSONException is logged and the
									// rewrite goes on regardless.
									new JSONObject(result);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									
									// This local list hides the static field of the same name;
									// with no jobs in the response it stays empty, so nothing is
									// deleted or inserted.
									List<Job> listItemList = new ArrayList<Job>();
									AccountUtils.setMyJobFeed(url, result);
									if (serverResponse.getJobs() != null
											&& serverResponse.getJobs().size() > 0) {
										// Cached rows are read before the delete and added after
										// the fetched jobs, so 5 fetched and 20 cached give 25
										// rows with the fetched ones first.
										List<Job> mergedJobs = new ArrayList<Job>();
										List<Job> rowData = dBUtils
												.getJOBListTopTwenty(
														"",
														"",
														"job_myjobfeed");
										dBUtils.deleteUserDATA(
												"",
												"",
												"job_myjobfeed");
										for (final Job listLocalItem : serverResponse
												.getJobs()) {
											mergedJobs.add(listLocalItem);
										}
										for (final Job listLocalItem : rowData) {
											mergedJobs.add(listLocalItem);
										}
										listItemList = mergedJobs;
									}
									for (Job listLocalItem : listItemList) {
										ContentValues contentValues = new ContentValues();
										String title = listLocalItem.getTitle();
										// keep only the part of the title before the first '('
										String splitArray[] = title.split("\\(");
										if (splitArray != null && splitArray[0] != null
												&& splitArray[0].length() > 0) {
											listLocalItem.setTitle(splitArray[0]);
											contentValues.put(
													"title",
													splitArray[0]);
										} else {
											contentValues.put(
													"title",
													listLocalItem.getTitle());
										}
										if (listLocalItem.getLocation_name() != null) {
											contentValues.put(
													"location",
													listLocalItem.getLocation_name());
										} else {
											contentValues.put(
													"location",
													listLocalItem.getLocation());
										}
										contentValues.put("job_id",
												listLocalItem.getId());
										contentValues.put(
												"category_name",
												listLocalItem.getCategoryName());
										contentValues
												.put("category_id",
														listLocalItem.getCategoryId());
										contentValues.put(
												"posted_by",
												listLocalItem.getPosted_by());
										contentValues.put(
												"recruiter_id",
												listLocalItem.getRecruiter_id());
										contentValues
												.put("recruiter_image",
														listLocalItem
																.getRecruiter_image());
										contentValues.put(
												"createdTime",
												listLocalItem.getCreated());
										contentValues
												.put("premium_post",
														listLocalItem.isPremium());
										contentValues.put(
												"showApplyButton",
												listLocalItem.getShowApplyButton());

										contentValues.put(
												"exp_max",
												listLocalItem.getExp_max());
										contentValues.put(
												"exp_min",
												listLocalItem.getExp_min());
										contentValues.put(
												"job_rec_action",
												listLocalItem.getRecruiterActionText());

										// Either applied flag stores true; otherwise the false
										// from isAlreadyApplied is stored.
										if (listLocalItem.isAlreadyApplied()) {
											contentValues.put(
													"alreadyApplied",
													listLocalItem.isAlreadyApplied());
										} else if (listLocalItem.isApplied()) {
											contentValues.put(
													"alreadyApplied",
													listLocalItem.isApplied());
										} else {
											contentValues.put(
													"alreadyApplied",
													listLocalItem.isAlreadyApplied());
										}
										contentValues.put(
												"alreadyViewed",
												listLocalItem.isAlreadyViewed());
										// Saved state goes in as the string "1" or "0", whichever
										// saved flag is set.
										if (listLocalItem.isAlreadySaved()) {
											contentValues.put(
													"alreadySaved",
													"1");
										} else if (listLocalItem.isSaved()) {
											contentValues.put(
													"alreadySaved",
													"1");
										} else {
											contentValues.put(
													"alreadySaved",
													"0");
										}
										contentValues
												.put("description",
														listLocalItem
																.getHtmlDescription());
										contentValues.put("tags",
												convertToJSONString(listLocalItem
														.getTags()));
										contentValues.put("views",
												listLocalItem.getViews());
										contentValues.put(
												"applications",
												listLocalItem.getApplications());
										contentValues
												.put("recruiter_actions",
														listLocalItem
																.getRecruiter_actions());
										contentValues.put(
												"recruiter_designation",
												listLocalItem
														.getRecruiter_designation());
										contentValues.put(
												"job_url",
												listLocalItem.getJob_url());
										contentValues
												.put("icon_url",
														listLocalItem
																.getLocation_url());
										contentValues.put(
												"published_date",
												listLocalItem.getPublishedDate());
										contentValues.put(
												"followup_status",
												listLocalItem.getFollowup_status());
										contentValues
												.put("followup_msg",
														listLocalItem
																.getFollowup_msg());
										contentValues.put(
												"magic_sort",
												listLocalItem.getMagicRankFlag());
										// Time the row was written, in epoch milliseconds.
										contentValues.put(
												"db_datetime",
												System.currentTimeMillis());

										// Both showcase columns are written only when showcase is
										// non-null.
										if (listLocalItem.getShowcase() != null) {
											contentValues
													.put("showcase",
															listLocalItem
																	.getShowcase());
											contentValues
													.put("showcaseDetails",
															convertToShowcaseJSONString(listLocalItem
																	.getV2showcaseDetails()));
										}
										dBUtils.insertUSERDATA(
												contentValues,
												"job_myjobfeed");

									}

									// The timing values are copied and the list is reloaded on the
									// main thread; getDataBaseServerValue then broadcasts and
									// stops the service.
									if (getApplicationContext() != null) {
										Handler handler = new Handler(
												Looper.getMainLooper());
										handler.post(new Runnable() {
											public void run() {
												if (dBUtils.getPremiumTimeData() != null) {
													AccountUtils.setPremiumTimeData(dBUtils
															.getPremiumTimeData());
												}
												
												if (dBUtils.getTimeUpData() != null) {
													AccountUtils.setUpTimeData(dBUtils
															.getTimeUpData());
												}

												if (dBUtils.getTimeDownData() != null) {
													AccountUtils.setDownTimeData(dBUtils
															.getTimeDownData());
												}
												
												getDataBaseServerValue();

											}
										});
									}

								} catch (Exception e) {
									e.printStackTrace();
									stopSelf();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					stopSelf();
				}

			} else {
				getDataBaseValue();
			}

		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without the extra keeps the id stored by an earlier start.
		if (intent != null && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
			appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// The cached rows are broadcast before the fetch, so the widget does not wait on the
		// network.
		listItemList = dBUtils.getJOBListTopTwenty("", "",
				"job_myjobfeed");
		Intent widgetUpdateIntent = new Intent();
		widgetUpdateIntent.setAction("com.welmero.android.widget.DATA_FETCHED");
		widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				appWidgetId);
		sendBroadcast(widgetUpdateIntent);
		fetchDataFromWeb();
		return super.onStartCommand(intent, flags, startId);
	}

	private void getDataBaseValue() {
		listItemList = dBUtils.getJOBListTopTwenty("", "",
				"job_myjobfeed");
		populateWidget();
	}

	/**
	 * Same steps as getDataBaseValue, reached after a successful rewrite of the table.
	 */
	private void getDataBaseServerValue() {
		listItemList = dBUtils.getJOBListTopTwenty("", "",
				"job_myjobfeed");
		populateWidgetServer();
	}

	private void fetchDataFromWeb() {
		// Without a connection the service stops right after the cached broadcast.
		if (AccountUtils.checkInternetConnection()) {
			// Saved filters overwrite the fields only when set, so values from an earlier start of
			// this instance carry over.
			if (AccountUtils.getLocationIdString() != null
					&& AccountUtils.getLocationIdString().length() > 0) {
				mLocIdStr = AccountUtils.getLocationIdString();
			}
			if (AccountUtils.getExperienceFilter() != -1) {
				mExperienceFromData = AccountUtils.getExperienceFilter();
			}
			if (AccountUtils.getSortFilter() != -1) {
				mSortFromData = AccountUtils.getSortFilter();
			}
			// Asks for page 1 in the "up" direction from the saved up-time; timeDn and ptime are
			// "0".
			url = getJobFeedUrl(AccountUtils.getUpTimeData(), "0",
					"up", 1, "0");
			new PullJoblistService().execute();
		} else {
			stopSelf();
		}
	}

	/**
	 * Appends path segments in order: timeUp, timeDn, tflag, pg, loc, exp, sort, ptime, then the
	 * cookie query when logged in. For example param "T", param1 "0", param2 "up", page 1, ptime
	 * "0" and no filters give ".../timeUp-T/timeDn-0/tflag-up/pg-1/loc-0/exp-0/sort-0/ptime-0".
	 */
	private String getJobFeedUrl(String param, String param1, String param2,
			int page, String ptime) {
		String url = "https://api.example/api7/v8/jobfeed/timeUp-"
				+ param + "/timeDn-" + param1 + "/tflag-" + param2 + "/";
		if (url != null) {
			url = url + "pg-" + page;
			if (!url.contains("/pg")) {
				url = url + "/pg-" + page;
			}
			if (url.contains("//loc")) {
				url = url.replaceAll("//loc", "/loc");
			}

		}

		// mLocIdStr starts as "" and is only replaced by non-empty strings, so this block runs on
		// every call.
		if (mLocIdStr != null) {
			if (mLocIdStr != null && mLocIdStr.length() > 0) {
				url = url + "/loc-" + mLocIdStr;
			} else {
				url = url + "/loc-" + "0";
			}

			if (-1 < mExperienceFromData) {
				url = url + "/exp-" + mExperienceFromData;// Experience
			} else {
				url = url + "/exp-" + 0;// Experience
			}

			if (-1 < mSortFromData) {
				url = url + "/sort-" + mSortFromData + "/ptime-" + ptime;

			} else {
				url = url + "/sort-" + 0 + "/ptime-" + ptime;
			}

			if (AccountUtils.isLoggedIn()) {
				// The cookie is appended as given as the en_cookie query parameter.
				url = url + "/?en_cookie=" + AccountUtils.getCookie();
			}

		}
		return url;
	}

	private void populateWidget() {
		Intent widgetUpdateIntent = new Intent();
		widgetUpdateIntent.setAction("com.welmero.android.widget.DATA_FETCHED");
		widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				appWidgetId);
		sendBroadcast(widgetUpdateIntent);
		stopSelf();
	}

	private void populateWidgetServer() {
		Intent widgetUpdateIntent = new Intent();
		widgetUpdateIntent.setAction("com.welmero.android.widget.DATA_FETCHED");
		widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				appWidgetId);
		sendBroadcast(widgetUpdateIntent);
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Serializes the tag list to a JSON array string for the tags column.
	 */
	private String convertToJSONString(List<JobTags> myListOfMap) {
		JsonArray jsonArray = new GsonBuilder().create()
				.toJsonTree(myListOfMap).getAsJsonArray();
		return jsonArray.toString();
	}

	/**
	 * Same serialization for the showcaseDetails column.
	 */
	private String convertToShowcaseJSONString(
			List<ShowcaseDetails> myListOfMap) {
		JsonArray jsonArray = new GsonBuilder().create()
				.toJsonTree(myListOfMap).getAsJsonArray();
		return jsonArray.toString();
	}

}
