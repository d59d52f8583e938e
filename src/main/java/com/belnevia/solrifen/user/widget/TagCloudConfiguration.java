package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belnevia.solrifen.R;

public class TagCloudConfiguration {

    private int lineSpacing;
    private int tagSpacing;
    private int columnSize;
    private boolean wrapEnabled;

    public TagCloudConfiguration(Context context, AttributeSet attributeSet) {
        // Indexes are positions within R.styleable.TagCloudLayout. Note that columnSize reads
        // index 3 and wrapEnabled reads index 2.
        TypedArray localTypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TagCloudLayout);
        try {
            // These defaults are raw pixels, not dp.
            lineSpacing = localTypedArray.getDimensionPixelSize(0, 5);
            tagSpacing = localTypedArray.getDimensionPixelSize(1, 10);
            columnSize = localTypedArray.getInteger(3, 3);
            wrapEnabled = localTypedArray.getBoolean(2, false);
        } finally {
            localTypedArray.recycle();
        }
    }

    public int getLineSpacing( )
    {
        return lineSpacing;
    }

    public int getTagSpacing( )
    {
        return tagSpacing;
    }

}
