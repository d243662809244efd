/*
 * mEnquiryQuestion holds one "0"/"1" entry per option and is the only selection state. getView
 * draws each row from it, and a row's tap rewrites it and calls notifyDataSetChanged to redraw
 * every row. Until the first tap every entry is "0". getEnquiryQuestion hands out the live array,
 * so taps made later also change what a caller already holds.
 */
package com.welmero.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

import java.util.Arrays;

/**
 * The four course-planning options of the enquiry plan screen (string array
 * enquiry_plan_options), of which the user picks one by tapping its row. getEnquiryQuestion tells
 * the pick: "1" at the chosen index, "0" elsewhere.
 */
public class EnquiryplanAdapter extends BaseAdapter {

    private Context mContext;
    private Activity mActivity;
    private String[] mOptions;
    private String[] mEnquiryQuestion;

    public EnquiryplanAdapter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        mOptions = context.getResources().getStringArray(R.array.enquiry_plan_options);
        // Same length as the options, so index i of both arrays refers to the same row.
        mEnquiryQuestion = new String[mOptions.length];
        Arrays.fill(mEnquiryQuestion, "0");
    }

    public String[] getEnquiryQuestion() {
        return mEnquiryQuestion;
    }

    @Override
    public int getCount() {
        return mOptions.length;
    }

    @Override
    public String getItem(int position) {
        return mOptions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated with the activity's inflater; mContext is used only for resources.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.enquiry_plan_item, parent, false);
        }
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_planselect);
        TextView option = (TextView) convertView.findViewById(R.id.tv_planoption);
        option.setTypeface(AccountUtils.robotoRegularfont());
        option.setText(mOptions[position]);
        // The chosen row gets the checked icon and black text, and every other row gets the
        // unchecked icon and dull text.
        boolean chosen = "1".equals(mEnquiryQuestion[position]);
        check.setImageResource(chosen ? R.mipmap.checkselected : R.mipmap.checkunselected);
        option.setTextColor(mContext.getResources().getColor(chosen ? R.color.black_color : R.color.list_text_dullcolor));
        // A new listener on each bind, so a recycled row writes to the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps a single pick: with four options, tapping index 2 after
                // index 0 leaves ["0","0","1","0"].
                Arrays.fill(mEnquiryQuestion, "0");
                mEnquiryQuestion[position] = "1";
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
