/*
 * Reads tag-cloud settings from XML attributes once, in the constructor, and exposes the line and
 * tag spacing through getters.
 */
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
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TagCloudLayout);
        try {
            // getDimensionPixelSize takes its default as raw pixels, so these fallbacks do not
            // scale with screen density.
            lineSpacing = typedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_lineSpacing, 5);
            tagSpacing = typedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_tagSpacing, 10);
            columnSize = typedArray.getInteger(R.styleable.TagCloudLayout_columnSize, 3);
            // The wrap flag is read from the isFixed attribute.
            wrapEnabled = typedArray.getBoolean(R.styleable.TagCloudLayout_isFixed, false);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            typedArray.recycle();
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
