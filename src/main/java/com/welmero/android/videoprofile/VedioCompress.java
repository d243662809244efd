package com.welmero.android.videoprofile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.util.Log;

import com.welmero.android.util.AccountUtils;
import com.welmero.android.videoprofile.file.FileUtils;
import com.welmero.android.videoprofile.video.MediaController;

import java.io.File;

/**
 * Compress video into .mp4.
 */
public class VedioCompress {
    //First need to implement this interface in activity.
    private VedioInterface vedioInterface=null;
    //Copy of the original video saved into cache memory.
    private File tempFile;
    private static final String TAG = "VedioCompress";
    private static final int RESULT_CODE_COMPRESS_VIDEO = 3;
    /**
     * Compresses a cache copy of AccountUtils.originalVideoPath.
     */
    private Context context;

    public VedioCompress(Context context) {
        this.context=context;
    }

    public VedioCompress(Context context, VedioInterface vedioInterface) {
        this.vedioInterface=vedioInterface;
        this.context=context;
    }
    /**
     * Call this before compress(): the background step reads tempFile and needs it non-null.
     * Returns null when the query yields no row. The size is only logged.
     */
    protected File setFileTemporary(){
        Uri uri = Uri.fromFile(new File(AccountUtils.originalVideoPath));
        Cursor returnCursor = null;
        if (uri != null) {
            // The display name is read here so the cache copy keeps the original file name.
            returnCursor = context.getContentResolver().query(uri, null, null, null, null);
        }
        if (returnCursor != null) {
            try {
                if (returnCursor.moveToFirst()) {
                    //Extract the name by getting the column Index for the Column Name
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // retrieve name
                    String name = returnCursor.getString(nameIndex);
                    Log.i(TAG, "Display Name: " + name);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    String size;
                    if (!returnCursor.isNull(sizeIndex)) {
                        size = returnCursor.getString(sizeIndex);
                    } else {
                        size = "Unknown";
                    }
                    Log.i(TAG, "Size: " + size);
                    // Create file and add a temp file
                    tempFile=FileUtils.saveTempFile(name, context, uri);
                }
            } finally {
                returnCursor.close();
            }
        } else {
            tempFile=FileUtils.saveTempFile(new File(AccountUtils.originalVideoPath).getName(), context, uri);
        }
        return tempFile;
    }
    public void compress(){
        new VideoCompressor().execute();
    }
    class VideoCompressor extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "Start video compression");
        }

        @Override
        protected Boolean doInBackground(Void... paths) {
            // The path passed is the cache copy, never the original file.
            return MediaController.getInstance().convertVideo(tempFile.getPath());
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            // Only success is reported, with id 1, the same value as UPLOADVEDIOAPI. A failed
            // compression sends no message. This needs the constructor that takes an interface.
            if(compressed){
                vedioInterface.vedioIntermediateMessageHandler("Compression successfully",1);
                Log.d(TAG, "Compression successfully!");
            }
        }
    }
}
