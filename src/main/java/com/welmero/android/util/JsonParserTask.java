package com.welmero.android.util;

import android.os.AsyncTask;
import android.util.Log;

import com.welmero.android.io.json.JsonProcessor;

/**
 * Parses a JSON text with the given processor off the main thread, then hands the result to the
 * listener on the main thread: onSuccess with the parsed object, or onFailure with the exception
 * the processor threw. A processor that returns null counts as a failure. The text is taken as an
 * Object, since some callers hold the task as a raw type and so pass an Object array.
 */
public class JsonParserTask<T> extends AsyncTask<Object, Void, T> {

    private static final String TAG = "JsonParserTask";

    private final JsonProcessor<T> mProcessor;
    private JsonParsingListener<T> mListener;
    private Exception mError;

    public JsonParserTask(JsonProcessor<T> processor) {
        mProcessor = processor;
    }

    public void setListener(JsonParsingListener<T> listener) {
        mListener = listener;
    }

    @Override
    protected T doInBackground(Object... params) {
        String json = (params != null && params.length > 0 && params[0] != null) ? params[0].toString() : null;
        try {
            T result = mProcessor.parse(json);
            if (result == null) {
                mError = new Exception("Nothing could be parsed from the response");
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "parse failed", e);
            mError = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        if (mListener == null) {
            return;
        }
        if (mError != null) {
            mListener.onFailure(mError);
        } else {
            mListener.onSuccess(result);
        }
    }
}
