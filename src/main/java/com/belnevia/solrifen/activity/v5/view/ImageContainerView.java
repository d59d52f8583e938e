/*
 * Rebuilds all its children on each setFiles call: every file becomes a square thumbnail decoded
 * at reduced size, and the add cell always comes last. The constructor calls setFiles(null), so a
 * new view shows only the add cell. The listener is read at tap time, so one set after setFiles
 * still takes effect.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * The pictures attached to a message, as a row of thumbnails followed by an add cell; tapping the
 * add cell asks for another picture (OnImageEventListener.onPictureAction).
 */
public class ImageContainerView extends LinearLayout {

    public interface OnImageEventListener {
        void onPictureAction();
    }

    private OnImageEventListener listener;
    private final int cellSize;

    public ImageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 64 dp in pixels; e.g. at density 2.0 each side is 128 px, for thumbnails and the add
        // cell alike.
        cellSize = (int) (64 * getResources().getDisplayMetrics().density);
        setFiles(null);
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        this.listener = listener;
    }

    /** Shows files as thumbnails (none for null), then the add cell. */
    public void setFiles(List<File> files) {
        // Drops the old thumbnails and the old add cell, so repeated calls do not pile up cells.
        removeAllViews();
        if (files != null) {
            for (File file : files) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes a quarter of the width and height, a sixteenth of the
                // pixels; e.g. a 4000x3000 picture comes out 1000x750. A file that fails to decode
                // gives null and an empty cell.
                options.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
                addView(image, new LayoutParams(cellSize, cellSize));
            }
        }
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setGravity(android.view.Gravity.CENTER);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the add cell does nothing.
                if (listener != null) {
                    listener.onPictureAction();
                }
            }
        });
        addView(add, new LayoutParams(cellSize, cellSize));
    }
}
