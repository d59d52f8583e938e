/*
 * Shows a paged list of news items with pull-to-refresh and load-more. `initViewConfig` must run
 * first: it builds the API, the presenter, the adapter and the refresh wrapper. The refresh
 * wrapper's callbacks set `isFresh` and then call `getConsultList`. Each page of 10 is converted
 * into `FreshItem`s and appended to `freshItemList`, the list the adapter draws. On a refresh, the
 * list is cleared and the presenter is asked for recommendation data. That data comes back through
 * `showRecommendInfo`, which inserts the second-hand card at index 0 and, when present, the
 * welfare card at index 1. Once cards are inserted, list positions no longer match news order.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.RecommendAdapter;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.consult.activity.RecommendContract;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.user.bean.CardBean;
import com.belnevia.solrifen.user.bean.ConsultBean;
import com.belnevia.solrifen.user.bean.HomeTaoBean;
import com.belnevia.solrifen.user.bean.RecommendInfo;
import com.belnevia.solrifen.user.bean.TopicBean;
import com.belnevia.solrifen.user.bean.WelfareAgencyInfo;
import com.belnevia.solrifen.user.bean.YibanNews;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯界面holder
 */
public class RecommendHolder extends BaseHolder implements MultiItemTypeAdapter.OnItemClickListener, RecommendContract.View {

    /**
     * 标识RecyclerView是否刷新
     */
    private boolean isFresh = true;

    /**
     * The same instance is handed to `RecommendAdapter`, so changes here show after a notify on
     * `wrapper`.
     */
    private List<FreshItem> freshItemList;
    //适配器
    private RecommendAdapter newsAdapter;
    //标识是否已完成第一次数据加载
    private boolean isLoaded;
    /**
     * Next page to request: reset to 1 on a refresh and raised by one after every response, even
     * an empty one.
     */
    private int pageNum = 1;
    /**
     * The wrapper, not `newsAdapter`, is the RecyclerView's adapter, so all notifies and the end
     * footer go through it.
     */
    private HeaderAndFooterWrapper wrapper;
    private UserApi userApi;
    private RecommendPresenter presenter;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private TwinklingRefreshWrapper refreshWrapper;

    public RecommendHolder(Activity hostActivity){
        super(hostActivity);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.common_recycler_view;
    }

