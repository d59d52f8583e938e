/*
 * Lists tenant entries grouped by the first letter of each SortModel's sortLetters. When the
 * adapter is built in select mode, it marks the tenant currently stored in SystemManager. getView
 * uses the SectionIndexer methods to choose, for each row, a letter header, an in-group divider or
 * the closing line of the list. Because of this, rows that share a first letter must sit next to
 * each other. Images load through Universal Image Loader, with a placeholder drawable for both
 * loading and failure.
 */
package com.belnevia.solrifen.campus.activity.adatper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;

import java.util.List;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import unnamed.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SchoolSelectAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SortModel<TenantInfo>> list;
    /**
     * When false, the check icon stays hidden on every row, whatever the current tenant.
     */
    private boolean isSelect = false;
    /**
     * Shared by all rows: school_img_empty while loading and on failure, memory and disk caching,
     * RGB_565 bitmaps and a 300 ms fade-in.
     */
    private DisplayImageOptions NORMAL_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.school_img_empty)
            .showImageOnFail(R.drawable.school_img_empty)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();

    public SchoolSelectAdapter(Context context, boolean isSelect) {
        this.context = context;
        this.isSelect = isSelect;
    }

    public void setListInfo(List<SortModel<TenantInfo>> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    public List<SortModel<TenantInfo>> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public SortModel<TenantInfo> getTenantInfo(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_select_item, null);
        }

        TextView tv_section_name = AbViewHolder.get(convertView, R.id.tv_section_name);
        ImageView icon_img = AbViewHolder.get(convertView, R.id.icon_img);
        ImageView icon_select = AbViewHolder.get(convertView, R.id.icon_select);
        View diverLine = AbViewHolder.get(convertView, R.id.diverLine);
        View lastLine = AbViewHolder.get(convertView, R.id.lastLine);
        TextView name_tv = AbViewHolder.get(convertView, R.id.name_tv);

        SortModel<TenantInfo> model = list.get(position);
        TenantInfo tenantInfo = model.data;

        // The image URL passes through ImageLoaderUtil.toSmallUrl before it is handed to the
        // loader.
        ImageLoader.getInstance().displayImage(ImageLoaderUtil.toSmallUrl(tenantInfo.img), icon_img, NORMAL_OPTIONS);
        name_tv.setText(tenantInfo.name);

        // The current tenant id is read on every bind, so a change in SystemManager shows after
        // the next refresh.
        String tenantId = SystemManager.getInstance().getTenantId();

        if (isSelect) {
            if (tenantId.equals(tenantInfo.id)) {
                icon_select.setVisibility(View.VISIBLE);
            } else {
                icon_select.setVisibility(View.GONE);
            }
        } else {
            icon_select.setVisibility(View.GONE);
        }

        // The last row gets lastLine. Other rows get a divider only when the next row has the same
        // first letter, so no line is drawn at a boundary between groups.
        if(position==list.size()-1){
            lastLine.setVisibility(View.VISIBLE);
            diverLine.setVisibility(View.GONE);
        }else{
            int section = getSectionForPosition(position);
            int nextSection = getSectionForPosition(position + 1);
            if (section == nextSection ) {
                lastLine.setVisibility(View.GONE);
                diverLine.setVisibility(View.VISIBLE);
            } else {
                lastLine.setVisibility(View.GONE);
                diverLine.setVisibility(View.GONE);
            }
        }

        // A header shows only on the first row whose uppercased first letter matches this row's
        // first char; for rows "A","A","B" the headers land at positions 0 and 2.
        int section = getPositionForSection(model.sortLetters.charAt(0));
        if (position == section) {
            tv_section_name.setVisibility(View.VISIBLE);
            tv_section_name.setText(model.sortLetters);
        } else {
            tv_section_name.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0, length = getCount(); i < length; i++) {
            // Linear scan from the top that compares each row's uppercased first letter with
            // section as a char code; it returns -1 when no row matches.
            if (list.get(i).sortLetters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first char of sortLetters as an int without uppercasing it, so getView
        // compares neighbouring rows by their raw first letters.
        return list.get(position).sortLetters.charAt(0);
    }

}
