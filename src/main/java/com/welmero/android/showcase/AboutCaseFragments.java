/*
 * Fills a company showcase screen from a ShowcaseDetailModel passed in the fragment arguments,
 * plus a "companyid" string used in tracking events and handed to the adapters. onCreate reads the
 * model and prepares the image loader and its display options. onCreateView finds every view and
 * then calls updateGUI, which needs all three, so the two must run in that order. updateGUI fills
 * or hides each card in turn: about text, a three-image gallery, video and employee pagers,
 * benefit pages built by setViewData, and social links. onClick opens SeeMoreActivity with the
 * gallery URLs or animates a social icon.
 */
package com.welmero.android.showcase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmero.android.R;
import com.welmero.android.model.GridCategory;
import com.welmero.android.model.GridItems;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Utility;
import com.welmero.android.util.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AboutCaseFragments extends Fragment implements View.OnClickListener {

	/**
	 * Cards that updateGUI hides with GONE when their part of the model is missing or empty.
	 */
	private CardView gallery_showcase, video_showcase, benefits_showcase,
			linkedin_showcase;

	/**
	 * Both pagers get a 15 dp side inset in onCreateView and their adapter, or GONE, in updateGUI.
	 */
	@SuppressWarnings("unused")
	private ViewPager mLinkedInPager = null, mVideoPager = null;
	/**
	 * Replaced by a new BenefitsPagerAdapter after every page setViewData builds; the last one
	 * holds all pages.
	 */
	private PagerAdapter benefitsPagerAdapter;
	private LinkedInPagerAdapter mLinkPagerAdapter = null;
	private VideoCasePagerAdapter mVideoPagerAdapter = null;
	private ShowcaseDetailModel iDetailModel = null;
	private TextView aDescTextView, benefitsTitleTextView, aTitleTextView,
			aGalleryTitleTextView, aVideoTitleTextView, aEmpTitleTextView;

	/**
	 * Built in onCreate, used as the loader's default options and passed on to the video and
	 * employee adapters.
	 */
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * Gallery image URLs in media-array order, sent to SeeMoreActivity as the "strings" extra.
	 */
	private String[] imageUrls;
	/**
	 * One single-entry map per gallery media item, from its position string to its image URL.
	 */
	private ArrayList<HashMap<String, String>> imagesMedia = new ArrayList<HashMap<String, String>>();

	private ImageView galleryIv01, galleryIv02, galleryIv03;
	private ViewPager benefitsPager;
	private TextView socialHomeIv, socialFbIv, socialLinkedIv, socialTwitterIv,
			socialYouTubeIv;
	/**
	 * One GridCategory per benefit media item, rebuilt on each setViewData call.
	 */
	private ArrayList<GridCategory> codeCategory;
	/**
	 * The gallery heading, sent to SeeMoreActivity as the "text" extra; it stays null when no
	 * gallery is shown.
	 */
	private String seemoreText;
	/**
	 * Paging indicator for the benefits pager; setViewData binds it to the pager only when there
	 * are more than six benefits.
	 */
	public PageIndicator mIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle mBundle = getArguments();
		// Without arguments or without the parcelable under that key, iDetailModel stays null and
		// updateGUI leaves every card as inflated.
		if (null != mBundle)
			iDetailModel = (ShowcaseDetailModel) mBundle
					.getParcelable(Constant.KEY_SHOWCASE_DETAILS);

		// Loading, empty-URI and failed states all use a transparent colour. RGB_565 stores two
		// bytes per pixel, half of ARGB_8888, and images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.showImageOnFail(R.color.transparent).cacheInMemory(true)
				.cacheOnDisk(true).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// IUL init
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(options).build();
		// ImageLoader is a process-wide singleton, so the instance configured here is the same one
		// any other getInstance caller gets.
		loader = ImageLoader.getInstance();
		loader.init(config);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View mView = inflater.inflate(R.layout.showcase_about_fragment,
				container, false);

		LinearLayout see_all_layout = (LinearLayout) mView
				.findViewById(R.id.see_all_layout);
		mLinkedInPager = (ViewPager) mView.findViewById(R.id.linkedin_pager);
		mVideoPager = (ViewPager) mView.findViewById(R.id.video_pager);
		benefitsTitleTextView = (TextView) mView
				.findViewById(R.id.benefits_title_tv);

		benefitsPager = (ViewPager) mView.findViewById(R.id.benefits_pager);
		aTitleTextView = (TextView) mView.findViewById(R.id.title_textview);
		aDescTextView = (TextView) mView.findViewById(R.id.desc_textview);
		aGalleryTitleTextView = (TextView) mView
				.findViewById(R.id.gallery_title_tv);
		aVideoTitleTextView = (TextView) mView.findViewById(R.id.video_title_tv);
		aEmpTitleTextView = (TextView) mView.findViewById(R.id.linked_title_tv);
		galleryIv01 = (ImageView) mView.findViewById(R.id.gallery_iv01);
		galleryIv02 = (ImageView) mView.findViewById(R.id.gallery_iv02);
		galleryIv03 = (ImageView) mView.findViewById(R.id.gallery_iv03);

		gallery_showcase = (CardView) mView.findViewById(R.id.gallery_showcase);
		video_showcase = (CardView) mView.findViewById(R.id.video_showcase);
		benefits_showcase = (CardView) mView
				.findViewById(R.id.benefits_showcase);
		linkedin_showcase = (CardView) mView
				.findViewById(R.id.linkedin_showcase);

		aTitleTextView.setTypeface(AccountUtils.robotoRegularfont());
		aGalleryTitleTextView.setTypeface(AccountUtils.robotoRegularfont());
		benefitsTitleTextView.setTypeface(AccountUtils.robotoRegularfont());
		aVideoTitleTextView.setTypeface(AccountUtils.robotoRegularfont());
		aEmpTitleTextView.setTypeface(AccountUtils.robotoRegularfont());
		aDescTextView.setTypeface(AccountUtils.robotoLightfont());

		// 15 dp converted to pixels. With clipping to padding turned off, the pager draws the
		// neighbouring pages into this side padding, so their edges show beside the current page.
		int videopadding = (int) Utility.convertDpToPixels(15,
				getActivity().getApplicationContext());
		mVideoPager.setClipToPadding(false);
		mVideoPager.setPadding(videopadding, 0, videopadding, 0);

		// Same 15 dp inset for the employee pager.
		int linkedinpadding = (int) Utility.convertDpToPixels(15,
				getActivity().getApplicationContext());
		mLinkedInPager.setClipToPadding(false);
		mLinkedInPager.setPadding(linkedinpadding, 0, linkedinpadding, 0);

		socialHomeIv = (TextView) mView.findViewById(R.id.social_home_iv);
		socialFbIv = (TextView) mView.findViewById(R.id.social_fb_iv);
		socialLinkedIv = (TextView) mView.findViewById(R.id.social_linkedin_iv);
		socialTwitterIv = (TextView) mView.findViewById(R.id.social_twitter_iv);
		socialYouTubeIv = (TextView) mView.findViewById(R.id.social_youtube_iv);

		socialHomeIv.setTypeface(AccountUtils.fontelloTtfIconsFont());
		socialFbIv.setTypeface(AccountUtils.fontelloTtfIconsFont());
		socialLinkedIv.setTypeface(AccountUtils.fontelloTtfIconsFont());
		socialTwitterIv.setTypeface(AccountUtils.fontelloTtfIconsFont());
		socialYouTubeIv.setTypeface(AccountUtils.fontelloTtfIconsFont());

		socialHomeIv.setText("\ue838");
		socialFbIv.setText("\ue842");
		socialLinkedIv.setText("\ue83e");
		socialTwitterIv.setText("\ue84f");
		socialYouTubeIv.setText("\ue835");
		
		
		// Only looked up here; setViewData decides whether it gets bound to the benefits pager.
		mIndicator = (PageIndicator) mView.findViewById(R.id.pagerIndicator);

		// The fragment is the listener for all nine views, and onClick tells them apart by id.
		galleryIv01.setOnClickListener(this);
		galleryIv02.setOnClickListener(this);
		galleryIv03.setOnClickListener(this);
		see_all_layout.setOnClickListener(this);
		socialHomeIv.setOnClickListener(this);
		socialFbIv.setOnClickListener(this);
		socialLinkedIv.setOnClickListener(this);
		socialTwitterIv.setOnClickListener(this);
		socialYouTubeIv.setOnClickListener(this);

		// Runs last, once every view field it reads or hides has been found.
		updateGUI();

		return mView;
	}

	/**
	 * Fills each card from iDetailModel or hides it when its data is absent. getData() and
	 * getCmpDetail() are used without null checks, so a set model must carry both. It runs on
	 * every onCreateView call.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void updateGUI() {

		if (iDetailModel != null) {

			// about card

			ShowcaseDetailModel.About about = iDetailModel.getData()
					.getCmpDetail().getAbout();
			if (about != null) {

				// API 24 and up take the mode flag; older releases only have the one-argument
				// fromHtml, which is deprecated later, and the annotations above silence those
				// warnings.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// Each value is wrapped in a paragraph tag and parsed as HTML, so any markup
					// in the heading or text is rendered rather than shown as raw tags.
					aTitleTextView
							.setText(Html.fromHtml(
									"<p>" + about.getHdg() + "</p>",
									Html.FROM_HTML_MODE_COMPACT));
					aDescTextView
							.setText(Html.fromHtml(
									"<p>" + about.getTxt() + "</p>",
									Html.FROM_HTML_MODE_COMPACT));
				} else {
					aTitleTextView.setText(Html.fromHtml("<p>"
							+ about.getHdg() + "</p>"));
					aDescTextView.setText(Html.fromHtml("<p>" + about.getTxt()
							+ "</p>"));
				}

				// Runs after setText, so the helper is given the final description text, together
				// with 6, the "See more" label and the company id.
				new Utility()
						.ShowLessMoreTextView(getActivity()
								.getApplicationContext(), aDescTextView, 6,
								"See more", true, getArguments().getString(
										"companyid"));

			} else {
				aTitleTextView.setVisibility(View.GONE);
				aDescTextView.setVisibility(View.GONE);
			}

			// header Gallery card
			ShowcaseDetailModel.LifeAt lifeAt = iDetailModel.getData()
					.getCmpDetail().getLifeAt();
			// The gallery card needs a LifeAt object with at least one media item; otherwise the
			// else branch hides it.
			if (lifeAt != null && lifeAt.getMedia().length > 0) {
				seemoreText = lifeAt.getHdg();
				aGalleryTitleTextView.setText(seemoreText);

				if (loader != null && options != null) {

					ShowcaseDetailModel.Media[] mediaIMage = lifeAt.getMedia();

					// imageUrls and imagesMedia keep the same index order as the media array.
					imageUrls = new String[mediaIMage.length];

					for (int i = 0; i < mediaIMage.length; i++) {
						imageUrls[i] = mediaIMage[i].getImgUrl();
						HashMap<String, String> mapMedia = new HashMap<String, String>();
						mapMedia.put(mediaIMage[i].getPos(),
								mediaIMage[i].getImgUrl());
						imagesMedia.add(i, mapMedia);
					}

					// Only positions "1", "2" and "3" fill the three header slots; other positions
					// appear only through imageUrls on the see-more screen. If two entries share a
					// position, both load and whichever finishes last keeps the slot.
					for (int j = 0; j < imagesMedia.size(); j++) {
						if (imagesMedia.get(j).containsKey("1")) {
							// Each slot requests a 720 by 400 target. loadImage does not bind to a
							// view, so the bitmap is set only in onLoadingComplete, and a failed
							// load leaves that slot unchanged.
							ImageSize targetSize = new ImageSize(720, 400);
							loader.loadImage(imagesMedia.get(j).get("1"),
									targetSize, options,
									new SimpleImageLoadingListener() {

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {

											galleryIv01
													.setImageBitmap(loadedImage);
										}
									});

						} else if (imagesMedia.get(j).containsKey("2")) {
							ImageSize targetSize = new ImageSize(720, 400);
							loader.loadImage(imagesMedia.get(j).get("2"),
									targetSize, options,
									new SimpleImageLoadingListener() {

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {

											galleryIv02
													.setImageBitmap(loadedImage);
										}
									});

						} else if (imagesMedia.get(j).containsKey("3")) {

							ImageSize targetSize = new ImageSize(720, 400);
							loader.loadImage(imagesMedia.get(j).get("3"),
									targetSize, options,
									new SimpleImageLoadingListener() {

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {

											galleryIv03
													.setImageBitmap(loadedImage);
										}
									});
						}
					}
				}

			} else {
				// With no gallery shown, the image views cannot be clicked. The see-all layout is
				// left as is, and imageUrls stays null.
				aGalleryTitleTextView.setVisibility(View.GONE);
				gallery_showcase.setVisibility(View.GONE);
				galleryIv01.setVisibility(View.GONE);
				galleryIv02.setVisibility(View.GONE);
				galleryIv03.setVisibility(View.GONE);
			}

			// video card header
			ShowcaseDetailModel.Video[] videoArray = iDetailModel.getData()
					.getCmpDetail().getVideo();
			// The video card shows only for a non-null, non-empty array; the adapter gets the
			// shared loader and options, so its images use the same caching.
			if (videoArray != null && videoArray.length > 0) {

				aVideoTitleTextView.setText(getResources().getString(
						R.string.videos_lbl));
				mVideoPagerAdapter = new VideoCasePagerAdapter(
						getActivity().getApplicationContext(), videoArray,
						loader, options, getArguments()
								.getString("companyid"));
				mVideoPager.setAdapter(mVideoPagerAdapter);
			} else {
				video_showcase.setVisibility(View.GONE);
				aVideoTitleTextView.setVisibility(View.GONE);
				mVideoPager.setVisibility(View.GONE);

			}

			// benefits card
			ShowcaseDetailModel.Benefits benefits = iDetailModel.getData()
					.getCmpDetail().getBenefits();
			// Benefits need the heading object and a non-empty media array; setViewData then
			// splits the media into grid pages.
			if (benefits != null && benefits.getMedia() != null
					&& benefits.getMedia().length > 0) {
				benefitsTitleTextView.setText(benefits.getHdg());

				setViewData(benefits.getMedia());
			} else {
				benefits_showcase.setVisibility(View.GONE);
				benefitsTitleTextView.setVisibility(View.GONE);
				benefitsPager.setVisibility(View.GONE);
			}

			// Employee tell me About their Job header card
			ShowcaseDetailModel.Emp emp = iDetailModel.getData()
					.getCmpDetail().getEmp();
			// The employee card follows the same rule as benefits, but the media array goes
			// straight to a pager adapter.
			if (emp != null && emp.getMedia() != null
					&& emp.getMedia().length > 0) {
				aEmpTitleTextView.setText(emp.getHdg());

				ShowcaseDetailModel.Media[] mediaIMage = emp.getMedia();

				mLinkPagerAdapter = new LinkedInPagerAdapter(
						getActivity().getApplicationContext(), mediaIMage,
						loader, options, getArguments().getString("companyid"));
				mLinkedInPager.setAdapter(mLinkPagerAdapter);

			} else {
				linkedin_showcase.setVisibility(View.GONE);
				aEmpTitleTextView.setVisibility(View.GONE);
				mLinkedInPager.setVisibility(View.GONE);
			}

			// Social networks
			String websitelink = iDetailModel.getData().getCmpDetail()
					.getOffUrl();
			// Trimming first means a link made only of spaces counts as empty and hides the home
			// icon; a null link stays null.
			websitelink = websitelink == null ? null : websitelink.trim();

			if (websitelink != null && !websitelink.equals("")) {
				// The tag carries the URL for onClick, which animates only icons whose tag is
				// non-null.
				socialHomeIv.setTag(websitelink);
				socialHomeIv.setVisibility(View.VISIBLE);
			} else {
				socialHomeIv.setVisibility(View.GONE);
			}
			ShowcaseDetailModel.SocLink socLink = iDetailModel.getData()
					.getCmpDetail().getSocLink();
			if (socLink != null) {
				// A network the company has no page on may come as null.
				String fb = socLink.getFb() == null ? null : socLink.getFb().trim();
				String linkedIn = socLink.getLn() == null ? null : socLink.getLn().trim();
				String twitter = socLink.getTw() == null ? null : socLink.getTw().trim();
				String youTube = socLink.getYt() == null ? null : socLink.getYt().trim();

				// Tags get the raw, untrimmed values first. The blocks below overwrite each with
				// its trimmed value and make the icon visible only when it is non-blank. A blank
				// link keeps its raw tag and the layout's own visibility.
				socialFbIv.setTag(socLink.getFb());
				socialLinkedIv.setTag(socLink.getLn());
				socialTwitterIv.setTag(socLink.getTw());
				socialYouTubeIv.setTag(socLink.getYt());

				if (fb != null && !fb.equals("")) {
					// This event is sent while the card is filled, once per non-blank network, and
					// not on click. A non-null, non-empty cookie counts as logged in and appends
					// AccountUtils.getUser().getId(). For company id 42 while logged out, the text
					// is
					// Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId=42,Status=LoggedOut.
					// A missing companyid argument is concatenated as the text null.
					if (AccountUtils.getCookie() != null
							&& AccountUtils.getCookie().length() > 0) {

						AccountUtils
								.trackEvents(
										"Showcase",
										"scClickCompanySocialIcons",
										"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
												+ getArguments().getString(
														"companyid")
												+ ",UserId="
												+ AccountUtils.getUser()
														.getId()
												+ ",Status=LoggedIn", null);

					} else {

						AccountUtils
								.trackEvents(
										"Showcase",
										"scClickCompanySocialIcons",

										"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
												+ getArguments().getString(
														"companyid")
												+ ",Status=LoggedOut", null);

					}
					socialFbIv.setTag(fb);
					socialFbIv.setVisibility(View.VISIBLE);
				}

				// Same check, event and tag update as the block above. The event text never names
				// the network, so all four blocks send identical events.
				if (linkedIn != null && !linkedIn.equals("")) {
					if (AccountUtils.getCookie() != null
							&& AccountUtils.getCookie().length() > 0) {

						AccountUtils
								.trackEvents(
										"Showcase",
										"scClickCompanySocialIcons",
										"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
												+ getArguments().getString(
														"companyid")
												+ ",UserId="
												+ AccountUtils.getUser()
														.getId()
												+ ",Status=LoggedIn", null);

					} else {

						AccountUtils
								.trackEvents(
										"Showcase",
										"scClickCompanySocialIcons",
										"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
												+ getArguments().getString(
														"companyid")
												+ ",Status=LoggedOut", null);

					}
					socialLinkedIv.setTag(linkedIn);
					socialLinkedIv.setVisibility(View.VISIBLE);
				}

				if (twitter != null && !twitter.equals("")) {
					if (AccountUtils.getCookie() != null
							&& AccountUtils.getCookie().length() > 0) {

						AccountUtils
								.trackEvents(
										"Showcase",
										"scClickCompanySocialIcons",
										"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
												+ getArguments().getString(
														"companyid")
												+ ",UserId="
												+ AccountUtils.getUser()
														.getId()
												+ ",Status=LoggedIn", null);

					} else {

						AccountUtils
								.trackEvents(
										"Showcase",
										"scClickCompanySocialIcons",
										"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
												+ getArguments().getString(
														"companyid")
												+ ",Status=LoggedOut", null);

					}
					socialTwitterIv.setTag(twitter);
					socialTwitterIv.setVisibility(View.VISIBLE);
				}
				if (youTube != null && !youTube.equals("")) {
					if (AccountUtils.getCookie() != null
							&& AccountUtils.getCookie().length() > 0) {

						AccountUtils
								.trackEvents(
										"Showcase",
										"scClickCompanySocialIcons",
										"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
												+ getArguments().getString(
														"companyid")
												+ ",UserId="
												+ AccountUtils.getUser()
														.getId()
												+ ",Status=LoggedIn", null);

					} else {

						AccountUtils
								.trackEvents(
										"Showcase",
										"scClickCompanySocialIcons",
										"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
												+ getArguments().getString(
														"companyid")
												+ ",Status=LoggedOut", null);

					}
					socialYouTubeIv.setTag(youTube);
					socialYouTubeIv.setVisibility(View.VISIBLE);
				}

			}

		}
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
	}

	/**
	 * Views are told apart by id; an id not listed falls through the switch and does nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent iIntent = null;
		switch (v.getId()) {
		case R.id.social_home_iv:
		case R.id.social_fb_iv:
		case R.id.social_linkedin_iv:
		case R.id.social_twitter_iv:
		case R.id.social_youtube_iv:
			// Social icons play a 500 ms rotation, then open the link their tag holds.
			if (v.getTag() != null) {
				Utility.RotateAnimation(getActivity().getApplicationContext(),
						v, 500L);
			}

			break;

		// The three gallery images and the see-all layout all send scClickCompanyLifeAtPictures
		// and open SeeMoreActivity with the same extras; which image was clicked is not passed on.
		case R.id.gallery_iv01:

			if (AccountUtils.getCookie() != null
					&& AccountUtils.getCookie().length() > 0) {

				AccountUtils
						.trackEvents(
								"Showcase",
								"scClickCompanyLifeAtPictures",
								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("companyid")
										+ ",UserId="
										+ AccountUtils.getUser().getId()
										+ ",Status=LoggedIn",
								null);

			} else {

				AccountUtils
						.trackEvents(
								"Showcase",
								"scClickCompanyLifeAtPictures",

								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("companyid")
										+ ",Status=LoggedOut", null);

			}

			// Both extras come from updateGUI: the gallery heading and the full URL array,
			// including positions outside the three header slots.
			iIntent = new Intent(getActivity(), SeeMoreActivity.class);
			iIntent.putExtra("text", seemoreText);
			iIntent.putExtra("strings", imageUrls);
			startActivity(iIntent);
			break;

		case R.id.gallery_iv02:

			if (AccountUtils.getCookie() != null
					&& AccountUtils.getCookie().length() > 0) {

				AccountUtils
						.trackEvents(
								"Showcase",
								"scClickCompanyLifeAtPictures",
								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("companyid")
										+ ",UserId="
										+ AccountUtils.getUser().getId()
										+ ",Status=LoggedIn",
								null);

			} else {

				AccountUtils
						.trackEvents(
								"Showcase",
								"scClickCompanyLifeAtPictures",

								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("companyid")
										+ ",Status=LoggedOut", null);

			}

			iIntent = new Intent(getActivity(), SeeMoreActivity.class);
			iIntent.putExtra("text", seemoreText);
			iIntent.putExtra("strings", imageUrls);
			startActivity(iIntent);
			break;

		case R.id.gallery_iv03:

			if (AccountUtils.getCookie() != null
					&& AccountUtils.getCookie().length() > 0) {

				AccountUtils
						.trackEvents(
								"Showcase",
								"scClickCompanyLifeAtPictures",
								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("companyid")
										+ ",UserId="
										+ AccountUtils.getUser().getId()
										+ ",Status=LoggedIn",
								null);

			} else {

				AccountUtils
						.trackEvents(
								"Showcase",
								"scClickCompanyLifeAtPictures",

								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("companyid")
										+ ",Status=LoggedOut", null);

			}

			iIntent = new Intent(getActivity(), SeeMoreActivity.class);
			iIntent.putExtra("text", seemoreText);
			iIntent.putExtra("strings", imageUrls);
			startActivity(iIntent);

			break;
		case R.id.see_all_layout:
			if (AccountUtils.getCookie() != null
					&& AccountUtils.getCookie().length() > 0) {

				AccountUtils
						.trackEvents(
								"Showcase",
								"scClickCompanyLifeAtPictures",
								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("companyid")
										+ ",UserId="
										+ AccountUtils.getUser().getId()
										+ ",Status=LoggedIn",
								null);

			} else {

				AccountUtils
						.trackEvents(
								"Showcase",
								"scClickCompanyLifeAtPictures",

								"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
										+ getArguments().getString("companyid")
										+ ",Status=LoggedOut", null);

			}

			iIntent = new Intent(getActivity(), SeeMoreActivity.class);
			iIntent.putExtra("text", seemoreText);
			iIntent.putExtra("strings", imageUrls);
			startActivity(iIntent);
			break;

		}

	}

	/**
	 * Turns the benefit media into GridFragment pages of up to six GridItems each and installs
	 * them in benefitsPager. For 8 items, the first pass takes items 0 to 5 and leaves i at 6. The
	 * second takes 6 and 7 and leaves i at 8. The third fails on codeCategory.get(8) inside the
	 * try, so two pages stay set.
	 */
	private void setViewData(ShowcaseDetailModel.Media[] mediaarray) {
		int i = 0;

		// Holds the indexes 0 to n-1; later only its size and whether it is empty are read.
		ArrayList<Integer> leadList = new ArrayList<Integer>();
		codeCategory = new ArrayList<GridCategory>();

		for (int j = 0; j < mediaarray.length; j++) {

			GridCategory selectedGride = new GridCategory();
			leadList.add(i++, j);
			// A null title or icon throws here, outside the try below, and so out of updateGUI.
			selectedGride.name = mediaarray[j].getTitle().toString();
			selectedGride.image = mediaarray[j].getIcon().toString();
			codeCategory.add(selectedGride);
		}

		try {
			Iterator<Integer> it = leadList.iterator();
			List<GridFragment> fragments = new ArrayList<GridFragment>();

			// i is reset and now serves as the read cursor into codeCategory, shared across all
			// pages.
			i = 0;
			// The iterator is never advanced; the loop ends once
			// codeCategory.get(i) runs past the end and throws.
			while (it.hasNext()) {

				ArrayList<GridItems> arrList = new ArrayList<GridItems>();

				// A page opens with item i and takes up to five more while i stays below the size,
				// six in all. Java evaluates the arguments left to right, so each pair reads the
				// name and the image from the same item before i++ moves on.
				if (codeCategory.get(i).getName() != null) {
					arrList.add(new GridItems(
							codeCategory.get(i).getName() + "", codeCategory
									.get(i++).getImage()
									+ ""));
					if (it.hasNext() && i < codeCategory.size()) {
						arrList.add(new GridItems(codeCategory.get(i).getName()
								+ "", codeCategory.get(i++).getImage() + ""));
					}
					if (it.hasNext() && i < codeCategory.size()) {

						arrList.add(new GridItems(codeCategory.get(i).getName()
								+ "", codeCategory.get(i++).getImage() + ""));
					}
					if (it.hasNext() && i < codeCategory.size()) {

						arrList.add(new GridItems(codeCategory.get(i).getName()
								+ "", codeCategory.get(i++).getImage() + ""));
					}
					if (it.hasNext() && i < codeCategory.size()
							&& codeCategory.get(i) != null) {
						arrList.add(new GridItems(
								codeCategory.get(i).getName() + "", codeCategory
										.get(i++).getImage()
										+ ""));
					}
					if (it.hasNext() && i < codeCategory.size()) {

						arrList.add(new GridItems(codeCategory.get(i).getName()
								+ "", codeCategory.get(i++).getImage() + ""));

					}

					GridItems[] items = arrList.toArray(new GridItems[0]);

					fragments.add(new GridFragment(items, getActivity()));

					// After each page, a new adapter holding every page built so far replaces the
					// previous one, so the pager ends up with all pages.
					benefitsPagerAdapter = new BenefitsPagerAdapter(
							getChildFragmentManager(), fragments);

					benefitsPager.setAdapter(benefitsPagerAdapter);

					// Compares the total benefit count, not the page's. Six or fewer means a
					// single page, and the indicator is only set to item 0 without being bound.
					// More sends scScrollCompanyPerks&Benefits and binds the indicator once per
					// page built, for example twice for 8 benefits.
					if (leadList.size() <= 6) {

						mIndicator.setCurrentItem(0);

					} else {

						if (AccountUtils.getCookie() != null
								&& AccountUtils.getCookie().length() > 0) {

							AccountUtils
									.trackEvents(
											"Showcase",
											"scScrollCompanyPerks&Benefits",
											"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
													+ getArguments()
															.getString(
																	"companyid")
													+ ",UserId="
													+ AccountUtils.getUser()
															.getId()
													+ ",Status=LoggedIn", null);

						} else {

							AccountUtils
									.trackEvents(
											"Showcase",
											"scScrollCompanyPerks&Benefits",
											"Origin=JobDescription,Source=ShowcaseDetailPage,CompanyId="
													+ getArguments()
															.getString(
																	"companyid")
													+ ",Status=LoggedOut",
											null);

						}
						mIndicator.setViewPager(benefitsPager);
					}

				}

			}

		} catch (Exception e) {
			// Anything thrown inside the try, including the out-of-range read, is only printed,
			// and the pages already installed stay on the pager.
			e.printStackTrace();
		}

	}
}
