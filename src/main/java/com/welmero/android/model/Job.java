/*
 * Mutable record of one job posting: text details, recruiter data, counts, application and save
 * state, tags, course list and two showcase lists, each behind a getter and setter that store and
 * return values unchanged. Many flags and counts are kept as strings, while follow,
 * followup_status and magicRankFlag are ints and five states are booleans. Several accessors are
 * named apart from their fields, such as getCreated for createdTime, getHtmlDescription for
 * description and getApplyid for apply_id, and isPremium and isApplicable return strings rather
 * than booleans.
 */
package com.welmero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * POJO class for storing jobs data.
 */
public class Job implements Parcelable {
    /**
     * Each name in these grouped declarations is its own private String field and starts null
     * until set.
     */
    private String id, title, experience, location, description, date, recruiter_id, applydate;
    private String applications, recruiter_actions, views, poster, createdTime;
    private String published_date;
    /**
     * premium_post and isApplicable hold string values even though their getters, isPremium and
     * isApplicable, are named like boolean tests.
     */
    private String recruiter_designation, recruiter_image, posted_by, location_url, job_url, location_name, apply_url, followup_msg, video_url,
            isApplicable, premium_post;
    private boolean alreadyApplied, alreadySaved;

    /**
     * These flags are separate from alreadyApplied and alreadySaved above: setApplied and
     * setAlreadyApplied write different fields, so setting one leaves the other unchanged.
     */
    private boolean isApplied, isSaved, alreadyViewed;

    /**
     * Lists are stored by reference and stay null until set; there is no empty default.
     */
    private List<JobTags> tags;
    private List<LngCourseList> lngCourseList;
    /**
     * Start at 0 until set; no range is enforced.
     */
    private int follow, followup_status, magicRankFlag;
    private String showApplyButton;

    /**
     * isvideo and isaudio start as the string "0", so their getters return "0" rather than null
     * before any setter runs; the other names on this line start null.
     */
    private String application_status, exp_min, exp_max, isvideo = "0", isaudio = "0", chat_status, apply_id, v2showcase, magicSortRank;

    private String icon_url, showcase, categoryId, categoryName;
    private List<ShowcaseDetails> showcaseDetails;
    private List<ShowcaseDetails> v2showcaseDetails;

    /**
     * Also starts as "0", unlike most String fields here, which start null.
     */
    private String screeningQues = "0";

    private String recruiterActionText;

    private String coverletter;

    /**
     * Leaves every field at its declared default: null, false, 0, or "0" for isvideo, isaudio and
     * screeningQues.
     */
    public Job() {
        // Required empty public constructor
    }

    public Job(Parcel in) {

    }

    public String getCoverletter() {
        return coverletter;
    }

    public void setCoverletter(String coverletter) {
        this.coverletter = coverletter;
    }

    /**
     * showApplyButton is a String, not a boolean, and starts null.
     */
    public String getShowApplyButton() {
        return showApplyButton;
    }

    public void setShowApplyButton(String showApplyButton) {
        this.showApplyButton = showApplyButton;
    }

    /**
     * Reads icon_url; the accessor name drops the underscore.
     */
    public String getIconUrl() {
        return icon_url;
    }

    public void setIconUrl(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * published_date is a separate field from date, createdTime and applydate; each has its own
     * setter.
     */
    public String getPublishedDate() {
        return published_date;
    }

    public void setPublishedDate(String published_date) {
        this.published_date = published_date;
    }


    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * showcase and v2showcase are separate strings, and showcaseDetails and v2showcaseDetails are
     * separate lists, each set on its own.
     */
    public String getShowcase() {
        return showcase;
    }

    public void setShowcase(String showcase) {
        this.showcase = showcase;
    }

    public List<ShowcaseDetails> getShowcaseDetails() {
        return showcaseDetails;
    }

    /**
     * Stores the caller's list itself, so later changes through either reference are seen by both.
     */
    public void setShowcaseDetails(List<ShowcaseDetails> showcaseDetails) {
        this.showcaseDetails = showcaseDetails;
    }

    public boolean isAlreadyViewed() {
        return alreadyViewed;
    }

    public void setAlreadyViewed(boolean alreadyViewed) {
        this.alreadyViewed = alreadyViewed;
    }

    public String getRecruiterActionText() {
        return recruiterActionText;
    }

    public void setRecruiterActionText(String recruiterActionText) {
        this.recruiterActionText = recruiterActionText;
    }

    /**
     * An int flag, distinct from the String magicSortRank read by getMagicSortRank.
     */
    public int getMagicRankFlag() {
        return magicRankFlag;
    }

    public void setMagicRankFlag(int magicRankFlag) {
        this.magicRankFlag = magicRankFlag;
    }

    /**
     * Returns "0" if setIsvideo was never called; null only if null was set.
     */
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }


