/*
 * Turns server JSON strings into the app's model objects with Jackson, through two shared mappers
 * configured once when the class loads. parseJobList reads the whole response into a TJob.TJobCall
 * bean, converts each TJob with toJob and its helpers, and wraps the jobs, a Pagination and an
 * optional APIVersion in a JobList. The six filter parsers each read a wrapper bean holding one
 * id/name array and flatten it with toMap into an id-keyed map in response order. Every method is
 * static and keeps no state between calls, and Jackson's parse and mapping exceptions reach the
 * caller uncaught.
 */
package com.welmero.android.facade;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welmero.android.model.APIVersion;
import com.welmero.android.model.FilterObjects;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.JobTags;
import com.welmero.android.model.LngCourseList;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.model.Pagination;
import com.welmero.android.model.ShowcaseDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Jackson parsing of server responses into the app's models. Job lists and id/name lists are read
 * through the annotated T* beans and converted; the login response is read straight into
 * LoginResponse by field name, as Gson would.
 */
public class IIMObjectMapper {

    private static final ObjectMapper sMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Turns off getter, setter and creator detection and then allows fields of any visibility, so
     * each JSON key must match a LoginResponse field name exactly, private fields included, and
     * accessor method names play no part.
     */
    private static final ObjectMapper sFieldMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    /**
     * Reads the top-level "jobs", "totaljobs", "totalpages", recruiter fields and "version". The
     * job list is never null (empty when "jobs" is absent) and can be added to.
     */
    public static JobList parseJobList(String json) throws JsonParseException, JsonMappingException, IOException {
        // A malformed string or a value that doesn't fit its bean throws here, before any model
        // object is built.
        TJob.TJobCall call = sMapper.readValue(json, TJob.TJobCall.class);

        // Starts with a new, modifiable list so callers can append later pages; a response without
        // "jobs" gives the bean a null list, which the check below turns into an empty result.
        List<Job> jobs = new ArrayList<Job>();
        if (call.getJobs() != null) {
            for (TJob tJob : call.getJobs()) {
                jobs.add(toJob(tJob));
            }
        }

        // Counts and recruiter header fields are copied as read, so a key the response leaves out
        // passes on whatever default the bean field holds.
        Pagination pagination = new Pagination();
        pagination.setTotalJobs(call.getTotalJobs());
        pagination.setTotalPages(call.getTotalPages());
        pagination.setRecruiter_name(call.getRecruiter_name());
        pagination.setImage(call.getImage());
        pagination.setOrganisation(call.getOrganisation());
        pagination.setDesignation(call.getDesignation());

        JobList jobList = new JobList();
        jobList.setJobs(jobs);
        jobList.setPagination(pagination);
        // Without a "version" object the JobList's API version is left unset rather than filled
        // with an empty APIVersion.
        if (call.getVersion() != null) {
            jobList.setApiVersion(toApiVersion(call.getVersion()));
        }
        return jobList;
    }

    public static LoginResponse parseLoginResponse(String json) throws JsonParseException, JsonMappingException, IOException {
        return sFieldMapper.readValue(json, LoginResponse.class);
    }

    public static LinkedHashMap<Integer, FilterObjects> parseFunctionalareas(String json) throws JsonParseException, JsonMappingException, IOException {
        // Each of these parsers reads a wrapper bean whose getter names the array key, then hands
        // that list to toMap; an absent array gives an empty map.
        return toMap(sMapper.readValue(json, TFilterObjects.TFunctionalAreas.class).getFunctionalAreas());
    }

    public static LinkedHashMap<Integer, FilterObjects> parseIndustries(String json) throws JsonParseException, JsonMappingException, IOException {
        return toMap(sMapper.readValue(json, TFilterObjects.TIndustriesList.class).getIndustries());
    }

    public static LinkedHashMap<Integer, FilterObjects> parseInstitutes(String json) throws JsonParseException, JsonMappingException, IOException {
        return toMap(sMapper.readValue(json, TFilterObjects.TInstitutesList.class).getInstitutes());
    }

    public static LinkedHashMap<Integer, FilterObjects> parseCompanies(String json) throws JsonParseException, JsonMappingException, IOException {
        return toMap(sMapper.readValue(json, TFilterObjects.TCompanyList.class).getCompanies());
    }

