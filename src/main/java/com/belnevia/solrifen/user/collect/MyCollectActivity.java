/*
 * Lists the user's collected posts, paged by time. onCreate replaces the layout's list view with a
 * RecyclerView, adds a load-more button at the bottom, registers the row delegates and asks the
 * presenter for the first page with cursor 0. showCollectList replaces or appends rows according
 * to isRefresh. A load-more tap clears that flag, then asks for the page after lastTimeValue. A
 * long press asks the presenter to undo the collect, and showCollect removes the row at the
 * position handed back.
 */
package com.belnevia.solrifen.user.collect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.CollectCustomItemDelegate;
import unnamed.CollectDeletedItemDelegate;
import unnamed.CollectGraphicFourDelegate;
import unnamed.CollectGraphicOneDelegate;
import unnamed.CollectGraphicThreeDelegate;
import unnamed.CollectGraphicTwoDelegate;
import unnamed.CollectLinkItemDelegate;
import unnamed.CollectPresenter;
import unnamed.CollectTextItemDelegate;
import unnamed.CollectVideoItemDelegate;

/**
 * The posts the user collected, 20 at a time (the next page starts after the last post's time).
 * A tap opens the post; a long press removes it from the collection.
 */
public class MyCollectActivity extends MvpActivity implements CollectContract.View {

    /**
     * Rows asked for per request; a reply with at least this many rows shows the load-more button.
     */
    private static final int PAGE_SIZE = 20;

    private CollectPresenter presenter;
    private List<FreshCollectVo> collectList = new ArrayList<>();
    private MultiItemTypeAdapter<FreshCollectVo> adapter;
    private TextView tvEmpty;
    private TextView tvMore;
    /**
     * True until the first load-more tap. While it is true a reply replaces the list; after that,
     * replies are appended.
     */
    private boolean isRefresh = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        presenter = new CollectPresenter(this);
        ((TitleBar) findViewById(R.id.title_bar)).setTitleName("我的收藏");
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvEmpty.setText("还没有收藏");
        // The list view of the shared layout is replaced by a RecyclerView for the collect rows.
        View listView = findViewById(R.id.lv_list);
        // The cast requires lv_list to sit directly in a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout container = (FrameLayout) listView.getParent();
        container.removeView(listView);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Index 0 places the list below the frame's other children, so the load-more button added
        // next draws on top of it.
        container.addView(recyclerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tvMore = new TextView(this);
        tvMore.setText("加载更多");
        tvMore.setGravity(Gravity.CENTER);
        tvMore.setPadding(0, 30, 0, 30);
        tvMore.setBackgroundColor(0xFFFFFFFF);
        tvMore.setVisibility(View.GONE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to append mode before the request makes the reply extend the list
                // instead of replacing it.
                isRefresh = false;
                presenter.getCollectList(PAGE_SIZE, lastTimeValue());
            }
        });
        container.addView(tvMore, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        adapter = new MultiItemTypeAdapter<>(this, collectList);
        adapter.addItemViewDelegate(new CollectDeletedItemDelegate());
        adapter.addItemViewDelegate(new CollectGraphicOneDelegate());
        adapter.addItemViewDelegate(new CollectGraphicThreeDelegate());
        adapter.addItemViewDelegate(new CollectGraphicFourDelegate());
        adapter.addItemViewDelegate(new CollectLinkItemDelegate());
        adapter.addItemViewDelegate(new CollectTextItemDelegate());
        adapter.addItemViewDelegate(new CollectGraphicTwoDelegate());
        adapter.addItemViewDelegate(new CollectVideoItemDelegate());
        adapter.addItemViewDelegate(new CollectCustomItemDelegate());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                FreshItem fresh = collectList.get(position).getFresh();
                // Rows with no post, or with delete status DISABLE, ignore taps. Information posts
                // open the consult detail and all others open the post detail.
                if (fresh != null && !"DISABLE".equals(collectList.get(position).getFreshDeleteStatus())) {
                    if (fresh.isInformation()) {
                        ActivityNavigator.openConsultDetail(MyCollectActivity.this, fresh.freshId);
                    } else {
                        ActivityNavigator.openFreshDetail(MyCollectActivity.this, fresh.freshId);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                FreshItem fresh = collectList.get(position).getFresh();
                if (fresh != null) {
                    // UNDO asks for the collect to be removed; the position goes with the request
                    // so showCollect can drop the matching row.
                    presenter.getCollect(position, fresh.freshId, "UNDO");
                }
                // Returning true consumes the long press, even for a row with no post.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        presenter.getCollectList(PAGE_SIZE, 0);
    }

    /**
     * Gives the cursor for the next page by walking back from the last row to the first row that
     * has a post and using its timeValue. For example, if the last two rows lack a post, the third
     * from last supplies the cursor. If no row has a post it returns 0, the same cursor as the
     * first request.
     */
    private long lastTimeValue() {
        for (int i = collectList.size() - 1; i >= 0; i--) {
            FreshItem fresh = collectList.get(i).getFresh();
            if (fresh != null) {
                return fresh.timeValue;
            }
        }
        return 0;
    }

    @Override
    public void showCollectList(List<FreshCollectVo> collectVoList) {
        if (isRefresh) {
            // The list is cleared only in refresh mode; in append mode the reply goes after the
            // existing rows.
            collectList.clear();
        }
        if (collectVoList != null) {
            collectList.addAll(collectVoList);
        }
        adapter.notifyDataSetChanged();
        // A full page of 20 or more rows shows load-more; a shorter or null reply hides it. For
        // example, a reply of 13 rows hides the button.
        tvMore.setVisibility(collectVoList != null && collectVoList.size() >= PAGE_SIZE ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(collectList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCollect(int stateChange) {
        // The presenter hands back the position the removal was asked for.
        if (stateChange >= 0 && stateChange < collectList.size()) {
            // An out-of-range position, such as -1 or an index past a shorter list, removes
            // nothing, but the empty text is still updated below.
            collectList.remove(stateChange);
            adapter.notifyDataSetChanged();
            alertSuccess("已取消收藏");
        }
        tvEmpty.setVisibility(collectList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // The view is detached from the presenter created in onCreate before the activity itself
        // is torn down.
        presenter.detachView();
        super.onDestroy();
    }
}
