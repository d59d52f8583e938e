package com.belnevia.solrifen.campus.android.holder.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.TopknotVo;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.ui.view.widget.ProgressWheel;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.config.SolrifenConstants;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.ZhuGeIoHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickContactUsEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickMyMenuEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.ECardInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;
import com.belnevia.solrifen.plus.model.NewVisitor;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.ui.coin.MyCoinActivity;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.classmate.ClassmateFragment;
import com.belnevia.solrifen.plus.ui.kf5.KF5SDKManager;
import com.belnevia.solrifen.plus.ui.level.MyLevelActivity;
import com.belnevia.solrifen.plus.ui.myclass.MyClassFragment;
import com.belnevia.solrifen.plus.ui.settings.SettingsFragment;
import com.belnevia.solrifen.plus.ui.visitor.VisitorFragment;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.activity.AboutActivity;
import com.belnevia.solrifen.user.activity.FansActivity;
import com.belnevia.solrifen.user.activity.FocusActivity;
import com.belnevia.solrifen.user.activity.MyQrCodeActivity;
import com.belnevia.solrifen.user.activity.ReplyActivity;
import com.belnevia.solrifen.user.bean.event.MsgFansEvent;
import com.belnevia.solrifen.user.bean.event.MsgRedEvent;
import com.belnevia.solrifen.user.collect.MyCollectActivity;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.RefreshLayoutMinAnimation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityNavigator;
import unnamed.BasePresenter;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.CircleVisibilityUtils;
import unnamed.DialogUtils;
import unnamed.ImageLoaderUtil;
import unnamed.RefreshListener;
import unnamed.StringUtils;
import unnamed.UrlRouter;

/**
 * The "me" page: profile header, statistics, red-dot counters, campus card block and menu rows. It
 * also watches scrolling so pull-to-refresh works only at the top.
 */
