/*
 * Feeds a four-column grid of background images from a list of path or URL strings, and lets a
 * drag grid reorder them through reOrder. While the list holds fewer than seven entries, it may
 * end with an empty string that acts as an add slot. getView draws that slot as a counter tile
 * instead of an image, and reOrder keeps drags from moving anything onto or past it.
 */
package com.belnevia.solrifen.campus.activity.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.widget.draggridview.view.DragAdapterInterface;

import java.util.List;

import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BackGroundWallAdapter extends BaseAdapter implements DragAdapterInterface {
    private Context context;
    private List<String> datas;
    private RelativeLayout.LayoutParams iconParams;
    private int widthSpace;
    private int iconWidth;
    private int screenWidth;

    public BackGroundWallAdapter(Context context) {
        this.context = context;
        // Three 13dp gaps between the four icons, plus a 20dp margin on each side.
        widthSpace = UIUtils.dip2px(13) * 3 + UIUtils.dip2px(20) * 2;//图片间距与左右边距之和
        screenWidth = UIUtils.getScreenWidth();
        // Example: at 3x density the space is 39*3 + 60*2 = 237px, so on a 1080px-wide screen each
        // icon is (1080 - 237) / 4 = 210px after integer division.
        iconWidth = (screenWidth - widthSpace) / 4;//每个图片的宽度px
        iconParams = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
    }

    public void setListInfo(List<String> datas) {
        this.datas = datas;

        notifyDataSetChanged();
    }

    public List<String> getList(){ return datas; }

    @Override
    public int getCount() {
        // With seven or more entries the final entry is left out of the count, so seven entries
        // show six cells; below seven every entry is shown, the empty slot included.
        return datas != null
                ? (datas.size() >= 7 ? datas.size() - 1 : datas.size())
                : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.background_wall_item, null);
        }
        ImageView icon_img = (ImageView)AbViewHolder.get(convertView,R.id.icon_img);
        icon_img.setLayoutParams(iconParams);
        LinearLayout endView = (LinearLayout)AbViewHolder.get(convertView,R.id.endView);
        endView.setLayoutParams(iconParams);
        TextView endViewName = (TextView)AbViewHolder.get(convertView,R.id.endViewName);
        // The counter assumes the last entry is the empty slot: four entries give "3/6".
        endViewName.setText((datas.size()-1)+"/6");

        String url = datas.get(position);

        // The counter tile is used only for an empty last entry while the list holds fewer than
        // seven; any other empty url leaves the image view visible with nothing loaded.
        if(datas.size() < 7 && position == (datas.size() - 1) && TextUtils.isEmpty(url)){
            endView.setVisibility(View.VISIBLE);
            icon_img.setVisibility(View.GONE);
        }else{
            endView.setVisibility(View.GONE);
            icon_img.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(url)) {
                if (url.contains("http") || url.contains("https")) {
                    ImageLoader.getInstance().displayImage(url,icon_img, DisplayOptions.NORMAL_OPTIONS);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + url,icon_img, DisplayOptions.NORMAL_OPTIONS);
                }
            }
        }
        return convertView;
    }

    @Override
    public void reOrder(int startPosition, int endPosition) {
        // Example: for ["a","b",""] the limit becomes 2, so a drop at position 2 or beyond is
        // ignored and the empty slot stays last.
        int limit = datas.size();
        if (limit > 0 && limit < 7 && TextUtils.isEmpty(datas.get(limit - 1))) {
            limit = limit - 1;
        }
        if (endPosition < limit) {
            String item = datas.remove(startPosition);
            datas.add(endPosition, item);
            notifyDataSetChanged();
        }
    }
}
