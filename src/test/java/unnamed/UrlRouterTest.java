package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.todaytao.taodetail.TaoDetailFragment;
import com.belnevia.solrifen.plus.ui.unknown.UnknownFragment;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.belnevia.widget.zxing.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        LoggedInUser.logIn("韩小溪", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The main screen opened by a message link with this address; returns what it started. */
    private Intent follow(String url) {
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class)
                .putExtra("message", "message").putExtra("message_url", url));
        return screens.awaitNext(home);
    }

    /**
     * In-app addresses open their screens (a fresh, a tao item), an unknown address the
     * unknown page; mamp://scan opens the scanner and routes the text it reads.
     */
    @Test
    public void addressesAndScansOpenTheirScreens() {
        Intent fresh = follow("mamp://fresh/F7");
        assertEquals(FreshDetailActivity.class.getName(), fresh.getComponent().getClassName());
        Intent tao = follow("mamp://tao?productId=P9");
        assertEquals(TaoDetailFragment.class.getName(), tao.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        assertEquals("P9", tao.getStringExtra("wid"));
        Intent unknown = follow("mamp://nowhere");
        assertEquals(UnknownFragment.class.getName(), unknown.getStringExtra(ContainerActivity.FRAGMENT_CLASS));

        shadowOf(screens.app).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class)
                .putExtra("message", "message").putExtra("message_url", "mamp://scan"));
        Intent scan = screens.awaitNext(home);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "mamp://fresh/F8"));
        Intent read = screens.awaitNext(home);
        assertEquals(FreshDetailActivity.class.getName(), read.getComponent().getClassName());
    }
}
