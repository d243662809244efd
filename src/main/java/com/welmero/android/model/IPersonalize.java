/*
 * Callback with one method that hands an updated category counter to its implementer.
 */
package com.welmero.android.model;

public interface IPersonalize {

    void updateCategoryCounter(int tempCategoryCounter);
}
