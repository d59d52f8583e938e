/*
 * Checks that a document link in a micro-app page is caught by the page's web view client and
 * turned into a download, followed by a viewer Intent. The test server route holds known bytes, so
 * the downloaded file can be compared with them byte for byte.
 */
package com.solrifen.pluginimpl;

import android.content.Intent;
import android.webkit.WebView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.H5Page;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.ServicesTab;
import com.belnevia.solrifen.server.AppRoutes;

import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownAndPreViewFileImplTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** A link to a document in a micro-app page downloads it and opens it with a viewer. */
    @Test
    public void documentLinkDownloadsAndOpensFile() throws Exception {
        // Short known bytes; the type of the viewer Intent below must still come out as
        // application/pdf.
        byte[] pdf = "%PDF-1.4 guide".getBytes(StandardCharsets.UTF_8);
        AppRoutes.putFile("guide.pdf", pdf);
        HomeActivity home = ServicesTab.open(screens, "a_lib");
        ServicesTab.openFavourite(home, 0);
        BrowsePageActivity page = screens.follow(home);

        WebView web = H5Page.webView(page);
        // Calling the client directly acts as the link tap. True means the app took the URL over
        // instead of letting the web view load it.
        assertTrue(((SystemWebView) web).getWebViewClient().shouldOverrideUrlLoading(web, AppWorld.server().url() + "app/file/guide.pdf"));
        Intent view = screens.awaitNext(page);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The Intent's data is a file path, and the file there must hold exactly the bytes the
        // route served.
        assertArrayEquals(pdf, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }
}
