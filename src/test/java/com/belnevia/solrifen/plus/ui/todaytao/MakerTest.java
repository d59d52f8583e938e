/*
 * Exercises the school-helper pages against in-memory server routes. setUp empties the shared
 * TaoRoutes items and the MakerRoutes products and orders, then logs a student in through
 * TodayTaoTest. Tests seed products with offer and orders with order, open screens through mamp
 * addresses or UrlRouter, drive them through the title-bar action, the hub's popup menu, pager
 * tabs and confirm dialogs, and then check the route objects the app changed. The maps are static,
 * so the clearing in setUp is what keeps one test's products and orders out of the next; rowView
 * binds rows straight from an adapter, so rows that are not laid out can still be read.
 */
package com.belnevia.solrifen.plus.ui.todaytao;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.plus.ui.todaytao.makerdetail.MakerDetailFragment;
import com.belnevia.solrifen.plus.ui.todaytao.makerorderdetail.MakerOrderDetailFragment;
import com.belnevia.solrifen.server.MakerRoutes;
import com.belnevia.solrifen.server.TaoRoutes;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The school helper ("校内帮") as the app opens it, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MakerTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        TaoRoutes.items.clear();
        MakerRoutes.products.clear();
        MakerRoutes.orders.clear();
        me = TodayTaoTest.logInStudent("魏小舟");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** Applying from the hub menu leaves the skill pending (not listed) until the review passes it. */
    @Test
    public void applyForSkillPendingThenListed() throws Exception {
        Activity hub = openHub();
        // The menu button is the fourth child of the title bar's second child, the same slot that
        // titleAction reads.
        View menu = ((ViewGroup) ((TitleBar) hub.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(3);
        // The popup the menu shows is taken from the application shadow's latest popup window; its
        // tv_school_helper entry opens the apply page.
        menu.performClick();
        org.robolectric.Shadows.shadowOf(hub.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_school_helper).performClick();
        Activity apply = screens.launch(screens.awaitNext(hub));
        Screens.type(apply, R.id.publish_product_title, "吉他入门教学");
        Screens.type(apply, R.id.publish_product_content, "学过八年吉他");
        Screens.type(apply, R.id.maker_price, "50");
        // The product is later expected to hold two image URLs, so the photos picked here must
        // reach the server.
        TodayTaoTest.pickPhotos(apply);
        Screens.tap(apply, R.id.publish_tao);
        // Polled because publishing happens after the tap; the first stored product is the new
        // one, since setUp emptied the map.
        assertTrue(Screens.until(() -> !MakerRoutes.products.isEmpty()));
        MakerRoutes.Product p = MakerRoutes.products.values().iterator().next();
        assertEquals("PEND", p.authStatus);
        assertEquals(2, p.imgUrls.size());
        assertTrue(Screens.until(apply::isFinishing));

        // The hub is opened again so the maker tab loads afresh; clicking the second child of the
        // tab strip switches to that tab.
        Activity again = openHub();
        ((ViewGroup) ((ViewGroup) again.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = makerList(again);
        assertTrue(Screens.until(() -> list.getAdapter() != null));
        // One item while the skill is pending; position 0 is not a skill row, as the title of the
        // listed skill is read at position 1 after the review.
        assertEquals(1, list.getAdapter().getItemCount());
        // review with true passes the product on the server, and a fresh hub must then list it.
        MakerRoutes.review(p.productId, true);
        Activity listed = openHub();
        ((ViewGroup) ((ViewGroup) listed.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView after = makerList(listed);
        assertTrue(Screens.until(() -> after.getAdapter() != null && after.getAdapter().getItemCount() >= 2));
        assertEquals("吉他入门教学", rowTitle(after, 1));
    }

    /** My skills from the hub menu, each with its state; one is deleted from its row, the title action adds another. */
    @Test
    public void mySkillsByStateWithDeleteAndAdd() {
        offer(me.identity.userId, "修自行车", "10");
        // offer creates products as PASS, so the pending and rejected states are set on the
        // returned objects.
        offer(me.identity.userId, "拍证件照", "15").authStatus = "PEND";
        MakerRoutes.Product refused = offer(me.identity.userId, "代课", "30");
        refused.authStatus = "REJECT";
        Activity hub = openHub();
        View menu = ((ViewGroup) ((TitleBar) hub.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(3);
        menu.performClick();
        org.robolectric.Shadows.shadowOf(hub.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_school_helper).performClick();
        Activity mine = screens.launch(screens.awaitNext(hub));
        RecyclerView list = mine.findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3));
        View refusedRow = null;
        // The first three rows are scanned by content, since the test does not fix their order;
        // the refused row is kept for the delete.
        for (int i = 0; i < 3; i++) {
            View row = rowView(list, i);
            if (TodayTaoTest.contains(row, "代课")) {
                refusedRow = row;
                assertEquals("未通过", ((TextView) row.findViewById(R.id.maker_refused_status)).getText().toString());
            } else if (TodayTaoTest.contains(row, "拍证件照")) {
                assertEquals("审核中", ((TextView) row.findViewById(R.id.maker_pending_status)).getText().toString());
            }
        }
        refusedRow.findViewById(R.id.relative_maker_del).performClick();
        // settle lets the delete's confirm dialog appear before confirm clicks it.
        AppWorld.settle();
        confirm();
        assertTrue(Screens.until(() -> refused.deleted));
        // Either fewer rows, or no 代课 in the first two rows, shows that the refused skill left the
        // list.
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() < 3 || !TodayTaoTest.contains(rowView(list, 0), "代课") && !TodayTaoTest.contains(rowView(list, 1), "代课")));

        titleAction(mine).performClick();
        android.content.Intent add = screens.awaitNext(mine);
        // The add page gets a TodayTao with status MAKER and the inner flag set.
        com.belnevia.solrifen.plus.model.TodayTao apply = add.getParcelableExtra("TODAY_TAO");
        assertEquals("MAKER", apply.getStatus());
        assertTrue(apply.isInner());
    }

    /** The hub's second tab lists the school's passed skills, ten a page, newest first; a row opens its detail. */
    @Test
    public void makerListPagesByTenAndOpensDetail() {
        String seller = LoggedInUser.other("帮手").userId;
        // Thirteen passed skills, plus one pending skill and one from another tenant; only the
        // thirteen may appear.
        for (int i = 1; i <= 13; i++) {
            offer(seller, "代取快递 " + i, "5");
        }
        offer(seller, "还在审核的", "5").authStatus = "PEND";
        offer(seller, "外校的技能", "5").tenantId = "djlg";
        Activity hub = openHub();
        ((ViewGroup) ((ViewGroup) hub.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = makerList(hub);
        assertTrue(Screens.until(() -> list.getAdapter() != null));
        // 11 items for a first page of ten skills; once the remaining three load the count is 15,
        // with the skills at rows 1 to 13, number 13 first and number 1 last.
        assertEquals(11, list.getAdapter().getItemCount());
        ((TwinklingRefreshLayout) ((View) list.getParent()).findViewById(R.id.twink_refresh)).startLoadMore();
        // startLoadMore on the list's refresh layout asks for the second page.
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 15));
        assertEquals("代取快递 13", rowTitle(list, 1));
        assertEquals("代取快递 1", rowTitle(list, 13));

        // Row 1 is the first skill row, and clicking it opens MakerDetailFragment.
        rowView(list, 1).performClick();
        android.content.Intent detail = screens.awaitNext(hub);
        assertEquals(MakerDetailFragment.class.getName(), detail.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
    }

    /** On a listed skill the user likes, comments, replies, deletes their comment, shares and opens the chat. */
    @Test
    public void detailLikeCommentReplyDeleteShareAndChat() {
        String seller = LoggedInUser.other("帮手").userId;
        MakerRoutes.Product p = offer(seller, "家教辅导数学", "80");
        // A comment from a third user is seeded so that the reply step has a comment to answer.
        TaoRoutes.Comment asked = new TaoRoutes.Comment();
        asked.id = "MC-fan";
        asked.wid = p.productId;
        asked.commenterId = LoggedInUser.other("路人").userId;
        asked.content = "周末有空吗";
        asked.timeValue = 1;
        MakerRoutes.comments.put(asked.id, asked);

        // Opening by address needs no source activity, so the started Intent is taken with
        // awaitNext(null).
        UrlRouter.jumpByUrl(screens.app, "mamp://makerProduct?productId=" + p.productId);
        Activity detail = screens.launch(screens.awaitNext(null));
        assertEquals("家教辅导数学", Screens.text(detail, R.id.tv_title));
        RecyclerView likers = detail.findViewById(R.id.rv_praise);
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        Screens.tap(detail, R.id.tv_like);
        // The like is checked first on the server product, then on the liker list, which must hold
        // exactly this user.
        assertTrue(Screens.until(() -> p.likers.contains(me.identity.userId)));
        assertTrue(Screens.until(() -> likers.getAdapter() != null && likers.getAdapter().getItemCount() == 1));

        Screens.tap(detail, R.id.tv_comment);
        // writeComment launches the comment box the tap started, types the text and sends it.
        writeComment(detail, "想约一节课");
        // Two comments, the seeded one and the new one; the reply to the seeded one makes three,
        // in the list and on the server.
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 2));
        TodayTaoTest.row(comments, "周末有空吗").performClick();
        writeComment(detail, "周六下午可以吗");
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 3));
        assertEquals(3, MakerRoutes.comments.size());
        // Tapping the user's own comment opens a dialog whose 删除 entry removes it, which brings
        // both counts back to two.
        TodayTaoTest.row(comments, "想约一节课").performClick();
        TodayTaoTest.tapText(ShadowDialog.getLatestDialog(), "删除");
        assertTrue(Screens.until(() -> MakerRoutes.comments.size() == 2));
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 2));

        // Reset so that the latest dialog after the share tap can only be the share one.
        ShadowDialog.reset();
        // The share button is in the slot titleAction reads, and it must be visible on a listed
        // skill.
        View share = ((ViewGroup) ((TitleBar) detail.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(3);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // tv_talk starts ChattingActivity.
        Screens.tap(detail, R.id.tv_talk);
        assertEquals(ChattingActivity.class.getName(), screens.awaitNext(detail).getComponent().getClassName());
    }

    /** Ordering from the detail screen: the quantity stays within 1..99 and the total follows it. */
    @Test
    public void orderQuantityWithinOneToNinetyNine() {
        MakerRoutes.Product p = offer(LoggedInUser.other("帮手").userId, "代跑腿送文件", "3");
        UrlRouter.openMakerDetail(screens.app, p.productId);
        Activity detail = screens.launch(screens.awaitNext(null));
        Screens.tap(detail, R.id.tv_order);
        Activity order = screens.launch(screens.awaitNext(detail));
        assertEquals("1", Screens.text(order, R.id.tv_order_num));
        // Minus at 1 leaves 1, the lower bound.
        order.findViewById(R.id.iv_order_minus).performClick();
        assertEquals("1", Screens.text(order, R.id.tv_order_num));
        // 100 taps from 1 would reach 101, so a value of 99 shows the upper bound; the total is 99
        // × 3 = 297.
        for (int i = 0; i < 100; i++) {
            order.findViewById(R.id.iv_order_add).performClick();
        }
        assertEquals("99", Screens.text(order, R.id.tv_order_num));
        assertEquals("297", Screens.text(order, R.id.tv_all_price));
        Screens.tap(order, R.id.tv_order);
        android.content.Intent next = screens.awaitNext(order);
        assertEquals(MakerOrderDetailFragment.class.getName(), next.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        // This is the only order on the server, since setUp emptied the map.
        MakerRoutes.Order placed = MakerRoutes.orders.values().iterator().next();
        assertEquals(99, placed.productNum);
        assertEquals(me.identity.userId, placed.buyerId);
        // The order detail screen gets the same order as a parcelable MakerOrder.
        assertEquals(placed.orderId, ((MakerOrder) next.getParcelableExtra("makerOrder")).getOrderId());
    }

    /** The seller accepts and finishes one order and rejects another; the buyer grades and deletes, and cancels a running one from the title. */
    @Test
    public void orderDetailSellerAndBuyerActions() {
        String other = LoggedInUser.other("顾客").userId;
        MakerRoutes.Product mine = offer(me.identity.userId, "帮忙修电脑", "30");
        MakerRoutes.Product theirs = offer(other, "代写简历", "20");
        // Two pending orders on the user's own product cover the seller side, and the two orders
        // on the other user's product cover the buyer side.
        MakerRoutes.Order sold = order(mine, other, "PEND");
        MakerRoutes.Order rejected = order(mine, other, "PEND");
        MakerRoutes.Order toGrade = order(theirs, me.identity.userId, "PEND_GRADE");
        MakerRoutes.Order running = order(theirs, me.identity.userId, "TRADING");

        Activity seller = openOrder(sold);
        // A pending order shows accept but not finish; after accepting, the state is TRADING and
        // the finish button appears.
        assertTrue(Screens.until(() -> seller.findViewById(R.id.accept_order).isShown()));
        assertFalse(seller.findViewById(R.id.confirm_finish).isShown());
        Screens.tap(seller, R.id.accept_order);
        confirm();
        assertTrue(Screens.until(() -> "TRADING".equals(sold.state)));
        assertTrue(Screens.until(() -> seller.findViewById(R.id.confirm_finish).isShown()));
        Screens.tap(seller, R.id.confirm_finish);
        // Finishing moves the order to PEND_GRADE, where it waits for the buyer's grade.
        assertTrue(Screens.until(() -> "PEND_GRADE".equals(sold.state)));
        Activity rejecting = openOrder(rejected);
        Screens.tap(rejecting, R.id.reject_order);
        confirm();
        // Rejecting a pending order closes it.
        assertTrue(Screens.until(() -> "CLOSED".equals(rejected.state)));

        Activity buyer = openOrder(toGrade);
        assertEquals(View.VISIBLE, buyer.findViewById(R.id.buyer_go_to_comment).getVisibility());
        Screens.tap(buyer, R.id.buyer_go_to_comment);
        Dialog grade = ShadowDialog.getLatestDialog();
        ((MaterialRatingBar) grade.findViewById(R.id.evaluate_rating_bar)).setRating(4);
        // The rating set to 4 is sent on confirm; the server stores it as score and the state
        // becomes FINISH.
        grade.findViewById(R.id.evaluate_comfirm).performClick();
        assertTrue(Screens.until(() -> toGrade.score == 4 && "FINISH".equals(toGrade.state)));
        // Waits for the title action to read 删除订单, without asserting it; the click and confirm
        // that follow delete the order for the buyer only.
        Screens.until(() -> "删除订单".equals(titleAction(buyer).getText().toString()));
        titleAction(buyer).performClick();
        confirm();
        assertTrue(Screens.until(() -> toGrade.buyerDeleted));

        Activity cancelling = openOrder(running);
        // On a running bought order the title action offers 取消订单, and the buyer's status area
        // shows without the seller's finish button.
        assertEquals("取消订单", titleAction(cancelling).getText().toString());
        assertTrue(Screens.until(() -> cancelling.findViewById(R.id.linear_buyer_order_status).isShown()));
        assertFalse(cancelling.findViewById(R.id.confirm_finish).isShown());
        titleAction(cancelling).performClick();
        confirm();
        assertTrue(Screens.until(() -> "CLOSED".equals(running.state)));
    }

    /** From the hub menu, the sold orders with the pending count (accepting one from its row lowers it) and the bought ones. */
    @Test
    public void soldAndBoughtOrdersWithPendingCount() {
        String first = LoggedInUser.other("买家甲").userId;
        String second = LoggedInUser.other("买家乙").userId;
        MakerRoutes.Product mine = offer(me.identity.userId, "帮忙搬宿舍", "50");
        // The two pending sold orders give a reminder count of 2 and the FINISH one is not
        // counted; the TRADING order is one this user bought.
        MakerRoutes.Order accepted = order(mine, first, "PEND");
        order(mine, second, "PEND");
        order(mine, second, "FINISH");
        order(offer(first, "代买早餐", "8"), me.identity.userId, "TRADING");

        Activity hub = openHub();
        View menu = ((ViewGroup) ((TitleBar) hub.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(3);
        menu.performClick();
        org.robolectric.Shadows.shadowOf(hub.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_school_helper_order).performClick();
        Activity orders = screens.launch(screens.awaitNext(hub));
        RecyclerView sold = list(orders, R.id.rv_list, 0);
        assertTrue(Screens.until(() -> sold.getAdapter() != null && sold.getAdapter().getItemCount() >= 4));
        // Row 0 of the sold list carries the reminder, and the orders start at row 1.
        assertEquals("你有2个订单待接单，去处理吧", ((TextView) rowView(sold, 0).findViewById(R.id.maker_reminder)).getText().toString());
        // Every sold row must hide its comment button; the row of the first buyer's pending order
        // is accepted with its sure button.
        for (int i = 1; i < sold.getAdapter().getItemCount(); i++) {
            View row = rowView(sold, i);
            assertEquals(View.GONE, row.findViewById(R.id.maker_order_comment).getVisibility());
            if (TodayTaoTest.contains(row, "买家甲")) {
                row.findViewById(R.id.maker_order_sure).performClick();
            }
        }
        // settle lets the confirm dialog appear before confirm clicks it.
        AppWorld.settle();
        confirm();
        assertTrue(Screens.until(() -> "TRADING".equals(accepted.state)));
        // Accepting lowers the reminder count from 2 to 1.
        assertTrue(Screens.until(() -> ((TextView) rowView(sold, 0).findViewById(R.id.maker_reminder)).getText().toString().contains("1个")));

        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        // The bought list is on the second pager page, and it is collected after settle has let it
        // be created.
        AppWorld.settle();
        RecyclerView bought = list(orders, R.id.rv_list, 1);
        assertTrue(Screens.until(() -> bought.getAdapter() != null));
        assertTrue(TodayTaoTest.contains(rowView(bought, 0), "代买早餐"));
    }

    /** From 校内帮订单's bought tab the buyer opens a waiting order, cancels it from the shown title action, then deletes it once closed. */
    @Test
    public void buyerCancelsWaitingOrderThenDeletesClosedOne() {
        MakerRoutes.Order waiting = order(offer(LoggedInUser.other("帮手").userId, "代取快递", "5"), me.identity.userId, "PEND");
        Activity hub = openHub();
        // On the hub, titleAction is the same menu button that other tests reach by its path.
        titleAction(hub).performClick();
        org.robolectric.Shadows.shadowOf(hub.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_school_helper_order).performClick();
        Activity orders = screens.launch(screens.awaitNext(hub));
        // On the orders screen the title action leads to the user's own skills.
        assertTrue(titleAction(orders).isShown());
        assertEquals("我的校内帮", titleAction(orders).getText().toString());
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        AppWorld.settle();
        RecyclerView bought = list(orders, R.id.rv_list, 1);
        assertTrue(Screens.until(() -> bought.getAdapter() != null && bought.getAdapter().getItemCount() > 0));
        rowView(bought, 0).performClick();
        Activity detail = screens.launch(screens.awaitNext(orders));

        // A pending bought order offers cancel in the title; after cancelling, the state is CLOSED
        // and the same action turns into delete, which hides the order from the buyer and ends the
        // detail screen.
        assertTrue(Screens.until(() -> titleAction(detail).isShown() && "取消订单".equals(titleAction(detail).getText().toString())));
        titleAction(detail).performClick();
        confirm();
        assertTrue(Screens.until(() -> "CLOSED".equals(waiting.state)));
        assertTrue(Screens.until(() -> titleAction(detail).isShown() && "删除订单".equals(titleAction(detail).getText().toString())));
        titleAction(detail).performClick();
        confirm();
        assertTrue(Screens.until(() -> waiting.buyerDeleted));
        assertTrue(Screens.until(detail::isFinishing));
    }

    /** A refresh of the sold tab after its only order was removed on the server shows the empty tip. */
    @Test
    public void soldRefreshWithNoOrdersLeftShowsTheEmptyTip() {
        MakerRoutes.Order sold = order(offer(me.identity.userId, "帮忙搬宿舍", "50"), LoggedInUser.other("买家甲").userId, "CLOSED");
        // A closed order that the seller then deletes on the server leaves the sold tab empty
        // after a refresh.
        assertEmptyAfterRefresh(0, () -> sold.sellerDeleted = true);
    }

    /** Likewise for the bought tab. */
    @Test
    public void boughtRefreshWithNoOrdersLeftShowsTheEmptyTip() {
        MakerRoutes.Order bought = order(offer(LoggedInUser.other("帮手").userId, "代取快递", "5"), me.identity.userId, "CLOSED");
        // The same for the bought tab, with the buyer deleting the order.
        assertEmptyAfterRefresh(1, () -> bought.buyerDeleted = true);
    }

    private void assertEmptyAfterRefresh(int tab, Runnable removeOnServer) {
        Activity hub = openHub();
        titleAction(hub).performClick();
        org.robolectric.Shadows.shadowOf(hub.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_school_helper_order).performClick();
        Activity orders = screens.launch(screens.awaitNext(hub));
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(tab).performClick();
        AppWorld.settle();
        RecyclerView rows = list(orders, R.id.rv_list, tab);
        View refresh = rows;
        // Climbs from the list to its nearest TwinklingRefreshLayout ancestor; that layout's
        // parent is the content that is hidden when no orders are left.
        while (!(refresh instanceof TwinklingRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        View content = (View) refresh.getParent();
        // The order has to be shown before it is removed, so the empty tip can only come from the
        // refresh itself.
        assertTrue(Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        removeOnServer.run();
        ((TwinklingRefreshLayout) refresh).startRefresh();
        assertTrue(Screens.until(() -> content.getVisibility() == View.GONE));
        // The empty tip is looked up beside the hidden content, under the content's parent.
        assertEquals(orders.getString(R.string.maker_order_no_trade),
                ((TextView) ((View) content.getParent()).findViewById(R.id.common_empty_tip)).getText().toString());
    }

    /** The index-th view with this id under the screen's pager. */
    private static RecyclerView list(Activity screen, int id, int index) {
        List<View> found = new ArrayList<>();
        // The collection starts from scratch on each try, so no view is counted twice while late
        // pager pages are created.
        Screens.until(() -> {
            found.clear();
            collect(screen.findViewById(R.id.view_pager), id, found);
            return found.size() > index;
        });
        return (RecyclerView) found.get(index);
    }

    static MakerRoutes.Order order(MakerRoutes.Product p, String buyerId, String state) {
        MakerRoutes.Order o = new MakerRoutes.Order();
        // The id joins the map size before insertion with the product id: for example O-0M-帮忙修电脑,
        // then O-1M-帮忙修电脑, so orders on one product stay distinct.
        o.orderId = "O-" + MakerRoutes.orders.size() + p.productId;
        o.productId = p.productId;
        o.buyerId = buyerId;
        o.sellerId = p.ownerId;
        o.productNum = 1;
        o.state = state;
        // Adding the map size makes a later order's createTime larger than that of an earlier
        // order made in the same millisecond.
        o.createTime = System.currentTimeMillis() + MakerRoutes.orders.size();
        MakerRoutes.orders.put(o.orderId, o);
        return o;
    }

    private Activity openOrder(MakerRoutes.Order o) {
        UrlRouter.jumpByUrl(screens.app, "mamp://makerOrder?orderId=" + o.orderId);
        // The address starts the screen without a source activity, so the Intent is taken with
        // awaitNext(null).
        return screens.launch(screens.awaitNext(null));
    }

    private static void confirm() {
        // Clicks confirm_go on the newest dialog, then settles the app before the caller checks
        // the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_go).performClick();
        com.belnevia.solrifen.AppWorld.settle();
    }

    private static TextView titleAction(Activity screen) {
        // The fourth child of the title bar's second child is the right-hand action, whose text
        // changes with the state of the screen.
        return (TextView) ((ViewGroup) ((TitleBar) screen.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(3);
    }

    private void writeComment(Activity from, String text) {
        Activity box = screens.launch(screens.awaitNext(from));
        Screens.type(box, R.id.comment_dialog_input, text);
        Screens.tap(box, R.id.comment_dialog_send);
    }

    static MakerRoutes.Product offer(String ownerId, String title, String price) {
        MakerRoutes.Product p = new MakerRoutes.Product();
        // The id is M- plus the title, so two offers with the same title in one test share an id,
        // and the second replaces the first in the map.
        p.productId = "M-" + title;
        p.ownerId = ownerId;
        p.tenantId = "blu";
        p.title = title;
        p.descr = "靠谱" + title;
        p.price = price;
        // Products start as PASS in tenant blu; tests change authStatus or tenantId on the
        // returned object.
        p.authStatus = "PASS";
        // The image URL is built from the hashCode of the id, under the server's img/ path.
        p.imgUrls.add(com.belnevia.solrifen.AppWorld.server().url() + "img/" + p.productId.hashCode() + ".png");
        p.publishTime = System.currentTimeMillis();
        MakerRoutes.products.put(p.productId, p);
        return p;
    }

    private Activity openHub() {
        UrlRouter.openTodayHome(screens.app);
        Activity hub = screens.launch(screens.awaitNext(null));
        // Any dialog that is the latest one when the hub opens is dismissed, so later taps reach
        // the page.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        return hub;
    }

    /** The maker tab's list (the second rv_items in the hub's pager). */
    private static RecyclerView makerList(Activity hub) {
        return list(hub, R.id.rv_items, 1);
    }

    private static void collect(View v, int id, List<View> out) {
        // Depth-first in tree order, each parent before its children; this order is the index that
        // list uses.
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    @SuppressWarnings("unchecked")
    static View rowView(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is created and bound for the position, so any adapter position can be read
        // without being laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    static String rowTitle(RecyclerView list, int position) {
        // Reads tv_title from a freshly bound row.
        return ((TextView) rowView(list, position).findViewById(R.id.tv_title)).getText().toString();
    }
}
