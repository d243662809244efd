/*
 * Holds the database file name, the folder it lives in, and the table and column names that
 * DBHelper concatenates into its CREATE TABLE and DROP TABLE statements. Every member is a static
 * final String, and only DB_PATH is computed. DB_PATH is built once, at class initialisation, from
 * AccountUtils.mApplicationContext, so that context must already be set the first time any code
 * touches this class. Many values repeat the same text, such as "id", "name", "institute" or
 * "from_month", because a column name only has to be unique within its own table.
 */
package com.welmero.android.db;

import com.welmero.android.util.AccountUtils;

/**
 * Constants are grouped by table: a table-name constant followed by that table's columns. The four
 * id/name lookup tables share the block headed "common".
 */
public class DBConstant {

    /**
     * Used twice: DBHelper passes it to SQLiteOpenHelper as the database name, and checkDataBase
     * appends it to DB_PATH. Renaming it changes the file that both of them open.
     */
    public static final String DATABASE_NAME = "welmero.db";
    /**
     * Evaluated once, when the class loads. If mApplicationContext is null at that moment,
     * getPackageName throws a NullPointerException wrapped in ExceptionInInitializerError, and
     * later uses of the class then fail with NoClassDefFoundError. For a package "com.example" the
     * value is "/data/data/com.example/databases/". The trailing slash matters because
     * DATABASE_NAME is appended with no separator.
     */
    public static final String DB_PATH = "/data/data/"
            + AccountUtils.mApplicationContext.getPackageName() + "/databases/";
    /**
     * Each of these four lookup tables has just an id column (TEXT NOT NULL UNIQUE) and a name
     * column. Only the functional and industries tables are dropped and rebuilt on upgrade;
     * companies and institutes keep their rows.
     */
    public static final String USER_TABLE_COMPANIES = "user_companies";
    public static final String USER_TABLE_INSTITUTES = "user_institutes";
    public static final String USER_TABLE_FUNCTIONAL = "user_functional";
    public static final String USER_TABLE_INDUSTRIES = "user_industries";

    // common
    public static final String FUNCTIONAL_ID = "id";
    /**
     * These eight constants all resolve to "id" or "name". Because each table has its own
     * constant, changing one value renames the column only in that table's future CREATE
     * statement.
     */
    public static final String FUNCTIONAL_NAME = "name";
    public static final String INSTITUTE_ID = "id";
    public static final String INSTITUTE_NAME = "name";
    public static final String COMPANY_ID = "id";
    public static final String COMPANY_NAME = "name";
    public static final String INDUSTRIES_ID = "id";
    public static final String INDUSTRIES_NAME = "name";

