/*
 * Defines the schema of the app's SQLite database through SQLiteOpenHelper. onCreate builds twelve
 * tables on a fresh file. onUpgrade sets five AccountUtils values to null, drops five tables and
 * rebuilds just those five through onCreateJOBFEED, so the other seven tables keep their rows.
 * Both constructors first call checkDataBase, which creates an empty file at DB_PATH when none
 * exists; that file's user_version stays 0, so SQLiteOpenHelper still runs onCreate the first time
 * it opens it. The framework runs onCreate and onUpgrade lazily, on the first getReadableDatabase
 * or getWritableDatabase call, not in the constructor.
 */
package com.welmero.android.db;

import static com.welmero.android.db.DBConstant.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmero.android.util.AccountUtils;

import java.io.File;

/**
 * Holds no fields. Every table and column name comes from DBConstant.
 */
public class DBHelper extends SQLiteOpenHelper {


    /**
     * The schema version is fixed at 6. A file whose stored version is lower triggers onUpgrade on
     * the next open. A higher stored version reaches SQLiteOpenHelper's default onDowngrade, which
     * throws, because this class does not override it.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 6);
        // checkDataBase is static and ignores the context passed in here: it builds its path from
        // DBConstant.DB_PATH, which comes from AccountUtils' context. It also does file I/O on the
        // calling thread.
        checkDataBase();
    }

    /**
     * dbVersion is parsed before super runs. A non-numeric string throws NumberFormatException,
     * and a value below 1 makes SQLiteOpenHelper throw IllegalArgumentException. For example,
     * passing "7" for a file at version 6 leads to onUpgrade(db, 6, 7) on the next open.
     */
    public DBHelper(Context context, String dbVersion) {
        super(context, DATABASE_NAME, null, Integer.parseInt(dbVersion));
        checkDataBase();
    }

