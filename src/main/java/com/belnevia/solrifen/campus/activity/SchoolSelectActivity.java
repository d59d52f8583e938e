/*
 * Lets the user pick a school (tenant) from a pinyin-sorted, letter-indexed list, with a header of
 * nearby schools found by device location and a search box that filters by name. startLoadTenant
 * calls initSearch, initBaiduLocation and initNearbyViews in that order, and refreshTenant fills
 * the main list from a JSON string. A pick from either the nearby header or the main list goes to
 * the presenter's selectTenantInfo with the current click type. Search reads tenantInfoSet, which
 * gathers every tenant received, and restoreOriginalItems puts the full sorted list and its
 * letters back. Each location attempt is guarded by a 4 second timeout that shares the
 * locationSuccess flag with the location callback.
 */
package com.belnevia.solrifen.campus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.mampshell.GeoLocationUtil;
import com.belnevia.widget.utils.permission.PermissionConstants;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.widget.utils.permission.PermissionUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.SchoolSelectAdapter;
import com.belnevia.solrifen.campus.activity.chooseSchool.CharacterParser;
import com.belnevia.solrifen.campus.activity.chooseSchool.PinyinComparator;
import com.belnevia.solrifen.campus.activity.chooseSchool.SideBar;
import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.presenter.app.SchoolSelectPresenter;
import com.belnevia.solrifen.campus.mvp.view.app.ISchoolView;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.apply.ApplyOpenActivity;
import com.belnevia.solrifen.user.bean.event.ApplyOpenEvent;
import com.belnevia.solrifen.widget.IconCenterEditText;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePresenter;
import unnamed.ApiSubscriber;
import unnamed.Logger;
import unnamed.ApiManager;
import com.bumptech.glide.Glide;

public class SchoolSelectActivity extends BaseCommActivity<SchoolSelectPresenter> implements AdapterView.OnItemClickListener, ISchoolView {

    /**
     * Scratch list of tenants whose names match the current search text; it is cleared and
     * refilled on every non-empty edit.
     */
    private List<TenantInfo> searchTenanInfos = new ArrayList<>();

    private ImageView ivBack;
    private ImageView ivNoResult;
    private Button apply;
    private LinearLayout searchLinear;
    private IconCenterEditText iconCenterEditText;
    private TextView searchEditCancel;

    private CharacterParser characterParser;

    private TextView dialog;
    private SideBar sidebar;

    private ListView                schoolListView;
    private SchoolSelectAdapter     schoolSelectAdapter;
    private List<SortModel<TenantInfo>> mtenantSortModelList;
    private List<SortModel<TenantInfo>> mteantSearchSortModelList;
    private Set<String>                 mSortTextSet;          // 按字幕排序过的text显示在右侧
    private Set<String>                 mSearchSortTextSet;    // 搜索之后返回的集合按字幕排序
    /**
     * Filled from mSortTextSet in refreshTenant and given back to the sidebar by
     * restoreOriginalItems after a search.
     */
    private String[] sections; //原来的集合

    private PinyinComparator pinyinComparator;
    private TextView tvTopTip;
    /**
     * Letter currently shown in tvTopTip; onScroll only calls setText when the first visible row's
     * letter differs from it.
     */
    private String mLastSortLetters = "热门";
    /**
     * Passed unchanged to every selectTenantInfo call; read from the intent extra, defaulting to
     * 0.
     */
    public int mClickType;
    private boolean isSelect;
    /**
     * Every tenant received by refreshTenant, with duplicates merged by TenantInfo's equals and
     * hashCode; search iterates over this set, so matches come out in set order until they are
     * sorted.
     */
    private HashSet<TenantInfo> tenantInfoSet = new HashSet<>();

    private View mSearchNotResult;
    private TextView mSearchNotResultTxt;
    private TextView tvApplayTenant;

