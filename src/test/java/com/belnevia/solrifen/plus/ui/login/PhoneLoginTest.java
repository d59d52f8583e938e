/*
 * Drives the phone-number login page end to end. A number is typed, the send-code button asks the
 * server, the code the server recorded is read back with smsCodeSentTo, and typing it in and
 * tapping login starts the home screen. After a login the tests compare the session in
 * SystemManager and the SPCacheUtil flags with the identity the server data holds for that phone.
 * Other cases cover a wrong code, refusals made before any request, a restart that keeps the
 * session, and a second send inside the server's wait; each test gets a fresh Screens, and
 * closeAll in tearDown ends what it launched.
 */
package com.belnevia.solrifen.plus.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.WelcomeActivity;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.server.ServerData;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belnevia.solrifen.Screens.tap;
import static com.belnevia.solrifen.Screens.tapForToast;
import static com.belnevia.solrifen.Screens.text;
import static com.belnevia.solrifen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Logging in on the login page with a phone number and the SMS code the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void smsCodeLogsInAndWrongCodeIsRefusedWithServersMessage() {
        String phone = "13800000001";
        // a visitor of another school, sent to the login page
        screens.app.getSharedPreferences("preference_configs", 0).edit().putBoolean("is_vister", true)
                .putString("visitor_choose_school", "nhsf").commit();
        // The visitor flags above are committed before the page opens; the is_vister check near
        // the end, read with a default of true, shows that login turns the flag off.
        Activity login = screens.loginPage();
        type(login, R.id.et_phone_num, phone);
        assertEquals("验证码发送成功", tapForToast(login, R.id.tv_send_valid_code));
        // smsCodeSentTo gives the code the server recorded for this number, and null when none was
        // sent, which the refusal test relies on.
        String code = ServerData.get().smsCodeSentTo(phone);
        assertNotNull(code);

        // Picks a code sure to differ from the real one: if the server's code is 000000 the test
        // types 111111, otherwise 000000.
        type(login, R.id.et_valid_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误或已失效", tapForToast(login, R.id.tv_login));
        // A null from next means no activity was started, so the wrong code kept the user on the
        // login page.
        assertNull(screens.next(login));
        assertFalse(SystemManager.getInstance().isLogin());

        type(login, R.id.et_valid_code, code);
        tap(login, R.id.tv_login);
        // Only the started Intent is checked here; the home activity itself is launched further
        // down, after the session checks.
        Intent home = screens.awaitNext(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The identity the server data treats as main for this phone's person is the one every
        // session field below must match.
        ServerData.Identity identity = ServerData.get().mainIdentity(ServerData.get().personByPhone(phone));
        assertEquals(identity.userId, SystemManager.getInstance().getUserId());
        assertEquals(identity.tenantId, SystemManager.getInstance().getTenantId());
        assertEquals("北岭大学", SystemManager.getInstance().getTenantInfo().name);
        assertEquals(identity.personId, SystemManager.getInstance().getPersonId());
        assertEquals(identity.openId, SPCacheUtil.getString("open_id", ""));
        assertTrue(SPCacheUtil.getBoolean("is_student", false));
        assertTrue(SPCacheUtil.getBoolean("is_login", false));
        assertFalse(SPCacheUtil.getBoolean("is_vister", true));
        // the main screen logs the new user in to the IM; the me page shows the card the card server holds
        Activity main = screens.launch(home);
        assertTrue(BaiChuanIMHelper.getIMKit().getLoginService().isLogin());
        Screens.tapTab(main, 5);
        // Polled, because the balance is filled in after the me tab shows.
        assertTrue(Screens.until(() -> "35.20".equals(text(main, R.id.cardBalance))));
    }

    /**
     * A phone user who starts the app again is still logged in, with the name on the me page.
     */
    @Test
    public void phoneUserStaysLoggedInAfterARestart() {
        String phone = "13800000007";
        Activity login = screens.loginPage();
        type(login, R.id.et_phone_num, phone);
        tapForToast(login, R.id.tv_send_valid_code);
        type(login, R.id.et_valid_code, ServerData.get().smsCodeSentTo(phone));
        tap(login, R.id.tv_login);
        screens.awaitNext(login);
        ServerData.Identity identity = ServerData.get().mainIdentity(ServerData.get().personByPhone(phone));
        // closeAll ends every screen, so the next launch starts from the welcome screen with only
        // the saved session to go on.
        screens.closeAll();

        // follow launches whatever the welcome screen started; landing on HomeActivity rather than
        // on a login page shows the session survived the restart.
        Activity home = screens.follow(screens.launch(new Intent(screens.app, WelcomeActivity.class)));
        assertEquals(HomeActivity.class, home.getClass());
        Screens.tapTab(home, 5);
        assertEquals(identity.name, text(home, R.id.tv_nike));
        assertEquals(identity.userId, SystemManager.getInstance().getUserId());
    }

    @Test
    public void badPhoneOrMissingCodeIsRefusedBeforeAskingTheServer() {
        Activity login = screens.loginPage();
        // With the number empty, the toast is the app's input_phone_num string, read from
        // resources so that the test does not repeat its wording.
        assertEquals(login.getString(R.string.input_phone_num), tapForToast(login, R.id.tv_send_valid_code));

        // Ten digits, one short of the eleven the other tests use, so both buttons refuse it on
        // format.
        type(login, R.id.et_phone_num, "1380000000");
        assertEquals("手机号格式不正确", tapForToast(login, R.id.tv_send_valid_code));
        assertEquals("手机号格式不正确", tapForToast(login, R.id.tv_login));
        // No code is recorded for the short number, which shows the refusal happened before any
        // request.
        assertNull(ServerData.get().smsCodeSentTo("1380000000"));

        type(login, R.id.et_phone_num, "13800000005");
        // A well-formed number with an empty code field is refused for the missing code, and no
        // screen opens.
        assertEquals("请输入验证码", tapForToast(login, R.id.tv_login));
        assertNull(screens.next(login));
    }

    @Test
    public void secondCodeWithinTheWaitShowsTheServersTipAndNoCountdown() {
        String phone = "13800000006";
        Activity login = screens.loginPage();
        type(login, R.id.et_phone_num, phone);
        tapForToast(login, R.id.tv_send_valid_code);
        String first = ServerData.get().smsCodeSentTo(phone);
        // A second login page with the same number asks again while the first code is still inside
        // the server's wait.
        Activity again = screens.loginPage();
        type(again, R.id.et_phone_num, phone);
        String tip = tapForToast(again, R.id.tv_send_valid_code);
        assertTrue(tip, tip.startsWith("验证码已发送，请"));
        // The button keeps its own label, so no countdown started, and the recorded code is still
        // the first one.
        assertEquals("发送验证码", text(again, R.id.tv_send_valid_code));
        assertEquals(first, ServerData.get().smsCodeSentTo(phone));
    }
}
