package com.welmero.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welmero.android.activities.MainActivity;
import com.welmero.android.adapter.SimilarCourseAdapter;
import com.welmero.android.io.json.JobsProcessor;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.SimilarCoursePojo;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.JsonParserTask;
import com.welmero.android.util.JsonParsingListener;
import com.welmero.android.util.ListView;

import java.util.List;

import org.json.JSONObject;

/**
 * This class is used to display the similar course jobs.
 */
public class SimilarCourse extends Fragment {
    // used to get the main activity class object.
    private MainActivity mainActivity;
    // id of the course whose similar courses are loaded.
    private String courseID;
    private SimilarCourseAdapter mAdapter;
    // jobs parsed from the similar course response.
    private List<Job> mJobs;
    // used to display the similar courses.
    private ListView lv_similarCourse;
    // variable used to get the empty course from the arguments.
    private String emptyCourse = null;
    // variable used to get the stored string as a URL.
    String url = "";
    // variable used for the store the similar course response.
    private SimilarCoursePojo similarCourseResponse = null;
    // raw JSON response of the similar course call.
    private String resultSimilar;

    /**
     * This is used for the onItemIsSelected option.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        /**
         *  This method is used for the select any item.
         *  It display the job detail fragment.
         *  And put the Job object to the bundle.
         * @param parent : the list view where the click happened
         * @param view : the clicked item view
         * @param position : position of the clicked item
         * @param id : row id of the clicked item
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JobDetailFragment mJobsAvtivity;
            AccountUtils.trackerScreen("JobDetail Fragment");
            if (mAdapter != null) {
                // The adapter maps the position past the carousel rows it shows to the job.
                Job job = (Job) mAdapter.getItem(position);
                mJobsAvtivity = new JobDetailFragment();
                Bundle bnd = new Bundle();
                bnd.putParcelable("extra_job", job);
                bnd.putString("SCREEN", "SimilarCourse");
                mJobsAvtivity.setArguments(bnd);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.content_frame, mJobsAvtivity, "Job Detail");
                ft.addToBackStack("Job Detail");
                ft.commit();
            }
        }
    };
    //_________________________________________________________________________________________________________

    /**
     * Called when the fragment is created.
     *
     * @param savedInstanceState : Previously saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtils.trackerScreen("Similar Course");
        // A restored state wins over the arguments. courseID and emptyCourse are both saved, so a
        // restore gives the adapter the same emptyCourse value.
        if (savedInstanceState != null) {
            getState(savedInstanceState);
        } else {
            getState(getArguments());
        }
        // Must follow getState so the adapter receives the emptyCourse value just read.
        mAdapter = new SimilarCourseAdapter(getActivity(), emptyCourse);
    }
    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________

    /**
     *  This API is used to get the state of the activity.
     *  It calls the similar course API.
     * @param bnd : Persistent state information
     */
    private void getState(Bundle bnd) {
        // Expects a non-null bundle; arguments and saved state are read with the same keys.
        courseID = bnd.getString("courseID");
        emptyCourse = bnd.getString("emptyCourse");
        // The request starts every time the fragment is created, including after a restore, and it
        // starts before the view exists.
        new SimilarCourseService().execute();
    }
    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________

