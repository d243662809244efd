/*
 * Three independent tests of the layer under the screens: rows written to and read from the SQLite
 * job cache through DbUtil, the signed-in session kept by AccountUtils until logout, and the
 * server's JSON replies parsed into the models by Gson. Only the last test talks to the server, so
 * only it calls AppDriver.startServer first, which also restores the server's seed data.
 */
package com.welmero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.welmero.android.db.DbUtil;
import com.welmero.android.model.Job;
import com.welmero.android.model.JobList;
import com.welmero.android.model.User;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;
import com.welmero.android.util.GsonContextLoader;
import com.welmero.android.util.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The non-UI layer: the job cache in SQLite, the session in preferences, and the server's JSON into the models. */
@RunWith(AppTestRunner.class)
public class DataLayerTest {

    @Test
    public void theJobCacheStoresAndReadsAJobOfTheFeed() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("job_id", "42");
        values.put("title", "Android Developer (3-5 yrs)");
        values.put("location", "Pune");
        // The assertion below expects getPremiumTimeData to return this row's createdTime, the one
        // row marked premium_post.
        values.put("createdTime", "1700000000");
        values.put("premium_post", "1");
        values.put("db_datetime", System.currentTimeMillis());
        db.insertUSERDATA(values, "job_myjobfeed");

        List<Job> jobs = db.getJOBList("job_id", "42", "job_myjobfeed");
        assertEquals(1, jobs.size());
        assertEquals("Android Developer (3-5 yrs)", jobs.get(0).getTitle());
        assertEquals("1700000000", db.getPremiumTimeData());
        // A lookup by an id that no row has yields an empty list, not null.
        assertTrue(db.getJOBList("job_id", "43", "job_myjobfeed").isEmpty());
        // Delete and read are both called with empty column and value, and the check expects the
        // table to hold no row afterwards.
        db.deleteUserDATA("", "", "job_myjobfeed");
        assertTrue(db.getJOBList("", "", "job_myjobfeed").isEmpty());
    }

    @Test
    public void theSessionIsKeptUntilLogout() {
        User user = GsonContextLoader.getGsonContext().fromJson("{\"id\":\"7\",\"email\":\"asha@example.com\"}", User.class);
        AccountUtils.login("c00kie", user);
        // idArrays is a static list shared across tests, and logout is expected to empty it, as
        // the last assertion checks.
        JSONParser.idArrays.add("12");
        AccountUtils.setOfflineIdSets(JSONParser.idArrays);

        assertTrue(AccountUtils.isLoggedIn());
        assertEquals("c00kie", AccountUtils.getCookie());
        assertEquals("asha@example.com", AccountUtils.getUser().getEmail());

        AccountUtils.logout();
        assertFalse(AccountUtils.isLoggedIn());
        assertNull(AccountUtils.getUser());
        // After logout the logout flag reads back as an empty string, not null.
        assertEquals("", AccountUtils.getIsLogout());
        assertTrue(JSONParser.idArrays.isEmpty());
    }

    @Test
    public void theServersAnswersBecomeTheModels() throws Exception {
        AppDriver.startServer();
        // a sign-in as ConnectWithFragment sends it, then the job feed as the widget's fetch asks for it
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("email", "asha@example.com"));
        form.add(new BasicNameValuePair("password", "asha1234"));
        JSONObject login = new JSONParser().postHttpRequest(Constant.URL_LOGIN, form);
        assertEquals(200, login.getInt("status"));
        // The session cookie from this reply goes into the feed URL's en_cookie query parameter.
        String cookie = login.getString("en_cookie");

        JSONObject feed = new JSONParser().getJSONFromUrl("https://api.example/api7/v8/jobfeed/timeUp-0/timeDn-0/tflag-up/pg-1/loc-0/exp-0/sort-0/ptime-0/?en_cookie=" + cookie);
        JobList jobs = GsonContextLoader.getGsonContext().fromJson(feed.toString(), JobList.class);
        assertEquals(200, jobs.getStatus());
        assertNotNull(jobs.getPagination());
        assertFalse(jobs.getJobs().isEmpty());
        Job first = jobs.getJobs().get(0);
        assertNotNull(first.getId());
        assertNotNull(first.getTitle());

        JSONObject wrong = new JSONParser().postHttpRequest(Constant.URL_LOGIN, badPassword());
        // A wrong password is answered with status 700 and a non-empty error_msg instead of 200.
        assertEquals(700, wrong.getInt("status"));
        assertTrue(wrong.getString("error_msg").length() > 0);
    }

    /**
     * Uses the same seeded account as the successful sign-in above, with a password it doesn't
     * accept.
     */
    private static List<NameValuePair> badPassword() {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("email", "asha@example.com"));
        form.add(new BasicNameValuePair("password", "wrong"));
        return form;
    }
}
