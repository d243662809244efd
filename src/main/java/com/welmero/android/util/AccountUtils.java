/*
 * Keeps the session and the app settings in one private SharedPreferences file and offers typed
 * getters and setters over it. Every getter goes through getString, getInt or getBoolean, which
 * return the caller's default until init has opened the file. Every setter commits at once, and a
 * null string removes its key. The signed-in User is cached in a static field: getUser decodes it
 * lazily, login replaces it, and init and logout clear it. logout removes only the keys in
 * ACCOUNT_KEYS, so filters, hints, lookup versions and the other settings carry across sessions.
 * The remaining helpers check connectivity and location, show messages on the main thread, log
 * analytics events, load fonts and reformat date and time texts.
 */
package com.welmero.android.util;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.welmero.android.db.DbUtil;
import com.welmero.android.model.Companies;
import com.welmero.android.model.Institutes;
import com.welmero.android.model.LoginResponse;
import com.welmero.android.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The session and the app's settings. The session cookie, the signed-in User and every value set
 * here live in the private preferences "Cookies", so they outlive the process; init must run
 * (IIMJobsApplication.onCreate) before any of them is used. Also holds the app-wide helpers for
 * connectivity, snackbars, fonts, assets and dates.
 */
public class AccountUtils {

    private static final String TAG = "AccountUtils";
    /**
     * All keys below live in this one file, so renaming it would leave every stored value behind.
     */
    private static final String PREFS_NAME = "Cookies";

    // session
    private static final String KEY_COOKIE = "en_cookie";
    /**
     * Holds the User as JSON written by the shared Gson instance. getUser decodes it once and
     * caches the result in sUser.
     */
    private static final String KEY_USER = "user";
    private static final String KEY_AUTH_KEY = "authKey";
    private static final String KEY_OBFUSCATED_USER_ID = "obfuscatedUserId";
    /**
     * Not in ACCOUNT_KEYS. logout rewrites it to "" instead of removing it, so null still means no
     * sign-in or logout has happened yet.
     */
    private static final String KEY_IS_LOGOUT = "isLogout";
    private static final String KEY_IS_NEW_VERSION = "isNewVersion";
    private static final String KEY_IS_RELEVANT = "isRelevant";
    private static final String KEY_COVER_LETTER = "coverLetter";
    private static final String KEY_COVER_LETTER_ATTACHED = "coverLetterAttached";
    private static final String KEY_IS_PROMEMBER = "isPromember";
    private static final String KEY_PIC_PATH = "picPath";
    private static final String KEY_APP_VERSION = "appVersion";
    /**
     * Like KEY_COMPANIES, this key is not in ACCOUNT_KEYS, so the stored list survives logout.
     */
    private static final String KEY_INSTITUTES = "institutes";
    private static final String KEY_COMPANIES = "companies";
    /**
     * setFollowUpCount also mirrors this value into the stored User.
     */
    private static final String KEY_FOLLOW_UP_COUNT = "followUpCount";
    /**
     * Read with "0" as the default, so an unset status reads as not yet checked.
     */
    private static final String KEY_APPLY_STATUS = "applyStatus";
    /**
     * Not in ACCOUNT_KEYS, so the course id survives logout.
     */
    private static final String KEY_COURSE_ID = "courseId";
    private static final String KEY_PERSONALIZE_DATA = "personalizeData";
    // lookup data versions sent by the upgrade call
    private static final String KEY_LOCATION_VERSION = "locationVersion";
    private static final String KEY_INSTITUTE_VERSION = "instituteVersion";
    private static final String KEY_COMPANIES_VERSION = "companiesVersion";
    private static final String KEY_COURSE_INSTITUTE_VERSION = "courseInstituteVersion";
    private static final String KEY_SKILLS_VERSION = "skillsVersion";
    private static final String KEY_CHAT_PRESENCE = "chatPresence";
    private static final String KEY_SKILL_TIMESTAMP = "skillTimeStamp";
    private static final String KEY_AUDIO_TIMESTAMP = "audioTimestamp";
    private static final String KEY_VIDEO_TIMESTAMP = "videoTimestamp";
    // navigation and one-time hints
    private static final String KEY_LEFT_DRAWER = "leftDrawer";
    private static final String KEY_LAYOUT = "layout";
    private static final String KEY_JOB_FILTER_SAVE_COACH_MARK = "jobFilterSaveCoachMark";
    private static final String KEY_VIDEO_COACH_MARK = "videoCoachMark";
    private static final String KEY_COACH_MARK = "coachMark";
    private static final String KEY_MAGIC_COACH_MARK = "magicCoachMark";
    private static final String KEY_NEW_TEXT = "newText";
    private static final String KEY_DETAIL_COVER_ALERT = "detailCoverAlert";
    private static final String KEY_SHOW_COVER_ALERT = "showCoverAlert";
    // cached list replies
    private static final String KEY_MY_JOB_FEED = "myJobFeed";
    /**
     * setMyJobFeed stores the URL and the reply side by side, and both are account keys.
     */
    private static final String KEY_MY_JOB_FEED_URL = "myJobFeedUrl";
    private static final String KEY_FINANCE_FEED = "financeFeed";
    private static final String KEY_SAVED_JOB_FEED = "savedJobFeed";
    private static final String KEY_SAVED_JOB_FEED_URL = "savedJobFeedUrl";
    private static final String KEY_APPLIED_JOB_FEED = "appliedJobFeed";
    private static final String KEY_APPLIED_JOB_FEED_URL = "appliedJobFeedUrl";
    private static final String KEY_SEARCH_RESPONSE = "searchResponse";
    /**
     * Read with "0" as the default. Not in ACCOUNT_KEYS, like the other two time markers.
     */
    private static final String KEY_UP_TIME = "upTimeData";
    private static final String KEY_DOWN_TIME = "downTimeData";
    private static final String KEY_PREMIUM_TIME = "premiumTimeData";
    private static final String KEY_NEXT_PAGE = "nextPage";
    // filters
    private static final String KEY_LOCATION_ID_STRING = "locationIdString";
    private static final String KEY_EXPERIENCE_FILTER = "experienceFilter";
    private static final String KEY_SORT_FILTER = "sortFilter";
    /**
     * A prefix with the byte type appended, so type 6 is stored under "filterType_6".
     */
    private static final String KEY_FILTER_TYPE = "filterType_";
    private static final String KEY_SEARCH_LOCATION_ID_STRING = "searchLocationIdString";
    private static final String KEY_SEARCH_EXPERIENCE_FILTER = "searchExperienceFilter";
    private static final String KEY_POSTING_DATE_FILTER = "postingDateFilter";
    /**
     * Same prefix scheme as KEY_FILTER_TYPE, so search type 6 is stored under
     * "searchFilterType_6".
     */
    private static final String KEY_SEARCH_FILTER_TYPE = "searchFilterType_";
    // ad slots in the job lists
    private static final String KEY_START_POS = "startPos";
    /**
     * Ad positions and counts are numeric strings that read "0" until set.
     */
    private static final String KEY_SUBSQUENT_POS = "subsquentPos";
    private static final String KEY_CAT_SUBSQUENT_POS = "catSubsquentPos";
    private static final String KEY_CAMP_SUBSQUENT_POS = "campSubsquentPos";
    private static final String KEY_CAMPAIGN_MAX_COUNT = "campaignMaxCount";
    private static final String KEY_CAMPAIGN_TITLE = "campaignTitle";
    private static final String KEY_COURSE_MAX_COUNT = "courseMaxCount";
    private static final String KEY_COURSE_TITLE = "courseTitle";
    private static final String KEY_SHOWCASE_TITLE = "showcaseTitle";
    private static final String KEY_SHOWCASE_IMAGE_TITLE = "showcaseImageTitle";
    private static final String KEY_SHOWCASE_MAX_COUNT = "showcaseMaxCount";
    private static final String KEY_SHOWCASE_TITLE_SIMILAR = "showcaseTitleSimilar";
    private static final String KEY_SHOWCASE_IMAGE_TITLE_SIMILAR = "showcaseImageTitleSimilar";
    private static final String KEY_SIMILAR_COURSE_MAX_COUNT = "similarCourseMaxCount";
    private static final String KEY_SIMILAR_START_POSITION = "similarStartPosition";
    // offline queues
    private static final String KEY_OFFLINE_ID_SETS = "offlineIdSets";
    private static final String KEY_OFFLINE_ATTACH_SETS = "offlineAttachSets";
    private static final String KEY_ADDED_COURSES_JSON = "addedCoursesJSON";
    private static final String KEY_ADDED_EDUCATION_JSON = "addedEducationJSON";
    private static final String KEY_ADDED_PROFESSION_JSON = "addedProfessionJSON";
    private static final String KEY_ADDED_COURSES_SETS = "addedCoursesSets";
    private static final String KEY_ADDED_EDUCATION_SETS = "addedEducationSets";
    private static final String KEY_ADDED_PROFESSION_SETS = "addedProfessionSets";
    private static final String KEY_SKILL_INFO_OFFLINE = "skillInfoOffline";
    private static final String KEY_SKILL_INFO_OFFLINE_TIME = "skillInfoOfflineTime";
    // video profile
    private static final String KEY_CAMERA_FACING = "cameraFacing";
    private static final String KEY_VIDEO_VIA = "videoVia";
    private static final String KEY_PREVIEW = "preview";
    private static final String KEY_VIDEO_AVAILABLE = "videoAvailable";
    private static final String KEY_VIDEO_DOWNLOAD_URL = "videoDownloadURL";
    private static final String KEY_VIDEO_PROFILE_VISIBLE = "videoProfileVisible";
    private static final String KEY_AUDIO_PROFILE_VISIBLE = "audioProfileVisible";

