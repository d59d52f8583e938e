/*
 * Checks the home tab's news page. Its list starts with the second-hand card, continues with the
 * mall card when the school lists products, then shows the news, and each tap must lead to the
 * right screen. Sale items, products and news go into the test server's static collections;
 * tearDown clears the items and products. A user of the test school is logged in before each test.
 * Rows are fetched by scrolling to a position and laying the list out at phone size, so that the
 * view holder exists.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.todaytao.taodetail.TaoDetailFragment;
import com.belnevia.solrifen.plus.ui.todaytao.today.TodayHomeListFragment;
import com.belnevia.solrifen.server.NewsRoutes;
import com.belnevia.solrifen.server.TaoRoutes;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendHolderTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        // Logged in before any home screen launches, so the cards load for this user's school.
        LoggedInUser.logIn("宋小禾", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
        // Static collections outlive a test, so clearing them keeps one test's sale items and
        // products out of the next test.
        TaoRoutes.items.clear();
        NewsRoutes.products.clear();
    }

    /**
     * The home tab opens on the news page, which shows the news the server holds ten at a
     * time under the second-hand card (empty: the school sells nothing), loads the rest when
     * pulled up and then shows the end; a tap opens the news item's page.
     */
    @Test
    public void newsPageListsPagesAndOpensNews() {
        // Twelve news items: even-numbered ones use the big layout and odd-numbered ones the small
        // layout, so title() has to handle both.
        for (int i = 1; i <= 12; i++) {
            NewsRoutes.publishNews("新闻" + i, "校报", i % 2 == 0 ? "SINGLE_BIG" : "SINGLE_SMALL", "", "https://news.campus.example/" + i);
        }
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_list);
        // Eleven rows: the second-hand card plus the first page of ten news.
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 11));
        assertNotNull(row(list, 0).findViewById(R.id.go_to_publish));
        // Newest first: position 1, right after the card, holds the twelfth item published.
        assertEquals("新闻12", title(list, 1));

        ((TwinklingRefreshLayout) list.getParent()).startLoadMore();
        // After loading more, there are 14 rows: 1 card, 12 news and 1 end row. The oldest news
        // item therefore sits at position 12.
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 14));
        assertEquals("新闻1", title(list, 12));

        // Position 2 holds the second-newest news item, number 11, and the page Intent must carry
        // its URL.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = screens.next(home);
        assertEquals(BrowsePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.campus.example/11", page.getStringExtra("url"));
    }

    /**
     * On top of the news, the second-hand card shows the items the school sells; an
     * item opens its detail and "more" the market.
     */
    @Test
    public void taoCardShowsItemsAndOpensMarket() {
        // Both items are sold by another user of the same school.
        String seller = LoggedInUser.other("卖家").userId;
        sell(seller, "九成新台灯");
        sell(seller, "二手自行车");
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() >= 1 && row(list, 0).findViewById(R.id.recycler_second_hand) != null));
        RecyclerView items = (RecyclerView) row(list, 0).findViewById(R.id.recycler_second_hand);
        assertEquals(2, items.getAdapter().getItemCount());
        View first = row(items, 0);
        // Newest first: sell gives each later item a larger publicTimestamp, so the bicycle, added
        // second, comes first.
        assertEquals("二手自行车", ((TextView) first.findViewById(R.id.tao_product_info)).getText().toString());

        first.findViewById(R.id.common_tao_item).performClick();
        Intent detail = screens.next(home);
        assertEquals(TaoDetailFragment.class.getName(), detail.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        // The wid is "T-" plus the title, as sell builds it.
        assertEquals("T-二手自行车", detail.getStringExtra("wid"));

        row(list, 0).findViewById(R.id.rl_second_hand_more).performClick();
        Intent market = screens.next(home);
        assertEquals(TodayHomeListFragment.class.getName(), market.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
    }

    /**
     * Under the second-hand card, the school's coin mall shows four of the
     * products it lists; a product opens its page in the mall and "more" the mall.
     */
    @Test
    public void welfareCardShowsMallProductsAndOpensMall() {
        for (int i = 1; i <= 5; i++) {
            Map<String, Object> product = new HashMap<>();
            product.put("id", "P" + i);
            product.put("product_name", "文创帆布包" + i);
            product.put("coin", 100 * i);
            // Prices are in cents: 2990 is shown as ￥29.90 on the card.
            product.put("price", 2990);
            NewsRoutes.products.add(product);
        }
        // The tenant info is refreshed and settled after the products are in place and before the
        // home screen launches.
        SystemManager.getInstance().refreshTenantInfoAndTags(false);
        AppWorld.settle();
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() >= 2 && row(list, 1).findViewById(R.id.recycler_welfare_agency) != null));
        RecyclerView products = (RecyclerView) row(list, 1).findViewById(R.id.recycler_welfare_agency);
        // Five products are listed, and the card holds four of them.
        assertEquals(4, products.getAdapter().getItemCount());
        View second = row(products, 1);
        assertEquals("文创帆布包2", ((TextView) second.findViewById(R.id.welfare_agency_good_title)).getText().toString());
        assertEquals("￥29.90", ((TextView) second.findViewById(R.id.offer_price)).getText().toString());

        second.performClick();
        String mall = AppWorld.server().url() + "mall";
        // A product's URL is the mall page followed by "#/product/" and the product's id, which is
        // P2 here.
        assertEquals(mall + "/wec-coin-mall-apps/mobile.html#/product/P2", screens.next(home).getStringExtra("url"));
        row(list, 1).findViewById(R.id.welfare_more).performClick();
        assertEquals(mall + "/wec-coin-mall-apps/mobile.html", screens.next(home).getStringExtra("url"));
    }

    /**
     * Builds a sale item for the test school and stores it under its wid. A repeated title
     * replaces the earlier item.
     */
    private static void sell(String seller, String title) {
        TaoRoutes.Item i = new TaoRoutes.Item();
        i.wid = "T-" + title;
        i.ownerId = seller;
        i.tenantId = "blu";
        i.title = title;
        i.price = "30";
        i.imgUrls = AppWorld.server().url() + "img/" + i.wid.hashCode() + ".png";
        // Adding the map's current size keeps the times distinct and increasing for items added
        // within the same millisecond.
        i.publicTimestamp = System.currentTimeMillis() + TaoRoutes.items.size();
        TaoRoutes.items.put(i.wid, i);
    }

    private static View row(RecyclerView list, int position) {
        // scrollToPosition only records the target. The measure and layout at 1080x1920 that
        // follow bind that row, so its view holder exists; if it still does not, the last line
        // throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        View row = row(list, position);
        TextView title = row.findViewById(R.id.content_single_small);
        // Takes the small-layout title when it exists and is shown, and otherwise the big-layout
        // title, because news rows alternate between the two layouts.
        return (title != null && title.isShown() ? title : (TextView) row.findViewById(R.id.content_single_big)).getText().toString();
    }
}
