package com.belnevia.solrifen.plus.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.TodoTask;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;
import java.util.Locale;

import unnamed.ApiHelper;

/**
 * Shows the to-do tasks with their subject and creation time.
 */
public class TransactionItemAdapter extends ItemClickAdapter<TransactionItemAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows, so no row is ever bound against a null
     * list.
     */
    private List<TodoTask> todoTaskList;

    public TransactionItemAdapter(List<TodoTask> todoTaskList) {
        this.todoTaskList = todoTaskList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        TodoTask todoTask = todoTaskList.get(position);
        holder.tvSubject.setText(todoTask.getSubject());
        // A plain %s ignores the locale; the date text is whatever ApiHelper.formatShortDate
        // returns for getCreatedOn.
        holder.tvTime.setText(String.format(Locale.CHINA, "创建时间：%s",
                ApiHelper.formatShortDate(todoTask.getCreatedOn())));
        // A to-do task has no status of its own; recycled rows are cleared.
        holder.tvStatus.setText("");
    }

    @Override
    public int getItemCount() {
        return todoTaskList == null ? 0 : todoTaskList.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding a recycled row does not
     * search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSubject;
        TextView tvTime;
        TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
