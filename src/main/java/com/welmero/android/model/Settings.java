/*
 * Holds nine read-only settings flags as strings. Each getter returns the stored text unchanged,
 * so callers must compare it against "1" or "0" themselves.
 */
package com.welmero.android.model;

/**
 * The user's notification and privacy settings, each "1" (on) or "0" (off).
 */
public class Settings {
    /**
     * The flags are typed as String, not boolean, so any value other than "1" or "0" is kept
     * exactly as received.
     */
    private String jobfeed;
    private String jobapply;
    private String jobaction;
    private String education;
    private String promotions;
    private String follw_up;
    private String chat;
    private String attach_coverletter;
    private String hideresume;

    public String getJobfeed() {
        return jobfeed;
    }

    public String getJobapply() {
        return jobapply;
    }

    public String getJobaction() {
        return jobaction;
    }

    public String getEducation() {
        return education;
    }

    public String getPromotions() {
        return promotions;
    }

    public String getFollw_up() {
        return follw_up;
    }

    public String getChat() {
        return chat;
    }

    public String getAttach_coverletter() {
        return attach_coverletter;
    }

    public String getHideresume() {
        return hideresume;
    }
}
