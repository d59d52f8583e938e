/*
 * Renders the "inputString" extra as a QR code bitmap, sized by the generate_qr_code_height
 * dimension.
 */
package com.solrifen.mampshell;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnevia.widget.zxing.ScanUtils;

public class QrcodeShowActivity extends Activity {
	ImageView meQrcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_show_activity);
		meQrcode = (ImageView) findViewById(R.id.me_qrcode);
		initData();
	}

    private void initData() {
        try {
            // getDimension returns pixels as a float, and the cast truncates them. Any failure,
            // including a missing extra, is caught and shown as a toast with the exception
            // message.
            Bitmap bitmap = ScanUtils.createQrCode(getIntent().getStringExtra("inputString"),
                    (int)getResources().getDimension(R.dimen.generate_qr_code_height));
            meQrcode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
