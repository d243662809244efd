/*
 * Holds the app's shared configuration as static fields: HTTP endpoint addresses built by joining
 * one of several host bases with a path, a few request settings, category code strings and one
 * shared transfer model. Callers read these fields directly and append whatever cookie, id or
 * query value a URL leaves open at its end. Most fields are static final strings made only of
 * literals and other such constants, so Java treats them as compile-time constants and copies
 * their values into the classes that use them. The few non-final fields are ordinary shared state
 * that any class can reassign at run time.
 */
package com.welmero.android.util;

import com.welmero.android.model.JobInfoTransferModel;

public class Constant {

    /**
     * Used as a path prefix in the URLs that end in "en_cookie-", while the education and
     * profession URLs spell "en_cookie=" out literally, so changing this value does not change
     * those query strings.
     */
    public static final String MAP_COOKIE_KEY = "en_cookie";
    /**
     * Kept as the string "200", so a status held as text must be compared with equals. Not final,
     * so any class can reassign it and every later reader sees the new value.
     */
    public static String HTTP_OK = "200";
    /**
     * 30 * 1000 gives 30000. Because the field is not final, this product is computed when the
     * class initialises rather than copied into callers.
     */
    public static int CONNECTION_TIME_OUT =30 * 1000;
    /**
     * One instance is created when Constant is first initialised, and every class that reads this
     * field gets that same object, so changes made through it are seen everywhere.
     */
    public static JobInfoTransferModel mTransModel = new JobInfoTransferModel();
    /**
     * Every endpoint below that is built from one of these three bases changes with it. As
     * compile-time constants, their values are copied into the classes that use them, so those
     * classes must be recompiled after any edit.
     */
    public static final String BASE_URL = "https://www.jobsite.example/api7/";
    public static final String BASE_PURL = "https://bidder.jobsite.example/api7/";
    public static final String BASE_GURL = "https://angel.jobsite.example/api7/";
    public static final String EMAIL_VERIFICATION = BASE_GURL+"emailverification/";
    public static final String EMAIL_SENDVERIFICATIONLINK = BASE_GURL+"sendverificationlink/";
    public static final String URL_REGISTER = BASE_PURL+"register/";
    public static final String URL_MYCHAT = BASE_GURL+"mychat/";
    public static final String URL_STARTCHAT = BASE_GURL+"startchat/";
    public static final String SEND_CHAT_MAIL = BASE_GURL+"sendchatmail/";
    public static final String FEEDBACK = BASE_PURL+"feedback/";
    public static final String URL_LOGIN = BASE_PURL+"login/";
    public static final String URL_GETSETTINGS = BASE_GURL+"getsettings/";
    public static final String URL_UPDATESETTINGS = BASE_PURL+"updatesettings/";
    public static final String URL_UPDATEINDISETTINGS = BASE_PURL+"updateindividualsetting/";
    public static final String URL_BLOCKCOMPANIES = BASE_PURL+"blockcompanies/";
    public static final String URL_GETBLOCKCOMPANIES = BASE_GURL+"blockedcompanies/";
    public static final String URL_LOGOUT = BASE_PURL+"logout/";
    public static final String URL_FORGOT_PASSWORD = BASE_PURL+"forgot/";
    public static final String URL_LOCATION = BASE_PURL+"geocode/";
    public static final String RESET_PASSWORD = BASE_PURL+"reset";
    /**
     * Equals the bare base with no path added.
     */
    public static final String MAGIC_RANK = BASE_URL;
    public static final String URL_GET_JOBS_FEED = BASE_GURL+"jobfeed/";
    public static final String URL_GET_SIMILAR_JOBS = BASE_GURL+"similarjobs/";
    public static final String URL_VIEW_JOB = BASE_GURL+"viewjob/";
    public static final String URL_SAVE_JOB = BASE_GURL+"savejob/";
    public static final String URL_UNSAVE_JOB = BASE_GURL+"unsavejob/";
    public static final String URL_GET_SAVED_JOBS = BASE_GURL+"savedjobs/";
    public static final String URL_GET_APPLIED_JOBS = BASE_GURL+"appliedjobs/";
    public static final String URL_APPLY_JOB = BASE_GURL+"v6applyjob/";
    public static final String URL_CHECK_APPLY_JOB = BASE_GURL+"checkapply/";
    public static final String URL_APPLY_MULTIPLE_JOB = BASE_PURL+"applymultiplejobs/";
    public static final String URL_FOLLOW_STATUS = BASE_GURL+"followupaction/";
    public static final String URL_PERSONALIZE = BASE_GURL+"personalize/"+MAP_COOKIE_KEY+"-";
    public static final String URL_UPDATE_PROFILE = BASE_PURL+"v4updateprofile/";
    public static final String URL_UPLOAD_RESUME = Constant.BASE_URL_RESUME+"resume/"+MAP_COOKIE_KEY+"-";
    public static final String URL_UPLOAD_PROFILEPIC = Constant.BASE_URL_PROFILEPIC+"profileimage/"+MAP_COOKIE_KEY+"-";
    public static final String URL_UPDATE_PERSONALIZE = BASE_GURL+"updatepersonalize/"+MAP_COOKIE_KEY+"-";
    /**
     * The cookie is not filled in here or in the next five URLs, so callers append its current
     * value after "en_cookie=".
     */
    public static final String URL_EDUCATIONDETAILS = BASE_GURL+"educationdetails/?en_cookie=";
    public static final String URL_EDUCATIONDETAIL = BASE_GURL+"educationdetail/?en_cookie=";
    public static final String URL_PROFESSIONDETAIL = BASE_GURL+"professiondetail/?en_cookie=";
    public static final String URL_PROFESSIONDETAILS = BASE_GURL+"professiondetails/?en_cookie=";
    public static final String URL_UPDATEPROFESSIONDETAILS = BASE_GURL+"updateprofessiondetails/?en_cookie=";
    public static final String URL_UPDATEEDUCATIONDETAILS = BASE_GURL+"updateeducationdetails/?en_cookie=";
    /**
     * Same path as the educationdetails URL above, but without the cookie query, so the caller
     * must supply the parameters itself.
     */
    public static final String URL_GET_EDUCTION_DETAILS = BASE_GURL+"educationdetails/";
    public static final String URL_UPDATE_EDUCATION_DETAILS =  BASE_PURL+"updateeducationdetails/";
    public static final String URL_GET_PROFILE = BASE_GURL+"profile/";
    public static final String URL_CHANGE_EMAIL = BASE_PURL+"emailchangelink/";
    public static final String URL_VERIFYDEEP_EMAIL = BASE_PURL+"verifyemailchange/";
    public static final String URL_SEARCH = BASE_GURL+"search/";
    public static final String URL_JOB = BASE_GURL+"job/";
    public static final String URL_COMPANY_LIST = BASE_GURL+"companies/";
    public static final String URL_INSTITUTES_LIST = BASE_GURL+"institutes/";
    public static final String URL_LOCATION_LIST = BASE_GURL+"locations/";
    public static final String URL_FILTER_LOCATION_LIST = BASE_GURL+"filterlocations/";
    public static final String URL_INDUSTRIES_LIST = BASE_GURL+"industries/";
    public static final String URL_Functional_AREAS = BASE_GURL+"functionalareas/";
    public static final String URL_JOB_BY_CATEGORY = BASE_GURL+"catelist/";
    public static final String URL_JOB_BY_SUBCATEGORY = BASE_GURL+"keywordlist/";
    public static final String URL_SUBCATEGORY = BASE_GURL+"allsubcatlist/";
    /**
     * Also built through the qualified forward reference to the resume media host.
     */
    public static final String URL_DOWNLOAD_RESUME = Constant.BASE_URL_RESUME+"resumedownload/";
    public static final String URL_GET_RESUME =  Constant.BASE_URL_RESUME+"getresumedetails/";
    public static final String URL_RECRUITER =  BASE_GURL+"recruiterjobs/";

