/*
 * Runs a four-step walkthrough screen in which a ViewPager shows the pages and "previous"/"next"
 * text controls step through them. One shared field, index, holds the current step from 0 to 3.
 * Both page swipes and taps change index and then call setChangeResourceonUI, which sets which
 * controls are visible and moves the pager to match. The up button and the back key both open
 * VideoProfile and close this screen.
 */
package com.welmero.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.welmero.android.R;
import com.welmero.android.adapter.PagerAdapter;
import com.welmero.android.util.AccountUtils;

public class VideoProfileLearn extends BaseActionBarActivity implements View.OnClickListener {

	@SuppressWarnings("unused")
	private TextView tv_main, tv_subcattext, tv_next, tv_previous;
	private ImageView imageView1;
	private ViewFlipper viewFlipper_images;
	Animation left_in, left_out, right_in, right_out;
	LinearLayout ll_containmain;

	// left right swipe
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private Button btn_1, btn_2, btn_3, btn_4;
	private Button btn_getstarted;
	private LinearLayout ll_createprofile;

	ViewPager viewpager_vediolearn;

	/**
	 * The three arrays share positions: entry i of each belongs to step i. Each has four entries,
	 * one per adapter page.
	 */
	int[] images = {R.mipmap.surrounding_right, R.mipmap.market_yourself, R.mipmap.prepare_practice, R.mipmap.review};
	int[] strHead = {R.string.str_getyoursurrounding, R.string.str_marketyourself, R.string.str_prepareandpractice,
			R.string.str_review};
	int[] strsubHead = {R.string.str_subcat_getursurrounding, R.string.str_subcat_marketyourself,
			R.string.str_subcat_prepareandpractice, R.string.str_subcat_review};

	//index for viewpager selected position
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_profile_learnhow);

		setActionBarData();

		//initialize component
		initComponent();

		// Runs after initComponent because it uses the views assigned there. Calling it here also
		// hides "previous" on step 0 before the user selects any page.
		setChangeResourceonUI();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:

			// Up navigation does not rely on the parent declared in the manifest. It opens
			// VideoProfile explicitly and finishes this screen, so the walkthrough is not left on
			// the back stack.
			startActivity(new Intent(VideoProfileLearn.this,
					VideoProfile.class));
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// super.onBackPressed already finishes this screen. Starting VideoProfile afterwards makes
		// back go to the profile screen even when some other screen launched this one.
		startActivity(new Intent(VideoProfileLearn.this, VideoProfile.class));
		finish();
	}

	/*
	 * setActionbar Data on Main Layout
	 */
	private void setActionBarData() {

		AccountUtils.trackerScreen("Video Profile");

		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);

		getSupportActionBar().setTitle("Video Profile");
		setActionbarElevation(getSupportActionBar());

		// The custom back arrow is set only when this check returns true. Otherwise the action bar
		// keeps its default up indicator.
		if (AccountUtils.validateAndroidVersion()) {
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);

	}

	private void initComponent() {

		// All three views must be found before the listeners are attached and before
		// setChangeResourceonUI runs, because each of those steps dereferences them.
		btn_getstarted = (Button) findViewById(R.id.btn_getstarted);
		tv_previous = (TextView) findViewById(R.id.tv_previous);
		tv_next = (TextView) findViewById(R.id.tv_next);

		tv_previous.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		btn_getstarted.setOnClickListener(this);


		viewpager_vediolearn = (ViewPager) findViewById(R.id.viewpager_vediolearn);

		//create adapter for view pager
		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), 4);
		// The adapter is built with four pages. The hard-coded bound 3 in onClick and
		// setChangeResourceonUI assumes this count, so any change to one must be matched in the
		// other.
		viewpager_vediolearn.setAdapter(pagerAdapter);

		viewpager_vediolearn.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// A swipe records the new page in index. The update that follows calls
				// setCurrentItem with the page already showing, so the pager does not move again.
				index = position;
				setChangeResourceonUI();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_next:

			// Clamps at the last step. Tapping "next" on step 3 leaves index at 3 and changes
			// nothing on screen.
			if (index < 3) {
				index++;
				setChangeResourceonUI();
			}
			break;

		case R.id.tv_previous:

			// Clamps at the first step, so index never goes below 0.
			if (index > 0) {
				index--;
				setChangeResourceonUI();
			}
			break;

		default:
			break;
		}

	}


	/*
	 * update navigation visibility and pager position for the current index
	 */
	private void setChangeResourceonUI() {

		// Posting to the UI thread keeps this safe to call from any thread. When the caller is
		// already on the UI thread, as every caller here is, the block runs at once.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Visibility depends only on index. Step 3 shows "previous" only, step 0 shows
				// "next" only, and steps 1 and 2 show both. The get-started button is hidden in
				// every branch.
				if (index == 3) {
					tv_previous.setVisibility(View.VISIBLE);
					tv_next.setVisibility(View.GONE);
					btn_getstarted.setVisibility(View.GONE);
				} else if (index == 0) {
					btn_getstarted.setVisibility(View.GONE);
					tv_previous.setVisibility(View.GONE);
					tv_next.setVisibility(View.VISIBLE);

				} else {
					tv_previous.setVisibility(View.VISIBLE);
					tv_next.setVisibility(View.VISIBLE);
					btn_getstarted.setVisibility(View.GONE);
				}

				// This keeps the pager in step with taps. For example, tapping "next" on step 1
				// sets index to 2, and this call then moves the pager to page 2.
				viewpager_vediolearn.setCurrentItem(index);
			}
		});

	}

	/*
	 * Changing resources for navigation button. Colors are changing
	 */
	private void setnavigationbutton() {


		switch (index) {
		case 0:
			btn_1.setBackgroundResource(R.drawable.circle_black);
			btn_2.setBackgroundResource(R.drawable.circle_lightgrey);
			btn_3.setBackgroundResource(R.drawable.circle_lightgrey);
			btn_4.setBackgroundResource(R.drawable.circle_lightgrey);
			break;

		case 1:
			btn_1.setBackgroundResource(R.drawable.circle_lightgrey);
			btn_2.setBackgroundResource(R.drawable.circle_black);
			btn_3.setBackgroundResource(R.drawable.circle_lightgrey);
			btn_4.setBackgroundResource(R.drawable.circle_lightgrey);
			break;

		case 2:
			btn_1.setBackgroundResource(R.drawable.circle_lightgrey);
			btn_2.setBackgroundResource(R.drawable.circle_lightgrey);
			btn_3.setBackgroundResource(R.drawable.circle_black);
			btn_4.setBackgroundResource(R.drawable.circle_lightgrey);
			break;

		case 3:
			btn_1.setBackgroundResource(R.drawable.circle_lightgrey);
			btn_2.setBackgroundResource(R.drawable.circle_lightgrey);
			btn_3.setBackgroundResource(R.drawable.circle_lightgrey);
			btn_4.setBackgroundResource(R.drawable.circle_black);
			break;

		default:
			break;
		}

	}

	private void setflipperimages() {

		for (int i = 0; i < 4; i++) {
		}
	}

	/*
	 * Gesture Detector to detect swipe left and right
	 */
	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {

				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (index < 3) {
						ll_containmain.startAnimation(left_out);

						index++;
					}

					return true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (index > 0) {
						index--;
						ll_containmain.startAnimation(right_out);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	private final GestureDetector detector = new GestureDetector(
			new SwipeGestureDetector());
}
