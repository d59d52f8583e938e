package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.server.ServerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account screens of the older generation, each from its Intent, on the identity service. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Screens screens;
    private LoggedInUser user;
    private ServerData.CampusAccount account;

    @Before
    public void setUp() {
        screens = new Screens();
        user = LoggedInUser.logIn("郑小川", "blu");
        account = ServerData.get().campusAccount("blu", user.identity.username, "old-pw", "郑小川", "STUDENT");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** V5: a wrong old password is refused by the service; the right one changes it and logs out. */
    @Test
    public void changePasswordThenLogOut() {
        Activity change = screens.launch(new Intent(screens.app, ChangePasswordActivity_.class));
        fill(change, "wrong", "new-pw");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(SystemManager.getInstance().isLogin());

        fill(change, "old-pw", "new-pw");
        assertEquals("new-pw", account.password);
        assertFalse(SystemManager.getInstance().isLogin());
    }

    /** V4: the code is sent to the phone and locks its button; the right code binds the phone to the user. */
    @Test
    public void bindMobileWithSmsCode() {
        Activity bind = screens.launch(new Intent(screens.app, BindActivity_.class));
        Screens.type(bind, R.id.edit_phone, "13812345678");
        Screens.type(bind, R.id.edit_code, "000000");
        bind.findViewById(R.id.bind_submit).performClick();
        AppWorld.settle();
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());

        View codeButton = bind.findViewById(R.id.code_btn);
        codeButton.performClick();
        AppWorld.settle();
        assertFalse(codeButton.isEnabled());
        assertTrue(((TextView) codeButton).getText().toString().contains("5"));

        Screens.type(bind, R.id.edit_code, ServerData.get().smsCodeSentTo("13812345678"));
        bind.findViewById(R.id.bind_submit).performClick();
        AppWorld.settle();
        assertTrue(bind.isFinishing());
        assertEquals("13812345678", user.person.phone);
    }

    /** V6: phone and code, then the new password twice, then the done page; the account has the new password. */
    @Test
    public void resetPasswordInThreeSteps() {
        Activity reset = screens.launch(new Intent(screens.app, ResetPasswordActivity_.class));
        Screens.type(reset, R.id.edit_phone, user.person.phone);
        reset.findViewById(R.id.code_btn).performClick();
        AppWorld.settle();
        Screens.type(reset, R.id.edit_code, ServerData.get().smsCodeSentTo(user.person.phone));
        reset.findViewById(R.id.move_to_two).performClick();
        AppWorld.settle();
        assertEquals(View.VISIBLE, reset.findViewById(R.id.operat_two).getVisibility());

        Screens.type(reset, R.id.edit_new_password, "fresh-pw");
        Screens.type(reset, R.id.edit_renew_password, "fresh-pw");
        reset.findViewById(R.id.reset_submit).performClick();
        AppWorld.settle();
        assertEquals(View.VISIBLE, reset.findViewById(R.id.operat_three).getVisibility());
        assertEquals("fresh-pw", account.password);
    }

    private static void fill(Activity change, String old, String fresh) {
        Screens.type(change, R.id.edit_old_password, old);
        Screens.type(change, R.id.edit_new_password, fresh);
        Screens.type(change, R.id.edit_renew_password, fresh);
        change.findViewById(R.id.change_submit).performClick();
        AppWorld.settle();
    }
}
