package unnamed;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;
import com.kf5.sdk.helpcenter.entity.HelpCenterItem;

/**
 * One question of the help centre list, shown by its title. A tap opens the answer (handled by
 * the list's click listener).
 */
public class FAQItemDelegate implements ItemViewDelegate<HelpCenterItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.faq_item_delegate;
    }

    @Override
    public boolean isForViewType(HelpCenterItem item, int position) {
        return true;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, HelpCenterItem item, int position) {
        holder.setText(R.id.faq_item_title, item.getTitle() == null ? "" : item.getTitle());
    }
}
