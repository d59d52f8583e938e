/*
 * Image grid ViewGroup: setUrlList keeps at most nine URLs, rebuilds one center-cropped ImageView
 * per URL, loads each with Glide and requests layout. onMeasure and onLayout share getColumns and
 * getCellSize, which both depend on the child count, so the count set by setUrlList decides the
 * grid shape. Clicks report the index, its URL and a copy of the list.
 */
package com.module.basis.ui.view.widget.ninegridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderUtil;

/**
 * 九宫格图片：最多显示 9 张。1 张时显示为宽度 2/3 的方图，4 张时排成 2 列，其余排成 3 列。
 * 本站图片加载小图；isYiban 为 true 时图片来自外部，按原地址加载
 */
public class NineGridLayoutImpl extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final List<String> mUrlList = new ArrayList<>();
    private NineGridClickListener mListener;
    private boolean mIsYiban;
    private final int mGap;

    public NineGridLayoutImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp is rounded to whole pixels: at density 2.75 this gives 11.5, truncated to 11.
        mGap = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setYiban(boolean isYiban) {
        mIsYiban = isYiban;
    }

    public void setNineGridClickListener(NineGridClickListener listener) {
        mListener = listener;
    }

    public void setUrlList(List<String> urlList) {
        mUrlList.clear();
        if (urlList != null) {
            for (String url : urlList) {
                // Items past the ninth are skipped rather than rejected, so a list of twelve shows
                // its first nine.
                if (mUrlList.size() < MAX_COUNT) {
                    mUrlList.add(url);
                }
            }
        }
        removeAllViews();
        for (int i = 0; i < mUrlList.size(); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // A copy is passed so the listener cannot change the list this layout
                        // keeps.
                        mListener.onClickImage(index, mUrlList.get(index), new ArrayList<>(mUrlList));
                    }
                }
            });
            addView(imageView);
            String url = mUrlList.get(i);
            // mIsYiban picks the raw URL; otherwise the URL goes through
            // ImageLoaderUtil.toSmallUrl. The flag must be set before setUrlList, because loading
            // happens here.
            Glide.with(getContext()).load(mIsYiban ? url : ImageLoaderUtil.toSmallUrl(url)).into(imageView);
        }
        requestLayout();
    }

    private int getColumns() {
        int count = getChildCount();
        if (count == 1) {
            return 1;
        }
        return count == 4 ? 2 : 3;
    }

    private int getCellSize(int width) {
        if (getChildCount() == 1) {
            // Cell size uses thirds for every count above one, so four images form a 2×2 block two
            // thirds wide instead of filling the row.
            return width * 2 / 3;
        }
        return (width - 2 * mGap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0 || width <= 0) {
            // With no images the layout takes the full width but only its vertical padding as
            // height.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + getPaddingBottom());
            return;
        }
        int cell = getCellSize(width);
        int columns = getColumns();
        int rows = (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Example: a width of 300 and a gap of 4 give cells of (300 - 8) / 3 = 97; five images
        // need 3 columns and 2 rows, so the height is 2 × 97 + 4 = 198 plus padding.
        int height = rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int cell = getCellSize(width);
        int columns = getColumns();
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            // Index 4 in three columns lands at row 1, column 1, one cell plus one gap from each
            // padded edge.
            int left = getPaddingLeft() + column * (cell + mGap);
            int top = getPaddingTop() + row * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
