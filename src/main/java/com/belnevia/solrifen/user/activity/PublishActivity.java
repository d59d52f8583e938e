/*
 * Builds the screen where a user writes a post for a chosen circle. A post can hold text with
 * @mentions, photos or one recorded video, or a link whose title and icon are fetched in the
 * background, plus an optional coin reward. initView wires views and listeners. executePageLogic
 * then reads the launching intent, starts loading the coin balance and the circle list, and
 * installs the text watchers. publishState, imgList, freshCustomRes, videoEvent, choosePickBean,
 * isAgreed, isOn and inputCoinNum are shared state that the handlers update and enableSendBtn
 * rereads to decide whether the send button is active. Sending queues the post with
 * PublishFreshManager, broadcasts a local preview keyed by a new UUID, and finishes with
 * RESULT_OK.
 */
package com.belnevia.solrifen.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.liteav.demo.event.DelVideoEvent;
import com.tencent.liteav.demo.event.VideoEvent;
import com.tencent.liteav.demo.videorecord.TCVideoRecordActivity;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickViewCircleEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.AtPeople;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.adapter.PublishGridAdapter;
import com.belnevia.solrifen.user.bean.CirclePickBean;
import com.belnevia.solrifen.user.bean.MediaBean;
import com.belnevia.solrifen.user.listener.OnDelListener;
import com.belnevia.solrifen.widget.NestLinearLayout;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AtMentionHelper;
import unnamed.UrlRouter;
import unnamed.ApiManager;
import unnamed.ActivityNavigator;
import unnamed.FreshCustomParser;
import unnamed.ImageLoaderUtil;
import unnamed.DisplayOptions;
import unnamed.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ConfirmDialog;
import unnamed.ListUtils;
import unnamed.ApiSubscriber;

public class PublishActivity extends CordovaActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnDelListener {
    public static final String TAG = "PublishActivityText";
    private static final int MIN_NUM = 1;
    /**
     * Intent extra keys read by getIntentData. When both CIRCLE_ID and CIRCLE_NAME are present,
     * that circle is preselected over the first circle in the list. A LINK_URL opens the link
     * editor with that address filled in, and LINK_INPUT supplies the body text.
     */
    public static final String CIRCLE_ID = "circle_id";
    public static final String CIRCLE_NAME = "circle_name";
    public static final String LINK_URL = "link_url";
    public static final String LINK_INPUT = "link_input";

    protected EditText publishContent;
    private TextView tvWordsCount, chooseCircleName, classmateAgreed;
    private CheckBox classmateCheckBox;

    private ImageView leftBack;
    protected TextView rightIcon;
    private TextView title;
    private NestLinearLayout textNestLinear, nestLinearLayout;
    private CirclePickBean choosePickBean;
    private ArrayList<CirclePickBean> pickData;
    protected View publishView;
    private View dragView;
    private DragGridView dragGridView;
    private RelativeLayout publishImg, rlChooseCircleName, rlChooseCoin;
    private RelativeLayout publishLink;
    private View publishLinkView;
    protected TextView publishLinkCancel;
    private LinearLayout linearPublishLink, first_guide_ll;
    private ImageView publishLinkIcon, rewardSwitch, guideOkBtn;
    private TextView publishLinkContent;
    private EditText publishLinkEdit, editCoinNum;
    private View detectLinkProgress;
    private ViewGroup rootLayout;
    /**
     * Tiles shown in the drag grid. Every method here keeps an entry with an empty url as the last
     * item; it is the add tile. A size of 1 therefore means no media is chosen, and media tiles
     * sit before that placeholder.
     */
    private List<MediaBean> imgList;
    private PublishGridAdapter publishAdapter;
    private ScrollView nestScrollView;
    private BizProtocol bizProtocol;
    private OptionsPickerView pvOptions;
    /**
     * smallVideoUrl holds the recorded video path while a video is attached. delVideo resets it to
     * an empty string, and it is passed unchanged to both the publish call and the preview
     * broadcast.
     */
    private String circleName, circleId, linkUrl, smallVideoUrl = "", input;
    private ConfirmDialog alertDialog;
    private List<AtPeople> atPeopleList;
    private VideoEvent videoEvent;
    private RequestOptions options;
    private ImageView videoCover;
    private ViewStub videoStub;
    /**
     * isOn mirrors the reward switch. isAgreed mirrors the rules checkbox; while it is false,
     * enableSendBtn keeps the send button disabled whatever else is filled in.
     */
    private boolean isOn = false, isAgreed;
    private RelativeLayout editCoinNumRl;
    private TextView editCoinNumHint, classmateSpecification;
    private LinearLayout noCoinInfo;
    /**
     * totalCoinNum is the balance returned by getCoinNum and stays 0 until that request answers.
     * inputCoinNum is the reward typed by the user and is 0 whenever the field is empty.
     */
    private int totalCoinNum, inputCoinNum;
    /**
     * freshCustomRes is set only when detectLink's result still matches the current link text. It
     * is cleared by the link cancel button, so null means no link card is attached.
     */
    protected FreshCustomRes freshCustomRes;
    /**
     * 发布状态
     */
    protected int publishState;
    /**
     * 视频来源
     */
    protected int videoSource;
    /**
     * Red dot on the media button. It stays hidden for good once the media button has been tapped,
     * because that tap stores a preference flag.
     */
    protected ImageView redTip;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void initView() {
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        title = (TextView) findViewById(R.id.common_title);
        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);

