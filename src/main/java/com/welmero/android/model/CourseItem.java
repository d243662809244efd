/*
 * Bean describing one course listing. It holds the course title, id, category id, institute,
 * schedule, salary range, pricing, display flags, media links and server status fields. Only
 * version (a Version) and course_snapshot (a CourseSnapshot) are nested objects; every other field
 * is a String. No accessor converts, trims or validates its value.
 */
package com.welmero.android.model;

public class CourseItem
{
	private String location;

	private String apply_status;

	/**
	 * Stored as text; any numeric comparison with minsal requires parsing both strings first.
	 */
	private String maxsal;

	/**
	 * Nested Version object; it prints through its own toString inside this class's toString.
	 */
	private Version version;

	private String course_schedule;

	private String promember_price;

	private String course_title;

	private String notify;

	private String approved_certified;

	private String notification;

	/**
	 * Display switches such as show_brochure, premium_flag, institute_show, showsal and notify are
	 * Strings, not booleans, so callers must compare their text.
	 */
	private String show_brochure;

	/**
	 * Text like maxsal; nothing here checks that minsal does not exceed maxsal.
	 */
	private String minsal;

	/**
	 * Held as a String, while Category.getCategory takes an int, so a lookup there needs the value
	 * parsed first. A non-numeric string would make Integer.parseInt throw NumberFormatException.
	 */
	private String course_cat_id;

	private String course_id;

	private String logo;

	/**
	 * Course-level status text, separate from apply_status, which has its own field and accessors.
	 */
	private String status;

	private String premium_flag;

	private String course_highlight;

	private String institute_show;

	private String showsal;

	private String course_unit;

	private String message;

	private String videourl;

	private String institute;

	private String hits;

	/**
	 * Carries the same kind of logout string that BlockResponse holds, as text rather than a flag.
	 */
	private String logout;

	private String chat_log_url;

	private String study_center;

	/**
	 * Nested object holding the fee, dates, duration and delivery details; it stays null unless a
	 * setter or a mapper fills it.
	 */
	private CourseSnapshot course_snapshot;

	private String course_detail;

	private String desired_cand_profile;

	private String one_liner;

	/**
	 * Accessors for EnquiryText, redirectURL and showEnquiry sit above their fields. Those three
	 * fields are not part of toString.
	 */
	public String getEnquiryText() {
		return EnquiryText;
	}

	public void setEnquiryText(String enquiryText) {
		EnquiryText = enquiryText;
	}

