/*
 * Shows the comments of one process in a RecyclerView. onViewCreated reads the ProcessTrace from
 * the arguments and asks the presenter for its comments by app id and process instance id. Results
 * arrive through showComments or showCommentsPublic. Both funnel into showRows, which replaces the
 * contents of the single mComments list the adapter was given.
 */
package com.belnevia.solrifen.plus.ui.transaction.progress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Comment;
import com.belnevia.solrifen.plus.model.CommentPublic;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.ui.transaction.adapter.CommentItemAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProgressPresenter;

/**
 * The comments of one started process ("办理进度"), opened from its row on "我的发起" with the
 * process under {@link #PROCESS_TRACE}.
 */
public class ProgressFragment extends MvpFragment implements ProgressContract.View {

    /**
     * The ProcessTrace must be present under this key: onViewCreated reads it with getParcelable
     * and dereferences both the arguments and the result without a null check.
     */
    public static final String PROCESS_TRACE = "process_trace";

    ProgressPresenter presenter;
    RecyclerView rvComment;

    /**
     * This same list instance goes to CommentItemAdapter, and showRows only clears and refills it,
     * never reassigns it.
     */
    List<Comment> mComments = new ArrayList<>();

    @Override
    public void inject() {
        presenter = new ProgressPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_progress;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TitleBar) view.findViewById(R.id.title_bar)).setTitleName("办理进度");
        rvComment = (RecyclerView) view.findViewById(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvComment.setAdapter(new CommentItemAdapter(mComments));

        ProcessTrace processTrace = getArguments().getParcelable(PROCESS_TRACE);
        presenter.getComments(processTrace.getAPP_ID(), processTrace.getPROCESS_INSTANCE_ID());
    }

    @Override
    public void showTaskUrlError() {
        toast("事务服务不可用");
    }

    @Override
    public void showComments(List<Comment> comments) {
        showRows(comments);
    }

    @Override
    public void showCommentsPublic(QueryPageRows<CommentPublic> comments) {
        // Each CommentPublic becomes a Comment built from owner name, owner department, comment
        // text and end time, so both callbacks share one display path; a null page or null rows
        // list stays null and just empties the view.
        List<Comment> rows = null;
        if (comments != null && comments.getRows() != null) {
            rows = new ArrayList<>();
            for (CommentPublic comment : comments.getRows()) {
                rows.add(new Comment(comment.getActualOwnerName(), comment.getActualOwnerDept(),
                        comment.getTaskComment(), comment.getEndOn()));
            }
        }
        showRows(rows);
    }

    private void showRows(List<Comment> rows) {
        // Guards against a result that arrives before onViewCreated has set up the RecyclerView.
        if (rvComment == null) {
            return;
        }
        mComments.clear();
        if (rows != null) {
            mComments.addAll(rows);
        }
        rvComment.getAdapter().notifyDataSetChanged();
    }
}