    /**
     * Runs once per file, when the stored version is 0, inside the transaction that
     * SQLiteOpenHelper opens. If any statement throws, all twelve CREATEs roll back and the
     * version is not written.
     */
    @Override
    public void onCreate(SQLiteDatabase arg0) {

        // AUTOINCREMENT makes SQLite track the highest id in sqlite_sequence, so ids of deleted
        // rows are never handed out again. This statement must stay identical to the one in
        // onCreateJOBFEED, or fresh installs and upgraded installs end up with different columns.
        arg0.execSQL("CREATE TABLE " + JOBS_TABLE_FEED + "("
                + USER_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + JOB_CREATED_TIME + " TEXT,"
                + JOB_ID + " TEXT NOT NULL UNIQUE,"
                + JOB_TITLE + " TEXT,"
                + JOB_CATEGORY_NAME + " TEXT,"
                + JOB_CATEGORY_ID + " TEXT,"
                + JOB_POSTED_BY + " TEXT,"
                + JOB_REC_ID + " TEXT,"
                + JOB_REC_IMAGE + " TEXT,"
                + JOB_LOCATION_NAME + " TEXT,"
                + JOB_IS_PREMIUM + " TEXT,"
                + JOB_SHOW_APPLY + " TEXT,"
                + JOB_MIN_EXP + " TEXT,"
                + JOB_MAX_EXP + " TEXT,"
                + JOB_IS_APPLY + " TEXT,"
                + JOB_IS_VIEWED + " TEXT,"
                + JOB_IS_SAVED + " TEXT,"
                + JOB_DESCRIPTION + " TEXT,"
                + JOB_TAGS + " TEXT,"
                + JOB_NO_VIEWS + " TEXT,"
                + JOB_NO_APPLICATIONS + " TEXT,"
                + JOB_NO_RECRUITERACTIONS + " TEXT,"
                + JOB_REC_DESIGNATION + " TEXT,"
                + JOB_SHARE_URL + " TEXT,"
                + JOB_FOLLOWUP_STATUS + " TEXT,"
                + JOB_FOLLOW_MSG + " TEXT,"
                + JOB_IS_SHOWCASE + " TEXT,"
                + JOB_ICON_URL + " TEXT,"
                + JOB_PUBLISHED_DATE + " TEXT,"
                + JOB_DB_DATE + " TEXT,"
                + JOB_IS_MAGICSORT + " INTEGER,"
                + JOB_MAGICSORT_RANK + " TEXT,"
                + JOB_REC_ACTION + " TEXT,"
                + JOB_SCREEN_QUES + " TEXT,"
                + JOB_IS_VIDEO + " TEXT,"
                + JOB_IS_AUDIO + " TEXT,"
                + JOB_COVERLETTER_ATTACHED + " TEXT,"
                + JOB_SHOWCASE_DETAIL + " TEXT"
                + ")");

        // INTEGER PRIMARY KEY makes id an alias of the rowid. An insert without an id gets the
        // current maximum plus one. Keep this statement in step with the copy in onCreateJOBFEED.
        arg0.execSQL("CREATE TABLE " + USER_TABLE_INFO + "("
                + USER_COLUMN_ID + " INTEGER PRIMARY KEY,"
                + USER_ID + " TEXT,"
                + USER_COLUMN_NAME + " TEXT,"
                + USER_COLUMN_EMAIL + " TEXT,"
                + USER_COLUMN_PHONE + " TEXT,"
                + USER_COLUMN_COUNTRYCODE + " TEXT,"
                + USER_COLUMN_DOB + " TEXT,"
                + USER_COLUMN_INSTITUTE + " TEXT,"
                + USER_COLUMN_PASSINGYEAR + " TEXT,"
                + USER_COLUMN_CURRENTDESIGNATION + " TEXT,"
                + USER_COLUMN_EXPYEARS + " TEXT,"
                + USER_COLUMN_EXPMONTHS + " TEXT,"
                + USER_COLUMN_CURRENTLOCATION + " TEXT,"
                + USER_COLUMN_PREFERREDLOCATION + " TEXT,"
                + USER_COLUMN_INDUSTRY + " TEXT,"
                + USER_COLUMN_COMPANYID + " TEXT,"
                + USER_COLUMN_GENDER + " TEXT,"
                + USER_COLUMN_FUNCTIONALAREA + " TEXT,"
                + USER_COLUMN_ANNUALSALARY + " TEXT,"
                + USER_COLUMN_EXPECTEDSALARY + " TEXT,"
                + USER_COLUMN_RESUMEPATH + " TEXT,"
                + USER_COLUMN_PROFILEPIC + " TEXT,"
                + USER_COLUMN_RESUMEFIRSTUPLOADED + " TEXT,"
                + USER_COLUMN_EXPSTATUS + " TEXT,"
                + USER_COLUMN_NEGOTIABLE + " TEXT,"
                + USER_COLUMN_CONFIDENTIAL + " TEXT,"
                + USER_COLUMN_HANDLETEAM + " TEXT,"
                + USER_COLUMN_WORKINGDAYS + " TEXT,"
                + USER_COLUMN_RELOCATE + " TEXT,"
                + USER_COLUMN_EARLYSTARTUP + " TEXT,"
                + USER_COLUMN_MARITALSTATUS + " TEXT,"
                + USER_COLUMN_WORKPERMIT + " TEXT,"
                + USER_COLUMN_DIFFERENTLYABLED + " TEXT,"
                + USER_COLUMN_NOTICEPERIOD + " TEXT,"
                + USER_COLUMN_WILLINGTRAVEL + " TEXT,"
                + USER_COLUMN_LANGUAGESKNOWN + " TEXT,"
                + USER_COLUMN_VIDEOPATH + " TEXT,"
                + USER_COLUMN_ABOUT + " TEXT,"
                + USER_COLUMN_SKILLS + " TEXT,"
                + USER_COLUMN_GMAT + " TEXT,"
                + USER_COLUMN_CAT + " TEXT,"
                + USER_COLUMN_IIT + " TEXT,"
                + USER_COLUMN_PROFILECOMPLETE + " TEXT,"
                + USER_COLUMN_VERIFYNUMBER + " TEXT,"
                + USER_COLUMN_VERIFYEMAIL + " TEXT,"
                + USER_COLUMN_EDUFLAG + " TEXT,"
                + USER_COLUMN_ISPROMEMBER + " TEXT,"
                + USER_COLUMN_FOLLOWUPREMAINING + " TEXT,"

                + USER_COLUMN_AUDIODATE + " TEXT,"
                + USER_COLUMN_AUDIOFILESIZE + " TEXT,"
                + USER_COLUMN_AUDIONAME + " TEXT,"
                + USER_COLUMN_AUDIOURL + " TEXT,"
                + USER_COLUMN_VIDEODATE + " TEXT,"
                + USER_COLUMN_VIDEOFILESIZE + " TEXT,"
                + USER_COLUMN_VIDEONAME + " TEXT,"
                + USER_COLUMN_VIDEOURL + " TEXT"
                + ")");

        // Keyed by USER_COLUMN_ID. This table is not dropped by onUpgrade, so its rows survive a
        // version change.
        arg0.execSQL("CREATE TABLE " + USER_TABLE_LANGUAGE + "("
                + USER_COLUMN_ID + " INTEGER PRIMARY KEY,"
                + USER_LANGUAGE_NAME + " TEXT,"
                + USER_LANGUAGE_LEVEL + " TEXT,"
                + USER_LANGUAGE_READ + " TEXT,"
                + USER_LANGUAGE_WRITE + " TEXT,"
                + USER_LANGUAGE_SPEAK + " TEXT"
                + ")");

        // Created only here. onUpgrade neither drops nor recreates it, so any column added here
        // reaches only fresh installs.
        arg0.execSQL("CREATE TABLE " + USER_TABLE_CERTIFICATION + "("
                + USER_CERTIFICATION_ID + " INTEGER PRIMARY KEY,"
                + USER_CERTIFICATION_NAME + " TEXT,"
                + USER_CERTIFICATION_INSTITUTE + " TEXT,"
                + USER_CERTIFICATION_TYPE + " TEXT,"
                + USER_CERTIFICATION_FROMMONTH + " TEXT,"
                + USER_CERTIFICATION_FROMYEAR + " TEXT,"
                + USER_CERTIFICATION_TOMONTH + " TEXT,"
                + USER_CERTIFICATION_TOYEAR + " TEXT,"
                + USER_CERTIFICATION_VALIDITYMONTH + " TEXT,"
                + USER_CERTIFICATION_VALIDITYYEAR + " TEXT,"
                + USER_CERTIFICATION_EXPIRE + " TEXT"
                + ")");

        // This table has no primary key or unique constraint. Inserting the same id_education
        // twice keeps both rows, and an update or delete matched on that id affects every copy.
        arg0.execSQL("CREATE TABLE " + USER_TABLE_EDUCATION + "("
                + USER_EDUCATION_ID + " TEXT ,"
                + USER_EDUCATION_INSTITUTE + " TEXT,"
                + USER_EDUCATION_BATCHFROM + " TEXT,"
                + USER_EDUCATION_BATCHTO + " TEXT,"
                + USER_EDUCATION_COURSETYPE + " TEXT,"
                + USER_EDUCATION_DEGREE + " TEXT,"
                + USER_EDUCATION_RELEVANT + " TEXT"
                + ")");

        // Like the education table, this one has no key constraint, so it relies on callers to
        // avoid duplicate id_profession rows.
        arg0.execSQL("CREATE TABLE " + USER_TABLE_PROFESSION + "("
                + USER_PROFESSION_ID + " TEXT,"
                + USER_PROFESSION_DESIGNATION + " TEXT,"
                + USER_PROFESSION_ORGANIZATION + " TEXT,"
                + USER_PROFESSION_CURRENTLY_WORK + " TEXT,"
                + USER_PROFESSION_FROMMONTH + " TEXT,"
                + USER_PROFESSION_FROMYEAR + " TEXT,"
                + USER_PROFESSION_TOMONTH + " TEXT,"
                + USER_PROFESSION_TOYEAR + " TEXT"
                + ")");

        // Each UNIQUE applies to its own column. A second skill whose name matches an existing row
        // fails even if its value differs, and the same holds the other way round. Keep this in
        // step with onCreateJOBFEED.
        arg0.execSQL("CREATE TABLE " + USER_TABLE_SKILLS + "("
                + USER_SKILLS_ID + " INTEGER PRIMARY KEY,"
                + USER_SKILLS_TAGSNAME + " TEXT NOT NULL UNIQUE,"
                + USER_SKILLS_TAGSVALUE + " TEXT NOT NULL UNIQUE,"
                + USER_SKILLS_RATING + " TEXT,"
                + USER_SKILLS_EXPERIENCE + " TEXT"
                + ")");

        // Holds USER_COLUMN_PROFILE_SCORE together with the per-section flags. Like language,
        // certification, education and profession, it survives onUpgrade.
        arg0.execSQL("CREATE TABLE " + USER_TABLE_INCOMPLETE + "("
                + USER_INCOMPLETE_ID + " INTEGER PRIMARY KEY,"
                + USER_COLUMN_PROFILE_SCORE + " TEXT,"
                + USER_INCOMPLETE_PERSONALDETAILS + " TEXT,"
                + USER_INCOMPLETE_PROFESSIONALDETAILS + " TEXT,"
                + USER_INCOMPLETE_EDUCATIONALDETAILS + " TEXT,"
                + USER_INCOMPLETE_RESUMEATTACHED + " TEXT,"
                + USER_INCOMPLETE_FOLLOWKEYWORD + " TEXT,"
                + USER_INCOMPLETE_PROFILEPIC + " TEXT,"
                + USER_INCOMPLETE_LINKEDIN + " TEXT,"
                + USER_INCOMPLETE_FACEBOOK + " TEXT,"
                + USER_INCOMPLETE_TWITTER + " TEXT"
                + ")");

        // The id is TEXT NOT NULL UNIQUE. An integer 5 is stored as "5" under TEXT affinity, so it
        // collides with an existing "5".
        arg0.execSQL("CREATE TABLE " + USER_TABLE_INSTITUTES + "("
                + INSTITUTE_ID + " TEXT NOT NULL UNIQUE,"
                + INSTITUTE_NAME + " TEXT"
                + ")");

        arg0.execSQL("CREATE TABLE " + USER_TABLE_COMPANIES + "("
                + COMPANY_ID + " TEXT NOT NULL UNIQUE,"
                + COMPANY_NAME + " TEXT"
                + ")");

        // The functional and industries tables are also created by onCreateJOBFEED. The two copies
        // must match.
        arg0.execSQL("CREATE TABLE " + USER_TABLE_FUNCTIONAL + "("
                + FUNCTIONAL_ID + " TEXT NOT NULL UNIQUE,"
                + FUNCTIONAL_NAME + " TEXT"
                + ")");

        arg0.execSQL("CREATE TABLE " + USER_TABLE_INDUSTRIES + "("
                + INDUSTRIES_ID + " TEXT NOT NULL UNIQUE,"
                + INDUSTRIES_NAME + " TEXT"
                + ")");
    }