    /**
     * Name of the job feed table. Its surrogate key is USER_COLUMN_ID (AUTOINCREMENT), and JOB_ID
     * is what identifies a job.
     */
    public static final String JOBS_TABLE_FEED = "job_myjobfeed";
    public static final String RECRUITER_ACTION_TABLE = "recruiter_action_table";
    public static final String JOB_CREATED_TIME = "createdTime";
    /**
     * Declared NOT NULL UNIQUE in the job feed, so inserting a second row with the same job_id
     * violates the constraint.
     */
    public static final String JOB_ID = "job_id";
    public static final String JOB_TITLE = "title";
    public static final String JOB_CATEGORY_NAME = "category_name";
    public static final String JOB_CATEGORY_ID = "category_id";
    public static final String JOB_POSTED_BY = "posted_by";
    public static final String JOB_REC_ID = "recruiter_id";
    public static final String JOB_REC_IMAGE = "recruiter_image";
    public static final String JOB_LOCATION_NAME = "location";
    /**
     * The premium, apply, viewed, saved and similar flags are all created as TEXT columns. Under
     * SQLite's TEXT affinity, a number written to them is stored and compared as a string.
     */
    public static final String JOB_IS_PREMIUM = "premium_post";
    public static final String JOB_SHOW_APPLY = "showApplyButton";
    public static final String JOB_MIN_EXP = "exp_min";
    public static final String JOB_MAX_EXP = "exp_max";
    public static final String JOB_IS_APPLY = "alreadyApplied";
    public static final String JOB_IS_VIEWED = "alreadyViewed";
    public static final String JOB_IS_SAVED = "alreadySaved";
    public static final String JOB_DESCRIPTION = "description";
    public static final String JOB_TAGS = "tags";
    /**
     * Views, applications and recruiter-action counts are TEXT too, so an ORDER BY on them sorts
     * lexically: "10" comes before "9".
     */
    public static final String JOB_NO_VIEWS = "views";
    public static final String JOB_NO_APPLICATIONS = "applications";
    public static final String JOB_NO_RECRUITERACTIONS = "recruiter_actions";
    public static final String JOB_REC_DESIGNATION = "recruiter_designation";
    public static final String JOB_SHARE_URL = "job_url";
    public static final String JOB_FOLLOWUP_STATUS = "followup_status";
    public static final String JOB_FOLLOW_MSG = "followup_msg";
    public static final String JOB_IS_SHOWCASE = "showcase";
    public static final String JOB_ICON_URL = "icon_url";
    public static final String JOB_PUBLISHED_DATE = "published_date";
    public static final String JOB_DB_DATE = "db_datetime";
    /**
     * magic_sort is the only INTEGER column in the job feed, so it sorts numerically.
     * magic_sort_rank is TEXT and sorts lexically, with "10" before "2".
     */
    public static final String JOB_IS_MAGICSORT = "magic_sort";
    public static final String JOB_MAGICSORT_RANK = "magic_sort_rank";
    public static final String JOB_IS_CONFIDENTIAL = "confidential";
    public static final String JOB_IS_VIDEO = "isVideo";
    public static final String JOB_IS_AUDIO = "isAudio";

    /**
     * In the CREATE statement these four columns are placed in a different order from the
     * declarations here, and they are interleaved with JOB_IS_VIDEO and JOB_IS_AUDIO. A cursor's
     * positional column index follows the CREATE order, not the order of these constants.
     */
    public static final String JOB_SCREEN_QUES = "job_screen_action";
    public static final String JOB_REC_ACTION = "job_rec_action";
    public static final String JOB_SHOWCASE_DETAIL = "showcaseDetails";
    public static final String JOB_COVERLETTER_ATTACHED = "job_cover_attached";


