/*
 * Builds the find-job screen in one of two modes, chosen by whether the static h5Url is empty. In
 * list mode it shows a refreshable RecyclerView of jobs fed by FindJobPresenter, under a header
 * with a two-page grid pager. In web mode it shows a Cordova web page inside a nested scroll view,
 * with a wave progress overlay. In list mode callRefresh resets paging. For a logged-in user it
 * first fetches the career objective, and that callback picks the objective list or the major
 * list; otherwise it fetches the no-login list. The FindJobContract.View callbacks share list,
 * pageNum and isFresh to replace or append items, and on a fresh load they insert a banner row.
 * The mode is fixed once in initViewConfig, but callRefresh reads h5Url again, so both reads must
 * agree.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.job.ui.adapter.FindJobListAdapter;
import com.belnevia.solrifen.job.ui.adapter.JobHeadAdapter;
import com.belnevia.solrifen.job.ui.home.FindJobContract;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.plus.ui.job.qzyx.QzyxFragment;
import com.belnevia.solrifen.plus.ui.job.search.JobSearchFragment;
import com.belnevia.solrifen.user.classmate.adapter.PhysicHeadAdapter;
import com.belnevia.solrifen.user.listener.OnResumeListener;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.decoration.DividerNoHeadDecoration;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.config.PageProgressLisenter;
import org.apache.cordova.engine.IShouldOverrideUrlLoading;
import org.apache.cordova.engine.SystemWebView;

public class FindJobHolder extends BaseHolder implements View.OnClickListener, FindJobContract.View, OnResumeListener {

    /**
     * Shared by every instance; null or empty selects list mode, any other value is the page
     * loaded in web mode.
     */
    public static String h5Url;

    public FindJobHolder(Activity activity) {
        super(activity);
    }

    private LayoutInflater inflater;
    private View headView;
    private View tipView;
    private View noDataView;
    private TwinklingRefreshLayout jobRefreshLayout;
    private RecyclerView recyclerView;
    private List<JobBean> list;
    private FindJobListAdapter jobListAdapter;
    private HeaderAndFooterWrapper wrapper;
    private List<JobBean> headJobs;
    private TwinklingRefreshLayout refreshLayout;
    private FindJobPresenter presenter;
    /**
     * True while a result should replace the list (refresh); false while it should be appended
     * (load more).
     */
    private boolean isFresh = true;
    /**
     * Next page to request; reset to 1 on refresh and advanced only when a page returns at least
     * one item.
     */
    private int pageNum = 1;
    /**
     * Read once from the shared-preference cache in initRecyclerView and not updated afterwards by
     * this class.
     */
    private boolean isLogin;
    /**
     * Set by callRefresh, so callers can tell whether a first load has been started.
     */
    private boolean isLoaded;
    private JobHeadAdapter headAdapter;
    private TwinklingRefreshWrapper refreshWrapper;
    private TextView chooseJobTxt;
    private TextView modifyIntentionView;
    private TextView chooseJobLoginTxt;
    private JobBean careerObjective;
    private NestedScrollView nestedScrollView;
    private CordovaHolder webHolder;
    private View waveView;
    private WaveProgressView progressView;
    private WaveProgressUtil progressUtil;
    /**
     * Last list kind reported to showJobList (1 major, 2 no-login); callLoadMore uses it to keep
     * paging the same source.
     */
    private int type;
    /**
     * True from startLoading until progress reaches 100; while true, the URL interceptor lets
     * every URL load in place.
     */
    private boolean webLoading;

    public static void setH5Url(String h5Url1) {
        h5Url = h5Url1;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.layout_find_job;
    }

    @Override
    protected void initViewConfig() {

        // An empty URL inflates the native list; otherwise only the web stub is inflated, so list
        // fields such as presenter, list and wrapper stay null in web mode.
        if (TextUtils.isEmpty(h5Url)) {
            initRecyclerView();
        } else {
            ViewStub webViewStub = findViewById(R.id.find_job_webview);
            webViewStub.inflate();
            initRefreshLayout();
            nestedScrollView = findViewById(R.id.nest_scroll_view_find_job);
            nestedScrollView.setNestedScrollingEnabled(false);
            webHolder = new CordovaHolder(mHostActivity, false, true);
            webHolder.setPageProgressLisenter(new PageProgressLisenter() {

                @Override
                public void startLoading(WebView view) {
                    webLoading = true;
                    initWaveProgress();
                }

                @Override
                public void endLoading() {
                    closeWaveProgress();
                }

                @Override
                public void progress(int progress) {
                    // The interceptor is installed only after a full load, so the start page and
                    // its redirects are never diverted.
                    if (progress >= 100) {
                        webLoading = false;
                        initWebUrlInterceptor();
                    }
                }

                @Override
                public void setJavascriptMonitor(WebView webView) {

                }
            });

            // The container is set before getWebView is read below, so the layout adjustments
            // apply to the web view placed in it.
            webHolder.setContainer(nestedScrollView);


            WebView webView = getWebView();
            if (webView != null) {
                // The cast requires the web view's params to be FrameLayout.LayoutParams, that is,
                // a FrameLayout parent.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();

                if (layoutParams != null) {
                    // Wrap-content height lets the page take its full height inside the nested
                    // scroll view instead of scrolling on its own.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.topMargin = UIUtils.dip2px(15);
                    layoutParams.leftMargin = UIUtils.getDimens(R.dimen.blank_space);
                    layoutParams.rightMargin = UIUtils.getDimens(R.dimen.blank_space);

                    webView.setLayoutParams(layoutParams);
                }

            }
        }

    }


    // Once the page has loaded, links other than the start page open in a separate browser page
    private void initWebUrlInterceptor() {
        View view = webHolder.getWebView();
        if (view instanceof SystemWebView) {
            SystemWebView systemWebView = (SystemWebView) view;

            systemWebView.getWebViewClient().setShouldOverrideUrlLoading(new IShouldOverrideUrlLoading() {

                @Override
                public boolean shouldOverrideUrlLoading(String url) {
                    // While still loading, or for the start URL itself, returning false lets the
                    // WebView load the URL. Any other URL, such as a link tapped after load, opens
                    // BrowsePageActivity with an empty first argument and returns true to cancel
                    // in-place navigation.
                    if (webLoading || TextUtils.equals(h5Url, url)) {
                        return false;
                    }

                    BrowsePageActivity.open("", url);
                    return true;
                }
            });
        }
    }

    /**
     * Returns null in list mode, because webHolder is only created in web mode.
     */
    public WebView getWebView() {
        return webHolder != null ? (WebView) webHolder.getWebView() : null;
    }

    /**
     * In web mode the refresh layout only frames the page: refresh and load-more are both
     * disabled, so pull gestures do nothing and loading happens through callRefresh.
     */
    private void initRefreshLayout() {
        jobRefreshLayout = findViewById(R.id.find_job_refresh);

        HeadRefreshView headerView = new HeadRefreshView(UIUtils.getContext());
        jobRefreshLayout.setHeaderView(headerView);
        jobRefreshLayout.setOverScrollBottomShow(false);
        jobRefreshLayout.setEnableOverScroll(false);

        jobRefreshLayout.setEnableRefresh(false);

        jobRefreshLayout.setEnableLoadmore(false);
        jobRefreshLayout.setAutoLoadMore(false);
    }

    /**
     * Runs on every page start and creates a fresh WaveProgressUtil each time; both lookups are
     * null-checked, so a layout without the overlay still works.
     */
    protected void initWaveProgress() {
        //波浪式水波图
        waveView = findViewById(R.id.wave_view);
        if (waveView != null) {
            waveView.setVisibility(View.VISIBLE);
            progressView = findViewById(R.id.wpv);
            if (progressView != null) {
                progressUtil = new WaveProgressUtil();
                progressUtil.initWaveView(progressView);
            }
        }
    }

    /**
     * Hides the overlay only if initWaveProgress found both the view and the progress view.
     */
    protected void closeWaveProgress() {
        if (waveView != null && progressUtil != null) {
            waveView.setVisibility(View.GONE);
            progressUtil.setProgress();
        }
    }


    /**
     * Sets up list mode: isLogin must be read before initHeadView, because the header text depends
     * on it.
     */
    private void initRecyclerView() {
        ViewStub jobViewStub = findViewById(R.id.find_job_recycler);
        jobViewStub.inflate();

        isLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);

        list = new ArrayList<>();
        presenter = new FindJobPresenter(this);

        inflater = LayoutInflater.from(mHostActivity);
        initHeadView();
        jobListAdapter = new FindJobListAdapter(mHostActivity, list);
        jobListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions include header rows, so the header count is subtracted; with
                // one header, position 3 maps to list index 2, and taps on the header fall outside
                // the bounds and are ignored.
                int targetPos = position - wrapper.getHeadersCount();
                if (targetPos < 0 || targetPos >= list.size()) {
                    return;
                }
                JobBean jobBean = list.get(targetPos);
                if (jobBean != null) {
                    // A jobItemType at or below zero opens job detail with the job id. Any higher
                    // type asks a logged-out user to log in, and otherwise opens the objective
                    // page for a result.
                    if (jobBean.getJobItemType() <= 0) {
                        mHostActivity.startActivity(ContainerActivity.getIntent(mHostActivity, JobDetailFragment.class).putExtra("job", jobBean.getId()));
                    } else {
                        // Checks the live login state from SystemManager, not the isLogin
                        // snapshot.
                        if (!SystemManager.getInstance().isLogin()){
                            PageHelper.openLoginPage();
                        } else {
                            openResumeForResult();
                        }

                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The wrapper puts the header before the job rows, so list changes are announced through
        // wrapper rather than jobListAdapter.
        wrapper = new HeaderAndFooterWrapper(jobListAdapter);
        wrapper.addHeaderView(headView);

        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv_list);

        recyclerView.addItemDecoration(new DividerNoHeadDecoration(wrapper.getHeadersCount()));

        recyclerView.setLayoutManager(new LinearLayoutManager(mHostActivity));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(wrapper);


        // Pull-to-refresh and load-more gestures are routed to callRefresh and callLoadMore.
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callRefresh();
            }

            @Override
            public void onLoadMore() {
                callLoadMore();
            }
        });

    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * In web mode this reloads h5Url. In list mode it restarts at page 1 with isFresh set. A
     * logged-in user gets the objective first, with refreshResume false, so that callback goes on
     * to load the first page of 20.
     */
    public void callRefresh() {
        isLoaded = true;

        if (!TextUtils.isEmpty(h5Url)) {
            webHolder.loadUrl(h5Url);
        } else {
            isFresh = true;
            pageNum = 1;
            if (isLogin) {
                //获取求职意向
                presenter.checkCareerObjective(false);
            } else {
                presenter.getJobListNoLogin(pageNum, 20);
            }
        }
    }

    /**
     * Picks the same source as the refresh did. For example, if the major list came back empty and
     * fell back to no-login (type 2), later pages with intent off also come from the no-login
     * list. Without a loaded objective, it pages the no-login list.
     */
    private void callLoadMore() {
        isFresh = false;
        if (isLogin) {
            if (careerObjective != null) {
                if (careerObjective.isIntentState()) {
                    //根据求职意向显示全职实习列表
                    presenter.getJobListByObjective(pageNum, 20);
                } else {
                    //根据所学专业，显示全职实习列表
                    if (type == 1) {
                        presenter.getJobListByMajor(pageNum, 20);
                    } else {
                        presenter.getJobListNoLogin(pageNum, 20);
                    }
                }
            } else {
                presenter.getJobListNoLogin(pageNum, 20);
            }
        } else {
            presenter.getJobListNoLogin(pageNum, 20);
        }
    }

    @Override
    public void refreshView() {

    }

    /**
     * Passing true re-fetches the objective only to update the header tip; the job list is left
     * untouched.
     */
    @Override
    public void refreshResumeProgress() {
        presenter.checkCareerObjective(true);
    }

    /**
     * 头部布局
     */
    private void initHeadView() {
        headView = inflater.inflate(R.layout.layout_find_job_head, null);
        tipView = headView.findViewById(R.id.job_tip);
        noDataView = headView.findViewById(R.id.no_data);
        List<View> list = new ArrayList<>();
        ViewPager viewPager = headView.findViewById(R.id.find_job_view_page);

        // Height is the larger of 90dp and a quarter of the usable width. For example, with a
        // usable width of 1000px and 90dp equal to 270px, 1000/4 = 250, so the height is 270px.
        int width = UIUtils.getScreenWidth() - UIUtils.getDimens(R.dimen.blank_space) * 2 - UIUtils.dip2px(15);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.height = UIUtils.dip2px(90) > width / 4 ? UIUtils.dip2px(90) : width / 4;
        viewPager.setLayoutParams(layoutParams);

        // Builds two pager pages: the first holds two entries in two columns and is kept in
        // headJobs, the second holds one entry in one column.
        for (int i = 0; i < 2; i++) {
            View gridView = inflater.inflate(R.layout.circle_grid_view, null);
            GridView circleGrid = gridView.findViewById(R.id.circle_grid_view);

            circleGrid.setColumnWidth(1);
            if (i == 0) {
                headJobs = new ArrayList<>();

                circleGrid.setNumColumns(2);

                gridView.setTag(R.id.tag_num, false);

                JobBean jobBean = new JobBean();
                jobBean.setBannerName("职场测评");

                JobBean jobBean2 = new JobBean();
                jobBean2.setBannerName("我的简历");

                headJobs.add(jobBean);
                headJobs.add(jobBean2);

                // The field headAdapter keeps the first page's adapter for refreshHeadTip; the
                // local PhysicHeadAdapter below shadows that name for the pager only.
                headAdapter = new JobHeadAdapter(mHostActivity, headJobs, this);

                circleGrid.setAdapter(headAdapter);
            } else if (i == 1) {
                List<JobBean> temps = new ArrayList<>();

                circleGrid.setNumColumns(1);

                gridView.setTag(R.id.tag_num, true);

                JobBean jobBean = new JobBean();
                jobBean.setBannerName("我的工作");

                temps.add(jobBean);

                circleGrid.setAdapter(new JobHeadAdapter(mHostActivity, temps, this));
            }


            list.add(gridView);
        }

        PhysicHeadAdapter headAdapter = new PhysicHeadAdapter(list);

        viewPager.setAdapter(headAdapter);

        chooseJobTxt = headView.findViewById(R.id.choose_job_txt);

        chooseJobLoginTxt = headView.findViewById(R.id.choose_job_login_txt);
        chooseJobLoginTxt.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the login link's space in the header while the user is
        // logged in.
        if (isLogin) {
            chooseJobTxt.setText("已根据您的所学专业精选");
            chooseJobLoginTxt.setText("");
            chooseJobLoginTxt.setVisibility(View.INVISIBLE);
        } else {
            chooseJobTxt.setText("想要更精准的推荐？");
            chooseJobLoginTxt.setText("登录>");
            chooseJobLoginTxt.setVisibility(View.VISIBLE);
        }

        modifyIntentionView = headView.findViewById(R.id.modify_intention_job);
        modifyIntentionView.setOnClickListener(this);
    }

    /**
     * Requires careerObjective to be non-null, which getCareerObjective checks. It copies the
     * resume point into the first page's second entry and redraws it, then words the tip by intent
     * state.
     */
    private void refreshHeadTip() {
        if (!ListUtils.isEmpty(headJobs)) {
            if (headJobs.size() >= 2) {
                JobBean jobBean = headJobs.get(1);
                if (jobBean != null) {
                    jobBean.setResumePoint(careerObjective.getResumePoint());
                    headAdapter.notifyDataSetChanged();
                }
            }
        }

        if (careerObjective.isIntentState()) {
            chooseJobTxt.setText("已根据您的求职意向精选");
        } else {
            chooseJobTxt.setText("已根据您的所学专业精选");
        }
    }

    /**
     * The result callback is registered on the current foreground activity before that same
     * activity starts the page with request code 20005. An OK result with that code reloads the
     * whole list.
     */
    private void openResumeForResult() {
        BaseActivity backForegroundActivity = BaseActivity.getForegroundActivity();
        backForegroundActivity.setCallActivityResult(new CallActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 20005 && resultCode == Activity.RESULT_OK) {
                    callRefresh();
                }
            }
        });

        BaseActivity.getForegroundActivity().startActivityForResult(ResumeContainerActivity.getIntent(mHostActivity, QzyxFragment.class), 20005);
    }

    /**
     * The objective is stored even when null. A null result loads nothing further; a call with
     * refreshResume true only updates the header.
     */
    @Override
    public void getCareerObjective(JobBean jobBean, boolean refreshResume) {
        this.careerObjective = jobBean;
        if (jobBean != null) {
            refreshHeadTip();

            if (!refreshResume) {
                if (jobBean.isIntentState()) {
                    //根据求职意向显示全职实习列表
                    presenter.getJobListByObjective(pageNum, 20);
                } else {
                    //根据所学专业，显示全职实习列表
                    presenter.getJobListByMajor(pageNum, 20);
                }
            }
        }
    }

    @Override
    public void getCareerObjectiveJobList(List<JobBean> companys) {
        // Both calls are made, so whichever of refresh or load-more was in progress is ended.
        refreshWrapper.finishLoading(false);
        refreshWrapper.finishLoading(true);

        if (list != null) {
            refreshWrapper.setLoadMoreByItemCount(companys.size());

            // A fresh empty result clears the list and shows the no-data view. An empty load-more
            // page falls to the else branch and appends nothing.
            if (isFresh && companys.size() == 0) {
                list.clear();
                wrapper.notifyDataSetChanged();

                tipView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);

                if (companys.size() > 0) {
                    pageNum++;
                }
                if (isFresh) {
                    list.clear();
                    list.addAll(companys);

                    JobBean jobBean = new JobBean();
                    jobBean.setFulltimeSalary(careerObjective.getFulltimeSalary());
                    jobBean.setInternSalary(careerObjective.getInternSalary());
                    jobBean.setIntentState(careerObjective.isIntentState());

                    // The banner is of the practice type when either salary is empty, and of the
                    // intention type only when both are set.
                    if (TextUtils.isEmpty(careerObjective.getFulltimeSalary()) || TextUtils.isEmpty(careerObjective.getInternSalary())) {
                        jobBean.setJobItemType(JobBean.BANNER_BY_PRACTICE);
                    } else {
                        jobBean.setJobItemType(JobBean.BANNER_BY_INTENTION);
                    }

                    // The banner is inserted as the third row. For example, 5 jobs become 6 rows
                    // with the banner at index 2, while a single job is followed by the banner at
                    // index 1.
                    if (list.size() >= 2) {
                        list.add(2, jobBean);
                    } else {
                        list.add(jobBean);
                    }
                } else {
                    list.addAll(companys);
                }
                wrapper.notifyDataSetChanged();
            }
        }
    }

    /**
     * @param type 1:根据所学专业 2：不登录
     */
    @Override
    public void showJobList(int type, List<JobBean> companys) {
        // The type is stored before anything else, so callLoadMore continues with this source even
        // when the page is empty.
        this.type = type;
        refreshWrapper.finishLoading(false);
        refreshWrapper.finishLoading(true);

        if (list != null) {
            refreshWrapper.setLoadMoreByItemCount(companys.size());

            // In a fresh empty major result, pageNum is still 1, so the fallback requests the
            // first no-login page. An empty no-login result shows an empty list without touching
            // the tip or no-data views.
            if (companys.size() == 0 && isFresh) {
                list.clear();
                // fall back to the list without login, unless that list itself came back empty
                if (type != 2) {
                    presenter.getJobListNoLogin(pageNum, 20);
                } else {
                    wrapper.notifyDataSetChanged();
                }
            } else {
                // The no-login list hides the tip; the major list shows it.
                if (type == 2) {
                    tipView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }

                if (companys.size() > 0) {
                    pageNum++;
                }

                if (isFresh) {
                    list.clear();
                    list.addAll(companys);
                    JobBean jobBean = new JobBean();
                    jobBean.setJobItemType(JobBean.BANNER_BY_PROFESSION);

                    if (list.size() >= 2) {
                        list.add(2, jobBean);
                    } else {
                        list.add(jobBean);
                    }
                } else {
                    list.addAll(companys);
                }
                wrapper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens job search with an empty keyword.
     */
    public void openJobSearch() {
        mHostActivity.startActivity(ContainerActivity.getIntent(mHostActivity, JobSearchFragment.class).putExtra("keyword", ""));
    }

    @Override
    public void onClick(View v) {
        // The login link opens the login page only if the user is currently logged out.
        if (v.getId() == R.id.modify_intention_job) {
            openResumeForResult();
        } else if (v.getId() == R.id.choose_job_login_txt) {
            if (!SystemManager.getInstance().isLogin()){
                PageHelper.openLoginPage();
            }
        }

    }

    /**
     * These contract message callbacks have empty bodies, so the presenter's messages are not
     * shown here.
     */
    @Override
    public void toast(String msg) {

    }

    @Override
    public void toast(int msgId) {

    }

    @Override
    public void alertSuccess(String msg) {

    }

    @Override
    public void alertSuccess(int msgId) {

    }

    @Override
    public void alertWarn(String msg) {

    }

    @Override
    public void alertWarn(int msgId) {

    }
}
