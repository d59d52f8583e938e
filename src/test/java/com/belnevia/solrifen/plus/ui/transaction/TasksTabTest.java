/*
 * Robolectric tests for the tasks tab. Each test seeds the fake task server through TaskRoutes,
 * opens the home screen on its tasks tab, and checks the to-do list, the tab's dot and the done
 * and started process screens that open from it. setUp gives every test a fresh Screens, and
 * tearDown calls closeAll on it. tasksTab launches HomeActivity twice: first with a config
 * refresh, until tenant_info is cached, then on tab 3. texts flattens a view tree into one string
 * so that assertions can look for substrings in rows.
 */
package com.belnevia.solrifen.plus.ui.transaction;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.server.TaskRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TasksTabTest {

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
     * The tasks tab lists the user's to-do tasks from the school's task centre and their
     * count puts a dot on the tab; a row opens its form; "我的已办" and "我的发起" list the done
     * tasks and the started processes.
     */
    @Test
    public void tasksTabListsTodoDoneAndStarted() {
        LoggedInUser me = LoggedInUser.logIn("庄小禾", "blu");
        TaskRoutes.addTodo(me.identity.userId, "请假审批", "2026-12-15 08:00:00", "/task/form/T1");
        TaskRoutes.addTodo(me.identity.userId, "报销审核", "2026-12-15 09:00:00", "/task/form/T2");
        TaskRoutes.addTodo(me.identity.userId, "用车申请", "2026-12-15 10:00:00", "/task/form/T3");
        // 报销审核 is handled as process P2, so the done screen is expected to list it; the to-do
        // check below looks only for the other two titles.
        TaskRoutes.handle(me.identity.userId, "报销审核", "P2");
        TaskRoutes.start(me.identity.userId, "场地申请", "P3");
        HomeActivity home = tasksTab();
        RecyclerView todo = (RecyclerView) home.findViewById(R.id.rv_todo_task);
        assertTrue(Screens.until(() -> texts(todo).contains("请假审批") && texts(todo).contains("用车申请")));
        // Child 3 of the tab bar matches home_index 3, the tasks tab, and its child 1 must be
        // visible once to-do tasks exist.
        assertEquals(View.VISIBLE, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3)).getChildAt(1).getVisibility());
        // Row 0 must be the 08:00 task: its form path /task/form/T1 is expected to be appended to
        // the server URL without the leading slash.
        todo.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent form = screens.awaitNext(home);
        assertEquals(BrowsePageActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(AppWorld.server().url() + "task/form/T1", form.getStringExtra("url"));

        // Both process screens are opened from the home screen, and follow returns the screen that
        // the tap started.
        Screens.tap(home, R.id.ll_flow_done);
        Activity doneScreen = screens.follow(home);
        RecyclerView done = (RecyclerView) doneScreen.findViewById(R.id.rv_process_trace);
        assertTrue(Screens.until(() -> texts(done).contains("报销审核")));

        Screens.tap(home, R.id.ll_flow_trace);
        Activity startedScreen = screens.follow(home);
        RecyclerView started = (RecyclerView) startedScreen.findViewById(R.id.rv_process_trace);
        assertTrue(Screens.until(() -> texts(started).contains("场地申请")));
    }

    /** A started process's row on "我的发起" opens its comments (办理进度). */
    @Test
    public void startedProcessOpensItsComments() {
        LoggedInUser me = LoggedInUser.logIn("庄小溪", "blu");
        TaskRoutes.start(me.identity.userId, "教室借用", "P9");
        TaskRoutes.comment("P9", "林老师", "教务处", "同意借用", "2026-12-14 11:00:00");
        HomeActivity home = tasksTab();
        Screens.tap(home, R.id.ll_flow_trace);
        Activity startedScreen = screens.follow(home);
        RecyclerView started = (RecyclerView) startedScreen.findViewById(R.id.rv_process_trace);
        assertTrue(Screens.until(() -> texts(started).contains("教室借用")));
        started.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity progress = screens.follow(startedScreen);
        RecyclerView comments = (RecyclerView) progress.findViewById(R.id.rv_comment);
        assertTrue(Screens.until(() -> texts(comments).contains("1|教务处|林老师|同意借用|")));
        assertTrue(texts(comments).contains("|审批中|"));
    }

    private HomeActivity tasksTab() {
        screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true));
        // The second launch relies on this wait: the first launch must have written a non-empty
        // tenant_info to the cache before the tasks tab is shown.
        assertTrue(Screens.until(() -> !CacheFactory.loadSpCache("tenant_info", String.class, "").isEmpty()));
        return screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 3));
    }

    /**
     * A TextView gives its own text. A ViewGroup gives each child's text followed by '|', so a row
     * of TextViews "a" and "b" gives "a|b|", and a list holding that row gives "a|b||". Any other
     * view gives "".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Measuring at 1080 wide and at most 1920 high, then laying out, is what makes a
            // RecyclerView create its row views before the children are walked.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return sb.toString();
    }
}
