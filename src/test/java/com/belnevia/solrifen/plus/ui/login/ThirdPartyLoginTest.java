/*
 * Covers two login routes outside the phone form: a third-party account button on the login page,
 * and start-up of the stand-alone package. setUp registers two messaging packages with the shadow
 * package manager so the app sees them as installed. The account id and token used for the
 * tv_login_qq login reach the app through the sharesdk.QQ system properties, and the stand-alone
 * switch is made by editing the application metadata in place. Both the properties and the
 * metadata outlive a test, so tearDown clears the properties and resets the metadata to not
 * stand-alone, third-party login on and no tenant.
 */
package com.belnevia.solrifen.plus.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.activity.WelcomeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belnevia.solrifen.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * QQ and WeChat login from the login page through the ShareSDK stand-in, and the stand-alone
 * package's login, which goes straight to its school's login page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(screens.app.getPackageManager()).installPackage(info);
        }
    }

    @After
    public void tearDown() {
        screens.closeAll();
        System.clearProperty("sharesdk.QQ.userId");
        System.clearProperty("sharesdk.QQ.token");
        Bundle meta = metaData();
        meta.putString("cpdailyStandAlone", "0");
        meta.putBoolean("isNeedThirdPartyLogin", true);
        meta.remove("tenantId");
    }

    @Test
    public void qqLoginGoesHomeAndCancelledWechatLoginStays() {
        ServerData.Person person = ServerData.get().person("13800000031", "韩小秋");
        person.qqId = "qq-8031";
        // The person is linked to the provider through qqId, and the identity in the open tenant
        // is the one the login must end on.
        ServerData.Identity identity = ServerData.get().identity(person, ServerData.OPEN_TENANT, "STUDENT", "韩小秋", null);

        Activity login = screens.loginPage();
        // No account is available for the tv_login_wechat tap, so it must leave the page as it
        // was: no screen started and nobody logged in.
        tap(login, R.id.tv_login_wechat);
        assertNull(screens.next(login));
        assertFalse(SystemManager.getInstance().isLogin());

        // The properties are set before the tap; the user id matches person.qqId above, so the
        // login finds that person.
        System.setProperty("sharesdk.QQ.userId", "qq-8031");
        System.setProperty("sharesdk.QQ.token", "qq-token-8031");
        tap(login, R.id.tv_login_qq);
        assertEquals(HomeActivity.class.getName(), screens.awaitNext(login).getComponent().getClassName());
        assertEquals(identity.userId, SystemManager.getInstance().getUserId());
        assertEquals(person.personId, SystemManager.getInstance().getPersonId());
    }

    @Test
    public void standAlonePackageOpensItsSchoolsLoginOrSaysNoSchoolIsSet() {
        Bundle meta = metaData();
        meta.putString("cpdailyStandAlone", "1");
        meta.putBoolean("isNeedThirdPartyLogin", false);
        Activity welcome = screens.launch(new Intent(screens.app, WelcomeActivity.class));
        // The result is ignored; waiting for any toast gives the welcome screen time to finish its
        // checks before the message is compared.
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有配置租户id", ShadowToast.getTextOfLatestToast());

        // Changing the live metadata and launching welcome again shows the tenantId is read on
        // each start.
        meta.putString("tenantId", "djlg");
        welcome = screens.launch(new Intent(screens.app, WelcomeActivity.class));
        Intent ids = screens.awaitNext(welcome);
        assertEquals(IdsLoginActivity.class.getName(), ids.getComponent().getClassName());
        // The extras carry the login type and school name of tenant djlg, which also becomes the
        // current tenant.
        assertEquals("CLOUD", ids.getStringExtra("loginType"));
        assertEquals("东江理工大学", ids.getStringExtra("loginName"));
        assertEquals("djlg", SystemManager.getInstance().getTenantInfo().id);
    }

    private Bundle metaData() {
        // getInternalMutablePackageInfo returns the package manager's own record, so puts on this
        // Bundle change what the app reads, and tearDown has to undo them.
        return shadowOf(screens.app.getPackageManager())
                .getInternalMutablePackageInfo(screens.app.getPackageName()).applicationInfo.metaData;
    }
}
