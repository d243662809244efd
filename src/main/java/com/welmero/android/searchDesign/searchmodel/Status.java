package com.welmero.android.searchDesign.searchmodel;

/**
 * Status block of the search landing reply. The code arrives as text, for example "200".
 */
public class Status
{
    private String code;

    private String message;

    public String getCode ()
    {
        return code;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [code = "+code+", message = "+message+"]";
    }
}
