/*
 * Shows the instant-messaging blacklist as a single-column list and lets the user remove entries.
 * executePageLogic builds the shared blackList and adapter, then reads the IM contacts of type 1.
 * It fetches full user info for their ids on a background pool and fills blackList on the main
 * thread. A long press opens an action sheet whose "移出" item removes the chosen user from the IM
 * blacklist and from the list. The number of successful removals is returned as a result extra
 * when the page is left, and a DoBlackListEvent reloads everything.
 */
package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.BlackListAdapter;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;
import com.belnevia.solrifen.campus.mvp.model.net.UserBizProtocol;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.event.DoBlackListEvent;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.MultiStyleDividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityNavigator;
import unnamed.ListUtils;

/**
 * Serves both as the click listener for the back icon and as the item click and long-click
 * listener for the list adapter.
 */
public class BlackListActivity extends TrackActivity implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    //返回结果中移出黑名单数量的键
    public static final String REMOVED_BLACK_NUM = "removedBlackNum";

    private TextView title;
    private View noBlackListBg;
    private RecyclerView blackListRecyclerView;
    /**
     * Backing list handed to the adapter in initData and only changed in place (clear, addAll,
     * remove), so the adapter always sees the current contents and click positions index straight
     * into it.
     */
    private List<UserComplete> blackList;
    /**
     * Position of the last long press; the action sheet is created once and shared, so it reads
     * the target from here.
     */
    private int currentLongClickBlackIndex;
    /**
     * Created lazily on the first long press and reused afterwards.
     */
    private ActionSheetDialog sheetDialog;
    private UserBizProtocol userProtocol;
    private BlackListAdapter blackListAdapter;
    /**
     * Fetched lazily the first time a removal is confirmed.
     */
    private IYWContactService contactService;
    /**
     * Raw IM contacts from the last load; removal needs the matching contact's user id and app
     * key, which the UserComplete entries lack.
     */
    private List<Contact> iywBlackContacts;
    //移除黑名单的数量
    private int removedBlackNum = 0;


    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void init(Bundle state) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected BaseFragment createFragment(int index, boolean isCache) {
        return null;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.blacklist_title);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        noBlackListBg = findViewById(R.id.no_black_list_bg);
        blackListRecyclerView = (RecyclerView) findViewById(R.id.black_list_recycler_view);
        blackListRecyclerView.addItemDecoration(new MultiStyleDividerDecoration());
        // A span count of 1 makes the grid behave as a plain vertical list.
        blackListRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        //禁止RecyclerView滑动
        blackListRecyclerView.setNestedScrollingEnabled(false);
        blackListRecyclerView.setScrollContainer(false);
    }

    @Override
    protected void executePageLogic() {
        // initData must run before getBlackList because it creates blackList, the adapter and
        // userProtocol that the load uses; it also relies on blackListRecyclerView having been
        // found in initView.
        initData();
        initRefreshLayout();
        getBlackList();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped, so tapping one opens nothing.
        UserComplete user = blackList.get(position);
        if (user != null)
            ActivityNavigator.openUserPage(this, user.getId(), user.getUserRole());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        currentLongClickBlackIndex = position;
        if (sheetDialog == null)
            initSheetDialog();
        sheetDialog.showDialog();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon and the system back key both return RESULT_OK with the same
                // removal count, so the result is identical whichever way the page is left.
                Intent data = new Intent();
                data.putExtra(REMOVED_BLACK_NUM,removedBlackNum);
                setResult(RESULT_OK,data);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(REMOVED_BLACK_NUM,removedBlackNum);
        setResult(RESULT_OK,data);
        super.onBackPressed();
    }

    private void initSheetDialog() {
        sheetDialog = new ActionSheetDialog(this)
                .builder();
        sheetDialog.addSheetItem("移出", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The user is captured here as a final reference, so the success
                                // callback removes this object even if the list has changed while
                                // the request was pending.
                                final UserComplete user = blackList.get(currentLongClickBlackIndex);
                                IYWContact iywContact = null;
                                // Linear scan matching the IM user id to the UserComplete id; if
                                // several match, the last one wins, and if none match, nothing
                                // happens and no message is shown.
                                for (IYWContact aBlack :
                                        iywBlackContacts) {
                                    if (aBlack.getUserId().equals(user.getId())) {
                                        iywContact = aBlack;
                                    }
                                }
                                if(iywContact!=null){
                                    if(contactService==null)
                                        contactService = BaiChuanIMHelper.getIMKit().getContactService();
                                    // Removal uses the contact's own app key together with its
                                    // user id.
                                    contactService.removeBlackContact(iywContact.getUserId(), iywContact.getAppKey(), new IWxCallback() {
                                        @Override
                                        public void onSuccess(Object... objects) {
                                            Toast.makeText(BlackListActivity.this,"移出黑名单成功",Toast.LENGTH_SHORT).show();
                                            // Removes the user chosen at click time, wherever it
                                            // now sits in blackList.
                                            blackList.remove(user);
                                            blackListAdapter.notifyDataSetChanged();
                                            // The title and empty page are refreshed from the
                                            // shrunken list, for example 3 entries become "黑名单
                                            // (2)".
                                            title(blackList.size());
                                            toggleEmptyPage();
                                            // Counted only on success, so a failed removal does
                                            // not change the returned extra.
                                            removedBlackNum++;
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            Toast.makeText(BlackListActivity.this,"移出黑名单失败",Toast.LENGTH_SHORT).show();

                                        }

                                        @Override
                                        public void onProgress(int i) {

                                        }
                                    });
                                }

                            }
                        });
        // Called after all items are added so the sheet builds its rows from them.
        sheetDialog.setSheetItems();
    }

    private void initData() {
        blackList = new ArrayList<>();
        userProtocol = new UserBizProtocol();
        blackListAdapter = new BlackListAdapter(this, blackList);
        blackListAdapter.setOnItemClickListener(this);
        blackListRecyclerView.setAdapter(blackListAdapter);
        // Shows the plain title until the contacts have been read.
        title(0);
    }

    /**
     * A positive size is appended in brackets, for example 4 gives "黑名单 (4)"; zero gives just
     * "黑名单".
     */
    private void title(int blackListSize) {
        if (blackListSize > 0)
            title.setText("黑名单" + " (" + blackListSize + ")");
        else
            title.setText("黑名单");
    }

    private void initRefreshLayout() {
        // Refresh and load-more are switched off below, so this layout only supplies over-scroll
        // and never triggers a reload.
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setBottomView(new FootLoadView(UIUtils.getContext()));
        refreshLayout.setOverScrollBottomShow(false);
        refreshLayout.setEnableOverScroll(true);
        /*上拉加载，下拉刷新禁用*/
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);
    }

    private void getBlackList() {
        //类型 1：黑名单联系人
        iywBlackContacts = BaiChuanIMHelper.getIMKit()
                .getIMCore().getWxAccount().getContactManager()
                .getContacts(1);
        // The title uses the IM contact count before user info arrives, so it can differ from the
        // rows shown if the batch lookup returns a different number.
        if(iywBlackContacts!=null)
            title(iywBlackContacts.size());
        initBlackList(iywBlackContacts);
    }

    private void initBlackList(final List<Contact> iywBlackContacts) {
        // With no contacts there is nothing to look up, so the list is cleared and the empty page
        // shown at once without a network call.
        if (iywBlackContacts == null || iywBlackContacts.isEmpty()) {
            blackList.clear();
            blackListAdapter.notifyDataSetChanged();
            toggleEmptyPage();
        } else {
            // The ids are joined with commas for one batch request, for example ["a","b"] becomes
            // "a,b".
            final List<String> userIds = new ArrayList<>();
            for (IYWContact aSessionContact :
                    iywBlackContacts) {
                userIds.add(aSessionContact.getUserId());
            }
            // The user info lookup runs on the long-task pool, and its result is applied on the
            // main thread because it changes blackList and views.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    final List<UserComplete> blacksComplete =
                            userProtocol.batchGetUserInfo(ListUtils.join(userIds, ","));
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result leaves the previous list untouched, but the empty page
                            // state is still re-evaluated.
                            if (blacksComplete != null) {
                                blackList.clear();
                                blackList.addAll(blacksComplete);
                            }
                            toggleEmptyPage();
                        }
                    });
                }
            });
        }

    }

    /**
     * Only the non-empty branch notifies the adapter, because the list view is hidden when empty.
     */
    private void toggleEmptyPage() {
        if (blackList.size() == 0) {
            noBlackListBg.setVisibility(View.VISIBLE);
            blackListRecyclerView.setVisibility(View.GONE);
        } else {
            noBlackListBg.setVisibility(View.GONE);
            blackListRecyclerView.setVisibility(View.VISIBLE);
            blackListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, and each event reloads the whole list from the IM contact
     * manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doBlackList(DoBlackListEvent doBlackListEvent) {
        getBlackList();
    }

}
