/*
 * Robolectric tests that drive the second-hand market screens (hub, feed, detail, publish,
 * category, search and my items) through the real activities and check what the screens show. They
 * also check what changes in the static maps of TaoRoutes, MakerRoutes, AccountRoutes and
 * MeRoutes, which the app's requests read and write. Each test seeds those maps with sell() or
 * direct puts, opens a screen through UrlRouter or a tap, and takes each next screen with
 * screens.awaitNext and screens.launch. It then waits on Screens.until or AppWorld.settle before
 * asserting. The static helpers that find rows and texts walk the live view tree, laying a list
 * out first where they read its children.
 */
package com.belnevia.solrifen.plus.ui.todaytao;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.google.gson.Gson;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.server.MeRoutes;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.todaytao.taopublish.TaoPublishFragment;
import com.belnevia.solrifen.plus.ui.todaytao.taosearch.TaoSearchFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.server.AccountRoutes;
import com.belnevia.solrifen.server.MakerRoutes;
import com.belnevia.solrifen.server.TaoRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second-hand market ("今日淘") as the app opens it, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TodayTaoTest {

    /**
     * Tracks the activities the tests start, so awaitNext can hand over each started intent and
     * tearDown can close them all.
     */
    private Screens screens;
    /**
     * The logged-in student; tests use its identity.userId as owner, liker or commenter.
     */
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        // Items and maker products live in static maps, so they are cleared here to keep one
        // test's listings out of the next one's feed and menu.
        TaoRoutes.items.clear();
        MakerRoutes.products.clear();
        // Logs in before each test so that every screen opened afterwards already sees a school
        // and a cached user.
        me = logInStudent("韩小溪");
    }

    /** A student of 北岭大学 logged in, with the school and the user info the me page saves. */
    static LoggedInUser logInStudent(String name) {
        // The student is logged in under tenant "blu", which is also the tenantId sell() gives
        // every item, so seeded items count as this school's.
        LoggedInUser me = LoggedInUser.logIn(name, "blu");
        TenantInfo school = new TenantInfo();
        school.id = "blu";
        school.name = "北岭大学";
        // Saves the school before the user info; later reads through
        // SystemManager.getInstance().getTenantInfo() return this object, which the feed test
        // extends with a banner id.
        SystemManager.saveTenantInfo(school);
        LoginUserInfo info = new LoginUserInfo();
        info.id = me.identity.userId;
        info.name = name;
        info.userRole = "STUDENT";
        // The user info is stored as Des3-encoded JSON under the key "login_userinfo", the form
        // the screens read it back in.
        CacheFactory.refresSpCache("login_userinfo", String.class, Des3.encode(new Gson().toJson(info)));
        return me;
    }

    @After
    public void tearDown() {
        // Closes every activity the test launched so none outlives the test.
        screens.closeAll();
    }

    /** The hub has its two tabs and the search box; the menu offers to apply until the user has a skill, then opens it. */
    @Test
    public void hubTabsSearchAndMenuFollowingMakerProducts() {
        Activity hub = openHub();
        // The tab strip's first child holds one TextView per tab, in display order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals("二手淘", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("校内帮", ((TextView) tabs.getChildAt(1)).getText().toString());
        Screens.tap(hub, R.id.fl_search);
        // Tapping the search box must start a ContainerActivity whose FRAGMENT_CLASS extra names
        // TaoSearchFragment.
        assertEquals(TaoSearchFragment.class.getName(), screens.awaitNext(hub).getStringExtra(ContainerActivity.FRAGMENT_CLASS));

        View menu = menu(hub);
        assertEquals("申请校内帮", ((TextView) menu.findViewById(R.id.tv_school_helper)).getText().toString());
        menu.findViewById(R.id.tv_school_helper).performClick();
        Intent apply = screens.awaitNext(hub);
        assertEquals(TaoPublishFragment.class.getName(), apply.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        // Without a maker product the menu entry starts the publish fragment in apply mode,
        // passing a TodayTao whose status is "MAKER".
        assertEquals("MAKER", ((TodayTao) apply.getParcelableExtra("TODAY_TAO")).getStatus());

        // A product owned by this user in school "blu" is enough for a newly opened hub to change
        // the menu label; the hub already open is not reused.
        MakerRoutes.Product p = new MakerRoutes.Product();
        p.productId = "M-hub";
        p.ownerId = me.identity.userId;
        p.tenantId = "blu";
        p.title = "代取快递服务";
        MakerRoutes.products.put(p.productId, p);
        Activity again = openHub();
        assertEquals("我的校内帮", ((TextView) menu(again).findViewById(R.id.tv_school_helper)).getText().toString());
    }

    /** The feed shows the grid, the school's banner and 20 items, the next page after the last one's time; the intro shows once. */
    @Test
    public void feedPagesByCursorWithGridBannerAndIntroOnce() {
        // LoggedInUser.other gives a second user, so the items below are not the viewer's own.
        String seller = LoggedInUser.other("卖家").userId;
        for (int i = 1; i <= 25; i++) {
            // Timestamps of 1000000 * i make item 25 the newest and keep them all far apart, so
            // page order and the cursor after page one are fixed.
            sell(seller, "二手自行车 " + i, "100", "9").publicTimestamp = 1000000L * i;
        }
        // An item of tenant "djlg" is seeded to show that other schools' goods stay out of this
        // school's feed.
        sell(seller, "外校的货物", "5", "1").tenantId = "djlg";
        Map<String, Object> poster = new HashMap<>();
        poster.put("posterId", "tao-blu");
        poster.put("imgUrl", AppWorld.server().url() + "poster.png");
        poster.put("linkUrl", "mamp://tao");
        // The poster list is stored under the same id set as the school's taoBannerId below, which
        // is what makes the banner visible.
        TaoRoutes.posters.put("tao-blu", Collections.singletonList(poster));
        TenantInfo school = SystemManager.getInstance().getTenantInfo();
        school.taoBannerId = "tao-blu";
        SystemManager.saveTenantInfo(school);

        Activity hub = openHub();
        // The first hub opening shows the intro dialog; it is the latest dialog right after
        // openHub.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals("欢迎来到二手淘", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        intro.findViewById(R.id.iv_close).performClick();
        // The category grid must show 10 cells.
        assertEquals(10, ((RecyclerView) hub.findViewById(R.id.rv_tao_category)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.banner).getVisibility());
        RecyclerView items = hub.findViewById(R.id.rv_items);
        // Only the first page of 20 is shown, although 25 of this school's items exist.
        assertEquals(20, items.getAdapter().getItemCount());
        ((TwinklingRefreshLayout) hub.findViewById(R.id.twink_refresh)).startLoadMore();
        // Load-more must bring the adapter to 26 rows; the page is asked for after the last shown
        // item's time.
        assertTrue(Screens.until(() -> items.getAdapter().getItemCount() == 26));

        // Forgets earlier dialogs so that a null latest dialog after the second opening shows that
        // the intro was not shown again.
        ShadowDialog.reset();
        openHub();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A buyer likes, comments, replies, deletes their comment, shares, and "我想要" turns on stranger messages and opens the chat. */
    @Test
    public void detailLikeCommentReplyDeleteShareAndWant() {
        String seller = LoggedInUser.other("卖家").userId;
        String fan = LoggedInUser.other("路人").userId;
        TaoRoutes.Item item = sell(seller, "九成新台灯出售", "35", "4");
        // Doubling the comma-separated URL list gives the item two images.
        item.imgUrls += "," + item.imgUrls;
        // One liker beforehand, so a successful like takes the liker list from 1 to 2.
        item.likers.add(fan);
        TaoRoutes.Comment asked = new TaoRoutes.Comment();
        asked.id = "C-fan";
        asked.wid = item.wid;
        asked.commenterId = fan;
        asked.content = "能便宜点吗";
        asked.timeValue = 1;
        TaoRoutes.comments.put(asked.id, asked);
        // Stranger messages start off (0); the "我想要" path must turn them on (1).
        AccountRoutes.STRANGER_INFO.put(me.identity.userId, 0);

        UrlRouter.jumpByUrl(screens.app, "mamp://tao?productId=" + item.wid);
        // The router starts the detail screen without a source activity, hence awaitNext(null).
        Activity detail = screens.launch(screens.awaitNext(null));
        assertEquals("九成新台灯出售", Screens.text(detail, R.id.tv_title));
        RecyclerView likers = detail.findViewById(R.id.rv_praise);
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        assertEquals(1, likers.getAdapter().getItemCount());
        assertEquals(1, comments.getAdapter().getItemCount());
        Screens.tap(detail, R.id.tv_like);
        // The like is checked twice: on screen as a second liker row, and in the item's likers as
        // this user's id.
        assertTrue(Screens.until(() -> likers.getAdapter().getItemCount() == 2));
        assertTrue(item.likers.contains(me.identity.userId));

        Screens.tap(detail, R.id.tv_comment);
        writeComment(detail, "还在吗？");
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 2));
        // Tapping another user's comment row opens the comment box as a reply; the sent reply
        // becomes a third comment.
        row(comments, "能便宜点吗").performClick();
        writeComment(detail, "可以小刀");
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 3));
        assertEquals(3, TaoRoutes.comments.size());
        // Tapping one's own comment offers "删除"; deleting removes it from both the list (3 to 2)
        // and TaoRoutes.comments.
        row(comments, "还在吗？").performClick();
        tapText(ShadowDialog.getLatestDialog(), "删除");
        assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 2));
        assertEquals(2, TaoRoutes.comments.size());

        // Reset so the share dialog checked below is the latest one and not an earlier comment
        // dialog.
        ShadowDialog.reset();
        ((ViewGroup) ((TitleBar) detail.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(3).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // For a buyer tv_option is "我想要"; button1 is the dialog's positive button, which confirms.
        Screens.tap(detail, R.id.tv_option);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Intent chat = screens.awaitNext(detail);
        // Confirming must have set the user's stranger-message flag to 1 before the chat activity
        // is started.
        assertEquals(1, (int) AccountRoutes.STRANGER_INFO.get(me.identity.userId));
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
    }

    /** With a full page of comments, a new comment and then load-more append the 5 older ones, not the first page again. */
    @Test
    public void detailLoadsOlderCommentsAfterOwnComment() {
        String fan = LoggedInUser.other("路人").userId;
        TaoRoutes.Item item = sell(LoggedInUser.other("卖家").userId, "旧吉他转让", "200", "4");
        // 25 comments with timeValue 1 to 25, one more than a page of 20 plus 5 older ones.
        for (int i = 1; i <= 25; i++) {
            TaoRoutes.Comment c = new TaoRoutes.Comment();
            c.id = "C-page-" + i;
            c.wid = item.wid;
            c.commenterId = fan;
            c.content = "问题 " + i;
            c.timeValue = i;
            TaoRoutes.comments.put(c.id, c);
        }

        try {
            UrlRouter.jumpByUrl(screens.app, "mamp://tao?productId=" + item.wid);
            Activity detail = screens.launch(screens.awaitNext(null));
            RecyclerView comments = detail.findViewById(R.id.rv_comment);
            // Only the first 20 comments load on opening.
            assertEquals(20, comments.getAdapter().getItemCount());
            Screens.tap(detail, R.id.tv_comment);
            writeComment(detail, "还在吗？");
            assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 21));
            ((TwinklingRefreshLayout) detail.findViewById(R.id.twink_refresh)).startLoadMore();
            // 20 shown plus the new one gives 21; load-more must add exactly the 5 remaining older
            // comments, 21 + 5 = 26, not the first page again.
            assertTrue(Screens.until(() -> comments.getAdapter().getItemCount() == 26));
        } finally {
            // Comments are removed by item id in finally, so they are gone from the static map
            // even when an assertion fails.
            TaoRoutes.comments.values().removeIf(c -> c.wid.equals(item.wid));
        }
    }

    /** Backing out of the stranger-message advice publishes nothing and leaves the publish button usable. */
    @Test
    public void publishAdviceBackedOutKeepsPublishUsable() throws Exception {
        // With stranger messages off, publishing first shows the advice dialog instead of
        // publishing.
        AccountRoutes.STRANGER_INFO.put(me.identity.userId, 0);
        Activity hub = openHub();
        // Dismisses the intro dialog that the hub shows on opening.
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(hub, R.id.iv_publish);
        Activity publish = screens.launch(screens.awaitNext(hub));
        Screens.type(publish, R.id.publish_product_title, "英语四级词典出售");
        Screens.type(publish, R.id.current_price, "20");
        pickPhotos(publish);
        Screens.tap(publish, R.id.relative_sort);
        // Confirming the category dialog unchanged picks the default category; the next test sees
        // it saved as "1".
        tapText(ShadowDialog.getLatestDialog(), "确定");
        Screens.tap(publish, R.id.publish_tao);
        // Waits until the latest dialog is showing and has the "接收陌生人消息" text somewhere in its
        // view tree.
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "接收陌生人消息")));
        // Backing out, not confirming, is the case under test; settle runs what the dismissal
        // posts.
        ShadowDialog.getLatestDialog().onBackPressed();
        AppWorld.settle();
        // The publish button must be enabled again and no item saved after the advice is backed
        // out.
        assertTrue(publish.findViewById(R.id.publish_tao).isEnabled());
        assertTrue(TaoRoutes.items.isEmpty());
    }

    /** A new item needs a price; with title, price, category and two photos it is in the feed; then its owner edits it. */
    @Test
    public void publishTwoPhotosShowsInFeedThenEdit() throws Exception {
        Activity hub = openHub();
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(hub, R.id.iv_publish);
        Activity publish = screens.launch(screens.awaitNext(hub));
        Screens.type(publish, R.id.publish_product_title, "英语四级词典出售");
        Screens.type(publish, R.id.publish_product_content, "只翻过几次");
        pickPhotos(publish);
        Screens.tap(publish, R.id.relative_sort);
        tapText(ShadowDialog.getLatestDialog(), "确定");
        Screens.tap(publish, R.id.publish_tao);
        // Without a price, tapping publish saves nothing and keeps the button enabled for a retry.
        assertTrue(TaoRoutes.items.isEmpty());
        assertTrue(publish.findViewById(R.id.publish_tao).isEnabled());

        // Adding only the price on the same screen is enough for the second tap to publish.
        Screens.type(publish, R.id.current_price, "20");
        Screens.tap(publish, R.id.publish_tao);
        Intent detailIntent = screens.awaitNext(publish);
        TaoRoutes.Item item = TaoRoutes.items.values().iterator().next();
        assertEquals("20", item.price);
        assertEquals("1", item.categoryId);
        // A limit of -1 keeps trailing empty strings, so a stray trailing comma would make a third
        // element and fail the count of 2.
        String[] urls = item.imgUrls.split(",", -1);
        assertEquals(2, urls.length);
        assertTrue(urls[1].startsWith(AppWorld.server().url() + "oss/upload/"));
        RecyclerView feed = hub.findViewById(R.id.rv_items);
        // The hub opened earlier refreshes its feed on its own; the test waits until the adapter
        // is set and holds 2 rows.
        assertTrue(Screens.until(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 2));

        Activity detail = screens.launch(detailIntent);
        ((ViewGroup) ((TitleBar) detail.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(3).performClick();
        tapText(ShadowDialog.getLatestDialog(), "编辑");
        Activity edit = screens.launch(screens.awaitNext(detail));
        Screens.type(edit, R.id.publish_product_title, "英语四级词典便宜出");
        Screens.tap(edit, R.id.publish_tao);
        assertTrue(Screens.until(() -> "英语四级词典便宜出".equals(item.title)));
        // After editing only the title, the image list must be the same two URLs in the same
        // order.
        assertEquals(item.imgUrls, String.join(",", urls));
    }

    /** The owner pins (6 coins), takes off the shelf, relists and deletes an item; the feed follows each. */
    @Test
    public void ownerPinsOffShelfRelistsAndDeletes() {
        TaoRoutes.Item older = sell(LoggedInUser.other("卖家").userId, "旧书一摞", "10", "2");
        TaoRoutes.Item item = sell(me.identity.userId, "篮球九成新", "60", "5");
        // Placing the own item 1000 ms before the other one makes it second in the feed, so being
        // first after pinning comes from the pin.
        item.publicTimestamp = older.publicTimestamp - 1000;
        // 10 coins; a pin costs 6, leaving 4.
        MeRoutes.profileOf(me.identity.userId).score = 10;
        UrlRouter.openTaoDetail(screens.app, item.wid);
        Activity detail = screens.launch(screens.awaitNext(null));

        // For the owner tv_option is the pin action; button1 confirms the charge.
        Screens.tap(detail, R.id.tv_option);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Screens.until(() -> MeRoutes.profileOf(me.identity.userId).score == 4));
        assertEquals(item.title, feed().get(0));

        ((ViewGroup) ((TitleBar) detail.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(3).performClick();
        // Taking off the shelf goes through the title bar menu and then a confirm dialog.
        tapText(ShadowDialog.getLatestDialog(), "商品下架");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Screens.until(() -> "OUT_SHELVES".equals(item.status)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_re_publish).getVisibility());
        // Off the shelf, only the other seller's item is left in the feed.
        assertEquals(Collections.singletonList(older.title), feed());

        Screens.tap(detail, R.id.tv_re_publish);
        Activity relist = screens.launch(screens.awaitNext(detail));
        Screens.tap(relist, R.id.publish_tao);
        assertTrue(Screens.until(() -> "SHELVES".equals(item.status)));
        assertEquals(item.title, feed().get(0));

        // Set directly on the map item so the detail opened next shows the off-shelf screen with
        // its delete action.
        item.status = "OUT_SHELVES";
        UrlRouter.openTaoDetail(screens.app, item.wid);
        Activity offShelf = screens.launch(screens.awaitNext(null));
        // Deleting goes through a confirm dialog; the item must then be gone from TaoRoutes.items.
        Screens.tap(offShelf, R.id.tv_del);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Screens.until(() -> !TaoRoutes.items.containsKey(item.wid)));
    }

    /** A grid cell lists its category; the search in it matches titles, an empty key lists them all. */
    @Test
    public void categoryListAndSearchByTitle() {
        String seller = LoggedInUser.other("卖家").userId;
        sell(seller, "山地自行车", "300", "9");
        sell(seller, "自行车锁", "15", "9");
        sell(seller, "护眼台灯", "40", "4");
        Activity hub = openHub();
        RecyclerView grid = hub.findViewById(R.id.rv_tao_category);
        // Grid cell 8 lists category "9": the two bicycle items show and the lamp of category "4"
        // does not.
        grid.getChildAt(8).performClick();
        Activity category = screens.launch(screens.awaitNext(hub));
        // Newest first: sell() gives 山地自行车 the earlier time and 自行车锁 a later one, so the lock
        // comes first.
        assertEquals(Arrays.asList("自行车锁", "山地自行车"), titles(category.findViewById(R.id.rv_items)));

        ((ViewGroup) ((TitleBar) category.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(3).performClick();
        Activity search = screens.launch(screens.awaitNext(category));
        assertEquals(Collections.singletonList("自行车锁"), search(search, "锁"));
        // A key of a single space counts as empty and lists every item of the category, newest
        // first.
        assertEquals(Arrays.asList("自行车锁", "山地自行车"), search(search, " "));
        assertEquals(Collections.emptyList(), search(search, "钢琴"));
        // With no match the adapter still holds one row; it has no tv_tao_desc, so titles() leaves
        // it out.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rv_items)).getAdapter().getItemCount());
    }

    /** Offline, a user who leaves a category list within the second before its warning leaves it without a crash. */
    @Test
    public void categoryLeftOfflineWithinASecondClosesQuietly() {
        Activity hub = openHub();
        ((RecyclerView) hub.findViewById(R.id.rv_tao_category)).getChildAt(8).performClick();
        Intent category = screens.awaitNext(hub);
        // The network is removed after the category intent is taken but before its screen is
        // built, so the screen starts offline.
        shadowOf((ConnectivityManager) screens.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Runs the whole lifecycle at once, leaving before any delayed warning is due.
        Robolectric.buildActivity(ContainerActivity.class, category).setup().pause().stop().destroy();
        // Advancing the main looper by one second runs work posted for later against the destroyed
        // screen; the test passes when this throws nothing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** My items, from the hub menu: pin, take off the shelf, delete, edit and relist from their rows. */
    @Test
    public void myItemsWithTheirActions() {
        TaoRoutes.Item shelved = sell(me.identity.userId, "吉他转让便宜", "200", "7");
        TaoRoutes.Item off = sell(me.identity.userId, "旧电脑显示器", "150", "1");
        // One item on the shelf and one off it, both own, so each row shows its own set of
        // actions.
        off.status = "OUT_SHELVES";
        sell(LoggedInUser.other("卖家").userId, "别人的东西呀", "1", "10");
        MeRoutes.profileOf(me.identity.userId).score = 10;
        Activity hub = openHub();
        menu(hub).findViewById(R.id.tv_my_tao_list).performClick();
        Activity mine = screens.launch(screens.awaitNext(hub));
        RecyclerView list = mine.findViewById(R.id.rv_items);
        // My items, newest first, leave out the other seller's item.
        assertEquals(Arrays.asList("旧电脑显示器", "吉他转让便宜"), rowTitles(list));

        row(list, "吉他转让便宜").findViewById(R.id.tv_polish).performClick();
        AppWorld.settle();
        // settle lets the pin dialog appear before its positive button is taken from the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Screens.until(() -> MeRoutes.profileOf(me.identity.userId).score == 4));
        // After pinning, the pinned row moves to the top of the list.
        assertTrue(Screens.until(() -> rowTitles(list).get(0).equals("吉他转让便宜")));

        row(list, "吉他转让便宜").findViewById(R.id.tv_edit).performClick();
        // Edit passes the item as a TodayTao parcel with the same wid.
        assertEquals(shelved.wid, ((TodayTao) screens.awaitNext(mine).getParcelableExtra("TODAY_TAO")).getWid());
        row(list, "旧电脑显示器").findViewById(R.id.tv_re_publish).performClick();
        // Relisting passes the off-shelf item, with its status "OUT_SHELVES", to the publish
        // screen.
        assertEquals("OUT_SHELVES", ((TodayTao) screens.awaitNext(mine).getParcelableExtra("TODAY_TAO")).getStatus());

        row(list, "吉他转让便宜").findViewById(R.id.tv_more_opt).performClick();
        tapText(ShadowDialog.getLatestDialog(), "下架商品");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Screens.until(() -> "OUT_SHELVES".equals(shelved.status)));
        // The row updates in place to show "已下架".
        assertTrue(contains(row(list, "吉他转让便宜"), "已下架"));

        row(list, "旧电脑显示器").findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Screens.until(() -> !TaoRoutes.items.containsKey(off.wid)));
        assertEquals(Collections.singletonList("吉他转让便宜"), rowTitles(list));
    }

    /** The titles of a list's laid-out rows (my items show theirs in tv_title). */
    private static List<String> rowTitles(RecyclerView list) {
        // A fixed 1080 width and an unbounded height make the list lay out its rows as children;
        // without layout getChildCount could be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without tv_title are skipped, so only item rows give titles.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Types the key, sends the search editor action as the keyboard would, lets the request
     * settle, then reads the titles.
     */
    private static List<String> search(Activity screen, String key) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppWorld.settle();
        return titles(screen.findViewById(R.id.rv_items));
    }

    /** The titles the feed shows, in order. */
    private List<String> feed() {
        // Opens a fresh hub on each call, so the feed is reloaded from the current item map.
        return titles(openHub().findViewById(R.id.rv_items));
    }

    /** The item titles a list shows, in order. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        // Waits for the adapter to be set; the wait's result is not checked, so a list that never
        // gets one fails on the next line instead.
        Screens.until(() -> list.getAdapter() != null);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds each position into a new view holder rather than reading laid-out children, so
            // items off screen are included too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // Feed and search rows show the title in tv_tao_desc; a row without it, such as a
            // non-item row, adds nothing.
            TextView title = row.itemView.findViewById(R.id.tv_tao_desc);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Picks two photos from the album for the publish screen. */
    static void pickPhotos(Activity publish) throws java.io.IOException {
        Screens.tap(publish, R.id.publish_mark);
        tapText(ShadowDialog.getLatestDialog(), "从相册选择");
        // Takes the intent the screen started for a result, so that the reply below goes back to
        // the same request.
        Intent album = shadowOf(publish).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(publish.getCacheDir(), name);
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            photos.add(f.getPath());
        }
        // The result only works if it matches the album intent taken above.
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
    }

    /** Writes and sends a comment in the comment box the screen opened. */
    private void writeComment(Activity from, String text) {
        // The comment box is its own activity started by the screen, so it is taken with awaitNext
        // and launched before typing.
        Activity box = screens.launch(screens.awaitNext(from));
        Screens.type(box, R.id.comment_dialog_input, text);
        Screens.tap(box, R.id.comment_dialog_send);
    }

    /** The comment row showing the text, laid out. */
    static View row(RecyclerView list, String text) {
        // Same layout pass as rowTitles, so the rows exist as children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // The first row whose text contains the given text wins; no match fails the test.
        throw new AssertionError("no row " + text);
    }

    /** Taps the view of the dialog that shows exactly this text. */
    static void tapText(Dialog dialog, String text) {
        // Matches whole text exactly, unlike contains(), so "删除" does not hit a longer label that
        // includes it.
        View v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text);
        }
        v.performClick();
        // settle runs whatever the click started before the caller reads the next dialog or
        // screen.
        AppWorld.settle();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; null when
     * none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // The loop runs only when v is a ViewGroup; otherwise the search ends at this view.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True when any TextView in the tree, v included, has text containing the given text as a
     * substring.
     */
    static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts an on-shelf item of school "blu" straight into TaoRoutes.items and returns it for
     * further changes.
     */
    static TaoRoutes.Item sell(String ownerId, String title, String price, String categoryId) {
        TaoRoutes.Item i = new TaoRoutes.Item();
        // The key comes from the title, so two sell() calls with the same title replace one item
        // with the other.
        i.wid = "T-" + title;
        i.ownerId = ownerId;
        i.tenantId = "blu";
        i.title = title;
        i.price = price;
        i.categoryId = categoryId;
        // The image URL is built from the wid's hash code so that each item gets its own single
        // image.
        i.imgUrls = AppWorld.server().url() + "img/" + i.wid.hashCode() + ".png";
        // Adding the map size gives each later seeded item a later time, even within the same
        // millisecond: the first gets now + 0, the next now + 1.
        i.publicTimestamp = System.currentTimeMillis() + TaoRoutes.items.size();
        TaoRoutes.items.put(i.wid, i);
        return i;
    }

    /**
     * Opens the market home through the router and launches the started activity; each call gives
     * a new hub.
     */
    private Activity openHub() {
        UrlRouter.openTodayHome(screens.app);
        return screens.launch(screens.awaitNext(null));
    }

    /** Taps the title bar's menu action; the drop-down it shows. */
    private static View menu(Activity screen) {
        TitleBar bar = screen.findViewById(R.id.title_bar);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(3).performClick();
        // The drop-down is the application's latest popup window, so it must be read right after
        // the click.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(screen.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }
}
