/*
 * Shows a title, detail text and button label taken from the launching intent's extras. If the
 * label equals Logout, ignoring case, the user is logged out at once and the task is replaced with
 * SignInActivity. Otherwise the button opens the app's store listing and the secondary text closes
 * every activity in the task.
 */
package com.welmero.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

public class UpdateAppActivity extends Activity {

    private Button updateButton;
    private TextView topText, bottomText,notText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateapp);

        updateButton = (Button) findViewById(R.id.updateButton);
        topText = (TextView) findViewById(R.id.topText);
        bottomText = (TextView) findViewById(R.id.bottomText);
        notText = (TextView) findViewById(R.id.notText);

        topText.setText(getIntent().getExtras().getString("title"));
        bottomText.setText(getIntent().getExtras().getString("detail"));
        updateButton.setText(getIntent().getExtras().getString("button_text"));

        // The decision rests only on the label text, so callers signal a forced logout through
        // button_text.
        if (updateButton.getText().toString().equalsIgnoreCase("Logout")) {
            notText.setVisibility(View.GONE);
            AccountUtils.logout();
            Intent intent = new Intent(UpdateAppActivity.this,
                    SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws ActivityNotFoundException if no installed app handles the
                // market: scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welmero.android")));
            }
        });

        notText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               finishAffinity();
            }
        });
    }
}
