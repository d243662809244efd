/*
 * A stand-in for the library MPAndroidChart 2.x (com.github.mikephil.charting), which is not served here.
 * Only the members that insights/GraphFragment calls, with the same names and argument types: a plain View that
 * keeps its bars and draws them (value grid with left labels, bars with their values, x labels below or above).
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {

    private static final int GRID_LINES = 5;

    private BarData mData;
    private String mDescription = "Description";
    private boolean mTouchEnabled = true;
    private float mPhaseY = 1f;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBarPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.rgb(66, 66, 66));
        mGridPaint.setColor(Color.rgb(200, 200, 200));
        mGridPaint.setStrokeWidth(1f);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The legend is kept but never drawn in this stub, while the library draws it by default.
     */
    public Legend getLegend() {
        return mLegend;
    }

    /** Lets the bars grow from the bottom to their height in the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    /**
     * Touches reach only View's own handling here, so nothing drags, zooms or highlights a bar, as
     * the library's bar chart does by default when touch is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + 4 * density;
        float top = getPaddingTop() + 8 * density;
        float right = getWidth() - getPaddingRight() - 4 * density;
        float bottom = getHeight() - getPaddingBottom() - 4 * density;

        // Only the first data set that BarData gives is drawn here, whereas the library's BarData
        // can hold several sets and draws each of them.
        if (mData == null || mData.getDataSet() == null || mData.getDataSet().getEntryCount() == 0) {
            mTextPaint.setTextSize(12 * density);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        BarDataSet set = mData.getDataSet();
        List<String> labels = mData.getXVals();
        int slots = Math.max(mData.getXValCount(), set.getEntryCount());

        float max = set.getYMax() * 1.1f;
        if (max <= 0f)
            max = 1f;

        // room for the value labels of the left axis
        mTextPaint.setTextSize(mAxisLeft.getTextSize());
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled())
            left += mTextPaint.measureText(formatValue(max)) + 4 * density;
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(mAxisRight.getTextSize());
            right -= mTextPaint.measureText(formatValue(max)) + 4 * density;
        }

        // room for the x labels (rotated labels take their rotated height)
        float labelRoom = 0f;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(mXAxis.getTextSize());
            float longest = 0f;
            for (String l : labels)
                longest = Math.max(longest, mTextPaint.measureText(l));
            double rad = Math.toRadians(Math.abs(mXAxis.getLabelRotationAngle()));
            labelRoom = (float) (longest * Math.sin(rad) + mTextPaint.getTextSize() * Math.cos(rad)) + 4 * density;
        }
        boolean labelsOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        if (labelsOnTop)
            top += labelRoom;
        else
            bottom -= labelRoom;
        if (mDescription.length() > 0)
            bottom -= 14 * density;
        if (bottom <= top || right <= left)
            return;

        // horizontal grid and left axis values
        mTextPaint.setTextSize(mAxisLeft.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= GRID_LINES; i++) {
            float value = max * i / GRID_LINES;
            float y = bottom - (bottom - top) * i / GRID_LINES;
            if (mAxisLeft.isDrawGridLinesEnabled())
                canvas.drawLine(left, y, right, y, mGridPaint);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled())
                canvas.drawText(formatValue(value), left - 4 * density, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }

        float slotWidth = (right - left) / slots;
        if (mXAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= slots; i++)
                canvas.drawLine(left + i * slotWidth, top, left + i * slotWidth, bottom, mGridPaint);
        }

        // the bars with their values
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(9 * density);
        List<BarEntry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float cx = left + slotWidth * (e.getXIndex() + 0.5f);
            float half = slotWidth * 0.85f / 2f;
            float barTop = bottom - (bottom - top) * (e.getVal() / max) * mPhaseY;
            mBarPaint.setColor(set.getColor(i));
            canvas.drawRect(cx - half, barTop, cx + half, bottom, mBarPaint);
            canvas.drawText(formatValue(e.getVal()), cx, barTop - 2 * density, mTextPaint);
        }

        // x labels, each under (or over) its bar
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(mXAxis.getTextSize());
            float angle = mXAxis.getLabelRotationAngle();
            mTextPaint.setTextAlign(angle == 0f ? Paint.Align.CENTER : (angle < 0f ? Paint.Align.RIGHT : Paint.Align.LEFT));
            float y = labelsOnTop ? top - 4 * density : bottom + mTextPaint.getTextSize() + 2 * density;
            for (int i = 0; i < labels.size(); i++) {
                float x = left + slotWidth * (i + 0.5f);
                canvas.save();
                canvas.rotate(angle, x, y);
                canvas.drawText(labels.get(i), x, y, mTextPaint);
                canvas.restore();
            }
        }

        if (mDescription.length() > 0) {
            mTextPaint.setTextSize(9 * density);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - 4 * density,
                    getHeight() - getPaddingBottom() - 4 * density, mTextPaint);
        }
    }

    private static String formatValue(float value) {
        if (value == Math.round(value))
            return String.valueOf(Math.round(value));
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
