/*
 * Delegate for REFER items whose reference is a NEWS resource, shown as a link card. After the
 * parent's common binding it sets an icon and a title, and makes the card open the reference's URL
 * through the router.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class NewsItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    public NewsItemDelegate(Activity activity, OnClassmateListener listener) {
        super(activity, listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.link_item_delegate;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        if (item != null) {
            if("REFER".equals(item.freshStructType)) {
                FreshResource reference = item.reference;
                if(reference != null
                        && "NEWS".equals(reference.resourceType)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem item, int position) {
        if(item == null)
            return;

        bindItem(holder, item, position);

        FreshResource reference = item.reference;
        if(reference != null) {
            // A non-empty image URL is loaded at small size; otherwise a bundled default link
            // drawable fills the icon.
            if(!TextUtils.isEmpty(reference.imgUrl)) {
                holder.loadImage(ImageLoaderUtil.toSmallUrl(reference.imgUrl), R.id.link_icon);
            } else {
                holder.setImageResource(R.id.link_icon, R.drawable.default_link);
            }
            holder.setText(R.id.link_content, reference.title);

            // The listener is attached only when a reference exists at bind time.
            holder.setOnClickListener(R.id.linear_link, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item != null) {
                        // The reference is read again from the item at click time rather than
                        // reused from the bind.
                        FreshResource reference1 = item.reference;
                        if(reference1 != null) {
                            // localUrl takes priority over srcUrl, and when both are empty the
                            // click does nothing. The third argument is always true here. context
                            // is the field inherited from the parent delegate.
                            if(!TextUtils.isEmpty(reference1.localUrl)) {
                                UrlRouter.openUrl(context, reference1.localUrl, true);
                            } else if(!TextUtils.isEmpty(reference1.srcUrl)) {
                                UrlRouter.openUrl(context, reference1.srcUrl, true);
                            }
                        }
                    }
                }
            });
        }
    }
}