    /**
     * Opens the screen in select mode with the given click type.
     */
    public static void openSchoolSelect(Context context, int clickType) {
        Intent intent = new Intent(context, SchoolSelectActivity.class);
        intent.putExtra("mClickType", clickType);
        intent.putExtra("isSelect", true);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form, and also puts the isAddIdentity flag into the extras.
     */
    public static void openSchoolSelect(Context context, int clickType, boolean isAddIdentity) {
        Intent intent = new Intent(context, SchoolSelectActivity.class);
        intent.putExtra("mClickType", clickType);
        intent.putExtra("isSelect", true);
        intent.putExtra("isAddIdentity", isAddIdentity);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //必须调用此行代码，否则不能获取到新的值
        setIntent(intent);
        // Only the click type and select flag are refreshed here; the list adapter built in
        // initView keeps the isSelect value it was given then.
        mClickType = getIntent().getIntExtra("mClickType", 0);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
    }

    public int getClickType() {
        return mClickType;
    }

    public void setClickType(int mClickType) {
        this.mClickType = mClickType;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.school_select_layout;
    }

    @Override
    protected Class<SchoolSelectPresenter> getPresenterClass() {
        return SchoolSelectPresenter.class;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void initView() {
        mClickType = getIntent().getIntExtra("mClickType", 0);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivNoResult = (ImageView) findViewById(R.id.iv_no_result);
        apply = (Button) findViewById(R.id.apply_btn);
        searchLinear = (LinearLayout) findViewById(R.id.searchLinear);
        iconCenterEditText = (IconCenterEditText) findViewById(R.id.searchEdit);
        searchEditCancel = (TextView) findViewById(R.id.searchEditCancel);
        schoolListView = (ListView) findViewById(R.id.schoolListView);
        mSearchNotResult = findViewById(R.id.rl_not_result);
        mSearchNotResultTxt = (TextView) findViewById(R.id.rl_not_result_txt);
        tvApplayTenant = (TextView) findViewById(R.id.tv_apply_tenant);

        tvTopTip = (TextView) findViewById(R.id.tv_top_tip);
        dialog = (TextView) findViewById(R.id.dialog);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives an adapter index or -1 when no row has that letter;
                // the header count is added because ListView positions include the nearby header,
                // so with one header an adapter index of 5 selects list position 6.
                int position = schoolSelectAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    schoolListView.setSelection(position + schoolListView.getHeaderViewsCount());
                }
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        mtenantSortModelList = new ArrayList<SortModel<TenantInfo>>();
        mteantSearchSortModelList = new ArrayList<>();
        mSortTextSet = new HashSet<>();
        mSearchSortTextSet = new HashSet<>();
        schoolSelectAdapter = new SchoolSelectAdapter(this, isSelect);
        schoolListView.setAdapter(schoolSelectAdapter);
        schoolListView.setOnItemClickListener(this);
        //为ListView设置一个监听器，当手指触摸或离开了ListView的时候就会触发监听
        schoolListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 当开始滑动的时候，关闭软键盘
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    UIUtils.hideIME(searchLinear);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Returns when no list has been set yet or the first visible index lies beyond the
                // data, so the get below cannot go out of range.
                if (schoolSelectAdapter == null || schoolSelectAdapter.getList() == null || firstVisibleItem >= schoolSelectAdapter.getList().size()) {
                    return;
                }
                tvTopTip.setVisibility(View.VISIBLE);
                // With the header on top, position 0 is the nearby block and gets its own title;
                // otherwise the header count is subtracted, so with one header firstVisibleItem 3
                // reads adapter row 2.
                if (firstVisibleItem == 0 && schoolListView.getHeaderViewsCount() > 0) {
                    mLastSortLetters = "附近的学校";
                    tvTopTip.setText(mLastSortLetters);
                } else {
                    SortModel<TenantInfo> info = schoolSelectAdapter.getList().get(firstVisibleItem - schoolListView.getHeaderViewsCount());
                    if (!mLastSortLetters.equals(info.sortLetters)) {
                        tvTopTip.setText(info.sortLetters);
                        mLastSortLetters = info.sortLetters;
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(iconCenterEditText.getWindowToken(), 0);
                finish();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SchoolSelectActivity.this, ApplyOpenActivity.class));
            }
        });
        tvApplayTenant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the apply button; this link is shown under the empty search
                // result.
                startActivity(new Intent(SchoolSelectActivity.this, ApplyOpenActivity.class));
            }
        });
    }

    /**
     * 百度定位
     */
    LocationClient mLocationClient;

    /**
     * Creates the location client and registers its listener but does not start it;
     * loadNearbyTenant calls start. It must run before initNearbyViews, which may call
     * loadNearbyTenant at once.
     */
    private void initBaiduLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //关闭百度定位
                mLocationClient.stop();
                // Setting the flag here keeps the 4 second timeout in loadNearbyTenant from
                // replacing this result with the failure message.
                locationSuccess = true;
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                Logger.d("当前定位点", longitude + "," + latitude);
                // Coordinates are sent as strings, longitude first, in the bd09ll system chosen
                // below with setCoorType.
                unnamed.ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getTenantInfoByDistance(String.valueOf(longitude), String.valueOf(latitude)), new ApiSubscriber<List<TenantInfo>>() {
                    @Override
                    public void onNextDo(List<TenantInfo> list) {
                        // mTenantInfoList was cleared when loading began, so on an empty reply the
                        // wrapper keeps showing its empty view; only its texts change, with a GPS
                        // hint when the GPS provider is off.
                        if (list.isEmpty()) {
                            pbLoading.setVisibility(View.GONE);
                            //判断gps定位开关是否已开启
                            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
                            if (null != service && !service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                tvDesc.setText("您的附近暂时还没有学校\n（建议您打开GPS精确定位）");
                            } else {
                                tvDesc.setText("您的附近暂时还没有学校");
                            }
                            tvOpt.setVisibility(View.VISIBLE);
                            tvOpt.setText("重新获取");
                            return;
                        } else {
                            // The list is replaced in place because TenantInfoAdapter holds this
                            // same list object, so a notify on the wrapper shows the new rows.
                            mTenantInfoList.clear();
                            mTenantInfoList.addAll(list);
                            if (rvNearbySchool.getAdapter() != null) {
                                rvNearbySchool.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        pbLoading.setVisibility(View.GONE);
                        tvDesc.setText("获取失败");
                        tvOpt.setVisibility(View.VISIBLE);
                        tvOpt.setText("重新获取");
                    }
                });

            }
        });
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标
        option.setCoorType("bd09ll");
        //0代表单次定位，即仅定位一次
        option.setScanSpan(0);
        //使用gps
        option.setOpenGps(true);
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //stop的时候不杀死定位SDK的进程
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(true);
        //WiFi缓存有效期5分钟
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        // These options apply from the next start call in loadNearbyTenant.
        mLocationClient.setLocOption(option);
    }

    View headerView;
    RecyclerView rvNearbySchool;

    /**
     * Inflates the nearby header with its RecyclerView, adds it above the school list and builds
     * the empty view that shows loading, failure and permission states. mTenantInfoList is created
     * here, so loadNearbyTenant and the location callback depend on this having run. Location
     * starts at once when the location permission group is granted and vivoNoLocation is false;
     * otherwise the permission prompt is shown.
     */
    private void initNearbyViews() {
        headerView = LayoutInflater.from(this).inflate(R.layout.school_nearby_headview, null);
        rvNearbySchool = headerView.findViewById(R.id.rv_nearby_school);
        schoolListView.addHeaderView(headerView);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_nearby_school, null);
        mTenantInfoList = new ArrayList<>();
        TenantInfoAdapter rvAdapter = new TenantInfoAdapter(this, mTenantInfoList);
        rvAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                /*请求接口，加入租户*/
                mPresenter.selectTenantInfo(mClickType, mTenantInfoList.get(position));

            }
        });
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(rvAdapter);
        headerAndFooterWrapper.setEmptyView(emptyView);
        LinearLayout llContainer = emptyView.findViewById(R.id.ll_container);
        // The empty view was inflated without a parent, so its container gets an explicit size of
        // screen width by 78 dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIUtils.getScreenWidth(), UIUtils.dip2px(78));
        llContainer.setLayoutParams(params);

        pbLoading = emptyView.findViewById(R.id.pb_loading);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        tvOpt = emptyView.findViewById(R.id.tv_opt);
        tvOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission and location available the tap reloads directly; otherwise it
                // asks for the permission, and after a grant opens the app settings if
                // vivoNoLocation still holds, else loads.
                if (PermissionUtils.isGranted(PermissionConstants.getPermissions("android.permission-group.LOCATION")) && !vivoNoLocation()) {
                    loadNearbyTenant();
                } else {
                    PermissionHelper.requestLocationPermission(new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted() {
                            if (vivoNoLocation()) {
                                PermissionUtils.launchAppDetailsSettings();
                            } else {
                                loadNearbyTenant();
                            }
                        }
                    }, true);
                }
            }
        });
        //权限已有则直接定位
        if (PermissionUtils.isGranted(PermissionConstants.getPermissions("android.permission-group.LOCATION")) && !vivoNoLocation()) {
            loadNearbyTenant();
        } else {
            pbLoading.setVisibility(View.GONE);
            tvDesc.setText("你还未授权定位权限");
            tvOpt.setText("重新授权");
            // When isVivoDevice is true the prompt waits for a tap; otherwise performClick runs
            // the listener above right away and so requests the permission.
            if (!GeoLocationUtil.isVivoDevice()) {
                tvOpt.performClick();
            }
        }

        // The adapter is set only after loadNearbyTenant may already have run above, which is why
        // loadNearbyTenant checks getAdapter for null.
        rvNearbySchool.setAdapter(headerAndFooterWrapper);
        rvNearbySchool.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.grey_lv6))
                .sizeResId(R.dimen.item_margin_05)
                .marginResId(R.dimen.item_margin_70, R.dimen.item_margin_0)
                .build();
        rvNearbySchool.addItemDecoration(divider);
    }

    /**
     * True only when isVivoDevice holds and location services are off.
     */
    public boolean vivoNoLocation() {
        return GeoLocationUtil.isVivoDevice() && !GeoLocationUtil.isLocationEnabled();
    }

    /**
     * Clears the nearby list so the wrapper shows its empty view, switches it to the loading text,
     * resets locationSuccess and starts the client. It needs mLocationClient, headerView and the
     * empty-view fields, so initBaiduLocation and initNearbyViews must have run.
     */
    private void loadNearbyTenant() {
        mTenantInfoList.clear();
        if (rvNearbySchool.getAdapter() != null) {
            rvNearbySchool.getAdapter().notifyDataSetChanged();
        }
        pbLoading.setVisibility(View.VISIBLE);
        tvDesc.setText("正在加载您附近的学校");
        tvOpt.setVisibility(View.GONE);
        locationSuccess = false;
        mLocationClient.start();
        //4秒超时
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no fix arrived within 4000 ms the client is stopped and the failure text with
                // a retry option is shown.
                if (!locationSuccess) {
                    mLocationClient.stop();
                    pbLoading.setVisibility(View.GONE);
                    tvDesc.setText("获取失败");
                    tvOpt.setVisibility(View.VISIBLE);
                    tvOpt.setText("重新获取");
                }
            }
        }, 4000);

    }

    ProgressBar pbLoading;
    TextView tvDesc;
    TextView tvOpt;

    List<TenantInfo> mTenantInfoList;
    @Override
    public void refreshTenant(String tenantListInfo) {
        try {
            if (!TextUtils.isEmpty(tenantListInfo)) {
                List<TenantInfo> list = JSON.parseArray(tenantListInfo, TenantInfo.class);
                tenantInfoSet.addAll(list);

                mtenantSortModelList.clear();
                for (TenantInfo info : list) {
                    SortModel<TenantInfo> convertSortModel = convertSortModel(info);
                    mtenantSortModelList.add(convertSortModel);
                    mSortTextSet.add(convertSortModel.sortLetters);
                }
                Collections.sort(mtenantSortModelList, pinyinComparator);
                schoolSelectAdapter.setListInfo(mtenantSortModelList);
                // This array is what restoreOriginalItems gives back to the sidebar when a search
                // ends.
                sections = mSortTextSet.toArray(new String[mSortTextSet.size()]);
                sidebar.setSortTextSize(sections);

                // In this mode the first tenant in pinyin order is selected automatically and the
                // screen closes without waiting for a tap.
                if (ModuleCommImpl.getInstance().isPackageAlone()) {
                    if (list.size() > 0) {
                        TenantInfo data = schoolSelectAdapter.getTenantInfo(0).data;
                        mPresenter.selectTenantInfo(mClickType, data);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    @Override
    public void startLoadTenant() {
        initSearch();
        initBaiduLocation();
        initNearbyViews();
    }

    @NonNull
    private SortModel<TenantInfo> convertSortModel(TenantInfo info) {
        SortModel<TenantInfo> model = new SortModel<TenantInfo>();
        model.data = info;
        model.name = info.name;
        // 多音字“重”按chong排序
        model.pinyin = characterParser.getSelling(model.name.replace("重庆", "从庆"));
        // The first pinyin character, upper-cased, becomes the section letter when it is A to Z;
        // for example pinyin starting with "beijing" gives "B", and any other first character
        // gives "#".
        String sortString = model.pinyin.substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) { // 正则表达式，判断首字母是否是英文字母
            model.sortLetters = sortString.toUpperCase();
        } else {
            model.sortLetters = "#";
        }
        return model;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps on header rows are ignored here; the nearby header handles its own clicks.
        if (position < schoolListView.getHeaderViewsCount()) {
            return;
        }
        // While searching the header is removed, so the count is 0 and the position maps straight
        // to the adapter row.
        SortModel<TenantInfo> data = schoolSelectAdapter.getTenantInfo(position - schoolListView.getHeaderViewsCount());
        mPresenter.selectTenantInfo(mClickType, data.data);

        UIUtils.hideIME(schoolListView);
    }

    /**
     * RecyclerView adapter over the activity's mTenantInfoList; it reads the list live, so changes
     * made by the activity show after a notify.
     */
    static class TenantInfoAdapter extends ItemClickAdapter<TenantInfoAdapter.ViewHolder> {

        private List<TenantInfo> tenantInfoList;
        private Activity activity;

        TenantInfoAdapter(Activity activity, List<TenantInfo> list) {
            this.activity = activity;
            this.tenantInfoList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.school_nearby_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onAdapterBindViewHolder(ViewHolder holder, int position) {
            TenantInfo info = tenantInfoList.get(position);
            // Placeholder and error share one drawable, so a loading, missing or failing image all
            // show the empty school image.
            Glide.with(activity).load(info.img)
                .placeholder(R.drawable.school_img_empty)
                .error(R.drawable.school_img_empty)
                .into(holder.ivSchoolIcon);
            holder.tvName.setText(info.name);
            holder.tvDistance.setText(info.distance);
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return tenantInfoList == null ? 0 : tenantInfoList.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_school_icon)
            CircleImageView ivSchoolIcon;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_distance)
            TextView tvDistance;

            public ViewHolder(View view) {
                super(view);
                // Fills the three annotated view fields from this row.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Wires the search box: gaining focus hides the list, header and sidebar, each text change
     * filters, and cancel brings the full list back.
     */
    private void initSearch() {
        iconCenterEditText.setOnEditTextListener(new IconCenterEditText.OnEditTextListener() {
            @Override
            public void onHasFocusAction(View view) {
                searchEditCancel.setVisibility(View.VISIBLE);
                mSearchNotResult.setVisibility(View.VISIBLE);
                mSearchNotResultTxt.setText("请输入学校名称");
                ivNoResult.setVisibility(View.INVISIBLE);
                tvApplayTenant.setVisibility(View.INVISIBLE);

                schoolListView.setVisibility(View.GONE);
                // Removing the header during search keeps positions in onItemClick and onScroll
                // equal to adapter rows.
                schoolListView.removeHeaderView(headerView);
                sidebar.setVisibility(View.INVISIBLE);
                tvTopTip.setVisibility(View.INVISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(iconCenterEditText, 0);
            }

            @Override
            public void onLostFocusAction(View view) {

            }

            @Override
            public void onEnterKeyAction(View view) {

            }
        });
        iconCenterEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is turned back on here because the cancel button makes the box
                // non-focusable.
                iconCenterEditText.setFocusable(true);
                iconCenterEditText.setFocusableInTouchMode(true);
                iconCenterEditText.requestFocus();
                iconCenterEditText.findFocus();
            }
        });
        iconCenterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on the trimmed text; typing " Ab "
                // searches "ab" and matches names containing "ab", "AB" or "Ab".
                String searchText = iconCenterEditText.getEditableText().toString().trim().toLowerCase();
                if (TextUtils.isEmpty(searchText)) {
                    restoreOriginalItems();
                } else {
                    searchTenanInfos.clear();
                    mteantSearchSortModelList.clear();
                    mSearchSortTextSet.clear();
                    // Searches every tenant in tenantInfoSet, not only those from the latest
                    // refreshTenant call.
                    for (TenantInfo info : tenantInfoSet) {
                        if (info.name.toLowerCase().contains(searchText)) {
                            searchTenanInfos.add(info);
                        }
                    }
                    for (TenantInfo tenantInfo : searchTenanInfos) {
                        SortModel<TenantInfo> convertSortModel = convertSortModel(tenantInfo);
                        mteantSearchSortModelList.add(convertSortModel);
                        mSearchSortTextSet.add(convertSortModel.sortLetters);
                    }
                    // No match hides the list and sidebar and shows the no-result text, icon and
                    // apply link.
                    if (searchTenanInfos.size() == 0) {
                        mSearchNotResultTxt.setText("没有搜到结果");
                        mSearchNotResult.setVisibility(View.VISIBLE);
                        tvTopTip.setVisibility(View.INVISIBLE);
                        sidebar.setVisibility(View.INVISIBLE);
                        ivNoResult.setVisibility(View.VISIBLE);
                        tvApplayTenant.setVisibility(View.VISIBLE);
                        schoolListView.setVisibility(View.GONE);
                    } else {
                        tvTopTip.setVisibility(View.VISIBLE);
                        sidebar.setVisibility(View.VISIBLE);
                        mSearchNotResult.setVisibility(View.GONE);
                        schoolListView.setVisibility(View.VISIBLE);
                        // Matches are sorted with the same comparator as the main list, so section
                        // jumps work the same way.
                        Collections.sort(mteantSearchSortModelList, pinyinComparator);
                        schoolSelectAdapter.setListInfo(mteantSearchSortModelList);
                        sidebar.setSortTextSize(mSearchSortTextSet
                            .toArray(new String[mSearchSortTextSet.size()]));
                    }
                }
            }
        });
        searchEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with empty text, which already restores
                // the list; the call at the end repeats it once the header is back.
                iconCenterEditText.getEditableText().clear();
                iconCenterEditText.setHint("搜索");
                iconCenterEditText.setFocusable(false);
                searchEditCancel.setVisibility(View.GONE);
                // Only re-added when absent, so the header is never added twice.
                if (schoolListView.getHeaderViewsCount() == 0) {
                    schoolListView.addHeaderView(headerView);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(iconCenterEditText.getWindowToken(), 0);
                restoreOriginalItems();
            }
        });
    }

    /**
     * Shows the main list and sidebar again with the full sorted list and its letters; it does not
     * re-add the header, which the cancel button does itself.
     */
    private void restoreOriginalItems() {
        mSearchNotResult.setVisibility(View.GONE);
        tvTopTip.setVisibility(View.VISIBLE);
        sidebar.setVisibility(View.VISIBLE);
        schoolListView.setVisibility(View.VISIBLE);
        schoolSelectAdapter.setListInfo(mtenantSortModelList);
        sidebar.setSortTextSize(sections);
    }

    /**
     * Shared by the location callback and the timeout runnable; loadNearbyTenant resets it before
     * each start.
     */
    boolean locationSuccess;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1010, location restarts only if the GPS provider is now enabled.
        if (requestCode == 1010) {
            //检查GPS是否成功打开
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                /*自动重新定位*/
                loadNearbyTenant();
            }
        }
    }

    /**
     * Runs on the main thread because the subscription asks for ThreadMode.MAIN; it shows a
     * success or a warning alert depending on the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyOpenEvent(ApplyOpenEvent event) {
        if (event.isSuccess()) {
            alertSuccess("申请提交成功");
        } else {
            alertWarn("申请提交失败");
        }
    }
}
