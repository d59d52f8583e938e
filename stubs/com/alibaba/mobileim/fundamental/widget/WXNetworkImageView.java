// Stand-in for the Alibaba Baichuan IM SDK's WXNetworkImageView: an image view for heads.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WXNetworkImageView extends ImageView {
    public WXNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
