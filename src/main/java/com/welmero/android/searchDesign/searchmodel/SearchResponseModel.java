package com.welmero.android.searchDesign.searchmodel;

/**
 * Reply of the search landing call: {"status":{"code":"200"},"data":{..}}. The code is compared
 * as text.
 */
public class SearchResponseModel
{
    private Status status;

    private Data data;

    public Status getStatus ()
    {
        return status;
    }

    public Data getData ()
    {
        return data;
    }
}
