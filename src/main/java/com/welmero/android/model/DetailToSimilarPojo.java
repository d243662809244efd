/*
 * Keeps a job id and a result JSON string in static fields, so all callers in the process share
 * the last values written; the fields are public, so direct assignment bypasses the setters.
 */
package com.welmero.android.model;

/**
 * Holds an intermediate object passed between screens.
 */
public class DetailToSimilarPojo {

    public static String jobidSimilar;
    public static String resultJson;

    public static String getResultJson() {
        return resultJson;
    }

    public static void setResultJson(String resultJson) {
        DetailToSimilarPojo.resultJson = resultJson;
    }

    public static void setSimilarJobId(String jobid){
        jobidSimilar = jobid;
    }

    public static String getSimilarJobId(){
        return jobidSimilar;
    }
}
