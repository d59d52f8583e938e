package com.belnevia.solrifen.plus.ui.todaytao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.todaytao.taopublish.TaoPublishFragment;
import com.belnevia.solrifen.plus.ui.todaytao.taosearch.TaoSearchFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.server.MakerRoutes;
import com.belnevia.solrifen.server.TaoRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;

/** The second-hand market ("今日淘") as the app opens it, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TodayTaoTest {

    private Screens screens;
    private LoggedInUser me;

    @Before
    public void setUp() {
        screens = new Screens();
        me = LoggedInUser.logIn("韩小溪", "blu");
        TenantInfo school = new TenantInfo();
        school.id = "blu";
        school.name = "北岭大学";
        SystemManager.saveTenantInfo(school);
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** T1: the hub has its two tabs and the search box; the menu offers to apply until the user has a skill, then opens it. */
    @Test
    public void hubTabsSearchAndMenuFollowingMakerProducts() {
        Activity hub = openHub();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals("二手淘", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("校内帮", ((TextView) tabs.getChildAt(1)).getText().toString());
        Screens.tap(hub, R.id.fl_search);
        assertEquals(TaoSearchFragment.class.getName(), screens.awaitNext(hub).getStringExtra(ContainerActivity.FRAGMENT_CLASS));

        View menu = menu(hub);
        assertEquals("申请校内帮", ((TextView) menu.findViewById(R.id.tv_school_helper)).getText().toString());
        menu.findViewById(R.id.tv_school_helper).performClick();
        Intent apply = screens.awaitNext(hub);
        assertEquals(TaoPublishFragment.class.getName(), apply.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        assertEquals("MAKER", ((TodayTao) apply.getParcelableExtra("TODAY_TAO")).getStatus());

        MakerRoutes.Product p = new MakerRoutes.Product();
        p.productId = "M-hub";
        p.ownerId = me.identity.userId;
        p.tenantId = "blu";
        p.title = "代取快递服务";
        MakerRoutes.products.put(p.productId, p);
        Activity again = openHub();
        assertEquals("我的校内帮", ((TextView) menu(again).findViewById(R.id.tv_school_helper)).getText().toString());
    }

    private Activity openHub() {
        UrlRouter.openTodayHome(screens.app);
        return screens.launch(screens.awaitNext(null));
    }

    /** Taps the title bar's menu action; the drop-down it shows. */
    private static View menu(Activity screen) {
        TitleBar bar = screen.findViewById(R.id.title_bar);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(3).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(screen.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }
}
