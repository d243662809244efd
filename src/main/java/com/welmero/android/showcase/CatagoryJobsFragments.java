/*
 * Shows one tab's job list in a RecyclerView, or a no-jobs message when the list is missing or
 * empty. onCreate reads the jobs from argument key "10" and makes the adapter with this fragment
 * as its click listener; onCreateView finds the views and then calls updateData, which needs both
 * the adapter and the views. Clicking a job opens a detail fragment in the host activity's content
 * frame and puts it on the back stack.
 */
package com.welmero.android.showcase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmero.android.JobDetailFragment;
import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;
import com.welmero.android.model.Job;

import java.util.ArrayList;
import java.util.List;

public class CatagoryJobsFragments extends Fragment implements RecyclerViewAdapter.OnItemClickListener {

    private static int mPosition;
    private RecyclerView mJobListView;
    private TextView nJobsMsg;
    /**
     * True while the pager shows this page's menu; a hide clears it only if it was set.
     */
    private boolean isResumedPage = false;
    private List<Job> mJobs = new ArrayList<>();
    private NestedScrollView nScrollView;
    private RecyclerViewAdapter rAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        rAdapter = new RecyclerViewAdapter(getActivity());
        rAdapter.SetOnItemClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Overwrites the empty default list; a missing key yields null, which updateData
            // treats like an empty list.
            mJobs = bundle.getParcelableArrayList("10");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.showcase_jobscat_fragment, container, false);

        nJobsMsg = (TextView) view.findViewById(R.id.no_jobs_msg);
        nScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);

        mJobListView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mJobListView.addItemDecoration(new SimpleDividerItemDecoration(getActivity().getApplicationContext()));

        mJobListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mJobListView.setNestedScrollingEnabled(false);
        mJobListView.setHasFixedSize(false);

        updateData();

        return view;
    }

    private void updateData() {

        if (mJobs != null && mJobs.size() > 0) {

            // The adapter is attached only when there are jobs; with none, the RecyclerView stays
            // without an adapter and hidden.
            rAdapter.setJobList(getActivity(), mJobs);

            mJobListView.setAdapter(rAdapter);
            nJobsMsg.setVisibility(View.GONE);
            mJobListView.setVisibility(View.VISIBLE);
        } else {
            nJobsMsg.setVisibility(View.VISIBLE);
            mJobListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            isResumedPage = true;

            FragmentActivity fragActivity = getActivity();

        } else if (isResumedPage) {
            isResumedPage = false;

        }
    }


    @Override
    public void onItemClick(View view, Job job) {

        if (job != null) {

            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            JobDetailFragment jobDetailFragment = new JobDetailFragment();
            // The detail page gets the clicked job plus tag and screen markers naming this
            // showcase page as its source.
            Bundle args_sc = new Bundle();
            args_sc.putParcelable("extra_job", job);
            args_sc.putString("TXTTAG", "viatag");
            args_sc.putString("SCREEN", "ShowcaseDetailPage");

            jobDetailFragment.setArguments(args_sc);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            // Replacing the content frame and adding the change to the back stack under the same
            // tag lets Back return to this page.
            transaction.replace(R.id.content_frame, jobDetailFragment, "Sc JobDetails");
            transaction.addToBackStack("Sc JobDetails");
            transaction.commit();
        }
    }

}
