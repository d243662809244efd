/*
 * Jackson data classes for job listings. TJob carries one job's fields under the keys the server
 * uses, and TJobCall wraps a page of jobs with recruiter details, page and job totals and a
 * version object. Each field's JSON key is set by its @JsonProperty, so Java names such as
 * publishedOn or isPremium can differ from keys such as published_date or premium_post. Unknown
 * properties are ignored, and properties absent from the JSON leave fields at Java defaults: null
 * for strings and lists, 0 for ints, false for booleans.
 */
package com.welmero.android.facade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TJob {

    /**
     * The premium and apply-button flags arrive as strings, so callers compare text instead of
     * testing a boolean.
     */
    @JsonProperty("premium_post")
    private String isPremium;
    @JsonProperty("showApplyButton")
    private String isApplicable;
    /**
     * This int and follow read as 0 when the reply omits them, which looks the same as an explicit
     * 0.
     */
    @JsonProperty("followup_status")
    private int followup_status;
    @JsonProperty("posted_by")
    private String posted_by;
    @JsonProperty("follow")
    private int follow;
    @JsonProperty("recruiter_designation")
    private String recruiter_designation;
    @JsonProperty("followup_msg")
    private String followup_msg;
    /**
     * The experience bounds are kept as text, so any numeric use needs parsing by the caller, and
     * null means the key was absent.
     */
    @JsonProperty("exp_max")
    private String exp_max;
    @JsonProperty("exp_min")
    private String exp_min;
    @JsonProperty("screeningQues")
    private String screeningQues;
    @JsonProperty("apply_url")
    private String apply_url;
    /**
     * location_name and location below are separate keys, each kept as its own string.
     */
    @JsonProperty("location_name")
    private String location_name;
    @JsonProperty("job_url")
    private String job_url;
    @JsonProperty("recruiter_id")
    private String recruiter_id;
    @JsonProperty("icon_url")
    private String icon_url;
    @JsonProperty("recruiter_image")
    private String recruiter_image;
    @JsonProperty("location_url")
    private String location_url;
    @JsonProperty("recruiter_actions")
    private String recruiter_actions;
    /**
     * createdTime, date, applydate and published_date are all plain strings; the class parses no
     * dates, so their format is whatever the server sends.
     */
    @JsonProperty("createdTime")
    private String createdTime;
    /**
     * Bound to published_date and read through getPublishedOn and setPublishedOn.
     */
    @JsonProperty("published_date")
    private String publishedOn;
    @JsonProperty("date")
    private String date;
    @JsonProperty("applydate")
    private String applydate;
    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("location")
    private String location;
    @JsonProperty("description")
    private String description;
    /**
     * Jackson builds each list element as the declared element type from the matching JSON array,
     * here and for tags and both showcase lists.
     */
    @JsonProperty("lngCourseList")
    private List<TLngCourseList> lngCourseList;

    public String getCoverletter() {
        return coverletter;
    }

    public void setCoverletter(String coverletter) {
        this.coverletter = coverletter;
    }

    /**
     * Declared after its accessors; field order does not affect how Jackson binds it.
     */
    @JsonProperty("coverletter")
    private String coverletter;

    /**
     * The three already-flags are primitives, so an omitted key reads as false.
     */
    @JsonProperty("alreadyApplied")
    private boolean alreadyApplied;
    @JsonProperty("alreadySaved")
    private boolean alreadySaved;
    @JsonProperty("alreadyViewed")
    private boolean alreadyViewed;
    @JsonProperty("chat_status")
    private String chat_status;

    /**
     * Bound to tags; it is null, not empty, when the reply has no tags array.
     */
    @JsonProperty("tags")
    private List<TJobTag> jobTags;
    @JsonProperty("showcaseDetails")
    private List<TShowCase> showcaseDetails;
    /**
     * The v2 showcase string and list are bound to their own keys, independent of showcase and
     * showcaseDetails, so either pair can be present without the other.
     */
    @JsonProperty("v2showcaseDetails")
    private List<TShowCase> v2showcaseDetails;
    @JsonProperty("showcase")
    private String showcase;
    @JsonProperty("v2showcase")
    private String v2showcase;
    @JsonProperty("application_status")
    private String application_status;
    @JsonProperty("apply_id")
    private String apply_id;
    @JsonProperty("views")
    private String views;
    @JsonProperty("applications")
    private String applications;

    @JsonProperty("recruiterActionText")
    private String recruiterActionText;

    /**
     * Reads 0 when the reply has no magicRankFlag.
     */
    @JsonProperty("magicRankFlag")
    private int magicRankFlag;

    @JsonProperty("video_url")
    private String video_url;

    /**
     * isvideo and isaudio are string flags like premium_post, not booleans.
     */
    @JsonProperty("isvideo")
    private String isvideo;

    @JsonProperty("isaudio")
    private String isaudio;

    public String getShowcase() {
        return showcase;
    }

    public void setShowcase(String showcase) {
        this.showcase = showcase;
    }

    public String getv2Showcase() {
        return v2showcase;
    }

    public void setv2Showcase(String v2showcase) {
        this.v2showcase = v2showcase;
    }


    public List<TShowCase> getShowcaseDetails() {
        return showcaseDetails;
    }

    public void setShowcaseDetails(List<TShowCase> showcaseDetails) {
        this.showcaseDetails = showcaseDetails;
    }

    public List<TShowCase> getv2ShowcaseDetails() {
        return v2showcaseDetails;
    }

    public void setv2ShowcaseDetails(List<TShowCase> v2showcaseDetails) {
        this.v2showcaseDetails = v2showcaseDetails;
    }


    /**
     * setIsApplicable and setApplicable write the same field, as do setIsPremium and setPremium,
     * so the two names are interchangeable.
     */
    public void setIsApplicable(String isApplicable) {
        this.isApplicable = isApplicable;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getIcon_url() {
        return icon_url;
    }

    /**
     * Returns the same field as isPremium(); both hand back the raw string.
     */
    public String getIsPremium() {
        return isPremium;
    }

    public String getIsApplicable() {
        return isApplicable;
    }

    public String getScreeningQues() {
        return screeningQues;
    }

    public void setScreeningQues(String screeningQues) {
        this.screeningQues = screeningQues;
    }

    /**
     * Returns the text as sent, or null when exp_min was absent.
     */
    public String getExp_min() {
        return exp_min;
    }

    public void setExp_min(String exp_min) {
        this.exp_min = exp_min;
    }

    public String getExp_max() {
        return exp_max;
    }

    public void setExp_max(String exp_max) {
        this.exp_max = exp_max;
    }


    public String getFollowup_msg() {
        return followup_msg;
    }

    /**
     * apply_url and job_url come back exactly as sent; nothing here resolves or changes them.
     */
    public String getApply_url() {
        return apply_url;
    }

    public void setApply_url(String apply_url) {
        this.apply_url = apply_url;
    }

    public void setFollowup_msg(String followup_msg) {
        this.followup_msg = followup_msg;
    }


    public String getJob_url() {
        return job_url;
    }

    public void setJob_url(String job_url) {
        this.job_url = job_url;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getLocation_url() {
        return location_url;
    }

    public void setLocation_url(String location_url) {
        this.location_url = location_url;
    }

    public String getRecruiter_designation() {
        return recruiter_designation;
    }

    public void setRecruiter_designation(String recruiter_designation) {
        this.recruiter_designation = recruiter_designation;
    }


    public String getPosted_by() {
        return posted_by;
    }

    public void setPosted_by(String posted_by) {
        this.posted_by = posted_by;
    }

    public String getRecruiter_image() {
        return recruiter_image;
    }

    public void setRecruiter_image(String recruiter_image) {
        this.recruiter_image = recruiter_image;
    }


    /**
     * Reads 0 when followup_status was absent.
     */
    public int getFollowup_status() {
        return followup_status;
    }

    public void setFollowup_status(int followup_status) {
        this.followup_status = followup_status;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }


    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getApplication_status() {
        return application_status;
    }

    public void setApplication_status(String application_status) {
        this.application_status = application_status;
    }

    /**
     * views and applications hold counts as strings, so they need parsing before arithmetic.
     */
    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getApplications() {
        return applications;
    }

    public void setApplications(String applications) {
        this.applications = applications;
    }

    public String getRecruiter_actions() {
        return recruiter_actions;
    }

    public void setRecruiter_actions(String recruiter_actions) {
        this.recruiter_actions = recruiter_actions;
    }

    public String getRecruiter_id() {
        return recruiter_id;
    }

    public void setRecruiter_id(String recruiter_id) {
        this.recruiter_id = recruiter_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getApplydate() {
        return applydate;
    }

    public void setApplydate(String applydate) {
        this.applydate = applydate;
    }

    /**
     * The job id is a string here, unlike the int ids in TFilterObjects.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<TJobTag> getJobTags() {
        return jobTags;
    }

    public void setJobTags(List<TJobTag> jobTags) {
        this.jobTags = jobTags;
    }

    /**
     * Returns the showApplyButton value, the same as getIsApplicable.
     */
    public String getApplicable() {
        return isApplicable;
    }

    public void setApplicable(String isApplicable) {
        this.isApplicable = isApplicable;
    }

    /**
     * Returns a String, not a boolean, so it cannot be used directly as a condition.
     */
    public String isPremium() {
        return isPremium;
    }

    public void setPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public String getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(String publishedOn) {
        this.publishedOn = publishedOn;
    }


    public void setAlreadyApplied(boolean alreadyApplied) {
        this.alreadyApplied = alreadyApplied;
    }

    /**
     * False both when the server sent false and when it omitted alreadyApplied.
     */
    public boolean isAlreadyApplied() {
        return alreadyApplied;
    }

    public void setAlreadySaved(boolean alreadySaved) {
        this.alreadySaved = alreadySaved;
    }

    public boolean isAlreadySaved() {
        return alreadySaved;
    }

    public void setAlreadyViewed(boolean alreadyViewed) {
        this.alreadyViewed = alreadyViewed;
    }

    public boolean isAlreadyViewed() {
        return alreadyViewed;
    }

    public String getChat_status() {
        return chat_status;
    }

    public void setChat_status(String chat_status) {
        this.chat_status = chat_status;
    }

    public List<TLngCourseList> getLngCourseList() {
        return lngCourseList;
    }

    public void setLngCourseList(List<TLngCourseList> lngCourseList) {
        this.lngCourseList = lngCourseList;
    }

    public String getRecruiterActionText() {
        return recruiterActionText;
    }

    public void setRecruiterActionText(String recruiterActionText) {
        this.recruiterActionText = recruiterActionText;
    }

    /**
     * Reads 0 when the reply had no magicRankFlag.
     */
    public int getmagicRankFlag() {
        return magicRankFlag;
    }

    public void setmagicRankFlag(int magicRankFlag) {
        this.magicRankFlag = magicRankFlag;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getIsaudio() {
        return isaudio;
    }

    public void setIsaudio(String isaudio) {
        this.isaudio = isaudio;
    }


    /**
     * Top-level shape of a job list response: the jobs array plus recruiter fields and paging
     * totals.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TJobCall {
        @JsonProperty("jobs")
        private List<TJob> jobs;
        @JsonProperty("organisation")
        private String organisation;
        @JsonProperty("designation")
        private String designation;
        @JsonProperty("image")
        private String image;
        @JsonProperty("recruiter_name")
        private String recruiter_name;
        /**
         * Bound to the lowercase keys totalpages and totaljobs; both read 0 when absent, the same
         * as a reply that reports no pages or jobs.
         */
        @JsonProperty("totalpages")
        private int totalPages;
        @JsonProperty("totaljobs")
        private int totalJobs;
        /**
         * Filled from the nested version object, or left null when the reply has none.
         */
        @JsonProperty("version")
        private TVersion version;


        /**
         * The recruiter name, image, organisation and designation sit beside the jobs list and
         * describe the whole response, not a single job.
         */
        public String getRecruiter_name() {
            return recruiter_name;
        }

        public void setRecruiter_name(String recruiter_name) {
            this.recruiter_name = recruiter_name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getOrganisation() {
            return organisation;
        }

        public void setOrganisation(String organisation) {
            this.organisation = organisation;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        /**
         * Null when the reply had no jobs key, so callers check for null before iterating.
         */
        public List<TJob> getJobs() {
            return jobs;
        }

        public void setJobs(List<TJob> jobs) {
            this.jobs = jobs;
        }

        public TVersion getVersion() {
            return version;
        }

        public void setVersion(TVersion version) {
            this.version = version;
        }

        public int getTotalJobs() {
            return totalJobs;
        }

        public void setTotalJobs(int totalJobs) {
            this.totalJobs = totalJobs;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }
    }


}