    // user table column
    public static final String USER_TABLE_INFO = "user_info";
    /**
     * The same "id" constant is also the primary-key column of the job feed and language tables,
     * not only of user_info.
     */
    public static final String USER_COLUMN_ID = "id";
    /**
     * A separate TEXT column, distinct from the INTEGER PRIMARY KEY held in USER_COLUMN_ID.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_COLUMN_NAME = "name";
    public static final String USER_COLUMN_EMAIL = "email";
    public static final String USER_COLUMN_PHONE = "phone";
    public static final String USER_COLUMN_COUNTRYCODE = "country_code";
    public static final String USER_COLUMN_DOB = "dob";
    public static final String USER_COLUMN_INSTITUTE = "institute";
    public static final String USER_COLUMN_PASSINGYEAR = "passing_year";
    public static final String USER_COLUMN_CURRENTDESIGNATION = "current_designation";
    public static final String USER_COLUMN_EXPYEARS = "exp_year";
    public static final String USER_COLUMN_EXPMONTHS = "exp_month";
    public static final String USER_COLUMN_CURRENTLOCATION = "current_location";
    public static final String USER_COLUMN_PREFERREDLOCATION = "preferred_location";
    public static final String USER_COLUMN_INDUSTRY = "industry";
    public static final String USER_COLUMN_COMPANYID = "companyid";
    public static final String USER_COLUMN_GENDER = "gender";
    public static final String USER_COLUMN_FUNCTIONALAREA = "functional_area";
    public static final String USER_COLUMN_ANNUALSALARY = "annual_salary";
    public static final String USER_COLUMN_EXPECTEDSALARY = "expected_salary";
    public static final String USER_COLUMN_RESUMEPATH = "resume_path";
    /**
     * Has the same text as USER_INCOMPLETE_PROFILEPIC, but the two belong to different tables
     * (user_info and user_incomplete), so they do not clash.
     */
    public static final String USER_COLUMN_PROFILEPIC = "profilePic";
    public static final String USER_COLUMN_PICPATH = "pic_path";
    public static final String USER_COLUMN_RESUMEFIRSTUPLOADED = "resume_first_uploaded";
    public static final String USER_COLUMN_EXPSTATUS = "exp_status";
    public static final String USER_COLUMN_NEGOTIABLE = "negotiable";
    public static final String USER_COLUMN_CONFIDENTIAL = "confidential";
    public static final String USER_COLUMN_HANDLETEAM = "handle_team";
    public static final String USER_COLUMN_WORKINGDAYS = "working_days";
    public static final String USER_COLUMN_RELOCATE = "relocate";
    public static final String USER_COLUMN_EARLYSTARTUP = "early_startup";
    public static final String USER_COLUMN_MARITALSTATUS = "marital_status";
    public static final String USER_COLUMN_WORKPERMIT = "work_permit";
    public static final String USER_COLUMN_DIFFERENTLYABLED = "differently_abled";
    public static final String USER_COLUMN_NOTICEPERIOD = "notice_period";
    public static final String USER_COLUMN_WILLINGTRAVEL = "willing_travel";
    public static final String USER_COLUMN_LANGUAGESKNOWN = "language_known";
    public static final String USER_COLUMN_VIDEOPATH = "video_path";
    public static final String USER_COLUMN_ABOUT = "about";
    public static final String USER_COLUMN_SKILLS = "skills";
    public static final String USER_COLUMN_GMAT = "gmat_score";
    public static final String USER_COLUMN_CAT = "cat_percentile";
    public static final String USER_COLUMN_IIT = "iit_rank";
    /**
     * Stored as TEXT like every other user_info column, so a percentage comes back as a string.
     */
    public static final String USER_COLUMN_PROFILECOMPLETE = "completeness_percentage_new";
    public static final String USER_COLUMN_VERIFYNUMBER = "verify_number_status";
    public static final String USER_COLUMN_VERIFYEMAIL = "verify_email_status";
    public static final String USER_COLUMN_EDUFLAG = "edu_flag";
    public static final String USER_COLUMN_ISPROMEMBER = "promember";
    public static final String USER_COLUMN_FOLLOWUPREMAINING = "followup_remaining";
    /**
     * Despite its USER_COLUMN prefix, DBHelper creates this column in user_incomplete, not in
     * user_info.
     */
    public static final String USER_COLUMN_PROFILE_SCORE = "profile_score";

    /**
     * These audio and video metadata columns are the last eight columns of user_info, in this
     * order, after FOLLOWUPREMAINING.
     */
    public static final String USER_COLUMN_AUDIODATE = "audioDate";
    public static final String USER_COLUMN_AUDIOFILESIZE = "fileSize";
    public static final String USER_COLUMN_AUDIONAME = "audioName";
    public static final String USER_COLUMN_AUDIOURL = "audioUrl";
    public static final String USER_COLUMN_VIDEODATE = "videoDate";
    public static final String USER_COLUMN_VIDEOFILESIZE = "fileSizeVideo";
    public static final String USER_COLUMN_VIDEONAME = "videoName";
    public static final String USER_COLUMN_VIDEOURL = "videoUrl";
    public static final String USER_COLUMN_TIMESTAMP = "timestamp";

    // skills
    public static final String USER_TABLE_SKILLS = "user_skills";
    /**
     * The skills table's id is an INTEGER PRIMARY KEY. The name and value columns are each NOT
     * NULL UNIQUE on their own, not as a pair.
     */
    public static final String USER_SKILLS_ID = "id";
    public static final String USER_SKILLS_TAGSNAME = "skill_name";
    public static final String USER_SKILLS_TAGSVALUE = "skill_value";
    public static final String USER_SKILLS_RATING = "skill_rate";
    public static final String USER_SKILLS_EXPERIENCE = "skill_experience";

    // incomplete fields