    /**
     * Inflates the similar courses layout and sets up the toolbar.
     *
     * @param inflater           : Layout files
     * @param container          : It refers to the parent view that the fragment's UI should be attached to
     * @param savedInstanceState : Bundle for the Saved state
     * @return : the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, layout params on the layout's root element are not applied from a
        // parent.
        View similarCourseView = inflater.inflate(R.layout.similar_courseactivity, null);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbarTitle.setText("Similar Courses");
        ((MainActivity) getActivity()).toolbar_search.setText("");
        ((MainActivity) getActivity()).toolbar_filter.setText("");
        // mDrawerToggle is static on MainActivity, so this changes the toggle shared by the whole
        // activity.
        MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
        ((MainActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.back_icon);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        lv_similarCourse = (ListView) similarCourseView.findViewById(R.id.lv_similarCourse);
        lv_similarCourse.setOnItemClickListener(mOnItemClickListener);
        return similarCourseView;
    }

    /**
     * This method has been called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned
     *
     * @param view               : View  return by onCreateView(LayoutInflater, ViewGroup, Bundle savedInstanceState)
     * @param savedInstanceState : If non-null, this fragment is being re-constructed from previous saved state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a response that arrived before this view was built. The list gets the adapter
        // only when the status parses to 200.
        if (similarCourseResponse != null && similarCourseResponse.getStatus() != null && Integer.parseInt(similarCourseResponse.getStatus()) == 200) {
            lv_similarCourse.setAdapter(mAdapter);
        }
    }
    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________


    /**
     * This method is used to save the course id into the instance state.
     *
     * @param outState : The Bundle whose state we are saving
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored so getState can rebuild the request after recreation.
        outState.putString("courseID", courseID);
        outState.putString("emptyCourse", emptyCourse);
        super.onSaveInstanceState(outState);
    }
    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________

    /**
     * Sets up the toolbar of the activity once it is created.
     *
     * @param savedInstanceState : If non-null, this fragment is being re-constructed from previous saved state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).toolbarTitle.setText("Similar Courses");
        ((MainActivity) getActivity()).toolbar_search.setText("");
        ((MainActivity) getActivity()).toolbar_filter.setText("");
        MainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
        ((MainActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.back_icon);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * This API is used to associate fragment with activity
     *
     * @param context : Fragment activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before onCreate, because the request started in onCreate uses mainActivity in
        // onPreExecute and onPostExecute.
        mainActivity = (MainActivity) getActivity();
    }
    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________

    /**
     * This method used to get the parsed JSON data in the global pojo.
     * These data are set to the adapter.
     */
    private void setSimilarCourseData() {
        // The status is a string that must parse as an integer. Any value other than 200 leaves
        // the list untouched.
        if (similarCourseResponse != null && similarCourseResponse.getStatus() != null && Integer.parseInt(similarCourseResponse.getStatus()) == 200) {
            // Missing or empty arrays are skipped, so the adapter keeps whatever lists it already
            // had.
            if(similarCourseResponse.getRecommendedCourses() != null && similarCourseResponse.getRecommendedCourses().length > 0){
                mAdapter.setRecommendedCourses(similarCourseResponse.getRecommendedCourses());
            }
            if(similarCourseResponse.getTrendingCourses() != null && similarCourseResponse.getTrendingCourses().length > 0){
                mAdapter.setTrendingCourses(similarCourseResponse.getTrendingCourses());
            }
            // The same raw response is parsed again into a JobList by a separate task. Jobs reach
            // the adapter later, through mJsonListener.
            JsonParserTask<JobList> jobsParserTask = new JsonParserTask<JobList>(new JobsProcessor());
            jobsParserTask.setListener(mJsonListener);
            jobsParserTask.execute(resultSimilar);
            // Set now so recommended and trending courses show without waiting for the jobs
            // parser.
            lv_similarCourse.setAdapter(mAdapter);
        }
    }
    //_________________________________________________________________________________________________________


    //_________________________________________________________________________________________________________


    /**
     * This is async class used to send the network call from the background.
     */
    class SimilarCourseService extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mainActivity.showPleaseWaitProgressDialog(mainActivity);
        }


        /**
         * This service, service call getJSONFromUrl to send the network from the background,
         * after getting the output the JSON object is converted to string format.
         * @param params : Strings
         * @return : the JSON response as a string, or an empty string
         */
        @Override
        protected String doInBackground(String... params) {

            // Raises the priority of this worker thread only.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            JSONParser jParser = new JSONParser();
            // A null courseID is concatenated as the text "null".
            url = "https://api.courses.example/v1/course/"+courseID+"/similar?en_cookie="+AccountUtils.getCookie();

            if (url != null && url.length() > 0) {
                JSONObject json = jParser.getJSONFromUrl(url);
                if (json != null) {
                    return json.toString();
                }
            }
            // An empty string means no response; onPostExecute then only hides the dialog.
            return "";

        }


        /**
         * After getting the output the JSON object and convert to the pojo class by using the gson property.
         * @param result : String
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is hidden whatever the result.
            mainActivity.hideProgressDialog();
            if ((result != null) && (result.length() != 0)) {
                similarCourseResponse = GsonContextLoader.getGsonContext().fromJson(result, SimilarCoursePojo.class);
                // Must be assigned before setSimilarCourseData, which hands it to the jobs parser.
                resultSimilar = result;
                setSimilarCourseData();
            }
        }
    }

    private JsonParsingListener<JobList> mJsonListener = new JsonParsingListener<JobList>() {
        @Override
        public void onSuccess(JobList obj) {
            // A missing or empty job list keeps the previous mJobs. The adapter is still refreshed
            // if an earlier list exists.
            if (obj.getJobs() != null && obj.getJobs().size() != 0) {
                mJobs = obj.getJobs();
            }
            if (mJobs != null) {
                mAdapter.setmJobSimilar(mJobs);
                mAdapter.notifyDataSetChanged();
            }
        }

        // Parse failures are ignored, and the list keeps its current jobs.
        @Override
        public void onFailure(Exception e) {
        }
    };
}
