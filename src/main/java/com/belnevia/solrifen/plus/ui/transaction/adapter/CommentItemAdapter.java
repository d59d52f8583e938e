/*
 * Shows a list of comments as RecyclerView rows. Each row takes its date, running number,
 * department title, name and comment text from one Comment. The last row is styled as the current
 * step: it shows a status icon picked from its title text in place of the number, and has no
 * divider below it.
 */
package com.belnevia.solrifen.plus.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.Comment;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

import unnamed.ApiHelper;

public class CommentItemAdapter extends ItemClickAdapter<CommentItemAdapter.ViewHolder> {

  /**
   * The field holds the caller's list by reference, so changes the caller makes show up on the
   * next bind or count.
   */
  private List<Comment> commentList;

  public CommentItemAdapter(List<Comment> commentList) {
    this.commentList = commentList;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_comment, parent,
        false);
    return new ViewHolder(view);
  }

  @Override
  public void onAdapterBindViewHolder(ViewHolder holder, int position) {
    // Position is zero-based, so the shown index is position + 1; for example, the third row shows
    // 3.
    Comment comment = commentList.get(position);
    holder.tvDate.setText(ApiHelper.formatDetailDate(comment.getEND_ON()));
    holder.tvIndex.setText(String.valueOf(position + 1));
    // The department text is parsed as HTML, so the status comparisons below see only the rendered
    // characters, with tags removed.
    holder.tvTitle.setText(Html.fromHtml(comment.getACTUAL_OWNER_DEPT()));
    holder.tvName.setText(comment.getACTUAL_OWNER_NAME());
    holder.tvComment.setText(comment.getTASK_COMMENT());

    // Both branches reset the divider, the index background and the title padding, because a
    // recycled holder keeps whatever the previous row set.
    if (position == commentList.size() - 1) {
      holder.divider.setVisibility(View.GONE);
      holder.tvIndex.setText("");
      holder.tvIndex.setBackgroundResource(R.drawable.shape_round_comment);
      String tvTitleQuoted = holder.tvTitle.getText().toString();
      if ("处理中".equals(tvTitleQuoted)) {
        holder.tvIndex.setBackgroundResource(R.drawable.process_running);
      } else if ("已办结".equals(tvTitleQuoted)) {
        holder.tvIndex.setBackgroundResource(R.drawable.process_finish);
      } else if ("已终止".equals(tvTitleQuoted)) {
        holder.tvIndex.setBackgroundResource(R.drawable.process_abort);
      }
      // This chain runs after the one above, so where a title matches both, this chain's pick
      // stands. A title matched only above, such as 已办结, keeps the icon set there, and a title
      // matched by neither keeps shape_round_comment.
      if ("处理中".equals(tvTitleQuoted) || "待审核".equals(tvTitleQuoted)) {
        holder.tvIndex.setBackgroundResource(R.drawable.process_running);
      } else if ("已作废".equals(tvTitleQuoted) || "已结束".equals(tvTitleQuoted) || "已撤销".equals(tvTitleQuoted)) {
        holder.tvIndex.setBackgroundResource(R.drawable.process_finish);
      } else if ("强行终止".equals(tvTitleQuoted) || "驳回".equals(tvTitleQuoted)) {
        holder.tvIndex.setBackgroundResource(R.drawable.process_abort);
      }
      // The 6 dp top padding is converted to pixels so it scales with screen density.
      holder.tvTitle.setPadding(0, UIUtils.dip2px(6), 0, 0);
    } else {
      holder.tvIndex.setBackgroundResource(R.drawable.shape_round_comment);
      holder.divider.setVisibility(View.VISIBLE);
      //格式化textView 样式
      holder.tvTitle.setPadding(0, 0, 0, 0);
    }

  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows rather than throwing.
    return commentList == null ? 0 : commentList.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.divider)
    View divider;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills the @BindView fields from itemView, so a missing view fails when the holder is
      // created rather than during binding.
      ButterKnife.bind(this, itemView);
    }
  }
}
