/*
 * Plays a single video article and lists up to three related videos below it. onCreate binds the
 * player, title, source and share views, runs initData, then builds the recommendation list and
 * asks the presenter for its items. showFreshDetail sets up the player and starts it
 * automatically, and showConsultVideoList fills the list. An OrientationEventListener, enabled in
 * onResume and disabled in onStop, rotates the screen and toggles fullscreen while the video is
 * idle or playing. Tapping a recommendation opens its detail page and, on a first read, raises the
 * read count shown in that row.
 */
package com.belnevia.solrifen.consult.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.RecommendAdapter;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.consult.video.ConsultVideoContract;
import com.belnevia.solrifen.consult.video.JZCustomVideoPlayer;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.bean.ShareConsultEvent;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityNavigator;
import unnamed.ConsultVideoPresenter;
import unnamed.ImageLoaderUtil;
import unnamed.ListUtils;
import unnamed.ReadStateUtil;

/**
 * 视频详情
 */
public class ConsultVideoDetailActivity extends ConsultDetailBaseActivity implements ConsultVideoContract.View {

    @Override
    protected boolean isNeedStatusBarDarkMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_video_detail);
        initWaveProgress();
        getView();
        consultVideoBack = (ImageView) findViewById(R.id.consult_video_back);
        consultVideoBack.setOnClickListener(this);
        jzVideoPlayerStandard = (JZCustomVideoPlayer) findViewById(R.id.video_player);
        consultTitle = (TextView) findViewById(R.id.consult_video_title);
        relativeShare = (RelativeLayout) findViewById(R.id.relative_share);
        consultVideoOrigin = (TextView) findViewById(R.id.consult_video_origin);
        consultVideoAuthor = (TextView) findViewById(R.id.consult_video_author);
        wechatCircle = (ImageView) findViewById(R.id.wechat_circle);
        wechatCircle.setOnClickListener(this);
        qzoneRoom = (ImageView) findViewById(R.id.qzone_room);
        qzoneRoom.setOnClickListener(this);
        // initConsultVideo runs after initData. It requests recommendations only if freshId is
        // non-empty at that point.
        initData();
        initConsultVideo();

        // The listener is only created here. It starts receiving angles once onResume enables it.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // getRotationStatus returns 0 when auto-rotate is off or the setting cannot be
                // read, so in both cases tilting the device changes nothing.
                if (getRotationStatus() == 0) { // 屏幕方向锁定
                    return;
                }

                // Rotation is followed only while the player is playing or in its normal state.
                // Any other state, or a missing player, leaves the screen as it is.
                if (jzVideoPlayerStandard == null || (jzVideoPlayerStandard.currentState != JZCustomVideoPlayer.CURRENT_STATE_PLAYING && jzVideoPlayerStandard.currentState != JZCustomVideoPlayer.CURRENT_STATE_NORMAL)) {
                    return;
                }

                // Angles are in degrees. For example, 350 or 10 gives portrait, 270 gives
                // landscape and 80 gives reverse landscape. Angles such as 30, 180 or 230 fall in
                // none of the bands and change nothing.
                if (orientation >= 340 || (orientation >= 0 && orientation <= 20)) { //屏幕顶部朝上
                    onOrientationPortrait();
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        JZVideoPlayerManager.getCurrentJzvd().autoQuitFullscreen();
                    }
                } else if (orientation >= 260 && orientation <= 280) { //左边朝上
                    onOrientationLandscape();
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        // Both landscape bands call autoFullscreen with the same argument 1. Only
                        // the requested orientation differs between them.
                        JZVideoPlayerManager.getCurrentJzvd().autoFullscreen(1);
                    }
                } else if (orientation >= 70 && orientation <= 90) { //右边朝上
                    onOrientationReverseLandscape();
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        JZVideoPlayerManager.getCurrentJzvd().autoFullscreen(1);
                    }
                }
            }
        };
    }

    //初始化推荐的视频列表
    private void initConsultVideo() {
        consultList = (RecyclerView) findViewById(R.id.recommend_video_list);
        consultList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        consultList.addItemDecoration(new DividerDecoration());
        consultList.setLayoutManager(layoutManager);
        recommendList = new ArrayList<>();
        // The adapter is given recommendList itself, so showConsultVideoList refills that same
        // list and then notifies the adapter.
        recommendAdapter = new RecommendAdapter(this, recommendList,
                false, consultList);
        recommendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The bounds check skips positions that no longer fall inside recommendList.
                if (position >= 0 && position < recommendList.size()) {
                    FreshItem freshItem = recommendList.get(position);
                    if (freshItem != null) {
                        FreshResource freshResource = freshItem.reference;
                        if (freshResource != null) {
                            // localUrl is preferred over srcUrl. If both are empty, the tap does
                            // nothing.
                            if (!TextUtils.isEmpty(freshResource.localUrl)) {
                                ActivityNavigator.openConsultDetailById(ConsultVideoDetailActivity.this, freshResource.localUrl, freshItem.freshId);
                                // The read count is raised locally, and only this row is redrawn,
                                // only when saveReadFlag returns true.
                                if (ReadStateUtil.saveReadFlag(freshItem.freshId, true)) {
                                    freshItem.readNum += 1;
                                    recommendAdapter.notifyItemChanged(position);
                                }
                            } else if (!TextUtils.isEmpty(freshResource.srcUrl)) {
                                ActivityNavigator.openConsultDetailById(ConsultVideoDetailActivity.this, freshResource.srcUrl, freshItem.freshId);
                                if (ReadStateUtil.saveReadFlag(freshItem.freshId, true)) {
                                    freshItem.readNum += 1;
                                    recommendAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        consultList.setAdapter(recommendAdapter);
        videoPresenter = new ConsultVideoPresenter(this);
        //  刷新推荐视频通告资讯列表
        if (!TextUtils.isEmpty(freshId)) {
            // With an empty freshId, no recommendations are requested and the list stays empty.
            videoPresenter.getConsultVideoList(freshId);
        }
    }


    //视频详情
    @Override
    public void showFreshDetail(FreshItem item, String errorMsg) {
        super.showFreshDetail(item, errorMsg);
        if (item != null) {
            // The item is marked as a video before its reference is read.
            item.setConsultVideo(true);
            FreshResource freshResource = item.getReference();
            if (freshResource != null) {
                // A null or empty title is passed to the player as an empty string.
                jzVideoPlayerStandard.setUp(freshResource.videoAddress, 0, TextUtils.isEmpty(freshResource.getTitle()) ? "" : freshResource.getTitle());
                ImageLoaderUtil.loadBigImage(freshResource.consultImg, jzVideoPlayerStandard.thumbImageView, 0);
                consultTitle.setText("" + freshResource.title);
                consultVideoOrigin.setText(item.circleName + " "
                        + item.readNum + "阅读");
                // Playback starts by simulating a tap on the start button 200 ms after setUp, not
                // at once.
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jzVideoPlayerStandard.startButton.performClick();
                    }
                }, 200);
            }
        }
    }

    //推荐通告资讯列表
    @Override
    public void showConsultVideoList(List<FreshItem> freshItems) {
        if (!ListUtils.isNullOrEmpty(freshItems)) {
            // The old rows are cleared only when the new list is non-empty. A null or empty result
            // keeps what is already shown.
            recommendList.clear();
            List<FreshItem> freshItemList = freshItems;
            // subList excludes its end index, so 10 items give the first 3 and 4 items give 3. A
            // list of 3 or fewer is used whole, so at most three rows appear.
            if (freshItems.size() >= 4) {
                freshItemList = freshItems.subList(0, 3);
            }
            recommendList.addAll(freshItemList);
            recommendAdapter.notifyDataSetChanged();//刷新列表
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with the disable in onStop, so the sensor is listened to only while the
        // screen is visible.
        if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        JZVideoPlayer.setMediaInterface(new JZMediaSystem());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
            orientationEventListener.disable();
        }
        // Stopping releases any video that has not finished. A completed one is left for onDestroy
        // to release.
        if (jzVideoPlayerStandard.currentState != JZCustomVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
            JZCustomVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (jzVideoPlayerStandard.currentState == JZCustomVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
            JZCustomVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onClick(View view) {
        // The share icons do no local work, so any share action for them comes from super.onClick.
        // The back icon only finishes the activity.
        super.onClick(view);
        //wechat_circle  qzone_room  consult_video_back
        if (view.getId() == R.id.wechat_circle) {
            return;
        } else if (view.getId() == R.id.qzone_room) {
            return;
        } else if (view.getId() == R.id.consult_video_back) {
            finish();
            return;
        }
    }

    @Override
    protected int getRotationStatus() {
        // If the setting cannot be read, the status stays 0 and is treated the same as auto-rotate
        // off.
        int status = 0;
        try {
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on and 0 when it is off.
            status = Settings.System.getInt(UIUtils.getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    //竖屏
    protected void onOrientationPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // 横屏 正
    protected void onOrientationLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // 横屏 反
    protected void onOrientationReverseLandscape() {
        // Reverse landscape is used when the right edge of the device points up, the band near 80
        // degrees.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    // 分享订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareConsultEvent event) {
        // Nothing is shared until freshItem has loaded.
        if (freshItem != null) {
            ShareUtils.shareFresh(this, freshItem, true);
        }
    }
}