    @Override
    protected void initViewConfig() {
        userApi = ApiManager.getInstance().create2(UserApi.class);
        presenter = new RecommendPresenter(this);
        freshItemList = new ArrayList<>();

        // The layout must contain a view with the id rv_list.
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // A span count of 1 lays the grid out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(mHostActivity, 1);
        recyclerView.addItemDecoration(new DividerDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives `freshItemList` itself rather than a copy made here.
        newsAdapter = new RecommendAdapter(mHostActivity,freshItemList,false,recyclerView);
        newsAdapter.setOnItemClickListener(this);
        wrapper = new HeaderAndFooterWrapper(newsAdapter);
        recyclerView.setAdapter(wrapper);

        refreshLayout = (TwinklingRefreshLayout)findViewById(R.id.refresh);
        // Each callback sets `isFresh` before fetching, because `getConsultList` reads it to reset
        // the page and the response reads it to clear the list.
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFresh = true;
                getConsultList();
            }

            @Override
            public void onLoadMore() {
                isFresh = false;
                getConsultList();
            }
        });
    }

    /**
     * 将易班新闻数据加载到资讯列表
     */
    private void convertData(List<YibanNews> yibanNewsList) {
        // A null or empty list adds nothing. Each news entry becomes one `FreshItem` whose
        // `FreshResource` carries the title, image, link and author, appended at the end.
        if (!ListUtils.isEmpty(yibanNewsList)) {
            for (YibanNews yibanNewsInfo : yibanNewsList) {
                FreshItem freshItem = new FreshItem();
                freshItem.publishTime = yibanNewsInfo.getCreateTime();
                FreshResource freshResource = new FreshResource();
                freshResource.title = yibanNewsInfo.getTitle();
                freshResource.consultImgType = yibanNewsInfo.getImgType();
                freshResource.consultImg = yibanNewsInfo.getImgUrl();
                freshResource.localUrl = yibanNewsInfo.getLinkUrl();
                freshResource.originalAuthor = yibanNewsInfo.getOriginalAuthor();
                freshItem.reference = freshResource;
                freshItemList.add(freshItem);
            }
        }
    }

    /**
     * A refresh requests page 1; a load-more requests the current `pageNum`. Example: a refresh
     * fetches page 1 and leaves `pageNum` at 2, then a load-more fetches page 2 and leaves it at
     * 3.
     */
    public void getConsultList() {
        if (isFresh) {
            pageNum = 1;
        }
        // `isFresh` is read again when the response arrives, so its value then, not at request
        // time, decides whether the list is cleared.
        ApiManager.getInstance().requestWrapped(userApi.getYibanNewsList(10, pageNum), new ApiSubscriber<List<YibanNews>>() {
            @Override
            public void onNextDo(List<YibanNews> consultRecordList) {
                // A null body is treated as an empty page, so the load-more count and the footer
                // check still run.
                if (consultRecordList == null) {
                    consultRecordList = new ArrayList<>();
                }
                /**
                 * 当前条目数量
                 */
                refreshWrapper.setLoadMoreByItemCount(consultRecordList.size());

                // Clearing happens only on a refresh. The recommendation request is asynchronous,
                // so its cards are inserted ahead of the news items appended just below.
                if (isFresh) {
                    freshItemList.clear();
                    // The second-hand and welfare cards go on top of the fresh list when they
                    // arrive; the welfare products are those of the tenant's coin mall.
                    String shopUrl = SPCacheUtil.getString("shop_url", "");
                    presenter.getRecommendInfo("", 1, System.currentTimeMillis(), TextUtils.isEmpty(shopUrl) ? "" : shopUrl + "/products");
                }
                // The page number rises even when the page is empty.
                pageNum = pageNum + 1;

                convertData(consultRecordList);
                wrapper.notifyDataSetChanged();

                // A page with fewer than 10 items means the end is reached. The footer count check
                // keeps a second end footer from being added on later short pages.
                if (consultRecordList.size() < 10 && wrapper.getFootersCount() == 0) {
                    View bottomView = LayoutInflater.from(mHostActivity).inflate(R.layout.layout_bottom_view, null);
                    // The view was inflated with a null parent, so its root is given screen width
                    // explicitly.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout temp = (LinearLayout) bottomView.findViewById(R.id.bottom_root_ll);
                    temp.setLayoutParams(linearParams);
                    wrapper.addFootView(bottomView);
                    wrapper.notifyDataSetChanged();
                }
            }
        });
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // `position` indexes `freshItemList` directly; a card item opens nothing when its
        // `reference` is null.
        FreshItem freshItem = freshItemList.get(position);
        if (freshItem != null) {
            FreshResource reference = freshItem.reference;
            if(reference!=null){
                BrowsePageActivity.open(reference.title, reference.localUrl);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }


    /**
     * 主动调用下拉刷新
     */
    public void callRefresh() {
        // Does nothing before `initViewConfig` has found the refresh layout; `isLoaded` records
        // that a first load was started.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
            isLoaded = true;
        }
    }

    @Override
    public void refreshView() {

    }

    /**
     * 二手卡片：列表顶部的一条。每件在售商品一张卡，只有一件时其后跟一张发布卡，没有商品时一张邀请发布的空卡
     */
    @Override
    public void showTaoList(List<TodayTao> taoList) {
        // `setItemtype` changes the incoming `TodayTao` objects themselves, not copies.
        List<TodayTao> cardList = new ArrayList<>();
        if (!ListUtils.isEmpty(taoList)) {
            for (TodayTao todayTao : taoList) {
                todayTao.setItemtype("common_tao");
                cardList.add(todayTao);
            }
        }
        // Example: 0 items gives one card, "empty_tao"; 1 item gives "common_tao" then
        // "single_tao"; 3 items give three "common_tao" cards.
        if (cardList.size() <= 1) {
            TodayTao inviteTao = new TodayTao();
            inviteTao.setItemtype(cardList.isEmpty() ? "empty_tao" : "single_tao");
            cardList.add(inviteTao);
        }
        HomeTaoBean homeTaoBean = new HomeTaoBean();
        homeTaoBean.setList(cardList);
        FreshItem taoItem = new FreshItem();
        taoItem.setHomeTaoBean(homeTaoBean);
        // Each call inserts another card at the top; the clear on refresh keeps it to one per
        // refresh.
        freshItemList.add(0, taoItem);
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void showTopicBean(TopicBean topicBean) {
    }

    @Override
    public void showPoster(List<Poster> posters) {
    }

    @Override
    public void showCardList(List<CardBean> cards) {
    }

    /**
     * 二手卡片在顶部，商城有推荐商品时其下是福利社卡片
     */
    @Override
    public void showRecommendInfo(RecommendInfo recommendInfo) {
        // `showTaoList` must run first so that index 0 is taken and the welfare card lands at
        // index 1, just below it.
        showTaoList(recommendInfo.getTaoList());
        if (!ListUtils.isEmpty(recommendInfo.getWelfareList())) {
            WelfareAgencyInfo agencyInfo = new WelfareAgencyInfo();
            // Reads the same cached "shop_url" value that built the product request in
            // `getConsultList`.
            agencyInfo.serverUrl = SPCacheUtil.getString("shop_url", "");
            agencyInfo.results = recommendInfo.getWelfareList();
            FreshItem welfareItem = new FreshItem();
            welfareItem.setWelfareAgencyBean(agencyInfo);
            freshItemList.add(1, welfareItem);
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void showPullRecommendInfo(RecommendInfo recommendInfo) {
    }

    @Override
    public void showRecommendList(boolean isFresh, ConsultBean consultBean) {
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(mHostActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int resId) {
        // The resource id is resolved to a string through the host activity. Every alert here
        // falls back to this plain toast.
        toast(mHostActivity.getString(resId));
    }

    @Override
    public void alertSuccess(String msg) {
        toast(msg);
    }

    @Override
    public void alertSuccess(int resId) {
        toast(resId);
    }

    @Override
    public void alertWarn(String msg) {
        toast(msg);
    }

    @Override
    public void alertWarn(int resId) {
        toast(resId);
    }
}