	/**
	 * The capitalized field name is kept as is; the accessors are getEnquiryText and
	 * setEnquiryText.
	 */
	private String EnquiryText;

	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}

	/**
	 * Stored and returned as given; nothing here checks that it forms a valid URL.
	 */
	private String redirectURL;

	public String getShowEnquiry() {
		return showEnquiry;
	}

	public void setShowEnquiry(String showEnquiry) {
		this.showEnquiry = showEnquiry;
	}

	/**
	 * Another text-valued switch, compared as a String like showsal or show_brochure.
	 */
	private String showEnquiry;

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getApply_status()
	{
		return apply_status;
	}

	public void setApply_status(String apply_status)
	{
		this.apply_status = apply_status;
	}

	public String getMaxsal()
	{
		return maxsal;
	}

	public void setMaxsal(String maxsal)
	{
		this.maxsal = maxsal;
	}

	public Version getVersion()
	{
		return version;
	}

	public void setVersion(Version version)
	{
		this.version = version;
	}

	public String getCourse_schedule()
	{
		return course_schedule;
	}

	public void setCourse_schedule(String course_schedule)
	{
		this.course_schedule = course_schedule;
	}

	public String getPromember_price()
	{
		return promember_price;
	}

	public void setPromember_price(String promember_price)
	{
		this.promember_price = promember_price;
	}

	public String getCourse_title()
	{
		return course_title;
	}

	public void setCourse_title(String course_title)
	{
		this.course_title = course_title;
	}

	public String getNotify()
	{
		return notify;
	}

	public void setNotify(String notify)
	{
		this.notify = notify;
	}

	public String getApproved_certified()
	{
		return approved_certified;
	}

	public void setApproved_certified(String approved_certified)
	{
		this.approved_certified = approved_certified;
	}

	public String getNotification()
	{
		return notification;
	}

	public void setNotification(String notification)
	{
		this.notification = notification;
	}

	public String getShow_brochure()
	{
		return show_brochure;
	}

	public void setShow_brochure(String show_brochure)
	{
		this.show_brochure = show_brochure;
	}

	public String getMinsal()
	{
		return minsal;
	}

	public void setMinsal(String minsal)
	{
		this.minsal = minsal;
	}

	public String getCourse_cat_id()
	{
		return course_cat_id;
	}

	public void setCourse_cat_id(String course_cat_id)
	{
		this.course_cat_id = course_cat_id;
	}

	public String getCourse_id()
	{
		return course_id;
	}

	public void setCourse_id(String course_id)
	{
		this.course_id = course_id;
	}

	public String getLogo()
	{
		return logo;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getPremium_flag()
	{
		return premium_flag;
	}

	public void setPremium_flag(String premium_flag)
	{
		this.premium_flag = premium_flag;
	}

	public String getCourse_highlight()
	{
		return course_highlight;
	}

	public void setCourse_highlight(String course_highlight)
	{
		this.course_highlight = course_highlight;
	}

	public String getInstitute_show()
	{
		return institute_show;
	}

	public void setInstitute_show(String institute_show)
	{
		this.institute_show = institute_show;
	}

	public String getShowsal()
	{
		return showsal;
	}

	public void setShowsal(String showsal)
	{
		this.showsal = showsal;
	}

	public String getCourse_unit()
	{
		return course_unit;
	}

	public void setCourse_unit(String course_unit)
	{
		this.course_unit = course_unit;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getVideourl()
	{
		return videourl;
	}

	public void setVideourl(String videourl)
	{
		this.videourl = videourl;
	}

	public String getInstitute()
	{
		return institute;
	}

	public void setInstitute(String institute)
	{
		this.institute = institute;
	}

	public String getHits()
	{
		return hits;
	}

	public void setHits(String hits)
	{
		this.hits = hits;
	}

	public String getLogout()
	{
		return logout;
	}

	public void setLogout(String logout)
	{
		this.logout = logout;
	}

	public String getChat_log_url()
	{
		return chat_log_url;
	}

	public void setChat_log_url(String chat_log_url)
	{
		this.chat_log_url = chat_log_url;
	}

	public String getStudy_center()
	{
		return study_center;
	}

	public void setStudy_center(String study_center)
	{
		this.study_center = study_center;
	}

	public CourseSnapshot getCourse_snapshot()
	{
		return course_snapshot;
	}

	public void setCourse_snapshot(CourseSnapshot course_snapshot)
	{
		this.course_snapshot = course_snapshot;
	}

	public String getCourse_detail()
	{
		return course_detail;
	}

	public void setCourse_detail(String course_detail)
	{
		this.course_detail = course_detail;
	}

	public String getDesired_cand_profile()
	{
		return desired_cand_profile;
	}

	public void setDesired_cand_profile(String desired_cand_profile)
	{
		this.desired_cand_profile = desired_cand_profile;
	}

	public String getOne_liner()
	{
		return one_liner;
	}

	public void setOne_liner(String one_liner)
	{
		this.one_liner = one_liner;
	}

	@Override
	public String toString()
	{
		// Prints thirty-one fields in declaration order but leaves out EnquiryText, redirectURL
		// and showEnquiry. version and course_snapshot print through their own toString, and null
		// fields print as the text null.
		return "ClassPojo [location = " + location + ", apply_status = "
				+ apply_status + ", maxsal = " + maxsal + ", version = "
				+ version + ", course_schedule = " + course_schedule
				+ ", promember_price = " + promember_price + ", course_title = "
				+ course_title + ", notify = " + notify
				+ ", approved_certified = " + approved_certified
				+ ", notification = " + notification + ", show_brochure = "
				+ show_brochure + ", minsal = " + minsal + ", course_cat_id = "
				+ course_cat_id + ", course_id = " + course_id + ", logo = "
				+ logo + ", status = " + status + ", premium_flag = "
				+ premium_flag + ", course_highlight = " + course_highlight
				+ ", institute_show = " + institute_show + ", showsal = "
				+ showsal + ", course_unit = " + course_unit + ", message = "
				+ message + ", videourl = " + videourl + ", institute = "
				+ institute + ", hits = " + hits + ", logout = " + logout
				+ ", chat_log_url = " + chat_log_url + ", study_center = "
				+ study_center + ", course_snapshot = " + course_snapshot
				+ ", course_detail = " + course_detail
				+ ", desired_cand_profile = " + desired_cand_profile
				+ ", one_liner = " + one_liner + "]";
	}
}
