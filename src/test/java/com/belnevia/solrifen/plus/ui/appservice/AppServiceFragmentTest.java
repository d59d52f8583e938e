/*
 * Drives the services tab of the home screen, for a logged-in user and for a visitor. The
 * logged-in test seeds three favourites in order and checks their names, the two categories, the
 * banner and a served icon. In edit mode it then removes the first favourite, adds one from the
 * first category and drags the first cell onto the third. After each change it reads the server's
 * favourites to see what the tab saved, and it finishes by searching by name. cell lays a grid out
 * so its children exist, and drag builds on it to send a press, move and release to the grid.
 */
package com.belnevia.solrifen.plus.ui.appservice;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.server.AppRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppServiceFragmentTest {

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
     * The services tab shows the favourites in the user's saved order with their icons, the
     * categories and the banner; editing removes one, adds one from a category and drags them
     * round, and the stand-in holds each change; search finds apps by name.
     */
    @Test
    public void servicesTabEditsFavouritesAndSearches() {
        LoggedInUser me = LoggedInUser.logIn("苏小满", "blu");
        AppRoutes.favour(me.identity.userId, "a_card", "a_lib", "a_bus");
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 2));
        GridView favourites = (GridView) home.findViewById(R.id.my_app_drag_grid_view);
        assertTrue(Screens.until(() -> names(favourites.getAdapter()).size() == 3));
        // The names come back in the seeding order a_card, a_lib, a_bus.
        assertEquals(Arrays.asList("校园卡", "图书馆", "校车时刻"), names(favourites.getAdapter()));
        ViewGroup categories = (ViewGroup) home.findViewById(R.id.ll_service_category_container);
        assertEquals(2, categories.getChildCount());
        assertEquals("学习", ((TextView) categories.getChildAt(0).findViewById(R.id.serviceLabel)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner).getVisibility());
        ImageView icon = (ImageView) cell(favourites, 0).findViewById(R.id.iv_app_icon);
        // The loader decodes a served icon at 300 px; the placeholder is smaller.
        assertTrue(Screens.until(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 300));

        Screens.tap(home, R.id.tv_app_edit);
        assertEquals("完成", Screens.text(home, R.id.tv_app_edit));
        // In edit mode each favourite cell carries its own tv_app_edit view; clicking the one in
        // cell 0 removes the first favourite.
        cell(favourites, 0).findViewById(R.id.tv_app_edit).performClick();
        GridView study = (GridView) categories.getChildAt(0).findViewById(R.id.serviceLabelAppGridView);
        assertTrue(Screens.until(() -> names(favourites.getAdapter()).size() == 2));
        // Cell 1 of the first category grid is expected to be a_score, which the server then
        // appends after the two remaining favourites.
        cell(study, 1).performClick();
        assertTrue(Screens.until(() -> AppRoutes.favouritesOf(me.identity.userId).size() == 3));
        assertEquals(Arrays.asList("a_lib", "a_bus", "a_score"), AppRoutes.favouritesOf(me.identity.userId));

        // Dragging cell 0 onto cell 2 of 图书馆, 校车时刻, 成绩查询 moves 图书馆 to the end. That gives 校车时刻,
        // 成绩查询, 图书馆, with a_bus first on the server.
        drag(favourites, 0, 2);
        assertTrue(Screens.until(() -> AppRoutes.favouritesOf(me.identity.userId).get(0).equals("a_bus")));
        assertEquals(Arrays.asList("校车时刻", "成绩查询", "图书馆"), names(favourites.getAdapter()));

        // The second tap on the edit button leaves edit mode before the search starts.
        Screens.tap(home, R.id.tv_app_edit);
        Screens.tap(home, R.id.ll_search_show);
        Screens.type(home, R.id.et_search, "查");
        ViewGroup found = (ViewGroup) home.findViewById(R.id.ll_search_category_container);
        // The search text is expected to match two groups, the first labelled 我的服务. trim allows
        // for padding around the label.
        assertEquals(2, found.getChildCount());
        assertEquals("我的服务", ((TextView) found.getChildAt(0).findViewById(R.id.serviceLabel)).getText().toString().trim());
        Screens.type(home, R.id.et_search, "食堂");
        // A text that matches no app shows the empty-search view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_empty_search).getVisibility());
    }

    /** A visitor gets the guest list: only the apps open to guests, and the login button. */
    @Test
    public void visitorGetsGuestList() {
        // No login happens in this test, so the tab is drawn for a visitor.
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 2));
        GridView guests = (GridView) home.findViewById(R.id.guest_grid_view);
        assertTrue(Screens.until(() -> !names(guests.getAdapter()).isEmpty()));
        assertEquals(Arrays.asList("校车时刻"), names(guests.getAdapter()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_login).getVisibility());
    }

    /**
     * Reads each item's name from the adapter in order. A null adapter gives an empty list, which
     * lets the waits above poll before the adapter is set.
     */
    static List<String> names(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((AppService) adapter.getItem(i)).name);
        }
        return out;
    }

    /**
     * Measures the grid 1080 wide and up to 1920 tall, lays it out at its measured height, and
     * then turns the adapter position into a child index by subtracting the first visible
     * position. A position not laid out gives null.
     */
    private static View cell(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** A long press on one cell, a move onto another and the release. */
    private static void drag(GridView grid, int from, int to) {
        View start = cell(grid, from);
        View end = cell(grid, to);
        long now = SystemClock.uptimeMillis();
        // Each touch point sits 5 px inside the cell's top-left corner, so it lands within that
        // cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, start.getLeft() + 5, start.getTop() + 5, 0));
        // The long-click listener is called directly between the down and move events, so the drag
        // starts from cell from with the pointer already down.
        grid.getOnItemLongClickListener().onItemLongClick(grid, start, from, from);
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, end.getLeft() + 5, end.getTop() + 5, 0));
        // The move and up events are stamped 50 and 100 ms after the down event; the release over
        // the target cell ends the drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, end.getLeft() + 5, end.getTop() + 5, 0));
    }
}
