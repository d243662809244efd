/*
 * A tag with an id, a name and a lower-case name that Android can pass between components as a
 * Parcelable. Only the id and the name go into a Parcel. writeToParcel writes them and the Parcel
 * constructor reads them back in the same order.
 */
package com.welmero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JobTags implements Parcelable {

    /**
     * Not written to the Parcel, so a JobTags rebuilt through CREATOR has this field set to null.
     */
    private String tag_name_lower;

    private String tagid;
    private String tagname;


    public String getTagNameLower() {
        return tag_name_lower;
    }

    public void setTagNameLower(String tag_name_lower) {
        this.tag_name_lower = tag_name_lower;
    }

    public JobTags(Parcel in) {
        super();
        // Reads must follow the order used in writeToParcel, id first and then name. Swapping them
        // would exchange the two values.
        this.tagid = in.readString();
        this.tagname = in.readString();
    }

    public JobTags() {
        super();
    }

    public String getId() {
        return tagid;
    }

    public void setId(String tagid) {
        this.tagid = tagid;
    }

    public String getName() {
        return tagname;
    }

    public void setName(String tagname) {
        this.tagname = tagname;
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagid);

        dest.writeString(tagname);
    }

    /**
     * Android uses this static CREATOR to rebuild JobTags instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<JobTags> CREATOR = new Parcelable.Creator<JobTags>() {
        public JobTags[] newArray(int size) {
            return new JobTags[size];
        }

        public JobTags createFromParcel(Parcel in) {
            return new JobTags(in);
        }

    };
}
