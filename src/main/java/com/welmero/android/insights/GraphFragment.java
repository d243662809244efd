/*
 * Shows one insight series as a bar chart in its own fragment. The title picks which of three
 * series in an InsightResponse is drawn: onCreate turns that series into parallel string lists of
 * labels and values, and onCreateView turns those lists into bars. The title and the response
 * survive recreation. They are written into the saved state, the response as Gson JSON text, and
 * read back before the series is chosen.
 */
package com.welmero.android.insights;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welmero.android.R;
import com.welmero.android.model.Applied;
import com.welmero.android.model.Competition;
import com.welmero.android.model.InsightResponse;
import com.welmero.android.model.View;
import com.welmero.android.util.GsonContextLoader;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphFragment extends Fragment {
    private InsightResponse response;
    private String title;
    /**
     * Labels and values at matching positions: entry i of each describes the same bar. Filled in
     * onCreate and read in onCreateView.
     */
    private List<String> xValues;
    private List<String> yValues;

    /** Used by the framework when it recreates the fragment; the title and response come back from the saved state. */
    public GraphFragment() {
    }

    public GraphFragment(InsightResponse response,String title) {
        this.response = response;
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the fields. After the framework recreates the fragment, the
        // no-argument constructor leaves both fields null, so they are rebuilt here from the keys
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            response = GsonContextLoader.getGsonContext().fromJson(savedInstanceState.getString("response"), InsightResponse.class);
        }

        // title must be non-null by now. Matching ignores case, so "views" selects the same series
        // as "Views". Any other title gives empty lists, which makes onCreateView hide the chart.
        if(title.equalsIgnoreCase("Views")){
            View view = response.getInsights().getView();
            xValues = Arrays.asList(view.getXValues());
            yValues = Arrays.asList(view.getYValues());
        }else if(title.equalsIgnoreCase("Application")){
            Applied applied = response.getInsights().getApplied();
            xValues = Arrays.asList(applied.getXValues());
            yValues = Arrays.asList(applied.getYValues());

        }else if(title.equalsIgnoreCase("Competition")){
            Competition competition = response.getInsights().getCompetition();
            xValues = Arrays.asList(competition.getXValues());
            yValues = Arrays.asList(competition.getYValues());
        }else {
            xValues = new ArrayList<String>();
            yValues = new ArrayList<String>();
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        // The Bundle holds the response as a JSON string, and onCreate parses it back with the
        // same Gson instance.
        outState.putString("response", GsonContextLoader.getGsonContext().toJson(response));
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View v = inflater.inflate(R.layout.bargraph,container,false);

        TextView textView = (TextView)v.findViewById(R.id.moreText);

        final BarChart barChart = (BarChart)v.findViewById(R.id.barchart);

        // An empty label list hides the chart instead of drawing an empty one.
        if(xValues!=null && xValues.size()>0){
            barChart.setVisibility(android.view.View.VISIBLE);
            ArrayList<BarEntry> entries = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<String>();

            // One bar per value, placed at x index i. The loop is bounded by the value count, so
            // the label list needs at least as many entries. Float.valueOf throws on a value that
            // is not numeric.
            for(int i = 0; i < yValues.size(); i++){
                entries.add(new BarEntry(Float.valueOf(yValues.get(i)), i));
                // Labels are shortened to fit the axis: "2 week" becomes "2W" and "1 Yr" becomes
                // "1Y". Other labels pass through unchanged.
                if(xValues.get(i).contains(" week")){
                    labels.add(xValues.get(i).replace(" week","W"));
                } else if(xValues.get(i).contains(" Yr")){
                    labels.add(xValues.get(i).replace(" Yr","Y"));
                }else{
                    labels.add(xValues.get(i));
                }
            }

            BarDataSet bardataset = new BarDataSet(entries, "");
            barChart.setDescription("");
            barChart.getXAxis().setDrawGridLines(false);
            barChart.getAxisLeft().setStartAtZero(true);
            barChart.getAxisRight().setStartAtZero(true);
            barChart.getAxisRight().setDrawLabels(false);
            // The chart is display-only: touch is off and the right axis draws no labels. Both
            // axes start at zero, so bar heights stay proportional to the values.
            barChart.setTouchEnabled(false);
            barChart.getLegend().setEnabled(false); // Hide the legend
            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setLabelRotationAngle(-30);
            xAxis.setTextSize(2f);
            xAxis.setSpaceBetweenLabels(0);
            BarData data = new BarData(labels, bardataset);
            barChart.setData(data);
            barChart.setDescription("");
            // Every bar gets the single colour given here, and animateY then grows the bars over
            // 2000 ms.
            bardataset.setColors(new int[] {Color.parseColor("#149078")});
            barChart.animateY(2000);
        }else{
            barChart.setVisibility(android.view.View.GONE);
        }


        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
