/*
 * Adapter for a grid of apps that a tap opens, with an optional key word coloured in each name.
 * showEditingView sets the edit flag together with the current favourites. In edit mode, a cell
 * whose app id is not among the favourites shows "+", and a tap reports it through onFavourite;
 * tapping a cell that has no "+" in edit mode does nothing. Outside edit mode, a tap opens the app
 * through ApplicationOpenHelper, using the fragment's activity when it has one and the context
 * otherwise. groupId is only stored for the caller to read back.
 */
package com.belnevia.solrifen.plus.ui.appservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the apps of one category (or of the guest list, or of a search result). A tap opens the
 * app; in edit mode, apps not yet in the favourites carry a "+" that adds them.
 */
public class AppGridViewAdapter extends AppCellAdapter {

    private String groupId;
    private String keyWord;
    /**
     * Decides which apps get no "+". A null favourites list is replaced with an empty one, so
     * every app can then be added.
     */
    private List<AppService> favList = new ArrayList<>();
    private OnStoreAppListener onStoreAppListener;

    public AppGridViewAdapter(Context context, Fragment fragment) {
        super(context, fragment);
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
            // Matches by app id, not by object, so a favourite held as a separate object still
            // counts. Null entries are skipped.
            if (fav != null && TextUtils.equals(fav.getAppId(), appService.getAppId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected CharSequence appName(AppService appService) {
        return markKeyWord(appService.name);
    }

    @Override
    protected void bindEdit(View cell, TextView tvEdit, final AppService appService) {
        // Computed once per bind and captured by the click listener, so a change to the favourites
        // shows only after showEditingView rebinds the cells. A listener is also required, so
        // without one no "+" appears even in edit mode.
        final boolean canAdd = isEditing && onStoreAppListener != null && !isFavourite(appService);
        if (canAdd) {
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setText("+");
        } else {
            tvEdit.setVisibility(View.GONE);
        }
        // Set on the whole cell on every bind, which replaces the listener left over from the
        // cell's previous use.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canAdd) {
                    onStoreAppListener.onFavourite(AppGridViewAdapter.this, appService);
                } else if (!isEditing) {
                    ApplicationOpenHelper.verifyThenOpenApp(appService, fragment.getActivity() != null ? fragment.getActivity() : context);
                }
            }
        });
    }

    private CharSequence markKeyWord(String name) {
        // A null or empty name or key word returns the name unchanged, with no span.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(keyWord)) {
            return name;
        }
        SpannableString spannable = new SpannableString(name);
        // Colours every non-overlapping, case-sensitive match from left to right. Key "ab" in
        // "abab" colours 0–2 and 2–4. Key "aa" in "aaa" colours only 0–2, because the search
        // resumes after the end of each match.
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
