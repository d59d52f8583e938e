/*
 * Follows a user's app messages from the server into the message list. Twelve messages for one app
 * are seeded and the last is marked handled. The home screen first refreshes its config so the
 * message server URL is cached, then a second launch syncs the per-app counts. The app's list must
 * show ten messages, oldest first, with the last one handled and stamped with its send time. A
 * pull-down refresh must then load the remaining two.
 */
package com.belnevia.solrifen.plus.ui.appmsglist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.server.AppRoutes;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppMessageListTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * The main screen syncs the user's app messages from the message server (unread count
     * per app); the app's message list shows the newest ten, older ones on a pull-down, and a
     * message the app marks handled shows its handled state and the time it was sent.
     */
    @Test
    public void appMessagesSyncListOlderAndHandledState() {
        LoggedInUser me = LoggedInUser.logIn("钱小岸", "blu");
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 12; i++) {
            // Send times rise by 1 ms per message, from now - 99 for M1 to now - 88 for M12, so
            // M12 is the newest. Only M12 carries a status text.
            AppRoutes.sendMessage(me.identity.openId, "a_card", "M" + i, "消费提醒" + i, now - 100 + i, i == 12 ? "待审批" : null);
        }
        AppRoutes.handleMessage(me.identity.openId, "M12");
        screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true));
        // Waits until the config refresh has stored the message server URL, before the second
        // launch that syncs messages.
        assertTrue(Screens.until(() -> !CacheFactory.loadSpCache("mp_msg_server_url", String.class, "").isEmpty()));
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        assertTrue(Screens.until(() -> {
            AppService app = AppMessageManager.getInstance().getAppServiceFlagHashMap().get("a_card");
            return app != null && app.messageSize == 12 && "校园卡".equals(app.name);
        }));

        // The argument is a conversation key ending in the app id a_card.
        AppMessageManager.getInstance().openMessageListPage("custom_view_conversationa_card");
        Activity list = screens.follow(home);
        ListView messages = (ListView) list.findViewById(R.id.lv_app_msg);
        assertTrue(Screens.until(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 10));
        assertEquals("消费提醒12", ((AppMessage) messages.getAdapter().getItem(9)).getSubject());
        // The handled flag is awaited separately from the row count.
        assertTrue(Screens.until(() -> ((AppMessage) messages.getAdapter().getItem(9)).isIsHandled()));
        View last = messages.getAdapter().getView(9, null, messages);
        assertEquals("已处理", ((TextView) last.findViewById(R.id.tv_app_msg_status)).getText().toString());
        // The shown time is M12's send time, now - 100 + 12 = now - 88, formatted to the minute in
        // the China locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now - 88)),
                ((TextView) last.findViewById(R.id.tv_app_msg_time)).getText().toString());

        ((TwinklingRefreshLayout) list.findViewById(R.id.refresh)).startRefresh();
        // After the refresh all twelve messages are present, with the oldest, M1, first.
        assertTrue(Screens.until(() -> messages.getAdapter().getCount() == 12));
        assertEquals("消费提醒1", ((AppMessage) messages.getAdapter().getItem(0)).getSubject());
    }
}
