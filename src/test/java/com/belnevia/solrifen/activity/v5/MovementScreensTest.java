/*
 * Tests the older activity screens: news detail, its failure case, and comment posting. A news
 * item is seeded through SccRoutes.activityNews, and the detail screen opens with its id; each
 * load counts as a view, so a refresh raises the count from 1 to 2. An id the service does not
 * know must bring an error toast and hide the loading view. The post screen caps input at 140
 * characters. Posting stores a rating, broadcasts ACTION_POST with the rating under "data", and
 * finishes with RESULT_OK.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.belnevia.msc.openapi.Rating.TRatingRev;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.server.SccRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity (movement) screens of the older generation, each from its Intent. */
@RunWith(RobolectricTestRunner.class)
public class MovementScreensTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        LoggedInUser.logIn("郑小川", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The club news item the Intent names, from the activity service (each load is a view); share opens the share dialog. */
    @Test
    public void clubNewsDetail() {
        long id = SccRoutes.activityNews("社团招新", "欢迎加入", "<p>周五晚七点</p>", "学生会");
        MovementNewsDetailActivity_ news = screens.launch(
                new Intent(screens.app, MovementNewsDetailActivity_.class).putExtra("newId", id));
        // Loading runs on another thread; until() keeps settling until the title shows, for about
        // ten seconds at most.
        assertTrue(Screens.until(() -> "社团招新".equals(Screens.text(news, R.id.title))));
        assertEquals("学生会", Screens.text(news, R.id.organize));
        assertEquals(news.getString(R.string.movement_see_num, 1), Screens.text(news, R.id.count));
        // Calls the refresh callback directly with no view, loading the item a second time and so
        // counting a second view.
        news.onRefresh(null);
        assertTrue(Screens.until(() -> news.getString(R.string.movement_see_num, 2).equals(Screens.text(news, R.id.count))));

        // The screen's action button must open the share dialog; the latest dialog is the one it
        // showed.
        news.onGoAction();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A club news item the service does not know: the loading view goes away after the error. */
    @Test
    public void clubNewsDetailThatFailsToLoad() {
        MovementNewsDetailActivity_ news = screens.launch(
                new Intent(screens.app, MovementNewsDetailActivity_.class).putExtra("newId", 987654L));
        assertTrue(Screens.until(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast())));
        // One more settle lets the work posted after the toast, such as hiding the empty view,
        // run.
        AppWorld.settle();
        assertEquals(View.GONE, news.findViewById(R.id.dynamicEmptyView).getVisibility());
    }

    /** A comment over 140 is cut to 140; posting it rates the activity, sends ACTION_POST and returns it. */
    @Test
    public void commentOnAnActivity() {
        final List<Intent> posts = new ArrayList<>();
        LocalBroadcastManager.getInstance(screens.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                posts.add(intent);
            }
        }, new IntentFilter("com.belnevia.intent.ACTION_POST"));
        PostActivity_ post = screens.launch(new Intent(screens.app, PostActivity_.class).putExtra("id", "activity-9"));
        EditText content = (EditText) post.findViewById(R.id.et_input);
        content.setText(new String(new char[140]).replace('\0', '好'));
        content.setSelection(140);
        // A 141st character is refused, and the counter shows 0 characters left.
        content.getText().insert(140, "好");
        assertEquals(140, content.length());
        assertEquals("0", Screens.text(post, R.id.btn_input_count));

        content.setText("活动很精彩");
        post.onGoAction();
        AppWorld.settle();
        assertTrue(post.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // The receiver was registered before launch, so exactly one ACTION_POST means one
        // broadcast per post.
        assertEquals(1, posts.size());
        TRatingRev rev = (TRatingRev) posts.get(0).getSerializableExtra("data");
        assertNotNull(rev);
        // The last stored rating is this post: field 2 is the target id, 3 the text, and 100 the
        // rating type key.
        SccRoutes.Fields saved = SccRoutes.ratings.get(SccRoutes.ratings.size() - 1);
        assertEquals("activity-9", saved.string(2));
        assertEquals("活动很精彩", saved.string(3));
        assertEquals("rating_activity_pulish", saved.string(100));
    }
}
