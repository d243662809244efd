package com.welmero.android.model;

/**
 * Reply of the job insights call: the status string and the insights block.
 */
public class InsightResponse {
    private String status;
    private Insights insights;

    public String getStatus() {
        return status;
    }

    public Insights getInsights() {
        return insights;
    }
}
