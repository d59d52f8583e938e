package com.module.basis.ui.view.widget.ninegridlayout;

import java.util.List;

/**
 * 九宫格图片的点击
 */
public interface NineGridClickListener {
    /**
     * @param currentIndex 点击的图片序号
     * @param url          点击的图片地址
     * @param urlList      全部图片地址
     */
    void onClickImage(int currentIndex, String url, List<String> urlList);
}
