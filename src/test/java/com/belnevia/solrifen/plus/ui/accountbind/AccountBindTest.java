/*
 * Walks the account-binding screen reached from the settings page. A WeChat package is installed
 * on the device and the user's record already has a QQ id, so row 0 reads bound and row 1 (WeChat)
 * unbound. The test then tries a WeChat id another person holds, binds a free one and unbinds it.
 * At each step it checks the toast, the person record and the row text. The WeChat login result
 * comes from system properties, which tearDown clears after closing the screens.
 */
package com.belnevia.solrifen.plus.ui.accountbind;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.plus.ui.settings.SettingsTest;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Binding and unbinding WeChat from the settings page's account-binding row. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm with the package manager, so WeChat appears
        // installed for every test in the class.
        shadowOf(screens.app.getPackageManager()).installPackage(wechat);
    }

    @After
    public void tearDown() {
        screens.closeAll();
        System.clearProperty("sharesdk.Wechat.userId");
        System.clearProperty("sharesdk.Wechat.token");
    }

    @Test
    public void wechatIsBoundThenUnboundAndAnotherUsersAccountIsRefused() {
        LoggedInUser me = LoggedInUser.logIn("江小帆", "blu");
        // Another person already holds wx-taken, so binding that id must be refused.
        ServerData.get().person("13800000041", "别人").wechatId = "wx-taken";
        ServerData.Person person = ServerData.get().persons.get(me.person.personId);
        person.qqId = "qq-9041";
        Activity settings = SettingsTest.open(screens);
        settings.findViewById(R.id.rl_account_bind).performClick();
        Activity bind = screens.follow(settings);
        ListView list = (ListView) bind.findViewById(R.id.lv_list);
        assertEquals("已绑定，点击解绑", subtitle(bind, 0));
        assertEquals("未绑定，点击绑定", subtitle(bind, 1));

        System.setProperty("sharesdk.Wechat.userId", "wx-taken");
        System.setProperty("sharesdk.Wechat.token", "wx-token");
        assertEquals("该账号已绑定其他用户", tapRow(list, 1));
        // The refusal leaves the user's record without a WeChat id.
        assertNull(person.wechatId);

        System.setProperty("sharesdk.Wechat.userId", "wx-9041");
        // Only the user id property changes; the token set above still applies.
        assertEquals("绑定成功", tapRow(list, 1));
        assertEquals("wx-9041", person.wechatId);
        assertEquals("已绑定，点击解绑", subtitle(bind, 1));

        assertEquals("解绑成功", tapRow(list, 1));
        assertNull(person.wechatId);
        // Unbinding WeChat must leave the QQ id in place.
        assertNotNull(person.qqId);
        assertEquals("未绑定，点击绑定", subtitle(bind, 1));
    }

    /**
     * Toasts are reset first so the wait ends on this click's toast and not an earlier one. The
     * position is also passed as the row id. If no toast appears, the wait's result is ignored and
     * null is returned.
     */
    private static String tapRow(ListView list, int position) {
        ShadowToast.reset();
        list.performItemClick(null, position, position);
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds the row anew through the adapter instead of reading the on-screen child, so it
     * reflects the adapter's current data. Returns the first of the two status texts found in the
     * row, checking the bound text first, or null.
     */
    private static String subtitle(Activity bind, int position) {
        ListView list = (ListView) bind.findViewById(R.id.lv_list);
        String[] texts = {"已绑定，点击解绑", "未绑定，点击绑定"};
        android.view.View row = list.getAdapter().getView(position, null, list);
        for (String t : texts) {
            if (SettingsTest.find(row, t) != null) {
                return t;
            }
        }
        return null;
    }
}
