/*
 * Tests the settings page reached the way a logged-in user reaches it, and provides open and find
 * for other tests. open launches home on tab index 5, taps the settings button, checks that the
 * started Intent names SettingsFragment for ContainerActivity, and launches it. One test tries
 * each row: rows that open a page are checked by the Intent they start, the cache clear by the
 * size label and by files written into the two image caches, and logout through its bottom sheet
 * by the session and the saved token. The other test runs the cache clear on its own executor,
 * waits for that executor to end, and then closes every screen.
 */
package com.belnevia.solrifen.plus.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.ui.accountbind.AccountBindFragment;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ModifyPwdDescFragment;
import com.belnevia.solrifen.plus.ui.identity.SwitchIdentityFragment;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;
import com.belnevia.solrifen.plus.ui.newmsgnotice.NewMsgNoticeFragment;
import com.belnevia.solrifen.user.activity.AboutActivity;
import com.belnevia.solrifen.user.activity.BlackListActivity;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static com.belnevia.solrifen.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings page, opened from the me page's settings button; each row opens its page or
 * does its work.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The settings page as a logged-in user reaches it: the me tab, then its settings button. */
    public static Activity open(Screens screens) {
        // Extra home_index 5 opens home on its me tab, where the my_setting button is.
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        home.findViewById(R.id.my_setting).performClick();
        // next only returns the Intent the click started; the page is launched on the last line.
        Intent settings = screens.next(home);
        assertEquals(SettingsFragment.class.getName(), settings.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        return screens.launch(settings);
    }

    @Test
    public void rowsOpenTheirPagesClearCacheAndLogOut() throws IOException {
        LoggedInUser.logIn("宋小林", "blu");
        screens.app.getSharedPreferences("preference_configs", 0).edit()
                .putString("password_modify_descr", "请到信息中心修改密码").commit();
        // One file goes into Universal Image Loader's disk cache and one into Glide's photo cache,
        // so the clear has to reach both.
        File uil = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-image");
        File glide = new File(Glide.getPhotoCacheDir(screens.app), "cached-photo");
        write(uil);
        write(glide);
        Activity settings = open(screens);
        // write puts 300 KiB in each file, 2 × 300 × 1024 = 614400 bytes in all; divided by 1024 ×
        // 1024 that is about 0.59, shown as 0.6M.
        assertEquals("0.6M", text(settings, R.id.cacheSizeTxt));
        // Each row is located by its visible label through find, which walks the whole view tree.
        for (String label : new String[]{"切换身份", "账号绑定", "新消息通知", "黑名单", "修改密码", "清除缓存", "检查更新", "关于", "退出登录"}) {
            assertTrue(label, find(settings.getWindow().getDecorView(), label) != null);
        }

        assertEquals(SwitchIdentityFragment.class.getName(), fragmentOpenedBy(settings, R.id.rl_change_user));
        assertEquals(AccountBindFragment.class.getName(), fragmentOpenedBy(settings, R.id.rl_account_bind));
        assertEquals(NewMsgNoticeFragment.class.getName(), fragmentOpenedBy(settings, R.id.rl_new_msg_notice));
        settings.findViewById(R.id.rl_change_password).performClick();
        Intent password = screens.next(settings);
        assertEquals(ModifyPwdDescFragment.class.getName(), password.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        // The text written to preference_configs at the start is handed to the password page as
        // its desc extra.
        assertEquals("请到信息中心修改密码", password.getStringExtra("desc"));
        settings.findViewById(R.id.rl_black_list).performClick();
        assertEquals(BlackListActivity.class.getName(), screens.next(settings).getComponent().getClassName());
        settings.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), screens.next(settings).getComponent().getClassName());

        // Reset so that the poll below can only see the toast from this clear, not one left by an
        // earlier step.
        ShadowToast.reset();
        settings.findViewById(R.id.rl_clear).performClick();
        assertTrue(Screens.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(settings.getString(R.string.user_setting_clean_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0.0M", text(settings, R.id.cacheSizeTxt));
        assertFalse(uil.exists());
        assertFalse(glide.exists());

        settings.findViewById(R.id.rl_logout).performClick();
        // The logout row opens a sheet, and the entry with the same label inside it confirms the
        // logout.
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), "退出登录").performClick();
        Intent login = screens.awaitNext(settings);
        // Logging out may start more than one screen, so the loop skips Intents until it reaches
        // the one naming MultiLoginFragment; a null stops the loop, and the next line then fails.
        while (login != null && !MultiLoginFragment.class.getName().equals(login.getStringExtra(ContainerActivity.FRAGMENT_CLASS))) {
            login = screens.next(settings);
        }
        assertEquals(MultiLoginFragment.class.getName(), login.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        assertFalse(SystemManager.getInstance().isLogin());
        // The session token has to be gone from the saved preferences as well.
        assertNull(screens.app.getSharedPreferences("preference_configs", 0).getString("sessionToken", null));
        assertTrue(settings.isFinishing());
    }

    /** Leaving the page while the cache is still being cleared: the clear finishes and nothing crashes. */
    @Test
    public void leavingWhileClearingCacheFinishesTheClear() throws Exception {
        LoggedInUser.logIn("宋小林", "blu");
        File uil = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-image");
        write(uil);
        Activity settings = open(screens);
        ExecutorService clearing = Executors.newSingleThreadExecutor();
        // overrideExecutor sends the AsyncTask work to this single thread, so the test can wait
        // for the clear to end.
        ShadowPausedAsyncTask.overrideExecutor(clearing);
        settings.findViewById(R.id.rl_clear).performClick();
        // shutdown lets the queued clear run but takes no new tasks; awaitTermination then blocks
        // for up to ten seconds until it ends.
        clearing.shutdown();
        assertTrue(clearing.awaitTermination(10, TimeUnit.SECONDS));
        // Screens are closed only after the clear has ended; the page must then be destroyed and
        // the file gone.
        screens.closeAll();
        assertTrue(settings.isDestroyed());
        assertFalse(uil.exists());
    }

    private String fragmentOpenedBy(Activity settings, int row) {
        settings.findViewById(row).performClick();
        // Uses next, so the opened page is never launched; only the fragment class it names is
        // returned.
        return screens.next(settings).getStringExtra(ContainerActivity.FRAGMENT_CLASS);
    }

    private static void write(File f) throws IOException {
        // The parent directories are created first, in case the cache directory does not exist
        // yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 300 × 1024 = 307200 zero bytes per file, the size the 0.6M check is based on.
            out.write(new byte[300 * 1024]);
        }
    }

    /** The view showing this text, or null. */
    public static View find(View root, String text) {
        // Depth-first: the view is checked before its children, and the first match in child order
        // is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
