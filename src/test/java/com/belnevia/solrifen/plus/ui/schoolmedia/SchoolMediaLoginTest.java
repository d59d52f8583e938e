/*
 * Walks the campus-media account login. The school list is launched with click type 4 and its
 * first school is picked; the Intent this starts names the media login fragment for
 * ContainerActivity, and by then the tenant is already set. On that page the test tries an empty
 * account, a wrong password and the right password in turn, and the server's messages arrive as
 * toasts. setUp grants both location permissions before any screen opens.
 */
package com.belnevia.solrifen.plus.ui.schoolmedia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.SchoolSelectActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.server.ServerData;
import com.module.basis.util.sp.SPCacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belnevia.solrifen.Screens.tap;
import static com.belnevia.solrifen.Screens.tapForToast;
import static com.belnevia.solrifen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Campus-media account login, from the school page opened for it (its Intent, click type 4):
 * a wrong password gets the server's message, the right one logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolMediaLoginTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        shadowOf(screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void wrongPasswordGetsTheServersMessageAndTheRightOneLogsIn() {
        Activity select = screens.launch(new Intent(screens.app, SchoolSelectActivity.class).putExtra("mClickType", 4));
        ListView list = select.findViewById(R.id.schoolListView);
        // Waits until the adapter holds more items than there are headers, that is, until at least
        // one school has loaded.
        assertTrue(Screens.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
        // The position equal to the header count is the first real school, which the next asserts
        // expect to be tenant blu.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = screens.next(select);
        assertEquals(SchoolMediaLoginFragment.class.getName(), intent.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        assertEquals("blu", SystemManager.getInstance().getTenantId());

        Activity media = screens.launch(intent);
        // With no account typed, the page refuses before any request is made.
        assertEquals("请输入邮箱账号", tapForToast(media, R.id.tv_login));
        type(media, R.id.et_account, "2018001");
        type(media, R.id.et_password, "wrong");
        assertEquals("账号或密码错误", tapForToast(media, R.id.tv_login));
        // No next screen and no session show that the wrong password kept the user on this page.
        assertNull(screens.next(media));
        assertFalse(SystemManager.getInstance().isLogin());

        type(media, R.id.et_password, "pass001");
        tap(media, R.id.tv_login);
        assertEquals(HomeActivity.class.getName(), screens.awaitNext(media).getComponent().getClassName());
        // The identity stored under tenant blu and account 2018001 is the one whose userId the
        // session must now hold.
        ServerData.Identity identity = ServerData.get().identityByAccount("blu", "2018001");
        assertEquals(identity.userId, SystemManager.getInstance().getUserId());
        // A login of this kind also sets the school_number flag.
        assertTrue(SPCacheUtil.getBoolean("school_number", false));
    }
}
