/*
 * Styles a span of text as a link-like run: theme tab colour, the app's light Roboto face, a 14sp
 * size converted to pixels for the current display, and an underline only when the constructor
 * asks for it. Clicking the span triggers no action of its own.
 */
package com.welmero.android.showcase;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Utility;

/**
 * MySpannable.java
 * 
 * MySpannable class extends ClickableSpan and applies custom styling to text.
 */

public class MySpannable extends ClickableSpan {
    private boolean isUnderline = false;
    private Context mContext;

    public MySpannable(Context mContext, boolean isUnderline) {
        this.mContext = mContext;
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(isUnderline);
        ds.setColor(mContext.getResources().getColor(R.color.sc_tab_color));
        ds.setTypeface(AccountUtils.robotoLightfont());
        ds.setTextSize(Utility.convertSpToPixels(14.0F,mContext));
    }

    @Override
    public void onClick(View widget) {

    }
}
