/*
 * Lets the user finish placing the widget. onCreate reads the widget id from the launching intent
 * and calls startWidget at once, and each button tap calls it again. startWidget goes ahead only
 * when a non-empty cookie is stored. It then reports success for that id, starts
 * RemoteFetchService with the id and closes the screen.
 */
package com.welmero.android.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

/**
 * The configuration screen for the app widget.
 */
public class ConfigActivity extends Activity implements View.OnClickListener {

	/**
	 * Stays INVALID_APPWIDGET_ID when the intent carries no extras or no id extra, and is passed
	 * on unchanged in that case.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.configactivity);
		
		assignAppWidgetId();

		findViewById(R.id.widgetStartButton).setOnClickListener(this);

		// Called immediately so a logged-in user never waits on this screen; without a cookie the
		// screen stays open and the button retries.
		startWidget();

	}

	private void assignAppWidgetId() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		} 

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.widgetStartButton) {
			startWidget();
		} 
	}

	public void startWidget() {
		if(AccountUtils.getCookie()!= null && AccountUtils.getCookie().length() > 0){
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_OK, resultValue);
			Intent i=new Intent(this, RemoteFetchService.class);
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
			startService(i);
			finish();
		}
		
	}


}
