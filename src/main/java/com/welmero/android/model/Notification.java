/*
 * Holds the text of an app update prompt: title, message, detail, update flag and button label. It
 * has plain accessors and a toString that lists all five fields.
 */
package com.welmero.android.model;

public class Notification {
	private String updateTitle;
	private String updateAppMsg;
	private String updateDetail;
	/**
	 * A String rather than a boolean. Any yes/no meaning has to be parsed by whoever reads it.
	 */
	private String updateApp;
	private String buttonText;

	public String getUpdateTitle() {
		return updateTitle;
	}

	public void setUpdateTitle(String updateTitle) {
		this.updateTitle = updateTitle;
	}

	public String getUpdateAppMsg() {
		return updateAppMsg;
	}

	public void setUpdateAppMsg(String updateAppMsg) {
		this.updateAppMsg = updateAppMsg;
	}

	public String getUpdateDetail() {
		return updateDetail;
	}

	public void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}

	public String getUpdateApp() {
		return updateApp;
	}

	public void setUpdateApp(String updateApp) {
		this.updateApp = updateApp;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	@Override
	public String toString() {
		return "ClassPojo [updateTitle = " + updateTitle + ", updateAppMsg = "
				+ updateAppMsg + ", updateDetail = " + updateDetail
				+ ", updateApp = " + updateApp + ", buttonText = " + buttonText
				+ "]";
	}
}
