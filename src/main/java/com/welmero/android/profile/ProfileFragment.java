/*
 * Shows the profile layout inside MainActivity and resets that activity's toolbar: it is made
 * visible, titled Profile, and its search and filter text is cleared. A back icon is added unless
 * the fragment was opened with the title NavProfile. The title comes from the arguments on first
 * creation and from saved state afterwards, and onSaveInstanceState writes it back so it survives
 * recreation.
 */
package com.welmero.android.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welmero.android.R;
import com.welmero.android.activities.MainActivity;

public class ProfileFragment extends Fragment {

    private String Title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved state is used; on first creation the arguments must be
        // non-null, because getState reads from the bundle directly.
        if (savedInstanceState != null) {
            getState(savedInstanceState);
        } else {
            getState(getArguments());
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables options menu callbacks, though each menu override here only calls the
        // superclass.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

    }

    private void getState(Bundle arguments) {
        Title = arguments.getString("title");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", Title);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so no layout params from the container are applied to the
        // root view.
        View view = inflater.inflate(R.layout.profile, null);

        // Assumes the host is MainActivity, whose public toolbar fields are reset each time this
        // view is created.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbarTitle.setText("Profile");
        ((MainActivity) getActivity()).toolbar_search.setText("");
        ((MainActivity) getActivity()).toolbar_filter.setText("");

        // A null title also leaves the navigation icon unchanged.
        if (Title != null && !Title.equals("NavProfile"))
            ((MainActivity) getActivity()).toolbar.setNavigationIcon(R.mipmap.back_icon);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        return view;
    }
}
