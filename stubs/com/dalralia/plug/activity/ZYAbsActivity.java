// Stand-in for the reader plug-in SDK's host activity base: a plain screen showing the shortcut
// name and icon its subclass gives; the subclass also supplies third-party tokens on request.
package com.dalralia.plug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ZYAbsActivity extends Activity {

    public interface OnGetThirdPartTokenCallback {
        String getThirdPartToken(String platform);
    }

    public interface OnShortCutCallback {
        String getShortCutName();

        int getShortCutResId();
    }

    protected abstract OnGetThirdPartTokenCallback getOnThirdPartTokenCallback();

    protected abstract OnShortCutCallback getOnShortCutCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        OnShortCutCallback shortCut = getOnShortCutCallback();
        if (shortCut != null) {
            if (shortCut.getShortCutResId() != 0) {
                ImageView icon = new ImageView(this);
                icon.setImageResource(shortCut.getShortCutResId());
                root.addView(icon);
            }
            TextView name = new TextView(this);
            name.setText(shortCut.getShortCutName());
            name.setTextSize(18);
            name.setGravity(Gravity.CENTER);
            root.addView(name);
            setTitle(shortCut.getShortCutName());
        }
        setContentView(root);
    }
}