        nestScrollView = (ScrollView) findViewById(R.id.nest_scroll_view);
        publishContent = (EditText) findViewById(R.id.publish_content);
        publishView = findViewById(R.id.publish_view);
        redTip = (ImageView) findViewById(R.id.short_video_red_dot);
        publishImg = (RelativeLayout) findViewById(R.id.publish_img);
        publishImg.setOnClickListener(this);

        publishLink = (RelativeLayout) findViewById(R.id.publish_link);
        publishLink.setOnClickListener(this);

        dragView = findViewById(R.id.drag_view);
        dragGridView = (DragGridView) findViewById(R.id.publish_grid_view);
        dragGridView.setOnItemClickListener(this);
        dragGridView.setOnItemLongClickListener(this);

        publishLinkView = findViewById(R.id.publish_link_view);
        publishLinkView.setOnClickListener(this);

        textNestLinear = (NestLinearLayout) findViewById(R.id.text_nest_linear);
        textNestLinear.setParentScrollview(nestScrollView);
        textNestLinear.setEditeText(publishContent);

        tvWordsCount = (TextView) findViewById(R.id.tv_words_count);
        // Character counter with the count coloured. afterTextChanged rewrites it on every edit,
        // so a 12-character body shows 12/500.
        tvWordsCount.setText(Html.fromHtml("<font color=#52C7CA>0</font>/500"));

        nestLinearLayout = (NestLinearLayout) findViewById(R.id.nest_linear);
        publishLinkEdit = (EditText) findViewById(R.id.publish_link_edit);
        publishLinkEdit.setOnClickListener(this);
        nestLinearLayout.setParentScrollview(nestScrollView);
        nestLinearLayout.setEditeText(publishLinkEdit);

        linearPublishLink = (LinearLayout) findViewById(R.id.linear_publish_link);
        publishLinkIcon = (ImageView) findViewById(R.id.publish_link_icon);
        publishLinkContent = (TextView) findViewById(R.id.publish_link_content);
        publishLinkCancel = (TextView) findViewById(R.id.publish_link_cancel);
        publishLinkCancel.setOnClickListener(this);
        detectLinkProgress = findViewById(R.id.publish_detect_link_progress);

        rewardSwitch = (ImageView) findViewById(R.id.reward_switch);
        rewardSwitch.setOnClickListener(this);

        rlChooseCircleName = (RelativeLayout) findViewById(R.id.rl_choose_circle_name);
        rlChooseCircleName.setOnClickListener(this);
        chooseCircleName = (TextView) findViewById(R.id.choose_circle_name);
        rlChooseCoin = (RelativeLayout) findViewById(R.id.rl_choose_coin);
        rlChooseCoin.setOnClickListener(this);

        editCoinNum = (EditText) findViewById(R.id.edit_text_coin_num);
        editCoinNumRl = (RelativeLayout) findViewById(R.id.coin_num_rl);
        editCoinNumHint = (TextView) findViewById(R.id.edit_text_coin_num_hint);
        noCoinInfo = (LinearLayout) findViewById(R.id.linear_no_coin_info);
        noCoinInfo.setOnClickListener(this);

        first_guide_ll = (LinearLayout) findViewById(R.id.first_guide_ll);
        first_guide_ll.setOnClickListener(this);
        guideOkBtn = (ImageView) findViewById(R.id.first_guide_ok_btn);
        guideOkBtn.setOnClickListener(this);

