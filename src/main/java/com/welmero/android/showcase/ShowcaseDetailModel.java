package com.welmero.android.showcase;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Reply of the showcase details call:
 * {"status":{"code":"200","msg":".."},"data":{"followBtnTxt":..,"cmpDetail":{..}}}.
 * It is handed to the About tab in a Bundle, so it is Parcelable; the nested parts are
 * Serializable and travel as the two values status and data.
 */
public class ShowcaseDetailModel implements Parcelable {
    private Status status;
    private Data data;

    public ShowcaseDetailModel() {
    }

    protected ShowcaseDetailModel(Parcel in) {
        status = (Status) in.readSerializable();
        data = (Data) in.readSerializable();
    }

    public static final Creator<ShowcaseDetailModel> CREATOR = new Creator<ShowcaseDetailModel>() {
        @Override
        public ShowcaseDetailModel createFromParcel(Parcel in) {
            return new ShowcaseDetailModel(in);
        }

        @Override
        public ShowcaseDetailModel[] newArray(int size) {
            return new ShowcaseDetailModel[size];
        }
    };

    public Status getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the Parcel constructor.
        dest.writeSerializable(status);
        dest.writeSerializable(data);
    }

    /**
     * code is compared with Constant.HTTP_OK ("200"); msg is shown when the call fails.
     */
    public static class Status implements Serializable {
        private static final long serialVersionUID = 1L;

        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * followBtnTxt is the label of the follow button ("Follow" or "Unfollow").
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String followBtnTxt;
        private CmpDetail cmpDetail;

        public String getFollowBtnTxt() {
            return followBtnTxt;
        }

        public CmpDetail getCmpDetail() {
            return cmpDetail;
        }
    }

    /**
     * The company page: id, name, web site (offUrl) and its cards. Each card may be absent.
     */
    public static class CmpDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        private String cId;
        private String name;
        private String offUrl;
        private Banner banner;
        private About about;
        private LifeAt lifeAt;
        private Video[] video;
        private Benefits benefits;
        private Emp emp;
        private SocLink socLink;

        public String getCId() {
            return cId;
        }

        public String getName() {
            return name;
        }

        public String getOffUrl() {
            return offUrl;
        }

        public Banner getBanner() {
            return banner;
        }

        public About getAbout() {
            return about;
        }

        public LifeAt getLifeAt() {
            return lifeAt;
        }

        public Video[] getVideo() {
            return video;
        }

        public Benefits getBenefits() {
            return benefits;
        }

        public Emp getEmp() {
            return emp;
        }

        public SocLink getSocLink() {
            return socLink;
        }
    }

    /**
     * Banner images; the first one is shown behind the company name.
     */
    public static class Banner implements Serializable {
        private static final long serialVersionUID = 1L;

        private Media[] media;

        public Media[] getMedia() {
            return media;
        }
    }

    /**
     * About card: heading and text, both HTML.
     */
    public static class About implements Serializable {
        private static final long serialVersionUID = 1L;

        private String hdg;
        private String txt;

        public String getHdg() {
            return hdg;
        }

        public String getTxt() {
            return txt;
        }
    }

    /**
     * Life-at gallery: heading and images; pos "1" to "3" fill the three header slots.
     */
    public static class LifeAt implements Serializable {
        private static final long serialVersionUID = 1L;

        private String hdg;
        private Media[] media;

        public String getHdg() {
            return hdg;
        }

        public Media[] getMedia() {
            return media;
        }
    }

    /**
     * One company video: its title, thumbnail image and the video link.
     */
    public static class Video implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private String imgUrl;
        private String vidUrl;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVidUrl() {
            return vidUrl;
        }
    }

    /**
     * Benefits card: heading and one media entry (title and icon) per benefit.
     */
    public static class Benefits implements Serializable {
        private static final long serialVersionUID = 1L;

        private String hdg;
        private Media[] media;

        public String getHdg() {
            return hdg;
        }

        public Media[] getMedia() {
            return media;
        }
    }

    /**
     * Employees card: heading and one media entry (photo, name, designation, LinkedIn link) per
     * employee.
     */
    public static class Emp implements Serializable {
        private static final long serialVersionUID = 1L;

        private String hdg;
        private Media[] media;

        public String getHdg() {
            return hdg;
        }

        public Media[] getMedia() {
            return media;
        }
    }

    /**
     * Social links (Facebook, LinkedIn, Twitter, YouTube); an empty string means no link.
     */
    public static class SocLink implements Serializable {
        private static final long serialVersionUID = 1L;

        private String fb;
        private String ln;
        private String tw;
        private String yt;

        public String getFb() {
            return fb;
        }

        public String getLn() {
            return ln;
        }

        public String getTw() {
            return tw;
        }

        public String getYt() {
            return yt;
        }
    }

    /**
     * One media entry of any card. Each card fills the keys it needs: imgUrl and pos (banner,
     * gallery), title and icon (benefits), imgUrl, empName, empDsg and lnLink (employees).
     */
    public static class Media implements Serializable {
        private static final long serialVersionUID = 1L;

        private String imgUrl;
        private String pos;
        private String title;
        private String icon;
        private String empName;
        private String empDsg;
        private String lnLink;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPos() {
            return pos;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getEmpName() {
            return empName;
        }

        public String getEmpDsg() {
            return empDsg;
        }

        public String getLnLink() {
            return lnLink;
        }
    }
}
