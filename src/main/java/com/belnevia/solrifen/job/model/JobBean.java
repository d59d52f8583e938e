package com.belnevia.solrifen.job.model;

import java.io.Serializable;

/**
 * A row of the job page: a job from the recommendation lists (id, name, salary, company), a
 * header tile (bannerName), or the user's career objective with its resume completeness and
 * salary wishes. jobItemType above 0 marks an inserted banner row rather than a job.
 */
public class JobBean implements Serializable {

    /**
     * Banner row: the user has no job intention yet (the list shows practice jobs).
     */
    public static final int BANNER_BY_PRACTICE = 1;
    /**
     * Banner row: the list follows the user's complete job intention.
     */
    public static final int BANNER_BY_INTENTION = 2;
    /**
     * Banner row: the list follows the user's major.
     */
    public static final int BANNER_BY_PROFESSION = 3;

    private String id;
    private String name;
    private String salary;
    private String companyName;
    private String bannerName;
    private int jobItemType;
    private int resumePoint;
    private boolean intentState;
    private String fulltimeSalary;
    private String internSalary;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSalary() {
        return salary;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public int getJobItemType() {
        return jobItemType;
    }

    public void setJobItemType(int jobItemType) {
        this.jobItemType = jobItemType;
    }

    public int getResumePoint() {
        return resumePoint;
    }

    public void setResumePoint(int resumePoint) {
        this.resumePoint = resumePoint;
    }

    public boolean isIntentState() {
        return intentState;
    }

    public void setIntentState(boolean intentState) {
        this.intentState = intentState;
    }

    public String getFulltimeSalary() {
        return fulltimeSalary;
    }

    public void setFulltimeSalary(String fulltimeSalary) {
        this.fulltimeSalary = fulltimeSalary;
    }

    public String getInternSalary() {
        return internSalary;
    }

    public void setInternSalary(String internSalary) {
        this.internSalary = internSalary;
    }
}
