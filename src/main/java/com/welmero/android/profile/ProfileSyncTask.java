package com.welmero.android.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.Constant;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Runs one profile service call off the UI thread and answers through IProfileApiCallBack with the
 * API type as request code:
 * UPGRADE_API (1) GET UPGRADE_APP + user id, the app-update and core data answer MainActivity
 * reads; GET_PROFILE_API (2) GET GET_USER_PROFILE + obfuscated user id, the whole profile;
 * POST_PROFILE_API (3) POST POST_USER_PROFILE with the given form (seekerId, info), a section
 * change; UPLOAD_RESUME_API (4) and UPLOAD_PICTURE_API (5) multipart POSTs of one file to the
 * resume and picture services with the session cookie in the path.
 * A body whose status (a number, or an object with a code) is not 200 is reported through
 * onProfileErrorResponse with the server's message; so is an HTTP error. A call that can't reach
 * the server answers onProfileResponse with an empty string.
 */
public class ProfileSyncTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "ProfileSyncTask";

    public static final int UPGRADE_API = 1;
    public static final int GET_PROFILE_API = 2;
    public static final int POST_PROFILE_API = 3;
    public static final int UPLOAD_RESUME_API = 4;
    public static final int UPLOAD_PICTURE_API = 5;

    private static final String BOUNDARY = "*****profile*****";

    private int apiType;
    private Context context;
    private String userId;
    private IProfileApiCallBack callBack;
    private List<NameValuePair> params;
    private String filePath;
    private String fileName;
    /**
     * Profile section the call belongs to, as ProfileDisplayHandler numbers them.
     */
    private int sectionCode;

    private String errorMessage = null;
    private int errorCode = 0;

    /**
     * For the section calls: the form, and for an upload the local file and the name it is sent
     * under.
     */
    public ProfileSyncTask(int apiType, IProfileApiCallBack callBack, String userId,
                           List<NameValuePair> params, String filePath, String fileName,
                           int sectionCode) {
        this.apiType = apiType;
        this.callBack = callBack;
        this.userId = userId;
        this.params = params;
        this.filePath = filePath;
        this.fileName = fileName;
        this.sectionCode = sectionCode;
    }

    public ProfileSyncTask(int apiType, Context context, String userId,
                           IProfileApiCallBack callBack, List<NameValuePair> params) {
        this.apiType = apiType;
        this.context = context;
        this.userId = userId;
        this.callBack = callBack;
        this.params = params;
        this.sectionCode = -1;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            switch (apiType) {
                case UPGRADE_API:
                    return get(Constant.UPGRADE_APP + (userId != null ? userId : ""));
                case GET_PROFILE_API:
                    return get(Constant.GET_USER_PROFILE
                            + (userId != null ? userId : AccountUtils.getobfuscatedUserId()));
                case POST_PROFILE_API:
                    return postForm(Constant.POST_USER_PROFILE);
                case UPLOAD_RESUME_API:
                    return upload(Constant.URL_UPLOAD_RESUME + AccountUtils.getCookie(), "resume");
                case UPLOAD_PICTURE_API:
                    return upload(Constant.URL_UPLOAD_PROFILEPIC + AccountUtils.getCookie(), "profile_image");
                default:
                    Log.e(TAG, "Unknown api type " + apiType);
                    return "";
            }
        } catch (IOException e) {
            Log.e(TAG, "Section " + sectionCode + ", api " + apiType + ": " + e.getMessage());
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (callBack == null) {
            return;
        }
        if (errorMessage != null) {
            callBack.onProfileErrorResponse(errorMessage, errorCode);
        } else {
            callBack.onProfileResponse(result, apiType);
        }
    }

    private String get(String url) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("GET");
        return read(conn);
    }

    private String postForm(String url) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        byte[] body = encodeForm().getBytes("UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
        return read(conn);
    }

    /**
     * Sends the file at filePath as the part fieldName, named fileName, with the form fields as
     * further parts.
     */
    private String upload(String url, String fieldName) throws IOException {
        File file = new File(filePath);
        if (!file.isFile()) {
            errorMessage = "File not found";
            errorCode = 0;
            return "";
        }
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        conn.setChunkedStreamingMode(64 * 1024);
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (NameValuePair pair : params) {
                dos.writeBytes("--" + BOUNDARY + "\r\n");
                dos.writeBytes("Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n\r\n");
                dos.write((pair.getValue() != null ? pair.getValue() : "").getBytes("UTF-8"));
                dos.writeBytes("\r\n");
            }
        }
        String name = fileName != null ? fileName : file.getName();
        dos.writeBytes("--" + BOUNDARY + "\r\n");
        dos.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"");
        dos.write(name.getBytes("UTF-8"));
        dos.writeBytes("\"\r\n");
        dos.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                dos.write(buffer, 0, read);
            }
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        } finally {
            in.close();
        }
        dos.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
        dos.flush();
        dos.close();
        return read(conn);
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(Constant.CONNECTION_TIME_OUT);
        conn.setReadTimeout(Constant.CONNECTION_TIME_OUT);
        conn.setUseCaches(false);
        // the app's version, as JSONParser sends it: the upgrade call's update notice depends on it
        conn.setRequestProperty("User-agent", System.getProperty("http.agent") + " jobportal jobseeker " + AccountUtils.getAppVersion());
        return conn;
    }

    private String encodeForm() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(pair.getValue() != null ? pair.getValue() : "", "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * Reads the answer and records a server error, if any, for onPostExecute.
     */
    private String read(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            InputStream stream = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = stream != null ? readAll(stream) : "";
            if (code != HttpURLConnection.HTTP_OK) {
                errorCode = code;
                errorMessage = messageOf(body);
                return body;
            }
            checkStatus(body);
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The upgrade answer is left to its reader. Other answers carry "status" either as a number
     * or as an object {"code": ...}; anything but 200 is an error.
     */
    private void checkStatus(String body) {
        if (apiType == UPGRADE_API || body == null || body.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            Object status = json.opt("status");
            String code = null;
            if (status instanceof JSONObject) {
                code = ((JSONObject) status).optString("code", null);
            } else if (status != null) {
                code = status.toString();
            }
            if (code != null && !code.trim().equals("200")) {
                try {
                    errorCode = Integer.parseInt(code.trim());
                } catch (NumberFormatException e) {
                    errorCode = 0;
                }
                errorMessage = messageOf(body);
            }
        } catch (JSONException e) {
            // Not JSON: passed on as it is.
        }
    }

    private static String messageOf(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject status = json.optJSONObject("status");
            if (status != null && status.optString("errorMsg").length() > 0) {
                return status.optString("errorMsg");
            }
            if (json.optString("error_msg").length() > 0) {
                return json.optString("error_msg");
            }
        } catch (JSONException e) {
            // no message in the body
        }
        return "Some error Occurred";
    }
}
