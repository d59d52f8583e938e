/*
 * Connects MovementNewsDetailActivity to its intent and layout, and delays its network request. In
 * onCreate it registers with its own view notifier, gets the launcherHandler and visitor
 * instances, and reads the "newId" extra. It then runs the parent onCreate and sets the layout,
 * which fires onViewChanged to bind every view and call initWebView, starting the first load.
 * loadNews is overridden to post the parent request 500 ms later on the main thread. The builder
 * stores the id under "newId".
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belnevia.njxzxy.R;
import com.belnevia.widget.views.DynamicEmptyView;
import com.belnevia.solrifen.bean.Visitor_;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.IntentBuilderBase;
import unnamed.ViewFinder;

public final class MovementNewsDetailActivity_
    extends MovementNewsDetailActivity
    implements ViewFinder, Injectable
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the delayed loads run on the UI thread where the callbacks
     * update views.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        injectAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_movement_news_detail);
    }

    private void injectAndLoadExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate and the layout, so both exist before initWebView or any
        // link tap uses them.
        launcherHandler = LauncherHandler_.getInstance_(this);
        visitor = Visitor_.getInstance_(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static MovementNewsDetailActivityBuilder createBuilder(Context context) {
        return new MovementNewsDetailActivityBuilder(context);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        dynamicEmptyView = ((DynamicEmptyView) viewFinder.findViewById(R.id.dynamicEmptyView));
        timeView = ((TextView) viewFinder.findViewById(R.id.time));
        organizeView = ((TextView) viewFinder.findViewById(R.id.organize));
        countView = ((TextView) viewFinder.findViewById(R.id.count));
        titleView = ((TextView) viewFinder.findViewById(R.id.title));
        webView = ((WebView) viewFinder.findViewById(R.id.webview));
        scrollView = ((PullToRefreshScrollView) viewFinder.findViewById(R.id.scroll));
        // Must follow all the lookups above because initWebView uses the web, scroll and empty
        // views and starts the fetch.
        initWebView();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_)!= null) {
            if (extras_.containsKey("newId")) {
                // getLong is read only when the key is present; otherwise newsId keeps its
                // previous value, 0 at first.
                newsId = extras_.getLong("newId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void loadNews() {
        // Each call posts a separate runnable, so two pulls within 500 ms queue two requests.
        final Handler _handler = handler_;
        _handler.postDelayed(new Runnable() {


            @Override
            public void run() {
                // Calls the parent's loadNews directly, bypassing this override, so the delay is
                // not applied again.
                MovementNewsDetailActivity_ .super.loadNews();
            }

        }, 500L);
    }

    public static class MovementNewsDetailActivityBuilder
        extends IntentBuilderBase<MovementNewsDetailActivity_.MovementNewsDetailActivityBuilder>
    {

        private Fragment fragment;

        public MovementNewsDetailActivityBuilder(Context context) {
            super(context, MovementNewsDetailActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment takes precedence; an Activity context starts for a result with options;
            // any other context starts plainly without requestCode.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, options);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        public MovementNewsDetailActivity_.MovementNewsDetailActivityBuilder setNewId(long newId) {
            // The key must match the "newId" that loadExtras reads.
            return super.putLong("newId", newId);
        }

    }

}
