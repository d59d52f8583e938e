/*
 * A Serializable copy of a server course plus termId, the stored term row it belongs to.
 * fromCourse fills it from a TCourse and replaces a missing lesson number or flag with a default.
 * CourseDao writes and reads it column by column, and toCourse builds a TCourse again. fromCourse
 * leaves termId unset, so the caller must set it before saving.
 */
package unnamed;

import com.belnevia.scc.api.open.curriculum.TCourse;
import com.belnevia.scc.api.open.curriculum.TWeek;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course as the timetable stores it: the course the server sent, and the id of the stored
 * term it belongs to.
 */
public class CourseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The _id of the user_term row, 0 until set.
     */
    private long termId;
    /**
     * A Long, so a course the server sent without an id keeps null through storage.
     */
    private Long courseId;
    private String courseName;
    private String classroom;
    private String courseTime;
    private TWeek week;
    private int bt;
    private int et;
    /**
     * Starts empty rather than null. Empty means the course is held every week.
     */
    private List<Integer> weeks = new ArrayList<>();
    private String weeksName;
    private int sysFlag;

    public static CourseEntity fromCourse(TCourse course) {
        CourseEntity entity = new CourseEntity();
        entity.courseId = course.getId();
        entity.courseName = course.getCourseName();
        entity.classroom = course.getClassroom();
        entity.courseTime = course.getCourseTime();
        entity.week = course.getWeek();
        // A missing first lesson becomes 0.
        entity.bt = course.getBt() == null ? 0 : course.getBt();
        // A missing last lesson falls back to the first lesson. For example, bt 3 with no et gives
        // a one-lesson course, 3 to 3.
        entity.et = course.getEt() == null ? entity.bt : course.getEt();
        if (course.getWeeks() != null) {
            // The server's list is copied, so later changes to it don't reach the entity. A null
            // list leaves the empty default.
            entity.weeks = new ArrayList<>(course.getWeeks());
        }
        entity.weeksName = course.getWeeksName();
        // A missing flag becomes 0.
        entity.sysFlag = course.getSysFlag() == null ? 0 : course.getSysFlag();
        return entity;
    }

    /**
     * The course again, as the course detail screen takes it.
     */
    public TCourse toCourse() {
        TCourse course = new TCourse();
        course.setId(courseId);
        course.setCourseName(courseName);
        course.setClassroom(classroom);
        course.setCourseTime(courseTime);
        course.setWeek(week);
        course.setBt(bt);
        course.setEt(et);
        // The weeks list is copied again, so edits to the returned course don't change this
        // entity.
        course.setWeeks(new ArrayList<>(weeks));
        course.setWeeksName(weeksName);
        course.setSysFlag(sysFlag);
        return course;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public TWeek getWeek() {
        return week;
    }

    public void setWeek(TWeek week) {
        this.week = week;
    }

    public int getBt() {
        return bt;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public int getEt() {
        return et;
    }

    public void setEt(int et) {
        this.et = et;
    }

    public List<Integer> getWeeks() {
        return weeks;
    }

    /**
     * Keeps the given list itself, without copying it.
     */
    public void setWeeks(List<Integer> weeks) {
        this.weeks = weeks;
    }

    public String getWeeksName() {
        return weeksName;
    }

    public void setWeeksName(String weeksName) {
        this.weeksName = weeksName;
    }

    public int getSysFlag() {
        return sysFlag;
    }

    public void setSysFlag(int sysFlag) {
        this.sysFlag = sysFlag;
    }
}
