/*
 * Declares four callbacks with no return value: one without arguments, two that pass text (one
 * also with an int start), and one without arguments.
 */
package com.welmero.android.searchDesign;

public interface IFilterResultAction {
    public void callAfterfilterResult();

    public void callEditTextResult(String filterText);

    public void callOnEditTextChnageResult(String text, int start);

    public void callOnEditTouchListener();
}
