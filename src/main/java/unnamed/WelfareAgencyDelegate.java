/*
 * Renders a feed item that carries welfare-agency data as a horizontal row of at most four
 * entries, and opens mall pages when they are tapped. The adapter picks this delegate through
 * isForViewType, then calls convert on each bind. convert stores the agency info and the trimmed
 * list in fields and attaches a new inner adapter whose item clicks come back to onItemClick. Both
 * the "more" button and item clicks record a banner-click tracking event, then open a URL built
 * from the stored serverUrl.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickBannerEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.bean.WelfareAgencyBean;
import com.belnevia.solrifen.user.bean.WelfareAgencyInfo;
import com.belnevia.solrifen.user.welfareagency.WelfareAgencyAdapter;
import com.belnevia.solrifen.widget.CustomRecyclerView;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class WelfareAgencyDelegate implements MultiItemTypeAdapter.OnItemClickListener,
        ItemViewDelegate<FreshItem> {

    private Context context;

    /**
     * Holds the trimmed list from the most recent convert call; onItemClick indexes into it by the
     * inner adapter's position.
     */
    private List<WelfareAgencyBean> list;

    /**
     * Overwritten on every bind, so click handlers build their URLs from whichever item was bound
     * last.
     */
    private WelfareAgencyInfo agencyInfo;

    public WelfareAgencyDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_welfare_agency_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Matches only non-null items whose agency payload is present, so convert can read that
        // payload without a further check.
        return item != null && item.getWelfareAgencyBean() != null;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem item, int position) {
        // Views are built on every bind, since the holder may be new or recycled.
        if (item.getWelfareAgencyBean() != null) {
            TextView textView = holder.getView(R.id.welfare_agency_title);
            // Bolds the title through its paint rather than a bold typeface, keeping the font the
            // layout sets.
            TextPaint tp = textView.getPaint();
            if (null != tp) {
                tp.setFakeBoldText(true);
            }


            agencyInfo = item.getWelfareAgencyBean();
            if (null != agencyInfo) {
                item.setFirst(false);

                list = agencyInfo.results;

                if (!ListUtils.isEmpty(list)) {
                    item.setFirst(false);
                    // For example, with 7 results, subList(0, 4) keeps entries 0 to 3 as a view of
                    // the same results list.
                    if (list.size() > 4) {
                        list = list.subList(0, 4);
                    }
                    // A new adapter and layout manager are created on each bind, so a recycled
                    // holder never shows the previous item's entries.
                    WelfareAgencyAdapter adapter = new WelfareAgencyAdapter(context, list);
                    adapter.setOnItemClickListener(this);
                    CustomRecyclerView recyclerView = holder.getView(R.id.recycler_welfare_agency);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);

                    // Disabling nested scrolling keeps the horizontal row from taking part in the
                    // parent list's scroll handling.
                    recyclerView.setNestedScrollingEnabled(false);

                    recyclerView.setScrollContainer(false);
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.requestFocus();
                    recyclerView.setAdapter(adapter);

                    holder.setOnClickListener(R.id.welfare_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShenCeHelper.track(ShenCeEvent.CLICK_ADV_BANNER.getActionName(),
                                            new ClickBannerEventProperty("", "", "商城广告位", "", "").toJsonObject());

                            // Reads agencyInfo when tapped, not when bound, so the field's current
                            // value decides the target.
                            UrlRouter.jumpByUrl(context, agencyInfo.serverUrl + "/wec-coin-mall-apps/mobile.html");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        WelfareAgencyBean bean = list.get(position);
        if (bean != null) {
            ShenCeHelper.track(ShenCeEvent.CLICK_ADV_BANNER.getActionName(),
                    new ClickBannerEventProperty("", "", "商城广告位", "", "").toJsonObject());

            // The same mall URL as the "more" button, plus a product fragment ending in the tapped
            // entry's id.
            UrlRouter.jumpByUrl(context, agencyInfo.serverUrl + "/wec-coin-mall-apps/mobile.html#/product/" + bean.id);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returns false so long presses are not consumed.
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

}
