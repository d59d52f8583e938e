/*
 * Hosts the barcode scanner. A DecoratedBarcodeView fills the screen, and a CaptureManager
 * receives every lifecycle, saved-state and permission event in step with the activity. A private
 * CaptureManager subclass intercepts each decoded result and sends it as a local broadcast before
 * the library's normal result handling runs.
 */
package com.belnevia.widget.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 扫码页面（相机预览与识别由 zxing-android-embedded 完成）。识别成功后既按 IntentIntegrator
 * 的约定返回结果，也发出本地广播 ACTION_RESULT（extra "result" 为识别出的文本）
 */
public class ScanActivity extends Activity {

    public static final String ACTION_RESULT = "QRCodeImpl";

    private CaptureManager mCapture;
    private DecoratedBarcodeView mBarcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBarcodeView = new DecoratedBarcodeView(this);
        setContentView(mBarcodeView);
        // The subclass replaces the library's plain CaptureManager only so that returnResult can
        // broadcast.
        mCapture = new BroadcastCaptureManager(this, mBarcodeView);
        mCapture.initializeFromIntent(getIntent(), savedInstanceState);
        mCapture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCapture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCapture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCapture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCapture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result on to the capture manager; this activity does no permission handling
        // of its own.
        mCapture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; the activity's default handling runs only if it
        // declines.
        return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private static class BroadcastCaptureManager extends CaptureManager {
        private final Activity mActivity;

        BroadcastCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
            super(activity, barcodeView);
            mActivity = activity;
        }

        @Override
        protected void returnResult(BarcodeResult rawResult) {
            Intent intent = new Intent(ACTION_RESULT);
            intent.putExtra("result", rawResult.getText());
            // The broadcast is sent before super.returnResult hands the result to the library's
            // default path, so listeners get it first; it stays inside this app's process.
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
            super.returnResult(rawResult);
        }
    }
}
