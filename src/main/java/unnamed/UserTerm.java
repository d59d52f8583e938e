package unnamed;

import com.belnevia.scc.api.open.curriculum.TTerm;

import java.io.Serializable;

/**
 * A user's term as the timetable keeps it: the term from the server (year, term number, start
 * date, number of teaching weeks, lessons a day, activate 1 while it is under way), plus the
 * user's state of it (the current and the selected week, whether the server has newer courses)
 * and when it was synced. id is the stored row's id, set when CourseDao saves it.
 */
public class UserTerm implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String userId;
    private int year;
    private int term;
    private long startDate;
    private int numOfWeek;
    private int maxLesson;
    private int activate;
    private int currentWeek;
    private int selectWeek;
    private Long updateAt;
    private long syncAt;
    private long enableAt;
    private int newFlag;

    /**
     * The term the server sent, with the user's state still unset.
     */
    public static UserTerm fromTerm(TTerm term) {
        UserTerm userTerm = new UserTerm();
        userTerm.year = term.getYear() == null ? 0 : term.getYear();
        userTerm.term = term.getTerm() == null ? 0 : term.getTerm();
        userTerm.startDate = term.getStartDate() == null ? 0 : term.getStartDate();
        userTerm.numOfWeek = term.getNumOfWeek() == null ? 0 : term.getNumOfWeek();
        userTerm.maxLesson = term.getMaxLesson() == null ? 0 : term.getMaxLesson();
        userTerm.activate = term.getActivate() == null ? 0 : term.getActivate();
        return userTerm;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public int getNumOfWeek() {
        return numOfWeek;
    }

    public void setNumOfWeek(int numOfWeek) {
        this.numOfWeek = numOfWeek;
    }

    public int getMaxLesson() {
        return maxLesson;
    }

    public void setMaxLesson(int maxLesson) {
        this.maxLesson = maxLesson;
    }

    public int getActivate() {
        return activate;
    }

    public void setActivate(int activate) {
        this.activate = activate;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public int getSelectWeek() {
        return selectWeek;
    }

    public void setSelectWeek(int selectWeek) {
        this.selectWeek = selectWeek;
    }

    public Long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Long updateAt) {
        this.updateAt = updateAt;
    }

    public long getSyncAt() {
        return syncAt;
    }

    public void setSyncAt(long syncAt) {
        this.syncAt = syncAt;
    }

    public long getEnableAt() {
        return enableAt;
    }

    public void setEnableAt(long enableAt) {
        this.enableAt = enableAt;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    /**
     * Equal when every value is equal, so a term that comes back changed (from settings, say)
     * is told apart from the one on screen.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserTerm)) {
            return false;
        }
        UserTerm t = (UserTerm) o;
        return id == t.id && year == t.year && term == t.term && startDate == t.startDate
                && numOfWeek == t.numOfWeek && maxLesson == t.maxLesson
                && activate == t.activate && currentWeek == t.currentWeek
                && selectWeek == t.selectWeek && syncAt == t.syncAt && enableAt == t.enableAt
                && newFlag == t.newFlag
                && (userId == null ? t.userId == null : userId.equals(t.userId))
                && (updateAt == null ? t.updateAt == null : updateAt.equals(t.updateAt));
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + year * 7 + term;
    }
}
