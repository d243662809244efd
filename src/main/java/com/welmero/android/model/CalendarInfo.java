package com.welmero.android.model;

import java.io.Serializable;

/**
 * Calendar part of one interview invite. bookedStatus "0" or "2" means no slot is booked yet;
 * interviewType "1" is face to face. Serializable because Interviews writes it into a Parcel.
 */
public class CalendarInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String calendarId;
    private String slotId;
    private String bookedStatus;
    private String jobTitle;
    private String message;
    private String interviewType;
    private String slotDate;
    private String slotStartTime;
    private String slotEndTime;

    public String getCalendarId() {
        return calendarId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getBookedStatus() {
        return bookedStatus;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getInterviewType() {
        return interviewType;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public String getSlotStartTime() {
        return slotStartTime;
    }

    public String getSlotEndTime() {
        return slotEndTime;
    }
}
