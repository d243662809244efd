package com.welmero.android.db;

import static com.welmero.android.db.DBConstant.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobTags;
import com.welmero.android.model.ShowcaseDetails;
import com.welmero.android.util.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the tables of DBHelper. Rows come back in the order they were inserted, which
 * for the job feed cache is the order the list shows. Values always go in as SQL parameters or
 * ContentValues; table and column names come from the callers' code. One DBHelper is shared by
 * all instances, as SQLite wants one connection per database file.
 */
public class DbUtil {

    private static final String TAG = "DbUtil";
    /** Cached feed rows stored longer ago than this are dropped by deleteJobData. */
    private static final long JOB_CACHE_MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    private static DBHelper sHelper;
    private static Context sHelperContext;

    private final DBHelper helper;

    public DbUtil() {
        this(AccountUtils.mApplicationContext);
    }

    public DbUtil(Context context) {
        helper = helperFor(context.getApplicationContext());
    }

    private static synchronized DBHelper helperFor(Context appContext) {
        if (sHelper == null || sHelperContext != appContext) {
            sHelper = new DBHelper(appContext);
            sHelperContext = appContext;
        }
        return sHelper;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** "column = ?" when both are given, otherwise null (all rows). */
    private static String where(String column, String value) {
        if (column == null || column.length() == 0 || value == null || value.length() == 0) {
            return null;
        }
        return column + " = ?";
    }

    private static String[] whereArgs(String column, String value) {
        return where(column, value) == null ? null : new String[]{value};
    }

    /**
     * Rows of the table whose column equals value, as column name to value maps (values as
     * text, SQL NULL as null). An empty or null value or column gives all rows. Never null.
     */
    public ArrayList<HashMap<String, Object>> getUSERData(String value, String column, String table) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        try {
            cursor = db().query(table, null, where(column, value), whereArgs(column, value), null, null, "rowid");
            String[] names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                HashMap<String, Object> row = new HashMap<String, Object>();
                for (int i = 0; i < names.length; i++) {
                    row.put(names[i], cursor.isNull(i) ? null : cursor.getString(i));
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            Log.e(TAG, "reading " + table, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /** Inserts one row; returns its row id, or -1 when it breaks a constraint or fails. */
    public long insertUSERDATA(ContentValues values, String table) {
        try {
            return db().insert(table, null, values);
        } catch (SQLException e) {
            Log.e(TAG, "inserting into " + table, e);
            return -1;
        }
    }

    /** Sets the values on the rows whose column equals value; returns the number of rows. */
    public int updateUserDATA(String value, String column, String table, ContentValues values) {
        try {
            return db().update(table, values, column + " = ?", new String[]{value});
        } catch (SQLException e) {
            Log.e(TAG, "updating " + table, e);
            return 0;
        }
    }

    /** Deletes the rows whose column equals value (null counts as ""); an empty column deletes all rows. */
    public int deleteUserDATA(String value, String column, String table) {
        String where = column == null || column.length() == 0 ? null : column + " = ?";
        try {
            return db().delete(table, where, where == null ? null : new String[]{value == null ? "" : value});
        } catch (SQLException e) {
            Log.e(TAG, "deleting from " + table, e);
            return 0;
        }
    }

    /** Runs one SQL statement that returns no rows. */
    public void executeQuery(String sql) {
        try {
            db().execSQL(sql);
        } catch (SQLException e) {
            Log.e(TAG, "running " + sql, e);
        }
    }

    /** Drops the cached feed jobs that were stored more than a week ago. */
    public void deleteJobData() {
        long oldest = System.currentTimeMillis() - JOB_CACHE_MAX_AGE_MS;
        try {
            db().delete(JOBS_TABLE_FEED, "CAST(" + JOB_DB_DATE + " AS INTEGER) < ?", new String[]{String.valueOf(oldest)});
        } catch (SQLException e) {
            Log.e(TAG, "trimming " + JOBS_TABLE_FEED, e);
        }
    }

    /**
     * The cached jobs of the table whose column equals value (all jobs for an empty column or
     * value), in list order.
     */
    public List<Job> getJOBList(String column, String value, String table) {
        return readJobs(column, value, table, null);
    }

    /** The first 20 cached jobs, in list order. */
    public List<Job> getJOBListTopTwenty(String column, String value, String table) {
        return readJobs(column, value, table, "20");
    }

    private ArrayList<Job> readJobs(String column, String value, String table, String limit) {
        ArrayList<Job> jobs = new ArrayList<Job>();
        Cursor cursor = null;
        try {
            cursor = db().query(table, null, where(column, value), whereArgs(column, value), null, null, "rowid", limit);
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                jobs.add(toJob(cursor, gson));
            }
        } catch (SQLException e) {
            Log.e(TAG, "reading jobs from " + table, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jobs;
    }

    /**
     * createdTime ("yyyy-MM-dd HH:mm:ss", which sorts as text) of the newest cached job, or null when
     * there is none.
     */
    public String getTimeUpData() {
        return singleValue("SELECT MAX(" + JOB_CREATED_TIME + ") FROM " + JOBS_TABLE_FEED, null);
    }

    /** createdTime of the oldest cached job, or null when there is none. */
    public String getTimeDownData() {
        return singleValue("SELECT MIN(" + JOB_CREATED_TIME + ") FROM " + JOBS_TABLE_FEED, null);
    }

    /** createdTime of the newest cached premium job, or null when there is none. */
    public String getPremiumTimeData() {
        return singleValue("SELECT MAX(" + JOB_CREATED_TIME + ") FROM " + JOBS_TABLE_FEED
                + " WHERE " + JOB_IS_PREMIUM + " = ?", new String[]{"1"});
    }

    private String singleValue(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql, args);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (SQLException e) {
            Log.e(TAG, "running " + sql, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Builds a Job from a job_myjobfeed row. Flags stored as "1"/"0" or "true"/"false" fill both
     * flag pairs of Job (alreadyApplied and isApplied, alreadySaved and isSaved), and the stored
     * showcase details fill both of its showcase lists.
     */
    private static Job toJob(Cursor cursor, Gson gson) {
        Job job = new Job();
        job.setId(text(cursor, JOB_ID));
        job.setTitle(text(cursor, JOB_TITLE));
        job.setCategoryName(text(cursor, JOB_CATEGORY_NAME));
        job.setCategoryId(text(cursor, JOB_CATEGORY_ID));
        job.setPosted_by(text(cursor, JOB_POSTED_BY));
        job.setRecruiter_id(text(cursor, JOB_REC_ID));
        job.setRecruiter_image(text(cursor, JOB_REC_IMAGE));
        job.setCreated(text(cursor, JOB_CREATED_TIME));
        job.setLocation_name(text(cursor, JOB_LOCATION_NAME));
        job.setLocation(text(cursor, JOB_LOCATION_NAME));
        job.setPremium(text(cursor, JOB_IS_PREMIUM));
        job.setShowApplyButton(text(cursor, JOB_SHOW_APPLY));
        job.setApplicable(text(cursor, JOB_SHOW_APPLY));
        job.setExp_min(text(cursor, JOB_MIN_EXP));
        job.setExp_max(text(cursor, JOB_MAX_EXP));
        // As the network path (IIMObjectMapper) sets it: the screens show it after the title as "min-max yrs".
        if (job.getExp_min() != null && job.getExp_max() != null) {
            job.setExperience(job.getExp_min() + "-" + job.getExp_max() + " yrs");
        }
        boolean applied = flag(cursor, JOB_IS_APPLY);
        job.setAlreadyApplied(applied);
        job.setApplied(applied);
        job.setAlreadyViewed(flag(cursor, JOB_IS_VIEWED));
        boolean saved = flag(cursor, JOB_IS_SAVED);
        job.setAlreadySaved(saved);
        job.setSaved(saved);
        job.setHtmlDescription(text(cursor, JOB_DESCRIPTION));
        List<JobTags> tags = fromJson(gson, text(cursor, JOB_TAGS), new TypeToken<List<JobTags>>() {}.getType());
        job.setTags(tags == null ? new ArrayList<JobTags>() : tags);
        job.setViews(text(cursor, JOB_NO_VIEWS));
        job.setApplications(text(cursor, JOB_NO_APPLICATIONS));
        job.setRecruiter_actions(text(cursor, JOB_NO_RECRUITERACTIONS));
        job.setRecruiter_designation(text(cursor, JOB_REC_DESIGNATION));
        job.setJob_url(text(cursor, JOB_SHARE_URL));
        job.setFollowup_status(number(cursor, JOB_FOLLOWUP_STATUS));
        job.setFollowup_msg(text(cursor, JOB_FOLLOW_MSG));
        job.setShowcase(text(cursor, JOB_IS_SHOWCASE));
        job.setLocation_url(text(cursor, JOB_ICON_URL));
        job.setIconUrl(text(cursor, JOB_ICON_URL));
        job.setPublishedDate(text(cursor, JOB_PUBLISHED_DATE));
        job.setMagicRankFlag(number(cursor, JOB_IS_MAGICSORT));
        job.setMagicSortRank(text(cursor, JOB_MAGICSORT_RANK));
        job.setRecruiterActionText(text(cursor, JOB_REC_ACTION));
        if (text(cursor, JOB_SCREEN_QUES) != null) {
            job.setScreeningQues(text(cursor, JOB_SCREEN_QUES));
        }
        if (text(cursor, JOB_IS_VIDEO) != null) {
            job.setIsvideo(text(cursor, JOB_IS_VIDEO));
        }
        if (text(cursor, JOB_IS_AUDIO) != null) {
            job.setIsaudio(text(cursor, JOB_IS_AUDIO));
        }
        job.setCoverletter(text(cursor, JOB_COVERLETTER_ATTACHED));
        List<ShowcaseDetails> showcaseDetails = fromJson(gson, text(cursor, JOB_SHOWCASE_DETAIL),
                new TypeToken<List<ShowcaseDetails>>() {}.getType());
        if (showcaseDetails != null) {
            job.setShowcaseDetails(showcaseDetails);
            job.setV2showcaseDetails(showcaseDetails);
        }
        return job;
    }

    /** The column's text, or null for SQL NULL or a column the table does not have. */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static boolean flag(Cursor cursor, String column) {
        String value = text(cursor, column);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static int number(Cursor cursor, String column) {
        String value = text(cursor, column);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> T fromJson(Gson gson, String json, java.lang.reflect.Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.e(TAG, "stored JSON not readable: " + json, e);
            return null;
        }
    }
}
