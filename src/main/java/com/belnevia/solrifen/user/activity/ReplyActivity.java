/*
 * Lists the notices about the user's circle posts in a recycler view, each row drawn by one of
 * four delegates on a multi-type adapter. A single request fetches the notices. The response
 * replaces the list, flags the first reply_new_num entries as new, and switches between the list
 * and the empty text. Tapping a notice opens either a consult page or a circle post, at the
 * comment it refers to.
 */
package com.belnevia.solrifen.user.activity;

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
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;
import unnamed.ReplyCommentImgDelegate;
import unnamed.ReplyCommentTextDelegate;
import unnamed.ReplyPraiseImgDelegate;
import unnamed.ReplyPraiseTextDelegate;

/**
 * The comments, replies and likes others left on the user's circle posts. The first
 * "reply_new_num" of them are the ones not seen before.
 */
public class ReplyActivity extends MvpActivity {

    public static final String REPLY_NEW_NUM = "reply_new_num";

    /**
     * Refilled in place from the response; the adapter was built over this same list.
     */
    private List<ReplyBean> replyList = new ArrayList<>();
    private MultiItemTypeAdapter<ReplyBean> adapter;
    private TextView tvEmpty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        // Count of unseen notices; 0 when the opener passed none, so nothing is flagged.
        final int newNum = getIntent().getIntExtra(REPLY_NEW_NUM, 0);
        ((TitleBar) findViewById(R.id.title_bar)).setTitleName("回复");
        FrameLayout content = (FrameLayout) findViewById(R.id.fl_content);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        content.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tvEmpty = new TextView(this);
        tvEmpty.setGravity(Gravity.CENTER);
        tvEmpty.setText("还没有人回复你");
        tvEmpty.setVisibility(View.GONE);
        // Stacked over the list in the same frame, and shown only when the response holds no
        // notices.
        content.addView(tvEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        adapter = new MultiItemTypeAdapter<>(this, replyList);
        // Four delegates are registered, and the adapter chooses among them for each notice.
        adapter.addItemViewDelegate(new ReplyCommentTextDelegate(this));
        adapter.addItemViewDelegate(new ReplyCommentImgDelegate(this));
        adapter.addItemViewDelegate(new ReplyPraiseImgDelegate(this));
        adapter.addItemViewDelegate(new ReplyPraiseTextDelegate(this));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the post or article at the comment the notice is about.
                ReplyBean reply = replyList.get(position);
                // Consult notices and consult videos open the consult page, which also needs the
                // message type; every other notice opens the circle post.
                if ("CONSULT".equals(reply.msgType) || reply.isConsultVideo()) {
                    ActivityNavigator.openConsultDetailWithOpt(ReplyActivity.this, reply.msgType, reply.opId, reply.freshId);
                } else {
                    ActivityNavigator.openFreshDetailWithOpt(ReplyActivity.this, reply.opId, reply.freshId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returns false, so long presses are not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getReplyMsg(), new ApiSubscriber<ReplyMsgBean>() {
            @Override
            public void onNextDo(ReplyMsgBean replyMsgBean) {
                // A response that arrives after the screen has started closing is dropped.
                if (isFinishing()) {
                    return;
                }
                // Cleared first, so the list holds exactly this response's notices.
                replyList.clear();
                // A null response or a null notice list leaves the list empty and shows the empty
                // text.
                if (replyMsgBean != null && replyMsgBean.getNotice() != null) {
                    replyList.addAll(replyMsgBean.getNotice());
                }
                for (int i = 0; i < replyList.size(); i++) {
                    // The first newNum notices are flagged: with newNum 3 and 10 notices, indices
                    // 0 to 2. If newNum exceeds the count, every notice is flagged.
                    if (i < newNum) {
                        replyList.get(i).isNew = true;
                    }
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(replyList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
