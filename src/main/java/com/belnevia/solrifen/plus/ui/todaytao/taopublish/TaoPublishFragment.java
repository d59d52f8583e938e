/*
 * Runs one screen that either publishes a new second-hand item, edits or relists an existing one,
 * or submits a skill application, depending on the status of the TodayTao passed in the arguments.
 * onViewCreated reads that argument, wires the listeners and fills the form, and the presenter
 * then fetches categories and sync settings, which return through showTaoCategory and
 * showTaoSetup. imgList backs the draggable media grid and keeps an empty-url placeholder tile at
 * its end; a video, when present, sits at index 0 and is pinned there. Pressing the publish button
 * validates the fields, uploads local files on a background pool and builds the comma-joined urls
 * string. It then hands a map to the presenter, whose result callbacks close the progress dialog
 * and finish the activity on success.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taopublish;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.liteav.demo.event.DelVideoEvent;
import com.tencent.liteav.demo.event.VideoEvent;
import com.tencent.liteav.demo.videorecord.TCVideoRecordActivity;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.solrifen.pluginimpl.UploadFileImpl;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SecondHandClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.base.MvpFragment.LimitTextWatcher;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.MakerApplySucessEvent;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.utils.SoftKeyboardHideUtil;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.adapter.PublishGridAdapter;
import com.belnevia.solrifen.user.bean.CirclePickBean;
import com.belnevia.solrifen.user.bean.MediaBean;
import com.belnevia.solrifen.user.bean.SetupBean;
import com.belnevia.solrifen.user.bean.event.PublishTaoSuccessEvent;
import com.belnevia.solrifen.user.listener.OnDelListener;
import com.belnevia.solrifen.widget.NestLinearLayout;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.TaoPublishPresenter;
import unnamed.UrlRouter;
import unnamed.ActivityNavigator;
import unnamed.ConfirmDialog;
import unnamed.ListUtils;
import unnamed.NewMsgNoticeView;
import unnamed.NewMsgNoticePresenter;

public class TaoPublishFragment extends MvpFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TaoPublishContract.View, OnDelListener {
    /**
     * Argument key under which newInstance stores the TodayTao; onViewCreated reads the parcelable
     * back with the same key.
     */
    public static final String PUBLISH_TODAY_TAO = "TODAY_TAO";
    /**
     * Grid model. The last entry is an empty-url placeholder that opens the media sheet when
     * tapped, so a size of 1 means the user has chosen no media yet; validation relies on this.
     */
    private List<MediaBean> imgList;
    private PublishGridAdapter publishAdapter;
    /**
     * Cache flag set the first time the user taps the empty publish area; once it is true,
     * initData no longer shows or animates the small video tip.
     */
    private final static String PUBLISH_TAO_CACHE_KEY = "is_view_taovideo_tip_showed";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.publish_mark)
    RelativeLayout publishMark;
    @BindView(R.id.publish_grid_view)
    DragGridView dragView;
    @BindView(R.id.publish_tao)
    TextView publishTao;
    @BindView(R.id.publish_product_title)
    EditText publishProductTitle;
    @BindView(R.id.publish_product_content)
    EditText publishProductContent;
    @BindView(R.id.tv_words_count)
    TextView tvWordsCount;
    @BindView(R.id.current_price)
    EditText currentPrice;
    @BindView(R.id.old_price)
    EditText oldPrice;
    @BindView(R.id.maker_price)
    EditText makerPrice;
    @BindView(R.id.sort_name)
    TextView sortName;
    @BindView(R.id.relative_sort)
    RelativeLayout relativeSort;
    @BindView(R.id.tao_scrollview)
    ScrollView taoScrollview;
    @BindView(R.id.small_video_tip)
    ImageView smallVideoTip;
    @BindView(R.id.tao_nest_linear)
    NestLinearLayout taoNestLinear;
    @BindView(R.id.tao_publish_content)
    LinearLayout taoPublishContent;
    @BindView(R.id.linear_publish)
    LinearLayout linearPublish;
    @BindView(R.id.linear_maker_price)
    LinearLayout linearMakerPrice;
    @BindView(R.id.chance_num)
    TextView chanceNum;
    @BindView(R.id.sync_classmate_circle)
    CheckBox syncClassmateCircle;
    @BindView(R.id.linear_sync_classmate)
    LinearLayout linearSyncClassmate;

    private static final int MIN_NUM = 1;
    /**
     * Category options for the picker, built in showTaoCategory; a picker index refers to this
     * list, not to the server list, because null categories are skipped.
     */
    private ArrayList<CirclePickBean> pickData;
    /**
     * Currently chosen category. It is preset from the item when editing, replaced by a picker
     * selection, and a null value blocks edit and publish with a warning.
     */
    private CirclePickBean choosePickBean;
    private OptionsPickerView pvOptions;
    private TodayTao mTodayTao;
    /**
     * Empty or null means no video, which also makes the record option appear in the sheet. It
     * holds a local path after recording, and a remote path when editing or once an upload result
     * ending in .mp4 is read.
     */
    private String videoUrl;
    /**
     * Filled only on the application path, from the second upload result when a video is present;
     * otherwise it goes into the map as null.
     */
    private String videoCover;
    private ConfirmDialog alertDialog;
    /**
     * Original price sent with edits and new items; "0" when the field is blank.
     */
    private String prePrice;
    /**
     * Current price as typed, or the helper price on the application path.
     */
    private String newPrice;
    /**
     * Comma-joined image url list built by the upload callbacks with +=, so it must be reset
     * before each attempt, which onClick does.
     */
    private String urls = "";
    /**
     * Set in submit and read in showUpdateResult to choose event type 2 (relist) or 3 (edit).
     */
    private boolean isRedistribution;
    /**
     * Mirrors the sync checkbox through its change listener; sent as isSync with edits and new
     * items.
     */
    private boolean isSync;
    /**
     * Result list handed over by the uploader's start callback and read in end; the edit path also
     * inserts remote entries into it.
     */
    private List<UploadFileImpl.UploadFileResult> uploadFileResults;
    private NewMsgNoticePresenter newMsgNoticePresenter;

    TaoPublishPresenter presenter;

    /**
     * Pass null for a new item, or an existing item whose status selects edit, relist or
     * application mode in initData.
     */
    public static TaoPublishFragment newInstance(TodayTao todayTao) {
        TaoPublishFragment taoPublishFragment = new TaoPublishFragment();
        Bundle args = new Bundle();
        args.putParcelable(PUBLISH_TODAY_TAO, todayTao);
        taoPublishFragment.setArguments(args);
        return taoPublishFragment;
    }

    @Override
    public void inject() {
        // The same presenter instance serves the typed calls in this class and the base class's
        // mBasePresenter field.
        presenter = new TaoPublishPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_publish_tao;
    }

    /**
     * Builds a single-column, non-cyclic picker over pickData (the second and third option lists
     * are null) that starts on the first entry. It must be called after pickData is filled,
     * because the list is bound here.
     */
    private void initOptionsPickerView() {
        pvOptions = new OptionsPickerView(getActivity());
        pvOptions.setPicker(pickData, null, null, true);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Guards the index against pickData before reading it; a chosen bean replaces
                // choosePickBean and recolors sortName so the label shows a real choice rather
                // than the hint.
                if (options1 < pickData.size()) {
                    choosePickBean = pickData.get(options1);
                    if (choosePickBean != null) {
                        sortName.setText(choosePickBean.getName());
                        sortName.setTextColor(UIUtils.getColor(R.color.course_try));
                    }
                }
            }
        });
    }

    /**
     * Appends each non-null category to pickData and rebuilds the picker. An empty result leaves
     * pvOptions null, and onClick then skips showing the picker, so no category can be picked and
     * only a preset one from an edited item remains.
     */
    @Override
    public void showTaoCategory(List<TaoCategory> list) {
        if (!ListUtils.isEmpty(list)) {
            // The list is created on first use and not cleared, so a second call adds its
            // categories after the first ones.
            if (pickData == null) {
                pickData = new ArrayList<>();
            }
            for (int i = 0; i < list.size(); i++) {
                TaoCategory mPickBean = list.get(i);
                if (mPickBean != null) {
                    CirclePickBean pickBean = new CirclePickBean(mPickBean.getId(), mPickBean.getCategoryName());
                    pickData.add(pickBean);
                }
            }
            initOptionsPickerView();
        }
    }

    /**
     * With sync open and a positive count, shows the count and lets the checkbox toggle. With a
     * count of 0, shows "0", locks and unchecks the box, and the change listener then sets isSync
     * to false. With sync closed, the row is hidden and unchecked. A null bean leaves the checked
     * default set in initData.
     */
    @Override
    public void showTaoSetup(SetupBean setupBean) {
        if (setupBean != null) {
            if (setupBean.isOpen) {
                if (setupBean.count > 0) {
                    chanceNum.setText(setupBean.count + "");
                    syncClassmateCircle.setClickable(true);
                } else {
                    chanceNum.setText("0");
                    syncClassmateCircle.setClickable(false);
                    syncClassmateCircle.setBackgroundResource(R.drawable.check_unclick);
                    syncClassmateCircle.setChecked(false);
                }
            } else {
                linearSyncClassmate.setVisibility(View.GONE);
                syncClassmateCircle.setChecked(false);
            }
        }
    }

    /**
     * On a non-null result, posts PublishTaoSuccessEvent with type 1, opens the new item's detail
     * by its returned id and closes the screen. Otherwise it re-enables the button that onClick
     * disabled, so the user can retry, and shows the server message or a generic failure text.
     */
    @Override
    public void showPublishResult(CommonResult commonResult, String msg) {
        MessageManager.closeProgressDialog();
        ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(), new SecondHandClickEventProperty("确定发布").toJsonObject());
        if (commonResult != null) {
            EventBus.getDefault().post(new PublishTaoSuccessEvent(null, 1));
            UrlRouter.openTaoDetail(getNotNullContext(), commonResult.getId());
            toast("发布成功");
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            if (!TextUtils.isEmpty(msg)) {
                publishTao.setEnabled(true);
                alertWarn(msg);
            } else {
                publishTao.setEnabled(true);
                alertWarn("发布失败");
            }
        }
    }

    /**
     * Same flow as showPublishResult for edits and relists. A relist flips the local status to
     * SHELVES before the event is posted, so listeners get the updated item and type 2; a plain
     * edit posts type 3.
     */
    @Override
    public void showUpdateResult(CommonResult commonResult, String msg) {
        MessageManager.closeProgressDialog();
        ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(), new SecondHandClickEventProperty("确定发布").toJsonObject());
        if (commonResult != null) {
            if (isRedistribution) {
                mTodayTao.setStatus("SHELVES");
            }
            EventBus.getDefault().post(new PublishTaoSuccessEvent(mTodayTao, isRedistribution ? 2 : 3));
            UrlRouter.openTaoDetail(getNotNullContext(), commonResult.getId());
            toast("保存成功");
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            if (!TextUtils.isEmpty(msg)) {
                publishTao.setEnabled(true);
                alertWarn(msg);
            } else {
                publishTao.setEnabled(true);
                alertWarn("发布失败");
            }
        }

    }

    /**
     * Closes the screen and posts MakerApplySucessEvent carrying mTodayTao.isInner(). mTodayTao is
     * non-null here because onClick takes the application path only when its status is MAKER.
     */
    @Override
    public void showApplyMakerResult(Object s, String msg) {
        MessageManager.closeProgressDialog();
        ShenCeHelper.track(ShenCeEvent.SCHOOL_HELP_CLICK.getActionName(), new SecondHandClickEventProperty("提交申请").toJsonObject());
        if (s != null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            EventBus.getDefault().post(new MakerApplySucessEvent(mTodayTao.isInner()));
        } else {
            if (!TextUtils.isEmpty(msg)) {
                publishTao.setEnabled(true);
                alertWarn(msg);
            } else {
                publishTao.setEnabled(true);
                alertWarn("发布失败");
            }
        }
    }

    /**
     * Without arguments nothing is wired or loaded, so the fragment has to be created through
     * newInstance. mTodayTao may still be null, which means a new item.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mTodayTao = getArguments().getParcelable(PUBLISH_TODAY_TAO);
            initListener();
            initData();
        }
    }

    private void initListener() {
        publishMark.setOnClickListener(this);
        publishTao.setOnClickListener(this);
        dragView.setOnItemClickListener(this);
        dragView.setOnItemLongClickListener(this);
        titleBar.setOnBackClickListener(this);
        relativeSort.setOnClickListener(this);
        // The base-class watcher caps the title at 30 characters and shows the formatted warning.
        publishProductTitle.addTextChangedListener(new LimitTextWatcher(publishProductTitle, 30, "标题最多%d个字哦~"));
        // The counter shows the length in the accent color over 800, and the watcher below
        // refreshes it after each change; it counts characters but does not trim them.
        tvWordsCount.setText(Html.fromHtml("<font color=#52C7CA>0</font>" + "/800"));
        publishProductContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable inputEdit) {
                String textContent = inputEdit.toString();
                tvWordsCount.setText(Html.fromHtml("<font color=#52C7CA>" + textContent.length() + "</font>" + "/800"));
            }
        });
        currentPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" is cleared and a value of six or more characters is cut to its first
                // five, so typing "123456" leaves "12345" with the cursor at the end. setText
                // re-enters this watcher with the new text, which then matches neither branch, so
                // there is no loop. "05" passes because only a text that is exactly "0" is
                // rejected.
                String charSequence = s.toString();
                int length = charSequence.length();
                if (length == 1 && TextUtils.equals(charSequence, "0")) {
                    currentPrice.setText("");
                    currentPrice.setSelection(0);
                    alertWarn("价格不能为零");
                } else if (length >= 6) {
                    String str = charSequence.substring(0, 5);
                    currentPrice.setText(str);
                    currentPrice.setSelection(str.length());
                    alertWarn("标价最多¥99999哦~");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        oldPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same zero and five-character rules as the current price.
                String charSequence = s.toString();
                int length = charSequence.length();
                if (length == 1 && TextUtils.equals(charSequence, "0")) {
                    oldPrice.setText("");
                    oldPrice.setSelection(0);
                    alertWarn("价格不能为零");
                } else if (length >= 6) {
                    String str = charSequence.substring(0, 5);
                    oldPrice.setText(str);
                    oldPrice.setSelection(str.length());
                    alertWarn("标价最多¥99999哦~");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        makerPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same zero and five-character rules, for the price used only on the application
                // path.
                String charSequence = s.toString();
                int length = charSequence.length();
                if (length == 1 && TextUtils.equals(charSequence, "0")) {
                    makerPrice.setText("");
                    makerPrice.setSelection(0);
                    alertWarn("价格不能为零");
                } else if (length >= 6) {
                    String str = charSequence.substring(0, 5);
                    makerPrice.setText(str);
                    makerPrice.setSelection(str.length());
                    alertWarn("标价最多¥99999哦~");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Starts with a placeholder-only grid, then prefills from the passed item by status, sets up
     * the tip animation, keyboard handling and sync checkbox, and requests categories and sync
     * setup.
     */
    private void initData() {
        taoNestLinear.setParentScrollview(taoScrollview);
        taoNestLinear.setEditeText(publishProductContent);
        imgList = new ArrayList<>();
        imgList.add(new MediaBean("", false));
        // MAX_NUM is a static field, so setting it to 8 affects every adapter instance; it also
        // feeds the album limit and the full-grid check in onItemLongClick.
        PublishGridAdapter.MAX_NUM = 8;
        publishAdapter = new PublishGridAdapter(getActivity(),this);
        publishAdapter.setListInfo(imgList);
        dragView.setAdapter(publishAdapter);

        if (mTodayTao != null) {
            // SHELVES and OUT_SHELVES only change labels and then fall through to the prefill
            // below. MAKER reshapes the form and returns early, so in that mode the prefill, video
            // tip, sync listener and both presenter requests are skipped and isSync stays false.
            if (TextUtils.equals(mTodayTao.getStatus(), "SHELVES")) { // 编辑
                titleBar.setTitleName("编辑");
                publishTao.setText("保存");
            } else if (TextUtils.equals(mTodayTao.getStatus(), "OUT_SHELVES")) { //重新发布
                titleBar.setTitleName("重新发布");
                publishTao.setText("确定发布");
                ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(), new SecondHandClickEventProperty("发布商品").toJsonObject());
            } else if (TextUtils.equals(mTodayTao.getStatus(), "MAKER")) { //申请成为Maker
                ShenCeHelper.track(ShenCeEvent.SCHOOL_HELP_CLICK.getActionName(), new SecondHandClickEventProperty("申请校内帮").toJsonObject());
                titleBar.setTitleName("申请校内帮");
                publishTao.setText("提交申请");
                publishProductTitle.setHint("会点啥？代跑腿/家教辅导/技能培训...");
                publishProductContent.setHint("简单介绍一下你的这项技能吧~");
                taoPublishContent.setVisibility(View.GONE);
                linearMakerPrice.setVisibility(View.VISIBLE);

                // Hides the bottom publish bar while the soft keyboard is up and shows it again
                // when the keyboard closes.
                SoftKeyboardHideUtil.attachWithListener(getActivity(), new SoftKeyboardHideUtil.KeyboardChangeListener() {
                    @Override
                    public void onKeyboardChange(boolean isShow) {
                        linearPublish.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    }
                });
                return;
            }
            // Presetting the item's category makes choosePickBean non-null, so saving works even
            // if the category list has not loaded.
            TaoCategory category = mTodayTao.getCategory(); // 默认分类
            if (category != null) {
                choosePickBean = new CirclePickBean(category.getId(), category.getCategoryName());
                sortName.setText(category.getCategoryName());
                sortName.setTextColor(UIUtils.getColor(R.color.course_try));
            }
            publishProductTitle.setText(mTodayTao.getTitle());
            if (!TextUtils.isEmpty(mTodayTao.getDescr())) {
                publishProductContent.setText(mTodayTao.getDescr());
            }
            currentPrice.setText(mTodayTao.getPrice());
            if (!TextUtils.isEmpty(mTodayTao.getOldPrice())) {
                oldPrice.setText(mTodayTao.getOldPrice());
            }
            // Clearing also drops the placeholder; it is re-added at the end once the media tiles
            // are rebuilt.
            imgList.clear();
            // Without a video, each comma-separated url becomes an image tile, so "a,b" gives two
            // tiles and a value without a comma gives one.
            if (TextUtils.isEmpty(mTodayTao.getVideoUrl())) { //判断视频字段是否为空
                String imgUrls = mTodayTao.getImgUrls();
                if (imgUrls.contains(",")) {
                    String[] split = imgUrls.split(",");
                    if (split != null && split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            MediaBean mediaBean = new MediaBean(split[i], false);
                            imgList.add(mediaBean);
                        }
                    }
                } else {
                    imgList.add(new MediaBean(imgUrls, false));
                }
            } else {
                // With a video, the first url in imgUrls becomes the video tile (isVideo true),
                // used as its cover, and the comma case pins position 0 against dragging; the
                // other urls are plain images.
                videoUrl = mTodayTao.getVideoUrl();
                String imgUrls = mTodayTao.getImgUrls();
                if (imgUrls.contains(",")) {
                    String[] split = imgUrls.split(",");
                    if (split != null && split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            if (i == 0) {
                                MediaBean mediaBean = new MediaBean(split[i], true);
                                dragView.setNoDragPosition(0);
                                imgList.add(mediaBean);
                            } else {
                                MediaBean mediaBean = new MediaBean(split[i], false);
                                imgList.add(mediaBean);
                            }
                        }
                    }
                } else {
                    MediaBean mediaBean = new MediaBean(imgUrls, true);
                    imgList.add(mediaBean);
                }
            }
            // Restores the trailing placeholder after the prefilled media.
            imgList.add(new MediaBean("", false));
            publishAdapter.setListInfo(imgList);
            dragView.setVisibility(View.VISIBLE);
            publishMark.setVisibility(View.GONE);
        } else {
            ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(), new SecondHandClickEventProperty("发布商品").toJsonObject());
        }

        // Until the flag is set, the tip bounces 3dp up and back over one second per swing,
        // repeating without end; the animator is created once and is stopped on tap or in
        // onDestroyView.
        if (SPCacheUtil.getBoolean(PUBLISH_TAO_CACHE_KEY, false)) {
            smallVideoTip.setVisibility(View.GONE);
        } else {
            smallVideoTip.setVisibility(View.VISIBLE);
            if (tipIvAnim == null) {
                tipIvAnim = ObjectAnimator.ofFloat(smallVideoTip, "translationY", -UIUtils.dip2px(3));
                tipIvAnim.setDuration(1000);
                tipIvAnim.setRepeatCount(ValueAnimator.INFINITE);
                tipIvAnim.setRepeatMode(ValueAnimator.REVERSE);
                tipIvAnim.start();
            }
        }

        SoftKeyboardHideUtil.attachWithListener(getActivity(), new SoftKeyboardHideUtil.KeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isShow) {
                linearPublish.setVisibility(isShow ? View.GONE : View.VISIBLE);
            }
        });

        // The listener is attached before setChecked(true), so isSync starts as true until
        // showTaoSetup changes the box.
        syncClassmateCircle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSync = b;
            }
        });
        syncClassmateCircle.setChecked(true);
        // Both requests are asynchronous; their results arrive through showTaoCategory and
        // showTaoSetup.
        presenter.getTaoCategory();
        presenter.getTaoSetup();
    }

    /**
     * Offers camera, video recording (only while no video is set) and album. Each item first
     * requests its permission group, and a denial does nothing.
     */
    private void initChooseSheetDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder();
        actionSheetDialog.setTitle("选择");
        actionSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                PermissionHelper.requestPermissions(new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The list is handed to the camera helper, and operationImage receives
                        // whatever it holds when the callback runs.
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
                }, true, "相机", new String[]{"android.permission-group.CAMERA"});
            }
        });
        // Only one video is kept per item, so recording is offered only while videoUrl is empty.
        // The recording result comes back as a VideoEvent handled in loadVideoCover.
        if (TextUtils.isEmpty(videoUrl)) {
            actionSheetDialog.addSheetItem("视频", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    PermissionHelper.requestPermissions(new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent(getActivity(), TCVideoRecordActivity.class);
                            startActivity(intent);
                        }
                    }, new PermissionHelper.OnPermissionDeniedListener() {
                        @Override
                        public void onPermissionDenied() {
                        }
                    }, true, "相机和麦克风", new String[]{"android.permission-group.CAMERA", "android.permission-group.MICROPHONE"});
                }
            });
        }
        // Captured when the sheet is built, so it reflects the video state at that moment rather
        // than at click time.
        final boolean noVideo = TextUtils.isEmpty(videoUrl);
        actionSheetDialog.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                PermissionHelper.requestPermissions(new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Remaining slots: the limit minus the tiles present, plus one for the
                        // placeholder. With three images the list holds 4, so 8 - 4 + 1 = 5 more
                        // may be picked.
                        final int MAX_NUM = PublishGridAdapter.MAX_NUM - imgList.size() + 1;
                        // The two branches differ only in the first flag passed to openAblum,
                        // chosen by whether a video is set.
                        if (noVideo) {
                            final List<String> images = new ArrayList<>(MAX_NUM);
                            PageHelper.openAblum(true, MAX_NUM, images, new Runnable() {
                                @Override
                                public void run() {
                                    operationImage(images);
                                }
                            });
                        } else {
                            final List<String> images = new ArrayList<>(MAX_NUM);
                            PageHelper.openAblum(false, MAX_NUM, images, new Runnable() {
                                @Override
                                public void run() {
                                    operationImage(images);
                                }
                            });
                        }
                    }
                }, new PermissionHelper.OnPermissionDeniedListener() {
                    @Override
                    public void onPermissionDenied() {
                    }
                }, true, "相册访问", new String[]{"android.permission-group.STORAGE"});
            }
        });
        actionSheetDialog.show();
    }

    /**
     * Inserts the picked paths just before the placeholder so it stays last; [A, +] plus B and C
     * becomes [A, B, C, +]. An empty result changes nothing.
     */
    private void operationImage(List<String> images) {
        if (!ListUtils.isEmpty(images)) {
            if (images.size() == 1) {
                MediaBean mediaBean = new MediaBean(images.get(0), false);
                imgList.add(imgList.size() - 1, mediaBean);
            } else if (images.size() > 1) {
                List<MediaBean> mediaBeanList = new ArrayList<>();
                for (String data : images) {
                    MediaBean mediaBean = new MediaBean(data, false);
                    mediaBeanList.add(mediaBean);
                }
                imgList.addAll(imgList.size() - 1, mediaBeanList);
            }
            // A size of 1 means only the placeholder remains, so the large empty publish area
            // replaces the grid.
            if (imgList.size() == 1) {
                publishMark.setVisibility(View.VISIBLE);
                dragView.setVisibility(View.GONE);
            } else {
                publishMark.setVisibility(View.GONE);
                dragView.setVisibility(View.VISIBLE);
            }
            publishAdapter.setListInfo(imgList);
        }
    }

    /**
     * Adapter callback for a tile's delete action. The placeholder is ignored because its url is
     * empty. Removing the video tile clears videoUrl and the drag pin, which makes the record
     * option available again, and the empty area returns when only the placeholder is left.
     */
    @Override
    public void delImg(int position) {
        if (position >= 0) {
            MediaBean mediaBean = imgList.get(position);
            if (mediaBean != null && !TextUtils.isEmpty(mediaBean.url)) {
                if (mediaBean.isVideo) {
                    videoUrl = "";
                    dragView.setNoDragPosition(-1);
                }
                imgList.remove(mediaBean);
                publishAdapter.setListInfo(imgList);
                if (imgList.size() == 1) {
                    publishMark.setVisibility(View.VISIBLE);
                    dragView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The placeholder opens the media sheet and the video tile previews videoUrl, which may be
     * local or remote. An image tap opens the gallery at the tapped position; dropping only the
     * trailing placeholder keeps gallery indexes equal to grid indexes, because the video cover
     * stays in the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaBean mediaBean = (MediaBean) publishAdapter.getItem(position);
        if (mediaBean != null) {
            if (TextUtils.equals(mediaBean.url, "")) {
                initChooseSheetDialog();
            } else {
                if (mediaBean.isVideo) { // 预览
                    ActivityNavigator.openVideoPreview(getActivity(), videoUrl, false);
                } else {
                    ArrayList<String> picUrlList = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        String picUrl = imgList.get(i).url;
                        if (!TextUtils.isEmpty(picUrl)) {
                            picUrlList.add(picUrl);
                        }
                    }
                    PhotoActivity.openPhotoAlbum(getActivity(), picUrlList, null, position, false);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Dragging is refused for the placeholder (the last index) and for a video tile at index
        // 0. setAllCanDrag receives true only when all MAX_NUM slots are filled, which is 8 media
        // plus the placeholder, or 9 entries.
        if (position != imgList.size() - 1 && (position != 0 || !imgList.get(0).isVideo)) {
            if (imgList.size() == PublishGridAdapter.MAX_NUM + 1) {
                dragView.setAllCanDrag(true);
            } else {
                dragView.setAllCanDrag(false);
            }
            dragView.startDrag(position);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Edit and relist path. Every validation failure re-enables the button, because onClick
     * disabled it before routing here.
     */
    private void updateProduct() {
        String title = publishProductTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            publishTao.setEnabled(true);
            alertWarn("标题不能为空");
            return;
        } else if (title.length() < 5) {
            publishTao.setEnabled(true);
            alertWarn("标题不能少于5个字");
            return;
        }
        if (TextUtils.isEmpty(title.replaceAll(" ", ""))) {
            publishTao.setEnabled(true);
            alertWarn("标题不能为空");
            return;
        }
        // Only the placeholder is present, so no media was chosen.
        if (imgList.size() <= 1) {
            publishTao.setEnabled(true);
            alertWarn("请至少上传一张图片或视频");
            return;
        }
        String price = currentPrice.getText().toString();
        if (TextUtils.isEmpty(price)) {
            publishTao.setEnabled(true);
            alertWarn("价格不能为空");
            return;
        }
        if (choosePickBean == null) {
            publishTao.setEnabled(true);
            alertWarn("分类不能为空");
            return;
        }
        String content = publishProductContent.getText().toString();
        newPrice = price;
        if (!TextUtils.isEmpty(oldPrice.getText().toString())) {
            prePrice = oldPrice.getText().toString();
        } else {
            prePrice = "0";
        }
        // Upload set: a local video file plus every local image path (no "http"). Remote images
        // are not uploaded again; they are merged back into the results in end.
        final List<String> images = new ArrayList<>();
        if (imgList.size() > 1) {
            // Only a local video file is uploaded; an item's uploaded video keeps its remote path.
            if (!TextUtils.isEmpty(videoUrl) && new File(videoUrl).isFile()) {
                images.add(videoUrl);
            }

            for (MediaBean onlineImage : imgList) {
                if (onlineImage != null && !TextUtils.isEmpty(onlineImage.url) && !onlineImage.url.contains("http")) {
                    images.add(onlineImage.url);
                }
            }
        }
        // Shown before branching, so both branches rely on a result callback (or the upload error
        // callback) to close it.
        MessageManager.showProgressDialog("正在保存");
        if (images.size() >= 1) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The uploader takes the paths as a JSON array string.
                    UploadFileImpl uploadFileImpl = new UploadFileImpl(com.alibaba.fastjson.JSON.toJSONString(images), null, null, new AliYunOSSUploadSimpleListener() {
                        @Override
                        public void start(List<UploadFileImpl.UploadFileResult> uploadFileResultsSingle) {
                            if (uploadFileResultsSingle != null) {
                                uploadFileResults = uploadFileResultsSingle;
                            }
                        }

                        @Override
                        public void end() {
                            boolean isVideo = false;
                            for (int i = 0; i < imgList.size(); i++) {
                                MediaBean imgBean = imgList.get(i);
                                if (imgBean != null && !TextUtils.isEmpty(imgBean.url)) {
                                    if (imgBean.isVideo && !imgBean.url.contains("http")) {
                                        isVideo = true;
                                    }
                                    if (imgBean.url.startsWith("http") || imgBean.url.startsWith("https")) {
                                        UploadFileImpl.UploadFileResult uploadFileResult = new UploadFileImpl("", null, null, null).new UploadFileResult();
                                        uploadFileResult.remotePath = imgBean.url;
                                        if (isVideo) {
                                            if (i >= 1) {
                                                uploadFileResults.add(i + 1, uploadFileResult);
                                            }
                                        } else {
                                            uploadFileResults.add(i, uploadFileResult);
                                        }
                                    }
                                }
                            }
                            // A result containing .mp4 becomes videoUrl; any other result joins
                            // urls, with the image host prefixed when the path is relative, and a
                            // comma is added unless it is the last index.
                            for (int i = 0; i < uploadFileResults.size(); i++) {
                                UploadFileImpl.UploadFileResult result = uploadFileResults.get(i);
                                if (result != null && !TextUtils.isEmpty(result.getRemotePath())) {
                                    if (result.getRemotePath().contains(".mp4")) {
                                        videoUrl = result.getRemotePath();
                                    } else {
                                        if (result.getRemotePath().startsWith("http") || result.getRemotePath().startsWith("https")) {
                                            urls += result.getRemotePath();
                                        } else {
                                            urls += HttpUrlManger.imageHost("https://img.campusapp.example") + result.getRemotePath();
                                        }
                                        if (i != uploadFileResults.size() - 1) {
                                            urls += ",";
                                        }
                                    }
                                }
                            }
                            submit(title, content);
                        }

                        @Override
                        public void error(String msg) {
                            publishTao.setEnabled(true);
                            MessageManager.closeProgressDialog();
                        }
                    });
                    uploadFileImpl.uploadFile();
                }
            });
        } else {
            // Nothing local to upload: .mp4 urls set videoUrl and http urls are joined, so remote
            // a and b give "a,b"; the comma goes only between entries.
            for (int i = 0; i < imgList.size(); i++) {
                MediaBean mediaBean = imgList.get(i);
                if (mediaBean != null && !TextUtils.isEmpty(mediaBean.url)) {
                    if (mediaBean.url.contains(".mp4")) {
                        videoUrl = mediaBean.url;
                    } else {
                        if (mediaBean.url.startsWith("http") || mediaBean.url.startsWith("https")) {
                            urls += (urls.isEmpty() ? "" : ",") + mediaBean.url;
                        }
                    }
                }
            }
            submit(title, content);
        }
    }

    /**
     * Builds the edit map keyed by wid and also writes the new values into mTodayTao, so the item
     * posted in showUpdateResult carries them.
     */
    private void submit(String title, String content) {
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("wid", mTodayTao.getWid());
        updateMap.put("title", title);
        updateMap.put("descr", content);
        updateMap.put("videoUrl", (videoUrl == null) ? "" : videoUrl);
        updateMap.put("imgUrls", urls);
        updateMap.put("price", newPrice);
        updateMap.put("oldPrice", prePrice);
        updateMap.put("categoryId", choosePickBean.getId());
        updateMap.put("isSync", isSync);

        mTodayTao.setTitle(title);
        mTodayTao.setDescr(content);
        mTodayTao.setVideoUrl((videoUrl == null) ? "" : videoUrl);
        mTodayTao.setImgUrls(urls);
        mTodayTao.setPrice("" + newPrice);
        mTodayTao.setOldPrice("" + prePrice);

        // Relisting an off-shelf item marks the request as a redistribution. The local status is
        // flipped to SHELVES once the server accepts it, so a later save is then a plain edit.
        if (TextUtils.equals(mTodayTao.getStatus(), "OUT_SHELVES")) {
            updateMap.put("isRedistribution", true);
            isRedistribution = true;
        } else {
            updateMap.put("isRedistribution", false);
            isRedistribution = false;
        }
        presenter.updateProduct(updateMap);
    }

    /**
     * New-item path. Its checks match updateProduct, except that the blank-title check runs before
     * the length check.
     */
    private void publishProduct() {
        final String title = publishProductTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            publishTao.setEnabled(true);
            alertWarn("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(title.replaceAll(" ", ""))) {
            publishTao.setEnabled(true);
            alertWarn("标题不能为空");
            return;
        }
        if (title.length() < 5) {
            publishTao.setEnabled(true);
            alertWarn("标题不能少于5个字");
            return;
        }

        if (imgList.size() <= 1) {
            publishTao.setEnabled(true);
            alertWarn("请至少上传一张图片或视频");
            return;
        }

        String price = currentPrice.getText().toString();
        if (TextUtils.isEmpty(price)) {
            publishTao.setEnabled(true);
            alertWarn("价格不能为空");
            return;
        }

        if (choosePickBean == null) {
            publishTao.setEnabled(true);
            alertWarn("分类不能为空");
            return;
        }
        final String content = publishProductContent.getText().toString();
        newPrice = price;
        if (!TextUtils.isEmpty(oldPrice.getText().toString())) {
            prePrice = oldPrice.getText().toString();
        } else {
            prePrice = "0";
        }
        final List<String> images = new ArrayList<>();
        // Unlike the edit path, every non-empty tile url is uploaded, including the video's cover
        // tile, because a new item has no remote images yet.
        if (imgList.size() > 1) {
            // Only a local video file is uploaded; after a failed publish videoUrl holds the
            // remote path of the earlier upload.
            if (!TextUtils.isEmpty(videoUrl) && new File(videoUrl).isFile()) {
                images.add(videoUrl);
            }
            for (MediaBean onlineImage : imgList) {
                if (onlineImage != null && !TextUtils.isEmpty(onlineImage.url)) {
                    images.add(onlineImage.url);
                }
            }
        }

        // The progress dialog appears only when there is something to upload; the placeholder
        // check above makes that the case whenever the checks pass.
        if (images.size() >= 1) {
            MessageManager.showProgressDialog("正在保存");
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    UploadFileImpl uploadFileImpl = new UploadFileImpl(com.alibaba.fastjson.JSON.toJSONString(images), null, null, new AliYunOSSUploadSimpleListener() {
                        @Override
                        public void start(List<UploadFileImpl.UploadFileResult> uploadFileResultsSingle) {
                            if (uploadFileResultsSingle != null) {
                                uploadFileResults = uploadFileResultsSingle;
                            }
                        }

                        @Override
                        public void end() {
                            // Each non-.mp4 result gets the image host prefix and a separating
                            // comma, except after the last index; an .mp4 result becomes videoUrl.
                            for (int i = 0; i < uploadFileResults.size(); i++) {
                                UploadFileImpl.UploadFileResult result = uploadFileResults.get(i);
                                if (result != null) {
                                    if (result.getRemotePath().contains(".mp4")) {
                                        videoUrl = result.getRemotePath();
                                    } else {
                                        urls += (HttpUrlManger.imageHost("https://img.campusapp.example") + result.getRemotePath());
                                        if (i != uploadFileResults.size() - 1) {
                                            urls += ",";
                                        }
                                    }
                                }
                            }
                            // Same fields as the edit map, but without wid or isRedistribution,
                            // since the item does not exist yet.
                            Map<String, Object> publishMap = new HashMap<>();
                            publishMap.put("title", title);
                            publishMap.put("descr", content);
                            publishMap.put("videoUrl", (videoUrl == null) ? "" : videoUrl);
                            publishMap.put("imgUrls", urls);
                            publishMap.put("price", newPrice);
                            publishMap.put("oldPrice", prePrice);
                            publishMap.put("categoryId", choosePickBean.getId());
                            publishMap.put("isSync", isSync);
                            presenter.publishProduct(publishMap);
                        }

                        @Override
                        public void error(String msg) {
                            MessageManager.closeProgressDialog();
                            publishTao.setEnabled(true);
                        }
                    });
                    uploadFileImpl.uploadFile();
                }
            });
        }
    }

    /**
     * Application path. It also requires a non-empty introduction, reads the helper price field
     * and sends no category, original price or sync flag.
     */
    private void applyMakerProduct() {
        final String title = publishProductTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            publishTao.setEnabled(true);
            alertWarn("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(title.replaceAll(" ", ""))) {
            publishTao.setEnabled(true);
            alertWarn("标题不能为空");
            return;
        }

        if (title.length() < 5) {
            publishTao.setEnabled(true);
            alertWarn("标题不能少于5个字");
            return;
        }

        final String content = publishProductContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            publishTao.setEnabled(true);
            alertWarn("介绍不能为空");
            return;
        }

        if (imgList.size() <= 1) {
            publishTao.setEnabled(true);
            alertWarn("请至少上传一张图片或视频");
            return;
        }

        String price = makerPrice.getText().toString();
        if (TextUtils.isEmpty(price)) {
            publishTao.setEnabled(true);
            alertWarn("价格不能为空");
            return;
        }
        newPrice = price;
        final List<String> images = new ArrayList<>();
        if (imgList.size() > 1) {
            // The video path, if any, goes first, followed by every tile url, so with a video the
            // cover tile is the second upload.
            if (!TextUtils.isEmpty(videoUrl)) {
                images.add(videoUrl);
            }
            for (MediaBean onlineImage : imgList) {
                if (onlineImage != null && !TextUtils.isEmpty(onlineImage.url)) {
                    images.add(onlineImage.url);
                }
            }
        }
        if (images.size() >= 1) {
            MessageManager.showProgressDialog("正在保存");
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    UploadFileImpl uploadFileImpl = new UploadFileImpl(com.alibaba.fastjson.JSON.toJSONString(images), null, null, new AliYunOSSUploadSimpleListener() {
                        @Override
                        public void start(List<UploadFileImpl.UploadFileResult> uploadFileResultsSingle) {
                            if (uploadFileResultsSingle != null) {
                                uploadFileResults = uploadFileResultsSingle;
                            }
                        }

                        @Override
                        public void end() {
                            for (int i = 0; i < uploadFileResults.size(); i++) {
                                UploadFileImpl.UploadFileResult result = uploadFileResults.get(i);
                                if (result != null) {
                                    // With a video, results run [video, cover, images...]: index 0
                                    // sets videoUrl, index 1 becomes videoCover, and the rest join
                                    // urls. For example, [v.mp4, c, i] gives videoUrl v,
                                    // videoCover c and urls "host+i".
                                    if (result.getRemotePath().contains(".mp4")) {
                                        videoUrl = result.getRemotePath();
                                    } else if (!TextUtils.isEmpty(videoUrl) && i == 1) {
                                        videoCover = HttpUrlManger.imageHost("http://img.campusapp.example") + result.getRemotePath();
                                    } else {
                                        urls += (HttpUrlManger.imageHost("http://img.campusapp.example") + result.getRemotePath());
                                        if (i != uploadFileResults.size() - 1) {
                                            urls += ",";
                                        }
                                    }
                                }
                            }
                            Map<String, Object> publishMap = new HashMap<>();
                            publishMap.put("title", title);
                            publishMap.put("descr", content);
                            publishMap.put("videoUrl", (videoUrl == null) ? "" : videoUrl);
                            // Null when there was no video, since only the index-1 branch assigns
                            // it.
                            publishMap.put("videoCover", videoCover);
                            publishMap.put("imgUrls", urls);
                            publishMap.put("price", newPrice);
                            presenter.applyMakerProduct(publishMap);
                        }

                        @Override
                        public void error(String msg) {
                            publishTao.setEnabled(true);
                            MessageManager.closeProgressDialog();
                        }
                    });
                    uploadFileImpl.uploadFile();
                }
            });

        }
    }

    /**
     * Single click handler for the back button, the empty publish area, the category row and the
     * publish button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                editAlertDialog();
                break;
            case R.id.publish_mark:
                // Setting the flag keeps the tip hidden on later visits; the running animator is
                // cancelled before the view is hidden.
                SPCacheUtil.putBoolean(PUBLISH_TAO_CACHE_KEY, true);
                smallVideoTip.clearAnimation();
                if (tipIvAnim != null) {
                    tipIvAnim.cancel();
                }
                smallVideoTip.setVisibility(View.GONE);
                initChooseSheetDialog();
                break;
            case R.id.relative_sort:
                hideKeyboard();
                // pvOptions is null until categories load, and the isShowing check avoids opening
                // it twice.
                if (pvOptions != null && !pvOptions.isShowing()) {
                    pvOptions.show();
                }
                break;
            case R.id.publish_tao:
                // Disabling the button blocks double submits; every failure branch and cancel path
                // later re-enables it.
                publishTao.setEnabled(false);
                // Each attempt builds the image list afresh, also a retry after a failure.
                urls = "";
                // MAKER items go straight to the application; all other modes first check the
                // stranger-message setting.
                if (mTodayTao != null && TextUtils.equals(mTodayTao.getStatus(), "MAKER")) {
                    applyMakerProduct();
                } else {
                    checkMsgIsOpen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the message-notice state before publishing or saving. If stranger messages are off
     * (0), a dialog offers to enable them: "not now" proceeds at once, "enable" saves 1 and
     * proceeds through setMsgNoticeStateSuccess, and cancelling only re-enables the button. A null
     * mTodayTao selects publishProduct, otherwise updateProduct.
     */
    private void checkMsgIsOpen() {
        newMsgNoticePresenter = new NewMsgNoticePresenter(new NewMsgNoticeView() {
            @Override
            public void showMsgNoticeState(MsgNoticeState msgNoticeState) {
                if (msgNoticeState.getStrangerInfo() == 0) {
                    new ConfirmDialog(getNotNullContext())
                            .initView()
                            .setContent("你当前未开启(接收陌生人消息)\n会导致无法收到卖家的消息\n建议开启")
                            .setCancelable(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    publishTao.setEnabled(true);
                                }
                            })
                            .setNegativeButton("暂不", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mTodayTao == null) {
                                        publishProduct();
                                    } else {
                                        updateProduct();
                                    }
                                }
                            })
                            .setPositiveButton("开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    msgNoticeState.setStrangerInfo(1);
                                    newMsgNoticePresenter.setMsgNoticeState(msgNoticeState);
                                }
                            })
                            .show();
                } else {
                    if (mTodayTao == null) {
                        publishProduct();
                    } else {
                        updateProduct();
                    }
                }
            }

            @Override
            public void setMsgNoticeStateSuccess() {
                if (mTodayTao == null) {
                    publishProduct();
                } else {
                    updateProduct();
                }
            }
        });
        newMsgNoticePresenter.getMsgNoticeState();
    }

    /**
     * Opts into event bus delivery, which the VideoEvent and DelVideoEvent handlers below depend
     * on.
     */
    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Bouncing tip animator; non-null only while the tip is being shown.
     */
    private ObjectAnimator tipIvAnim;

    @Override
    public void onDestroyView() {
        // The animator repeats without end, so it is cancelled with the view and nulled so that a
        // recreated view starts a fresh one.
        if (tipIvAnim != null) {
            tipIvAnim.cancel();
            tipIvAnim = null;
        }
        super.onDestroyView();
    }

    /**
     * Receives a finished recording on the main thread. An existing video tile at index 0 is
     * removed first, so only one video is kept; the new cover tile is then inserted at 0 and
     * pinned, and videoUrl takes the recorded file path, which updateProduct and publishProduct
     * treat as a local file to upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadVideoCover(VideoEvent videoEvent) {
        if (!TextUtils.isEmpty(videoUrl)) {
            imgList.remove(0);
        }
        videoUrl = videoEvent.getVideoPath();
        MediaBean mediaBean = new MediaBean(videoEvent.getCoverPath(), true);
        dragView.setNoDragPosition(0);
        imgList.add(0, mediaBean);
        publishAdapter.setListInfo(imgList);
        if (imgList.size() == 1) {
            publishMark.setVisibility(View.VISIBLE);
            dragView.setVisibility(View.GONE);
        } else {
            publishMark.setVisibility(View.GONE);
            dragView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Removes index 0, assumed to be the video tile, then clears videoUrl and the drag pin and
     * switches back to the empty area if only the placeholder is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delVideo(DelVideoEvent delVideoEvent) {
        dragView.setNoDragPosition(-1);
        videoUrl = "";
        imgList.remove(0);
        publishAdapter.setListInfo(imgList);
        if (imgList.size() == 1) {
            publishMark.setVisibility(View.VISIBLE);
            dragView.setVisibility(View.GONE);
        } else {
            publishMark.setVisibility(View.GONE);
            dragView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves at once when the title, description, both prices and media are all empty; otherwise
     * asks for confirmation. The dialog is built once and reused, and it cannot be cancelled, so
     * the user has to pick a button. The helper price field is not part of the emptiness check.
     */
    public void editAlertDialog() {
        UIUtils.hideIME(publishProductTitle);
        if (TextUtils.isEmpty(publishProductTitle.getText()) && TextUtils.isEmpty(publishProductContent.getText()) && TextUtils.isEmpty(currentPrice.getText()) && TextUtils.isEmpty(oldPrice.getText()) && imgList.size() <= 1) {
            getActivity().finish();
        } else {
            if (alertDialog == null) {
                alertDialog = new ConfirmDialog(getActivity());
                alertDialog.initView();
                alertDialog.setMessage("确定取消发布吗？");
                alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                alertDialog.setCancelable(false);
            }
            alertDialog.show();
        }
    }
}
