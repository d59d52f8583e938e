/*
 * Boots the app under Robolectric and checks what its application object leaves set up at start:
 * the shared application singletons, the app config, the image loader and the JS file path. It
 * also checks an opened DAO session whose database file holds the expected tables. The single test
 * goes from the application instance through those singletons down to a raw query on the session's
 * database.
 */
package com.belnevia.solrifen.campus.application;

import android.database.Cursor;
import android.webkit.CookieSyncManager;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.plus.model.DaoSession;
import com.belnevia.solrifen.plus.model.InnerInfoDao;
import com.belnevia.solrifen.plus.model.RobotSessionDao;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.boot.BasisApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /** The app starts: the manifest's Application is created, initApp runs through, the DAO session opens. */
    @Test
    public void appStarts() {
        AppWorld.server();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The static accessor must return the very instance Robolectric created.
        assertSame(app, MyApplication.getApplication());

        assertNotNull(CookieSyncManager.getInstance());
        assertSame(app, BasisApplication.getApplication());
        assertEquals("preference_configs", BasisApplication.getAppConfig().spFileName);
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
        assertEquals(new File(app.getFilesDir(), "js").getPath(), ModuleCommImpl.getInstance().getFileJsPath());

        DaoSession session = app.getDaoSession();
        // A second call returns the same object, so the session is created once and then kept.
        assertSame(session, app.getDaoSession());
        assertTrue(app.getDatabasePath("InnerInfo").exists());
        Set<String> tables = new HashSet<>();
        // sqlite_master lists the schema objects in the file, and filtering on type 'table' leaves
        // out indexes and views.
        Cursor c = session.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        // The collected names serve as the failure message, so a missing table shows what was
        // found instead.
        assertTrue(tables.toString(), tables.contains(InnerInfoDao.TABLENAME) && tables.contains(RobotSessionDao.TABLENAME));
        // A freshly created database starts with no InnerInfo rows.
        assertEquals(0, session.getInnerInfoDao().count());
    }
}