    public static LinkedHashMap<Integer, FilterObjects> parseLocations(String json) throws JsonParseException, JsonMappingException, IOException {
        return toMap(sMapper.readValue(json, TFilterObjects.TLocationList.class).getLocations());
    }

    public static LinkedHashMap<Integer, FilterObjects> parseFilterLocs(String json) throws JsonParseException, JsonMappingException, IOException {
        return toMap(sMapper.readValue(json, TFilterObjects.TFilterLocList.class).getFilterLoc());
    }

    /**
     * Keyed by id in response order, so a list adapter's row id is the object's id. An absent
     * list gives an empty map.
     */
    private static LinkedHashMap<Integer, FilterObjects> toMap(List<TFilterObjects> list) {
        LinkedHashMap<Integer, FilterObjects> map = new LinkedHashMap<Integer, FilterObjects>();
        if (list != null) {
            for (TFilterObjects object : list) {
                // A repeated id replaces the earlier FilterObjects but keeps the earlier slot,
                // since re-putting a key doesn't change a LinkedHashMap's order: ids 5, 7, 5 give
                // keys 5 then 7, and key 5 holds the third entry's name.
                map.put(object.getId(), new FilterObjects(object.getId(), object.getName()));
            }
        }
        return map;
    }

    /**
     * Copies field by field from the bean to a new Job. Several flags feed two setters each, and
     * the optional nested lists are built only when the response has them.
     */
    private static Job toJob(TJob tJob) {
        Job job = new Job();
        job.setId(tJob.getId());
        job.setTitle(tJob.getTitle());
        job.setLocation(tJob.getLocation());
        job.setLocation_name(tJob.getLocation_name());
        job.setLocation_url(tJob.getLocation_url());
        job.setIconUrl(tJob.getIcon_url());
        job.setHtmlDescription(tJob.getDescription());
        job.setDate(tJob.getDate());
        job.setApplydate(tJob.getApplydate());
        job.setCreated(tJob.getCreatedTime());
        job.setPublishedDate(tJob.getPublishedOn());
        job.setRecruiter_id(tJob.getRecruiter_id());
        job.setRecruiter_image(tJob.getRecruiter_image());
        job.setRecruiter_designation(tJob.getRecruiter_designation());
        job.setPosted_by(tJob.getPosted_by());
        job.setRecruiter_actions(tJob.getRecruiter_actions());
        job.setRecruiterActionText(tJob.getRecruiterActionText());
        job.setViews(tJob.getViews());
        job.setApplications(tJob.getApplications());
        job.setJob_url(tJob.getJob_url());
        job.setApply_url(tJob.getApply_url());
        job.setVideo_url(tJob.getVideo_url());
        job.setExp_min(tJob.getExp_min());
        job.setExp_max(tJob.getExp_max());
        // TJob has no "experience" key; the screens show it after the title as "min-max yrs".
        if (tJob.getExp_min() != null && tJob.getExp_max() != null) {
            job.setExperience(tJob.getExp_min() + "-" + tJob.getExp_max() + " yrs");
        }
        job.setPremium(tJob.getIsPremium());
        // "showApplyButton" feeds both names the screens read.
        job.setApplicable(tJob.getIsApplicable());
        job.setShowApplyButton(tJob.getIsApplicable());
        // Applied and saved state, like the apply flag above, are each written under two names, so
        // both fields always agree after parsing.
        job.setAlreadyApplied(tJob.isAlreadyApplied());
        job.setApplied(tJob.isAlreadyApplied());
        job.setAlreadySaved(tJob.isAlreadySaved());
        job.setSaved(tJob.isAlreadySaved());
        job.setAlreadyViewed(tJob.isAlreadyViewed());
        job.setFollow(tJob.getFollow());
        job.setFollowup_status(tJob.getFollowup_status());
        job.setFollowup_msg(tJob.getFollowup_msg());
        job.setApplication_status(tJob.getApplication_status());
        job.setApplyid(tJob.getApply_id());
        job.setChat_status(tJob.getChat_status());
        job.setCoverletter(tJob.getCoverletter());
        job.setMagicRankFlag(tJob.getmagicRankFlag());
        job.setShowcase(tJob.getShowcase());
        job.setV2showcase(tJob.getv2Showcase());
        // Job starts these three at "0"; an absent key keeps that value.
        if (tJob.getScreeningQues() != null) {
            job.setScreeningQues(tJob.getScreeningQues());
        }
        if (tJob.getIsvideo() != null) {
            job.setIsvideo(tJob.getIsvideo());
        }
        if (tJob.getIsaudio() != null) {
            job.setIsaudio(tJob.getIsaudio());
        }

        // Absent tags leave the Job's tag list untouched, and an empty array gives an empty list.
        // Each tag's "tagid" becomes the JobTags id.
        if (tJob.getJobTags() != null) {
            List<JobTags> tags = new ArrayList<JobTags>();
            for (TJobTag tTag : tJob.getJobTags()) {
                JobTags tag = new JobTags();
                tag.setId(tTag.getTagId());
                tag.setName(tTag.getTagName());
                tag.setTagNameLower(tTag.getTagNameLower());
                tags.add(tag);
            }
            job.setTags(tags);
        }
        // Each course entry is converted by toLngCourseList; order follows the response.
        if (tJob.getLngCourseList() != null) {
            List<LngCourseList> courses = new ArrayList<LngCourseList>();
            for (TLngCourseList tCourse : tJob.getLngCourseList()) {
                courses.add(toLngCourseList(tCourse));
            }
            job.setLngCourseList(courses);
        }
        // Version 1 and version 2 showcase lists use the same converter, and each is set only when
        // its key was present.
        if (tJob.getShowcaseDetails() != null) {
            job.setShowcaseDetails(toShowcaseDetails(tJob.getShowcaseDetails()));
        }
        if (tJob.getv2ShowcaseDetails() != null) {
            job.setV2showcaseDetails(toShowcaseDetails(tJob.getv2ShowcaseDetails()));
        }
        return job;
    }