    /**
     * Not a framework callback; only onUpgrade calls it here. It recreates exactly the five tables
     * that onUpgrade drops, using the same DDL as onCreate. The statements have no IF NOT EXISTS,
     * so calling this while any of those tables still exists throws SQLiteException.
     */
    public void onCreateJOBFEED(SQLiteDatabase arg0) {

        arg0.execSQL("CREATE TABLE " + JOBS_TABLE_FEED + "("
                + USER_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + JOB_CREATED_TIME + " TEXT,"
                + JOB_ID + " TEXT NOT NULL UNIQUE,"
                + JOB_TITLE + " TEXT,"
                + JOB_CATEGORY_NAME + " TEXT,"
                + JOB_CATEGORY_ID + " TEXT,"
                + JOB_POSTED_BY + " TEXT,"
                + JOB_REC_ID + " TEXT,"
                + JOB_REC_IMAGE + " TEXT,"
                + JOB_LOCATION_NAME + " TEXT,"
                + JOB_IS_PREMIUM + " TEXT,"
                + JOB_SHOW_APPLY + " TEXT,"
                + JOB_MIN_EXP + " TEXT,"
                + JOB_MAX_EXP + " TEXT,"
                + JOB_IS_APPLY + " TEXT,"
                + JOB_IS_VIEWED + " TEXT,"
                + JOB_IS_SAVED + " TEXT,"
                + JOB_DESCRIPTION + " TEXT,"
                + JOB_TAGS + " TEXT,"
                + JOB_NO_VIEWS + " TEXT,"
                + JOB_NO_APPLICATIONS + " TEXT,"
                + JOB_NO_RECRUITERACTIONS + " TEXT,"
                + JOB_REC_DESIGNATION + " TEXT,"
                + JOB_SHARE_URL + " TEXT,"
                + JOB_FOLLOWUP_STATUS + " TEXT,"
                + JOB_FOLLOW_MSG + " TEXT,"
                + JOB_IS_SHOWCASE + " TEXT,"
                + JOB_ICON_URL + " TEXT,"
                + JOB_PUBLISHED_DATE + " TEXT,"
                + JOB_DB_DATE + " TEXT,"
                + JOB_IS_MAGICSORT + " INTEGER,"
                + JOB_MAGICSORT_RANK + " TEXT,"
                + JOB_REC_ACTION + " TEXT,"
                + JOB_SCREEN_QUES + " TEXT,"
                + JOB_IS_VIDEO + " TEXT,"
                + JOB_IS_AUDIO + " TEXT,"
                + JOB_COVERLETTER_ATTACHED + " TEXT,"
                + JOB_SHOWCASE_DETAIL + " TEXT"
                + ")");

        arg0.execSQL("CREATE TABLE " + USER_TABLE_INFO + "("
                + USER_COLUMN_ID + " INTEGER PRIMARY KEY,"
                + USER_ID + " TEXT,"
                + USER_COLUMN_NAME + " TEXT,"
                + USER_COLUMN_EMAIL + " TEXT,"
                + USER_COLUMN_PHONE + " TEXT,"
                + USER_COLUMN_COUNTRYCODE + " TEXT,"
                + USER_COLUMN_DOB + " TEXT,"
                + USER_COLUMN_INSTITUTE + " TEXT,"
                + USER_COLUMN_PASSINGYEAR + " TEXT,"
                + USER_COLUMN_CURRENTDESIGNATION + " TEXT,"
                + USER_COLUMN_EXPYEARS + " TEXT,"
                + USER_COLUMN_EXPMONTHS + " TEXT,"
                + USER_COLUMN_CURRENTLOCATION + " TEXT,"
                + USER_COLUMN_PREFERREDLOCATION + " TEXT,"
                + USER_COLUMN_INDUSTRY + " TEXT,"
                + USER_COLUMN_COMPANYID + " TEXT,"
                + USER_COLUMN_GENDER + " TEXT,"
                + USER_COLUMN_FUNCTIONALAREA + " TEXT,"
                + USER_COLUMN_ANNUALSALARY + " TEXT,"
                + USER_COLUMN_EXPECTEDSALARY + " TEXT,"
                + USER_COLUMN_RESUMEPATH + " TEXT,"
                + USER_COLUMN_PROFILEPIC + " TEXT,"
                + USER_COLUMN_RESUMEFIRSTUPLOADED + " TEXT,"
                + USER_COLUMN_EXPSTATUS + " TEXT,"
                + USER_COLUMN_NEGOTIABLE + " TEXT,"
                + USER_COLUMN_CONFIDENTIAL + " TEXT,"
                + USER_COLUMN_HANDLETEAM + " TEXT,"
                + USER_COLUMN_WORKINGDAYS + " TEXT,"
                + USER_COLUMN_RELOCATE + " TEXT,"
                + USER_COLUMN_EARLYSTARTUP + " TEXT,"
                + USER_COLUMN_MARITALSTATUS + " TEXT,"
                + USER_COLUMN_WORKPERMIT + " TEXT,"
                + USER_COLUMN_DIFFERENTLYABLED + " TEXT,"
                + USER_COLUMN_NOTICEPERIOD + " TEXT,"
                + USER_COLUMN_WILLINGTRAVEL + " TEXT,"
                + USER_COLUMN_LANGUAGESKNOWN + " TEXT,"
                + USER_COLUMN_VIDEOPATH + " TEXT,"
                + USER_COLUMN_ABOUT + " TEXT,"
                + USER_COLUMN_SKILLS + " TEXT,"
                + USER_COLUMN_GMAT + " TEXT,"
                + USER_COLUMN_CAT + " TEXT,"
                + USER_COLUMN_IIT + " TEXT,"
                + USER_COLUMN_PROFILECOMPLETE + " TEXT,"
                + USER_COLUMN_VERIFYNUMBER + " TEXT,"
                + USER_COLUMN_VERIFYEMAIL + " TEXT,"
                + USER_COLUMN_EDUFLAG + " TEXT,"
                + USER_COLUMN_ISPROMEMBER + " TEXT,"
                + USER_COLUMN_FOLLOWUPREMAINING + " TEXT,"

                + USER_COLUMN_AUDIODATE + " TEXT,"
                + USER_COLUMN_AUDIOFILESIZE + " TEXT,"
                + USER_COLUMN_AUDIONAME + " TEXT,"
                + USER_COLUMN_AUDIOURL + " TEXT,"
                + USER_COLUMN_VIDEODATE + " TEXT,"
                + USER_COLUMN_VIDEOFILESIZE + " TEXT,"
                + USER_COLUMN_VIDEONAME + " TEXT,"
                + USER_COLUMN_VIDEOURL + " TEXT"
                + ")");

        arg0.execSQL("CREATE TABLE " + USER_TABLE_SKILLS + "("
                + USER_SKILLS_ID + " INTEGER PRIMARY KEY,"
                + USER_SKILLS_TAGSNAME + " TEXT NOT NULL UNIQUE,"
                + USER_SKILLS_TAGSVALUE + " TEXT NOT NULL UNIQUE,"
                + USER_SKILLS_RATING + " TEXT,"
                + USER_SKILLS_EXPERIENCE + " TEXT"
                + ")");


        arg0.execSQL("CREATE TABLE " + USER_TABLE_FUNCTIONAL + "("
                + FUNCTIONAL_ID + " TEXT NOT NULL UNIQUE,"
                + FUNCTIONAL_NAME + " TEXT"
                + ")");

        arg0.execSQL("CREATE TABLE " + USER_TABLE_INDUSTRIES + "("
                + INDUSTRIES_ID + " TEXT NOT NULL UNIQUE,"
                + INDUSTRIES_NAME + " TEXT"
                + ")");
    }

