package com.belnevia.solrifen.plus.ui.transaction.progress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Comment;
import com.belnevia.solrifen.plus.model.CommentPublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.transaction.adapter.CommentItemAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProgressPresenter;

/**
 * The handling steps of one process (arguments "appId", "flowInstanceId", "title"), each with its
 * handler, department and comment.
 */
public class ProgressFragment extends MvpFragment implements ProgressContract.View {

    public static final String TITLE = "title";
    public static final String APP_ID = "appId";
    public static final String FLOW_INSTANCE_ID = "flowInstanceId";

    ProgressPresenter presenter;
    RecyclerView rvComments;
    private List<Comment> comments = new ArrayList<>();

    @Override
    public void inject() {
        presenter = new ProgressPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trace;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String title = args.getString(TITLE);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName(TextUtils.isEmpty(title) ? "办理进度" : title);
        TwinklingRefreshLayout twinkRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.twink_refresh);
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);
        rvComments = (RecyclerView) view.findViewById(R.id.rv_process_trace);
        rvComments.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvComments.setAdapter(new CommentItemAdapter(comments));
        presenter.getComments(args.getString(APP_ID), args.getString(FLOW_INSTANCE_ID));
    }

    @Override
    public void showTaskUrlError() {
        toast("事务服务不可用");
    }

    @Override
    public void showComments(List<Comment> commentList) {
        if (rvComments == null) {
            return;
        }
        comments.clear();
        if (commentList != null) {
            comments.addAll(commentList);
        }
        rvComments.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showCommentsPublic(QueryPageRows<CommentPublic> commentPublicRows) {
        List<Comment> list = new ArrayList<>();
        if (commentPublicRows != null && commentPublicRows.getRows() != null) {
            for (CommentPublic commentPublic : commentPublicRows.getRows()) {
                Comment comment = new Comment();
                comment.setACTUAL_OWNER_NAME(commentPublic.getActualOwnerName());
                comment.setACTUAL_OWNER_DEPT(commentPublic.getActualOwnerDept());
                comment.setTASK_COMMENT(commentPublic.getTaskComment());
                comment.setEND_ON(commentPublic.getEndOn());
                list.add(comment);
            }
        }
        showComments(list);
    }
}