    /**
     * Values bound to the signed-in account. logout removes them; app-wide settings such as the
     * filters, the hints already shown and the lookup versions stay.
     */
    private static final String[] ACCOUNT_KEYS = {
            KEY_COOKIE, KEY_USER, KEY_AUTH_KEY, KEY_OBFUSCATED_USER_ID, KEY_IS_RELEVANT,
            KEY_COVER_LETTER, KEY_COVER_LETTER_ATTACHED, KEY_IS_PROMEMBER, KEY_PIC_PATH,
            KEY_FOLLOW_UP_COUNT, KEY_APPLY_STATUS, KEY_PERSONALIZE_DATA,
            KEY_MY_JOB_FEED, KEY_MY_JOB_FEED_URL, KEY_FINANCE_FEED, KEY_SAVED_JOB_FEED,
            KEY_SAVED_JOB_FEED_URL, KEY_APPLIED_JOB_FEED, KEY_APPLIED_JOB_FEED_URL,
            KEY_OFFLINE_ID_SETS, KEY_OFFLINE_ATTACH_SETS, KEY_ADDED_COURSES_JSON,
            KEY_ADDED_EDUCATION_JSON, KEY_ADDED_PROFESSION_JSON, KEY_ADDED_COURSES_SETS,
            KEY_ADDED_EDUCATION_SETS, KEY_ADDED_PROFESSION_SETS, KEY_SKILL_INFO_OFFLINE,
            KEY_SKILL_INFO_OFFLINE_TIME, KEY_PREVIEW, KEY_VIDEO_AVAILABLE,
            KEY_VIDEO_DOWNLOAD_URL, KEY_VIDEO_PROFILE_VISIBLE, KEY_AUDIO_PROFILE_VISIBLE,
            KEY_AUDIO_TIMESTAMP, KEY_VIDEO_TIMESTAMP, KEY_VIDEO_VIA, KEY_CAMERA_FACING
    };

    /** Icon-font and text-font files in the assets folder. */
    private static final String FONT_FONTELLO = "fontello.ttf";
    private static final String FONT_SHOWCASE_FONTELLO = "showcasefontello.ttf";
    private static final String FONT_ROBOTO_MEDIUM = "Roboto-Medium.ttf";
    private static final String FONT_ROBOTO_REGULAR = "Roboto-Regular.ttf";
    private static final String FONT_ROBOTO_LIGHT = "Roboto-Light.ttf";

