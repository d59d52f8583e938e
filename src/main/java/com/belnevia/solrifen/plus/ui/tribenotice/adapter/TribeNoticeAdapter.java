/*
 * Turns each TribeNotice into a row showing its time, title, HTML content and read count. The
 * constructor keeps the list reference without copying it, so when the owner changes the list and
 * calls notify, the rows change too. Each ViewHolder binds its fields as soon as it is built.
 */
package com.belnevia.solrifen.plus.ui.tribenotice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.TribeNotice;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TribeNoticeAdapter extends ItemClickAdapter<TribeNoticeAdapter.ViewHolder> {

  private List<TribeNotice> tribeNoticeList;

  public TribeNoticeAdapter(List<TribeNotice> tribeNotices) {
    this.tribeNoticeList = tribeNotices;
  }

  @Override
  public TribeNoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tribe_notice_item, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onAdapterBindViewHolder(TribeNoticeAdapter.ViewHolder holder, int position) {
    // The position indexes straight into the shared list, so it must be below getItemCount.
    TribeNotice tribeNotice = tribeNoticeList.get(position);
    holder.tvTime.setText(tribeNotice.getCreateTime());
    holder.tvDay.setText(tribeNotice.getCreateTime());
    holder.tvTitle.setText(tribeNotice.getTitle());
    holder.tvContent.setHtml(tribeNotice.getContent());
    // For example, a readNum of 5 shows "5人已读".
    holder.tvRead.setText(tribeNotice.getReadNum() + "人已读");

    // Stops the HTML text view from taking focus or click events itself on every bind.
    holder.tvContent.setFocusable(false);
    holder.tvContent.setClickable(false);
    holder.tvContent.setLongClickable(false);
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows instead of throwing.
    return tribeNoticeList == null ? 0 : tribeNoticeList.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_content)
    HtmlTextView tvContent;

    public ViewHolder(View view) {
      super(view);
      // Fills the annotated fields through TribeNoticeAdapter$ViewHolder_ViewBinding, so the views
      // are ready before any bind.
      ButterKnife.bind(this, view);
    }
  }
}
