package com.welmero.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.TextView;

import com.welmero.android.showcase.MySpannable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small view and text helpers: unit conversion, opening a link, a spin animation, a "See more" /
 * "See less" text, and today's date.
 */
public class Utility {

    private static final String TAG = "Utility";
    private static final String SEE_LESS = "See less";

    public static float convertSpToPixels(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float convertDpToPixels(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Opens the link in the browser; a link without a scheme is taken as http. */
    public static void openWebUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String link = url.trim();
        if (!link.contains("://")) {
            link = "http://" + link;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app opens " + link, e);
        }
    }

    /** Spins the view once around its centre in the given time (ms), then opens the link its tag holds. */
    public static void RotateAnimation(final Context context, final View view, long duration) {
        android.view.animation.RotateAnimation rotate = new android.view.animation.RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        view.startAnimation(rotate);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                openWebUrl(context, String.valueOf(view.getTag()));
            }
        }, duration);
    }

    /**
     * Cuts the text to maxLines lines, ending in the clickable expandText (for example "See
     * more"). Tapping it shows the whole text followed by "See less", which cuts it again. The
     * view must hold the whole text when this is called; it is kept in the view's tag meanwhile.
     * companyId only labels the tracked taps.
     */
    public void ShowLessMoreTextView(final Context context, final TextView textView, final int maxLines,
                                     final String expandText, final boolean viewMore, final String companyId) {
        textView.setTag(textView.getText());
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                CharSequence full = (CharSequence) textView.getTag();
                if (viewMore) {
                    if (textView.getLayout() == null || textView.getLineCount() <= maxLines) {
                        return;
                    }
                    int end = textView.getLayout().getLineEnd(maxLines - 1);
                    int cut = Math.max(0, end - expandText.length() - 1);
                    SpannableStringBuilder text = new SpannableStringBuilder(full.subSequence(0, Math.min(cut, full.length())));
                    text.append(" ");
                    appendToggle(context, textView, text, expandText, expandText, maxLines, false, companyId);
                    textView.setText(text, TextView.BufferType.SPANNABLE);
                } else {
                    SpannableStringBuilder text = new SpannableStringBuilder(full);
                    text.append(" ");
                    appendToggle(context, textView, text, SEE_LESS, expandText, maxLines, true, companyId);
                    textView.setText(text, TextView.BufferType.SPANNABLE);
                }
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    private void appendToggle(final Context context, final TextView textView, SpannableStringBuilder text, String label,
                              final String expandText, final int maxLines, final boolean nextViewMore, final String companyId) {
        int start = text.length();
        text.append(label);
        text.setSpan(new MySpannable(context, false) {
            @Override
            public void onClick(View widget) {
                AccountUtils.trackEvents("Showcase", nextViewMore ? "scSeeLess" : "scSeeMore",
                        "CompanyId=" + companyId, null);
                textView.setText((CharSequence) textView.getTag());
                ShowLessMoreTextView(context, textView, maxLines, expandText, nextViewMore, companyId);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Today's date as "yyyy-MM-dd". */
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }
}
