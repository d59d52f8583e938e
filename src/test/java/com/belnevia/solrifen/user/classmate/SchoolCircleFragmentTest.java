/*
 * Tests the circle tab's feed fragment and the screens it opens: ordering with a pinned post, the
 * hot-list and reply-notice headers, paging, the hot list screen, link cards, reply notices, the
 * sheet on each row, and the second Yiban page. Each test seeds a school of its own through
 * CircleScreens, so counts such as 12 rows or 4 hot-list users depend only on what that test
 * posts. Rows are reached through CircleScreens.row, whose positions count the headers, while
 * rows() lists the fragment's items without them; c.headers() is the offset between the two.
 */
package com.belnevia.solrifen.user.classmate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.belnevia.solrifen.server.CircleRoutes;
import com.belnevia.solrifen.server.NewsRoutes;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.belnevia.solrifen.user.activity.ReplyActivity;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchoolCircleFragmentTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        // Closing screens after each test keeps the home activity of one test out of the next.
        screens.closeAll();
    }

    /**
     * The circle tab shows the school's posts, the pinned one first, the circle strip, the hot
     * list and the reply notice (which opens the replies); pulling up loads the next page.
     */
    @Test
    public void feedShowsPinnedPostsStripHeadersAndLoadsNextPage() {
        CircleScreens c = new CircleScreens(null);
        CircleRoutes.Fresh mine = CircleRoutes.post(c.me.identity.userId, "life", "我的第一条");
        String[] others = {c.other("甲"), c.other("乙乙"), c.other("丙丙丙"), c.other("丁丁丁丁")};
        // Eleven posts rotate over the four other users (i % 4); with my post and the pinned one
        // the school has 13 posts.
        for (int i = 0; i < 11; i++) {
            CircleRoutes.post(others[i % 4], "study", "动态" + i);
        }
        CircleRoutes.post(others[0], "life", "学校置顶").top = true;
        CircleRoutes.comment(others[1], mine.id, null, "写得好");

        c.open(screens);
        List<FreshItem> rows = c.rows();
        // The pinned post is first, then the newest, 动态10, then at index 2 an item holding a strip
        // of 3 circles; the 12 rows are the strip plus 11 of the 13 posts.
        assertEquals("学校置顶", rows.get(0).content);
        assertEquals("动态10", rows.get(1).content);
        assertEquals(3, rows.get(2).topCircle.circles.size());
        assertEquals(12, rows.size());
        // Two headers: position 0 holds the today rank and the hot list, and position 1 holds the
        // reply notice.
        assertEquals(2, c.headers());
        assertEquals(View.VISIBLE, c.row(0).findViewById(R.id.rl_today_rank).getVisibility());
        RecyclerView hot = c.row(0).findViewById(R.id.red_list_recycler);
        assertEquals(6, hot.getAdapter().getItemCount());
        // The hot list runs side by side, and its second item ends before 240 px, half of the 480
        // px width that row() lays out.
        assertTrue(hot.getChildAt(1).getLeft() >= hot.getChildAt(0).getRight() && hot.getChildAt(1).getRight() < 240);
        // Scrolling to position 5 and laying out again binds the last holder, which reads 更多.
        hot.scrollToPosition(5);
        hot.layout(0, 0, hot.getWidth(), hot.getHeight());
        assertEquals("更多", ((TextView) ((ViewGroup) hot.findViewHolderForAdapterPosition(5).itemView).getChildAt(0)).getText().toString());
        // Every position from 2 to headers + rows - 1, that is 2 to 13, must bind a view.
        for (int i = 2; i < c.headers() + rows.size(); i++) {
            assertNotNull(c.row(i));
        }

        View reply = c.row(1);
        // The one comment by another user on my post shows as 1条新消息.
        assertEquals("1条新消息", Screens.text(c.home, R.id.reply_msg_count));
        reply.findViewById(R.id.relative_reply).performClick();
        Intent replies = screens.next(c.home);
        assertEquals(ReplyActivity.class.getName(), replies.getComponent().getClassName());
        // The same count reaches ReplyActivity as reply_new_num.
        assertEquals(1, replies.getIntExtra("reply_new_num", -1));
        RecyclerView replyList = (RecyclerView) ((ViewGroup) screens.launch(replies).findViewById(R.id.fl_content)).getChildAt(0);
        assertEquals(1, replyList.getAdapter().getItemCount());

        ((TwinklingRefreshLayout) c.feed().getView().findViewById(R.id.refresh)).startLoadMore();
        // Loading more brings the two remaining posts, 12 + 2 = 14, with my post, the oldest,
        // last.
        assertTrue(Screens.until(() -> c.rows().size() == 14));
        assertEquals("我的第一条", c.rows().get(13).content);
    }

    /**
     * The hot list screen (from the circle's today rank) numbers its users by their place; a
     * long press likes one.
     */
    @Test
    public void hotListNumbersUsersAndLikesOne() {
        CircleScreens c = new CircleScreens(null);
        String first = c.other("甲");
        // Only 甲's post gets a comment, and the list puts 甲 at No.1 and 戊, the last poster, at
        // No.4.
        CircleRoutes.Fresh top = CircleRoutes.post(first, "life", "热门");
        CircleRoutes.comment(c.other("乙乙"), top.id, null, "赞");
        for (String name : new String[]{"丙", "丁", "戊"}) {
            CircleRoutes.post(c.other(name), "life", "冷门");
        }
        c.open(screens);
        c.row(0).findViewById(R.id.rl_today_rank_left).performClick();
        Activity red = screens.follow(c.home);
        ListView list = red.findViewById(R.id.lv_list);
        // Four users have posts and fill the list; the commenter has none.
        assertTrue(Screens.until(() -> list.getAdapter().getCount() == 4));
        assertEquals("No.1  甲", rowText(list, 0, android.R.id.text1));
        assertEquals("No.4  戊", rowText(list, 3, android.R.id.text1));

        // The long-click listener is called directly with a null view for position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Only row 0 changes to 已点赞, while row 1 keeps the prompt 长按点赞.
        assertTrue(Screens.until(() -> "已点赞".equals(rowText(list, 0, android.R.id.text2))));
        assertTrue(CircleRoutes.likedOnHotList(c.me.identity.userId, first));
        assertEquals("长按点赞", rowText(list, 1, android.R.id.text2));
    }

    /** A shared post with a title and no link address (null) shows in the feed as its link card. */
    @Test
    public void sharedPostWithoutLinkShowsItsCard() {
        CircleScreens c = new CircleScreens(null);
        // A post with empty text whose customRes JSON has a title and a null linkUrl.
        CircleRoutes.post(c.other("甲"), "life", "").customRes = JsonParser.parseString("{\"title\":\"迎新指南\",\"linkUrl\":null}");
        c.open(screens);
        int i = 0;
        // Searches for the first row that has customRes; with no such row this would run past the
        // list and throw.
        while (c.rows().get(i).customRes == null) {
            i++;
        }
        // The row's list position is the item index plus the header count.
        assertEquals("迎新指南", ((TextView) c.row(c.headers() + i).findViewById(R.id.link_content)).getText().toString());
    }

    /**
     * getView with a null convertView builds a fresh row each time, so its text reflects the
     * adapter's current data.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * A reply notice (here on a photo post) opens its post at the comment it tells of (the comment
     * bar replies to it); a notice on an article opens the article at the reply.
     */
    @Test
    public void replyNoticeOpensItsPostOrArticleAtTheComment() {
        CircleScreens c = new CircleScreens(null);
        String me = c.me.identity.userId;
        CircleRoutes.Fresh mine = CircleRoutes.post(me, "life", "我的动态");
        // Setting an image URL on the server record makes this a photo post.
        mine.imgUrls = AppWorld.server().url() + "oss/upload/p.jpg";
        CircleRoutes.CommentRec comment = CircleRoutes.comment(c.other("甲"), mine.id, null, "沙发");
        CircleRoutes.comment(c.other("乙乙"), mine.id, null, "板凳");
        NewsRoutes.Article article = NewsRoutes.publishArticle("图书馆延长开放", "CONSULT");
        // The reply answers my comment on an article, so it has no post id and the article
        // comment's id in the third argument.
        CircleRoutes.CommentRec reply = CircleRoutes.comment(c.other("丙丙丙"), null, NewsRoutes.commentOn(article.id, me, "好").id, "同意");
        c.open(screens);
        // headers() - 1 is the last header, the reply notice.
        c.row(c.headers() - 1).findViewById(R.id.relative_reply).performClick();
        Activity replies = screens.follow(c.home);
        RecyclerView list = (RecyclerView) ((ViewGroup) replies.findViewById(R.id.fl_content)).getChildAt(0);
        // Three notices: the two comments on my post and the reply on the article.
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 3));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // Child 0 is the newest notice, the article reply; it opens ConsultDetailActivity at the
        // reply through fresh_id and opt_id.
        list.getChildAt(0).performClick();
        Intent consult = screens.next(replies);
        assertEquals(ConsultDetailActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals(article.id, consult.getStringExtra("fresh_id"));
        assertEquals(reply.id, consult.getStringExtra("opt_id"));

        // Child 2 is the oldest notice, 甲's comment; the post opens at it and the comment bar
        // reads 回复甲:.
        list.getChildAt(2).performClick();
        FreshDetailActivity detail = screens.follow(replies);
        assertEquals(mine.id, detail.getIntent().getStringExtra("fresh_id"));
        assertEquals(comment.id, detail.getIntent().getStringExtra("opt_id"));
        assertTrue(Screens.until(() -> "回复甲:".equals(Screens.text(detail, R.id.fresh_detail_comment))));
    }

    /** The post sheet in the feed: collect, copy, report with a reason, delete one's own post. */
    @Test
    public void postSheetCollectsCopiesReportsAndDeletes() {
        CircleScreens c = new CircleScreens(null);
        CircleRoutes.Fresh other = CircleRoutes.post(c.other("戊"), "life", "周末去爬山");
        CircleRoutes.Fresh mine = CircleRoutes.post(c.me.identity.userId, "life", "我的动态");
        String me = c.me.identity.userId;
        c.open(screens);
        // My post, created last, is row 0, and the other user's post is row 1.
        assertEquals(mine.id, c.rows().get(0).freshId);

        sheet(c, 1, "收藏");
        assertTrue(Screens.until(() -> CircleRoutes.fresh(other.id).collectors.contains(me)));
        // Collecting also sets isCollect on the feed's own item.
        assertTrue(c.rows().get(1).isCollect);
        sheet(c, 1, "复制动态文字");
        ClipboardManager clipboard = (ClipboardManager) screens.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("周末去爬山", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        sheet(c, 1, "举报");
        CircleScreens.sheetItem("广告").performClick();
        assertTrue(Screens.until(() -> "广告".equals(CircleRoutes.fresh(other.id).reports.get(me))));

        // Deleting my post needs the AlertDialog's positive button, after which the other user's
        // post heads the feed.
        sheet(c, 0, "删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> CircleRoutes.fresh(mine.id).deleted));
        assertTrue(Screens.until(() -> other.id.equals(c.rows().get(0).freshId)));
    }

    /** Opens the sheet of the feed's row at this index and picks the item. */
    private static void sheet(CircleScreens c, int row, String item) {
        // relative_class_mate_more opens the row's sheet; after the pick, AppWorld.settle runs
        // before control returns to the checks.
        c.row(c.headers() + row).findViewById(R.id.relative_class_mate_more).performClick();
        CircleScreens.sheetItem(item).performClick();
        AppWorld.settle();
    }

    /**
     * With the school's ybSwitch holding "YMM" the circle has a second page listing the
     * school's Yiban items, newest first; without it there is one page.
     */
    @Test
    public void yibanPageOnlyWithYmmSwitch() {
        // The ybSwitch is a comma-separated value containing YMM, which is what adds the second
        // page.
        CircleScreens c = new CircleScreens("YB,YMM");
        String img = AppWorld.server().url() + "oss/upload/yiban.png";
        CircleRoutes.yibanItem(c.school.id, "易班小编", "迎新晚会", Arrays.asList(img));
        // The second item has two images and is expected first, so items are listed newest first.
        CircleRoutes.yibanItem(c.school.id, "易班小编", "社团招新", Arrays.asList(img, img));
        ClassmateCircleFragment circle = c.open(screens);
        ViewPager pages = circle.getView().findViewById(R.id.classmate_page);
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        AppWorld.settle();
        // After the page is shown and settled, instantiateItem returns the Yiban fragment at page
        // 1.
        EasySightingFragment yiban = (EasySightingFragment) pages.getAdapter().instantiateItem(pages, 1);
        RecyclerView list = yiban.getView().findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 2));
        List<FreshItem> items = ReflectionHelpers.getField(yiban, "freshItemList");
        assertEquals("社团招新", items.get(0).content);
        // The two image URLs come back comma-joined in imgUrls.
        assertEquals(img + "," + img, items.get(0).imgUrls);

        // A new school with a null ybSwitch gets a single page, with relative_class_mate_title
        // visible.
        screens.closeAll();
        circle = new CircleScreens(null).open(screens);
        assertEquals(1, ((ViewPager) circle.getView().findViewById(R.id.classmate_page)).getAdapter().getCount());
        assertEquals(View.VISIBLE, circle.getView().findViewById(R.id.relative_class_mate_title).getVisibility());
    }
}