    public static final String USER_TABLE_INCOMPLETE = "user_incomplete";
    /**
     * user_incomplete is keyed by this INTEGER PRIMARY KEY. All of its other columns, including
     * the profile score, are TEXT.
     */
    public static final String USER_INCOMPLETE_ID = "id";
    public static final String USER_INCOMPLETE_PERSONALDETAILS = "personalDetails";
    public static final String USER_INCOMPLETE_PROFESSIONALDETAILS = "professionalDetails";
    public static final String USER_INCOMPLETE_EDUCATIONALDETAILS = "educationalDetails";
    public static final String USER_INCOMPLETE_FOLLOWKEYWORD = "followKeyword";
    public static final String USER_INCOMPLETE_PROFILEPIC = "profilePic";
    public static final String USER_INCOMPLETE_RESUMEATTACHED = "resumeAttached";
    public static final String USER_INCOMPLETE_LINKEDIN = "linkedin";
    public static final String USER_INCOMPLETE_FACEBOOK = "facebook";
    public static final String USER_INCOMPLETE_TWITTER = "twitter";

    // user certification
    public static final String USER_TABLE_CERTIFICATION = "user_certification";
    /**
     * The certification table's integer primary key. Its start, end and validity dates are each
     * split into separate month and year TEXT columns.
     */
    public static final String USER_CERTIFICATION_ID = "id";
    public static final String USER_CERTIFICATION_NAME = "certificate_name";
    public static final String USER_CERTIFICATION_INSTITUTE = "institute";
    public static final String USER_CERTIFICATION_TYPE = "type";
    public static final String USER_CERTIFICATION_FROMMONTH = "from_month";
    public static final String USER_CERTIFICATION_FROMYEAR = "from_year";
    public static final String USER_CERTIFICATION_TOMONTH = "to_month";
    public static final String USER_CERTIFICATION_TOYEAR = "to_year";
    public static final String USER_CERTIFICATION_VALIDITYMONTH = "validityMonth";
    public static final String USER_CERTIFICATION_VALIDITYYEAR = "validityYear";
    public static final String USER_CERTIFICATION_EXPIRE = "expire";

    // user education
    public static final String USER_TABLE_EDUCATION = "user_education";
    /**
     * A TEXT column with no PRIMARY KEY or UNIQUE constraint, so the education table can hold
     * several rows with the same id_education.
     */
    public static final String USER_EDUCATION_ID = "id_education";
    public static final String USER_EDUCATION_INSTITUTE = "institute";
    public static final String USER_EDUCATION_BATCHFROM = "batch_from";
    public static final String USER_EDUCATION_BATCHTO = "batch_to";
    public static final String USER_EDUCATION_COURSETYPE = "course_type";
    public static final String USER_EDUCATION_DEGREE = "degree";
    public static final String USER_EDUCATION_RELEVANT = "is_relevant";

    // user profession
    public static final String USER_TABLE_PROFESSION = "user_profession";
    /**
     * Same as the education id: TEXT with no key constraint, so duplicate id_profession rows are
     * allowed.
     */
    public static final String USER_PROFESSION_ID = "id_profession";
    public static final String USER_PROFESSION_DESIGNATION = "designation";
    public static final String USER_PROFESSION_ORGANIZATION = "organization";
    public static final String USER_PROFESSION_CURRENTLY_WORK = "currently_work";
    public static final String USER_PROFESSION_FROMMONTH = "from_month";
    public static final String USER_PROFESSION_FROMYEAR = "from_year";
    public static final String USER_PROFESSION_TOMONTH = "to_month";
    public static final String USER_PROFESSION_TOYEAR = "to_year";

    // user language
    public static final String USER_TABLE_LANGUAGE = "user_language";
    /**
     * The language table defines no id constant of its own; its primary key column comes from
     * USER_COLUMN_ID.
     */
    public static final String USER_LANGUAGE_NAME = "language_name";
    public static final String USER_LANGUAGE_LEVEL = "language_level";
    public static final String USER_LANGUAGE_READ = "language_read";
    public static final String USER_LANGUAGE_WRITE = "language_write";
    public static final String USER_LANGUAGE_SPEAK = "language_speak";

}
