package com.belnevia.solrifen.plus.ui.appservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderUtil;

/**
 * Grid of the apps of one category (or of the guest list, or of a search result). A tap opens the
 * app; in edit mode, apps not yet in the favourites carry a "+" that adds them.
 */
public class AppGridViewAdapter extends BaseAdapter {

    private Context context;
    private Fragment fragment;
    private List<AppService> list = new ArrayList<>();
    private String groupId;
    private String keyWord;
    private boolean isEditing;
    private List<AppService> favList = new ArrayList<>();
    private OnStoreAppListener onStoreAppListener;

    public AppGridViewAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setOnStoreAppListener(OnStoreAppListener onStoreAppListener) {
        this.onStoreAppListener = onStoreAppListener;
    }

    public void setListInfo(List<AppService> list) {
        setListInfo(list, null);
    }

    /**
     * The key word, when given, is marked in each app name.
     */
    public void setListInfo(List<AppService> list, String keyWord) {
        this.list = list == null ? new ArrayList<AppService>() : list;
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void showEditingView(boolean isShow, List<AppService> favList) {
        this.isEditing = isShow;
        this.favList = favList == null ? new ArrayList<AppService>() : favList;
        notifyDataSetChanged();
    }

    private boolean isFavourite(AppService appService) {
        for (AppService fav : favList) {
            if (fav != null && TextUtils.equals(fav.getAppId(), appService.getAppId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AppService getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tv_app_edit);

        final AppService appService = getItem(position);
        ImageLoaderUtil.loadRoundedImage(appService.iconUrl, ivIcon);
        tvName.setText(markKeyWord(appService.name));

        final boolean canAdd = isEditing && onStoreAppListener != null && !isFavourite(appService);
        if (canAdd) {
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setText("+");
        } else {
            tvEdit.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canAdd) {
                    onStoreAppListener.onFavourite(AppGridViewAdapter.this, appService);
                } else if (!isEditing) {
                    ApplicationOpenHelper.verifyThenOpenApp(appService, fragment.getActivity() != null ? fragment.getActivity() : context);
                }
            }
        });
        return convertView;
    }

    private CharSequence markKeyWord(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(keyWord)) {
            return name;
        }
        SpannableString spannable = new SpannableString(name);
        int start = name.indexOf(keyWord);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#52C7CA")), start, start + keyWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = name.indexOf(keyWord, start + keyWord.length());
        }
        return spannable;
    }

    public interface OnStoreAppListener {
        void onFavourite(AppGridViewAdapter adapter, AppService appService);
    }
}
