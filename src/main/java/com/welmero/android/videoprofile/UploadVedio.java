/*
 * Runs one of three server operations on a background thread, chosen by apiCallServer: uploading
 * the compressed profile video, downloading a video to AccountUtils.originalVideoPath, or asking
 * the server to remove the video. onPreExecute sends a progress message, doInBackground does the
 * network work and keeps any JSON reply in responseMessage, and onPostExecute reads the reply's
 * status to update the user_info row and report success or failure. Every message goes through the
 * static vedioInterface with apiCallServer as the id, so it must be set before execute().
 * Downloads report their outcome from the background step instead, because onPostExecute has no
 * download case.
 */
package com.welmero.android.videoprofile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.welmero.android.db.DbUtil;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.util.JSONParser;
import com.welmero.android.util.Utility;
import com.welmero.android.videoprofile.file.FileUtils;
import com.welmero.android.videoprofile.video.MediaController;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String params carry only the download URL in params[0]; upload and remove ignore them. The
 * String result is the server's JSON text, or null.
 */
public class UploadVedio extends AsyncTask<String, String, String> {
    /**
     * These strings are passed to vedioIntermediateMessageHandler together with apiCallServer, so
     * a listener can tell which operation a message belongs to.
     */
    public static final String SUCCESVEDIOUPLOAD="succesvedioupload";
    public static final String FAILVEDIOUPLOAD="failvedioupload";
    public static final String CHECKNETWORK="checknetwork";
    public static final String PROGRESSVEDIOUPLOAD="progressvedioupload";
    public static final String SUCCESVEDIODOWNLOAD="succesvediodownload";
    public static final String FAILVEDIODOWNLOAD="failvediodownload";
    public static final String PROGRESSVEDIODOWNLOAD="progressvediodownload";
    public static final String PROGRESSVEDIOREMOVE="progressvedioremove";
    public static final String SUCCESVEDIOREMOVE="succesvedioremove";
    public static final String FAILVEDIOREMOVE="failvedioremove";

    /**
     * Operation codes for apiCallServer. Any other value matches no case in any switch, so the
     * task sends no messages and doInBackground returns null.
     */
    public static final int UPLOADVEDIOAPI=1;
    private int apiCallServer=0;
    public static final int DOWNLOADVEDIOAPI=2;
    public static final int REMOVEVEDIOAPI=3;
    /**
     * tempFile is the cache copy of the original video made before conversion, and cacheFile is
     * the compressed output. deleteTempFile removes both.
     */
    private File tempFile;
    private File cacheFile;
    Context context;
    /**
     * This is the same compressed file that cacheFile points to. upLoad2Server reads it, because
     * new File collapses the doubled separator.
     */
    String path = Environment.getExternalStorageDirectory()+File.separator+"VideoCompressor/Compressed Videos//"+"vedioCompressed.mp4";
    /**
     * Static, so one listener is shared by every instance. onPostExecute and insertAudioDataIntoDB
     * call it without a null check.
     */
    public static VedioInterface vedioInterface;
    /**
     * Holds the last JSON text received. It stays null when a request fails or returns nothing.
     */
    String responseMessage = null;

    public UploadVedio(Context context,int apiCallServer) {
        this.context = context;
        this.apiCallServer=apiCallServer;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try{
            // When offline, no progress message is sent here; onPostExecute then reports
            // CHECKNETWORK.
            if(AccountUtils.checkInternetConnection()){
                switch (apiCallServer){
                    case DOWNLOADVEDIOAPI:
                        vedioInterface.vedioIntermediateMessageHandler(PROGRESSVEDIODOWNLOAD,apiCallServer);
                        break;
                    case UPLOADVEDIOAPI:
                        vedioInterface.vedioIntermediateMessageHandler(PROGRESSVEDIOUPLOAD,apiCallServer);
                        break;
                    case REMOVEVEDIOAPI:
                        vedioInterface.vedioIntermediateMessageHandler(PROGRESSVEDIOREMOVE,apiCallServer);
                        break;
                }
            }
        }catch (Exception e){
            Log.e("Error: ", e.getMessage());
        }

    }

