/*
 * Static helpers that recolour a view's current background, and that format and parse dates using
 * the device's default locale. The date helpers print any exception and return null instead of
 * throwing.
 */
package com.welmero.android.interviewinvite;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This is the utility class used for keeping the common methods for use in entire application
 */
public class CommonUtility {

    /**
     * Use for set the background color of drawables programmatically
     */
    public static void setBackgroundColor(View view, String color) {
        // Recolours the drawable already set as background rather than replacing it, so callers
        // set the background resource first. No background, or a drawable of another type, is left
        // unchanged. A malformed color string makes Color.parseColor throw.
        Drawable background = view.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable)background).getPaint().setColor(Color.parseColor(color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(Color.parseColor(color));
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable)background).setColor(Color.parseColor(color));
        }
    }


    /**
     * return to the string of formatted date
     */
    public static String getFormatDate(String mDateFormat, Date date){
        SimpleDateFormat mSimpleDateFormat = null;
        String mParsedDate = null;
        try {
            // Uses the default locale, so digits and names follow device settings; an invalid
            // pattern or a null date ends in the catch and a null return.
            mSimpleDateFormat = new SimpleDateFormat(mDateFormat, Locale.getDefault());
            mParsedDate = mSimpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mParsedDate;
    }

    public static Date parseDate(String inputformat, String date){
        SimpleDateFormat mSimpleDateFormat = null;
        Date mParsedDate = null;
        try {
            mSimpleDateFormat = new SimpleDateFormat(inputformat, Locale.getDefault());
            // parse reads from the start of the string and throws ParseException when no date is
            // found there, which leads to a null return.
            mParsedDate = mSimpleDateFormat.parse(date);
        } catch (Exception e){
            e.printStackTrace();
        }
        return mParsedDate;
    }
}
