/*
 * Binds a list of TagBean items to tag views for an AdapterView, one TextView per item. Rows are
 * recycled through a holder kept in each view's tag. The count, the items and the ids come
 * straight from the list, with the position used as the id. A bean with a positive status gets the
 * selected drawable and white text; any other status gets the unselected drawable and another
 * color.
 */
package com.belnevia.solrifen.user.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.user.bean.TagBean;

import java.util.List;

public class TagBaseAdapter extends BaseAdapter {

    private List<TagBean> mList ;
    private Context mContext;

    public TagBaseAdapter(Context context,List<TagBean> list) {
        mContext = context;
        // The list is kept by reference, so callers' edits show up after a notifyDataSetChanged.
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, or this throws.
        return mList.size();
    }

    @Override
    public TagBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tagview, null);
            holder = new ViewHolder2();
            holder.tagView = (TextView) convertView.findViewById(R.id.tag_btn);
            // Storing the holder lets a recycled row skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        TagBean lBean = getItem(position);
        // For a null bean the recycled row keeps whatever it showed before.
        if (lBean != null){
            // Status 0 or negative counts as unselected.
            if (lBean.getStatus() > 0) {
                holder.tagView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.shape_selected_tag_view));
                holder.tagView.setTextColor(UIUtils.getColor(R.color.white));
            }else{
                holder.tagView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.shape_unselected_tag_view));
                holder.tagView.setTextColor(UIUtils.getColor(R.color.course_try));
            }
            holder.tagView.setText(lBean.getTagName());
        }

        return convertView;
    }

    static class ViewHolder2 {
        TextView tagView;
    }
}
