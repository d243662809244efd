/*
 * Bundles a job list with a title, origin strings, position and page numbers and an extra job in
 * one mutable object, read and written through plain accessor pairs that apply no checks, so the
 * ints may take any value and references stay null until set.
 */
package com.welmero.android.model;

import java.util.List;

public class JobInfoTransferModel {
	private String title;
	/**
	 * setAllJobs keeps the caller's list itself, so later changes through either reference are
	 * seen by both.
	 */
	private List<Job> allJobs;
	private String className;
	/**
	 * initialPosition, coursePosition and currentPage start at 0; nothing here bounds them to the
	 * size of allJobs.
	 */
	private int initialPosition;
	private int coursePosition;
	private int currentPage;
	private Job extraJob;
	private String viaTAG;
	private String savedJobFragment;
	/**
	 * Starts false until setAppliedScreen is called.
	 */
	private boolean appliedScreen;

	public boolean isAppliedScreen() {
		return appliedScreen;
	}

	public void setAppliedScreen(boolean appliedScreen) {
		this.appliedScreen = appliedScreen;
	}

	public String getSavedJobFragment() {
		return savedJobFragment;
	}

	public void setSavedJobFragment(String savedJobFragment) {
		this.savedJobFragment = savedJobFragment;
	}

	public String getViaTAG() {
		return viaTAG;
	}

	public void setViaTAG(String viaTAG) {
		this.viaTAG = viaTAG;
	}

	public Job getExtraJob() {
		return extraJob;
	}

	public void setExtraJob(Job extraJob) {
		this.extraJob = extraJob;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getInitialPosition() {
		return initialPosition;
	}

	public void setInitialPosition(int initialPosition) {
		this.initialPosition = initialPosition;
	}

	public int getCoursePosition() {
		return coursePosition;
	}

	public void setCoursePosition(int coursePosition) {
		this.coursePosition = coursePosition;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Job> getAllJobs() {
		return allJobs;
	}

	public void setAllJobs(List<Job> allJobs) {
		this.allJobs = allJobs;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