public class MeHolder extends BaseHolder implements
        NestedScrollView.OnScrollChangeListener, View.OnClickListener {

    private TextView cardBalanceTv;
    private ProgressWheel cardProgress;
    private TextView bankBalanceTv;
    private ImageView balanceIsShowIv;
    //圈存和付款码
    private LinearLayout quanCunLinear, payCodeLinear;
    //圈存和付款码分割线
    private View quanCunLinearSplit, payCodeLinearSplit;

    private LinearLayout eCardRootLinear;

    private ECardInfo eCardInfo;


    private ImageView mPhoto, headSwear, mySetting;
    private Activity activity;
    private TextView mTvNike, mTvClass, mTvFaqNew;
    private RelativeLayout reMyQrCode, reMyOption, shareApp;
    private String mUserId;
    private LoginUserInfo mLoginUserInfo;
    /**
     * Static, so the count is shared by every MeHolder and can be read without an instance.
     */
    public static int newFaqNum;

    private TextView tvLevel, tvLevelDesc, tvScore, tvVisitorNum, tvVisitorNew, tvFansNum,
            tvFansNew, tvFocusNum, tvCollectNum, tvReplyNew;
    private List<UserComplete> newFansList;
    private RelativeLayout rlVisitor, rlFans, rlFocus, rlReply, rlCollect, myMajor,
            myClass, rlProgress, rl2018we;
    private LinearLayout llLevel, llScore;
    private RefreshLayoutMinAnimation refreshLayout;
    private int newVisitNum;
    private int newFansNum;
    private int newReplyNum;
    private TextView tvShareApp;
    private RelativeLayout rl_coin_mall;
    private String mShopUrl;
    private TextView progessInfo;
    private ProgressBar progressProfile;
    private ImageView userinfoBack;
    private Statistic mStatistic;
    private boolean isPublic;

    public MeHolder(Activity act) {
        super(act);
        activity = act;
    }

    /**
     * Values below 10000 are shown in full, and larger ones in thousands, truncated: 9999 gives
     * "9999", 12345 gives "12K".
     */
    public String numFormat(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }

        return num / 1000 + "K";
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_me;
    }

    @Override
    public void initViewConfig() {
        initConfig();
        initOpenData();
        initRefreshLayout();
        refreshLoginUserInfoAndInitUserInfo();
    }

    private boolean isLogin() {
        return CacheFactory.loadSpCache(
                "is_login",
                boolean.class,
                false
        );
    }

    /**
     * In today-campus mode the fan and reply counters are forced to zero. Their red dots are not
     * touched here.
     */
    public void initOpenData() {
        isPublic = SystemManager.getInstance().isTodayCampus();
        if (isPublic) {
            newFansNum = 0;
            newReplyNum = 0;
        }
    }

    /**
     * The header is the only way to refresh: over-scroll and load-more are both off. A refresh
     * reloads the card data and then the full user info.
     */
    private void initRefreshLayout() {
        HeadRefreshView headerView = new HeadRefreshView(UIUtils.getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollBottomShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshECardData();
                refreshLoginUserInfoAndInitUserInfo();
            }
        });
    }

    /**
     * Card views are bound only when a card URL is configured; otherwise the card block is hidden
     * and its fields stay unbound.
     */
    private void initEcard() {
        String ecardUrl = CacheFactory.loadSpCache(
                "ecard_url",
                String.class,
                ""
        );
        if (TextUtils.isEmpty(ecardUrl)) {
            eCardRootLinear.setVisibility(View.GONE);
        } else {
            eCardRootLinear.setVisibility(View.VISIBLE);
            cardBalanceTv = (TextView) findViewById(R.id.cardBalance);
            cardProgress = (ProgressWheel) findViewById(R.id.cardProgress);
            bankBalanceTv = (TextView) findViewById(R.id.bankBalance);
            balanceIsShowIv = (ImageView) findViewById(R.id.balanceIsShow);
            quanCunLinear = (LinearLayout) findViewById(R.id.quanCunLinear);
            payCodeLinear = (LinearLayout) findViewById(R.id.payCodeLinear);
            quanCunLinearSplit = findViewById(R.id.quanCunLinearSplit);
            payCodeLinearSplit = findViewById(R.id.payCodeLinearSplit);
            // no cached balance yet: clear the text and show the loading wheel
            String cardBalance = CacheFactory.loadSpCache(
                    "ecard_balance",
                    String.class,
                    ""
            );
            // A cached balance from an earlier load stays on screen while the new request runs.
            if (TextUtils.isEmpty(cardBalance)) {
                cardBalanceTv.setText("");
                cardProgress.setVisibility(View.VISIBLE);
            }

            // Flips the stored show/hide choice, which defaults to shown, and redraws from the
            // last card data.
            balanceIsShowIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isShow = CacheFactory.loadSpCache(
                            "ecard_balance_show",
                            boolean.class,
                            true
                    );
                    CacheFactory.refresSpCache(
                            "ecard_balance_show",
                            boolean.class,
                            !isShow
                    );
                    updateECardView();
                }
            });

            // These three values are read once, when initEcard runs, and the click handlers below
            // keep those copies. A cache change only takes effect the next time initEcard runs.
            final String quanCun = CacheFactory.loadSpCache(
                    "ecard_quan_cun",
                    String.class,
                    ""
            );
            final String openUrl = CacheFactory.loadSpCache(
                    "ecard_open_url",
                    String.class,
                    ""
            );
            // An entry and its divider are hidden together when its link is empty.
            if (TextUtils.isEmpty(quanCun)) {
                quanCunLinear.setVisibility(View.GONE);
                quanCunLinearSplit.setVisibility(View.GONE);
            }
            final String payCode = CacheFactory.loadSpCache(
                    "ecard_pay_code",
                    String.class,
                    ""
            );
            if (TextUtils.isEmpty(payCode)) {
                payCodeLinear.setVisibility(View.GONE);
                payCodeLinearSplit.setVisibility(View.GONE);
            }
            // The login flag is read again on each click, so logging in or out after setup is
            // honoured. With no open URL, a logged-in click does nothing.
            cardBalanceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CacheFactory.loadSpCache("is_login", boolean.class, false)) {
                        PageHelper.openLoginPage();
                    } else if (!TextUtils.isEmpty(openUrl)) {
                        ApplicationOpenHelper.showApp("我的校园卡", openUrl);
                        ZhuGeIoHelper.trackNative("我的-点击校园卡余额");
                    }
                }
            });

            quanCunLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CacheFactory.loadSpCache("is_login", boolean.class, false)) {
                        PageHelper.openLoginPage();
                    } else if (!TextUtils.isEmpty(quanCun)) {
                        ZhuGeIoHelper.trackNative("我的-点击进入圈存");
                        if (quanCun.startsWith("mamp://")) {
                            ApplicationOpenHelper.showAppCheck("圈存", quanCun);
                        } else {
                            BrowsePageActivity.open("圈存", quanCun);
                        }
                    }
                }
            });

            payCodeLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CacheFactory.loadSpCache("is_login", boolean.class, false)) {
                        PageHelper.openLoginPage();
                    } else if (!TextUtils.isEmpty(payCode)) {
                        ZhuGeIoHelper.trackNative("我的-点击进入付款码");
                        BrowsePageActivity.open("付款码", payCode);
                    }
                }
            });

            refreshECardData();
        }
    }

    private void refreshECardData() {
        String ecardUrl = CacheFactory.loadSpCache(
                "ecard_url",
                String.class,
                ""
        );
        if (!TextUtils.isEmpty(ecardUrl)) {
            ApiManager.getInstance().requestDynamic(ecardUrl, new ApiSubscriber<Object>() {
                @Override
                public void onNextDo(Object o) {
                    // The response arrives as a plain Object, so it is written back to JSON with
                    // fastjson and read into ECardInfo with Gson.
                    eCardInfo = new Gson().fromJson(JSON.toJSONString(o), ECardInfo.class);
                    updateECardView();
                }
            });
        }
    }

    /**
     * Needs the views bound in initEcard, which binds them only when ecard_url is non-empty;
     * until they are bound this returns without drawing, and the data waits for the next
     * initEcard. Until card data has loaded, eCardInfo is null and only an empty
     * balance is filled with "--"; the eye icon and the show/hide choice are not applied yet.
     */
    private void updateECardView() {
        if (cardProgress == null) {
            return;
        }
        cardProgress.setVisibility(View.GONE);
        if (eCardInfo == null) {
            if (TextUtils.isEmpty(cardBalanceTv.getText().toString())) {
                cardBalanceTv.setText("--");
            }
        } else {
            String cardBalance = eCardInfo.getCard_balance();
            // Caching the balance means the next initEcard finds a non-empty value and skips the
            // loading wheel.
            CacheFactory.refresSpCache(
                    "ecard_balance",
                    String.class,
                    cardBalance
            );
            boolean isShow = CacheFactory.loadSpCache(
                    "ecard_balance_show",
                    boolean.class,
                    true
            );
            if (isShow) {
                balanceIsShowIv.setImageResource(R.drawable.icon_show);
            } else {
                balanceIsShowIv.setImageResource(R.drawable.icon_hide);
            }
            // When hidden, the mask "****" is shown whether or not a balance exists; when shown,
            // an empty balance becomes "--".
            if (TextUtils.isEmpty(cardBalance)) {
                cardBalanceTv.setText(isShow ? "--" : "****");
            } else {
                cardBalanceTv.setText(isShow ? cardBalance : "****");
            }
        }
    }

    public void refreshLoginUserInfoAndInitUserInfo() {
        String userId = SPCacheUtil.getString("user_id", "");
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getLoginUserInfo(userId),
                new ApiSubscriber<LoginUserInfo>() {
                    @Override
                    public void onNextDo(LoginUserInfo userInfo) {
                        // The user info is stored as Des3-encoded Gson JSON under login_userinfo.
                        // initUserInfoAllDetail then reloads it through SystemManager rather than
                        // using userInfo directly. A missing user_id is sent as an empty string.
                        CacheFactory.refresSpCache(
                                "login_userinfo",
                                String.class,
                                Des3.encode(new Gson().toJson(userInfo))
                        );
                        initUserInfoAllDetail();
                    }
                });
    }

    /**
     * Runs on every successful user-info load, including each pull-to-refresh. Because initEcard
     * runs again here, the card click listeners are set again and a new card request is sent each
     * time.
     */
    public void initUserInfoAllDetail() {
        mLoginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        initOpenData();
        initEcard();
        showUserInfo();
        getStatistic();
        getNewVisitor();
        getNewFans();
        getNewFaqNum();
        getNewReply();
        initCoinRl();
    }

    /**
     * Also called from initConfig, before any user info exists, so both nulls return early and the
     * row keeps its layout visibility. The mall row is shown only to a STUDENT and only when
     * shop_url is set.
     */
    private void initCoinRl() {
        if (rl_coin_mall == null || mLoginUserInfo == null) {
            return;
        }
        mShopUrl = SPCacheUtil.getString("shop_url", "");
        if (!TextUtils.isEmpty(mShopUrl) && "STUDENT".equals(mLoginUserInfo.userRole)) {
            rl_coin_mall.setVisibility(View.VISIBLE);
        } else {
            rl_coin_mall.setVisibility(View.GONE);
        }
    }

    /**
     * Needs both cached user info and the is_login flag; without either, no request is sent.
     */
    private void getStatistic() {
        if (mLoginUserInfo != null) {
            if (isLogin()) {
                ApiManager.getInstance().requestWrapped(
                        BasePresenter.userApi.getStatistic(mLoginUserInfo.id),
                        new ApiSubscriber<Statistic>() {
                            @Override
                            public void onNextDo(Statistic statistic) {
                                // This is the only place in this class that ends the
                                // pull-to-refresh animation, and it runs only when statistics come
                                // back, which needs both user info and the is_login flag.
                                refreshLayout.finishRefreshing();
                                if (statistic != null) {
                                    mStatistic = statistic;
                                    tvScore.setText(numFormat(statistic.getScore()));
                                    tvLevel.setText(numFormat(statistic.getLevel()));
                                    tvVisitorNum.setText(numFormat(statistic.getVisit()));
                                    tvFansNum.setText(numFormat(statistic.getFans()));
                                    tvFocusNum.setText(numFormat(statistic.getFocus()));
                                    tvCollectNum.setText(numFormat(statistic.getCollectNum()));
                                    // Checked again because this callback runs later than the
                                    // outer check, and mLoginUserInfo is reassigned on every
                                    // user-info load.
                                    if (mLoginUserInfo != null) {
                                        ShenCeHelper.profileSetProperties(
                                                mLoginUserInfo.id,
                                                mStatistic.getCurrentLevelExperience(),
                                                mStatistic.getScore()
                                        );
                                    }
                                }
                            }
                        }
                );
            }
        }
    }

    private void getNewVisitor() {
        ApiManager.getInstance().requestWrapped(
                BasePresenter.userApi.getNewVisit(),
                new ApiSubscriber<NewVisitor>() {
                    @Override
                    public void onNextDo(NewVisitor newVisitor) {

                        // The new-visitor count is the size of the returned list; a null or empty
                        // list gives zero and hides the dot.
                        List<UserSimple> userSimpleList = newVisitor.getNewVisitUser();
                        if (userSimpleList != null && userSimpleList.size() > 0) {
                            tvVisitorNew.setVisibility(View.VISIBLE);
                            newVisitNum = userSimpleList.size();
                        } else {
                            tvVisitorNew.setVisibility(View.GONE);
                            newVisitNum = 0;
                        }
                        postNewFansOrNewVisitor();
                    }
                }
        );
    }

    /**
     * The FAQ count comes from the support SDK; a positive count shows the dot. The value is kept
     * in the static field for other readers.
     */
    private void getNewFaqNum() {
        KF5SDKManager.getMsgCount(new ApiSubscriber<Integer>() {
            @Override
            public void onNextDo(Integer num) {
                mTvFaqNew.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                newFaqNum = num;
                postNewFansOrNewVisitor();
            }
        });
    }

    /**
     * Stores the reply count so a later tap on the reply row can pass it on; a positive count
     * shows the dot.
     */
    private void getNewReply() {
        ApiManager.getInstance().requestWrapped(
                BasePresenter.userApi.getReplyNum(),
                new ApiSubscriber<UserSocialInfo>() {
                    @Override
                    public void onNextDo(UserSocialInfo userSocialInfo) {
                        newReplyNum = userSocialInfo.replyMsgNum;
                        showNewReplyRedDot(newReplyNum);
                    }
                }
        );
    }

    /**
     * Sends all three counts together, each holding the last value its own request set. It is
     * called after each of the visitor, fan and FAQ updates.
     */
    public void postNewFansOrNewVisitor() {
        EventBus.getDefault().post(new MsgRedEvent(newVisitNum, newFansNum, newFaqNum));
    }

    /**
     * Only the red dots follow the pushed event. newVisitNum and newFansNum keep their values, and
     * statistics are fetched again.
     */
    public void setPushNewVisitorOrNewFans(MsgFansEvent event) {
        tvVisitorNew.setVisibility(event.getVisitNum() > 0 ? View.VISIBLE : View.GONE);
        newFansList = event.getNewFansList();
        tvFansNew.setVisibility(
                newFansList != null && newFansList.size() > 0 ? View.VISIBLE : View.GONE
        );
        getStatistic();
    }

    /**
     * The new-fan count is the size of the returned list.
     */
    private void getNewFans() {
        ApiManager.getInstance().requestWrapped(
                BasePresenter.userApi.getNewFans(),
                new ApiSubscriber<List<UserSimple>>() {
                    @Override
                    public void onNextDo(List<UserSimple> userSimples) {
                        newFansNum = userSimples.size();
                        tvFansNew.setVisibility(userSimples.size() > 0 ? View.VISIBLE : View.GONE);
                        postNewFansOrNewVisitor();
                    }
                }
        );
    }

    public void showNewReplyRedDot(int num) {
        tvReplyNew.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Does nothing until user info is loaded; mUserId is set here and used by the fans and focus
     * pages.
     */
    private void showUserInfo() {
        if (mLoginUserInfo != null) {
            mUserId = mLoginUserInfo.id;
            ImageLoaderUtil.loadAvatarOrDefault(
                    mLoginUserInfo.img,
                    mPhoto,
                    mLoginUserInfo.userRole
            );
            TopknotVo topknotVo = mLoginUserInfo.topknot;
            if (topknotVo != null) {
                headSwear.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImageOriginal(topknotVo.getIcon(), headSwear);
            } else {
                headSwear.setVisibility(View.GONE);
            }
            // The completeness bar and its background show only for a STUDENT below 100%. For
            // example, 80 shows "完善度80%". Other roles hide both.
            if ("STUDENT".equals(mLoginUserInfo.userRole)) {
                int percent = mLoginUserInfo.computePersonalInfoProgress();
                if (percent < 100) {
                    userinfoBack.setVisibility(View.VISIBLE);
                    rlProgress.setVisibility(View.VISIBLE);
                    progressProfile.setProgress(percent);
                    progessInfo.setText("完善度" + percent + "%");
                } else {
                    userinfoBack.setVisibility(View.GONE);
                    rlProgress.setVisibility(View.GONE);
                }
            } else {
                rlProgress.setVisibility(View.GONE);
                userinfoBack.setVisibility(View.GONE);
            }
            // The alias is used only when alias display is on and the alias is non-empty;
            // otherwise the real name is shown.
            if (CircleVisibilityUtils.shouldShowAlias()) {
                if (!TextUtils.isEmpty(mLoginUserInfo.alias)) {
                    mTvNike.setText(mLoginUserInfo.alias);
                } else {
                    mTvNike.setText(mLoginUserInfo.name);
                }
            } else {
                mTvNike.setText(mLoginUserInfo.name);
            }
            mTvClass.setText(mLoginUserInfo.getDisplayRoleInfo());
            // Only students have the QR-code row set here. For other roles it keeps whatever
            // visibility it already had.
            if ("STUDENT".equals(mLoginUserInfo.userRole)) {
                if (StringUtils.isEmpty(mLoginUserInfo.studentNo)) {
                    reMyQrCode.setVisibility(View.GONE);
                } else {
                    reMyQrCode.setVisibility(View.VISIBLE);
                }
            }
            tvLevelDesc.setText("等级（" + mLoginUserInfo.userLevel + "）");
            // In today-campus mode the major and class rows are always shown, but their clicks
            // open the school-select dialog instead. Otherwise a student needs an academy and a
            // major for the first row, and a class for the second.
            if (isPublic) {
                myMajor.setVisibility(View.VISIBLE);
                myClass.setVisibility(View.VISIBLE);
            } else {
                myMajor.setVisibility(
                        "STUDENT".equals(mLoginUserInfo.userRole)
                                && !TextUtils.isEmpty(mLoginUserInfo.academyId)
                                && !TextUtils.isEmpty(mLoginUserInfo.majorId)
                                ? View.VISIBLE : View.GONE
                );
                myClass.setVisibility(
                        "STUDENT".equals(mLoginUserInfo.userRole)
                                && !TextUtils.isEmpty(mLoginUserInfo.classId)
                                ? View.VISIBLE : View.GONE
                );
            }
            initCoinRl();
        }
    }

    private void initConfig() {
        llScore = (LinearLayout) findViewById(R.id.ll_score);
        tvScore = (TextView) findViewById(R.id.tv_score);
        llScore.setOnClickListener(this);

        llLevel = (LinearLayout) findViewById(R.id.ll_level);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        llLevel.setOnClickListener(this);

        tvLevelDesc = (TextView) findViewById(R.id.tv_level_desc);

        rlVisitor = (RelativeLayout) findViewById(R.id.rl_visitor);
        rlVisitor.setOnClickListener(this);
        tvVisitorNum = (TextView) findViewById(R.id.tv_visitor_num);
        tvVisitorNew = (TextView) findViewById(R.id.tv_visitor_new);

        rlFans = (RelativeLayout) findViewById(R.id.re_my_fans);
        rlFans.setOnClickListener(this);
        tvFansNum = (TextView) findViewById(R.id.my_fans_num);
        tvFansNew = (TextView) findViewById(R.id.my_fans_new);

        rlFocus = (RelativeLayout) findViewById(R.id.re_my_focus);
        rlFocus.setOnClickListener(this);
        tvFocusNum = (TextView) findViewById(R.id.my_focus_num);

        rlCollect = (RelativeLayout) findViewById(R.id.rl_collect);
        rlCollect.setOnClickListener(this);
        tvCollectNum = (TextView) findViewById(R.id.tv_collect_num);

        rlReply = (RelativeLayout) findViewById(R.id.rl_replay);
        rlReply.setOnClickListener(this);
        tvReplyNew = (TextView) findViewById(R.id.tv_replay_new);
        // The reply dot starts hidden until the reply count arrives.
        tvReplyNew.setVisibility(View.GONE);

        tvShareApp = (TextView) findViewById(R.id.tv_share_app);
        tvShareApp.setText("分享" + SolrifenConstants.APP_NAME);

        mTvFaqNew = (TextView) findViewById(R.id.tv_faq_new);
        findViewById(R.id.rl_relative_userinfo).setOnClickListener(this);
        refreshLayout = (RefreshLayoutMinAnimation) findViewById(R.id.refresh);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.holder_me_scroll_view);
        scrollView.setOnScrollChangeListener(this);
        eCardRootLinear = (LinearLayout) findViewById(R.id.eCardRootLinear);
        mPhoto = (ImageView) findViewById(R.id.civ_photo);
        mPhoto.setOnClickListener(this);
        headSwear = (ImageView) findViewById(R.id.head_swear);
        rlProgress = (RelativeLayout) findViewById(R.id.rl_profile_progress);
        progressProfile = (ProgressBar) findViewById(R.id.profile_progress);
        progessInfo = (TextView) findViewById(R.id.profile_progress_info);
        userinfoBack = (ImageView) findViewById(R.id.userinfo_back);
        mTvNike = (TextView) findViewById(R.id.tv_nike);
        mTvClass = (TextView) findViewById(R.id.tv_class);
        mySetting = (ImageView) findViewById(R.id.my_setting);
        mySetting.setOnClickListener(this);
        reMyQrCode = (RelativeLayout) findViewById(R.id.re_my_qrcode);
        reMyQrCode.setOnClickListener(this);
        reMyOption = (RelativeLayout) findViewById(R.id.re_my_option);
        reMyOption.setOnClickListener(this);
        // The feedback row is hidden for school-number builds, and the share row when the package
        // stands alone.
        if (SystemManager.getInstance().isSchoolNumber()) {
            reMyOption.setVisibility(View.GONE);
        }
        shareApp = (RelativeLayout) findViewById(R.id.re_my_share_app);
        shareApp.setOnClickListener(this);
        if (ModuleCommImpl.getInstance().isPackageAlone()) {
            shareApp.setVisibility(View.GONE);
        }
        rl_coin_mall = (RelativeLayout) findViewById(R.id.rl_coin_mall);

        myMajor = (RelativeLayout) findViewById(R.id.rl_my_major);
        myClass = (RelativeLayout) findViewById(R.id.rl_my_class);
        myMajor.setOnClickListener(this);
        myClass.setOnClickListener(this);
        findViewById(R.id.rl_coin_mall).setOnClickListener(this);
        initCoinRl();

        // The tenant-specific row is bound, and gets a click listener, only when tenant info
        // exists and its code matches.
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        if (tenantInfo != null) {
            rl2018we = (RelativeLayout) findViewById(R.id.rl_2018_we);
            if ("2018we".equals(tenantInfo.tenantCode)) {
                rl2018we.setVisibility(View.VISIBLE);
                rl2018we.setOnClickListener(this);
            } else {
                rl2018we.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshView() {
    }

    public void refreshStatics() {
        getStatistic();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Score and level open only after statistics have loaded, since both pages read from
            // mStatistic.
            case R.id.ll_score:
                if (mStatistic != null) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                            new ClickMyMenuEventProperty("今币").toJsonObject());
                    Intent scoreIntent = new Intent(activity, MyCoinActivity.class);
                    Bundle scoreBundle = new Bundle();
                    scoreBundle.putInt("score", mStatistic.getScore());
                    scoreIntent.putExtras(scoreBundle);
                    activity.startActivity(scoreIntent);
                }
                break;
            case R.id.ll_level:
                if (mStatistic != null) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                            new ClickMyMenuEventProperty("等级").toJsonObject());
                    Intent levelIntent = new Intent(activity, MyLevelActivity.class);
                    Bundle levelBundle = new Bundle();
                    levelBundle.putParcelable("data", mStatistic);
                    levelIntent.putExtras(levelBundle);
                    activity.startActivity(levelIntent);
                }
                break;
            case R.id.rl_visitor:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty("来访").toJsonObject());
                activity.startActivity(
                        ContainerActivity.getIntent(activity, VisitorFragment.class)
                                .putExtra("userId", SystemManager.getInstance().getUserId()));
                break;
            case R.id.me_login_btn:
                PageHelper.openLoginPage();
                break;
            case R.id.civ_photo:
            case R.id.rl_relative_userinfo:
                if (mLoginUserInfo != null) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                            new ClickMyMenuEventProperty("个人主页").toJsonObject());
                    ActivityNavigator.openUserPage(activity, mLoginUserInfo.id, mLoginUserInfo.userRole);
                }
                break;
            case R.id.my_setting_visitor:
            case R.id.my_setting:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty("设置").toJsonObject());
                activity.startActivity(
                        ContainerActivity.getIntent(activity, SettingsFragment.class));
                break;
            case R.id.about_campus:
                ShenCeHelper.track(ShenCeEvent.CLICK_CONTACT_US.getActionName(),
                        new ClickContactUsEventProperty("未登录我的页面")
                                .toJsonObject());
                activity.startActivity(new Intent(activity, AboutActivity.class));
                break;
            // Opening fans clears the local new-fan count, so the next combined count sends zero
            // fans until the server reports more.
            case R.id.re_my_fans:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty("粉丝").toJsonObject());
                Intent fs = new Intent(activity, FansActivity.class);
                fs.putExtra("userId", mUserId);
                activity.startActivity(fs);
                newFansNum = 0;
                tvFansNew.setVisibility(View.GONE);
                break;
            case R.id.re_my_focus:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty("关注").toJsonObject());
                Intent ff = new Intent(activity, FocusActivity.class);
                ff.putExtra("userId", mUserId);
                // Passes the text as displayed, so a large count arrives already shortened, for
                // example "12K" rather than 12345.
                ff.putExtra("focusTotal", tvFocusNum.getText().toString());
                activity.startActivity(ff);
                break;
            case R.id.re_my_qrcode:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty("我的二维码").toJsonObject());
                Intent myQrCodeIntent = new Intent(activity, MyQrCodeActivity.class);
                activity.startActivity(myQrCodeIntent);
                break;
            case R.id.rl_collect:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty("收藏").toJsonObject());
                activity.startActivity(new Intent(activity, MyCollectActivity.class));
                break;
            case R.id.rl_replay:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty("回复").toJsonObject());
                // The unread count is handed to the reply page before it is cleared, and the dot
                // is hidden right away.
                Intent replyIntent = new Intent(activity, ReplyActivity.class);
                replyIntent.putExtra("reply_new_num", newReplyNum);
                activity.startActivity(replyIntent);
                newReplyNum = 0;
                tvReplyNew.setVisibility(View.GONE);
                break;
            case R.id.re_my_option:
                if (mLoginUserInfo != null) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                            new ClickMyMenuEventProperty("意见反馈").toJsonObject());
                    UrlRouter.openFaq(activity);
                }
                break;
            case R.id.rl_coin_mall:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty("金币商城").toJsonObject());
                UrlRouter.jumpByUrl(activity, mShopUrl);
                break;
            case R.id.rl_2018_we:
                // With no address configured, a toast is shown and the break leaves the switch
                // without navigating. With no tenant info, the click does nothing.
                TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
                if (tenantInfo != null) {
                    String tenantAddress = tenantInfo.zgAppKey;
                    if (TextUtils.isEmpty(tenantAddress)) {
                        Toast.makeText(mHostActivity, "没有配置We+地址", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    UrlRouter.jumpByUrl(activity, tenantAddress);
                }
                break;
            case R.id.re_my_share_app:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty(ClickMyMenuEventProperty.SHARE_CPDAILY).toJsonObject());
                // The same link is passed as both the shared page and the later link argument.
                String url = "https://img.campus-app.example/ldy/index.html";
                ShareUtils.shareWithListener(
                        activity,
                        UIUtils.getString(R.string.share_app_title),
                        url,
                        UIUtils.getString(R.string.share_app_text),
                        null, url, null);
                break;
            // The today-campus check is made again at click time; in that mode the dialog is shown
            // and the rest of the case is skipped.
            case R.id.rl_my_major:
                if (SystemManager.getInstance().isTodayCampus()) {
                    DialogUtils.showSchoolSelectDialog(activity, UIUtils.getString(R.string.confirm_consult_tip));
                    break;
                }
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                        new ClickMyMenuEventProperty("我的专业").toJsonObject());
                activity.startActivity(ContainerActivity.getIntent(activity, ClassmateFragment.class).putExtra("Only_My_Major", true));
                break;
            case R.id.rl_my_class:
                if (SystemManager.getInstance().isTodayCampus()) {
                    DialogUtils.showSchoolSelectDialog(activity, UIUtils.getString(R.string.confirm_consult_tip));
                    break;
                }
                // Class needs user info for its classId; major opens without checking it.
                if (mLoginUserInfo != null) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(),
                            new ClickMyMenuEventProperty("我的班级").toJsonObject());
                    activity.startActivity(ContainerActivity.getIntent(activity, MyClassFragment.class).putExtra("classId", mLoginUserInfo.classId));
                }
                break;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Pull-to-refresh is enabled only at the very top. Anywhere else, a downward drag scrolls
        // the content instead of starting a refresh.
        if (scrollY == 0) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }
    }
}
