/*
 * Shows a paged list of entries loaded through UserApi.getYibaYmmsList, reusing the school circle
 * layout with the publish button hidden. onViewCreated creates the API client and then runs init,
 * which wires the list and refresh layout and puts it into refresh. A refresh resets to page 1 and
 * replaces the items; load-more asks for the next page and appends it. Each response goes through
 * convertData into FreshItem rows, the type ClassmateCircleAdapter displays. pageNum and isFresh
 * are shared state: the refresh listener sets them and the response callback reads them.
 */
package com.belnevia.solrifen.user.classmate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.YibaYmms;
import com.belnevia.solrifen.user.bean.YibanImg;
import com.belnevia.solrifen.user.bean.YibanVideo;
import com.belnevia.solrifen.user.classmate.adapter.ClassmateCircleAdapter;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiManager;
import unnamed.ListUtils;
import unnamed.ApiSubscriber;

/**
 * 易瞄瞄
 */
public class EasySightingFragment extends MvpFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.release_circle)
    ImageView releaseCircle;
    @BindView(R.id.classmate_circle_layout)
    RelativeLayout classmateCircleLayout;
    /**
     * Ends the refresh or load-more animation through finishLoading, and sends pull and load-more
     * gestures to the listener in init.
     */
    TwinklingRefreshWrapper refreshWrapper;

    /**
     * The same list instance the adapter was given, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    List<FreshItem> freshItemList;
    UserApi userApi;

    ClassmateCircleAdapter adapter;
    /**
     * Page to request next: reset to 1 on refresh and raised after each response, so after the
     * first page it is 2.
     */
    int pageNum = 1;
    /**
     * Tells the response callback whether to clear the list first (refresh) or append to it
     * (load-more).
     */
    boolean isFresh = true;

    public static EasySightingFragment newInstance() {
        return new EasySightingFragment();
    }

    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_school_circle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared layout has a publish button that this list does not use.
        releaseCircle.setVisibility(View.GONE);
        userApi = ApiManager.getInstance().create2(UserApi.class);
        init();
    }

    private void init() {
        freshItemList = new ArrayList<>();
        adapter = new ClassmateCircleAdapter(mActivity, freshItemList, true);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new DividerDecoration());
        rvList.setAdapter(adapter);
        refreshWrapper = new TwinklingRefreshWrapper(refresh, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the paging before the request, so a refresh always fetches page 1 and
                // replaces what is shown.
                isFresh = true;
                pageNum = 1;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Leaves pageNum as the last response left it, so the next page is fetched and
                // appended.
                isFresh = false;
                getList();
            }
        });
        // Puts the layout into refresh as the screen opens.
        refresh.startRefresh();
    }

    private void getList() {
        // The page size 10 must match the threshold below, which decides whether more pages exist.
        ApiManager.getInstance().requestWrapped(userApi.getYibaYmmsList(10, pageNum), new ApiSubscriber<List<YibaYmms>>() {
            @Override
            public void onNextDo(List<YibaYmms> result) {
                // A null result is handled as an empty page, so the loading state still ends and
                // load-more is switched off.
                if (result == null) {
                    result = new ArrayList<>();
                }
                refreshWrapper.finishLoading(isFresh);
                // A short page is taken as the last one: 7 entries turn load-more off, and exactly
                // 10 keep it on, even if the next page turns out empty.
                if (result.size() < 10) {
                    refresh.setEnableLoadmore(false);
                } else {
                    refresh.setEnableLoadmore(true);
                }
                // Raised even for an empty page, so a later load-more would ask for the page after
                // it.
                pageNum++;
                // Clearing waits until the response has arrived, so old items stay visible while a
                // refresh is loading.
                if (isFresh) {
                    freshItemList.clear();
                }
                convertData(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 将易班数据转换为动态条目
    private void convertData(List<YibaYmms> result) {
        // With no entries, nothing is added; after a refresh the list was already cleared, so the
        // screen shows no items.
        if (ListUtils.isEmpty(result)) {
            return;
        }
        for (YibaYmms ymms : result) {
            FreshItem temp = new FreshItem();
            // Every converted entry is typed GRAPHIC, whether it carries images or a video.
            temp.freshStructType = "GRAPHIC";
            if (ymms.isImgType()) {
                List<YibanImg> imageList = ymms.imageList;
                if (!ListUtils.isEmpty(imageList)) {
                    StringBuilder imgUrls = new StringBuilder();
                    for (int i = 0; i < imageList.size(); i++) {
                        // Keeps at most the first 9 images: with 12 images, indexes 0 to 8 are
                        // joined and the loop stops at 9.
                        if (i == 9) {
                            break;
                        }
                        YibanImg yibanImg = imageList.get(i);
                        // Joins the URLs with commas and no leading comma, for example "u0,u1,u2".
                        if (i == 0) {
                            imgUrls.append(yibanImg.imageUrl);
                        } else {
                            imgUrls.append(",").append(yibanImg.imageUrl);
                        }
                    }
                    temp.setImgUrls(imgUrls.toString());
                }
                // Image entries get an empty video URL rather than leaving it unset.
                temp.setSmallVideoUrl("");
            } else {
                List<YibanVideo> videoList = ymms.videoList;
                if (!ListUtils.isEmpty(videoList)) {
                    // Only the first video is used; any further videos are ignored.
                    temp.setSmallVideoUrl(videoList.get(0).videoUrl);
                }
            }
            // Builds the author from the entry's user fields; the role is always "STUDENT" and the
            // school name is shown as the academy.
            UserComplete userComplete = new UserComplete();
            userComplete.setImg(ymms.ybUserhead);
            userComplete.setUserRole("STUDENT");
            userComplete.setName(ymms.ybUsernick);
            userComplete.setAcademy(ymms.ybSchoolname);
            userComplete.setId(ymms.ybUserid);
            temp.user = userComplete;
            // The entry's title becomes the post text, and its send time is copied as the publish
            // time.
            temp.content = ymms.newsTitle;
            temp.publishTime = ymms.newsSendtime;
            freshItemList.add(temp);
        }
    }
}
