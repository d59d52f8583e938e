/*
 * Shows a three-column grid of headwear items and a bottom bar for the selected one, which lets
 * the user exchange it for coins, wear it or take it off. init asks the presenter for the user's
 * statistics and headwear info, and for more pages when the list is scrolled. The presenter
 * answers through the show* callbacks, which add items in place to the shared list that the
 * adapter renders. A tap on an item sets currentTopknotVo and calls doBottomBar. The button
 * handlers and the result callbacks then act on that remembered item, and after a result the list
 * flags and the bottom bar are updated again.
 */
package com.belnevia.solrifen.plus.ui.headwear;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.TopknotVo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ExchangeHeadWearClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.HeadWearBean;
import com.belnevia.solrifen.plus.model.HeadWearUpdate;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.headwear.adapter.HeadWearAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.DialogUtils;
import unnamed.ImageLoaderUtil;
import unnamed.ListUtils;
import com.bumptech.glide.Glide;
import unnamed.HeadWearPresenter;

/**
 * 头饰
 */
public class HeadWearFragment extends MvpFragment implements View.OnClickListener,HeadWearContract.View{

    /**
     * These fields are assigned by HeadWearFragment_ViewBinding and set back to null by its
     * unbind, so a callback that arrives later can find null views; showHeadWearInfo and
     * showTopknotList check for this.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.user_avatar_headwear)
    ImageView userAvatarHeadwear;
    @BindView(R.id.headwear_img)
    ImageView headwearImg;
    @BindView(R.id.relative_card_bg)
    RelativeLayout relativeCardBg;
    @BindView(R.id.head_wear_recycler)
    RecyclerView headWearRecycler;
    @BindView(R.id.today_coin)
    TextView todayCoin;
    @BindView(R.id.head_wear_exchange)
    TextView headWearExchange;
    @BindView(R.id.relative_bottom_head_wear)
    RelativeLayout relativeBottomHeadWear;
    @BindView(R.id.head_wear_refresh)
    TwinklingRefreshLayout headWearRefresh;
    @BindView(R.id.today_coin_info)
    TextView todayCoinInfo;
    @BindView(R.id.relative_coin)
    RelativeLayout relativeCoin;
    @BindView(R.id.swear_name)
    TextView swearName;
    @BindView(R.id.head_wear_swear)
    TextView headWearSwear;
    @BindView(R.id.relative_swear)
    RelativeLayout relativeSwear;
    @BindView(R.id.take_off_wear)
    TextView takeOffWear;
    @BindView(R.id.head_wear_takeoff)
    TextView headWearTakeoff;
    @BindView(R.id.relative_takeoff)
    RelativeLayout relativeTakeoff;
    @BindView(R.id.bought_num)
    TextView boughtNum;

    /**
     * The adapter is built on this same instance, so the list is only changed in place and then
     * notifyDataSetChanged is called; its size is also the offset for the next page request.
     */
    List<TopknotVo> list = null;
    HeadWearAdapter adapter;
    HeadWearPresenter presenter;
    UserComplete userComplete;
    HeadWearBean bean;
    /**
     * Items the user already owns; only its size is used, as the text of boughtNum.
     */
    List<TopknotVo> myList;


    /**
     * 代表当前操作的头饰
     */
    TopknotVo currentTopknotVo;
    /**
     * Latest user statistics; doBottomBar compares its score with an item's cost, and while it is
     * null the exchange button and its hint are left as they are.
     */
    Statistic statistic;
    /**
     * Drives load-more on headWearRefresh; showTopknotList must call finishLoading on it after
     * every page request.
     */
    TwinklingRefreshWrapper wrapper;

    public static HeadWearFragment newInstance(){
        return new HeadWearFragment();
    }

    /**
     * Creates the presenter with this view and hands it to the base class; init calls the
     * presenter, so this has to run before onViewCreated.
     */
    @Override
    public void inject() {
        presenter = new HeadWearPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_head_wear;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps use the bound views, and the listeners are wired before init starts any
        // request.
        initListener();
        init();
    }


