/*
 * Two static entry points: createQrCode encodes text with QRCodeWriter and paints the resulting
 * module matrix into a black-on-white bitmap, and startScan opens ScanActivity through
 * IntentIntegrator, limited to QR codes.
 */
package com.belnevia.widget.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码：生成二维码图片；打开扫码页面
 */
public class ScanUtils {

    private ScanUtils() {
    }

    /**
     * 生成 size×size 像素的二维码（UTF-8 编码，留 1 个模块的白边）
     */
    public static Bitmap createQrCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // Bitmap dimensions are taken from the matrix rather than from size.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: with width 200, the module at x=3, y=2 lands at index 2*200+3
                // = 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 打开扫码页面。结果以 IntentIntegrator.REQUEST_CODE 回到 activity 的 onActivityResult，
     * 同时以本地广播 ScanActivity.ACTION_RESULT（extra "result"）发出
     */
    public static void startScan(Activity activity) {
        // Passing ScanActivity makes the integrator start this app's scanner, which adds the local
        // broadcast to the usual result.
        new IntentIntegrator(activity)
                .setCaptureActivity(ScanActivity.class)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setPrompt("将二维码放入框内，即可自动扫描")
                .setBeepEnabled(true)
                .initiateScan();
    }
}
