/*
 * A Robolectric test for the message tab. It seeds 45 school notices and one campus-media message
 * through ImRoutes, opens home tab 4, and waits until the pulled messages are stored in the
 * InnerInfo table. It then checks the conversation rows, the school inbox's 20-row pages and the
 * media sender's attachments. content reaches the fragment view inside a ContainerActivity, and
 * bind renders any adapter position off screen, which is what titles uses to read row titles.
 */
package com.belnevia.solrifen.plus.ui.wangxin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.plus.model.InnerInfoDao;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.server.ImRoutes;
import com.belnevia.solrifen.server.ServerData;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WxFragmentTest {

    private Screens screens;
    private LoggedInUser user;

    @Before
    public void setUp() {
        screens = new Screens();
        user = LoggedInUser.logIn("杜若", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * The message place pulls the new inner messages into the InnerInfo table; the inbox row
     * opens the inbox, twenty at a time, the pull-down bringing rows 20-39; a campus-media
     * sender's row opens its messages with their attachments.
     */
    @Test
    public void pullStoresInnerMessagesAndInboxPagesThemTwentyAtATime() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 45; i++) {
            // The notices are sent one minute apart, oldest first: 通知0 at 45 minutes ago and 通知44
            // at 1 minute ago.
            ImRoutes.sendInnerInfo(user.identity.userId, "school", 0, now - (45 - i) * 60000L, "通知" + i, "内容" + i, null);
        }
        ServerData.Identity media = LoggedInUser.other("校团委");
        // The media message is sent 1 second ago, so it is the newest, and it carries two
        // attachment URLs.
        ImRoutes.sendInnerInfo(user.identity.userId, media.userId, 2, now - 1000, "活动", "报名表见附件", null,
                "http://files.example/form.docx", "http://files.example/poster.PNG");

        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 4));
        InnerInfoDao dao = MyApplication.getApplication().getDaoSession().getInnerInfoDao();
        // 46 rows means all 45 notices plus the media message were stored for this user.
        assertTrue(Screens.until(() -> dao.queryBuilder().where(InnerInfoDao.Properties.UserId.eq(user.identity.userId)).count() == 46));
        ListView list = (ListView) home.findViewById(R.id.lv_conversation);
        assertTrue(Screens.until(() -> list.getAdapter().getCount() >= 2));
        assertEquals(View.VISIBLE, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4)).getChildAt(1).getVisibility());
        // Row 1 is the school inbox. It shows the latest notice, 通知44, and an unread count of 45.
        assertEquals("Campus小黑板", row(list, 1, R.id.tv_name));
        assertEquals("通知44 内容44", row(list, 1, R.id.tv_content));
        assertEquals("45", row(list, 1, R.id.tv_unread));
        assertEquals("活动 报名表见附件", row(list, 0, R.id.tv_content));

        list.performItemClick(null, 1, 1);
        Activity inbox = screens.follow(home);
        RecyclerView rows = (RecyclerView) content(inbox).findViewById(R.id.rv_inner_info);
        // The first page holds the 20 newest notices, 通知25 to 通知44, oldest first.
        assertEquals(titles(25, 44), titles(rows));
        ((TwinklingRefreshLayout) content(inbox).findViewById(R.id.twink_refresh)).startRefresh();
        // The pull-down adds the next 20, 通知5 to 通知24, for 40 rows; 通知0 to 通知4 stay unloaded.
        assertTrue(Screens.until(() -> rows.getAdapter().getItemCount() == 40));
        assertEquals(titles(5, 44), titles(rows));

        list.performItemClick(null, 0, 0);
        Activity sender = screens.follow(home);
        RecyclerView senderRows = (RecyclerView) content(sender).findViewById(R.id.rv_inner_info);
        assertEquals(1, senderRows.getAdapter().getItemCount());
        ViewGroup attachments = (ViewGroup) bind(senderRows, 0).findViewById(R.id.ll_attachment);
        assertEquals(2, attachments.getChildCount());
        assertEquals("form.docx", ((TextView) attachments.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // After both conversations have been opened, the tab's dot must be hidden.
        assertEquals(View.GONE, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4)).getChildAt(1).getVisibility());
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Fails the test unless the screen is a ContainerActivity, then returns the view of the
     * fragment held in fl_container.
     */
    private static View content(Activity container) {
        assertTrue(container instanceof ContainerActivity);
        Fragment f = ((ContainerActivity) container).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return f.getView();
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) bind(rv, i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /**
     * Both ends are inclusive: titles(25, 44) gives 20 entries, 通知25 to 通知44.
     */
    private static List<String> titles(int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            out.add("通知" + i);
        }
        return out;
    }
}