    public static final String URL_APN =  BASE_PURL+"apn/";
    public static final String URL_POSTCOVER = BASE_PURL+"updatecoverletter/";
    public static final String URL_GETCOVER = BASE_GURL+"getcoverletterwithjob/";
    public static final String URL_WITHDRAWCOVER = BASE_GURL+"withdrawcoverletter/";
    public static final String URL_APP_UPDATE = BASE_GURL+"updateapp/";
    /**
     * All five course URLs hold the same string, ".../learnGrow/v1/course/". Only the name and the
     * path the caller appends tell them apart.
     */
    public static final String URL_COURSE_ITEM = Constant.BASE_URL_LEARNGROW+"course/";
    public static final String URL_COURSE_BROCHURE = Constant.BASE_URL_LEARNGROW+"course/";
    public static final String URL_COURSE_ENQUIRY_PLAN = Constant.BASE_URL_LEARNGROW+"course/";
    public static final String URL_COURSE_ENQUIRY = Constant.BASE_URL_LEARNGROW+"course/";
    public static final String URL_SIMILAR_COURSES = Constant.BASE_URL_LEARNGROW+"course/";

    public static final String BASE_SHOWCASE_URL =  "https://www.jobsite.example/api/v1/showcase/";
    // Profile updation service here in usages
    public static final String BASE_URLQA_PROFILE = "https://service.jobsite.example/";
    /**
     * These two values differ only by the trailing slash, so the same suffix produces different
     * URLs from each.
     */
    public static final String BASE_SKILLS_NEW = "https://service.jobsite.example/jobseeker/v1/user/";
    public static final String BASE_POST_SKILLS_NEW = "https://service.jobsite.example/jobseeker/v1/user";
    /**
     * Both profile URLs hold identical text; only the request method a caller uses tells them
     * apart.
     */
    public static final String GET_USER_PROFILE = BASE_URLQA_PROFILE+"jobseeker/v1/user/";
    public static final String POST_USER_PROFILE = BASE_URLQA_PROFILE+"jobseeker/v1/user/";
    public static final String UPGRADE_APP = BASE_URLQA_PROFILE+"jobseeker/v1/upgrade/";
    public static final String BASE_INSIGHT_URL = BASE_GURL+"insights/";
    /**
     * Already carries invocation=1, and it ends at "associationPublished=", so the caller's value
     * becomes that parameter.
     */
    public static final String BASE_GET_ASSESSMENT =  "https://assessmentapi.jobsite.example/v1/questionnaire?invocation=1&associationPublished=";
    /**
     * Written out in full rather than built from BASE_PURL, so editing that base leaves this URL
     * unchanged even though the host is the same.
     */
    public static final String BOOK_SLOT = "https://bidder.jobsite.example/calendar/v1/book";
    public static final String BASE_DEACTIVATE_ACCOUNT = "https://service.jobsite.example/jobseeker/v1/deactivate";

