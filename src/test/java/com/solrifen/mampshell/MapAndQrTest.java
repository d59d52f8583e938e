/*
 * Checks two shell screens. MapImpl calls sent from a micro-app page must start the map screen
 * with marker or route data, and the QR screen must draw a bitmap that ZXing decodes back to its
 * input. Every screen is started through the shared Screens helper, which tearDown closes. What
 * the map drew is counted by reading the map screen's overlay list through reflection.
 */
package com.solrifen.mampshell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.H5Page;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.ServicesTab;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Native graphics mode gives bitmaps real pixel data, which the QR decode in showsQrCodeOfText
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapAndQrTest {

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
     * A micro-app page's MapImpl shows its markers, and a walking route between two places,
     * on the map screen.
     */
    @Test
    public void pageShowsMarkersAndWalkingRouteOnMap() throws Exception {
        // Opens the services tab for "a_lib" and taps its first favourite; follow turns the Intent
        // that the tap produced into the page activity.
        HomeActivity home = ServicesTab.open(screens, "a_lib");
        ServicesTab.openFavourite(home, 0);
        BrowsePageActivity page = screens.follow(home);

        // The argument is a JSON array whose only element is the marker array, and each marker
        // gives its longitude before its latitude.
        H5Page.send(page, "MapImpl", "showAnnotations", "[[{\"longitude\":\"116.31\",\"latitude\":\"39.99\",\"title\":\"图书馆\"},"
                + "{\"longitude\":\"116.32\",\"latitude\":\"39.98\",\"title\":\"食堂\"}]]");
        Intent markers = screens.awaitNext(page);
        // Markers travel as "longitude:latitude:title" strings in the order they were sent, so the
        // first marker becomes 116.31:39.99:图书馆.
        assertArrayEquals(new String[]{"116.31:39.99:图书馆", "116.32:39.98:食堂"}, markers.getStringArrayExtra("markersKey"));
        // Launching the map from that Intent must draw one overlay per marker: two markers sent,
        // two overlays.
        assertEquals(2, overlays(screens.launch(markers)));

        // pathPlanning takes one object with a from point and a to point; the Intent check covers
        // only the destination latitude.
        H5Page.send(page, "MapImpl", "pathPlanning", "[{\"from\":{\"latitude\":\"39.99\",\"longitude\":\"116.31\",\"title\":\"图书馆\"},"
                + "\"to\":{\"latitude\":\"39.98\",\"longitude\":\"116.32\",\"title\":\"食堂\"}}]");
        Intent route = screens.awaitNext(page);
        assertEquals("39.98", route.getStringExtra("toLatKey"));
        BaiduMapActivity map = screens.launch(route);
        // The route appears later than the launch, so this waits for an overlay; the result of
        // until is ignored, and the assertion below reports the failure instead.
        Screens.until(() -> overlays(map) > 0);
        assertEquals(true, overlays(map) > 0);
    }

    /** The QR screen shows a code that reads back as the text it was given. */
    @Test
    public void showsQrCodeOfText() throws Exception {
        QrcodeShowActivity qr = screens.launch(new Intent(screens.app, QrcodeShowActivity.class).putExtra("inputString", "mamp://fresh/F42"));
        // The code is read from the ImageView's drawable, so the screen must set a BitmapDrawable
        // there.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.me_qrcode)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width,
        // which is the layout RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white for QRCodeReader, and decode
        // throws if it finds no code, which fails the test.
        assertEquals("mamp://fresh/F42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    /**
     * Reads the map screen's field mBaiduMap and calls its getOverlays method through reflection.
     * Any reflective failure is rethrown as IllegalStateException, so the lambda passed to until
     * needs no checked exception.
     */
    private static int overlays(BaiduMapActivity map) {
        try {
            Field f = BaiduMapActivity.class.getDeclaredField("mBaiduMap");
            f.setAccessible(true);
            Object baiduMap = f.get(map);
            Method m = baiduMap.getClass().getDeclaredMethod("getOverlays");
            m.setAccessible(true);
            return ((List<?>) m.invoke(baiduMap)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
