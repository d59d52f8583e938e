/*
 * Delegate for GRAPHIC fresh items that carry a small video. After the parent's common binding it
 * shows the cover in a nine-grid view, and a tap on the cover records a view-video event and opens
 * the video preview.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.module.basis.ui.view.widget.ninegridlayout.NineGridClickListener;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridLayoutImpl;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewVideoEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    /**
     * There are two constructors: one takes a listener for the parent, and the other sets the
     * isYiban flag that convert later passes to the grid.
     */
    public ShortVideoItemDelegate(Activity activity, OnClassmateListener listener) {
        super(activity, listener);
    }

    public ShortVideoItemDelegate(Activity activity, boolean isYiban) {
        super(activity, isYiban);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.common_short_video_delegate;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // A GRAPHIC item without a small video URL fails this test, so it is left for another
        // delegate.
        return item != null
                && "GRAPHIC".equals(item.freshStructType)
                && !TextUtils.isEmpty(item.getSmallVideoUrl());
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem freshItem, final int position) {
        if (freshItem == null) {
            return;
        }

        bindItem(holder, freshItem, position);

        String imgUrls = freshItem.imgUrls;
        //判断图片非空
        if (TextUtils.isEmpty(imgUrls)) {
            holder.setVisible(R.id.relative_short_video, false);
        } else {
            holder.setVisible(R.id.relative_short_video, true);

            List<String> urlsList = new ArrayList<>();
            // The whole imgUrls string is added as the single grid entry, without splitting.
            urlsList.add(imgUrls);

            NineGridLayoutImpl nineGrid = holder.getView(R.id.short_video_cover);
            // Grid setup is skipped when the layout holds no view with this id.
            if (nineGrid != null) {
                nineGrid.setYiban(isYiban);
                nineGrid.setUrlList(urlsList);
                // The clicked index and URL are ignored; any tap opens the item's small video URL
                // rather than the image.
                nineGrid.setNineGridClickListener(new NineGridClickListener() {
                    @Override
                    public void onClickImage(int currentIndex, String url, List<String> urlList) {
                        ShenCeHelper.track(ShenCeEvent.VIEW_VIDEO.getActionName(),
                                new ViewVideoEventProperty("同学圈列表").toJsonObject());
                        ActivityNavigator.openVideoPreview(context, freshItem.getSmallVideoUrl(), true);
                    }
                });
            }
        }
    }
}
