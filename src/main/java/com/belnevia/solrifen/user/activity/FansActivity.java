/*
 * Shows a paged list of one user's fans, with a keyword search over the same fans, and opens a
 * fan's user page when a row is tapped. executePageLogic asks for the fan statistic for the title.
 * On the signed-in user's own page it fetches new fans first, and only then does initFansData
 * build the refresh layout and adapter and getFansList request pages of 20, offset by the count
 * already loaded. Both adapters share the new-fan id set, and a tap removes that fan's id and
 * refreshes the row. initSearch inflates the search views once and then swaps visibility with the
 * default list or empty view. onActivityResult writes a returned follow state into the loaded
 * list.
 */
package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.FansAdapter;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.MultiStyleDividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.EmptyWrapper;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.ListUtils;
import unnamed.RefreshListener;

/**
 * 粉丝列表界面
 */
public class FansActivity extends TrackActivity implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    // 通用头视图
    private ImageView back;
    private TextView fansTitle;
    /**
     * fansStub is inflated in initView. searchFansStub stays null until the first initSearch, and
     * that null check decides whether the search views still need building. emptyStub stays null
     * unless a page load ends with no fans; onClick and initSearch then toggle the empty view
     * instead of the list.
     */
    private ViewStub fansStub, searchFansStub, emptyStub;
    private FrameLayout frameLayoutSearch;

    // 默认列表
    private TwinklingRefreshLayout refreshLayout;
    private FansAdapter fansAdapter;
    private RecyclerView fansRecyclerView;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Loaded fans in arrival order; its size is the offset of the next page request, and click
     * positions index into it directly.
     */
    private List<UserComplete> fansLists;
    private List<UserSimple> newFansList;
    /**
     * Ids of fans from the new-fan reply, handed to both adapters; tap handlers remove an id and
     * then notify that row.
     */
    private Set<String> newFansIdSet;
    /**
     * Taken from the statistic reply; stays 0 when the count is zero or the reply has not arrived
     * yet.
     */
    private int fansTotal;
    // 搜索列表
    private TextView searchCancel;
    private EditText editTextSearch;
    private ImageView searchClose;
    private RecyclerView searchRecyclerView;
    private FansAdapter searchFansAdapter;
    /**
     * Created once in initSearch; its size is the offset for the next search request, and it is
     * cleared on a fresh search or on cancel.
     */
    private List<UserComplete> searchFansList;

    /**
     * Set true on every editor action in the search box and false by load-more on the default
     * list; getSearchFansList clears old results only while it is true.
     */
    private boolean isFresh = true;
    private String mUserId;
    UserApi userApi = ApiManager.getInstance().create2(UserApi.class);

    @Override
    protected BaseFragment createFragment(int type, boolean cache) {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        //接收传递过来的value
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or extra this stays null; it is still passed to the requests and
            // compared with the signed-in id.
            mUserId = intent.getStringExtra("userId");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fans;
    }

    @Override
    public void initView() {
        fansTitle = (TextView) findViewById(R.id.fans_title);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        fansStub = (ViewStub) findViewById(R.id.fans_stub);
        // Inflated here, before the list views are looked up below.
        fansStub.inflate();
        frameLayoutSearch = (FrameLayout) findViewById(R.id.fl_search);
        frameLayoutSearch.setOnClickListener(this);
        // 初始化粉丝列表
        fansRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // A span count of 1 lays the fans out one per row.
        fansRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        fansRecyclerView.addItemDecoration(new MultiStyleDividerDecoration());
        fansRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initWaveProgress() {
        waveView = findViewById(R.id.wave_view);
        progressView = (WaveProgressView) findViewById(R.id.wpv);
        progressUtil = new WaveProgressUtil();
        progressUtil.initWaveView(progressView);
        // Shown while the first data loads; closeWaveProgress hides it again.
        waveView.setVisibility(View.VISIBLE);
    }

    /**
     * Called on every successful fan-page reply, so later pages repeat the hide and progress
     * reset.
     */
    private void closeWaveProgress() {
        waveView.setVisibility(View.GONE);
        progressUtil.setProgress();
    }

    @Override
    protected void executePageLogic() {
        // 标题；本人的粉丝页先获取新粉丝
        getTitleName();
        // Only on the signed-in user's own page are new fans fetched first; the list setup and the
        // first page wait for that reply (or its failure), so newFansIdSet is filled before the
        // adapter that reads it is built.
        if (mUserId!=null&&mUserId.equals(SystemManager.getInstance().getUserId())) {
            ApiSubscriber<List<UserSimple>> callback = new ApiSubscriber<List<UserSimple>>() {
                @Override
                public void onNextDo(List<UserSimple> newFans) {
                    // Copies the reply so initFansData can turn these users into the id set.
                    newFansList = new ArrayList<>();
                    newFansList.addAll(newFans);
                    initFansData();
                    getFansList();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure newFansList stays null; initFansData then creates an empty list,
                    // so the id set stays empty and the list still loads.
                    super.onError(e);
                    initFansData();
                    getFansList();
                }
            };
            ApiManager.getInstance().requestWrapped(userApi.getNewFans(), callback);
        } else {
            initFansData();
            getFansList();
        }
    }

    private void getTitleName() {
        ApiSubscriber<Statistic> callback = new ApiSubscriber<Statistic>() {
            @Override
            public void onNextDo(Statistic statistic) {
                // For 12 fans the title becomes "粉丝 (12)" and fansTotal becomes 12; a zero count
                // leaves fansTotal at 0, so paging then stops only on a short page.
                if (statistic.getFans() > 0) {
                    fansTitle.setText("粉丝" + " (" + statistic.getFans() + ")");
                    fansTotal = statistic.getFans();
                } else {
                    fansTitle.setText("粉丝");
                }
            }
        };
        ApiManager.getInstance().requestWrapped(userApi.getStatistic(mUserId), callback);
    }

    private void initFansData() {
        // A fresh list each call, so the first page request below uses offset 0.
        fansLists = new ArrayList<>();
        if (newFansList == null) {
            newFansList = new ArrayList<>();
        }
        if (newFansIdSet == null) {
            newFansIdSet = new HashSet<>();
        }
        // Null entries are skipped, and repeated ids collapse into one set entry.
        if (!ListUtils.isEmpty(newFansList)) {
            for (UserSimple userSimple : newFansList) {
                if (userSimple != null) {
                    newFansIdSet.add(userSimple.getId());
                }
            }
        }
        // 上拉加载
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        HeadRefreshView headerView = new HeadRefreshView(this);
        refreshLayout.setHeaderView(headerView);
        FootLoadView footLoadView = new FootLoadView(FansActivity.this);
        refreshLayout.setBottomView(footLoadView);
        // Pull-down refresh is off; only the bottom load-more remains, and it requests the next
        // page through getFansList.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isFresh = false;
                getFansList();
            }
        });
        // 默认列表
        fansAdapter = new FansAdapter(this, fansLists, newFansIdSet);
        fansAdapter.setOnItemClickListener(this);
        fansRecyclerView.setAdapter(fansAdapter);
    }

    private void getFansList() {
        ApiSubscriber<List<UserComplete>> callback = new ApiSubscriber<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> fansInfos) {
                closeWaveProgress();
                // Ends the load-more animation started by the bottom view before the new rows are
                // added.
                refreshLayout.finishRefreshing();
                fansLists.addAll(fansInfos);
                fansRecyclerView.setVisibility(View.VISIBLE);
                // Paging stops when the loaded count reaches the total from getTitleName, or when
                // a page holds fewer than 20. With 45 fans, pages of 20, 20 and 5 arrive and the
                // short third page stops it. fansTotal stays 0 until the statistic arrives.
                if (fansTotal > 0 && fansLists.size() >= fansTotal || fansInfos.size() < 20) {
                    refreshLayout.setEnableLoadmore(false);
                    //加底部加载是否到底
                    if (fansLists.size() > 5 && (mHeaderAndFooterWrapper == null || mHeaderAndFooterWrapper.getFootersCount() == 0)) {
                        if (mHeaderAndFooterWrapper==null){
                            mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(fansAdapter);
                        }
                        View footer = LayoutInflater.from(FansActivity.this).inflate(R.layout.layout_consult_recycler_footer, null);
                        mHeaderAndFooterWrapper.addFootView(footer);
                        fansRecyclerView.setAdapter(mHeaderAndFooterWrapper);

                    }
                }
                // getAdapter() returns the footer wrapper if one was installed, otherwise
                // fansAdapter.
                fansRecyclerView.getAdapter().notifyDataSetChanged();
                // Only reached with no fans at all. The empty stub is inflated here, which also
                // makes emptyStub non-null for the search toggling.
                if (fansLists.size() == 0) {
                    fansRecyclerView.setVisibility(View.GONE);
                    emptyStub = (ViewStub) findViewById(R.id.empty_fans_stub);
                    emptyStub.inflate();
                    ImageView imageView = (ImageView) findViewById(R.id.empty_img);
                    imageView.setImageResource(R.drawable.fans_empty);
                    TextView textView = (TextView) findViewById(R.id.empty_tip);
                    // With an empty or null mUserId the tip keeps whatever text the empty layout
                    // already has.
                    if (!TextUtils.isEmpty(mUserId)) {
                        if (mUserId.equals(SystemManager.getInstance().getUserId())) {
                            textView.setText(UIUtils.getString(R.string.no_fans_tip));
                        } else {
                            textView.setText(UIUtils.getString(R.string.he_no_fans_tip));
                        }
                    }
                }
            }
        };
        // Limit 20, offset = fans already loaded, empty keyword. After 40 fans the next request
        // asks for offset 40.
        ApiManager.getInstance().requestWrapped(userApi.getFans(mUserId, 20, fansLists.size(), ""), callback);
    }

    private void getSearchFansList(String keyword) {
        // A fresh search empties the old results first, so the request below starts at offset 0.
        if (isFresh) {
            searchFansList.clear();
        }
        ApiSubscriber<List<UserComplete>> callback = new ApiSubscriber<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userCompleteList) {
                refreshLayout.finishRefreshing();
                if (userCompleteList != null) {
                    // An empty reply with no earlier results swaps in an EmptyWrapper showing the
                    // empty-search layout; cancel later restores the plain adapter.
                    if (userCompleteList.size() == 0) {
                        if (searchFansList.size() == 0) {
                            EmptyWrapper mEmptyWrapper = new EmptyWrapper (searchFansAdapter);
                            int resId = R.layout.item_contact_empty_people_search;
                            mEmptyWrapper.setEmptyView(resId);
                            searchRecyclerView.setAdapter(mEmptyWrapper);
                        }
                    } else {
                        // Results append to the shared list, so the next request's offset grows by
                        // this page's size.
                        searchFansList.addAll(userCompleteList);
                        searchFansAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // The same fan request as the default list, but with the keyword as filter and the search
        // list's size as offset.
        ApiManager.getInstance().requestWrapped(userApi.getFans(mUserId, 20, searchFansList.size(), keyword), callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // 返回
                UIUtils.hideIME(editTextSearch);
                FansActivity.this.finish();
                break;
            case R.id.iv_close:
                // 清空内容
                editTextSearch.setText("");
                break;
            case R.id.fl_search:
                // 初始化搜索
                initSearch();
                break;
            case R.id.search_cancel:
                // 取消搜索
                UIUtils.hideIME(editTextSearch);
                editTextSearch.setText("");
                // Cancel drops the results and puts back the plain adapter in case an EmptyWrapper
                // was set. It then shows the empty view plus search bar, or the default list,
                // whichever was showing before.
                searchFansList.clear();
                searchRecyclerView.setAdapter(searchFansAdapter);
                if(emptyStub!=null) {
                    frameLayoutSearch.setVisibility(View.VISIBLE);
                    emptyStub.setVisibility(View.VISIBLE);
                }else{
                    fansStub.setVisibility(View.VISIBLE);
                }
                searchFansStub.setVisibility(View.GONE);
                break;
        }
    }

    private void initSearch() {
        // 搜索列表
        if (searchFansStub == null) {
            searchFansStub = (ViewStub) findViewById(R.id.search_fans_stub);
            searchFansStub.inflate();
            // 如果是第一次初始化那么加载view
            searchRecyclerView = (RecyclerView) findViewById(R.id.search_list);
            searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchRecyclerView.addItemDecoration(new MultiStyleDividerDecoration());
            searchRecyclerView.setNestedScrollingEnabled(false);
            editTextSearch = (EditText) findViewById(R.id.et_search);
            editTextSearch.setOnClickListener(this);
            editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Marks the next search as fresh on any editor action, even one that does not
                    // search.
                    isFresh = true;
                    String content = editTextSearch.getText().toString().trim();
                    // Only the search action with non-blank trimmed text searches; anything else
                    // returns false so the editor handles the action itself.
                    if (!TextUtils.isEmpty(content) && actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 搜索，获取过滤的关键字（若有）
                        getSearchFansList(content);
                        UIUtils.hideIME(editTextSearch);
                        return true;
                    }
                    return false;
                }
            });
            editTextSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The close icon is visible only while the box holds text.
                    if (TextUtils.isEmpty(s.toString())) {
                        searchClose.setVisibility(View.INVISIBLE);
                    } else {
                        searchClose.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The watcher above reads searchClose only when the text changes, which comes after
            // this lookup.
            searchClose = (ImageView) findViewById(R.id.iv_close);
            searchClose.setOnClickListener(this);
            searchCancel = (TextView) findViewById(R.id.search_cancel);
            searchCancel.setOnClickListener(this);
            if (searchFansList == null) {
                searchFansList = new ArrayList<>();
            }
            // Shares newFansIdSet with the default adapter, so removing an id on a search tap also
            // affects the default list's row for that fan.
            searchFansAdapter = new FansAdapter(this, searchFansList, newFansIdSet);
            searchFansAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Positions index searchFansList directly, since this handler is set on the
                    // plain search adapter.
                    UserComplete userComplete=searchFansList.get(position);
                    if (userComplete != null) {
                        if (newFansIdSet.contains(userComplete.getId())) {
                            newFansIdSet.remove(userComplete.getId());
                            searchFansAdapter.notifyItemChanged(position);
                        }
                        // Request code 20000 is the one onActivityResult checks for a returned
                        // follow state.
                        ActivityNavigator.openUserPageForResult(FansActivity.this, userComplete.getId(),userComplete.getUserRole(), 20000, "fans_activity");
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            searchRecyclerView.setAdapter(searchFansAdapter);
        }
        // When the empty view is showing, it and the search bar are hidden; otherwise the default
        // list stub is hidden.
        if(emptyStub!=null) {
            frameLayoutSearch.setVisibility(View.GONE);
            emptyStub.setVisibility(View.GONE);
        }else{
            fansStub.setVisibility(View.GONE);
        }
        searchFansStub.setVisibility(View.VISIBLE);
        // Focus and the soft keyboard go to the search box each time search opens.
        editTextSearch.setFocusable(true);
        editTextSearch.requestFocus();
        UIUtils.showIME(editTextSearch);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Only a footer is ever added to the wrapper, so adapter positions equal indices in
        // fansLists.
        UserComplete userComplete=fansLists.get(position);
        if (userComplete != null) {
            if (newFansIdSet.contains(userComplete.getId())) {
                // The id is removed before the row is notified, so the rebind sees the updated
                // set.
                newFansIdSet.remove(userComplete.getId());
                //注意不是setRefreshAdapter
                fansRecyclerView.getAdapter().notifyItemChanged(position);
            }
            ActivityNavigator.openUserPageForResult(this, userComplete.getId(),userComplete.getUserRole(), 20000, "fans_activity");
        }
    }


    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 20001 for the user page opened with request code 20000, and
        // only when data came back.
        if (requestCode == 20000 && resultCode == 20001 && data != null) {
            // The list is scanned on the main thread, and the adapter notification is posted
            // there as well.
            UIUtils.runInMainThread(new Runnable() {
                // Kept as a field of the runnable so the inner runnable below can read the index
                // found in the scan.
                int position = -1;

                @Override
                public void run() {
                    // A missing id extra gives null, which matches no fan, and a missing follow
                    // extra counts as false.
                    String id = data.getStringExtra("fans_user_id");
                    boolean followState = data.getBooleanExtra("fans_focus", false);
                    if (ListUtils.isEmpty(fansLists))
                        return;
                    for (int i = 0; i < fansLists.size(); i++) {
                        UserComplete userComplete = fansLists.get(i);
                        // The first fan with a matching id takes the new follow state; the scan
                        // stops there.
                        if (userComplete != null && userComplete.getId().equals(id)) {
                            userComplete.setFocused(followState);
                            position = i;
                            break;
                        }
                    }
                    // The user page came back for a fan not in the loaded list, so nothing is
                    // refreshed.
                    if (position < 0)
                        return;
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The wrapper's footer sits after the items, so the same index is
                            // right whether or not the wrapper is installed.
                            fansRecyclerView.getAdapter().notifyItemChanged(position);
                        }
                    });
                }
            });
        }
    }
}