    /**
     * One-to-one copy of every TLngCourseList value into a new LngCourseList, with no checks or
     * defaults.
     */
    private static LngCourseList toLngCourseList(TLngCourseList tCourse) {
        LngCourseList course = new LngCourseList();
        course.setId(tCourse.getId());
        course.setLogo(tCourse.getLogo());
        course.setTitle(tCourse.getTitle());
        course.setPremium_post(tCourse.getPremiumPost());
        course.setOther_location(tCourse.getOtherLocation());
        course.setUrl(tCourse.getUrl());
        course.setV2showcase(tCourse.getV2showcase());
        course.setV2showcaseId(tCourse.getV2showcaseId());
        course.setV2templateType(tCourse.getV2templateType());
        course.setV2bannerUrl(tCourse.getV2bannerUrl());
        course.setV2companyId(tCourse.getV2companyId());
        course.setV2bannerBtnTxt(tCourse.getV2bannerBtnTxt());
        course.setV2jsonFilePath(tCourse.getV2jsonFilePath());
        course.setV2companyName(tCourse.getV2companyName());
        return course;
    }

    /**
     * Expects a non-null list, which both callers check first. The result is always a new list
     * with one ShowcaseDetails per entry, in the same order.
     */
    private static List<ShowcaseDetails> toShowcaseDetails(List<TShowCase> tShowCases) {
        List<ShowcaseDetails> detailsList = new ArrayList<ShowcaseDetails>();
        for (TShowCase tShowCase : tShowCases) {
            ShowcaseDetails details = new ShowcaseDetails();
            details.setCompanyId(tShowCase.getCompanyId());
            details.setBannerUrl(tShowCase.getBannerUrl());
            details.setBannerBtnTxt(tShowCase.getBannerBtnTxt());
            details.setV2companyId(tShowCase.getV2companyId());
            details.setV2bannerUrl(tShowCase.getV2bannerUrl());
            details.setV2bannerBtnTxt(tShowCase.getV2bannerBtnTxt());
            detailsList.add(details);
        }
        return detailsList;
    }

    /**
     * Copies the seven per-category version values; the bean's getFunctionalareas feeds
     * setFunctionalAreas.
     */
    private static APIVersion toApiVersion(TVersion tVersion) {
        APIVersion version = new APIVersion();
        version.setCategories(tVersion.getCategories());
        version.setCompanies(tVersion.getCompanies());
        version.setFilterLocations(tVersion.getFilterLocations());
        version.setFunctionalAreas(tVersion.getFunctionalareas());
        version.setIndustries(tVersion.getIndustries());
        version.setInstitutes(tVersion.getInstitutes());
        version.setLocations(tVersion.getLocations());
        return version;
    }
}
