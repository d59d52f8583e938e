/*
 * Lists process traces as RecyclerView rows, each showing the process name, the formatted start
 * time and an HTML status. It can optionally blank the status of rows whose rendered status reads
 * 进行中. The list passed in is read at each bind and count, and the hide flag is set separately
 * through its setter.
 */
package com.belnevia.solrifen.plus.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;
import java.util.Locale;

import unnamed.ApiHelper;

public class ProcessTraceItemAdapter extends ItemClickAdapter<ProcessTraceItemAdapter.ViewHolder> {

  private List<ProcessTrace> processTraceList;
  /**
   * The flag is read only while binding, so a change affects rows bound afterwards; the setter
   * does not refresh rows already on screen.
   */
  private boolean isNeedHideProcessing = false;

  public ProcessTraceItemAdapter(List<ProcessTrace> processTraceList) {
    this.processTraceList = processTraceList;
  }

  public void setNeedHideProcessing(boolean needHideProcessing) {
    isNeedHideProcessing = needHideProcessing;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent,
        false);
    return new ViewHolder(view);
  }

  @Override
  public void onAdapterBindViewHolder(ViewHolder holder, int position) {
    ProcessTrace processTrace = processTraceList.get(position);
    holder.tvSubject.setText(processTrace.getPROCESS_NAME());
    holder.tvTime.setText(String.format(Locale.CHINA, "发起时间：%s",
        ApiHelper.formatShortDate(processTrace.getPROCESS_INSTANCE_START_DATE())));
    Spanned status = Html.fromHtml(processTrace.getStatus());
    holder.tvStatus.setText(status);
    // The check uses the rendered text, so HTML tags around the status do not stop the match; when
    // hiding is off, the flag test short-circuits and the comparison is skipped.
    if (isNeedHideProcessing && "进行中".equalsIgnoreCase(holder.tvStatus.getText().toString())) {
      holder.tvStatus.setText("");
    }
  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows.
    return processTraceList == null ? 0 : processTraceList.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
