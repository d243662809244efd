/*
 * Shows one company's showcase page. It fetches the company's details for the "id" argument with a
 * Volley request, parses the JSON with Gson into iDetailModel, and updateGUI then fills the
 * collapsing toolbar title, follow button label, banner image and a two-tab pager. The follow
 * button either opens a sign-in screen for a result or, when a cookie exists, flips its label at
 * once and sends a follow or unfollow request, restoring the label if that request fails. The host
 * must be MainActivity, whose own toolbar is hidden here and shown again in onPause unless the top
 * back-stack entry is still named "Showcase Home".
 */
package com.welmero.android.showcase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welmero.android.ConnectWithFragment;
import com.welmero.android.IIMJobsApplication;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShowcaseHomeFragment extends Fragment {

	private ProgressBar mProgressBar;
	private TabLayout tabLayout;
	private ViewPager mViewPager;
	private ShowcasePagerAdapter mPagerAdapter;
	/**
	 * Parsed detail response. It lives on the fragment instance, so when only the view is rebuilt,
	 * onCreateView redraws from it instead of fetching again.
	 */
	private ShowcaseDetailModel iDetailModel = null;
	private ImageView bannerIv, plceHolderIv, gradientIv;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private Button followBtn;
	private CollapsingToolbarLayout collapsingToolbar = null;
	/**
	 * Last follow action sent: "follow", "unfollow", or null before any. When set, updateGUI uses
	 * it instead of the server's button text, so a rebuilt view keeps the latest state.
	 */
	private String btnText = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.activity_showcase_home,
				null);

		((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
		// The fragment brings its own toolbar and installs it as the activity's action bar. The
		// activity toolbar is hidden just above so that only one shows.
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.MyToolbar);
		toolbar.setNavigationIcon(R.mipmap.arrow_back);
		if ((MainActivity) getActivity() != null) {
			toolbar.getNavigationIcon().setColorFilter(
					((MainActivity) getActivity()).getResources().getColor(
							R.color.whiteBackground),
					PorterDuff.Mode.SRC_ATOP);
		}
		((MainActivity) getActivity()).setSupportActionBar(toolbar);

		((MainActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		((MainActivity) getActivity()).getSupportActionBar()
				.setDisplayShowHomeEnabled(true);

		// The Up arrow delegates to MainActivity.onBackPressed.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

					((MainActivity) getActivity()).onBackPressed();

			}
		});

		collapsingToolbar = (CollapsingToolbarLayout) view
				.findViewById(R.id.collapse_toolbar);
		// A single space keeps the collapsing title blank until updateGUI sets the company name.
		collapsingToolbar.setTitle(" ");
		tabLayout = (TabLayout) view.findViewById(R.id.tab_layout1);
		mViewPager = (ViewPager) view.findViewById(R.id.pager1);
		mProgressBar = (ProgressBar) view
				.findViewById(R.id.about_progressbar);
		bannerIv = (ImageView) view.findViewById(R.id.background_iv);

		plceHolderIv = (ImageView) view.findViewById(R.id.plceholder_iv);
		gradientIv = (ImageView) view.findViewById(R.id.gradient_iv);

		followBtn = (Button) view.findViewById(R.id.followBtn);
		// Tab 0 starts styled as selected (sc_tab_color, medium font) and tab 1 as unselected
		// (black, regular font). The tab listener below repeats this styling on every later
		// selection change.
		tabLayout.addTab(tabLayout.newTab().setCustomView(
				R.layout.custom_tab_view));
		TextView tabOne = (TextView) tabLayout.getTabAt(0)
				.getCustomView().findViewById(R.id.title_text);
		tabOne.setTextColor(getResources().getColor(R.color.sc_tab_color));
		tabOne.setText(getResources().getString(R.string.about_lbl));
		tabOne.setTypeface(AccountUtils.robotoMediumfont());

		tabLayout.addTab(tabLayout.newTab().setCustomView(
				R.layout.custom_tab_view));
		TextView tabTwo = (TextView) tabLayout.getTabAt(1)
				.getCustomView().findViewById(R.id.title_text);
		tabTwo.setTextColor(getResources().getColor(R.color.black_color));
		tabTwo.setText(getResources().getString(R.string.jobs_lbl));
		tabTwo.setTypeface(AccountUtils.robotoRegularfont());
		followBtn.setTypeface(AccountUtils.robotoRegularfont());

		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		// A non-empty cookie counts as logged in, and the follow request is sent directly.
		// Otherwise a logged-out event is tracked and the sign-in screen is opened for a result.
		followBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AccountUtils.getCookie() != null
						&& AccountUtils.getCookie().length() > 0) {
					checkFollowStatus();
				} else {
					AccountUtils
							.trackEvents(
									"Showcase",
									"scFollowCompany",
									"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
											+ getArguments().getString("id")
											+ ",Status LoggedOut", null);
					// onActivityResult checks for this same request code 5698 before resuming the
					// follow.
					startActivityForResult(new Intent(getActivity(),
							ConnectWithFragment.class),
							5698);

				}
			}
		});
		// Swipes move the tab indicator, and tab taps in the listener below move the pager, so the
		// two stay in step.
		mViewPager
				.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
						tabLayout));
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab selectedTab) {
				mViewPager.setCurrentItem(selectedTab.getPosition());

				TextView selectTab = (TextView) selectedTab
						.getCustomView().findViewById(R.id.title_text);
				selectTab
						.setTextColor(getResources().getColor(R.color.sc_tab_color));
				selectTab.setTypeface(AccountUtils.robotoMediumfont());
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView unSelectTab = (TextView) tab
						.getCustomView().findViewById(R.id.title_text);
				unSelectTab.setTextColor(getResources().getColor(
						R.color.black_color));
				unSelectTab.setTypeface(AccountUtils.robotoRegularfont());

			}
		});

		// A transparent colour stands in while loading, for an empty URI and on failure. RGB_565
		// halves memory per pixel compared with ARGB_8888, and results are cached in memory and on
		// disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.color.transparent).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(options).build();
		loader = ImageLoader.getInstance();
		loader.init(config);

		// Redraws a model loaded by an earlier view of this instance. Its status message is
		// toasted whenever it is present, even when the code is HTTP_OK.
		if (iDetailModel != null) {
			if (iDetailModel.getStatus().getCode().equalsIgnoreCase(Constant.HTTP_OK)) {
				if (getActivity() != null && isAdded()) {
					updateGUI();
				}
			}
			if (getActivity() != null && isAdded() && iDetailModel != null
					&& iDetailModel.getStatus().getMsg() != null) {
				Toast.makeText(getActivity(),
						iDetailModel.getStatus().getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			if (getActivity() != null && isAdded()) {
				// No saved model, so the details are fetched for the "id" argument. The response
				// later calls updateGUI.
				String companyId = getArguments().getString("id");
				LoadShowCaseDetail(companyId);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The top back-stack entry decides the activity toolbar's state. If it is still "Showcase
		// Home", this page's own toolbar remains in use, so the activity toolbar stays hidden; any
		// other name restores it. With an empty back stack nothing is changed.
		if (getActivity().getSupportFragmentManager() != null
				&& getActivity().getSupportFragmentManager()
				.getBackStackEntryCount() > 0) {
			int count = getActivity().getSupportFragmentManager()
					.getBackStackEntryCount() - 1;
			String fragmentTag = getActivity().getSupportFragmentManager()
					.getBackStackEntryAt(count).getName();

			if (fragmentTag != null && fragmentTag.equals("Showcase Home")) {
				((MainActivity) getActivity()).toolbar
						.setVisibility(View.GONE);
			} else {
				((MainActivity) getActivity()).toolbar
						.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Update UI Details
	 */
	private void updateGUI() {

		if (iDetailModel != null) {

			// Selecting tab 0 re-applies the selected styling to it and points the pager at the
			// About page.
			tabLayout.getTabAt(0).select();
			setCollapsingToolbarLayoutTitle(collapsingToolbar, iDetailModel
					.getData().getCmpDetail().getName());
			if (loader != null && options != null) {
				// After a follow or unfollow in this instance, the label reflects that latest state.
				if (btnText == null) {
					followBtn.setText(iDetailModel.getData().getFollowBtnTxt()
							.trim().toString());
				} else {
					followBtn.setText(btnText.equals("follow") ? "Unfollow" : "Follow");
				}
				// Only the first media item is used as the banner, and only when its trimmed URL
				// is non-blank. Otherwise the placeholder image stays.
				ShowcaseDetailModel.Media[] mMediaArray = iDetailModel.getData().getCmpDetail()
						.getBanner().getMedia();
				if (mMediaArray != null && mMediaArray.length > 0
						&& !mMediaArray[0].getImgUrl().trim().equals("")) {
					// The banner is decoded for a 720 by 400 target, with EXACTLY scaling from the
					// options.
					ImageSize targetSize = new ImageSize(720, 400);
					loader.loadImage(mMediaArray[0].getImgUrl().trim(),
							targetSize, options,
							new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// The bitmap arrives asynchronously. The placeholder is hidden
									// and the gradient shown below right away, before the image
									// lands.
									bannerIv.setImageBitmap(loadedImage);
								}
							});

					plceHolderIv.setVisibility(View.GONE);
					gradientIv.setVisibility(View.VISIBLE);

				}
			}
			// The whole parsed model travels to the pages as a Parcelable under
			// KEY_SHOWCASE_DETAILS. The adapter also adds the company id to this same bundle.
			Bundle iBundle = new Bundle();
			iBundle.putParcelable(Constant.KEY_SHOWCASE_DETAILS, iDetailModel);
			// The tab count is 2, from the two tabs added in onCreateView, so the adapter builds
			// only pages 0 and 1.
			mPagerAdapter = new ShowcasePagerAdapter(getChildFragmentManager(),
					tabLayout.getTabCount(), iBundle, iDetailModel.getData()
					.getCmpDetail().getCId());
			mViewPager.setAdapter(mPagerAdapter);

		}
	}

	/**
	 * Set CollapsingToolbarLayout Title, shortened to 20 characters
	 */
	private void setCollapsingToolbarLayoutTitle(
			CollapsingToolbarLayout collapsingToolbar, String name) {

		// Names longer than 20 characters are cut to 20 and suffixed, so a 25-character name shows
		// as its first 20 characters plus "...", 23 in all. A name of exactly 20 is shown whole.
		int minLength = 20;
		if (name.length() > minLength) {
			collapsingToolbar.setTitle(name.substring(0,
					Math.min(name.length(), minLength))
					+ "...");
		} else {
			collapsingToolbar.setTitle(name);
		}
		collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
		collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

		// Each setter replaces the previous appearance, so these Plus1 styles are the ones in
		// effect.
		collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
		collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the sign-in screen started by the follow button resumes
		// the follow. The cookie it leaves lets checkFollowStatus build the follow URL.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 5698) {
			checkFollowStatus();
		}

	}

	/**
	 * Get Details URL and returns URL
	 */
	private String getDetailsURL(String companyId) {
		String detailURL = "";
		// With a cookie, it is appended as an "en_cookie-" path segment so the server can answer
		// for that user. A null companyId yields an empty string.
		if (companyId != null && AccountUtils.getCookie() != null) {
			detailURL = "https://www.jobsportal.example/api/v1/showcase/" + companyId
					+ "/details/en_cookie-" + AccountUtils.getCookie();
		} else if (companyId != null) {
			detailURL = "https://www.jobsportal.example/api/v1/showcase/" + companyId
					+ "/details";
		}
		return detailURL;
	}

	/**
	 * Builds the follow/unfollow URL for the given action
	 */
	private String getFollowURL(String companyId, String action) {
		String detailURL = "";
		// There is no cookie-less form. Without a cookie or id this returns an empty string, which
		// is then used as the request URL.
		if (companyId != null && AccountUtils.getCookie() != null) {
			detailURL = "https://www.jobsportal.example/api/v1/showcase/" + companyId
					+ "/" + action + "/en_cookie-" + AccountUtils.getCookie();
		}
		return detailURL;
	}


	private void checkFollowStatus() {
		MainActivity mainActivity = ((MainActivity) getActivity());
		// Without a connection nothing happens: the label does not change and no request is sent.
		boolean isNetwork = mainActivity.checkInternetConnection();
		if (isNetwork) {
			// The current label chooses the action. "Follow", compared without case, sends follow
			// and shows "Unfollow" at once; any other label sends unfollow and shows "Follow".
			if (followBtn.getText().toString()
					.equalsIgnoreCase("Follow")) {
				AccountUtils
						.trackEvents(
								"Showcase",
								"scFollowCompany",
								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("id")
										+ ",UserId="
										+ AccountUtils.getUser()
										.getId()
										+ ",Status LoggedIn", null);
				btnText = "follow";
				followBtn.setText("Unfollow");
			} else {
				AccountUtils
						.trackEvents(
								"Showcase",
								"scUnfollowCompany",
								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("id")
										+ ",UserId="
										+ AccountUtils.getUser()
										.getId()
										+ ",Status LoggedIn", null);

				btnText = "unfollow";
				followBtn.setText("Follow");

			}

			// The error listener uses this copy of the action, because btnText is a field that a
			// later tap can change before the callback runs.
			final String action = btnText;
			String detailsURL = getFollowURL(getArguments().getString("id"),
					btnText);
			RequestQueue mRequestQueue = IIMJobsApplication.getApplication()
					.getRequestQueue();
			final StringRequest mStrReq = new StringRequest(detailsURL,
					new Response.Listener<String>() {

						// Success keeps the label already flipped above, so nothing is done here.
						@Override
						public void onResponse(String response) {

						}

					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(final VolleyError error) {

					// The request failed, so the label goes back to the state before it.
					btnText = action.equals("follow") ? "unfollow" : "follow";
					followBtn.setText(action.equals("follow") ? "Follow" : "Unfollow");

					if (error != null && getActivity() != null
							&& isAdded()) {
						String title = null, message = null;
						// NoConnectionError and NetworkError show the no-network message,
						// TimeoutError the timeout message, and any other error the server-error
						// message.
						if (error instanceof NoConnectionError
								|| error instanceof NetworkError) {
							title = getString(R.string.network_lbl);
							message = getResources().getString(
									R.string.msg_no_network);
						} else if (error instanceof TimeoutError) {
							title = getString(R.string.retry_lbl);
							message = getResources().getString(
									R.string.msg_connection_timout);
						} else {
							title = getString(R.string.error_lbl);
							message = getResources().getString(
									R.string.msg_server_error);
						}

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								getActivity());
						alertDialogBuilder
								.setTitle(title)
								.setMessage(message)
								.setCancelable(true)
								.setPositiveButton(
										getString(R.string.ok_lbl),
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int id) {
												// Only a timeout retries on OK. The label has
												// already been restored, so checkFollowStatus
												// repeats the same action.
												if (error instanceof TimeoutError) {
													checkFollowStatus();
												}
											}
										});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}

				}
			});
			// Volley's DefaultRetryPolicy here uses CONNECTION_TIME_OUT as the initial timeout
			// with one retry and a backoff multiplier of 1.0, so the retry waits just as long.
			mStrReq.setRetryPolicy(new DefaultRetryPolicy(
					Constant.CONNECTION_TIME_OUT, 1, 1.0f));
			mRequestQueue.add(mStrReq);
		}

	}

	private void parseResponseShowcaseHomeFrgment(String response) {
		try {
			if (response != null) {
				// If a status or data object is missing in the JSON, the later getters throw.
				// Those exceptions and malformed JSON land in the catch below, which only prints
				// the trace and leaves the page without content.
				iDetailModel = new GsonBuilder().create().fromJson(response,
						ShowcaseDetailModel.class);

				// A non-OK status code shows the server's message as a toast and skips updateGUI.
				if (iDetailModel != null && getActivity() != null) {
					if (iDetailModel.getStatus().getCode()
							.equalsIgnoreCase(Constant.HTTP_OK)) {
						updateGUI();
					} else {
						Toast.makeText(getActivity(),
								iDetailModel.getStatus().getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void LoadShowCaseDetail(final String companyId) {

		MainActivity mainActivity = ((MainActivity) getActivity());
		// Without a connection the progress bar is never shown and no request is sent; the page
		// stays empty until the view is created again.
		Boolean isNetwork = mainActivity.checkInternetConnection();
		if (isNetwork) {

			mProgressBar.setVisibility(View.VISIBLE);
			String detailsURLstr = getDetailsURL(companyId);
			RequestQueue mRequestQueue = IIMJobsApplication.getApplication()
					.getRequestQueue();
			final StringRequest mStrReq = new StringRequest(detailsURLstr,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The progress bar is hidden before parsing, so it goes away even when
							// parsing fails.
							mProgressBar
									.setVisibility(View.GONE);

							parseResponseShowcaseHomeFrgment(response);

						}

					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(
						final VolleyError error) {
					// Error UI is skipped once the fragment is detached, since getString and the
					// dialog need an attached activity.
					if (getActivity() != null && isAdded()) {
						mProgressBar.setVisibility(View.GONE);

						if (error != null) {
							String title = null, message = null;
							if (error instanceof NoConnectionError
									|| error instanceof NetworkError) {
								title = getString(R.string.network_lbl);
								message = getResources().getString(
										R.string.msg_no_network);
							} else if (error instanceof TimeoutError) {
								title = getString(R.string.retry_lbl);
								message = getResources().getString(
										R.string.msg_connection_timout);
							} else {
								title = getString(R.string.error_lbl);
								message = getResources().getString(
										R.string.msg_server_error);
							}

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									getActivity());
							alertDialogBuilder
									.setTitle(title)
									.setMessage(message)
									.setCancelable(true)
									.setPositiveButton(
											getString(R.string.ok_lbl),
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int id) {
													// Only a timeout retries on OK, reloading for the
													// same "id" argument and showing the progress bar
													// again.
													if (error instanceof TimeoutError) {

														LoadShowCaseDetail(
																getArguments()
																		.getString(
																				"id"));
													}
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
						}

					}
				}
			});
			mStrReq.setRetryPolicy(new DefaultRetryPolicy(
					Constant.CONNECTION_TIME_OUT, 1, 1.0f));
			mRequestQueue.add(mStrReq);
		}

	}

}
