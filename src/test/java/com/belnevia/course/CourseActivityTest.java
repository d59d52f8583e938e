/*
 * Robolectric tests that log a user in, set up the term and courses on the server side through
 * CourseRoutes, and launch CourseActivity through Screens. They check the week grid, the clash
 * cover flow, the week picker, the top-right shortcuts and the update flag, reaching views by id
 * and by child position. Text fitting is checked with real font metrics. Each test gets a fresh
 * Screens, and tearDown closes every screen it opened.
 */
package com.belnevia.course;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.Prefs;
import unnamed.UserTerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make text layout use real font metrics, which getLineCount and fits depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    /**
     * One day in milliseconds; starting the term 8 days ago puts today in its second week.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * The user's term and its courses come from the stand-in into the week grid (week 2 of
     * the term); two courses in one slot open the cover flow, whose cards hold their three lines
     * (measured with real fonts: native graphics); the week picker shows another week;
     * the mode shortcut turns to the day pager; settings hands the term back; a later change of the
     * timetable is flagged.
     */
    @Test
    public void timetableOfTheUsersTerm() {
        String me = LoggedInUser.logIn("郑小川", "blu").identity.userId;
        // The 18 here is the week count that the picker check below expects, as maximum value plus
        // one.
        CourseRoutes.term(me, 2026, 1, System.currentTimeMillis() - 8 * DAY, 18, 10);
        CourseRoutes.course(me, "高等数学", "A101", "MONDAY", 1, 2);
        // The trailing 2 limits this course to week 2 and the 1 on the English course limits it to
        // week 1, which is why week 2 shows physics but not English and week 1 shows the reverse.
        CourseRoutes.course(me, "大学物理", "B201", "TUESDAY", 3, 4, 2);
        CourseRoutes.course(me, "线性代数", "B202", "TUESDAY", 3, 4);
        CourseRoutes.course(me, "英语", "C301", "WEDNESDAY", 1, 2, 1);
        CourseActivity course = screens.launch(new Intent(screens.app, CourseActivity.class));

        // The grid's cells in child order: the Monday course alone, then the two Tuesday courses
        // sharing one slot.
        assertEquals("[[高等数学], [大学物理, 线性代数]]", cells(course).toString());
        CellLayout grid = (CellLayout) course.findViewById(R.id.course_week_content);
        // The second child is the Tuesday cell that holds the clash.
        tap(grid, grid.getChildAt(1));
        assertEquals(View.VISIBLE, course.findViewById(R.id.fancyCoverFlow).getVisibility());
        ViewGroup flow = (ViewGroup) course.findViewById(R.id.fancyCoverFlow);
        // One cover-flow entry for each of the two clashing courses.
        assertEquals(2, ((android.widget.AdapterView<?>) flow).getAdapter().getCount());
        // Lets pending layout run so the card's line count and height are real.
        AppWorld.settle();
        TextView cover = (TextView) ((ViewGroup) flow.getChildAt(0)).getChildAt(0);
        assertEquals(3, cover.getLineCount());
        assertTrue(fits(cover));
        course.onBackPressed();

        // The week title opens the picker dialog; its content root is TimePickerDialog's layout,
        // with the wheels at child 0 and OK at child 1.
        course.findViewById(R.id.course_top_middle_layout).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        LinearLayout root = (LinearLayout) picker.getChildAt(0);
        NumberPicker weeks = (NumberPicker) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        // Wheel indexes 0..17 give the 18 weeks of the term.
        assertEquals(18, weeks.getMaxValue() + 1);
        // Index 0 is week 1; pressing OK reports it and the grid redraws for that week.
        weeks.setValue(0);
        ((Button) root.getChildAt(1)).performClick();
        // Week 1 drops the week-2-only physics course and adds the week-1 English course.
        assertEquals("[[高等数学], [线性代数], [英语]]", cells(course).toString());

        // The top-right button opens the shortcut view, whose entries are mode, search and
        // settings, in that order.
        course.findViewById(R.id.course_top_right_btn).performClick();
        ViewGroup shortcuts = (ViewGroup) ((ViewGroup) course.findViewById(R.id.shortcutView)).getChildAt(0);
        shortcuts.getChildAt(0).performClick();
        AppWorld.settle();
        // The mode shortcut stores course_mode 1 and switches to a day pager with one page per
        // weekday.
        assertEquals(1, Prefs.getInt(course, "course_mode"));
        assertEquals(7, ((android.support.v4.view.ViewPager) course.findViewById(R.id.course_daily_content)).getAdapter().getCount());

        course.findViewById(R.id.course_top_right_btn).performClick();
        shortcuts.getChildAt(1).performClick();
        assertEquals(CourseSearchActivity_.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
        course.findViewById(R.id.course_top_right_btn).performClick();
        shortcuts.getChildAt(2).performClick();
        // The settings screen is launched from the started intent, and its result is then fed back
        // to the timetable as an activity result.
        Intent settingsIntent = shadowOf(course).getNextStartedActivity();
        Activity settings = screens.launch(settingsIntent);
        shadowOf(course).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        UserTerm back = course.getUserTerm();
        assertEquals(2026, back.getYear());
        // The returned term keeps week 1, the week chosen in the picker.
        assertEquals(1, back.getSelectWeek());

        // the school changes the timetable: the next visit, from the stored term, flags the update
        assertEquals(View.GONE, course.findViewById(R.id.course_update_new).getVisibility());
        // A course added after the first visit; the next launch starts from the stored term and
        // shows the update flag.
        CourseRoutes.course(me, "体育", "操场", "FRIDAY", 5, 6);
        CourseActivity again = screens.launch(new Intent(screens.app, CourseActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.course_update_new).getVisibility());
    }

    /**
     * At the app's own screen size (real fonts): a clash of three long names keeps its "(3)"
     * marker inside its week cell and each card of the cover flow its lesson-time line; a cell with
     * room to spare shows its room whole.
     */
    @Test
    public void longNamesKeepTheMarkerAndTheTimeLine() {
        String me = LoggedInUser.logIn("郑小川", "blu").identity.userId;
        CourseRoutes.term(me, 2026, 1, System.currentTimeMillis() - 8 * DAY, 18, 10);
        CourseRoutes.course(me, "马克思主义基本原理概论", "第二教学楼东区阶梯教室", "MONDAY", 1, 2);
        CourseRoutes.course(me, "毛泽东思想和中国特色社会主义理论体系概论", "报告厅", "MONDAY", 1, 2);
        CourseRoutes.course(me, "习近平新时代中国特色社会主义思想概论（实践环节）", "图书馆北楼三层多功能学术报告厅", "MONDAY", 1, 2);
        CourseRoutes.course(me, "教育心理学", "文科楼201", "TUESDAY", 1, 2);
        CourseActivity course = screens.launch(new Intent(screens.app, CourseActivity.class));
        // The test display is 320 pixels wide, so the long names below must fit that width.
        assertEquals(320, course.getWindow().getDecorView().getWidth());

        CellLayout grid = (CellLayout) course.findViewById(R.id.course_week_content);
        // Child 0 is the Monday slot holding three clashing courses; child 1 is the single Tuesday
        // course.
        TextView clash = (TextView) grid.getChildAt(0);
        TextView roomy = (TextView) grid.getChildAt(1);
        // The clash cell's last line is its "(3)" count marker, and it must still fit inside the
        // cell.
        assertTrue(clash.getText().toString().endsWith("\n(3)") && fits(clash));
        assertTrue(roomy.getText().toString().endsWith("\n@文科楼201") && fits(roomy));
        tap(grid, clash);
        AppWorld.settle();
        ViewGroup flow = (ViewGroup) course.findViewById(R.id.fancyCoverFlow);
        assertTrue(flow.getChildCount() > 1);
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView cover = (TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0);
            // Every card must end with the lessons 1-2 line and still fit inside its view.
            assertTrue(cover.getText().toString().endsWith("第1-2节") && fits(cover));
        }
    }

    /** The view's text, laid out, is no higher than the view. */
    private static boolean fits(TextView view) {
        // Compares the laid-out text height plus top and bottom padding with the view's height;
        // false means text is cut off at the bottom.
        return view.getLayout().getHeight() + view.getTotalPaddingTop() + view.getTotalPaddingBottom() <= view.getHeight();
    }

    /**
     * Collects the course names of each CourseWeekCellView in child order, skipping any other
     * children of the grid.
     */
    private static List<List<String>> cells(CourseActivity course) {
        ViewGroup grid = (ViewGroup) course.findViewById(R.id.course_week_content);
        List<List<String>> out = new ArrayList<>();
        for (int j = 0; j < grid.getChildCount(); j++) {
            if (grid.getChildAt(j) instanceof CourseWeekCellView) {
                List<String> names = new ArrayList<>();
                for (unnamed.CourseEntity e : ((CourseWeekCellView) grid.getChildAt(j)).getCourses()) {
                    names.add(e.getCourseName());
                }
                out.add(names);
            }
        }
        return out;
    }

    /** A finger on the cell (the grid notes which), then the grid's click. */
    private static void tap(CellLayout grid, View cell) {
        // The cell's centre in the grid's coordinates, since getLeft and getTop are relative to
        // the parent.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event alone lets the grid note the touched cell; performClick then runs its click
        // handling.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.performClick();
    }
}
