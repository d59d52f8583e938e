/*
 * Drives the follow list and the collections list reached from HomeActivity under Robolectric.
 * Each test seeds the server first through MeRoutes, UserRoutes and CircleRoutes, then launches
 * the home screen, taps through to the list, and checks both the rendered rows and the server
 * records after each tap. setUp logs in the acting user and creates a fresh Screens, and tearDown
 * closes what it opened. Results that arrive after a load or a click are checked through
 * Screens.until with a condition rather than read at once.
 */
package com.belnevia.solrifen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.server.CircleRoutes;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.ServerData;
import com.belnevia.solrifen.server.UserRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FocusAndCollectTest {

    /**
     * Activities launched or followed in a test are reached through this object, and tearDown
     * closes them through it.
     */
    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        // Every test acts as this user, and its identity.userId is the follower and the collector
        // in all seeded data.
        me = LoggedInUser.logIn("杨小帆", "blu");
    }

    @After
    public void tearDown() {
        // Closing every screen after each test keeps one test's activities from leaking into the
        // next.
        screens.closeAll();
    }

    /** The follow rows of the users one follows follow and unfollow them. */
    @Test
    public void followRowsUnfollowAndFollowAgain() {
        // A second user whom the logged-in user follows before any screen opens, so the follow
        // list shows a row for them on its first load.
        ServerData.Identity star = LoggedInUser.other("关注甲");
        MeRoutes.follow(me.identity.userId, star.userId);
        // The extra home_index set to 5 opens HomeActivity on the tab that carries both
        // re_my_focus and rl_collect, which the later taps rely on.
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.re_my_focus);
        Activity focus = screens.follow(home);
        ListView list = focus.findViewById(R.id.lv_list);
        // The count is awaited because the list fills after a load, and row 0 is expected to be
        // the seeded followee.
        assertTrue(Screens.until(() -> list.getAdapter().getCount() == 2));
        // getView with a null convertView builds a row outside the list, and the later checks read
        // this same row after its own button is clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("关注甲", text(row, R.id.tv_nike));
        assertEquals("已关注", text(row, R.id.follow));

        // Clicking the button on a followed row unfollows: the label flips to "+ 关注" and the
        // server no longer records the follow.
        row.findViewById(R.id.follow).performClick();
        assertTrue(Screens.until(() -> "+ 关注".equals(text(row, R.id.follow))));
        assertFalse(MeRoutes.isFollowing(me.identity.userId, star.userId));
        // A second click on the same row follows again, so the row acts on its current state and
        // not on the label it was built with.
        row.findViewById(R.id.follow).performClick();
        assertTrue(Screens.until(() -> MeRoutes.isFollowing(me.identity.userId, star.userId)));
    }

    /** My collections from the me page, a post its author deleted marked so; a long press uncollects either. */
    @Test
    public void collectionsListAndUncollect() {
        String author = LoggedInUser.other("作者").userId;
        String kept = UserRoutes.post(author, "一张照片", "http://img.test/k.jpg");
        String gone = UserRoutes.post(author, "后来删了", null);
        MeRoutes.collect(me.identity.userId, kept);
        MeRoutes.collect(me.identity.userId, gone);
        // The second post is marked deleted only after it was collected, so the list must still
        // show it, as a row of a different view type from the kept post.
        CircleRoutes.fresh(gone).deleted = true;
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.rl_collect);
        Activity collect = screens.follow(home);
        // The RecyclerView is reached as the first child of tv_empty's parent rather than by its
        // own id.
        RecyclerView list = (RecyclerView) ((ViewGroup) collect.findViewById(R.id.tv_empty).getParent()).getChildAt(0);
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(list.getAdapter().getItemViewType(0) != list.getAdapter().getItemViewType(1));

        // Measuring and laying out the list creates its child views, so getChildAt(0) is a real
        // row that can take a long press; 1080 by 5000 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Row 0 is the deleted post: after its long press only the kept post remains collected.
        list.getChildAt(0).performLongClick();
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(java.util.Collections.singletonList(kept), MeRoutes.collected(me.identity.userId));
        // The list is laid out again so child 0 is the one remaining row before the second long
        // press.
        list.layout(0, 0, 1080, 5000);
        list.getChildAt(0).performLongClick();
        assertTrue(Screens.until(() -> MeRoutes.collected(me.identity.userId).isEmpty()));
    }

    /** Collected text-only and two-photo posts list as rows in 我的收藏, and a row opens its post. */
    @Test
    public void textAndTwoPhotoPostsListAndOpen() {
        String author = LoggedInUser.other("作者").userId;
        String plain = UserRoutes.post(author, "只有文字", null);
        // Two image URLs under the test server's oss/upload path, joined by a comma; the row's
        // info line counts them.
        String photos = AppWorld.server().url() + "oss/upload/a.jpg," + AppWorld.server().url() + "oss/upload/b.jpg";
        String two = UserRoutes.post(author, "两张照片", photos);
        MeRoutes.collect(me.identity.userId, plain);
        MeRoutes.collect(me.identity.userId, two);
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        Screens.tap(home, R.id.rl_collect);
        Activity collect = screens.follow(home);
        RecyclerView list = (RecyclerView) ((ViewGroup) collect.findViewById(R.id.tv_empty).getParent()).getChildAt(0);
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // In this case the two-photo post, collected second, is child 0, and its info line reads
        // 共2张 from the two URLs.
        assertEquals("两张照片", text(list.getChildAt(0), R.id.page_content));
        assertEquals("共2张", text(list.getChildAt(0), R.id.page_info));
        assertEquals("只有文字", text(list.getChildAt(1), R.id.page_content));

        // Clicking a row opens FreshDetailActivity with the post's id in the fresh_id extra.
        list.getChildAt(1).performClick();
        FreshDetailActivity detail = screens.follow(collect);
        assertEquals(plain, detail.getIntent().getStringExtra("fresh_id"));
    }

    /**
     * Returns the text of the TextView with this id inside the row; the test fails with an
     * exception if the id is missing from the row or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
