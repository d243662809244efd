/*
 * Runs at process start and holds app-wide lookup data and networking. onCreate sets two static
 * self-references, builds about twenty facades and fills most of them from JSON text assets. The
 * rest of the app reads that data through getters and through delegating methods that forward to
 * the facades. A Volley queue is created lazily and shared by every addToRequestQueue call. Static
 * helpers delete the app's files or cache and keep an "isClear" string in SharedPreferences.
 * Everything here except the static helpers depends on onCreate having run first, and the
 * experience facade stays null until initExperienceFacade is called.
 */
package com.welmero.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welmero.android.db.DBHelper;
import com.welmero.android.facade.BatchToFacade;
import com.welmero.android.facade.BatchfromFacade;
import com.welmero.android.facade.CertificateInstituteFacade;
import com.welmero.android.facade.CertificateTypeFacade;
import com.welmero.android.facade.CitiesFacade;
import com.welmero.android.facade.CompaniesFacade;
import com.welmero.android.facade.CountriesFacade;
import com.welmero.android.facade.CourseFacade;
import com.welmero.android.facade.DegreeFacade;
import com.welmero.android.facade.ExpectedSalaryFacade;
import com.welmero.android.facade.FilterLocationFacade;
import com.welmero.android.facade.FilterObjectsFacade;
import com.welmero.android.facade.FunctionalFacade;
import com.welmero.android.facade.IndustriesFacade;
import com.welmero.android.facade.InstitutesFacade;
import com.welmero.android.facade.KeywordFacade;
import com.welmero.android.facade.LanguageFacade;
import com.welmero.android.facade.PreferredLocationFacade;
import com.welmero.android.facade.SalaryFacade;
import com.welmero.android.facade.SkillExperienceFacade;
import com.welmero.android.facade.SkillFacade;
import com.welmero.android.facade.StateFacade;
import com.welmero.android.model.FilterObjects;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.MyLifecycleHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IIMJobsApplication extends MultiDexApplication {
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public static final String TAG = IIMJobsApplication.class.getSimpleName();
    /**
     * Assigned at the top of onCreate and read by getApplication and by every delegating method
     * below, so both return or dereference null if used before the Application is created.
     */
    public static IIMJobsApplication sInstance;
    /**
     * These two facades are public statics read directly by other code, while the rest are private
     * and reached through this object.
     */
    public static IndustriesFacade mIndustriesFacade;
    public static FunctionalFacade mFunctionalFacade;
    private DBHelper dbHelper = null;
    private boolean dbExist = true;
    private PreferredLocationFacade  mprefLocationFacade;
    private FilterLocationFacade mfilterLocationFacade;
    private BatchfromFacade mBatchFromFacade;
    private BatchToFacade mBatchToFacade;
    private SalaryFacade mSalaryFacade;
    private CourseFacade mCourseFacade;
    private DegreeFacade mDegreeFacade;
    private ExpectedSalaryFacade mExpectedFacade;
    private CountriesFacade mCountriesFacade;
    private KeywordFacade mKeywordFacade;
    private SkillFacade mSkillsFacade;
    private CertificateTypeFacade mCertificateTypeFacade;
    /**
     * Only assigned in initExperienceFacade, so getExperienceFacade returns null until that method
     * has been called at least once.
     */
    private FilterObjectsFacade mExperienceFacade;
    private CertificateInstituteFacade mCertificateInstitutesFacade;
    private SkillExperienceFacade mSkillExperienceFacade;
    private LanguageFacade mLanguageFacade;
    private InstitutesFacade mInstituteFacade;
    private CompaniesFacade mCompaniesFacade;
    private StateFacade mStateFacade;
    private CitiesFacade mCitiesFacade;
    /**
     * Holds the same object as sInstance and is exposed through the synchronized getInstance.
     */
    private static IIMJobsApplication mInstance;
    /**
     * Left null until the first getRequestQueue call; cancelPendingRequests relies on that null to
     * skip cancelling when nothing was ever queued.
     */
    private RequestQueue mRequestQueue;
    private List<String> keywordNameList;
    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references must be set before the next lines, because the sInstance.field
        // assignments below dereference sInstance.
        sInstance = this;
        mInstance = this;
        mprefLocationFacade = new PreferredLocationFacade();
        sInstance.mfilterLocationFacade = new FilterLocationFacade();
        sInstance.mBatchFromFacade = new BatchfromFacade();
        sInstance.mBatchToFacade = new BatchToFacade();
        sInstance.mSalaryFacade = new SalaryFacade();
        sInstance.mCourseFacade = new CourseFacade();
        sInstance.mDegreeFacade = new DegreeFacade();
        mFunctionalFacade = new FunctionalFacade();
        mIndustriesFacade = new IndustriesFacade();
        sInstance.mExpectedFacade = new ExpectedSalaryFacade();
        sInstance.mCountriesFacade = new CountriesFacade();
        sInstance.mKeywordFacade = new KeywordFacade();
        sInstance.mSkillsFacade = new SkillFacade();
        sInstance.mCertificateTypeFacade = new CertificateTypeFacade();
        sInstance.mCertificateInstitutesFacade = new CertificateInstituteFacade();
        sInstance.mSkillExperienceFacade = new SkillExperienceFacade();
        sInstance.mLanguageFacade = new LanguageFacade();
        sInstance.mInstituteFacade = new InstitutesFacade();
        sInstance.mCompaniesFacade = new CompaniesFacade();
        sInstance.mStateFacade = new StateFacade();
        sInstance.mCitiesFacade = new CitiesFacade();
        // Each asset is read and parsed synchronously during startup. When the asset is missing or
        // is not valid JSON, loadAssetTextAsJson returns null and that null is what the facade's
        // parseJson receives.
        sInstance.mCitiesFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "homecities.txt"));
        sInstance.mStateFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "homestate.txt"));
        sInstance.mCountriesFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "countriescodes.txt"));
        sInstance.mLanguageFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "languages.txt"));
        // This facade is filled by its own setter and not from an asset file.
        sInstance.mSkillExperienceFacade.setSkillExperienceFacade();
        sInstance.mCertificateInstitutesFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "certificateinstitutes.txt"));
        sInstance.mCertificateTypeFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "certificationtype.txt"));
        sInstance.mSkillsFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "skills.txt"));
        sInstance.mBatchFromFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "batchfrom.txt"));
        sInstance.mBatchToFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "batchto.txt"));
        sInstance.mSalaryFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "salary.txt"));
        sInstance.mCourseFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "coursetype.txt"));
        sInstance.mDegreeFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "degree.txt"));
        sInstance.mExpectedFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "expectedsalary.txt"));
        mFunctionalFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "functional.txt"));
        mIndustriesFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "industries.txt"));
        sInstance.mprefLocationFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "preferredlocation.txt"));
        sInstance.mfilterLocationFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "filterlocations.txt"));
        sInstance.mKeywordFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "keyword.txt"));
        sInstance.mCompaniesFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "companies.txt"));
        sInstance.mInstituteFacade.parseJson(loadAssetTextAsJson(getApplicationContext(), "institutes.txt"));
        // Registered only after every facade is filled, so lifecycle callbacks never see
        // half-loaded lookup data.
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        // initialise the AccountUtils class
        AccountUtils.init(getApplicationContext());
    }
    /**
     * Reads a whole asset as text and parses it as one JSON object. It returns null when the file
     * cannot be opened or read, and also when the text is not a JSON object.
     */
    private JSONObject loadAssetTextAsJson(Context context, String filename) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open(filename);
            in = new BufferedReader(new InputStreamReader(json));
            String str;
            boolean isFirst = true;
            while ( (str = in.readLine()) != null ) {
                // readLine strips line terminators, so '\n' is put back only between lines. For
                // example, lines "{" and "\"a\":1}" become "{\n\"a\":1}", with no trailing
                // newline, and CRLF files end up with LF only.
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            JSONObject newJSONObj=null;
            try {
                 newJSONObj=new JSONObject(buf.toString());
            } catch (JSONException e) {
                // A parse failure is logged as a stack trace and the method falls through to
                // return null.
                e.printStackTrace();
            }
            return newJSONObj;
        } catch (IOException e) {
            // Open or read failures, such as a missing asset name, return null without logging.
            return null;
        } finally {
            // If open threw, the reader was never assigned and nothing is closed. Errors while
            // closing are ignored so they cannot replace the return value.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
 
    /**
     * Deletes every entry in the parent of the cache directory, which includes the cache directory
     * itself, and keeps only an entry named exactly "lib". Each entry goes through deleteDir, so
     * one failure leaves that entry partly deleted and the loop moves on to the next one.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }
    /**
     * Depth-first delete. Children are removed before their directory, because File.delete cannot
     * remove a non-empty directory. The first child that fails makes it return false at once and
     * leaves the remaining siblings in place. A plain file skips the loop and is deleted directly.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    /**
     * Clears the app cache directory. Any exception is swallowed, and the boolean result of
     * deleteDirCache is discarded.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDirCache(dir);
        } catch (Exception e) { }
    }
    /**
     * Same recursion as deleteDir. It also returns false, without deleting anything, when dir is
     * null or is neither a file nor a directory, for example a path that does not exist.
     */
    public static boolean deleteDirCache(File dir) {
        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirCache(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Stores isClear under the key "isClear" in the private preferences file named "shared".
     * commit writes synchronously, so the caller blocks until the value is on disk.
     */
    public static void save(final Context context, final String isClear) {
        SharedPreferences userDetails = context.getSharedPreferences("shared", MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();

        edit.putString("isClear", isClear);
        edit.commit();
    }

    /**
     * Reads back the string stored by save, or null if save was never called.
     */
    public static String getValue(final Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("shared", MODE_PRIVATE);
        return sharedPref.getString("isClear", null);
    }

    /**
     * Builds a fresh facade on each call and replaces any earlier one. LinkedHashMap keeps
     * insertion order, so options come out as keys 0 to 5 in that order.
     */
    public void initExperienceFacade(   ){
        sInstance.mExperienceFacade = new FilterObjectsFacade();
        LinkedHashMap<Integer, FilterObjects> map = new LinkedHashMap<Integer, FilterObjects>();

        // Each map key equals the id passed to its FilterObjects, so key 3 maps to id 3, "7-10
        // years".
        map.put(0, new FilterObjects(0,"Any Experince level"));
        map.put(1,new FilterObjects(1,"1-3 years"));
        map.put(2,new FilterObjects(2,"4-6 years"));
        map.put(3,new FilterObjects(3,"7-10 years"));
        map.put(4,new FilterObjects(4,"11-15 years"));
        map.put(5,new FilterObjects(5,"15+ years"));
        sInstance.mExperienceFacade.setObjects(map);
    }
    public CountriesFacade getCountriesFacade(){
        return mCountriesFacade;
    }
    public SkillExperienceFacade getSkillExperienceFacade(){
        return mSkillExperienceFacade;
    }
    public LanguageFacade getLanguageFacade(){
        return mLanguageFacade;
    }
    public static IIMJobsApplication getApplication() {
        return sInstance;
    }
    public KeywordFacade getKeywordFacade(){
        return mKeywordFacade;
    }
    public InstitutesFacade getInstitutesFacade(){
        return mInstituteFacade;
    }
    public CompaniesFacade getCompaniesFacade(){
        return mCompaniesFacade;
    }
   /**
    * The delegating methods from here down reach the facades through sInstance rather than this.
    * After onCreate these are the same object.
    */
   public List<String> getKeywordFacadeName(){
       return sInstance.mKeywordFacade.getKeywordName();
   }
    public String getKeywordUrl(String name){
        return sInstance.mKeywordFacade.getKeywordId(name);
    }
    public List<String> getLocationNames(){
        return sInstance.mfilterLocationFacade.getLocationNames();
    }
    public List<String>getPrefferedLocationIds(){
        return sInstance.mprefLocationFacade.getpreferredIds();
    }
    public List<String>getPrefferedLocationNames(){
        return sInstance.mprefLocationFacade.getLocationNames();
    }
    public List<String>getLocationsUrls(){
        return sInstance.mfilterLocationFacade.getLocationUrls();
    }
    public int getLocationId(String name){
       return  sInstance.mfilterLocationFacade.getLocationIds(name);
    }
    public String getLocationName(int id){
        return sInstance.mfilterLocationFacade.getLocationName(id);
    }
    public String getCourseName(int id){
        return sInstance.mCourseFacade.getCourseName(id);
    }
    public int getCourseId(String name){
        return sInstance.mCourseFacade.getCourseIds(name);
    }
    public String getDegreeName(int id){
        return sInstance.mDegreeFacade.getDegreeName(id);
    }
    public  int getDegreeId(String name){
        return sInstance.mDegreeFacade.getDegreeId(name);
    }
    public  List<String> getCoursesIds(){
        return sInstance.mCourseFacade.getCoursesIds();
    }
    public  List<String> getDegreeIds(){
        return sInstance.mDegreeFacade.getDegreeIds();
    }
    public  List<String> getCoursesNames(){
        return sInstance.mCourseFacade.getCoursesNames();
    }
    public  List<String> getIndustryIds(){
        return mIndustriesFacade.getInstitutesIds();
    }
    public  List<String> getIndustryNames(){
        return mIndustriesFacade.getInstitutesNames();
    }
    public  List<String> getFunctionalIds(){
        return mFunctionalFacade.getFunctionalIds();
    }
    public  List<String> getFunctionalNames(){
        return mFunctionalFacade.getFunctionalNames();
    }
    public  List<String> getSkillsIds(){
        return sInstance.mSkillsFacade.getSkillIds();
    }
    public  List<String> getSkillsNames(){
        return sInstance.mSkillsFacade.getSkillNames();
    }
    public  List<String> getHomeStates(){
        return sInstance.mStateFacade.getStateNames();
    }
    public  List<String> getHomeCities(String id){
        return sInstance.mCitiesFacade.getCitiesNames(id);
    }
    public  List<String> getHomeStatesId(){
        return sInstance.mStateFacade.getStateIds();
    }
    public  List<String> getHomeCitiesId(){
        return sInstance.mCitiesFacade.getCitiesIds();
    }
    public  List<String> getHomeCitiesNames(){
        return sInstance.mCitiesFacade.getCitiesNames();
    }
    public String getSkillName(int id){
        return sInstance.mSkillsFacade.getSkillName(id);
    }
    public int getSkillId(String name){
        return sInstance.mSkillsFacade.getSkillId(name);
    }
    public  List<String> getCertificateInstitutesIds(){
        return sInstance.mCertificateInstitutesFacade.getCertificateInstituteIds();
    }
    public  List<String> getCertificateInstitutesNames(){
        return sInstance.mCertificateInstitutesFacade.getCertificateInstituteNames();
    }
    public String getCertificateInstituteName(int id){
        return sInstance.mCertificateInstitutesFacade.getCertificateInstituteName(id);
    }
    public int getCertificateInstituteID(String name){
        return sInstance.mCertificateInstitutesFacade.getCertificateInstituteId(name);
    }
    public  List<String> getCertificateTypeIds(){
        return sInstance.mCertificateTypeFacade.getCertificateTypeIds();
    }
    public  List<String> getCertificateTypeNames(){
        return sInstance.mCertificateTypeFacade.getCertificateType();
    }
    public String getCertificateTypeName(int id){
        return  sInstance.mCertificateTypeFacade.getCertificateTypeName(id);
    }
    public List<String> getDegreeNames(  ){
        return sInstance.mDegreeFacade.getDegreeNames();
    }
    public int getIndustryId(String id){
        return mIndustriesFacade.getIndustryId(id);
    }
    public String getIndustryName(int name){
        return mIndustriesFacade.getIndustryName(name);
    }
    public int getFunctionalId(String id){
        return mFunctionalFacade.getFunctionalId(id);
    }
    public String getFunctionalName(int name){
        return mFunctionalFacade.getFunctionalName(name);
    }
    public int getPrefferedLocationId(String location){
        return sInstance.mprefLocationFacade.getLocationIds(location);
    }
    public String getPrefferedLocationName(String value){
        return sInstance.mprefLocationFacade.getKeyFromValue(new HashMap<>(),value);
    }
    public FilterObjectsFacade getExperienceFacade(){
        return mExperienceFacade;
    }
    public static synchronized IIMJobsApplication getInstance() {
        return mInstance;
    }

    /**
     * Created on first use with the application context, so the queue lives as long as the process
     * and is not tied to any Activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Always tagged with TAG, the simple class name, so cancelPendingRequests(TAG) also
        // cancels these.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing when the queue was never created, so calling it does not create a queue just to
     * cancel.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

}
