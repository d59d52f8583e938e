/*
 * Binds one entry of the user's own maker listing: cover, title and price, then a status block
 * chosen from the bean's status string. Every item is claimed by this delegate because isForBean
 * returns true, and convert simply forwards to bindItem. Tapping relative_maker_del posts the bean
 * itself on the default EventBus, so whatever reacts to that tap must subscribe to MakerMyListBean
 * events.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.plus.model.MakerMyListBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class MakerMyItemDelegate implements ItemViewDelegate<MakerMyListBean> {

    @Override
    public void convert(ViewHolder holder, MakerMyListBean bean, int position) {
        bindItem(holder, bean, position);
    }

    @Override
    public boolean isForViewType(MakerMyListBean item, int position) {
        return isForBean(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_mymaker_item;
    }


    /**
     * Always true, so this delegate accepts every item at any position.
     */
    public boolean isForBean(MakerMyListBean item, int position) {
        return true;
    }

    public void bindItem(ViewHolder holder, final MakerMyListBean bean, int position) {

        // A null bean skips all binding, leaving the row and its old click listener exactly as the
        // previous binding left them.
        if (bean != null) {
            ImageView mImageView = holder.getView(R.id.maker_cover);
            if (mImageView != null) {
                // The corner radius is the literal 8 passed to the loader; loading is skipped when
                // the layout has no maker_cover view.
                ImageLoaderUtil.loadRoundedImageWithRadius(bean.getImgUrl(), mImageView, 8);
            }
            holder.setText(R.id.maker_title, bean.getTitle());
            holder.setText(R.id.maker_price, bean.getPrice());
            // Status strings are matched exactly; any status other than PASS, PEND or REJECT
            // changes no visibility, so the row keeps whatever the previous binding set.
            if (TextUtils.equals(bean.getStaus(), "PASS")) {
                holder.setVisible(R.id.maker_info, true);
                holder.setVisible(R.id.maker_pending_status, false);
                holder.setVisible(R.id.maker_refused_status, false);
                holder.setVisible(R.id.maker_bottom, true);
                // Counts above 9999 are capped as text: 12345 becomes "9999+", while 9999 itself
                // stays "9999".
                String commentCount = bean.getCommentNum() > 9999 ? "9999+" : (bean.getCommentNum() + "");
                String readCount = bean.getReadNum() > 9999 ? "9999+" : (bean.getReadNum() + "");
                holder.setText(R.id.maker_info, commentCount + "人留言 " + readCount + "人浏览");
            } else if (TextUtils.equals(bean.getStaus(), "PEND")) {
                holder.setVisible(R.id.maker_info, false);
                holder.setVisible(R.id.maker_pending_status, true);
                holder.setVisible(R.id.maker_refused_status, false);
                holder.setVisible(R.id.maker_bottom, false);
                holder.setText(R.id.maker_pending_status, bean.getStatusDescr());
            } else if (TextUtils.equals(bean.getStaus(), "REJECT")) {
                holder.setVisible(R.id.maker_info, false);
                holder.setVisible(R.id.maker_pending_status, false);
                holder.setVisible(R.id.maker_refused_status, true);
                holder.setVisible(R.id.maker_bottom, true);
                holder.setText(R.id.maker_refused_status, bean.getStatusDescr());
            }
            // The listener captures this bean, so each rebind replaces it with one that posts the
            // item now shown in the row.
            holder.setOnClickListener(R.id.relative_maker_del, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(bean);
                }
            });
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }

}
