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
        TypedArray localTypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TagCloudLayout);
        try {
            // These defaults are raw pixels, not dp.
            lineSpacing = localTypedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_lineSpacing, 5);
            tagSpacing = localTypedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_tagSpacing, 10);
            columnSize = localTypedArray.getInteger(R.styleable.TagCloudLayout_columnSize, 3);
            wrapEnabled = localTypedArray.getBoolean(R.styleable.TagCloudLayout_isFixed, false);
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
