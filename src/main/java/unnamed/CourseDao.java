/*
 * Keeps terms and their courses in SQLite through a private SQLiteOpenHelper. Each public method
 * creates and closes its own helper, so no connection is held between calls. saveUserTerm gives a
 * UserTerm its row id, and a course's termId must hold that id for loadCourses to find it.
 * loadUserTerm picks the user's term with the latest enable_at, and loadCourses reads that term's
 * courses for its select_week.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.belnevia.scc.api.open.curriculum.TWeek;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the timetable on the device (SQLite): the users' terms and the courses of each term.
 */
public final class CourseDao {
    private static final String DB_NAME = "course.db";
    /**
     * onUpgrade is empty, so raising this version without adding upgrade steps leaves the existing
     * tables as they are.
     */
    private static final int DB_VERSION = 1;

    private CourseDao() {
    }

    /**
     * Opens the database on the application context of whatever context it is given.
     */
    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The user_term columns map one to one onto UserTerm values. termValues and readTerm
            // must change together with this list.
            db.execSQL("CREATE TABLE user_term (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
                    + " year INTEGER, term INTEGER, start_date INTEGER, num_of_week INTEGER,"
                    + " max_lesson INTEGER, activate INTEGER, current_week INTEGER,"
                    + " select_week INTEGER, update_at INTEGER, sync_at INTEGER,"
                    + " enable_at INTEGER, new_flag INTEGER)");
            // term_id holds a user_term _id but carries no foreign-key constraint, so saveUserTerm
            // deletes old courses by hand. weeks holds the week list as comma-joined text.
            db.execSQL("CREATE TABLE course (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " term_id INTEGER, course_id INTEGER, course_name TEXT, classroom TEXT,"
                    + " course_time TEXT, week INTEGER, bt INTEGER, et INTEGER, weeks TEXT,"
                    + " weeks_name TEXT, sys_flag INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The user's term enabled last, or null when none is stored (or no user is given).
     */
    public static UserTerm loadUserTerm(Context context, String userId) {
        // A null user returns null without opening the database.
        if (userId == null) {
            return null;
        }
        Helper helper = new Helper(context);
        try {
            // Ties on enable_at go to the higher _id, the row inserted last. For example, of two
            // terms with equal enable_at, the one saved later wins.
            Cursor c = helper.getReadableDatabase().rawQuery(
                    "SELECT * FROM user_term WHERE user_id = ? ORDER BY enable_at DESC, _id DESC LIMIT 1",
                    new String[] {userId});
            try {
                return c.moveToFirst() ? readTerm(c) : null;
            } finally {
                c.close();
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Stores a newly synced term and sets its id. An earlier copy of the same term of the same
     * user is dropped with its courses.
     */
    public static void saveUserTerm(Context context, UserTerm userTerm) {
        Helper helper = new Helper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The transaction makes the delete and the insert all or nothing. If insertOrThrow
            // throws, setTransactionSuccessful is skipped, endTransaction rolls back, and the old
            // copy stays.
            db.beginTransaction();
            try {
                // The same three values, user, year and term number, identify a term in both
                // deletes.
                String[] args = {String.valueOf(userTerm.getUserId()), String.valueOf(userTerm.getYear()),
                        String.valueOf(userTerm.getTerm())};
                // Courses must be deleted first, while the old term rows still exist for the
                // subquery to find their ids. Deleting the terms first would leave those courses
                // behind.
                db.execSQL("DELETE FROM course WHERE term_id IN (SELECT _id FROM user_term"
                        + " WHERE user_id = ? AND year = ? AND term = ?)", args);
                db.delete("user_term", "user_id = ? AND year = ? AND term = ?", args);
                // insertOrThrow returns the new row id. Setting it on the term lets the caller
                // stamp each course's termId with it.
                userTerm.setId(db.insertOrThrow("user_term", null, termValues(userTerm)));
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Writes the term's values back to its stored row.
     */
    public static void updateUserTerm(Context context, UserTerm userTerm) {
        Helper helper = new Helper(context);
        try {
            // The row is matched by _id only, so the term must come from loadUserTerm or
            // saveUserTerm. An id no row has updates nothing, with no error.
            helper.getWritableDatabase().update("user_term", termValues(userTerm), "_id = ?",
                    new String[] {String.valueOf(userTerm.getId())});
        } finally {
            helper.close();
        }
    }

    /**
     * Opens and closes the database once per course. The entity's termId must already be the
     * stored term's id.
     */
    public static void saveCourse(Context context, CourseEntity entity) {
        Helper helper = new Helper(context);
        try {
            ContentValues v = new ContentValues();
            v.put("term_id", entity.getTermId());
            v.put("course_id", entity.getCourseId());
            v.put("course_name", entity.getCourseName());
            v.put("classroom", entity.getClassroom());
            v.put("course_time", entity.getCourseTime());
            // A course with no weekday is stored as 0.
            v.put("week", entity.getWeek() == null ? 0 : entity.getWeek().getValue());
            v.put("bt", entity.getBt());
            v.put("et", entity.getEt());
            // Weeks are stored as text such as "1,2,3". An empty list is stored as empty text,
            // which readCourse reads back as an empty list, meaning every week.
            v.put("weeks", TextUtils.join(",", entity.getWeeks()));
            v.put("weeks_name", entity.getWeeksName());
            v.put("sys_flag", entity.getSysFlag());
            helper.getWritableDatabase().insertOrThrow("course", null, v);
        } finally {
            helper.close();
        }
    }

    /**
     * The term's courses held in its selected week (a course with no weeks given is held every
     * week), by weekday and first lesson.
     */
    public static List<CourseEntity> loadCourses(Context context, UserTerm userTerm) {
        // A new list on each call; it stays empty when no course matches.
        List<CourseEntity> out = new ArrayList<>();
        Helper helper = new Helper(context);
        try {
            Cursor c = helper.getReadableDatabase().rawQuery(
                    "SELECT * FROM course WHERE term_id = ? ORDER BY week, bt",
                    new String[] {String.valueOf(userTerm.getId())});
            try {
                while (c.moveToNext()) {
                    CourseEntity e = readCourse(c);
                    // With select week 3, weeks [1,2,3] and [] are kept and [4,5] is dropped. A
                    // course whose weekday is null is dropped too. The ORDER BY keeps the result
                    // sorted by weekday, then first lesson.
                    if (e.getWeek() != null && (e.getWeeks().isEmpty()
                            || e.getWeeks().contains(userTerm.getSelectWeek()))) {
                        out.add(e);
                    }
                }
            } finally {
                c.close();
            }
        } finally {
            helper.close();
        }
        return out;
    }

    /**
     * Holds every term column except _id, so the same values serve both the insert and the update
     * by id.
     */
    private static ContentValues termValues(UserTerm t) {
        ContentValues v = new ContentValues();
        v.put("user_id", t.getUserId());
        v.put("year", t.getYear());
        v.put("term", t.getTerm());
        v.put("start_date", t.getStartDate());
        v.put("num_of_week", t.getNumOfWeek());
        v.put("max_lesson", t.getMaxLesson());
        v.put("activate", t.getActivate());
        v.put("current_week", t.getCurrentWeek());
        v.put("select_week", t.getSelectWeek());
        v.put("update_at", t.getUpdateAt());
        v.put("sync_at", t.getSyncAt());
        v.put("enable_at", t.getEnableAt());
        v.put("new_flag", t.getNewFlag());
        return v;
    }

    /**
     * Builds a UserTerm from the cursor's current row, the reverse of termValues.
     */
    private static UserTerm readTerm(Cursor c) {
        UserTerm t = new UserTerm();
        t.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
        t.setUserId(c.getString(c.getColumnIndexOrThrow("user_id")));
        t.setYear(c.getInt(c.getColumnIndexOrThrow("year")));
        t.setTerm(c.getInt(c.getColumnIndexOrThrow("term")));
        t.setStartDate(c.getLong(c.getColumnIndexOrThrow("start_date")));
        t.setNumOfWeek(c.getInt(c.getColumnIndexOrThrow("num_of_week")));
        t.setMaxLesson(c.getInt(c.getColumnIndexOrThrow("max_lesson")));
        t.setActivate(c.getInt(c.getColumnIndexOrThrow("activate")));
        t.setCurrentWeek(c.getInt(c.getColumnIndexOrThrow("current_week")));
        t.setSelectWeek(c.getInt(c.getColumnIndexOrThrow("select_week")));
        int updateAt = c.getColumnIndexOrThrow("update_at");
        // update_at is the only term value read back as null when the column is NULL.
        t.setUpdateAt(c.isNull(updateAt) ? null : c.getLong(updateAt));
        t.setSyncAt(c.getLong(c.getColumnIndexOrThrow("sync_at")));
        t.setEnableAt(c.getLong(c.getColumnIndexOrThrow("enable_at")));
        t.setNewFlag(c.getInt(c.getColumnIndexOrThrow("new_flag")));
        return t;
    }

    private static CourseEntity readCourse(Cursor c) {
        CourseEntity e = new CourseEntity();
        e.setTermId(c.getLong(c.getColumnIndexOrThrow("term_id")));
        int courseId = c.getColumnIndexOrThrow("course_id");
        // course_id is read as null when NULL, so a course sent without an id stays without one.
        e.setCourseId(c.isNull(courseId) ? null : c.getLong(courseId));
        e.setCourseName(c.getString(c.getColumnIndexOrThrow("course_name")));
        e.setClassroom(c.getString(c.getColumnIndexOrThrow("classroom")));
        e.setCourseTime(c.getString(c.getColumnIndexOrThrow("course_time")));
        // The weekday is stored as its int value and turned back into a TWeek here.
        e.setWeek(TWeek.findByValue(c.getInt(c.getColumnIndexOrThrow("week"))));
        e.setBt(c.getInt(c.getColumnIndexOrThrow("bt")));
        e.setEt(c.getInt(c.getColumnIndexOrThrow("et")));
        List<Integer> weeks = new ArrayList<>();
        String text = c.getString(c.getColumnIndexOrThrow("weeks"));
        // Empty or NULL text gives an empty list. Each piece is trimmed before Integer.valueOf,
        // which throws on anything that is not a number.
        if (!TextUtils.isEmpty(text)) {
            for (String w : text.split(",")) {
                weeks.add(Integer.valueOf(w.trim()));
            }
        }
        e.setWeeks(weeks);
        e.setWeeksName(c.getString(c.getColumnIndexOrThrow("weeks_name")));
        e.setSysFlag(c.getInt(c.getColumnIndexOrThrow("sys_flag")));
        return e;
    }
}
