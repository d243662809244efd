/*
 * Shows a list built by LazyAdapter from the string array passed in the launching intent under
 * "strings", beneath a custom action bar whose title comes from the "text" extra. drawActionBar
 * runs after setContentView and relies on the support action bar being present. Of the custom
 * bar's controls, only the close icon and the title stay active, and tapping either one finishes
 * the activity. The apply and reset labels and the command row are hidden.
 */
package com.welmero.android.showcase;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welmero.android.R;
import com.welmero.android.activities.BaseActionBarActivity;
import com.welmero.android.adapter.LazyAdapter;
import com.welmero.android.util.RippleEffect;

/**
 * SeeMoreActivity.java
 * 
 * SeeMoreActivity class extends BaseActionBarActivity and shows a list of more images.
 */

public class SeeMoreActivity extends BaseActionBarActivity {

    private LazyAdapter adapter;
    private ListView list;
    private ImageView action_cross;
    private TextView pBackTextView, applyTextView, resetTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.seemoreimages);
        drawActionBar();
        String[] arr = getIntent().getStringArrayExtra("strings");
        list = (ListView) findViewById(R.id.listView);
        adapter = new LazyAdapter(this, arr);
        list.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {

        // The adapter is detached before the activity is torn down, so the list no longer
        // references it.
        list.setAdapter(null);
        super.onDestroy();

    }

    private void drawActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_item);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
        // Only the custom view and the home area are displayed; the default title is not.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        final LinearLayout ll_action_cmd = (LinearLayout) actionBar.getCustomView().findViewById(R.id.ll_action_cmd);
        ll_action_cmd.setVisibility(View.GONE);
        applyTextView = (TextView) actionBar.getCustomView().findViewById(R.id.action_cmd);
        RippleEffect.getRippleGreenBackgroundDrawable(applyTextView);
        action_cross = (ImageView) actionBar.getCustomView().findViewById(R.id.action_cross);
        pBackTextView = (TextView) actionBar.getCustomView().findViewById(R.id.action_title);
        // The launching intent must carry a "text" extra, and its string form becomes the title; a
        // missing extra throws here.
        pBackTextView.setText(getIntent().getExtras().get("text").toString());
        pBackTextView.setTextColor(Color.parseColor("#000000"));
        // Apply and Reset get their labels but are hidden right away, so they never show on this
        // screen.
        applyTextView.setText("Apply");
        applyTextView.setVisibility(View.GONE);
        resetTextView = (TextView) actionBar.getCustomView().findViewById(R.id.reset_cmd);
        resetTextView.setTextColor(Color.parseColor("#000000"));
        resetTextView.setText("Reset");
        resetTextView.setVisibility(View.GONE);
        action_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeMoreActivity.this.finish();
            }

        });
        pBackTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SeeMoreActivity.this.finish();
            }

        });
    }
}
