/*
 * RecyclerView adapter for coin records. onCreateViewHolder inflates item_my_coin, and ButterKnife
 * binds its three text views in the holder. The bind hook fills the description, time and signed
 * score from the record at that position. The list passed in is held, not copied, and a null list
 * shows as no rows.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.RecordDetail;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

/**
 * Lists the user's coin records: what the coins were for, when, and how many were gained or spent.
 */
public class MyCoinAdapter extends ItemClickAdapter<MyCoinAdapter.ViewHolder> {
    /**
     * May be null, and getItemCount then reports zero rows, so a null list is never indexed.
     */
    private List<RecordDetail> records;

    public MyCoinAdapter(List<RecordDetail> records) {
        this.records = records;
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        RecordDetail record = records.get(position);
        holder.item_name_tv.setText(record.getOpDesc());
        holder.item_time_tv.setText(record.getOpTime());
        // Gains carry a plus sign; spending already comes negative.
        int score = record.getScore();
        // A score of 5 shows "+5", -3 shows "-3", and 0 shows "0" with no sign, because only
        // strictly positive values get the plus.
        holder.item_num_tv.setText(score > 0 ? "+" + score : String.valueOf(score));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_coin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_name_tv)
        TextView item_name_tv;
        @BindView(R.id.item_time_tv)
        TextView item_time_tv;
        @BindView(R.id.item_num_tv)
        TextView item_num_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields to itemView once per holder, so each later bind only sets
            // text.
            ButterKnife.bind(this, itemView);
        }
    }
}