    @Override
    protected String doInBackground(String... params) {
        // Connectivity is checked again on the worker thread. When offline, nothing is attempted
        // and null is returned.
        if(AccountUtils.checkInternetConnection()){
            switch (apiCallServer){
                case DOWNLOADVEDIOAPI:
                    // The download sends its own success or failure messages and leaves
                    // responseMessage null.
                    downloadVedioFile(params[0]);
                    break;
                case UPLOADVEDIOAPI:
                    try {
                        cacheFile = new File(Environment.getExternalStorageDirectory()+File.separator+"VideoCompressor/Compressed Videos/","vedioCompressed.mp4");
                        // If a compressed file is already present, for example from an earlier
                        // compression, it is uploaded as is. Otherwise the original is copied into
                        // the cache as upload.mp4 and converted first.
                        if(cacheFile!=null && cacheFile.exists()){
                            responseMessage = upLoad2Server(path);
                        }else{
                            setmessageonuithred(PROGRESSVEDIOUPLOAD);
                            Uri uri = Uri.fromFile(new File(AccountUtils.originalVideoPath));
                            tempFile = FileUtils.saveTempFile("upload.mp4", context, uri);
                            responseMessage = vedioIntermediateHandler();
                        }
                    }catch (Exception e){
                        Log.e("Error: ", e.getMessage());
                    }
                    // Sent or refused, the compressed copy is done with, so the next take is converted anew.
                    deleteTempFile();
                break;
                case REMOVEVEDIOAPI:
                    // The session cookie goes into the URL path, and the reply is kept as raw JSON
                    // text for onPostExecute.
                    String removeVedioUrl="https://media.example/removevideo/en_cookie-"+AccountUtils.getCookie();
                    JSONParser jParser = new JSONParser();
                    JSONObject json = jParser.getJSONFromUrl(removeVedioUrl);
                    if (json != null) {
                        responseMessage=json.toString();
                    }
                    break;
            }
        }
        return responseMessage;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Connectivity is checked a third time, so a connection lost during the request yields
        // CHECKNETWORK whatever the result.
        if(AccountUtils.checkInternetConnection()){
            switch (apiCallServer){
                case UPLOADVEDIOAPI:
                    if(result!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String statusCode=jsonObject.optString("status");
                        // The status must parse as the integer 200. A reply of "200" succeeds,
                        // while "ok" or a missing status (an empty string) throws
                        // NumberFormatException, which is caught below as a failure.
                        if(statusCode!=null && Integer.parseInt(statusCode)==200){
                           // The success message is sent from inside insertAudioDataIntoDB after
                           // the row is updated.
                           insertAudioDataIntoDB(jsonObject.optString("name"),jsonObject.optString("path"),jsonObject.optString("size"));
                            // doInBackground has usually already deleted these files; the exists
                            // checks make this second call do nothing in that case.
                            deleteTempFile();
                            Toast.makeText(context, "Video uploaded successfully.", Toast.LENGTH_SHORT).show();
                        }else {
                            vedioInterface.vedioIntermediateMessageHandler(FAILVEDIOUPLOAD,apiCallServer);
                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        vedioInterface.vedioIntermediateMessageHandler(FAILVEDIOUPLOAD,apiCallServer);
                    }}else{
                        vedioInterface.vedioIntermediateMessageHandler(FAILVEDIOUPLOAD,apiCallServer);
                    }
                    break;
                case REMOVEVEDIOAPI:
                    if(result!=null){
                        try{
                            JSONObject jsObj=new JSONObject(result);
                            // The status is compared as text, ignoring case. The local file, if
                            // any, is deleted and the DB entry is cleared.
                            if(jsObj.getString("status")!=null && jsObj.getString("status").equalsIgnoreCase("200")){
                              File f=new File(AccountUtils.originalVideoPath);
                                f.delete();
                                removeVideoDataIntoDB();
                                vedioInterface.vedioIntermediateMessageHandler(SUCCESVEDIOREMOVE,apiCallServer);
                            }else{
                                vedioInterface.vedioIntermediateMessageHandler(FAILVEDIOREMOVE,apiCallServer);
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                            vedioInterface.vedioIntermediateMessageHandler(FAILVEDIOREMOVE,apiCallServer);
                        }
                    }else{
                        vedioInterface.vedioIntermediateMessageHandler(FAILVEDIOREMOVE,apiCallServer);
                    }
                    break;
            }
        }else{
            vedioInterface.vedioIntermediateMessageHandler(CHECKNETWORK,apiCallServer);
        }
    }
    /**
     * Blanks videoUrl in the first user_info row, matched by its user_id. When there are no rows,
     * nothing changes.
     */
    private void removeVideoDataIntoDB(){
        DbUtil dbUtil=new DbUtil();
        ContentValues values=new ContentValues();
        values.put("videoUrl","");
        ArrayList<HashMap<String,Object>> userDatas=dbUtil.getUSERData("","","user_info");
        if(userDatas!=null && userDatas.size()>0){
            dbUtil.updateUserDATA(userDatas.get(0).get("user_id").toString(), "user_id","user_info",values);
        }
    }
    /**
     * Sends the file as a one-part multipart POST built by hand and returns the reply body with
     * "\n" after each line. It returns null straight away when filePath is not a regular file.
     */
    public String upLoad2Server(String filePath) {
        int responseCode;//Server response code;
        // This is a JVM-wide system property, so it turns off keep-alive for every
        // HttpURLConnection in the process, not just this one.
        System.setProperty("http.keepAlive", "false");
        String serverUrl="https://media.example/video/en_cookie-"+AccountUtils.getCookie();
        // Set the boundary we're using in the packet payload.
        String boundary = "*****";
        StringBuilder response = null;
        File file_ = new File( filePath );
        HttpURLConnection conn = null;
        FileInputStream fileInputStream = null;
        // Exit if the file we are attempting to upload doesn't exist.
        if(!file_.isFile())
            return null;

        try {
            setmessageonuithred(PROGRESSVEDIOUPLOAD);
            fileInputStream = new FileInputStream( file_ );
            // Open a HTTP connection to the URL.
            URL url = new URL( serverUrl );
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument( url.openConnection() );;
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("ENCTYPE", "multipart/form-data");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.setRequestProperty( "video_file", filePath );
            DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );
            dos.writeBytes("--" + boundary + "\r\n");
            // The part's filename is the full local path, not just the file name.
            dos.writeBytes("Content-Disposition: form-data; name=\"video_file\";filename=\""	+ filePath + "\"" + "\r\n");
            dos.writeBytes("\r\n");

            // create a buffer of the maximum size
            int maxBufferSize = 1024*1024;
            // Chunk sizes follow available(), capped at 1 MiB. For a 2.5 MiB file the loop reads 1
            // MiB, 1 MiB and 0.5 MiB; then available() returns 0, read returns 0 and the loop
            // ends.
            int bufferSize = Math.min(fileInputStream.available() , maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            // Read file
            int byteRead = fileInputStream.read( buffer, 0, bufferSize);

            while (byteRead > 0) {
                dos.write( buffer, 0, byteRead );
                bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
                byteRead = fileInputStream.read( buffer, 0, bufferSize );
            }

            dos.writeBytes("\r\n");
            dos.writeBytes("--" + boundary + "--" + "\r\n");

            setmessageonuithred(PROGRESSVEDIOUPLOAD);

            // Get the servers response code and inputStream reader.
            responseCode = conn.getResponseCode();

            // Any status other than 200 is thrown into the catch block, so no body is read.
            if(responseCode != HttpURLConnection.HTTP_OK){
                conn.disconnect();
                throw new IOException("Server returned non-OK status: " + responseCode);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
			
            response = new StringBuilder();

            while((line = in.readLine()) != null) {
                response.append(line + "\n");
            }

            in.close();

            conn.disconnect();

        } catch (Exception e){
            e.printStackTrace();
            conn.disconnect();
        } finally {
            // The file stream is closed on every path, including after an exception.
            closeQuietly(fileInputStream);
        }

        return response.toString();
    }

    /**
     * Posts msg to the UI thread. This needs context to be an Activity; otherwise the cast throws,
     * the exception is swallowed and the message is dropped. A null listener or message is
     * skipped.
     */
    private void setmessageonuithred(final String msg){
        try {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(vedioInterface!=null && msg!=null){
                        vedioInterface.vedioIntermediateMessageHandler(msg,apiCallServer);
                    }
                }
            });
        }catch (Exception e){}
    }

    /**
     * Removes both the cache copy and the compressed file. Calling it again does nothing, because
     * missing files are skipped.
     */
    private void deleteTempFile(){
        if(tempFile!=null && tempFile.exists()){
            tempFile.delete();
        }
        if(cacheFile!=null && cacheFile.exists()){
            cacheFile.delete();
        }
    }

    private void closeQuietly(Closeable c){
        if(c!=null){
            try {
                c.close();
            } catch (IOException e) {}
        }
    }
    /**
     * Writes the video's size, name, URL and today's date into the first user_info row. It stores
     * the URL in AccountUtils even when there is no row, then reports SUCCESVEDIOUPLOAD. It runs
     * on the UI thread from onPostExecute.
     */
    private void insertAudioDataIntoDB(String name,String vedioUrl,String length){
        DbUtil dbUtil=new DbUtil();
        Utility util=new Utility();
        ContentValues values=new ContentValues();
        values.put("fileSizeVideo",length);
        values.put("videoName",name);
        values.put("videoUrl",vedioUrl);
        values.put("videoDate",util.getDate());
        ArrayList<HashMap<String,Object>> userDatas=dbUtil.getUSERData("","","user_info");
        AccountUtils.setVedioDownloadURL(vedioUrl);
        if(userDatas!=null && userDatas.size()>0){
            dbUtil.updateUserDATA(userDatas.get(0).get("user_id").toString(), "user_id","user_info",values);
        }
        vedioInterface.vedioIntermediateMessageHandler(SUCCESVEDIOUPLOAD,apiCallServer);
    }
    /**
     * Overwrites AccountUtils.originalVideoPath with the bytes at URL s, 1 KB at a time. The
     * length comes from the first connection, while the bytes come from a second request made
     * through openStream.
     */
    private void downloadVedioFile(String s){
        InputStream input = null;
        OutputStream output = null;
        try {
            URL urlNew = new URL(s);
            URLConnection conexion = (URLConnection) FirebasePerfUrlConnection.instrument(urlNew.openConnection());
            conexion.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = conexion.getContentLength();
            // down this file
            input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(urlNew));
            // Output stream to write file
            File file=new File(AccountUtils.originalVideoPath);
            output = new FileOutputStream(file);
            byte data[] = new byte[1024];
            long total = 0;
            int lastProcess=0;
            int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    int  p=0;
                    if (lenghtOfFile > 0) {
                        // Example: with a 5000-byte file, after 2048 bytes p = 204800 / 5000 = 40,
                        // and at the end p = 100. With an unknown length (-1), p stays 0.
                        p = (int) ((total * 100) / lenghtOfFile);
                    }
                    // lastProcess keeps the latest percentage; only the success check after the
                    // loop reads it.
                    if (lastProcess != p) {
                           lastProcess = p;
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }
            // Success only if the percentage reached exactly 100, or the length was unknown and the
            // stream ended, and only then is s saved as the download URL.
            if(lastProcess==100 || lenghtOfFile < 0){
                AccountUtils.setVedioDownloadURL(s);
                setmessageonuithred(SUCCESVEDIODOWNLOAD);
            }else{
                setmessageonuithred(FAILVEDIODOWNLOAD);
            }
            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            setmessageonuithred(FAILVEDIODOWNLOAD);
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }
    }

    /**
     * Converts tempFile and uploads the compressed path only if the conversion succeeds. Otherwise
     * it returns responseMessage unchanged, which is null in a fresh task. tempFile must already
     * be set.
     */
    public String vedioIntermediateHandler(){
        setmessageonuithred(PROGRESSVEDIOUPLOAD);
        boolean isconverted=MediaController.getInstance().convertVideo(tempFile.getPath());
        if(isconverted){
            responseMessage = upLoad2Server(path);
        }
        return responseMessage;
    }
}
