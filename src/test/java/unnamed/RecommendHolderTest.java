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
import com.belnevia.solrifen.server.NewsRoutes;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendHolderTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        LoggedInUser.logIn("宋小禾", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * A15: the home tab opens on the news page, which shows the news the server holds ten at a
     * time, loads the rest when pulled up and then shows the end; a tap opens the news item's page.
     */
    @Test
    public void newsPageListsPagesAndOpensNews() {
        for (int i = 1; i <= 12; i++) {
            NewsRoutes.publishNews("新闻" + i, "校报", i % 2 == 0 ? "SINGLE_BIG" : "SINGLE_SMALL", "", "https://news.campus.example/" + i);
        }
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 10));
        assertEquals("新闻12", title(list, 0));

        ((TwinklingRefreshLayout) home.findViewById(R.id.refresh)).startLoadMore();
        assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 13));
        assertEquals("新闻1", title(list, 11));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = screens.next(home);
        assertEquals(BrowsePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.campus.example/11", page.getStringExtra("url"));
    }

    private static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        TextView title = row.findViewById(R.id.content_single_small);
        return (title != null && title.isShown() ? title : (TextView) row.findViewById(R.id.content_single_big)).getText().toString();
    }
}
