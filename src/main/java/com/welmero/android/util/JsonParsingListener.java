package com.welmero.android.util;

/**
 * Result of a JsonParserTask, delivered on the main thread.
 */
public interface JsonParsingListener<T> {

    void onSuccess(T result);

    void onFailure(Exception error);
}
