/*
 * Builds the check list for one category when the view is made, from data PersonalizeJobFeedBO
 * already holds. The adapter is kept in a field so the search box can filter it later, and this
 * fragment passes itself to the adapter so the adapter can report the followed count back through
 * updateCategoryCounter.
 */
package com.welmero.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welmero.android.adapter.PersonalizeAdapter;
import com.welmero.android.model.IPersonalize;
import com.welmero.android.model.PersonalizeJobFeedBO;

import org.json.JSONObject;

/**
 * List form of the personalize tag picker: the tags of one category (argument "CategoryPosition",
 * its index as text, as PersonalizeJobfeedActivity takes it) as check rows through
 * PersonalizeAdapter, a search box that filters them, and the count of followed tags, which the
 * adapter reports through IPersonalize. The category data must already be in PersonalizeJobFeedBO.
 */
public class PersonalizeJobfeed extends Fragment implements IPersonalize {
    private TextView tv_subcatcount;
    private PersonalizeAdapter personalizeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personalize_jobfeed_list, container, false);
        TextView tv_categorydata = (TextView) view.findViewById(R.id.tv_categorydata);
        tv_subcatcount = (TextView) view.findViewById(R.id.tv_subcatcount);
        EditText et_searchSubCat = (EditText) view.findViewById(R.id.et_searchSubCat);
        ListView lv_subcategory = (ListView) view.findViewById(R.id.lv_subcategory);
        // Shows 0 until the adapter reports a count through updateCategoryCounter.
        tv_subcatcount.setText("0");

        // Category 0 is used when the argument is absent. When it is present it must be a whole
        // number as text, or parseInt throws.
        int position = 0;
        if (getArguments() != null && getArguments().getString("CategoryPosition") != null) {
            position = Integer.parseInt(getArguments().getString("CategoryPosition"));
        }
        String category = PersonalizeJobFeedBO.getPersonalizeinstance().getCategory(position);
        // When no category is found there is no adapter, so the list stays empty and the search
        // watcher below does nothing.
        if (category != null) {
            tv_categorydata.setText(category);
            JSONObject tags = PersonalizeJobFeedBO.getPersonalizeinstance().getObjectSingleCategory(category);
            personalizeAdapter = new PersonalizeAdapter(getActivity(), tags, category, this);
            lv_subcategory.setAdapter(personalizeAdapter);
        }

        et_searchSubCat.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole box text is passed after every edit, so clearing the box passes "".
                if (personalizeAdapter != null) {
                    personalizeAdapter.filter(s.toString());
                }
            }
        });
        return view;
    }

    @Override
    public void updateCategoryCounter(int tempCategoryCounter) {
        // The adapter can report before the view exists, and tv_subcatcount is only set in
        // onCreateView.
        if (tv_subcatcount != null) {
            tv_subcatcount.setText("" + tempCategoryCounter);
        }
    }
}