    /** Set by init; the application context. */
    public static Context mApplicationContext;

    /** Set by the settings screen when it opens PersonalizeCategory, which reads and clears it. */
    public static boolean settingPersonalizeFlag = false;

    /** The video attached to the profile: the upload reads it and the download writes it. */
    public static String originalVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/VideoCompressor/videoProfile.mp4";
    /** A fresh recording that is not sent yet; VedioPreview moves it to originalVideoPath. */
    public static String virtualVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/VideoCompressor/videoProfileRecording.mp4";

    /**
     * null until init. While it is null the get helpers fall back to their defaults, but the put
     * helpers dereference it, so any setter called before init throws NullPointerException.
     */
    private static SharedPreferences sPreferences;
    /**
     * Cache of the decoded KEY_USER value. While it is null, getUser tries the lookup again on
     * every call.
     */
    private static User sUser;
    /**
     * Each stays null until its getter first loads the asset; init clears all five.
     */
    private static Typeface sFontello, sShowcaseFontello, sRobotoMedium, sRobotoRegular, sRobotoLight;

    /**
     * Keeps the application context rather than the caller's, so the static field never holds on
     * to an Activity.
     */
    public static void init(Context context) {
        mApplicationContext = context.getApplicationContext();
        // MODE_PRIVATE keeps the file to this app. Every get and put below goes through this one
        // instance.
        sPreferences = mApplicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Clearing the caches makes the user and the fonts reload from the newly opened file and
        // context.
        sUser = null;
        sFontello = null;
        sShowcaseFontello = null;
        sRobotoMedium = null;
        sRobotoRegular = null;
        sRobotoLight = null;
        // Creates the VideoCompressor folder under external storage, which is the parent of both
        // video paths. mkdirs just returns false when the folder already exists.
        new File(originalVideoPath).getParentFile().mkdirs();
    }

    // ---------------------------------------------------------------------------------------
    // preference access

    private static String getString(String key, String defValue) {
        // Before init every read yields the caller's default, so code running that early sees
        // signed-out values.
        return sPreferences == null ? defValue : sPreferences.getString(key, defValue);
    }

    private static int getInt(String key, int defValue) {
        // Used by the filter indices, whose default is -1.
        return sPreferences == null ? defValue : sPreferences.getInt(key, defValue);
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return sPreferences == null ? defValue : sPreferences.getBoolean(key, defValue);
    }

