/*
 * Adapter for the favourites drag grid. reOrder, from DragAdapterInterface, moves an item within
 * the shared list, redraws, and sends every app id in the new order to the listener.
 * showEditingView toggles the "-" marks. Tapping a mark reports the app through onCancelFavourite;
 * the adapter itself never removes it from the list. setListInfo keeps the caller's list object,
 * so getList and any change the listener makes act on that same list.
 */
package com.belnevia.solrifen.plus.ui.appservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.widget.draggridview.view.DragAdapterInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite apps in a drag grid. Dragging reorders the list and reports the new order
 * as comma-joined app ids; in edit mode each app carries a "-" that removes it from the favourites.
 */
public class AppDragAdapter extends AppCellAdapter implements DragAdapterInterface {

    private DragAdapterListener dragAdapterListener;

    public AppDragAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    public void setDragAdapterListener(DragAdapterListener dragAdapterListener) {
        this.dragAdapterListener = dragAdapterListener;
    }

    public void setListInfo(List<AppService> list) {
        // A null list becomes an empty one, so getCount and reOrder never see null. Otherwise the
        // given list itself is kept, not copied.
        this.list = list == null ? new ArrayList<AppService>() : list;
        notifyDataSetChanged();
    }

    public List<AppService> getList() {
        return list;
    }

    public void showEditingView(boolean isShow) {
        this.isEditing = isShow;
        notifyDataSetChanged();
    }

    @Override
    protected void bindEdit(View cell, TextView tvEdit, final AppService appService) {
        if (isEditing) {
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setText("-");
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dragAdapterListener != null) {
                        dragAdapterListener.onCancelFavourite(AppDragAdapter.this, appService);
                    }
                }
            });
        } else {
            tvEdit.setVisibility(View.GONE);
            // Cleared because the cell may be recycled from an edit-mode bind and would otherwise
            // still report its old app.
            tvEdit.setOnClickListener(null);
        }
    }

    @Override
    public void reOrder(int startPosition, int endPosition) {
        // If either position is outside 0 to size-1, the method returns with no change, no redraw
        // and no report.
        if (startPosition < 0 || startPosition >= list.size() || endPosition < 0 || endPosition >= list.size()) {
            return;
        }
        // Removes the item, then inserts it at endPosition. With [A,B,C,D], reOrder(0,2) removes A
        // to get [B,C,D], then inserts it to give [B,C,A,D].
        AppService item = list.remove(startPosition);
        list.add(endPosition, item);
        notifyDataSetChanged();
        if (dragAdapterListener != null) {
            StringBuilder appIds = new StringBuilder();
            for (AppService appService : list) {
                // A comma goes only between ids, so apps with ids 7, 3 and 9 give "7,3,9". The
                // list is never empty here because the positions were valid.
                if (appIds.length() > 0) {
                    appIds.append(",");
                }
                appIds.append(appService.getAppId());
            }
            dragAdapterListener.onReorder(appIds.toString());
        }
    }

    public interface DragAdapterListener {
        void onCancelFavourite(AppDragAdapter adapter, AppService appService);

        void onReorder(String appIds);
    }
}
