package com.welmero.android.util;

import android.view.View;

/**
 * Called when the action of a snackbar made by AccountUtils.snackBarMessageWithAction is tapped.
 * code is the request code given when the snackbar was shown, and view the view it was shown on.
 */
public interface ISnackbarHandler {

    void snackbarCallbackHandler(int code, View view);
}
