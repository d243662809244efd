/*
 * Tracks paged loading: current page and total jobs and pages, plus recruiter header details
 * (name, image, organisation, designation). updateData moves to the next page and takes the new
 * totals from a freshly loaded Pagination.
 */
package com.welmero.android.model;

public class Pagination {

    private String recruiter_name;
    private String image;
    private String organisation;
    private String designation;

    /**
     * The ints default to 0 until a setter or updateData assigns them.
     */
    private int totaljobs;

    private int totalpages;

    private int currentPage;

    public String getRecruiter_name() {
        return recruiter_name;
    }

    public void setRecruiter_name(String recruiter_name) {
        this.recruiter_name = recruiter_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public int getTotalJobs() {
        return totaljobs;
    }

    public void setTotalJobs(int totaljobs) {
        this.totaljobs = totaljobs;
    }

    public int getTotalPages() {
        return totalpages;
    }

    public void setTotalPages(int totalpages) {
        this.totalpages = totalpages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Set the current Page
     *
     * @param currentPage the current Page
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Example: currentPage 1 and another holding totaljobs 45 and totalpages 3 give currentPage 2
     * with totals 45 and 3. The other object's currentPage and its recruiter fields are ignored. A
     * null argument throws NullPointerException after currentPage has already been incremented.
     */
    public void updateData(Pagination another) {
        currentPage++;
        totaljobs = another.totaljobs;
        totalpages = another.totalpages;
    }
}
