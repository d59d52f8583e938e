/*
 * Shows the logged-in user's name above a QR code that holds a link to their home page. The layout
 * is built in code. The link is made from the user id and the tenant id, and encode turns it into
 * a black-and-white bitmap for the 600-pixel image view.
 */
package com.belnevia.solrifen.user.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

/**
 * The user's QR code. It holds the link to the user's home page (mamp://homepage?id=&tenantId=),
 * which the app's scanner opens.
 */
public class MyQrCodeActivity extends MvpActivity {

    /**
     * Side length in pixels, used both for the requested code and for the image view that shows
     * it.
     */
    private static final int QR_SIZE = 600;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        ((TitleBar) findViewById(R.id.title_bar)).setTitleName("我的二维码");

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView tvName = new TextView(this);
        tvName.setTextSize(17);
        tvName.setTextColor(0xFF333333);
        tvName.setGravity(Gravity.CENTER);
        ImageView ivQrCode = new ImageView(this);
        TextView tvTip = new TextView(this);
        tvTip.setText("扫一扫上面的二维码，访问我的主页");
        tvTip.setTextColor(0xFF999999);
        tvTip.setGravity(Gravity.CENTER);
        content.addView(tvName);
        content.addView(ivQrCode, new LinearLayout.LayoutParams(QR_SIZE, QR_SIZE));
        content.addView(tvTip);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(content,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
        // With no logged-in user, only a prompt is shown and no code is drawn.
        if (userInfo == null) {
            tvName.setText("请先登录");
            return;
        }
        tvName.setText(userInfo.getDisplayName());
        String link = "mamp://homepage?id=" + userInfo.id + "&tenantId=" + SystemManager.getInstance().getTenantId();
        ivQrCode.setImageBitmap(encode(link));
    }

    /**
     * Returns null when the writer fails, which leaves the image view empty.
     */
    private static Bitmap encode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: in a 600-wide matrix, x 5 on row 2 lands at 2
                    // × 600 + 5 = 1205.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // The size is taken from the matrix rather than QR_SIZE, so the bitmap matches what
            // the writer produced.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
