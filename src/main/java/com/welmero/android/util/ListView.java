package com.welmero.android.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list used by the job list layouts (job_list, lv_similarCourse). It behaves as a plain
 * android.widget.ListView.
 */
public class ListView extends android.widget.ListView {

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
