/*
 * Feeds a ListView of regions grouped by the first character of each row's sortLetters. The list
 * is set through setListInfo, and until then the count is 0. For each row, getView fills the name
 * and selection mark. It shows the letter header only on the first row of a group, and a divider
 * only between rows of the same group. The last row gets a closing line instead. These group
 * checks go through getSectionForPosition and getPositionForSection, so headers and dividers only
 * come out right when rows with the same letter sit next to each other.
 */
package com.belnevia.solrifen.plus.ui.welcomenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.AbViewHolder;
import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.plus.model.Region;

import java.util.List;

public class CitySelectAdapter extends BaseAdapter implements SectionIndexer {

    private List<SortModel<Region>> list;

    private Context context;

    public CitySelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws.
     */
    public void setListInfo(List<SortModel<Region>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<SortModel<Region>> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows before setListInfo.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public SortModel<Region> getTenantInfo(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_select_item, null);
        }

        final TextView section_name = AbViewHolder.get(convertView, R.id.tv_section_name);
        final View diverLine = AbViewHolder.get(convertView, R.id.diverLine);
        final View lastLine = AbViewHolder.get(convertView, R.id.lastLine);
        final TextView name_tv = AbViewHolder.get(convertView, R.id.name_tv);
        final ImageView city_select = AbViewHolder.get(convertView, R.id.city_select);

        final SortModel<Region> mContent = list.get(position);
        name_tv.setText(mContent.data.getRegionName());
        if (mContent.isSelect) {
            city_select.setVisibility(View.VISIBLE);
        } else {
            city_select.setVisibility(View.GONE);
        }

        // The final row shows lastLine in place of the divider.
        if (position == list.size() - 1) {
            lastLine.setVisibility(View.VISIBLE);
            diverLine.setVisibility(View.GONE);
        } else {
            int section = getSectionForPosition(position);
            int nextSection = getSectionForPosition(position + 1);

            // A divider appears only when the next row has the same first character. At a change,
            // for example from "A" to "B", neither line shows and the next row's header marks the
            // break.
            if (section == nextSection) {
                lastLine.setVisibility(View.GONE);
                diverLine.setVisibility(View.VISIBLE);
            } else {
                lastLine.setVisibility(View.GONE);
                diverLine.setVisibility(View.GONE);
            }
        }

        // The header shows only on the first row whose first letter matches this row's. For rows
        // "A", "A", "B", headers appear at positions 0 and 2.
        if (position == getPositionForSection(mContent.sortLetters.charAt(0))) {
            section_name.setVisibility(View.VISIBLE);
            section_name.setText(mContent.sortLetters);
        } else {
            section_name.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // This is a linear scan from the top, so it returns the first matching row, or -1 when
        // none match.
        for (int i = 0; i < getCount(); i++) {
            SortModel<Region> mContent = list.get(i);
            String sortStr = mContent.sortLetters;
            // The upper-cased first character is compared with sectionIndex as a char code, for
            // example 'A' against 65.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public int getSectionForPosition(int position) {
        SortModel<Region> mContent = list.get(position);
        // The section is the raw first character as an int, for example 'B' gives 66.
        return mContent.sortLetters.charAt(0);
    }

}
