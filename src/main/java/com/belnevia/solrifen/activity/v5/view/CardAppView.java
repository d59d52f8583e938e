/*
 * Shows a grid of up to 15 online phone apps on a home card, fetched from the application service
 * and cached in the model. The CardAppView_ subclass fills the view fields and appDataProvider
 * before onFinishInflate builds the adapter. bindView then draws any stored AppPage at once and
 * starts a request only while the model's tag is empty. A successful response sets the tag, stores
 * the page in the model and CacheManager, and replaces the adapter's rows. A failure only swaps
 * the spinner for the empty text, which the subclass wires to reload.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.application.LauncherApplication;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import github.chenupt.multiplemodel.BaseItemModel;

import java.util.Collections;

import unnamed.AppOptions;
import unnamed.AppPage;
import unnamed.AppQuery;
import unnamed.AppStatus;
import unnamed.CacheManager;
import unnamed.DeviceType;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.NewsConverter;
import unnamed.NewsListAdapter;
import unnamed.OsTypes;

/**
 * Home card listing up to 15 online phone apps. Cached content in model is shown first, and a
 * request runs only while model.getTag() is empty.
 */
public class CardAppView extends BaseItemModel<AppPage>  {

    /**
     * Given emptyView as its empty view, so the grid shows emptyView instead of rows while the
     * adapter has no items.
     */
    GridView appGrid;

    LauncherHandler launcherHandler;

    ViewGroup emptyView;

    ProgressBar progressBar;

    TextView emptyText;

    NewsListAdapter appAdapter;

    /**
     * Injected by GuiceLoader.inject in the constructor; only getApps uses it.
     */
    @Inject
    private OApplicationService.AsyncIface applicationService;

    LauncherApplication application;

    /**
     * Supplies the adapter's starting item list and converts each AppPage into adapter rows.
     */
    NewsConverter appDataProvider;

    public CardAppView(Context context) {
        super(context);

        GuiceLoader.inject(this);
    }

    /**
     * Needs appGrid, emptyView and appDataProvider already set, so it must run after the layout is
     * inflated and the views are looked up.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        appGrid.setEmptyView(emptyView);

        appAdapter = new NewsListAdapter(getContext(), appDataProvider.appItems());
        appGrid.setAdapter(appAdapter);
    }

    @Override
    public void bindView() {
        Log.v("ddd", "bindView");
        // Stored content is drawn with isCache false, so it is not tagged or stored again.
        if(model.getContent() != null) {
            showApps(model.getContent(), false);
        }
        // An empty tag means no fresh server result yet for this model; after a successful fetch
        // the tag is "true" and later binds skip the request.
        if(TextUtils.isEmpty(model.getTag())) {
            progressBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            getApps();
        } else {
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // Reset on every bind; the same text view is the tap target that calls reload.
        emptyText.setText(R.string.tab_new_main_hot_no_data);
    }

    /**
     * Re-runs bindView, which requests only while the tag is empty, so a reload after a successful
     * fetch redraws the stored page without a new request.
     */
    void reload() {
        bindView();
    }

    // Results fresh from the server are marked as loaded and cached before being shown.
    void showApps(AppPage apps, boolean isCache) {
        if(isCache) {
            model.setTag("true");
            model.setContent(apps);
            CacheManager.getInstance().put(apps);
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // Both paths rebuild the adapter rows from the page, so a fresh result replaces the stored
        // one drawn earlier in bindView.
        appAdapter.setList(appDataProvider.convertApps(apps, getContext()));
        appAdapter.notifyDataSetChanged();
    }

    private void getApps() {
        // Query for every OS type, phone devices and online status only, first page of 15 (offset
        // 0, limit 15).
        AppQuery appQuery = new AppQuery();
        appQuery.setOsTypes(OsTypes.all());
        appQuery.setDeviceTypes(Collections.singleton(DeviceType.PHONE));
        appQuery.setStatus(Collections.singleton(AppStatus.ONLINE));
        appQuery.setOffset(0L);
        appQuery.setLimit(15L);

        // Asks for detail and stat data and leaves out the all, time and attribute flags.
        AppOptions appOptions = new AppOptions();
        appOptions.setAll(false);
        appOptions.setDetail(true);
        appOptions.setTime(false);
        appOptions.setStat(true);
        appOptions.setAttribute(false);
        // Success goes through showApps with isCache true, so the page is tagged and stored;
        // errors only log and reveal the empty text, leaving the tag empty for a retry on the next
        // bind.
        applicationService.queryHomeApplications(appQuery, appOptions, new AsyncMethodCallback() {
            @Override
            public void onComplete(Object result) {
                handleResult((AppPage) result);
            }

            public void handleResult(AppPage appPage) {
                showApps(appPage, true);
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
