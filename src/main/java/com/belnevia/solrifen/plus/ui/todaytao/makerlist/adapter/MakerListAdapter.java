/*
 * Fills rows of the item_maker layout from a list of Maker items, each showing a cover image,
 * title, publisher, price, satisfaction rate and sales count. The constructor builds one Glide
 * transform that every row reuses, and Glide loads are tied to the given fragment.
 * onCreateViewHolder inflates a row whose views ButterKnife binds in ViewHolder, and
 * onAdapterBindViewHolder, the ItemClickAdapter hook, fills it. The list is stored by reference,
 * so changes made by the caller appear once the adapter is notified.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerlist.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.Maker;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

import unnamed.ImageLoaderUtil;
import android.graphics.Bitmap;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class MakerListAdapter extends ItemClickAdapter<MakerListAdapter.ViewHolder> {

    /**
     * Not copied and may be null, in which case getItemCount reports zero rows.
     */
    private List<Maker> makerList;
    private Fragment fragment;
    private RequestOptions requestOptions;

    public MakerListAdapter(Fragment fragment, List<Maker> makerList) {
        this.fragment = fragment;
        this.makerList = makerList;

        // Built once and shared by all rows: center-crop to fill the view, then round the corners
        // with an 8-pixel radius.
        requestOptions = new RequestOptions().transform(
                new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(8)));
	}

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        Maker maker = makerList.get(position);

        String imgUrl;
        // A non-empty video URL shows the play overlay and loads the video cover. Otherwise the
        // overlay is hidden and the plain image is loaded. Both URLs go through toTinyUrl first.
        if (!TextUtils.isEmpty(maker.getVideoUrl())) {
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
            imgUrl = ImageLoaderUtil.toTinyUrl(maker.getVideoCover());
        } else {
            holder.ivVideoPlay.setVisibility(View.GONE);
            imgUrl = ImageLoaderUtil.toTinyUrl(maker.getImgUrl());
        }

        // The gray placeholder also replaces any image left over from a recycled row while the new
        // one loads.
        Glide.with(fragment)
                .load(imgUrl)
                .apply(requestOptions)
                .placeholder(R.drawable.shape_rectangle_gray)
                .into(holder.ivImg);

        holder.tvTitle.setText(maker.getTitle());
        holder.tvPublisher.setText("发布者：" + maker.getCreatorName());
        holder.tvMoney.setText(maker.getPrice());
        // Only the percentage is tinted through the font tag. For example, a value of 95 shows
        // "满意度 95%" with "95%" in color.
        holder.tvSatisfyNum.setText(Html.fromHtml("满意度 <font color=\"#52C7CA\">" + maker.getSatisfyNum() + "%</font>"));
        // Sales above 9999 are capped in the text: 12000 shows "销量 9999+", while 9999 shows as is.
        holder.tvSellNum.setText("销量 " + (maker.getSaleNum() > 9999 ? "9999+" : maker.getSaleNum()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because the
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return makerList == null ? 0 : makerList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.iv_video_play)
        ImageView ivVideoPlay;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_publisher)
        TextView tvPublisher;
        @BindView(R.id.tv_sell_num)
        TextView tvSellNum;
        @BindView(R.id.tv_satisfy_num)
        TextView tvSatisfyNum;
        @BindView(R.id.tv_money)
        TextView tvMoney;

        /**
         * Fills the annotated fields through the generated
         * MakerListAdapter$ViewHolder_ViewBinding.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
