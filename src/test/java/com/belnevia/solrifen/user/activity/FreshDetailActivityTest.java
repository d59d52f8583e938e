/*
 * Exercises FreshDetailActivity opened from the circle feed: liking, rewarding, commenting and
 * replying through CommentDialogActivity, choosing a best answer, and the actions in the sheet
 * behind right_icon. Each test builds a CircleScreens for a school of its own, seeds posts,
 * comments and coins with CircleRoutes and MeRoutes, opens the feed, taps a row and follows the
 * detail screen it starts. Server state is read back inside Screens.until, while popups and
 * dialogs are reached through Robolectric shadows. commentRow finds a comment's row through the
 * adapter's backing list by comment id, so the tests do not depend on the order of rows.
 */
package com.belnevia.solrifen.user.activity;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.server.CircleRoutes;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.user.classmate.CircleScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreshDetailActivityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        // Closing every opened screen after each test keeps its activities out of the next test.
        screens.closeAll();
    }

    /**
     * A post's detail, opened from its feed row: like, reward (the coins go down), comment
     * and reply through the comment page (an empty one is refused), delete one's own comment.
     */
    @Test
    public void likeRewardCommentReplyAndDeleteFromDetail() {
        // Passing null as the ybSwitch gives the plain circle setup with a single feed page.
        CircleScreens c = new CircleScreens(null);
        String me = c.me.identity.userId;
        String poster = c.other("甲");
        CircleRoutes.Fresh post = CircleRoutes.post(poster, "life", "今天食堂的饺子不错");
        CircleRoutes.CommentRec first = CircleRoutes.comment(poster, post.id, null, "欢迎来尝");
        // Ten coins to start; the reward below moves one coin, so 10 - 1 = 9 remain for me and the
        // poster ends with 1.
        MeRoutes.profileOf(me).score = 10;
        c.open(screens);
        // c.headers() is the adapter position of the first post after the header rows, which here
        // is the only post.
        c.row(c.headers()).performClick();
        FreshDetailActivity detail = screens.follow(c.home);
        assertEquals(post.id, detail.getIntent().getStringExtra("fresh_id"));

        // A tap on praise_ll must add my id to the post's likes and change the label to 已赞.
        Screens.tap(detail, R.id.praise_ll);
        assertTrue(Screens.until(() -> CircleRoutes.fresh(post.id).likes.contains(me)));
        assertEquals("已赞", Screens.text(detail, R.id.praise_tv));

        Screens.tap(detail, R.id.reward_ll);
        assertTrue(Screens.until(() -> MeRoutes.profileOf(me).score == 9));
        assertEquals(1, MeRoutes.profileOf(poster).score);
        assertEquals("已赏", Screens.text(detail, R.id.reward_tv));

        Screens.tap(detail, R.id.comment_ll);
        CommentDialogActivity page = screens.follow(detail);
        // Sending with an empty input gives the toast 请输入内容 and adds nothing, which is why the
        // count after the next send is 2 and not 3.
        assertEquals("请输入内容", Screens.tapForToast(page, R.id.comment_dialog_send));
        Screens.type(page, R.id.comment_dialog_input, "沙发");
        Screens.tap(page, R.id.comment_dialog_send);
        // The seeded comment plus the one just sent make 2, on the server and, once reloaded, in
        // the detail's comment list.
        assertTrue(Screens.until(() -> CircleRoutes.commentsOn(post.id).size() == 2));
        RecyclerView comments = detail.findViewById(R.id.comment_recycler);
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 2));

        // Tapping another user's comment text opens the comment page again as a reply to it, so
        // the next comment's replyToId is that comment's author.
        commentRow(comments, first.id).findViewById(R.id.fresh_detail_comment_content).performClick();
        page = screens.follow(detail);
        Screens.type(page, R.id.comment_dialog_input, "谢谢");
        Screens.tap(page, R.id.comment_dialog_send);
        assertTrue(Screens.until(() -> CircleRoutes.commentsOn(post.id).size() == 3));
        assertEquals(poster, CircleRoutes.commentsOn(post.id).get(2).replyToId);

        // The server lists comments here in the order they were added, so index 1 is the comment
        // sent by me.
        String mine = CircleRoutes.commentsOn(post.id).get(1).id;
        // A long press on my own comment shows a popup; its del_txt opens a dialog whose
        // confirm_go deletes the comment.
        commentRow(comments, mine).findViewById(R.id.fresh_detail_comment_content).performLongClick();
        shadowOf(screens.app).getLatestPopupWindow().getContentView().findViewById(R.id.del_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_go).performClick();
        // The count goes from 3 back to 2 on the server, and the list follows once it reloads.
        assertTrue(Screens.until(() -> CircleRoutes.commentsOn(post.id).size() == 2));
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 2));
    }

    /** The poster of a question picks the best answer, which wins the bounty. */
    @Test
    public void bestAnswerOnAQuestionWinsTheBounty() {
        CircleScreens c = new CircleScreens(null);
        CircleRoutes.Fresh question = CircleRoutes.post(c.me.identity.userId, "study", "高数第三题怎么做？");
        // The question belongs to me and carries a 5-coin bounty, set directly on the server
        // record before the screen opens.
        question.rewardCoin = 5;
        String answerer = c.other("乙");
        CircleRoutes.CommentRec answer = CircleRoutes.comment(answerer, question.id, null, "用分部积分");
        c.open(screens);
        c.row(c.headers()).performClick();
        FreshDetailActivity detail = screens.follow(c.home);
        RecyclerView comments = detail.findViewById(R.id.comment_recycler);
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 1));

        // choose_best_answer shows an AlertDialog; its positive button confirms the choice.
        commentRow(comments, answer.id).findViewById(R.id.choose_best_answer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> answer.id.equals(CircleRoutes.fresh(question.id).bestCommentId)));
        // The answerer ends with exactly the 5 bounty coins, since the test gives them no other
        // coins.
        assertEquals(5, MeRoutes.profileOf(answerer).score);
    }

    /**
     * Managing a post from its detail: report another's post with a reason; collect and pin
     * one's own to one's home page, then delete it, which closes the detail and drops it from the
     * feed.
     */
    @Test
    public void detailSheetReportsCollectsPinsAndDeletes() {
        CircleScreens c = new CircleScreens(null);
        String me = c.me.identity.userId;
        CircleRoutes.Fresh other = CircleRoutes.post(c.other("己"), "life", "失物招领：一把伞");
        CircleRoutes.Fresh mine = CircleRoutes.post(me, "life", "我的宿舍");
        c.open(screens);

        // With my post created last, headers() is my post and headers() + 1 is the other user's
        // post.
        c.row(c.headers() + 1).performClick();
        FreshDetailActivity detail = screens.follow(c.home);
        Screens.tap(detail, R.id.right_icon);
        // 举报 leads to a list of reasons; the server stores the chosen reason under my user id.
        CircleScreens.sheetItem("举报").performClick();
        CircleScreens.sheetItem("其他").performClick();
        assertTrue(Screens.until(() -> "其他".equals(CircleRoutes.fresh(other.id).reports.get(me))));
        // This detail is closed before my own post's detail is opened from the feed.
        detail.finish();

        c.row(c.headers()).performClick();
        detail = screens.follow(c.home);
        Screens.tap(detail, R.id.right_icon);
        CircleScreens.sheetItem("收藏").performClick();
        assertTrue(Screens.until(() -> CircleRoutes.fresh(mine.id).collectors.contains(me)));
        Screens.tap(detail, R.id.right_icon);
        CircleScreens.sheetItem("置顶 (仅个人主页)").performClick();
        assertTrue(Screens.until(() -> CircleRoutes.fresh(mine.id).homePageTop));
        Screens.tap(detail, R.id.right_icon);
        CircleScreens.sheetItem("删除").performClick();
        // Deleting asks for confirmation in an AlertDialog; only its positive button deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> CircleRoutes.fresh(mine.id).deleted));
        // Copied into a local variable because detail is reassigned above and the method reference
        // needs an effectively final variable.
        FreshDetailActivity closing = detail;
        assertTrue(Screens.until(closing::isFinishing));
        // After the deletion the feed's first row is the other user's post.
        assertEquals(other.id, c.rows().get(0).freshId);
    }

    /** An admin whose id merely contains the user's id does not make the user an admin. */
    @Test
    public void adminIdContainingMineOffersNoDelete() {
        CircleScreens c = new CircleScreens(null);
        // The circle's admin list gets my id with 0 appended, so it contains my id as a substring
        // but never equals it.
        CircleRoutes.circle("trade", "二手交易", "闲置转让").admins.add(c.me.identity.userId + "0");
        CircleRoutes.post(c.other("庚"), "trade", "二手自行车");
        c.open(screens);
        c.row(c.headers()).performClick();
        FreshDetailActivity detail = screens.follow(c.home);
        Screens.tap(detail, R.id.right_icon);
        // Looked up first so a sheet that never opened fails here, and not as a false pass below.
        CircleScreens.sheetItem("举报");
        // sheetItem throws AssertionError when no view reads 删除, which is the passing path;
        // finding it throws IllegalStateException, which is not caught and fails the test.
        try {
            CircleScreens.sheetItem("删除");
            throw new IllegalStateException("删除 offered on another's post");
        } catch (AssertionError expected) {
        }
    }

    /** The row of the comment list that shows this comment. */
    private static View commentRow(RecyclerView list, String commentId) {
        // An exact 480 by 4000 size makes the list lay out holders for its rows, since
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The adapter's mDatas list is read by reflection, and index i in it is taken as adapter
        // position i.
        List<Comment> comments = ReflectionHelpers.getField(list.getAdapter(), "mDatas");
        for (int i = 0; i < comments.size(); i++) {
            if (commentId.equals(comments.get(i).id)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Reached only when no comment in the adapter has this id.
        throw new AssertionError("no row for comment " + commentId);
    }
}
