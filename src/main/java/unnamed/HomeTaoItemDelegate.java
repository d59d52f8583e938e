/*
 * Shows a horizontally scrolling strip of up to five HomeTaoBean entries in the home feed, for
 * FreshItems that carry a HomeTaoBean. convert bolds the section title and trims the list. It then
 * builds a HomeTaoAdapter over a new horizontal LinearLayoutManager and wires the "more" area to
 * UrlRouter.openTodayHome. The Context given at construction is shared by the adapter, the layout
 * manager and the router call.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.bean.HomeTaoBean;
import com.belnevia.solrifen.user.hometao.HomeTaoAdapter;
import com.belnevia.solrifen.widget.CustomRecyclerView;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeTaoItemDelegate implements ItemViewDelegate<FreshItem> {

    private Context context;

    public HomeTaoItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_tao_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // The delegate is typed on FreshItem, so no cast is needed; selection depends only on the
        // item carrying a HomeTaoBean.
        return null != item && null != item.getHomeTaoBean();
    }

    @Override
    public void convert(ViewHolder holder, FreshItem item, int position) {
        // The nested list is built on every bind, since the holder may be new or recycled.

        TextView secondTitle = (TextView) holder.getView(R.id.second_hand_title);
        if (null != secondTitle) {
            secondTitle.getPaint().setFakeBoldText(true);
        }

        HomeTaoBean secondHand = item.getHomeTaoBean();
        // On a null bean or an empty list the method returns early. The nested list and the more
        // button are left as an earlier bind set them.
        if (null == secondHand) return;
        final List secondTaoList = secondHand.getList();
        if (ListUtils.isEmpty(secondTaoList)) return;
        item.setFirst(false);
        List secondCurrentList;
        if (secondTaoList.size() > 5) {
            // subList is a view backed by secondTaoList, so changes to the source show through.
            // For example, 8 entries yield indices 0–4.
            secondCurrentList = secondTaoList.subList(0, 5);
        } else {
            secondCurrentList = secondTaoList;
        }

        // A single entry hides the more button; two to five entries show it.
        if (secondCurrentList.size() <= 1) {
            holder.setVisible(R.id.second_hand_more, false);
        } else {
            holder.setVisible(R.id.second_hand_more, true);
        }

        HomeTaoAdapter secondAdapter = new HomeTaoAdapter(context, secondCurrentList);
        CustomRecyclerView mRecyclerView = (CustomRecyclerView) holder.getView(R.id.recycler_second_hand);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // Nested scrolling and scroll containment are turned off so the strip does not take part
        // in the outer list's vertical scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setScrollContainer(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
        // A new adapter and layout manager are set on every bind, so the strip's scroll position
        // is not kept across rebinds.
        mRecyclerView.setAdapter(secondAdapter);

        holder.setOnClickListener(R.id.rl_second_hand_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the Context captured at construction, not the clicked view's context.
                UrlRouter.openTodayHome(context);
            }
        });
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