    public String getChat_status() {
        return chat_status;
    }

    public void setChat_status(String chat_status) {
        this.chat_status = chat_status;
    }


    public String getApply_url() {
        return apply_url;
    }

    public void setApply_url(String apply_url) {
        this.apply_url = apply_url;
    }

    /**
     * Experience bounds are strings; nothing here parses them or compares exp_min with exp_max.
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

    public int getFollowup_status() {
        return followup_status;
    }

    public void setFollowup_status(int followup_status) {
        this.followup_status = followup_status;
    }

    /**
     * follow and followup_status are ints starting at 0, while followup_msg is a separate String.
     */
    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    /**
     * getApplyid and setApplyid reach the apply_id field.
     */
    public String getApplyid() {
        return apply_id;
    }

    public void setApplyid(String applyid) {
        this.apply_id = applyid;
    }

    public String getApplication_status() {
        return application_status;
    }

    public void setApplication_status(String applicaton_status) {
        this.application_status = applicaton_status;
    }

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
     * Returns the premium_post string as stored, not a boolean, so callers compare its text.
     */
    public String isPremium() {
        return premium_post;
    }

    public void setPremium(String premium_post) {
        this.premium_post = premium_post;
    }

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

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * getCreated and setCreated read and write createdTime.
     */
    public String getCreated() {
        return createdTime;
    }

    public void setCreated(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns description as stored; setHtmlDescription below is its writer, and nothing here
     * strips or renders markup.
     */
    public String getHtmlDescription() {
        return description;
    }

    public String getRecruiter_id() {
        return recruiter_id;
    }

    public void setRecruiter_id(String recruiter_id) {
        this.recruiter_id = recruiter_id;
    }

    public void setHtmlDescription(String htmlDescription) {
        description = htmlDescription;
    }

    public List<JobTags> getTags() {
        return tags;
    }

    public void setTags(List<JobTags> tags) {
        this.tags = tags;
    }

    /**
     * Java allows the String field isApplicable and this method to share one name; the method
     * returns that field unchanged.
     */
    public String isApplicable() {
        return isApplicable;
    }

    public void setApplicable(String applicable) {
        isApplicable = applicable;
    }

    /**
     * Returns the boolean field isApplied, not alreadyApplied.
     */
    public boolean isApplied() {
        return isApplied;
    }

    public void setApplied(boolean applied) {
        isApplied = applied;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public List<LngCourseList> getLngCourseList() {
        return lngCourseList;
    }

    public void setLngCourseList(List<LngCourseList> lngCourseList) {
        this.lngCourseList = lngCourseList;
    }

    /**
     * Independent of isApplied; see the note on those fields.
     */
    public boolean isAlreadyApplied() {
        return alreadyApplied;
    }

    public void setAlreadyApplied(boolean alreadyApplied) {
        this.alreadyApplied = alreadyApplied;
    }

    public boolean isAlreadySaved() {
        return alreadySaved;
    }

    public void setAlreadySaved(boolean alreadySaved) {
        this.alreadySaved = alreadySaved;
    }

    /**
     * Kept as a String; a numeric comparison needs the caller to parse it.
     */
    public String getMagicSortRank() {
        return magicSortRank;
    }

    public String getV2showcase() {
        return v2showcase;
    }

    public void setV2showcase(String v2showcase) {
        this.v2showcase = v2showcase;
    }

    public void setMagicSortRank(String magicSortRank) {
        this.magicSortRank = magicSortRank;
    }

    /**
     * Returns "0" until setScreeningQues stores something else.
     */
    public String getScreeningQues() {
        return screeningQues;
    }

    public void setScreeningQues(String screeningQues) {
        this.screeningQues = screeningQues;
    }

    public List<ShowcaseDetails> getV2showcaseDetails() {
        return v2showcaseDetails;
    }

    /**
     * Stores the list reference as given, like setShowcaseDetails.
     */
    public void setV2showcaseDetails(List<ShowcaseDetails> v2showcaseDetails) {
        this.v2showcaseDetails = v2showcaseDetails;
    }

    /**
     * Zero means no special objects, such as file descriptors, are in the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