    /** Stores the value; null removes the key, so the getter returns its default again. */
    private static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // commit writes synchronously and reports success. setBooleanCoachMark passes that result
        // back to its caller.
        return editor.commit();
    }

    private static boolean putInt(String key, int value) {
        // Integers are stored as ints, so they must be read with getInt. Reading the same key
        // through getString throws ClassCastException.
        return sPreferences.edit().putInt(key, value).commit();
    }

    private static boolean putBoolean(String key, boolean value) {
        return sPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * A null list removes the key, so getList returns null and the offline getters return a fresh
     * empty list.
     */
    private static void putList(String key, List<String> list) {
        if (list == null) {
            putString(key, null);
            return;
        }
        // Entries are written in order, so for example the list [a, b] is stored as ["a","b"].
        JSONArray array = new JSONArray();
        for (String value : list) {
            array.put(value);
        }
        putString(key, array.toString());
    }

    /** The stored list in order, or null when none is stored. */
    private static ArrayList<String> getList(String key) {
        // null is passed as the default so a missing key can be told apart from an empty stored
        // list "[]".
        String stored = getString(key, null);
        if (stored == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        try {
            // If the text is not valid JSON, the error is logged and the list built so far is
            // returned. That list is empty when the text is not a JSON array at all.
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                // JSON null elements come back as Java null rather than the text "null".
                list.add(array.isNull(i) ? null : array.getString(i));
            }
        } catch (JSONException e) {
            Log.e(TAG, "stored list " + key + " is not readable", e);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // session

    /** Stores the session: the cookie sent with every call and the signed-in user. */
    public static void login(String cookie, User user) {
        // A null cookie or user removes that key instead of storing it.
        putString(KEY_COOKIE, cookie);
        putString(KEY_USER, user == null ? null : GsonContextLoader.getGsonContext().toJson(user));
        // Setting the cache here spares getUser from decoding what was just encoded.
        sUser = user;
    }

    /**
     * Ends the session: removes the cookie, the user and the other account values, and sets the
     * logout marker to "".
     */
    public static void logout() {
        // All the removals and the logout marker go into one editor and one commit.
        SharedPreferences.Editor editor = sPreferences.edit();
        for (String key : ACCOUNT_KEYS) {
            editor.remove(key);
        }
        // Written as "" rather than removed, so getIsLogout can tell a past logout ("") from a
        // value that was never stored (null).
        editor.putString(KEY_IS_LOGOUT, "");
        editor.commit();
        sUser = null;
        // JSONParser.idArrays starts over as a new empty list after logout.
        JSONParser.idArrays = new ArrayList<String>();
    }

    public static boolean isLoggedIn() {
        String cookie = getCookie();
        // An empty cookie counts as signed out, the same as a missing one.
        return cookie != null && cookie.length() > 0;
    }

    /** The session cookie, or null when signed out. */
    public static String getCookie() {
        // Returns null rather than "" when unset, so callers must test for both, as isLoggedIn
        // does.
        return getString(KEY_COOKIE, null);
    }

    /** The signed-in user, or null when signed out. */
    public static User getUser() {
        // With a stored user the JSON is decoded once and then served from the cache. With none,
        // the lookup repeats on each call and returns null.
        if (sUser == null) {
            String stored = getString(KEY_USER, null);
            if (stored != null) {
                sUser = GsonContextLoader.getGsonContext().fromJson(stored, User.class);
            }
        }
        return sUser;
    }

    public static void setAuthKey(String authKey) {
        putString(KEY_AUTH_KEY, authKey);
    }

    public static void setobfuscatedUserId(String obfuscatedUserId) {
        putString(KEY_OBFUSCATED_USER_ID, obfuscatedUserId);
    }

    public static String getobfuscatedUserId() {
        return getString(KEY_OBFUSCATED_USER_ID, null);
    }

    /** Sign-in stores "checked"; logout stores "". */
    public static void setIslogout(String isLogout) {
        putString(KEY_IS_LOGOUT, isLogout);
    }

    /** null until a sign-in or logout has stored it. */
    public static String getIsLogout() {
        return getString(KEY_IS_LOGOUT, null);
    }

    public static void setIsNewVersion(String isNewVersion) {
        putString(KEY_IS_NEW_VERSION, isNewVersion);
    }

    /** null until a sign-in has stored it. */
    public static String getIsNewVersion() {
        return getString(KEY_IS_NEW_VERSION, null);
    }

    public static void setIsRelevant(String isRelevant) {
        putString(KEY_IS_RELEVANT, isRelevant);
    }

    public static void setCoverletter(String coverLetter) {
        putString(KEY_COVER_LETTER, coverLetter);
    }

    public static String getCoverletter() {
        // Unset reads as "", so the cover letter can be used without a null check.
        return getString(KEY_COVER_LETTER, "");
    }

    /** Whether the cover letter goes with each application. */
    public static void setCoverLetterAttached(boolean attached) {
        putBoolean(KEY_COVER_LETTER_ATTACHED, attached);
    }

    public static boolean getCoverLetterAttached() {
        return getBoolean(KEY_COVER_LETTER_ATTACHED, false);
    }

    public static void setIsPromember(String isPromember) {
        putString(KEY_IS_PROMEMBER, isPromember);
    }

    /** "1" or "0" once the upgrade call has reported it, else null. */
    public static String getIsPromember() {
        return getString(KEY_IS_PROMEMBER, null);
    }

    /** True when the signed-in user is a pro member ("1"). */
    public static boolean isPromember() {
        // Reads the promember field of the User, not the string that setIsPromember stores.
        User user = getUser();
        return user != null && "1".equals(user.getPromember());
    }

    /** The account picture URL, "" when none is known. */
    public static String getPicPath() {
        return getString(KEY_PIC_PATH, "");
    }

    /** The app's version name, sent in the User-Agent. */
    public static void setAppVersion(String version) {
        putString(KEY_APP_VERSION, version);
    }

    public static String getAppVersion() {
        // Unset reads as "".
        return getString(KEY_APP_VERSION, "");
    }

    /** The device's last known latitude, "" when no location is known or allowed. */
    public static String getLatitude() {
        Location location = lastKnownLocation();
        // Each getter fetches the location anew, so a latitude and a longitude read one after the
        // other may come from different fixes.
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    /** The device's last known longitude, "" when no location is known or allowed. */
    public static String getLongitude() {
        Location location = lastKnownLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    private static Location lastKnownLocation() {
        // Either fine or coarse permission is enough. With neither, or before init, no location is
        // read.
        if (mApplicationContext == null
                || (mApplicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mApplicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        LocationManager manager = (LocationManager) mApplicationContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // Scans every enabled provider and keeps the newest fix; for example, a network fix at
            // time 200 beats a GPS fix at time 100.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // getTime is the fix's wall-clock time in milliseconds. A newer fix replaces an
                // older one even if it is less accurate.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "location not allowed", e);
        }
        return best;
    }

    /** Keeps the institutes list of the sign-in reply. */
    public static void storeInstitutes(List<Institutes> institutes) {
        // Serialized as JSON text with the shared Gson instance. The key is not in ACCOUNT_KEYS,
        // so it survives logout.
        putString(KEY_INSTITUTES, GsonContextLoader.getGsonContext().toJson(institutes));
    }

    /** Keeps the companies list of the sign-in reply. */
    public static void storeCompanies(List<Companies> companies) {
        putString(KEY_COMPANIES, GsonContextLoader.getGsonContext().toJson(companies));
    }

    /**
     * Writes the institutes and companies of the sign-in reply into user_institutes and
     * user_companies: a row with the same id gets the new name, other ids are added.
     */
    public static void insertInstituteAndCompany(DbUtil dbUtil, LoginResponse response) {
        // Either list may be missing from the reply; a null list is skipped.
        if (response.getInstitutes() != null) {
            for (Institutes institute : response.getInstitutes()) {
                upsertLookup(dbUtil, "user_institutes", institute.getId(), institute.getName());
            }
        }
        if (response.getCompanies() != null) {
            for (Companies company : response.getCompanies()) {
                upsertLookup(dbUtil, "user_companies", company.getId(), company.getName());
            }
        }
    }

    private static void upsertLookup(DbUtil dbUtil, String table, String id, String name) {
        // Rows without an id are skipped, because the id is the key used to match existing rows.
        if (id == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        // A lookup by id decides between update and insert, so applying the same reply twice
        // changes names but adds no duplicate rows.
        if (dbUtil.getUSERData(id, "id", table).size() > 0) {
            dbUtil.updateUserDATA(id, "id", table, values);
        } else {
            dbUtil.insertUSERDATA(values, table);
        }
    }

    /** Remaining follow-up credits; also kept on the stored user. */
    public static void setFollowUpCount(String count) {
        // Written under its own key and inside the stored User JSON, so the count matches in both
        // places. With no user, only the key is written.
        putString(KEY_FOLLOW_UP_COUNT, count);
        User user = getUser();
        if (user != null) {
            user.setFollowup_remaining(count);
            // sUser already holds the change; re-encoding it is what carries the change into the
            // preferences.
            putString(KEY_USER, GsonContextLoader.getGsonContext().toJson(user));
        }
    }

    /**
     * The lookup version keys are not in ACCOUNT_KEYS, so the stored versions survive logout and
     * are still there at the next sign-in.
     */
    public static void setLocationVersion(String version) {
        putString(KEY_LOCATION_VERSION, version);
    }

    public static void setInstituteVersion(String version) {
        putString(KEY_INSTITUTE_VERSION, version);
    }

    public static void setCompaniesVersion(String version) {
        putString(KEY_COMPANIES_VERSION, version);
    }

    public static void setCourseInstituteVersion(String version) {
        putString(KEY_COURSE_INSTITUTE_VERSION, version);
    }

    public static void setSkillsVersion(String version) {
        putString(KEY_SKILLS_VERSION, version);
    }

    public static void setChatPresence(String chatPresence) {
        putString(KEY_CHAT_PRESENCE, chatPresence);
    }

    public static void setSkillTimeStamp(String timeStamp) {
        putString(KEY_SKILL_TIMESTAMP, timeStamp);
    }

    public static void setAudioTimestamp(String timeStamp) {
        putString(KEY_AUDIO_TIMESTAMP, timeStamp);
    }

    public static void setVedioTimestamp(String timeStamp) {
        putString(KEY_VIDEO_TIMESTAMP, timeStamp);
    }

    /** The apply permission from the check-apply call: "1" may apply; "0" until checked. */
    public static void setApplyStatus(String applyStatus) {
        putString(KEY_APPLY_STATUS, applyStatus);
    }

    public static String getApplyStatus() {
        // Unset reads as "0".
        return getString(KEY_APPLY_STATUS, "0");
    }

    public static void setCourseID(String courseId) {
        putString(KEY_COURSE_ID, courseId);
    }

    public static String getCourseID() {
        return getString(KEY_COURSE_ID, null);
    }

    public static void setpersonalizeData(JSONObject personalizeData) {
        // Stored as the object's JSON text; null removes the key.
        putString(KEY_PERSONALIZE_DATA, personalizeData == null ? null : personalizeData.toString());
    }

    /** Stores a value under a key chosen by the caller (for example a form kept for later). */
    public static void setNotNowValue(String key, String value) {
        // The key is free-form, so it must not match one of the KEY_ constants, or it overwrites
        // that setting.
        putString(key, value);
    }

    public static String getNotNowValue(String key) {
        return getString(key, null);
    }

    public static void removeSharedKey(String key) {
        // Passing null to putString removes the key.
        putString(key, null);
    }

    // ---------------------------------------------------------------------------------------
    // device and UI helpers

    /** True when the device has a connected network. */
    public static boolean checkInternetConnection() {
        // Returns false before init and whenever there is no active network.
        if (mApplicationContext == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // isConnected rules out a network that exists but is still connecting.
        return info != null && info.isConnected();
    }

    /** True on Android 5.0 (API 21) and later. */
    public static boolean validateAndroidVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Shows the message in a snackbar on the view, or as a toast when there is no view. */
    public static void snackBarMessage(final Context context, final View view, final String message) {
        // Views and toasts are touched only on the main thread; when called from any other thread,
        // the work is posted there.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // A null message becomes "" for the snackbar.
                    Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_LONG).show();
                } else if (context != null) {
                    // Using the application context keeps the toast from holding on to the
                    // caller's Activity.
                    Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                } else if (mApplicationContext != null) {
                    Toast.makeText(mApplicationContext, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows the message in a snackbar that stays until its "Retry" action is tapped; the action
     * calls handler.snackbarCallbackHandler(code, view).
     */
    public static void snackBarMessageWithAction(final View view, final String message, final ISnackbarHandler handler, final int code) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Without a view there is nothing to anchor the snackbar to, so the message is
                // dropped and no toast is shown in its place.
                if (view == null) {
                    return;
                }
                // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed, for
                // example by tapping Retry.
                Snackbar snackbar = Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null handler the Retry action is still shown, but tapping it only
                        // dismisses the snackbar.
                        if (handler != null) {
                            // The code lets one handler tell which request the Retry belongs to,
                            // and the view is passed back as given.
                            handler.snackbarCallbackHandler(code, view);
                        }
                    }
                });
                snackbar.show();
            }
        });
    }

    private static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline at once; otherwise it is queued and runs
        // after this method has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Every Handler posts to the same main looper queue, so posted runnables run in the
            // order they were posted.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** Records an analytics event (category, action, label and optional value) in the log. */
    public static void trackEvents(String category, String action, String label, Long value) {
        // Only writes a line to logcat under the tag Analytics. A null value is left out, while a
        // value of 3 adds " value=3".
        Log.i("Analytics", "event category=" + category + " action=" + action + " label=" + label
                + (value == null ? "" : " value=" + value));
    }

    /** Records an analytics screen view in the log. */
    public static void trackerScreen(String screenName) {
        Log.i("Analytics", "screen " + screenName);
    }

    public static void cancelNotificationID(int notificationId) {
        // Needs init to have set the application context.
        NotificationManager manager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /** The text of an asset file, or null when it cannot be read. */
    public static String ReadFromfile(String fileName, Context context) {
        BufferedReader reader = null;
        try {
            // Reads the asset as UTF-8 text, one line at a time.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with '\n' and the last line break is dropped, so a file
                // "a\nb\n" reads as "a\nb" and an empty file reads as "".
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
            return text.toString();
        } catch (IOException e) {
            Log.e(TAG, "asset " + fileName + " not readable", e);
            return null;
        } finally {
            // The reader is closed on every path. A failure while closing is only logged and does
            // not change the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "closing " + fileName, e);
                }
            }
        }
    }

    /**
     * Reformats a date such as "2024-03-05" (time part allowed) into outPattern, for example
     * "dd MMM," gives "05 Mar,". A text in another form comes back unchanged.
     */
    public static String getDate(String date, String outPattern) {
        if (date == null) {
            return "";
        }
        // The patterns are tried in this order. Parsing accepts a leading match, so "yyyy-MM-dd"
        // also accepts a date followed by a time, and the trailing time is ignored.
        String[] inPatterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy"};
        Date parsed = parse(date.trim(), inPatterns);
        // Output uses English month names whatever the device locale is. Text that cannot be
        // parsed comes back as given, without trimming.
        return parsed == null ? date : new SimpleDateFormat(outPattern, Locale.ENGLISH).format(parsed);
    }

    /**
     * Turns a 24-hour time such as "14:30:00" or "14:30" into "02:30 PM". A time already in the
     * 12-hour form, or in another form, comes back unchanged.
     */
    public static String getChangedTime(String time) {
        if (time == null) {
            return "";
        }
        String trimmed = time.trim();
        String upper = trimmed.toUpperCase(Locale.ENGLISH);
        // Case is ignored, so "9:00 am" also comes back unchanged apart from trimming.
        if (upper.endsWith("AM") || upper.endsWith("PM")) {
            return trimmed;
        }
        Date parsed = parse(trimmed, new String[]{"HH:mm:ss", "HH:mm"});
        // hh counts from 1 to 12, so "00:15" becomes "12:15 AM". Text that cannot be parsed comes
        // back without trimming.
        return parsed == null ? time : new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(parsed);
    }

    private static Date parse(String text, String[] patterns) {
        for (String pattern : patterns) {
            // Each pattern gets a fresh SimpleDateFormat, so no instance is shared between
            // threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over, which lets the next pattern try.
            format.setLenient(false);
            try {
                // The first pattern that parses wins; null means none of them did.
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // fonts (asset files, loaded once)

    public static Typeface fontelloTtfIconsFont() {
        // Loaded on first use and kept until init clears it; the four font getters below follow
        // the same pattern.
        if (sFontello == null) {
            sFontello = loadFont(FONT_FONTELLO);
        }
        return sFontello;
    }

    public static Typeface ShowcasefontelloTtfIconsFont() {
        if (sShowcaseFontello == null) {
            sShowcaseFontello = loadFont(FONT_SHOWCASE_FONTELLO);
        }
        return sShowcaseFontello;
    }

    public static Typeface robotoMediumfont() {
        if (sRobotoMedium == null) {
            sRobotoMedium = loadFont(FONT_ROBOTO_MEDIUM);
        }
        return sRobotoMedium;
    }

    public static Typeface robotoRegularfont() {
        if (sRobotoRegular == null) {
            sRobotoRegular = loadFont(FONT_ROBOTO_REGULAR);
        }
        return sRobotoRegular;
    }

    public static Typeface robotoLightfont() {
        if (sRobotoLight == null) {
            sRobotoLight = loadFont(FONT_ROBOTO_LIGHT);
        }
        return sRobotoLight;
    }

    private static Typeface loadFont(String asset) {
        try {
            // Needs init to have set the application context.
            return Typeface.createFromAsset(mApplicationContext.getAssets(), asset);
        } catch (RuntimeException e) {
            Log.e(TAG, "font asset " + asset + " not loadable", e);
            // A missing or unreadable asset yields Typeface.DEFAULT. The caller caches that, so
            // the load is not tried again until init.
            return Typeface.DEFAULT;
        }
    }

    // ---------------------------------------------------------------------------------------
    // navigation state and one-time hints

    /** The drawer entry to show as current ("JobFeed", "Applied", "Saved", ...); "" for none. */
    public static void setLeftDrawer(String entry) {
        putString(KEY_LEFT_DRAWER, entry);
    }

    public static String getLeftDrawer() {
        return getString(KEY_LEFT_DRAWER, "");
    }

    public static void setLayout(String layout) {
        putString(KEY_LAYOUT, layout);
    }

    public static void setJobFilterSaveCoachMark(boolean shown) {
        putBoolean(KEY_JOB_FILTER_SAVE_COACH_MARK, shown);
    }

    public static boolean getJobFilterSaveCoachMark() {
        // Each coach-mark flag reads false until set, so false means the hint has not been marked
        // as shown.
        return getBoolean(KEY_JOB_FILTER_SAVE_COACH_MARK, false);
    }

    public static boolean getVedioCoachMark() {
        return getBoolean(KEY_VIDEO_COACH_MARK, false);
    }

    /** Returns whether the value was written. */
    public static boolean setBooleanCoachMark(boolean shown) {
        // Returns the result of the commit.
        return putBoolean(KEY_COACH_MARK, shown);
    }

    public static boolean getBooleanCoachMark() {
        return getBoolean(KEY_COACH_MARK, false);
    }

    public static void setBooleanMagicCoachMark(boolean shown) {
        putBoolean(KEY_MAGIC_COACH_MARK, shown);
    }

    public static boolean getBooleanMagicCoachMark() {
        return getBoolean(KEY_MAGIC_COACH_MARK, false);
    }

    public static void setBooleanNewText(boolean shown) {
        putBoolean(KEY_NEW_TEXT, shown);
    }

    public static boolean getBooleanNewText() {
        return getBoolean(KEY_NEW_TEXT, false);
    }

    public static void setDetailCoverAlert(boolean shown) {
        putBoolean(KEY_DETAIL_COVER_ALERT, shown);
    }

    public static boolean getDetailCoverAlert() {
        return getBoolean(KEY_DETAIL_COVER_ALERT, false);
    }

    public static void setShowCoverAlert(boolean show) {
        putBoolean(KEY_SHOW_COVER_ALERT, show);
    }

    public static boolean getShowCoverAlert() {
        return getBoolean(KEY_SHOW_COVER_ALERT, false);
    }

    // ---------------------------------------------------------------------------------------
    // cached list replies and feed time markers

    /** The last job feed reply and the URL it came from; "" when none is kept. */
    public static void setMyJobFeed(String url, String json) {
        putString(KEY_MY_JOB_FEED_URL, url);
        // The URL and the reply are written in two separate commits.
        putString(KEY_MY_JOB_FEED, json);
    }

    public static String getMyJobFeed() {
        // Unset reads as "", and logout removes the key, so callers should test for empty rather
        // than null.
        return getString(KEY_MY_JOB_FEED, "");
    }

    public static void setFinanceFeed(String json) {
        putString(KEY_FINANCE_FEED, json);
    }

    public static String getFinanceFeed() {
        return getString(KEY_FINANCE_FEED, "");
    }

    /** null json clears the cached reply. */
    public static void setSavedJobFeed(String url, String json) {
        putString(KEY_SAVED_JOB_FEED_URL, url);
        // Each key is committed on its own, so a null url or json removes just that key.
        putString(KEY_SAVED_JOB_FEED, json);
    }

    public static String getSavedJobFeed() {
        return getString(KEY_SAVED_JOB_FEED, "");
    }

    public static void setAppliedJobFeed(String url, String json) {
        putString(KEY_APPLIED_JOB_FEED_URL, url);
        putString(KEY_APPLIED_JOB_FEED, json);
    }

    public static String getAppliedJobFeed() {
        return getString(KEY_APPLIED_JOB_FEED, "");
    }

    /** The search landing reply; null until set. */
    public static void setSearchResponse(String json) {
        putString(KEY_SEARCH_RESPONSE, json);
    }

    public static String getSearchResponse() {
        // Unlike the other cached replies, unset reads as null. The key is not in ACCOUNT_KEYS, so
        // it survives logout.
        return getString(KEY_SEARCH_RESPONSE, null);
    }

    /** createdTime of the newest cached feed job; "0" (everything) when unknown. */
    public static void setUpTimeData(String time) {
        putString(KEY_UP_TIME, time);
    }

    public static String getUpTimeData() {
        // logout does not clear this marker, because KEY_UP_TIME is not in ACCOUNT_KEYS.
        return getString(KEY_UP_TIME, "0");
    }

    /** createdTime of the oldest cached feed job; "0" when unknown. */
    public static void setDownTimeData(String time) {
        putString(KEY_DOWN_TIME, time);
    }

    public static String getDownTimeData() {
        return getString(KEY_DOWN_TIME, "0");
    }

    /** createdTime marker of the cached premium jobs; "0" when unknown. */
    public static void setPremiumTimeData(String time) {
        putString(KEY_PREMIUM_TIME, time);
    }

    public static String getPremiumTimeData() {
        return getString(KEY_PREMIUM_TIME, "0");
    }

    public static void setNextPage(String page) {
        putString(KEY_NEXT_PAGE, page);
    }

    // ---------------------------------------------------------------------------------------
    // filters

    /** Job feed location ids joined by "_" (for example "3_7_12"); "" for none. */
    public static void setLocationIdString(String ids) {
        putString(KEY_LOCATION_ID_STRING, ids);
    }

    public static String getLocationIdString() {
        // Unset reads as "", meaning no location filter.
        return getString(KEY_LOCATION_ID_STRING, "");
    }

    /** Job feed experience index; -1 for none. */
    public static void setExperienceFilter(int experience) {
        putInt(KEY_EXPERIENCE_FILTER, experience);
    }

    public static int getExperienceFilter() {
        // -1 means no experience filter is set.
        return getInt(KEY_EXPERIENCE_FILTER, -1);
    }

    /** Job feed sort index; -1 for none. */
    public static void setSortFilter(int sort) {
        putInt(KEY_SORT_FILTER, sort);
    }

    public static int getSortFilter() {
        return getInt(KEY_SORT_FILTER, -1);
    }

    /** The selection of a job feed filter type (6 = locations). */
    public static void saveFilterType(byte type, String value) {
        // The byte is appended as its decimal value, so type 6 with the value "3_7" is stored
        // under "filterType_6".
        putString(KEY_FILTER_TYPE + type, value);
    }

    public static String getFilterType(byte type, String defValue) {
        // defValue is returned when nothing is stored for that type, and also before init.
        return getString(KEY_FILTER_TYPE + type, defValue);
    }

    public static void setSearchLocationIdString(String ids) {
        putString(KEY_SEARCH_LOCATION_ID_STRING, ids);
    }

    public static String getSearchLocationIdString() {
        // The search filters use their own keys, so the feed selections and the search selections
        // stay independent.
        return getString(KEY_SEARCH_LOCATION_ID_STRING, "");
    }

    public static void setSearchExperienceFilter(int experience) {
        putInt(KEY_SEARCH_EXPERIENCE_FILTER, experience);
    }

    public static int getSearchExperienceFilter() {
        return getInt(KEY_SEARCH_EXPERIENCE_FILTER, -1);
    }

    public static void setPostingDateFilter(int postingDate) {
        putInt(KEY_POSTING_DATE_FILTER, postingDate);
    }

    public static int getPostingDateFilter() {
        // -1 means no posting-date filter is set.
        return getInt(KEY_POSTING_DATE_FILTER, -1);
    }

    /** The selection of a search filter type (6 = locations). */
    public static void saveSearchFilterType(byte type, String value) {
        putString(KEY_SEARCH_FILTER_TYPE + type, value);
    }

    public static String getSearchFilterType(byte type, String defValue) {
        // Uses the same byte-suffix scheme as getFilterType, but with the searchFilterType_
        // prefix.
        return getString(KEY_SEARCH_FILTER_TYPE + type, defValue);
    }

    // ---------------------------------------------------------------------------------------
    // ad slots of the job lists (positions and counts as numeric strings; positions are "0" until set)

    public static void setStartPos(String position) {
        putString(KEY_START_POS, position);
    }

    public static String getStartPos() {
        return getString(KEY_START_POS, "0");
    }

    public static void setSubsquentPos(String position) {
        putString(KEY_SUBSQUENT_POS, position);
    }

    public static String getSubsquentPos() {
        return getString(KEY_SUBSQUENT_POS, "0");
    }

    public static void setCatSubsquentPos(String position) {
        putString(KEY_CAT_SUBSQUENT_POS, position);
    }

    public static String getCatSubsquentPos() {
        return getString(KEY_CAT_SUBSQUENT_POS, "0");
    }

    public static String getCampSubsquentPos() {
        return getString(KEY_CAMP_SUBSQUENT_POS, "0");
    }

    public static void setCampaignMaxCount(String count) {
        putString(KEY_CAMPAIGN_MAX_COUNT, count);
    }

    public static String getCampaignMaxCount() {
        // Unset reads as "0".
        return getString(KEY_CAMPAIGN_MAX_COUNT, "0");
    }

    public static void setCampaignTitle(String title) {
        putString(KEY_CAMPAIGN_TITLE, title);
    }

    public static String getCampaignTitle() {
        // Titles read null when unset, unlike the counts and positions, which read "0".
        return getString(KEY_CAMPAIGN_TITLE, null);
    }

    public static void setCourseMaxCount(String count) {
        putString(KEY_COURSE_MAX_COUNT, count);
    }

    public static void setCourseTitle(String title) {
        putString(KEY_COURSE_TITLE, title);
    }

    public static String getCourseTitle() {
        return getString(KEY_COURSE_TITLE, null);
    }

    public static void setShowcaseTitle(String title) {
        putString(KEY_SHOWCASE_TITLE, title);
    }

    public static String getShowcaseTitle() {
        return getString(KEY_SHOWCASE_TITLE, null);
    }

    public static void setShowcaseImageTitle(String title) {
        putString(KEY_SHOWCASE_IMAGE_TITLE, title);
    }

    public static String getShowcaseImageTitle() {
        return getString(KEY_SHOWCASE_IMAGE_TITLE, null);
    }

    public static void setShowcaseMaxCount(String count) {
        putString(KEY_SHOWCASE_MAX_COUNT, count);
    }

    public static void setShowcaseTitleSimilar(String title) {
        putString(KEY_SHOWCASE_TITLE_SIMILAR, title);
    }

    public static String getShowcaseTitleSimilar() {
        return getString(KEY_SHOWCASE_TITLE_SIMILAR, null);
    }

    public static void setShowcaseImageTitleSimilar(String title) {
        putString(KEY_SHOWCASE_IMAGE_TITLE_SIMILAR, title);
    }

    public static String getShowcaseImageTitleSimilar() {
        return getString(KEY_SHOWCASE_IMAGE_TITLE_SIMILAR, null);
    }

    public static void setSimilarCourseMaxCount(String count) {
        putString(KEY_SIMILAR_COURSE_MAX_COUNT, count);
    }

    public static void setSimiliarStartPosition(String position) {
        putString(KEY_SIMILAR_START_POSITION, position);
    }

    // ---------------------------------------------------------------------------------------
    // offline queues (kept in order)

    /** Ids of jobs whose application waits to be sent; empty when none. */
    public static void setOfflineIdSets(ArrayList<String> ids) {
        // Stored as JSON array text; null removes the queue.
        putList(KEY_OFFLINE_ID_SETS, ids);
    }

    public static ArrayList<String> getOfflineIdSets() {
        ArrayList<String> ids = getList(KEY_OFFLINE_ID_SETS);
        // Never returns null. getList builds a new list on each call, so changing the returned
        // list does not touch the stored value.
        return ids == null ? new ArrayList<String>() : ids;
    }

    /** Cover letter flags ("1"/"0") of the queued applications, by the same index as the ids. */
    public static void setOfflineAttachSets(ArrayList<String> attach) {
        // Write this together with setOfflineIdSets so that the flag at index i belongs to the id
        // at index i.
        putList(KEY_OFFLINE_ATTACH_SETS, attach);
    }

    public static ArrayList<String> getOfflineAttachSets() {
        ArrayList<String> attach = getList(KEY_OFFLINE_ATTACH_SETS);
        // Same empty-list default as getOfflineIdSets, so when neither queue is stored both read
        // as empty with equal length.
        return attach == null ? new ArrayList<String>() : attach;
    }

    /** Profile entries added offline, each a JSON array text; null when none. */
    public static void setAddedCoursesJSON(String json) {
        putString(KEY_ADDED_COURSES_JSON, json);
    }

    public static String getAddedCoursesJSON() {
        // null when nothing has been added offline. The text is stored as given and not checked as
        // JSON.
        return getString(KEY_ADDED_COURSES_JSON, null);
    }

    public static void setAddedEducationJSON(String json) {
        putString(KEY_ADDED_EDUCATION_JSON, json);
    }

    public static String getAddedEducationJSON() {
        return getString(KEY_ADDED_EDUCATION_JSON, null);
    }

    public static void setAddedProfessionJSON(String json) {
        putString(KEY_ADDED_PROFESSION_JSON, json);
    }

    public static String getAddedProfessionJSON() {
        return getString(KEY_ADDED_PROFESSION_JSON, null);
    }

    public static void setAddedCoursesSets(ArrayList<String> entries) {
        // Kept in order as JSON array text; null removes the key.
        putList(KEY_ADDED_COURSES_SETS, entries);
    }

    public static void setAddedEducationSets(ArrayList<String> entries) {
        putList(KEY_ADDED_EDUCATION_SETS, entries);
    }

    public static void setAddedProfessionSets(ArrayList<String> entries) {
        putList(KEY_ADDED_PROFESSION_SETS, entries);
    }

    public static void setSkillInfoOffiline(String json) {
        putString(KEY_SKILL_INFO_OFFLINE, json);
    }

    public static void setSkillsInfoOffilineTime(String time) {
        putString(KEY_SKILL_INFO_OFFLINE_TIME, time);
    }

    // ---------------------------------------------------------------------------------------
    // video profile

    /** The camera the last video was recorded with: "0" front, "1" back. */
    public static void setCameraFacing(String facing) {
        putString(KEY_CAMERA_FACING, facing);
    }

    public static String getCameraFacing() {
        // null when nothing has stored it. logout removes it.
        return getString(KEY_CAMERA_FACING, null);
    }

    /** How the video was made ("app" when recorded in the app). */
    public static void setVideoVia(String via) {
        putString(KEY_VIDEO_VIA, via);
    }

    public static String getVideoVia() {
        return getString(KEY_VIDEO_VIA, null);
    }

    /** Path of the video shown as the profile video's preview; "" or null for none. */
    public static void setPreview(String path) {
        putString(KEY_PREVIEW, path);
    }

    public static String getPreview() {
        // null when never set. logout removes it.
        return getString(KEY_PREVIEW, null);
    }

    public static String getVideoAvailable() {
        return getString(KEY_VIDEO_AVAILABLE, null);
    }

    public static void setVedioDownloadURL(String url) {
        putString(KEY_VIDEO_DOWNLOAD_URL, url);
    }

    public static void setVedioProfileVisible(String visible) {
        // The visibility values and the download URL are all account keys, so logout removes them.
        putString(KEY_VIDEO_PROFILE_VISIBLE, visible);
    }

    public static void setAudioProfileVisible(String visible) {
        putString(KEY_AUDIO_PROFILE_VISIBLE, visible);
    }
}
