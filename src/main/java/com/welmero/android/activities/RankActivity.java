/*
 * Shows a rank panel for a job position and slides it up from below the screen. onCreate reads the
 * "rank" extra and, when both "rank" and "application" extras are present, waits 60 ms, makes the
 * panel visible and starts SlideToAbove. When the slide ends the panel is pinned with layout
 * params, the rank and an explanation with a bold first sentence are filled in, and the button is
 * revealed. The cross icon and the button both just finish the activity.
 */
package com.welmero.android.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.android.R;

public class RankActivity extends Activity {

    private View backView;
    private Button gotButton;
    private TextView clip,rankText;
    private RelativeLayout LL,relativeLayout;
    private ImageView crossIcon;
    private String rankData="";
    private TextView applicationText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankview);
        // Requires extras with a "rank" entry; its toString() is the text shown later in rankText.
        rankData=getIntent().getExtras().get("rank").toString();
        backView = (View)findViewById(R.id.backView);
        gotButton=(Button)findViewById(R.id.gotButton);
        clip=(TextView)findViewById(R.id.clip);
        rankText=(TextView)findViewById(R.id.rankText);
        crossIcon=(ImageView)findViewById(R.id.crossIcon);
        applicationText=(TextView)findViewById(R.id.applicationText);
        LL = (RelativeLayout) findViewById(R.id.quickPlayClipLayout);
        relativeLayout=(RelativeLayout) findViewById(R.id.relativeLayout);




        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankActivity.this.finish();
            }
        });

        gotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankActivity.this.finish();
            }
        });









        // Without an "application" extra the panel is never shown or animated, leaving only the
        // views from the layout.
        if(getIntent().getExtras().get("rank")!=null && getIntent().getExtras().get("application")!=null) {
            // The Handler is created on the main thread, so the delayed Runnable runs there and
            // may touch views.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // shows and slides in the rank panel after a short delay
                    relativeLayout.setVisibility(View.VISIBLE);
                    SlideToAbove();
                }
            }, 60);
        }  }


    public void SlideToAbove() {
        Display display = getWindowManager().getDefaultDisplay();

        display.getWidth();
        // Only the height is used; the width result is discarded.
        int height = display.getHeight();

        // Y moves from 4000 px below the panel's laid-out position to 20% of the display height;
        // for a 1920 px display the slide ends at 384 px.
        Animation slide = new TranslateAnimation(0, 0, 4000, height * 2 / 10);
        slide.setDuration(400);
        // fillAfter keeps the end offset applied after the 400 ms run until the animation is
        // cleared.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        relativeLayout.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The backdrop turns semi-transparent black as soon as the slide starts.
                backView.setBackgroundColor(Color.parseColor("#88000000"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Clearing the animation drops the translated offset, so the panel's final place
                // comes only from the layout params set below, a fixed 300 px top margin that does
                // not depend on display height.
                relativeLayout.clearAnimation();


                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

                lp.setMargins(0, 300, 0, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                relativeLayout.setLayoutParams(lp);


                rankText.setText(rankData);


                // The "application" extra is read again here and shown as the candidate count.
                String text = "This will be your rank out of "+getIntent().getExtras().get("application").toString()+" candidates if you apply to this position";
                String fullText=text+"\n\nWe use data science and proprietary Machine Learning Algorithms to calculate ranks of candidates. The recruiter may or may not agree with our assessment.";

                // the first sentence is shown in bold
                SpannableStringBuilder str = new SpannableStringBuilder(fullText);
                // Only the first sentence, characters 0 to text.length(), is bold; the explanation
                // after the blank line stays regular.
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


                clip.setText(str);


                // The button appears only after the slide has finished and the text has been
                // filled in.
                gotButton.setVisibility(View.VISIBLE);
            }
        });
    }








}
