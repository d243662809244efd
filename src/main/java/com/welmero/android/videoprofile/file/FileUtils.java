package com.welmero.android.videoprofile.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folders of the video compressor on external storage: VideoCompressor, with "Compressed Videos"
 * for the converted files that are uploaded and "Temp" for copies taken before converting.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static final String APPLICATION_NAME = "VideoCompressor";

    /**
     * The folders on the external storage as it is mounted now, the same place UploadVedio reads
     * the compressed file from.
     */
    public static String appDir() {
        return Environment.getExternalStorageDirectory() + File.separator + APPLICATION_NAME;
    }

    public static String compressedVideosDir() {
        return appDir() + File.separator + "Compressed Videos" + File.separator;
    }

    public static String tempDir() {
        return appDir() + File.separator + "Temp" + File.separator;
    }

    /**
     * Creates the application folder and its two subfolders where they are missing.
     */
    public static void createApplicationFolder() {
        File f = new File(appDir());
        f.mkdirs();
        f = new File(compressedVideosDir());
        f.mkdirs();
        f = new File(tempDir());
        f.mkdirs();
    }

    /**
     * Copies the content behind uri into the Temp folder under fileName and returns the copy, or
     * null when the content can't be read or written.
     */
    public static File saveTempFile(String fileName, Context context, Uri uri) {
        createApplicationFolder();
        File mFile = new File(tempDir(), fileName);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return null;
            }
            outputStream = new FileOutputStream(mFile, false);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "Could not copy " + uri + ": " + e.getMessage());
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return mFile;
    }
}
