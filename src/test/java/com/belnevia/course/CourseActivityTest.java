package com.belnevia.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belnevia.course.views.CourseWeekCellView;
import com.belnevia.njxzxy.R;
import com.belnevia.sdk.ui.view.advance.lancher.CellLayout;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.server.CourseRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The course timetable: synced from the curriculum service on first open, kept on the device,
 * shown as a week grid of the selected teaching week or as daily pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        PreferenceManager.getDefaultSharedPreferences(screens.app).edit().clear().commit();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** Opens the week timetable, a slot with two courses, and one course's detail. */
    @Test
    public void weekTimetableShowsSyncedCoursesAndOpensADetail() {
        LoggedInUser me = LoggedInUser.logIn("课小表", "blu");
        CourseRoutes.addCourse(me.identity.userId, "高等数学", "A101", "MONDAY", 1, 2, 1, 2, 3, 4, 5);
        CourseRoutes.addCourse(me.identity.userId, "大学英语", "B201", "MONDAY", 1, 2, 4);
        CourseRoutes.addCourse(me.identity.userId, "线性代数", "A102", "WEDNESDAY", 3, 4, 1, 3, 5);

        CourseActivity a = open();

        // The school's term is in its fourth week; the grid shows that week.
        assertEquals(a.getString(R.string.course_main_current_course_hint, "4"), text(a, R.id.course_main_title_hint));
        CellLayout grid = (CellLayout) a.findViewById(R.id.course_week_content);
        assertEquals(1, grid.getChildCount());
        CourseWeekCellView cell = (CourseWeekCellView) grid.getChildAt(0);
        assertEquals(2, cell.getCourses().size());

        tapCell(grid, cell);
        FancyCoverFlow flow = (FancyCoverFlow) a.findViewById(R.id.fancyCoverFlow);
        assertEquals(View.VISIBLE, flow.getVisibility());
        assertEquals(2, flow.getAdapter().getCount());

        View cover = flow.getAdapter().getView(1, null, flow);
        flow.performItemClick(cover, 1, 1);
        Activity detail = screens.follow(a);
        assertEquals("大学英语", text(detail, R.id.course_detail_name));
        assertEquals("B201", text(detail, R.id.course_detail_classroom));
    }

    /** The mode shortcut turns to the daily pages: the first page holds Monday's courses. */
    @Test
    public void modeShortcutShowsTheDailyPages() {
        LoggedInUser me = LoggedInUser.logIn("日课表", "blu");
        CourseRoutes.addCourse(me.identity.userId, "高等数学", "A101", "MONDAY", 1, 2);
        CourseRoutes.addCourse(me.identity.userId, "体育", "操场", "TUESDAY", 5, 6);

        CourseActivity a = open();
        a.findViewById(R.id.course_top_right_btn).performClick();
        View shortcuts = a.findViewById(R.id.shortcutView);
        assertEquals(View.VISIBLE, shortcuts.getVisibility());
        clickText(shortcuts, a.getString(R.string.course_main_mode));
        AppWorld.settle();

        ViewGroup container = (ViewGroup) a.findViewById(R.id.course_container);
        View daily = a.findViewById(R.id.course_daily);
        assertTrue(container.indexOfChild(daily) > container.indexOfChild(a.findViewById(R.id.course_week)));
        String page = "";
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (Integer.valueOf(1).equals(f.getArguments().getSerializable("week"))) {
                page = allText(f.getView());
            }
        }
        assertTrue(page, page.contains("高等数学"));
        assertTrue(page, !page.contains("体育"));
    }

    /** Picking another week shows the courses held that week, without moving the current week. */
    @Test
    public void weekPickerShowsTheCoursesOfThePickedWeek() {
        LoggedInUser me = LoggedInUser.logIn("选周", "blu");
        CourseRoutes.addCourse(me.identity.userId, "大学英语", "B201", "MONDAY", 1, 2, 4);
        CourseRoutes.addCourse(me.identity.userId, "线性代数", "A102", "WEDNESDAY", 3, 4, 1, 3, 5);
        CourseActivity a = open();

        a.findViewById(R.id.course_top_middle_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(3, wheel.getValue());
        wheel.setValue(2);
        clickText(picker.getWindow().getDecorView(), a.getString(android.R.string.ok));

        assertEquals(a.getString(R.string.course_main_course_hint, "3"), text(a, R.id.course_main_title_hint));
        CellLayout grid = (CellLayout) a.findViewById(R.id.course_week_content);
        assertEquals(1, grid.getChildCount());
        assertEquals("线性代数", ((CourseWeekCellView) grid.getChildAt(0)).getCourses().get(0).getCourseName());
        assertEquals(4, a.getUserTerm().getCurrentWeek());
    }

    /** A failed sync leaves a quiet view; tapping it syncs again. */
    @Test
    public void failedSyncCanBeRetriedFromTheQuietView() {
        LoggedInUser me = LoggedInUser.logIn("无学期", "djlg");
        CourseRoutes.Term term = CourseRoutes.termOf("djlg");
        CourseRoutes.noTerm("djlg");
        CourseRoutes.addCourse(me.identity.userId, "物理", "C1", "FRIDAY", 1, 1);
        try {
            CourseActivity a = open();
            View empty = a.findViewById(R.id.dynamicEmptyView);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals("no term", Screens.lastToast());

            CourseRoutes.term("djlg", term.year, term.term, term.startDate, term.numOfWeek, term.maxLesson, term.activate);
            clickText(empty, a.getString(R.string.dynamic_empty_retry));
            AppWorld.settle();
            assertEquals(View.GONE, empty.getVisibility());
            assertEquals(1, ((CellLayout) a.findViewById(R.id.course_week_content)).getChildCount());
        } finally {
            CourseRoutes.term("djlg", term.year, term.term, term.startDate, term.numOfWeek, term.maxLesson, term.activate);
        }
    }

    /** A stored timetable opens without a sync and shows the server's newer courses as new. */
    @Test
    public void storedTimetableFlagsNewerCoursesOnTheServer() {
        LoggedInUser me = LoggedInUser.logIn("有更新", "blu");
        CourseRoutes.addCourse(me.identity.userId, "高等数学", "A101", "MONDAY", 1, 2);
        CourseActivity first = open();
        assertEquals(View.GONE, first.findViewById(R.id.course_update_new).getVisibility());
        screens.closeAll();

        CourseRoutes.addCourse(me.identity.userId, "大学英语", "B201", "TUESDAY", 1, 2);
        CourseActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.course_update_new).getVisibility());
        assertEquals(1, ((CellLayout) again.findViewById(R.id.course_week_content)).getChildCount());
    }

    private CourseActivity open() {
        return screens.launch(new Intent(screens.app, CourseActivity.class)
                .setData(Uri.parse("scc://belnevia.com/course/week")));
    }

    private static void tapCell(CellLayout grid, View cell) {
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        grid.dispatchTouchEvent(down);
        down.recycle();
        grid.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String allText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