    private void init() {
        // With nested scrolling off, the grid does not scroll on its own but moves with its
        // parent.
        headWearRecycler.setNestedScrollingEnabled(false);

        headWearRecycler.setFocusableInTouchMode(false);

        headWearRecycler.requestFocus();

        headWearRecycler.setScrollContainer(false);

        // The bar stays hidden until an item is tapped; doBottomBar shows it only when
        // currentTopknotVo is non-null, so the three action buttons always have a selected item.
        relativeBottomHeadWear.setVisibility(View.GONE);
        list = new ArrayList<>();
        myList = new ArrayList<>();
        adapter = new HeadWearAdapter(mActivity, list);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        headWearRecycler.setLayoutManager(layoutManager);
        headWearRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores positions outside the list, so a tap on a row that no longer exists is
                // dropped.
                if (position >= list.size() || position < 0) return;

                // Single selection: the tapped item gets 1 and every other non-null item gets -1,
                // e.g. a tap on position 2 of 5 marks index 2 as 1 and indexes 0, 1, 3 and 4 as
                // -1.
                for (int i = 0; i < list.size(); i++) {

                    TopknotVo vo = list.get(i);
                    if (vo != null) {
                        if (i == position) {

                            vo.setSelectedPosition(1);
                        } else {
                            vo.setSelectedPosition(-1);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                currentTopknotVo = list.get(position);

                doBottomBar();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Pull-to-refresh is switched off below, so onRefresh does nothing; load-more asks for a
        // page of 21 starting at list.size(), e.g. after 42 items it requests 21 more from offset
        // 42, and the result comes back in showTopknotList.
        wrapper = new TwinklingRefreshWrapper(headWearRefresh, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                presenter.getTopknotList(21,list.size());
            }
        });
        headWearRefresh.setEnableRefresh(false);

        // Both requests need the logged-in user's id; with no login nothing is loaded and the grid
        // stays empty.
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();

        if (loginUserInfo != null) {
            presenter.getUserStatisc(loginUserInfo.id);

            presenter.getHeadWearInfo(loginUserInfo.id);
        }
    }


    /**
     * 底部栏显示控制
     */
    private void doBottomBar() {
        // Exactly one of the three panels is shown. A worn item gets the take-off panel, a bought
        // item gets the wear panel, and any other item gets the coin and exchange panel. Wearing
        // is checked first, so a worn item never offers wearing again even though it is also
        // bought.
        if (currentTopknotVo != null) {
            relativeBottomHeadWear.setVisibility(View.VISIBLE);

            if (currentTopknotVo.isSwear()) {
                relativeCoin.setVisibility(View.GONE);
                relativeSwear.setVisibility(View.GONE);
                relativeTakeoff.setVisibility(View.VISIBLE);

                // The name is wrapped in quotes and padded with two spaces on each side.
                takeOffWear.setText("  \"" + currentTopknotVo.getName() + "\"  ");

            } else if (currentTopknotVo.isBought()) {
                relativeCoin.setVisibility(View.GONE);
                relativeSwear.setVisibility(View.VISIBLE);
                relativeTakeoff.setVisibility(View.GONE);
                swearName.setText("  \"" + currentTopknotVo.getName() + "\"  ");


            } else {
                relativeCoin.setVisibility(View.VISIBLE);
                relativeSwear.setVisibility(View.GONE);
                relativeTakeoff.setVisibility(View.GONE);
                todayCoin.setText(" " + currentTopknotVo.getCost() + " ");

                // The exchange button is clickable only when score >= cost, e.g. score 50 and cost
                // 50 enables it, while score 49 disables it and adds the shortage note to the
                // hint.
                if (statistic != null) {
                    if (statistic.getScore() >= currentTopknotVo.getCost()) {
                        headWearExchange.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.shape_head_wear));
                        headWearExchange.setClickable(true);

                        todayCoinInfo.setText("个今币");
                    } else {
                        headWearExchange.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.shape_head_wear_unclick));
                        headWearExchange.setClickable(false);

                        todayCoinInfo.setText("个今币 (今币不足)");
                    }

                }
            }

            // The preview shows the icon of the selected item as given, while showHeadWearInfo
            // loads the worn item's icon through toTinyUrl.
            Glide.with(UIUtils.getContext())
                    .load(currentTopknotVo.getIcon())
                    .dontAnimate()
                    .into(headwearImg);

        }

    }

    private void initListener() {
        headWearExchange.setOnClickListener(this);
        headWearTakeoff.setOnClickListener(this);
        headWearSwear.setOnClickListener(this);
    }

    /**
     * Only stores the value and does not redraw the bottom bar, so if an item is already selected
     * its exchange state stays as it was until doBottomBar runs again.
     */
    @Override
    public void showUserStatics(Statistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public void showHeadWearInfo(HeadWearBean bean) {
        // A null avatar view means the bindings were cleared, so a late result is dropped.
        if(bean==null||userAvatarHeadwear==null)return;
        this.bean=bean;
        // zipData runs before the user, owned list and item list are read from the bean;
        // showTopknotList passes each later page through the same call.
        bean.zipData();

        userComplete=bean.getUserComplete();
        if(userComplete!=null){
            ImageLoaderUtil.loadAvatarOrDefault(userComplete.getImg(), userAvatarHeadwear, userComplete.getUserRole());
        }
        // The icon of the headwear the user wears now goes into the preview.
        TopknotVo topknotVo=userComplete!=null?userComplete.getTopknot():null;
        if(topknotVo!=null){
            Glide.with(UIUtils.getContext())
                    .load(ImageLoaderUtil.toTinyUrl(topknotVo.getIcon()))
                    .dontAnimate()
                    .into(headwearImg);
        }


        myList=bean.getMyList();
        if (myList != null) {
            boughtNum.setText(""+myList.size());
        }
        List<TopknotVo> templist=bean.getList();
        if(!ListUtils.isEmpty(templist)){
            // The wrapper sets load-more state from the size of the first page; later pages decide
            // it in showTopknotList.
            wrapper.setLoadMoreAndAutoByItemCount(templist.size());
            list.addAll(templist);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showBuyheadWearResult(boolean isScuess) {
        // On failure nothing changes and no message is shown.
        if(!isScuess)return;
        alertSuccess("兑换成功");

        // The owned list is fetched again so that showMyTopknotList can update the bought count.
        currentTopknotVo.setBought(true);

        //购买成功后重新获取我的头饰列表
        presenter.getMyTopknotList();

        // Marks the first grid item with the bought id and stops there.
        for( TopknotVo vo: list){
            if(vo!=null&& TextUtils.equals(vo.getId(),currentTopknotVo.getId())){
                vo.setBought(true);
                break;

            }

        }
        adapter.notifyDataSetChanged();
        // The item is now bought and not worn, so the bar switches to the wear panel.
        doBottomBar();
    }

    @Override
    public void showMyTopknotList(List<TopknotVo> list) {
        // A null result keeps the old owned list; an empty one clears it and shows 0.
        if(list==null)return;

        myList.clear();
        myList.addAll(list);

        if (myList != null) {
            boughtNum.setText(""+myList.size());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showTopknotList(List<TopknotVo> templist) {
        // Loading is finished first so the indicator stops even when the result is null or the
        // views are unbound.
        wrapper.finishLoading(false);
        if(templist==null||headWearRefresh==null)return;
        // A page shorter than 21 means there are no more items, e.g. 15 items turns load-more off,
        // while exactly 21 keeps it on.
        if(templist.size()<21){
            headWearRefresh.setEnableLoadmore(false);
            headWearRefresh.setAutoLoadMore(false);
        }else{
            headWearRefresh.setEnableLoadmore(true);
            headWearRefresh.setAutoLoadMore(true);
        }
        // The page is passed through the bean's zipData, like the first page, and the processed
        // list is read back.
        if(bean!=null){
            bean.setList(templist);
            bean.zipData();
            templist=bean.getList();

        }

        if(!ListUtils.isEmpty(templist)){
            list.addAll(templist);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showUpdateResult(boolean isScuess) {
        // The worn flag of the selected item tells which request succeeded: take-off if it was
        // worn, wear otherwise.
        if(!isScuess)return;

        if(currentTopknotVo.isSwear()){
            alertSuccess("卸下成功");

            // Take-off clears the worn flag on every item in the grid.
            for(TopknotVo vo:list){
                if(vo!=null){
                    vo.setSwear(false);
                }
            }
            currentTopknotVo.setSwear(false);

        }else{
            alertSuccess("佩戴成功");

            // Wearing marks only items with the chosen id as worn and clears the flag on all
            // others.
            for(TopknotVo vo:list){
                if(vo!=null){

                    if(TextUtils.equals(vo.getId(),currentTopknotVo.getId())){
                        vo.setSwear(true);
                    }else{

                        vo.setSwear(false);
                    }
                }
            }
            currentTopknotVo.setSwear(true);

        }
        adapter.notifyDataSetChanged();
        doBottomBar();
        //发送事件通知头饰已更新
        EventBus.getDefault().post(new HeadWearUpdate());
    }

    @Override
    public void onClick(View view) {
        // Exchange goes through a confirmation dialog first, while wear and take-off send their
        // request at once.
        if (view.getId() == R.id.head_wear_exchange) {
            showExchangeDialog("确定兑换头饰吗？", "取消", "确定");
        } else if (view.getId() == R.id.head_wear_swear) {

            Map<String, String> map = new HashMap<>();
            map.put("topknotId", currentTopknotVo.getId());
            presenter.updateUserInfo(map);

            ShenCeHelper.track(ShenCeEvent.EXCHANGE_HEAD_WEAR.getActionName(), new ExchangeHeadWearClickEventProperty("佩戴头饰").toJsonObject());


        } else if (view.getId() == R.id.head_wear_takeoff) {
            Map<String, String> map = new HashMap<>();
            // An empty topknotId is the request used to take the headwear off.
            map.put("topknotId", "");
            presenter.updateUserInfo(map);
            ShenCeHelper.track(ShenCeEvent.EXCHANGE_HEAD_WEAR.getActionName(), new ExchangeHeadWearClickEventProperty("卸下头饰").toJsonObject());


        }
    }

    private void showExchangeDialog(String s, String cancel, String go) {
        // If no dialog can be created, the tap does nothing.
        Dialog dialog = DialogUtils.createFullscreenDialog(mActivity, R.layout.layout_confirm_dialog);
        if (dialog != null) {
            TextView msgTxt = (TextView) dialog.findViewById(R.id.confirm_message);
            msgTxt.getPaint().setFakeBoldText(true);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
            btnCancel.setText(cancel);
            TextView btnGo = (TextView) dialog.findViewById(R.id.confirm_go);
            btnGo.getPaint().setFakeBoldText(true);
            btnCancel.setText(cancel);
            btnGo.setText(go);

            msgTxt.setText(s);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirmation the purchase request is sent for the selected item, and its
                    // result arrives in showBuyheadWearResult.
                    dialog.dismiss();
                    Map<String, String> map = new HashMap<>();
                    map.put("topknotId", currentTopknotVo.getId());
                    presenter.userBuyHeadWear(map);

                    ShenCeHelper.track(ShenCeEvent.EXCHANGE_HEAD_WEAR.getActionName(), new ExchangeHeadWearClickEventProperty("确定兑换头饰").toJsonObject());


                }
            });
            // The dialog is not shown while the activity is finishing.
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }


}
