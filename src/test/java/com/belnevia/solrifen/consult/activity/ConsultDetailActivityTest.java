/*
 * Exercises the article detail screens against the app's server routes. The flows cover a push or
 * an Intent carrying a fresh_id extra; liking, collecting, commenting, replying, deleting and
 * reporting; unliking a comment; sharing to a tribe; the deleted and other-school cases; video
 * articles; and an id that belongs to a circle post. Each test seeds articles and comments through
 * NewsRoutes and CircleRoutes, drives the views, then reads the same route records back to see
 * what the screen sent. The helpers below support this: open launches the screen for an id, row
 * lays a RecyclerView out so a holder exists for a position, and sheetItem finds an action-sheet
 * row by its exact text.
 */
package com.belnevia.solrifen.consult.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.fundamental.widget.refreshlist.YWPullToRefreshListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.receiver.JPushBean;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.server.CircleRoutes;
import com.belnevia.solrifen.server.NewsRoutes;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CircleVisibilityUtils;
import unnamed.PushRouter;

import static com.belnevia.solrifen.campus.im.tribe.TribeActivityTest.content;
import static com.belnevia.solrifen.campus.im.tribe.TribeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultDetailActivityTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("许小满", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * An article opened from its push shows its page and comments (the liked one among the
     * hot ones); the user likes and collects it, comments, replies, deletes an own comment and
     * reports it, and the server holds each.
     */
    @Test
    public void articleFromPushLikeCollectCommentReplyDeleteReport() {
        NewsRoutes.Article article = NewsRoutes.publishArticle("图书馆延长开放", "CONSULT");
        // The page URL points at the same server, so the web view's last loaded URL can be
        // compared with it below.
        article.url = AppWorld.server().url() + "news/library.html";
        ServerData.Identity other = LoggedInUser.other("邻座");
        CircleRoutes.CommentRec theirs = NewsRoutes.commentOn(article.id, other.userId, "好消息");
        // The other user's like on their own comment is what the test expects to put that comment
        // in the hot list, checked below as one hot row.
        theirs.likes.add(other.userId);
        // Two comments exist before the screen opens, so the heading carries the count 2 and the
        // comment list holds two rows.
        NewsRoutes.commentOn(article.id, me.identity.userId, "终于");
        // the me page keeps the user's info on the device, which a new comment shows
        screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        assertTrue(Screens.until(() -> screens.app.getSharedPreferences("preference_configs", 0).contains("login_userinfo")));

        JPushBean push = new JPushBean();
        push.setNoticeType("CONSULT");
        push.setFreshId(article.id);
        PushRouter.dispatchPushClick(screens.app, push);
        // null is passed because the push was dispatched from the application, not from an open
        // activity.
        Activity page = screens.follow(null);
        // The heading is matched with a space here but with a full-width colon after a comment is
        // sent. The test expects each text at its own moment.
        assertTrue(Screens.until(() -> "最新评论 2".equals(Screens.text(page, R.id.new_comment_list))));
        assertEquals(article.url, shadowOf((android.webkit.WebView) page.findViewById(R.id.consult_web_view)).getLastLoadedUrl());
        RecyclerView comments = (RecyclerView) page.findViewById(R.id.consult_recycler_view);
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.hot_view).getVisibility());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.consult_hot_recycler)).getAdapter().getItemCount());

        Screens.tap(page, R.id.bottom_love);
        assertTrue(article.likes.contains(me.identity.userId));
        // The article count reads 1 because only this user liked the article; the other user's
        // like was on a comment.
        assertEquals("1", Screens.text(page, R.id.consult_bottom_love_num));
        assertEquals("收藏成功", Screens.tapForToast(page, R.id.consult_collect));
        assertTrue(article.collectors.contains(me.identity.userId));

        Screens.tap(page, R.id.consult_bottom_comment);
        Activity dialog = screens.follow(page);
        Screens.type(dialog, R.id.comment_dialog_input, "几点关门？");
        Screens.tap(dialog, R.id.comment_dialog_send);
        // The new comment is expected at index 2 on the server, after the two seeded ones.
        assertEquals("几点关门？", CircleRoutes.commentsOn(article.id).get(2).content);
        assertEquals("最新评论：3", Screens.text(page, R.id.new_comment_list));

        View theirRow = row(comments, 2);
        theirRow.performClick();
        // The row click only yields an Intent. The test launches it itself so text can be typed
        // into the reply dialog.
        Intent replyIntent = screens.awaitNext(page);
        assertTrue(replyIntent.getBooleanExtra("isCommentReply", false));
        Activity reply = screens.launch(replyIntent);
        Screens.type(reply, R.id.comment_dialog_input, "同感");
        Screens.tap(reply, R.id.comment_dialog_send);
        // Index 3 is the fourth comment on the server: the two seeded ones, the first new one,
        // then this reply. The reply must carry the other user's id and comment text.
        CircleRoutes.CommentRec replied = CircleRoutes.commentsOn(article.id).get(3);
        assertEquals(other.userId, replied.replyToId);
        assertEquals("好消息", replied.replyContent);

        // After the reply, position 2 is expected to hold one of the user's own comments. Deleting
        // it takes the server from four comments to three and the list to three rows.
        row(comments, 2).performLongClick();
        sheetItem("删除").performClick();
        AppWorld.settle();
        assertEquals(3, CircleRoutes.commentsOn(article.id).size());
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 3));

        // Reporting takes two sheets: the more button's sheet offers 举报, then a second sheet lists
        // reasons. The server keeps each reason as a value in the article's reports map.
        Screens.tap(page, R.id.consult_more);
        sheetItem("举报").performClick();
        sheetItem("广告").performClick();
        assertTrue(Screens.until(() -> article.reports.containsValue("广告")));
    }

    /** Taking back one's like of a comment draws it unliked: grey heart, no count. */
    @Test
    public void unlikingACommentDrawsItUnliked() {
        NewsRoutes.Article article = NewsRoutes.publishArticle("食堂新菜", "CONSULT");
        article.url = AppWorld.server().url() + "news/library.html";
        CircleRoutes.CommentRec theirs = NewsRoutes.commentOn(article.id, LoggedInUser.other("邻座").userId, "好吃");
        // The user has already liked this comment, so the row starts at 1 and the click below
        // takes the like back.
        theirs.likes.add(me.identity.userId);
        Activity page = open(article.id);
        RecyclerView comments = (RecyclerView) page.findViewById(R.id.consult_recycler_view);
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 1));
        View row = row(comments, 0);
        TextView num = row.findViewById(R.id.consult_detail_comment_praise_num);
        assertEquals("1", num.getText().toString());

        row.findViewById(R.id.consult_comment_praise_ll).performClick();
        // Waits for the server to drop the like before reading the drawn state.
        assertTrue(Screens.until(() -> !theirs.likes.contains(me.identity.userId)));
        AppWorld.settle();
        // The unliked row shows an empty count text rather than 0.
        assertEquals("", num.getText().toString());
        assertEquals(0xFF999999, num.getCurrentTextColor());
        android.widget.ImageView heart = row.findViewById(R.id.consult_detail_comment_praise_img);
        // Comparing the resource the drawable was created from checks which heart is shown without
        // comparing bitmaps.
        assertEquals(R.drawable.consult_love, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    /**
     * A student of a school whose circle only teachers see shares an article from its
     * title bar by private letter to one of the tribes among the contacts; the tribe gets it.
     */
    @Test
    public void sharesAnArticleFromItsTitleBarToATribe() {
        // The school's circleShowType is set to TEACHER_SHOW before the student logs in, so the
        // home screen's config refresh below hides the circle.
        ServerData.get().school("shifan", "shifan", "师范学院", "CLOUD", 0, 0).circleShowType = "TEACHER_SHOW";
        me = LoggedInUser.logIn("陈默", "shifan");
        BaiChuanIMHelper.login();
        // The IM login comes first, and the user is made the tribe's creator. The tribe picker
        // later expects exactly this one tribe.
        long tribe = IMServer.get().createTribe("新闻社", null, YWTribeType.CHATTING_GROUP, BaiChuanIMHelper.APP_KEY_BAICHUAN_IM, me.identity.userId);
        NewsRoutes.Article article = NewsRoutes.publishArticle("校运会开幕", "CONSULT");
        article.url = AppWorld.server().url() + "news/sports.html";
        article.sharable = true;
        article.userId = LoggedInUser.other("校园新闻").userId;
        screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true));
        // Waits until the config refresh has applied the school setting, so the article page opens
        // with the circle hidden.
        assertTrue(Screens.until(() -> !CircleVisibilityUtils.isCircleVisible()));

        Activity page = open(article.id);
        assertTrue(Screens.until(() -> page.findViewById(R.id.common_title_layout) != null));
        // This tap is the statically imported one that takes a container view and a text, not
        // Screens.tap with an id.
        tap(page.findViewById(R.id.common_title_layout), "分享");
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "私信");
        Activity contacts = screens.follow(page);
        // Row 3 of the contacts list is expected to be the tribes entry.
        row((RecyclerView) content(contacts).findViewById(R.id.rv_items), 3).performClick();
        Activity pick = screens.follow(contacts);
        ListView tribes = ((YWPullToRefreshListView) pick.findViewById(R.id.message_list)).getRefreshableView();
        assertTrue(Screens.until(() -> tribes.getAdapter().getCount() == 1));
        // Clicks the first tribe; the header count is added because ListView positions include
        // headers.
        tribes.performItemClick(null, tribes.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        AppWorld.settle();
        // The tribe's first message summary is the share prefix followed by the article title.
        assertEquals("[分享]校运会开幕", IMServer.get().messages(IMServer.tribeKey(tribe)).get(0).getSummary());
    }

    /**
     * A deleted article shows the "deleted" view; one for another school shows the permission
     * dialog, whose button leads to the main screen's circle tab.
     */
    @Test
    public void deletedArticleAndOtherSchoolsArticle() {
        NewsRoutes.Article deleted = NewsRoutes.publishArticle("已撤稿", "CONSULT");
        deleted.deleted = true;
        Activity gone = open(deleted.id);
        assertTrue(Screens.until(() -> gone.findViewById(R.id.empty_tip) != null));
        assertEquals(gone.getString(R.string.fresh_is_deleted), Screens.text(gone, R.id.empty_tip));
        assertEquals(View.GONE, gone.findViewById(R.id.consult_content).getVisibility());

        NewsRoutes.Article elsewhere = NewsRoutes.publishArticle("外校通知", "CONSULT");
        // A tenant id other than the logged-in user's school makes the page refuse the article
        // with the permission dialog.
        elsewhere.tenantId = "another-school";
        Activity denied = open(elsewhere.id);
        // The dialog is read straight after launch with no wait, so it is expected to be showing
        // once launch returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.i_know).performClick();
        assertTrue(denied.isFinishing());
        Intent home = screens.next(denied);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("home_index", -1));
    }

    /**
     * A video article plays in the article screen with the other videos beside it; sharing it to
     * WeChat Moments earns the share points once.
     */
    @Test
    public void videoArticleShowsRecommendationsAndShareEarnsPoints() {
        // The older video is published first; it is the one expected in the recommendations beside
        // the newer video.
        NewsRoutes.Article older = NewsRoutes.publishArticle("开学典礼回放", "CONSULT_VIDEO");
        NewsRoutes.Article video = NewsRoutes.publishArticle("运动会集锦", "CONSULT_VIDEO");
        video.videoAddress = AppWorld.server().url() + "video/sports.mp4";
        video.url = AppWorld.server().url() + "news/sports.html";
        video.sharable = true;
        video.circleName = "校园电视台";
        // The property is set for the share step and cleared in finally, so a failing assertion
        // cannot leave it set for later tests.
        System.setProperty("sharesdk.Wechat.share", "complete");
        try {
            Activity page = open(video.id);
            assertTrue(Screens.until(() -> page.findViewById(R.id.consult_video_title) != null));
            assertEquals("运动会集锦", Screens.text(page, R.id.consult_video_title));
            RecyclerView others = (RecyclerView) page.findViewById(R.id.recommend_video_list);
            assertTrue(Screens.until(() -> others.getAdapter().getItemCount() > 0));
            assertEquals("开学典礼回放", ((TextView) row(others, 0).findViewById(R.id.content_single_small)).getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.wechat_circle).getVisibility());

            int before = MeRoutes.profileOf(me.identity.userId).score;
            Screens.tap(page, R.id.wechat_circle);
            assertTrue(Screens.until(() -> MeRoutes.profileOf(me.identity.userId).score == before + 2));
            // The second share checks the once-only rule: the score stays at before + 2, so a
            // score of 10 becomes 12 and stays 12.
            Screens.tap(page, R.id.wechat_circle);
            assertEquals(before + 2, MeRoutes.profileOf(me.identity.userId).score);
        } finally {
            System.clearProperty("sharesdk.Wechat.share");
        }
    }

    /**
     * The older video article screen, opened by its Intent, shows the video, the comments and the
     * recommended videos.
     */
    @Test
    public void olderVideoScreenShowsVideoCommentsAndRecommendations() {
        NewsRoutes.publishArticle("社团招新", "CONSULT_VIDEO");
        NewsRoutes.Article video = NewsRoutes.publishArticle("毕业晚会", "CONSULT_VIDEO");
        NewsRoutes.commentOn(video.id, me.identity.userId, "好看");
        Activity page = screens.launch(new Intent(screens.app, ConsultVideoDetailActivity.class).putExtra("fresh_id", video.id));
        assertTrue(Screens.until(() -> "毕业晚会".equals(Screens.text(page, R.id.consult_video_title))));
        RecyclerView others = (RecyclerView) page.findViewById(R.id.recommend_video_list);
        assertTrue(Screens.until(() -> others.getAdapter().getItemCount() > 0));
        assertEquals("社团招新", ((TextView) row(others, 0).findViewById(R.id.content_single_small)).getText().toString());
        // The one seeded comment gives one row, and wave_view is expected hidden on this screen.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.consult_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.wave_view).getVisibility());
    }

    /**
     * An item without an article reference (a circle post's id) opens the article page with
     * nothing to load and its comment area drawn, instead of crashing midway.
     */
    @Test
    public void itemWithoutReferenceOpensTheArticlePage() {
        // The id belongs to a circle post, not an article. The page has nothing to load: the
        // comment area shows its empty note and the web view never loads a URL.
        CircleRoutes.Fresh post = CircleRoutes.post(me.identity.userId, "life", "今天食堂的饺子不错");
        Activity page = open(post.id);
        assertTrue(Screens.until(() -> page.findViewById(R.id.no_comment_info).getVisibility() == View.VISIBLE));
        assertNull(shadowOf((android.webkit.WebView) page.findViewById(R.id.consult_web_view)).getLastLoadedUrl());
    }

    /**
     * Launches the article screen directly with the fresh_id extra, the same key the older video
     * screen is opened with.
     */
    private Activity open(String id) {
        return screens.launch(new Intent(screens.app, ConsultDetailActivity.class).putExtra("fresh_id", id));
    }

    /**
     * A RecyclerView creates holders only for laid-out positions, so the list is measured into a
     * box 1080 wide and up to 5000 tall and laid out before the holder is looked up. A position
     * that still has no holder throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the action sheet on screen with this text. */
    private static View sheetItem(String text) {
        // Searches the whole window of the latest dialog, so only the most recent sheet is looked
        // at.
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no sheet item " + text);
        }
        return found;
    }

    /**
     * Depth-first search in child order. It returns the first TextView whose text equals the given
     * text exactly, or null if none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
