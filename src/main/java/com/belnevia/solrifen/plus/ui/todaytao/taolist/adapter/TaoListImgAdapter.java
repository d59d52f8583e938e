/*
 * Supplies the image cells of one TodayTao post for the horizontal strip inside a TaoListAdapter
 * row. The constructor splits the post's comma-separated image URLs once and derives a fixed cell
 * size from the screen width and the image count. That size sets each cell's layout params and
 * also the shared Glide request. At most three cells appear; the first may carry a video-play
 * icon, and the third shows a total-count badge when more images exist.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import unnamed.ImageLoaderUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TaoListImgAdapter extends ItemClickAdapter<TaoListImgAdapter.ViewHolder> {

    private Fragment fragment;
    private TodayTao todayTao;
    private int imgWidth;
    /**
     * Most cells shown, and also the divisor for the cell width.
     */
    private int showCount = 3;
    private String[] imgUrls;
    private RequestOptions requestOptions;

    public TaoListImgAdapter(Fragment fragment, TodayTao todayTao) {
        this.fragment = fragment;
        this.todayTao = todayTao;
        // Three cells share the screen width minus 48 dp, rounded to the nearest pixel by adding
        // 0.5 before truncating. For example, a 1080 px screen where dip2px(48) gives 144 yields
        // (1080 - 144) / 3 = 312.
        imgWidth = (int) ((UIUtils.getScreenWidth() - UIUtils.dip2px(48)) * 1.f / showCount + 0.5f);
        // getImgUrls() must not be null here. An empty string splits into one empty entry, which
        // getItemCount masks by returning 0.
        imgUrls = todayTao.getImgUrls().split(",");
        // imgUrls is already set, so the size getters can choose the single-image or multi-image
        // size. These options are built once and reused for every cell.
        requestOptions = new RequestOptions()
                .override(getImgWidth(), getImgHeight())
                .centerCrop()
                .transform(new RoundedCorners(8));
    }

    private int getImgWidth() {
        // A lone image spans two cells plus a 4 dp gap, for example 312 * 2 + 12 = 636 px if
        // dip2px(4) is 12; otherwise the cell is one width.
        return imgUrls.length == 1 ? (imgWidth * 2) + UIUtils.dip2px(4) : imgWidth;
    }

    private int getImgHeight() {
        return imgUrls.length == 1 ? UIUtils.dip2px(128) : UIUtils.dip2px(88);
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        // Container and image get the same size as the override in requestOptions, so the cropped,
        // rounded bitmap fills the cell exactly.
        holder.rlContainer.getLayoutParams().width = getImgWidth();
        holder.rlContainer.getLayoutParams().height = getImgHeight();
        holder.ivImg.getLayoutParams().width = getImgWidth();
        holder.ivImg.getLayoutParams().height = getImgHeight();
        Glide.with(fragment).load(ImageLoaderUtil.toBigUrl(imgUrls[position])).apply(requestOptions)
                .error(R.drawable.today_tip).placeholder(R.drawable.shape_rectangle_gray).into(holder.ivImg);
        // Only the first cell gets the play icon, and only when the post has a video URL.
        if (!TextUtils.isEmpty(todayTao.getVideoUrl()) && position == 0) {
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
        } else {
            holder.ivVideoPlay.setVisibility(View.GONE);
        }
        // With more images than cells, the badge sits on the last visible cell (position 2) and
        // shows the total, capped at 8. For example, 5 URLs show 5 and 12 URLs show 8; with three
        // or fewer images the badge stays hidden.
        if (imgUrls.length > showCount && position == showCount - 1) {
            holder.tvImgSize.setVisibility(View.VISIBLE);
            holder.tvImgSize.setText("共" + Math.min(imgUrls.length, 8) + "张");
        } else {
            holder.tvImgSize.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tao_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // At most three cells; an empty URL string gives none.
        return TextUtils.isEmpty(todayTao.getImgUrls()) ? 0 : Math.min(imgUrls.length, showCount);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_container)
        RelativeLayout rlContainer;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.iv_video_play)
        ImageView ivVideoPlay;
        @BindView(R.id.tv_img_size)
        TextView tvImgSize;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
