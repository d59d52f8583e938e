/*
 * Shows one topic. executePageLogic reads the topic_id extra and requests the topic once through
 * the user API, and showTopic fills the header and the list from the response. Two lists are kept
 * in step: mFreshList holds the posts and mRows their text for the ArrayAdapter, so index i in one
 * matches index i in the other. Row clicks map back to a post by that index after the header
 * offset.
 */
package com.belnevia.solrifen.consult.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.user.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;
import unnamed.ImageLoaderUtil;

/**
 * A topic: its picture, title and description, and the posts under it (tap one to open it).
 * Extras: topic_id, poster_id (the banner it was opened from).
 */
public class TopicDetailActivity extends MvpActivity {

    /**
     * Passed to getTopicBean with 0 as its third argument, so at most this many posts are
     * requested in the single load.
     */
    private static final int PAGE_SIZE = 10;

    private TextView mTitle;
    private ImageView mImage;
    private TextView mDescr;
    private ArrayAdapter<String> mAdapter;
    /**
     * mFreshList and mRows are filled together in showTopic and must keep the same length and
     * order, because the adapter reads mRows while clicks read mFreshList.
     */
    private final List<FreshItem> mFreshList = new ArrayList<>();
    private final List<String> mRows = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.topic_detail_title);
        ListView listView = (ListView) findViewById(R.id.topic_detail_list);
        // Inflated with the list as parent but not attached, so the list's layout params apply
        // when it is added as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.topic_detail_header, listView, false);
        mImage = (ImageView) header.findViewById(R.id.topic_detail_img);
        mDescr = (TextView) header.findViewById(R.id.topic_detail_descr);
        // The header is not selectable, and it shifts every row's position by one.
        listView.addHeaderView(header, null, false);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the one header row from the position; for example, a tap on position 3
                // opens mFreshList.get(2). The bounds check ignores the header and anything past
                // the posts.
                int index = position - 1;
                if (index >= 0 && index < mFreshList.size()) {
                    ActivityNavigator.openFreshDetail(TopicDetailActivity.this, mFreshList.get(index).freshId);
                }
            }
        });
        findViewById(R.id.topic_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void executePageLogic() {
        String topicId = getIntent().getStringExtra("topic_id");
        // With no topic id nothing is requested and the page stays empty.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getTopicBean(topicId, PAGE_SIZE, 0),
                new ApiSubscriber<TopicBean>() {
                    @Override
                    public void onNextDo(TopicBean topicBean) {
                        showTopic(topicBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The server's message is preferred; when it is empty, a generic failure
                        // text is shown.
                        String msg = getApiErrorMsg(e);
                        alertWarn(TextUtils.isEmpty(msg) ? "加载失败" : msg);
                    }
                });
    }

    private void showTopic(TopicBean topicBean) {
        // A null topic leaves the page as it was.
        if (topicBean == null) {
            return;
        }
        mTitle.setText(topicBean.getTitle());
        mDescr.setText(topicBean.getDescr());
        // The image is made visible only when a URL is present; otherwise its visibility stays as
        // the layout set it.
        if (!TextUtils.isEmpty(topicBean.getImg())) {
            mImage.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageOriginal(topicBean.getImg(), mImage);
        }
        // Both lists are cleared before refilling, so a repeated load replaces the rows instead of
        // appending to them.
        mFreshList.clear();
        mRows.clear();
        if (topicBean.getFreshList() != null) {
            for (FreshItem item : topicBean.getFreshList()) {
                // Null items are skipped in both lists at once, which keeps the indexes aligned.
                if (item == null) {
                    continue;
                }
                mFreshList.add(item);
                // Null or empty content becomes an empty row, so every post still has a row at the
                // same index.
                mRows.add(TextUtils.isEmpty(item.content) ? "" : item.content);
            }
        }
        // A single notify after both lists change makes the adapter redraw from mRows.
        mAdapter.notifyDataSetChanged();
    }
}
