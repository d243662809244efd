package com.welmero.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

/**
 * Opens an external apply page (a job's apply_url or a course's redirect URL) in a WebView. The
 * "id" extra is the page title shown in the action bar and "url" is the page to load. Leaving the
 * screen, by the up button or by back once the page history is used up, always returns
 * RESULT_OK, since the callers go on (similar jobs, back to the feed) once the user is done with
 * the page.
 */
public class ApplyWebviewActivity extends BaseActionBarActivity {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView mMessageView;
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_webview);
		AccountUtils.trackerScreen("ApplyWebView Activity");

		String title = getIntent().getStringExtra("id");
		mUrl = getIntent().getStringExtra("url");

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title != null ? title : "");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
		}

		mWebView = (WebView) findViewById(R.id.wv_apply);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_apply);
		mMessageView = (TextView) findViewById(R.id.tv_applyMessage);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		// Links inside the apply page stay in this WebView instead of opening a browser.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mProgressBar.setVisibility(View.GONE);
				mMessageView.setText("Unable to open the page. " + description);
				mMessageView.setVisibility(View.VISIBLE);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient());

		mMessageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPage();
			}
		});

		loadPage();
	}

	/**
	 * Loads the apply URL, or shows why it can't: no URL given, or no connection (tap to retry).
	 */
	private void loadPage() {
		if (mUrl == null || mUrl.length() == 0) {
			mMessageView.setText("No page to open.");
			mMessageView.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		} else if (!AccountUtils.checkInternetConnection()) {
			mMessageView.setText("No internet connection. Tap to retry.");
			mMessageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		} else {
			mMessageView.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mWebView.loadUrl(mUrl);
		}
	}

	private void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("url", mUrl);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finishWithResult();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page history of the apply site, then leaves the screen.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finishWithResult();
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