    /**
     * oldVersion and newVersion are ignored, so every upgrade, from any version, performs the same
     * reset.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These five AccountUtils values are set to null before any SQL runs.
        AccountUtils.setUpTimeData(null);
        AccountUtils.setDownTimeData(null);
        AccountUtils.setPremiumTimeData(null);
        AccountUtils.setSkillTimeStamp(null);
        AccountUtils.setSkillsVersion(null);

        // IF EXISTS keeps a missing table from aborting the upgrade. The drops must come before
        // onCreateJOBFEED, whose plain CREATE TABLE statements would otherwise fail on the
        // existing tables. Institutes, companies, language, certification, education, profession
        // and incomplete are not dropped.
        db.execSQL("DROP TABLE IF EXISTS " + JOBS_TABLE_FEED);
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_INDUSTRIES);
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_FUNCTIONAL);
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_SKILLS);

        // Rebuilds the five dropped tables, empty, within the same upgrade transaction.
        onCreateJOBFEED(db);
    }

    // Creates the database file if it is missing; returns whether it exists afterwards.
    public static boolean checkDataBase() {
        // Stays null unless openOrCreateDatabase succeeds in this call; the return value depends
        // on it.
        SQLiteDatabase checkDB = null;
        String myPath = "";

        try {
            // For a package "com.example" this gives
            // "/data/data/com.example/databases/welmero.db".
            myPath = DB_PATH + DATABASE_NAME;
            File db = new File(myPath);
            // Any existing file at that path returns true without being opened, even if it is not
            // a readable database.
            if (db.exists()) {
                return true;
            }
            // Creates an empty database file whose user_version is 0. That is why SQLiteOpenHelper
            // still treats the file as new and calls onCreate.
            checkDB = SQLiteDatabase.openOrCreateDatabase(myPath, null);
        } catch (SQLiteException sqle) {
            // A SQLiteException from opening is printed, not rethrown, and the method then returns
            // false.
            sqle.printStackTrace();
        }

        if (checkDB != null) {

            // Closes this separate handle so it does not stay open alongside SQLiteOpenHelper's
            // own connection to the same file.
            checkDB.close();
        }

        // Reached only when the file did not exist beforehand. The result is true only if this
        // call managed to create and open it.
        return checkDB != null ? true : false;
    }

}