    public static final String BASE_URL_AUDIO_VIDEO = "https://charles.jobsite.example/";
    public static final String BASE_URL_LEARNGROW = "https://learngrowapi.jobsite.example/learnGrow/v1/";
    //Media
    public static final String BASE_URL_RESUME = "https://vinci.jobsite.example/";
    public static final String BASE_URL_PROFILEPIC = "https://picasso.jobsite.example/";

    // Notifications
    public static final String NOTIFY_LIST = BASE_GURL+"notifilist/app/";
    /**
     * Like the list URL, this ends in "app/", and callers add any further path after it.
     */
    public static final String NOTIFY_READ = BASE_GURL+"notifiread/app/";
    public static final String NOTIFY_COUNT = BASE_GURL+"notificount/app/";
    /**
     * Declared as a byte, so it holds values only from -128 to 127. As a constant it is copied
     * into each class that uses it.
     */
    public static final byte FILTER_LOCATION_PARAMS=6;

    //Search for those business fields
    public static final String SC_All = "12";
    /**
     * These codes are strings, not ints, so they are matched with equals. They are not in numeric
     * order, and the value for all categories is "12", not the smallest code.
     */
    public static final String SC_KEYS = "10";
    public static final String SC_IT_SYSTEM = "15";
    public static final String SC_BANKING_FINANCE = "13";
    public static final String SC_CUNSULTING = "16";
    public static final String SC_SALES_MARKETING = "14";
    public static final String SC_LEGAL = "21";
    public static final String SC_HR_IR = "17";
    public static final String SC_BPO = "22";
    public static final String SC_SCM_OPERATION = "19";
    /**
     * Plain tag strings, not URLs, used to tell these three cases apart.
     */
    public static final String COURSE_ITEM_JOBFEED = "course_item";
    public static final String COURSE_ITEM_SIMILERJOB = "course_item_similarjob";
    public static final String JOB_FEED = "job_feed";

    /**
     * Both OTP steps use the same host, and a caller sends the OTP before verifying it.
     */
    public static final String MOBILE_SENDOTP = BASE_GURL+"sendotp/";
    public static final String MOBILE_OTPVERIFICATION = BASE_GURL+"otpverification/";

    /**
     * Unlike the URL constants this key is not final, so a reassignment changes the Bundle key for
     * both the sender and the reader.
     */
    public static String  KEY_SHOWCASE_DETAILS = "ShowcaseInfoPassIntoDetailsFragment";// Key for passing the Showcase Details through Bundle

}