        classmateCheckBox = (CheckBox) findViewById(R.id.classmate_circle_checkbox);
        classmateAgreed = (TextView) findViewById(R.id.classmate_circle_agreed);
        classmateAgreed.setOnClickListener(this);
        // The listener keeps isAgreed in step with the checkbox and re-evaluates the send button,
        // so unticking the rules disables sending at once.
        classmateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isAgreed = b;
                enableSendBtn();
            }
        });
        // The agreement is restored from preferences. It is written back only when a send reaches
        // the circle-chosen branch of publishFreshTask.
        isAgreed = SPCacheUtil.getBoolean("is_agreed_classmate_specifition", false);
        classmateCheckBox.setChecked(isAgreed);

        classmateSpecification = (TextView) findViewById(R.id.classmate_circle_specification);
        classmateSpecification.setOnClickListener(this);

        // The first-use guide overlay stays visible until its OK button stores the flag checked
        // here.
        if (!SPCacheUtil.getBoolean("is_have_show_publish_first_guide", false)) {
            first_guide_ll.setVisibility(View.VISIBLE);
        } else {
            first_guide_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch extras into fields and records an entry-tracking event. It uses the given
     * circle, or a fixed label with id "all" when no circle id was passed.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            circleId = intent.getStringExtra(CIRCLE_ID);
            circleName = intent.getStringExtra(CIRCLE_NAME);
            linkUrl = intent.getStringExtra(LINK_URL);
            input = intent.getStringExtra(LINK_INPUT);
            if (StringUtil.isNotEmpty(circleId)) {
                ShenCeHelper.track(ShenCeEvent.CLICK_ENTER_THE_PUBLISH_PAGE.getActionName(), new ClickViewCircleEventProperty(circleName, circleId).toJsonObject());
            } else {
                ShenCeHelper.track(ShenCeEvent.CLICK_ENTER_THE_PUBLISH_PAGE.getActionName(), new ClickViewCircleEventProperty("同学圈首页", "all").toJsonObject());
            }

        }
    }


    @Override
    protected void executePageLogic() {
        // Resets the shared static limit on every page start. The album request count and the
        // long-press drag rule both derive from this value.
        PublishGridAdapter.MAX_NUM = 9;
        atPeopleList = new ArrayList<>();
        // Rounded-corner transform reused when loading the video cover.
        options = new RequestOptions().transform(new RoundedCorners(12));
        // Must run before initOptionsPickerView reads circleId and circleName and before the
        // linkUrl check at the end of this method.
        getIntentData();
        if (SPCacheUtil.getBoolean("is_short_redvideo_tip_showed", false)) {
            redTip.setVisibility(View.GONE);
        } else {
            redTip.setVisibility(View.VISIBLE);
        }

        title.setText("发动态");
        // The send button starts grey and unclickable; only enableSendBtn and setFinalEnable turn
        // it on.
        rightIcon.setCompoundDrawables(null, null, null, null);
        rightIcon.setText("发送");
        rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
        rightIcon.setClickable(false);

        bizProtocol = new BizProtocol();
        // Both loads are asynchronous and update the UI later on the main thread.
        getCoinNum();
        getCircleList();

        imgList = new ArrayList<>();
        // The add-tile placeholder that every later list change keeps at the end.
        imgList.add(new MediaBean("", false));

        publishAdapter = new PublishGridAdapter(this, this);
        publishAdapter.setListInfo(imgList);
        dragGridView.setAdapter(publishAdapter);

        publishLinkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus on the link field is what starts link detection; the focus removal
                // in onClick and onTouchEvent relies on this.
                if (!b) {
                    detectLink();
                }
            }
        });
        publishContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter uses the raw length of the text, spaces included. The send rule,
                // however, trims whitespace, so a body of only spaces counts characters but does
                // not enable sending.
                tvWordsCount.setText(Html.fromHtml("<font color=#52C7CA>" + editable.toString().length() + "</font>/500"));
                enableSendBtn();
            }
        });
        AtMentionHelper.bindEditText(this, publishContent);
        publishLinkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // linkUrl follows every keystroke. Changing it also makes any detection still in
                // flight stale, because detectLink compares against it before applying a result.
                linkUrl = charSequence.toString();
                enableSendBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editCoinNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A non-empty entry is parsed as an integer and hides the hint. Clearing the field
                // sets the amount back to 0 and shows the balance hint again.
                String inputCoin = charSequence.toString();
                if (!TextUtils.isEmpty(inputCoin)) {
                    inputCoinNum = Integer.valueOf(inputCoin);
                    editCoinNumHint.setVisibility(View.GONE);
                } else {
                    inputCoinNum = 0;
                    editCoinNumHint.setVisibility(View.VISIBLE);
                }
                enableSendBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        if (StringUtil.isNotEmpty(linkUrl)) {
            // A link passed by the caller opens the link editor straight away, with the address
            // filled in.
            handlePublishLink();
        }
    }


    private void detectLink() {
        if (StringUtil.isNotEmpty(linkUrl)) {
            if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://") && !linkUrl.contains("mamp://")) {
                showBubble();
            } else {
                detectLinkProgress.setVisibility(View.VISIBLE);
                publishLinkView.setVisibility(View.GONE);
                final String url = linkUrl;
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        FreshCustomRes res = FreshCustomParser.fetchFreshCustom(url);

                        if (res == null) {
                            // A failed fetch or a blank title still yields a card, with a default
                            // title and no image. The main-thread code then shows the default link
                            // drawable.
                            res = new FreshCustomRes();
                            res.title = "链接";
                            res.img = "";
                        }

                        if (TextUtils.isEmpty(res.title)) {
                            res.title = "链接";
                        }
                        res.linkUrl = url;
                        final FreshCustomRes result = res;
                        if (result != null) {
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    detectLinkProgress.setVisibility(View.GONE);
                                    // The progress spinner hides either way, but a result is
                                    // dropped if the field changed meanwhile. For example, if the
                                    // user typed a.com and then b.com before the first fetch
                                    // returned, the a.com card is discarded.
                                    if (!TextUtils.equals(url, linkUrl)) {
                                        return;
                                    }
                                    freshCustomRes = result;
                                    publishLinkView.setVisibility(View.VISIBLE);
                                    // The fetched card replaces the input field inside the link
                                    // area.
                                    publishLinkEdit.setVisibility(View.GONE);
                                    linearPublishLink.setVisibility(View.VISIBLE);
                                    publishLinkContent.setText(freshCustomRes.title);
                                    if (!TextUtils.isEmpty(freshCustomRes.img)) {
                                        ImageLoader.getInstance().displayImage(ImageLoaderUtil.toSmallUrl(freshCustomRes.img),
                                                publishLinkIcon, DisplayOptions.NORMAL_OPTIONS);
                                    } else {
                                        publishLinkIcon.setImageResource(R.drawable.default_link);
                                    }
                                    enableSendBtn();
                                }
                            });
                        }
                    }
                });

            }
        }
    }


    /**
     * Runs on the main thread when a recorded video arrives. The list becomes cover, video
     * (flagged true), then the placeholder, which is three entries. Because imgList.size() is then
     * above 1, both the cover and the video path go into the image paths at publish time. The
     * ViewStub is inflated only on the first video and later just shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadVideoCover(VideoEvent videoEvent) {
        this.videoEvent = videoEvent;
        imgList.clear();
        MediaBean mediaBean = new MediaBean(videoEvent.getCoverPath(), false);
        imgList.add(mediaBean);
        MediaBean videoBean = new MediaBean(videoEvent.getVideoPath(), true);
        imgList.add(videoBean);
        imgList.add(new MediaBean("", false));
        smallVideoUrl = videoEvent.getVideoPath();
        publishView.setVisibility(View.GONE);
        if (videoStub == null) {
            videoStub = (ViewStub) findViewById(R.id.layout_publish_video);
            videoStub.inflate();
            videoCover = (ImageView) findViewById(R.id.video_cover);
            videoCover.setOnClickListener(this);
        } else {
            videoStub.setVisibility(View.VISIBLE);
        }

        Glide.with(this)
                .load(videoEvent.getCoverPath())
                .apply(options)
                .into(videoCover);

        enableSendBtn();
    }


    /**
     * Drops the attached video and resets the list to the lone placeholder. It depends on an
     * earlier loadVideoCover, since that is where videoStub is assigned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delVideo(DelVideoEvent delVideoEvent) {
        videoEvent = null;
        imgList.clear();
        imgList.add(new MediaBean("", false));
        smallVideoUrl = "";
        videoStub.setVisibility(View.GONE);
        publishView.setVisibility(View.VISIBLE);
        enableSendBtn();
    }

    /**
     * Requests the user's statistics only when a login user exists. A positive score shows the
     * amount field with a hint containing the balance. Zero or less shows the no-coin row, whose
     * tap opens the currency rules.
     */
    private void getCoinNum() {
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null) {
            UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
            ApiManager.getInstance().requestWrapped(userApi.getStatistic(loginUserInfo.id), new ApiSubscriber<Statistic>() {
                @Override
                public void onNextDo(Statistic statistic) {
                    if (statistic != null) {
                        totalCoinNum = statistic.getScore();
                        if (totalCoinNum > 0) {
                            editCoinNumHint.setHint(String.format(UIUtils.getString(R.string.left_coin), statistic.getScore()));
                            editCoinNumRl.setVisibility(View.VISIBLE);
                            noCoinInfo.setVisibility(View.GONE);
                        } else {
                            editCoinNumRl.setVisibility(View.GONE);
                            noCoinInfo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the circle list on the long pool and then, on the main thread, fills pickData before
     * building the picker. That order matters because initOptionsPickerView may replace the
     * default circle that converPickData selects.
     */
    private void getCircleList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Circle> list = bizProtocol.getPublishCircleList();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        converPickData(list);
                        initOptionsPickerView();
                    }
                });
            }
        });
    }

    /**
     * A circle passed in the intent overrides the default selection. pvOptions stays null until
     * this runs, so the circle row does nothing before the list arrives.
     */
    private void initOptionsPickerView() {
        if (!TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(circleName)) {
            ///跳转时选中对应的圈子
            chooseCircleName.setText(circleName);
            choosePickBean = new CirclePickBean(circleId, circleName);
            enableSendBtn();
        }

        pvOptions = new OptionsPickerView(PublishActivity.this);
        pvOptions.setPicker(pickData, null, null, true);
        pvOptions.setTitle((""));
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Guards against an index beyond the loaded circles.
                if (options1 < pickData.size()) {
                    choosePickBean = pickData.get(options1);
                    if (choosePickBean != null) {
                        chooseCircleName.setText(choosePickBean.getName());
                        enableSendBtn();
                    }
                }
            }
        });
    }

    /**
     * Appends one pick entry per non-null circle, skipping nulls. The circle at index 0, if
     * non-null, becomes the default selection and label.
     */
    private void converPickData(List<Circle> circleList) {
        if (pickData == null) {
            pickData = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(circleList)) {
            for (int i = 0; i < circleList.size(); i++) {
                Circle circle = circleList.get(i);
                if (circle != null) {
                    if (i == 0) {
                        chooseCircleName.setText(circle.getName());
                        choosePickBean = new CirclePickBean(circle.id, circle.getName());
                        enableSendBtn();
                    }
                    CirclePickBean pickBean = new CirclePickBean(circle.id, circle.name);
                    pickData.add(pickBean);
                }
            }
        }
    }

    /**
     * Builds a chooser with camera, video and album items. Each item asks for its permission
     * first; a denial does nothing.
     */
    private void initChooseSheetDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("选择");
        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The camera fills this one-element list and then runs the
                                // callback that adds the photo.
                                final List<String> images = new ArrayList<>(1);
                                PageHelper.openCamera(images, new Runnable() {
                                    @Override
                                    public void run() {
                                        operationImage(images);
                                    }
                                });
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied() {

                            }
                        }, true, "相机", new String[]{Manifest.permission_group.CAMERA});
                    }
                });
        // Video is offered only when no media is attached, because loadVideoCover replaces the
        // whole list.
        if (imgList.size() <= 1) {
            dialog.addSheetItem("视频", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
                                @Override
                                public void onPermissionGranted() {
                                    videoSource = 2;
                                    startActivity(new Intent(PublishActivity.this, TCVideoRecordActivity.class));
                                }
                            }, new PermissionHelper.OnPermissionDeniedListener() {
                                @Override
                                public void onPermissionDenied() {

                                }
                            }, true, "相机和麦克风", new String[]{Manifest.permission_group.CAMERA, Manifest.permission_group.MICROPHONE});
                        }
                    });
        }
        dialog.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                videoSource = 1;
                                // Free slots equal the limit minus the current media count. For
                                // example, three photos plus the placeholder make a size of 4, so
                                // 9 - 4 + 1 = 6 photos may be picked.
                                final int num = PublishGridAdapter.MAX_NUM - imgList.size() + 1;
                                final List<String> images = new ArrayList<>(num);
                                PageHelper.openAblum(false, num, images, new Runnable() {
                                    @Override
                                    public void run() {
                                        operationImage(images);
                                    }
                                });
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied() {

                            }
                        }, true, "相册访问", new String[]{Manifest.permission_group.STORAGE});
                    }
                });
        dialog.show();
    }

    /**
     * Inserts picked paths just before the placeholder; for example, [a, +] with [b, c] becomes
     * [a, b, c, +]. It then shows either the empty media view or the grid. An empty or null result
     * changes nothing.
     */
    private void operationImage(List<String> images) {
        if (!ListUtils.isEmpty(images)) {
            if (images.size() == 1) {
                MediaBean imgBean = new MediaBean(images.get(0), false);
                imgList.add(imgList.size() - 1, imgBean);
            } else if (images.size() > 1) {
                List<MediaBean> listPaths = new ArrayList<>();
                for (String path : images) {
                    listPaths.add(new MediaBean(path, false));
                }
                imgList.addAll(imgList.size() - 1, listPaths);
            }

            if (imgList.size() == 1) {
                publishView.setVisibility(View.VISIBLE);
                dragView.setVisibility(View.GONE);
            } else {
                publishView.setVisibility(View.GONE);
                dragView.setVisibility(View.VISIBLE);
            }
            publishAdapter.setListInfo(imgList);
            enableSendBtn();
        }
    }

    @Override
    protected BaseFragment createFragment(int position, boolean bool) {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                editAlertDialog();
                break;
            case R.id.publish_link_view:
                if (freshCustomRes != null && !TextUtils.isEmpty(freshCustomRes.linkUrl)) {
                    UrlRouter.jumpByUrl(this, freshCustomRes.linkUrl);
                }
                break;
            case R.id.reward_switch:
                // Either direction clears the amount to 0. Turning the switch off also hides the
                // amount row.
                inputCoinNum = 0;
                editCoinNum.setText("");
                if (isOn) {
                    isOn = false;
                    rewardSwitch.setImageResource(R.drawable.off_switch);
                    rlChooseCoin.setVisibility(View.GONE);
                } else {
                    isOn = true;
                    rewardSwitch.setImageResource(R.drawable.on_switch);
                    rlChooseCoin.setVisibility(View.VISIBLE);
                }
                enableSendBtn();
                break;
            case R.id.linear_no_coin_info:
                UrlRouter.openCurrencyRules();
                break;
            case R.id.rl_choose_circle_name:
                // Removing focusability clears focus from the link field, which starts detectLink
                // through its focus listener before the picker opens.
                publishLinkEdit.setFocusable(false);
                //条件选择器
                if (pvOptions != null && !pvOptions.isShowing()) {
                    pvOptions.show();
                }
                break;
            case R.id.classmate_circle_agreed:
                // Changing the checkbox runs its listener, which updates isAgreed and the send
                // button.
                classmateCheckBox.setChecked(!isAgreed);
                break;
            case R.id.classmate_circle_specification:
                BrowsePageActivity.open("", "https://microapp.school.example/commonservices/detail_rules/index.html#/circle-law");
                break;
            case R.id.first_guide_ok_btn:
                first_guide_ll.setVisibility(View.GONE);
                SPCacheUtil.putBoolean("is_have_show_publish_first_guide", true);
                break;
            case R.id.video_cover:
                // In state 3, enableSendBtn enables sending only while a video event is present.
                publishState = 3;
                if (videoEvent != null) {
                    ActivityNavigator.openVideoPreview(this, videoEvent.getVideoPath(), false);
                }
                break;
            case R.id.right_icon:
                publishFreshTask();
                break;
            case R.id.publish_img:
                // The red dot is dismissed for good, and the state moves to 1 before the chooser
                // opens.
                SPCacheUtil.putBoolean("is_short_redvideo_tip_showed", true);
                redTip.setVisibility(View.GONE);
                publishState = 1;
                initChooseSheetDialog();
                break;
            case R.id.publish_link:
                handlePublishLink();
                break;
            case R.id.publish_link_edit:
                // Focus is re-enabled here because other paths make the field unfocusable.
                publishLinkEdit.setFocusable(true);
                publishLinkEdit.setFocusableInTouchMode(true);
                publishLinkEdit.requestFocus();
                publishLinkEdit.findFocus();

                UIUtils.showIME(publishLinkEdit);
                break;
            case R.id.publish_link_cancel:
                // Returns to plain-text state. Emptying the field also empties linkUrl through its
                // watcher, and the empty media view is shown again.
                publishState = 0;
                freshCustomRes = null;
                publishLinkEdit.setText("");
                publishLinkContent.setText("");
                ImageLoader.getInstance().displayImage("",
                        publishLinkIcon, DisplayOptions.NORMAL_OPTIONS);
                publishLinkView.setVisibility(View.GONE);
                linearPublishLink.setVisibility(View.GONE);
                publishView.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * Switches to link-editing state 2 and reveals the link field with focus. It fills the body
     * from input and the field from linkUrl; setting the field text fires its watcher, which
     * refreshes the send button.
     */
    protected void handlePublishLink() {
        if (!TextUtils.isEmpty(input)) {
            publishContent.setText(input);
        }
        publishLinkEdit.setFocusable(true);
        publishLinkEdit.setFocusableInTouchMode(true);
        publishLinkEdit.requestFocus();
        publishLinkEdit.findFocus();
        publishState = 2;
        publishView.setVisibility(View.GONE);
        publishLinkView.setVisibility(View.VISIBLE);
        publishLinkEdit.setVisibility(View.VISIBLE);
        if (StringUtil.isNotEmpty(linkUrl)) {
            publishLinkEdit.setText(linkUrl);
        }
    }

    /**
     * Toast shown for an invalid or not-yet-fetched link.
     */
    private void showBubble() {
        ToastUtil.show(this, "地址有误");
    }

    /**
     * Checks run in order. A reward above the balance shows a warning. State 1 with link text but
     * no fetched card, or state 2 with no card, shows the address toast. No chosen circle does
     * nothing. Otherwise the agreement is saved, and a post with no text, no media and no link is
     * silently not sent.
     */
    private void publishFreshTask() {
        int checkCoinNum = inputCoinNum;
        if (checkCoinNum > totalCoinNum) {
            alertWarn("金币不足");
        } else if (publishState == 1 && !TextUtils.isEmpty(publishLinkEdit.getText())
                && freshCustomRes == null) {
            showBubble();
        } else if (publishState == 2 && freshCustomRes == null) {
            showBubble();
        } else if (choosePickBean != null) {
            SPCacheUtil.putBoolean("is_agreed_classmate_specifition", isAgreed);
            String content = "";
            if (!TextUtils.isEmpty(publishContent.getText())) {
                content = publishContent.getText().toString();
            }

            boolean taskOk = true;
            // For example, an empty body, only the placeholder in imgList and no link card leave
            // taskOk false, and the page stays open.
            if (TextUtils.isEmpty(content) && imgList.size() <= 1 && freshCustomRes == null) {
                taskOk = false;
            }

            if (taskOk) {
                Circle circle = new Circle();
                circle.id = choosePickBean.getId();
                circle.name = choosePickBean.getName();
                List<String> imgPaths = new ArrayList<>();
                // Collects every non-empty url, so the placeholder is excluded. With a video
                // attached, the list holds the cover path followed by the video path.
                if (imgList.size() > 1) {
                    for (MediaBean mediaBean : imgList) {
                        if (mediaBean != null && !TextUtils.isEmpty(mediaBean.url)) {
                            imgPaths.add(mediaBean.url);
                        }
                    }
                }
                // The same UUID goes to the queued publish and to the broadcast, letting receivers
                // match the preview item to its task.
                String uuid = UUID.randomUUID().toString();
                PublishFreshManager.getInstance().publishFresh(content, circle,
                        imgPaths, freshCustomRes, uuid, smallVideoUrl, AtMentionHelper.getMentions(),
                        videoSource, inputCoinNum);
                sendBroadCastAfterPublish(uuid);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Serialises a FreshItem with fastjson and sends it by local broadcast together with the task
     * id. The item carries the circle, text, link card, video, reward and a comma-joined image
     * list.
     */
    private void sendBroadCastAfterPublish(String taskId) {
        FreshItem freshItem = new FreshItem();
        freshItem.circleId = choosePickBean.getId();
        freshItem.circleName = choosePickBean.getName();
        freshItem.content = publishContent.getText().toString();
        freshItem.customRes = freshCustomRes;
        freshItem.setSmallVideoUrl(smallVideoUrl);
        freshItem.setRewardCoin(inputCoinNum);
        StringBuilder imgPaths = new StringBuilder();
        // Empty urls are skipped; for example, [a.jpg, b.jpg, placeholder] gives "a.jpg,b.jpg".
        for (int i = 0; i < imgList.size(); i++) {
            if (!TextUtils.isEmpty(imgList.get(i).url)) {
                if (i == 0) {
                    imgPaths.append(imgList.get(i).url);
                } else {
                    imgPaths.append(",").append(imgList.get(i).url);
                }
            }
        }
        freshItem.imgUrls = imgPaths.toString();
        String freshItemStr = JSONObject.toJSONString(freshItem);

        Intent freshItemIntent = new Intent("action.refresh.classmate.circle");
        freshItemIntent.putExtra("fresh_data", freshItemStr);
        freshItemIntent.putExtra("task_id", taskId);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(freshItemIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Tapping the placeholder opens the chooser. A media tile opens the viewer on every
        // non-empty url, starting at pos; the indexes line up because the placeholder is last.
        MediaBean mediaBean = (MediaBean) publishAdapter.getItem(pos);
        if (mediaBean != null) {
            if (TextUtils.equals(mediaBean.url, "")) {
                initChooseSheetDialog();
            } else {
                if (imgList.size() > 1) {
                    List<String> imgUrlList = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        String imgUrl = imgList.get(i).url;
                        if (!TextUtils.isEmpty(imgUrl)) {
                            imgUrlList.add(imgUrl);
                        }
                    }
                    PhotoActivity.openPhotoAlbum(this, imgUrlList, null, pos, false);
                }
            }
        }
    }

    /**
     * Called through OnDelListener, since the adapter receives this activity. The placeholder
     * cannot be removed. When only the placeholder remains, the empty view returns and the state
     * resets to 0.
     */
    @Override
    public void delImg(int pos) {
        if (pos >= 0) {
            MediaBean mediaBean = imgList.get(pos);
            if (mediaBean != null && !TextUtils.isEmpty(mediaBean.url)) {
                imgList.remove(mediaBean);
                publishAdapter.setListInfo(imgList);
                if (imgList.size() == 1) {
                    publishView.setVisibility(View.VISIBLE);
                    dragView.setVisibility(View.GONE);
                    publishState = 0;
                    enableSendBtn();
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // The add tile at the end cannot start a drag. Whether all tiles may be dragged depends on
        // the list being exactly MAX_NUM + 1 long. Returning true consumes the press so no click
        // follows.
        if (pos != imgList.size() - 1) {
            if (imgList.size() == PublishGridAdapter.MAX_NUM + 1) {
                dragGridView.setAllCanDrag(true);
            } else {
                dragGridView.setAllCanDrag(false);
            }
            dragGridView.startDrag(pos);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside the focused EditText makes the link field unfocusable, which starts link
        // detection.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), event)) {
                publishLinkEdit.setFocusable(false);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Re-evaluates the send button on every touch. A press outside the focused EditText hides the
     * keyboard before normal dispatch. Other actions go straight to the window and fall back to
     * onTouchEvent when the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        enableSendBtn();
        boolean isHandle = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            isHandle = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                isHandle = true;
            } else {
                isHandle = onTouchEvent(ev);
            }
        }
        return isHandle;
    }

    /**
     * Gate for the send button. The agreement is required first. Then state 0 needs trimmed text,
     * state 1 needs text or at least one media tile, state 2 needs text or a fetched link, and
     * each of these also needs a circle. State 3 needs only a video event. Any other state value
     * leaves the button unchanged.
     */
    private void enableSendBtn() {
        if (!isAgreed) {
            rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
            rightIcon.setClickable(false);
            return;
        }
        if (publishState == 0) {
            if (!TextUtils.isEmpty(publishContent.getText().toString().trim()) &&
                    choosePickBean != null) {
                setFinalEnable();
            } else {
                rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
                rightIcon.setClickable(false);
            }

        } else if (publishState == 1) {
            if ((!TextUtils.isEmpty(publishContent.getText().toString().trim()) || imgList.size() >= 2)
                    && choosePickBean != null) {
                setFinalEnable();
            } else {
                rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
                rightIcon.setClickable(false);
            }
        } else if (publishState == 2) {
            if ((!TextUtils.isEmpty(publishContent.getText().toString().trim())
                    || freshCustomRes != null) && choosePickBean != null) {
                setFinalEnable();
            } else {
                rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
                rightIcon.setClickable(false);
            }
        } else if (publishState == 3) {
            if (videoEvent != null) {
                setFinalEnable();
            } else {
                rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
                rightIcon.setClickable(false);
            }
        }
    }

    private boolean isTodayAskedOn() {
        // Both the loaded balance and the typed reward must be positive. A reward above the
        // balance is caught only when sending.
        return totalCoinNum > 0 && inputCoinNum > 0;
    }

    /**
     * With the reward switch on, the button activates only if isTodayAskedOn holds; for example, a
     * balance of 50 with the amount empty stays grey. With the switch off, it activates directly.
     */
    private void setFinalEnable() {
        if (isOn) {
            if (isTodayAskedOn()) {
                rightIcon.setTextColor(UIUtils.getColor(R.color.photo_wall_save));
                rightIcon.setClickable(true);
            } else {
                rightIcon.setTextColor(UIUtils.getColor(R.color.publish_send_grey));
                rightIcon.setClickable(false);
            }
        } else {
            rightIcon.setTextColor(UIUtils.getColor(R.color.photo_wall_save));
            rightIcon.setClickable(true);
        }
    }

    /**
     * True only when the focused view is an EditText and the event lies outside its window bounds;
     * the edges count as outside. For example, a field at (0, 100) sized 300 by 50 treats y = 160
     * as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);

            int left = leftTop[0];
            int top = leftTop[1];

            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A clickable send button is taken to mean there is content worth keeping. In that case a
     * confirm dialog asks before leaving; otherwise the page closes at once. The dialog is built
     * on first use and reused afterwards.
     */
    private void editAlertDialog() {
        if (rightIcon.isClickable()) {
            if (alertDialog == null) {
                alertDialog = new ConfirmDialog(this);
                alertDialog.builder();
                alertDialog.setMessage("退出此次编辑？");
                alertDialog.setPositiveButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                alertDialog.setCancelable(false);
            }
            alertDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // Back is always consumed and routed through the exit confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            editAlertDialog();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Inserts the user returned by the mention picker into the body text.
        if (requestCode == AtMentionHelper.REQUEST_AT_USER
                && resultCode == Activity.RESULT_OK) {
            UserComplete userComplete = data.getParcelableExtra("user");

            AtMentionHelper.insertAtUser(this, userComplete, publishContent);
        }
    }
}
