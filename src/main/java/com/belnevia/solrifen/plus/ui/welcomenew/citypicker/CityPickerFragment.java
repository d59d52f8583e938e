/*
 * Shows a selectable, letter-grouped list of regions with a located-city header row, a search
 * filter and a side letter bar, and hands the chosen region's id back to the hosting activity as
 * "city_id" with RESULT_OK. The presenter made in inject loads the data and calls showCityList,
 * which stores the full list and its letter set. Search rebuilds searchList and that set from the
 * full list, and restoreOriginalItems puts the full list back. currentModel and currentPos hold
 * the selection shared by the header click, row clicks and the title bar's right action, which
 * enableRightBtn enables only while currentModel is set.
 */
package com.belnevia.solrifen.plus.ui.welcomenew.citypicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.mampshell.LocationUtil;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.chooseSchool.PinyinComparator;
import com.belnevia.solrifen.campus.activity.chooseSchool.SideBar;
import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.ui.welcomenew.adapter.CitySelectAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.CityPickerPresenter;
import unnamed.ListUtils;

/**
 * 城市选择 Fragment
 */

public class CityPickerFragment extends MvpFragment implements AdapterView.OnItemClickListener, CityPickerContract.View {

    /**
     * Filled from the layout by CityPickerFragment_ViewBinding and set back to null by its unbind,
     * so these are usable only while bound.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.searchEdit)
    IconCenterEditText searchEdit;
    @BindView(R.id.searchEditCancel)
    TextView searchEditCancel;
    @BindView(R.id.searchLinear)
    LinearLayout searchLinear;
    @BindView(R.id.schoolListView)
    ListView schoolListView;
    @BindView(R.id.iv_no_result)
    ImageView ivNoResult;
    @BindView(R.id.rl_not_result_txt)
    TextView rlNotResultTxt;
    @BindView(R.id.rl_not_result)
    RelativeLayout rlNotResult;
    @BindView(R.id.tv_top_tip)
    TextView tvTopTip;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.sidebar)
    SideBar sidebar;

    /**
     * Inflated in init and shown as the list's first row; search focus removes it and only the
     * cancel action adds it back.
     */
    View headerView;
    RelativeLayout relaLocateCity;
    TextView locateCity;
    ImageView locateCitySelect;

    PinyinComparator pinyinComparator;

    CitySelectAdapter adapter;

    /**
     * Full list from showCityList, null until the presenter delivers it; sortTextSet is the
     * presenter's own set object, which search clears and refills, so sections keeps a separate
     * array copy for restoring.
     */
    List<SortModel<Region>> list;
    Set<String> sortTextSet;
    /**
     * Non-empty exactly while search results are shown; onItemClick uses this to decide which list
     * a clicked position indexes.
     */
    List<SortModel<Region>> searchList;

    CityPickerPresenter presenter;

    public static CityPickerFragment newInstance() {
        return new CityPickerFragment();
    }

    /**
     * Letter last written to tvTopTip, so onScroll calls setText only when the first visible group
     * changes.
     */
    String lastSortLetters = "";
    String[] sections;//侧边选择工具栏数据

