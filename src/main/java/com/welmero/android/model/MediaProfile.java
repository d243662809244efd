/*
 * Pairs a media text with a media picture string.
 */
package com.welmero.android.model;

public class MediaProfile {

    /**
     * Package-private, so classes in this package can read the fields directly as well as through
     * the accessors.
     */
    String mediaText;
    String mediaPic;
    
    public String getMediaText() {
        return mediaText;
    }

    public void setMediaText(String mediaText) {
        this.mediaText = mediaText;
    }

    public String getMediaPic() {
        return mediaPic;
    }

    public void setMediaPic(String mediaPic) {
        this.mediaPic = mediaPic;
    }
}
