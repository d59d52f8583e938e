/*
 * Shows a placeholder row for a TodayTao whose itemtype is "empty_tao", with a single button that
 * opens the publish screen through UrlRouter using the context given at construction.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * <pre>
 *      desc   : 空数据时显示
 * </pre>
 */
public class EmptyTaoItemDelegate implements ItemViewDelegate<TodayTao> {
    /**
     * Used only when the publish button is tapped.
     */
    private Context context;

    public EmptyTaoItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_tao_empty_item;
    }

    @Override
    public boolean isForViewType(TodayTao item, int position) {
        return isEmptyTao(item, position);
    }

    @Override
    public void convert(ViewHolder holder, TodayTao todayTao, int position) {
        bindEmptyTao(holder, todayTao, position);
    }

    public boolean isEmptyTao(TodayTao item, int position) {
        // A null item never matches; TextUtils.equals also accepts a null itemtype without
        // throwing.
        return null != item && TextUtils.equals(item.getItemtype(), "empty_tao");
    }

    /**
     * Reads nothing from todayTao; it only wires the button and passes null as the second argument
     * to openTodayTaoPublish.
     */
    public void bindEmptyTao(ViewHolder holder, TodayTao todayTao, int position) {
        holder.setOnClickListener(R.id.go_to_publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openTodayTaoPublish(context, null);
            }
        });
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
