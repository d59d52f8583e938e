package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

import java.util.ArrayList;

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

    /** A wrong old password is refused by the service; the right one changes it and logs out. */
    @Test
    public void changePasswordThenLogOut() {
        Activity change = screens.launch(new Intent(screens.app, ChangePasswordActivity_.class));
        fill(change, "wrong", "new-pw");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(SystemManager.getInstance().isLogin());

        fill(change, "old-pw", "new-pw");
        assertEquals("new-pw", account.password);
        assertTrue(Screens.until(() -> !SystemManager.getInstance().isLogin()));
    }

    /** The code is sent to the phone and locks its button; the right code binds the phone to the user. */
    @Test
    public void bindMobileWithSmsCode() {
        Activity bind = screens.launch(new Intent(screens.app, BindActivity_.class));
        typeAt(bind, "请输入手机号", "13812345678");
        typeAt(bind, "请输入验证码", "000000");
        tapWord(bind, "绑定");
        assertTrue(Screens.until(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast())));

        View codeButton = bind.findViewById(R.id.code_btn);
        tapWord(bind, "获取验证码");
        assertTrue(Screens.until(() -> !codeButton.isEnabled()));
        assertTrue(((TextView) codeButton).getText().toString().contains("5"));

        typeAt(bind, "请输入验证码", ServerData.get().smsCodeSentTo("13812345678"));
        tapWord(bind, "绑定");
        assertTrue(Screens.until(bind::isFinishing));
        assertEquals("13812345678", user.person.phone);
    }

    /** Phone and code, then the new password twice, then the done page; the account has the new password. */
    @Test
    public void resetPasswordInThreeSteps() {
        Activity reset = screens.launch(new Intent(screens.app, ResetPasswordActivity_.class));
        assertFalse(reset.findViewById(R.id.edit_new_password).isShown());
        typeAt(reset, "请输入绑定的手机号", user.person.phone);
        tapWord(reset, "获取验证码");
        assertTrue(Screens.until(() -> ServerData.get().smsCodeSentTo(user.person.phone) != null));
        typeAt(reset, "请输入验证码", ServerData.get().smsCodeSentTo(user.person.phone));
        tapWord(reset, "下一步");
        assertTrue(Screens.until(() -> !reset.findViewById(R.id.edit_phone).isShown()));

        typeAt(reset, "请输入新密码", "fresh-pw");
        typeAt(reset, "请再次输入新密码", "fresh-pw");
        tapWord(reset, "确定");
        assertTrue(Screens.until(() -> reset.findViewById(R.id.turn_wait).isShown()));
        assertFalse(reset.findViewById(R.id.edit_new_password).isShown());
        assertEquals("fresh-pw", account.password);
    }

    private static void fill(Activity change, String old, String fresh) {
        typeAt(change, "请输入原密码", old);
        typeAt(change, "请输入新密码", fresh);
        typeAt(change, "请再次输入新密码", fresh);
        ShadowToast.reset();
        tapWord(change, "确定");
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Taps the word a screen shows, as a user does: the touch goes to the nearest view under it that takes taps. */
    static void tapWord(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (word.contentEquals(((TextView) v).getText())) {
                while (!v.isClickable()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                AppWorld.settle();
                return;
            }
        }
        throw new AssertionError("no \"" + word + "\" on " + screen.getClass().getSimpleName());
    }

    /** Types into the shown field whose hint asks for it. */
    private static void typeAt(Activity screen, String hint, String text) {
        for (View v : screen.getWindow().getDecorView().getFocusables(View.FOCUS_DOWN)) {
            if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint()) && v.isShown()) {
                ((EditText) v).setText(text);
                return;
            }
        }
        throw new AssertionError("no field asks \"" + hint + "\" on " + screen.getClass().getSimpleName());
    }
}
