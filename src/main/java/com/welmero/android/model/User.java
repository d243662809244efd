package com.welmero.android.model;

/**
 * The signed-in job seeker. The login reply sends it as "profile"; the app-upgrade reply sends a
 * user whose "profile" object carries the account flags read by getProfile().
 */
public class User {
    private String id;
    private String name;
    private String email;
    private String phone;
    private String pic_path;
    private String UUID;
    private String promember;
    private String edu_flag;
    private String video_path;
    private String followup_remaining;
    private Profile profile;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic_path() {
        return pic_path;
    }

    /**
     * The seeker's chat id.
     */
    public String getUUID() {
        return UUID;
    }

    public String getPromember() {
        return promember;
    }

    public String getEdu_flag() {
        return edu_flag;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setFollowup_remaining(String followup_remaining) {
        this.followup_remaining = followup_remaining;
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * Account flags of the app-upgrade reply. isUserDeactivate is "0" for an active account;
     * audio and video are the media timestamps.
     */
    public static class Profile {
        private String obfuscatedUserId;
        private String audio;
        private String video;
        private String coverText;
        private String proMember;
        private String isUserDeactivate;
        private CoverLetter coverLetter;

        public String getObfuscatedUserId() {
            return obfuscatedUserId;
        }

        public String getAudio() {
            return audio;
        }

        public String getVideo() {
            return video;
        }

        public String getCoverText() {
            return coverText;
        }

        public String getProMember() {
            return proMember;
        }

        public String getIsUserDeactivate() {
            return isUserDeactivate;
        }

        public CoverLetter getCoverLetter() {
            return coverLetter;
        }
    }
}
