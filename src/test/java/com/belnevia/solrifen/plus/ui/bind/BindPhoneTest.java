/*
 * Drives a login whose result asks for a phone number through the bind-phone screen under
 * Robolectric, and checks that binding it ends on the home screen with the account linked. setUp
 * marks a package as installed and puts a user id and token in system properties; the final
 * assertions expect that user id on the bound person, and tearDown clears the properties again.
 * The test follows the intent chain: the login page starts the container with the bind fragment in
 * forced mode, the bind screen sends a code, the code is read back from ServerData, and confirming
 * leads to HomeActivity.
 */
package com.belnevia.solrifen.plus.ui.bind;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belnevia.solrifen.Screens.tap;
import static com.belnevia.solrifen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A login whose result asks for a phone (a QQ account never bound) goes through binding one.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Adding the package to the shadow package manager makes it appear installed to any code
        // that queries the package manager during the test.
        shadowOf(screens.app.getPackageManager()).installPackage(qq);
        System.setProperty("sharesdk.QQ.userId", "qq-7001");
        System.setProperty("sharesdk.QQ.token", "qq-token-7001");
    }

    @After
    public void tearDown() {
        screens.closeAll();
        // System properties outlast a test in the same JVM, so they are cleared here to keep later
        // tests from seeing this login's id and token.
        System.clearProperty("sharesdk.QQ.userId");
        System.clearProperty("sharesdk.QQ.token");
    }

    @Test
    public void qqLoginAsksForAPhoneAndBindingItLogsIn() {
        String phone = "13800000009";
        Activity login = screens.loginPage();
        tap(login, R.id.tv_login_qq);
        // The intent the login page started is inspected before it is launched on its own below,
        // so its extras can be checked before the bind screen exists.
        Intent bindIntent = screens.awaitNext(login);
        assertEquals(BindPhoneFragment.class.getName(), bindIntent.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        // The default passed is false, so this fails if the forced-bind extra is absent rather
        // than only when it is false.
        assertTrue(bindIntent.getBooleanExtra(BindPhoneFragment.IS_FORCE_BIND, false));

        Activity bind = screens.launch(bindIntent);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_notice).getVisibility());
        type(bind, R.id.et_phone_num, phone);
        assertEquals("验证码发送成功", Screens.tapForToast(bind, R.id.tv_send_valid_code));
        // The code comes from the server data's record of what was sent to this number, so the
        // test does not depend on any fixed code.
        type(bind, R.id.et_valid_code, ServerData.get().smsCodeSentTo(phone));
        tap(bind, R.id.tv_sure);

        assertEquals(HomeActivity.class.getName(), screens.awaitNext(bind).getComponent().getClassName());
        // The person found by the bound phone must carry the login's id, and the app's current
        // user and tenant must be that person's main identity in the open tenant.
        ServerData.Person person = ServerData.get().personByPhone(phone);
        assertEquals("qq-7001", person.qqId);
        assertEquals(ServerData.get().mainIdentity(person).userId, SystemManager.getInstance().getUserId());
        assertEquals(ServerData.OPEN_TENANT, SystemManager.getInstance().getTenantId());
    }
}