    @Override
    public void inject() {
        // Kept both as the typed presenter for getCity calls here and as mBasePresenter for
        // MvpFragment.
        presenter = new CityPickerPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_city_picker;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // currentModel.data is read without a null check; enableRightBtn keeps this action
        // disabled whenever currentModel is null.
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("city_id", currentModel.data.getRegionId());
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });

        //铺装头部
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_locate_city_header, null);
        relaLocateCity = (RelativeLayout) headerView.findViewById(R.id.relative_locate_city);
        locateCity = (TextView) headerView.findViewById(R.id.locate_city);
        locateCitySelect = (ImageView) headerView.findViewById(R.id.locate_city_select);
        // Header click clears every row flag, shows the header tick, then selects a row whose name
        // equals the located city with "市" removed, e.g. "杭州市" matches a row named "杭州". After
        // failed location locateCityName is "", and empty row names are skipped, so nothing
        // matches and the done button stays disabled.
        relaLocateCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = -1;
                currentModel = null;
                enableRightBtn();
                locateCitySelect.setVisibility(View.VISIBLE);
                for (SortModel<Region> sortModel :
                        list) {
                    sortModel.isSelect = false;
                    final Region region = sortModel.data;
                    // Until location reports a city, locateCityName is null, so nothing matches.
                    // Rows are then skipped after their flag is cleared.
                    if (region == null || TextUtils.isEmpty(region.getRegionName()) || locateCityName == null) continue;
                    // 定位城市名去掉“市”后再与列表中的城市名比较
                    if (TextUtils.equals(region.getRegionName(), locateCityName.replace("市", ""))) {
                        // No break: every row still has its flag cleared, and if several names
                        // match, the last one becomes currentModel.
                        currentModel = sortModel;
                        enableRightBtn();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        pinyinComparator = new PinyinComparator();
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no row starts with the touched letter, so the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    schoolListView.setSelection(position);
                }
            }
        });

        sidebar.setTextView(dialog);

        adapter = new CitySelectAdapter(mActivity);
        // Added before setAdapter, which older ListView versions require for header views.
        schoolListView.addHeaderView(headerView);
        schoolListView.setAdapter(adapter);

        schoolListView.setOnItemClickListener(this);
        schoolListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the keyboard as soon as the user starts dragging the list.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    UIUtils.hideIME(searchLinear);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts header rows, so this guard stops lookups past the end of
                // the adapter's rows.
                if (adapter == null || adapter.getList() == null || firstVisibleItem >= adapter.getList().size())
                    return;

                // While the header is the top row no group letter is shown; otherwise the row
                // index is firstVisibleItem minus the header count, e.g. one header and
                // firstVisibleItem 3 gives adapter row 2.
                if (firstVisibleItem == 0 && schoolListView.getHeaderViewsCount() > 0) {
                    tvTopTip.setVisibility(View.GONE);
                } else {
                    tvTopTip.setVisibility(View.VISIBLE);
                    SortModel<Region> forumCategory = adapter.getList().get(firstVisibleItem - schoolListView.getHeaderViewsCount());
                    if (!lastSortLetters.equals(forumCategory.sortLetters)) {
                        tvTopTip.setText(forumCategory.sortLetters);
                        lastSortLetters = forumCategory.sortLetters;
                    }
                }
            }
        });

        // Location starts first, then the city list is requested; enableRightBtn runs last with
        // currentModel still null, so the done action starts disabled.
        initLocation();

        presenter.getCity();

        initSearch();

        enableRightBtn();
    }

    /**
     * Null until location reports back, "" when a location arrives without a city name; the header
     * click compares rows against it.
     */
    String locateCityName;
    private void initLocation() {
        PermissionHelper.requestLocationPermission(new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                LocationUtil.getInstance().startLocation(new LocationUtil.onLocationChanger() {
                    @Override
                    public void getBDLocation(BDLocation bdLocation) {
                        // A null location only changes the label and leaves locateCityName null.
                        if (bdLocation != null) {
                            locateCityName = bdLocation.getCity();
                            if (TextUtils.isEmpty(locateCityName)) {
                                locateCityName = "";
                                locateCity.setText("定位失败");
                            } else {
                                locateCity.setText(locateCityName);
                            }

                        } else {
                            locateCity.setText("定位失败");
                        }
                    }
                }, false);
            }
        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied() {
                locateCity.setText("未开启定位");
            }
        }, new PermissionHelper.OnPermissionAgainCancelListener() {
            @Override
            public void onPermissionAgainCancel() {
                locateCity.setText("未开启定位");
            }
        }, true);
    }

    private void initSearch() {
        searchList = new ArrayList<>();

        searchEdit.setOnEditTextListener(new IconCenterEditText.OnEditTextListener() {
            @Override
            public void onHasFocusAction(View view) {
                searchEditCancel.setVisibility(View.VISIBLE);
                rlNotResult.setVisibility(View.VISIBLE);
                rlNotResultTxt.setText("请输入城市名称");
                ivNoResult.setVisibility(View.INVISIBLE);
                schoolListView.setVisibility(View.GONE);
                schoolListView.removeHeaderView(headerView);
                sidebar.setVisibility(View.INVISIBLE);
                tvTopTip.setVisibility(View.INVISIBLE);
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
            }

            @Override
            public void onLostFocusAction(View view) {
            }

            @Override
            public void onEnterKeyAction(View view) {
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel makes the field unfocusable, so a tap is what re-enables focus and
                // re-enters search mode.
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                searchEdit.findFocus();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on region names, e.g. key "州"
                // matches both "杭州" and "广州".
                String key = searchEdit.getEditableText().toString().trim().toLowerCase();
                if (!TextUtils.isEmpty(key)) {
                    // Cleared before the null check so no stale results remain if typing starts
                    // before the list has arrived.
                    searchList.clear();
                    if (list == null || sortTextSet == null) return;
                    // This is the presenter's set; clearing it here is why restoreOriginalItems
                    // uses the sections array instead.
                    sortTextSet.clear();

                    for (SortModel<Region> model : list) {
                        if (model != null && model.data != null && model.data.getRegionName().toLowerCase().contains(key)) {
                            searchList.add(model);
                            sortTextSet.add(model.sortLetters);
                        }
                    }
                    if (searchList.size() == 0) {//如果没有

                        rlNotResultTxt.setText("暂无匹配的城市");
                        rlNotResult.setVisibility(View.VISIBLE);
                        tvTopTip.setVisibility(View.INVISIBLE);
                        sidebar.setVisibility(View.INVISIBLE);
                        ivNoResult.setVisibility(View.VISIBLE);
                        schoolListView.setVisibility(View.GONE);

                    } else {//如果有 显示搜索结果

                        tvTopTip.setVisibility(View.VISIBLE);
                        sidebar.setVisibility(View.VISIBLE);
                        rlNotResult.setVisibility(View.GONE);
                        schoolListView.setVisibility(View.VISIBLE);

                        // Results are sorted with the same comparator, and the letter bar gets
                        // only the letters present among them.
                        Collections.sort(searchList, pinyinComparator);
                        adapter.setListInfo(searchList);
                        sidebar.setSortTextSize(sortTextSet.toArray(new String[sortTextSet.size()]));
                    }
                } else {//如果输入框为空 恢复原来列表

                    // An empty key restores the full list; the header stays removed until cancel
                    // re-adds it.
                    restoreOriginalItems();
                }
            }
        });

        searchEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty key, which already
                // restores the full list; the later call repeats that after the header is back.
                searchEdit.getEditableText().clear();
                searchEdit.setHint(UIUtils.getString(R.string.query_city_by_input));
                searchEdit.setFocusable(false);
                searchEditCancel.setVisibility(View.GONE);
                // The count check stops the header from being added twice when cancel is tapped
                // outside search mode.
                if (schoolListView.getHeaderViewsCount() == 0) {
                    schoolListView.addHeaderView(headerView);
                }
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);

                restoreOriginalItems();
            }
        });
    }

    /**
     * Emptying searchList tells onItemClick that positions index the full list again; sections
     * restores the letters captured in showCityList.
     */
    private void restoreOriginalItems() {
        searchList.clear();
        if (sortTextSet != null) {
            sortTextSet.clear();
        }
        rlNotResult.setVisibility(View.GONE);
        tvTopTip.setVisibility(View.VISIBLE);
        sidebar.setVisibility(View.VISIBLE);
        schoolListView.setVisibility(View.VISIBLE);
        if (list != null) {
            adapter.setListInfo(list);
            sidebar.setSortTextSize(sections);
        }
    }

    SortModel<Region> currentModel;
    int currentPos = -1;
    /**
     * i counts the header row, so pos is the adapter index; the bounds check uses the full list,
     * and search mode checks the shorter result list as well.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        int pos = i - schoolListView.getHeaderViewsCount();
        if(pos >= list.size() || pos < 0) return;
        // A non-empty searchList means results are showing. Picks there clear the earlier flag and
        // point currentPos at the chosen row of the full list.
        if(!ListUtils.isEmpty(searchList)) {
            if(pos < searchList.size()) {
                if(currentModel != null) {
                    currentModel.isSelect = false;
                }
                // indexOf maps the chosen result back into the full list, so a later pick there
                // can clear this row's flag through currentPos.
                currentModel = searchList.get(pos);
                currentPos = list.indexOf(currentModel);
                currentModel.isSelect = true;
                adapter.notifyDataSetChanged();
                enableRightBtn();
            }
        } else {
            final SortModel<Region> model = list.get(pos);
            if(model != null) {
                // After a header click currentPos is -1, so nothing is cleared here; that click
                // already cleared every row flag.
                if(currentPos >= 0) {
                    list.get(currentPos).isSelect = false;
                }
                // Picking a row removes the tick from the located-city header.
                locateCitySelect.setVisibility(View.GONE);
                currentPos = pos;
                currentModel = model;
                currentModel.isSelect = true;
                adapter.notifyDataSetChanged();
                enableRightBtn();
            }
        }
    }

    //======================= CityPickerContract.View========================

    @Override
    public void showCityList(List<SortModel<Region>> list, Set<String> sortTextSet) {
        // Ignored when either argument is null; otherwise sections snapshots the letters before
        // search can mutate the shared set.
        if(list == null || sortTextSet == null) return;
            this.sortTextSet = sortTextSet;
            sections = sortTextSet.toArray(new String[sortTextSet.size()]);
            sidebar.setSortTextSize(sections);
            this.list = list;
            adapter.setListInfo(this.list);
    }

    /**
     * Enables and colours the done action from currentModel alone; every path that changes the
     * selection calls this afterwards.
     */
    private void enableRightBtn() {
        if(currentModel != null) {
            titleBar.setRightActionEnable(true);
            titleBar.setRightTextColor(UIUtils.getColor(R.color.course_try));
        } else {
            titleBar.setRightActionEnable(false);
            titleBar.setRightTextColor(UIUtils.getColor(R.color.publish_send_grey));
        }
    }

}
