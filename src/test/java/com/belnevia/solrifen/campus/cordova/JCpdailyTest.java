/*
 * Drives a micro-app page's calls into the JCpdaily plug-in through H5Page and checks the strings
 * the page's callbacks receive. Screens is built fresh for each test and closed after it; it
 * follows the activities the home tab opens and catches the intents the page fires. The test first
 * runs the ungated actions and shows that tel is refused. It then signs the page's current URL
 * with AppRoutes.sign and, once authJSConfig accepts it, passes the returned appKey to tel and
 * getAppInfo.
 */
package com.belnevia.solrifen.campus.cordova;

import android.content.Intent;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.H5Page;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.ServicesTab;
import com.belnevia.solrifen.server.AppRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JCpdailyTest {

    /**
     * Created in setUp and closed in tearDown, so no activity outlives a test.
     */
    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * A micro-app page calls the JCpdaily plug-in: toast, alert and action sheet answer with
     * the button tapped, the network type; the gated actions are refused until authJSConfig is
     * accepted by client/validate (a bad signature is refused), then tel dials and getAppInfo
     * answers.
     */
    @Test
    public void pageCallsJCpdailyActionsBehindTheGate() {
        HomeActivity home = ServicesTab.open(screens, "a_lib");
        ServicesTab.openFavourite(home, 0);
        BrowsePageActivity page = screens.follow(home);

        H5Page.send(page, "JCpdaily", "toast", "[{\"message\":\"已保存\"}]");
        // The toast shows up asynchronously, so the test waits for it before reading its text.
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        String alert = H5Page.execThenTap(page, "JCpdaily", "alert",
                "[{\"title\":\"提示\",\"content\":\"确定续借？\",\"btnTitles\":[\"取消\",\"续借\"]}]", "续借");
        assertTrue(alert, alert.contains("true,1,1,"));
        String sheet = H5Page.execThenTap(page, "JCpdaily", "actionSheet", "[{\"title\":\"分享\",\"btnTitles\":[\"微信\",\"QQ\"]}]", "QQ");
        // The tapped title is the second of the two, so the sheet answers with the zero-based
        // index 1.
        assertTrue(sheet, sheet.contains("{\"index\":1}"));
        assertTrue(H5Page.exec(page, "JCpdaily", "getNetworkType", "[{}]").contains("\"result\""));

        // The signature is bound to the page's last loaded URL, so that URL is read before
        // signing.
        String url = shadowOf(H5Page.webView(page)).getLastLoadedUrl();
        // With no appKey from an accepted authJSConfig, tel answers with a false flag in its
        // callback.
        assertTrue(H5Page.exec(page, "JCpdaily", "tel", "[{\"mobile\":\"10086\"}]").contains(",false,"));
        String refused = H5Page.exec(page, "JCpdaily", "authJSConfig", auth(url, "wrong"));
        // A signature that doesn't match the signed fields is answered with errcode 40002.
        assertTrue(refused, refused.contains("\"errcode\":40002"));
        String accepted = H5Page.exec(page, "JCpdaily", "authJSConfig", auth(url, AppRoutes.sign("lib_client", "n1", "100", url, "lib_secret")));
        assertTrue(accepted, accepted.contains("\"appKey\":\"lib_client_" + url.replace("/", "\\/") + "\""));
        String appKey = "lib_client_" + url;
        H5Page.send(page, "JCpdaily", "tel", "[{\"mobile\":\"10086\",\"appKey\":\"" + appKey + "\"}]");
        // awaitNext returns the next intent the page starts, here the dialer's.
        Intent dial = screens.awaitNext(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(H5Page.exec(page, "JCpdaily", "getAppInfo", "[{\"appKey\":\"" + appKey + "\"}]").contains("\"version\""));
    }

    /**
     * Builds the one-element JSON array that authJSConfig takes. Client id "lib_client", nonce
     * "n1" and timestamp "100" match the values given to AppRoutes.sign, so only the signature
     * decides acceptance. jsApiList asks for tel alone.
     */
    private static String auth(String url, String signature) {
        return "[{\"client_id\":\"lib_client\",\"noncestr\":\"n1\",\"timestamp\":\"100\",\"url\":\"" + url
                + "\",\"signature\":\"" + signature + "\",\"jsApiList\":[\"tel\"]}]";
    }
}
