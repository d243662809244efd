package com.welmero.android.model;

/**
 * Reply of the similar-courses call. status is a numeric string. The same body also carries the
 * similar jobs, which are read separately.
 */
public class SimilarCoursePojo {
    private String status;
    private RecommendedCourses[] recommendedCourses;
    private TrendingCourses[] trendingCourses;

    public String getStatus() {
        return status;
    }

    public RecommendedCourses[] getRecommendedCourses() {
        return recommendedCourses;
    }

    public TrendingCourses[] getTrendingCourses() {
        return trendingCourses;
    }
}
