/*
 * Card listing home news from ONewsService in a ListView, with an empty view and a link that opens
 * the news screen. onFinishInflate attaches a NewsListAdapter over newsConverter's items, so
 * newsList, emptyView and newsConverter must be set first; CardNewsView_ does this before calling
 * super. bindView redraws any NewsList stored on the model, then requests news while the model tag
 * is empty. showNews with fromNet true stores the result and sets the tag, so later binds skip the
 * request.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.news.OActionType;
import com.belnevia.scc.api.open.news.ONewsService;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.ExtraData;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.NewsConverter;
import unnamed.NewsList;
import unnamed.NewsListAdapter;
import unnamed.NewsRequest;
import unnamed.CacheManager;

public class CardNewsView extends BaseItemModel<NewsList>
{

    /**
     * Set by the subclass's init_ in the constructor, before onFinishInflate reads getItems from
     * it.
     */
    NewsConverter newsConverter;
    NewsListAdapter newsAdapter;
    ListView newsList;
    @Inject
    private ONewsService.AsyncIface newsService;
    TextView emptyContent;
    ProgressBar progressBar;
    ViewGroup emptyView;
    LauncherHandler launcher;
    TextView openNewsText;

    public CardNewsView(Context context)
    {
        super(context);
        GuiceLoader.inject(this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The list shows emptyView by itself whenever the adapter has no rows.
        newsList.setEmptyView(emptyView);
        newsAdapter = new NewsListAdapter(getContext(), newsConverter.getItems());
        newsList.setAdapter(newsAdapter);
    }

    @Override
    public void bindView()
    {
        Log.v("ddd", "bindView");
        // A stored list is drawn with fromNet false, so it does not overwrite the tag, the model
        // or the cache.
        if(model.getContent() != null)
            showNews(model.getContent(), false);
        // An empty tag means no network load has succeeded yet, so a request is sent. Once
        // showNews sets "true", binds only show the loaded state.
        if(TextUtils.isEmpty(model.getTag()))
        {
            progressBar.setVisibility(VISIBLE);
            emptyContent.setVisibility(GONE);
            getNews();
        } else
        {
            emptyContent.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
        // The empty text is reset on every bind, whichever branch ran.
        emptyContent.setText(R.string.tab_new_main_hot_no_news);
        ExtraData extraData = (ExtraData)model.getExtraData();
        // The link label comes from ExtraData's getUrlName when that is non-empty, otherwise from
        // the default string resource.
        if(extraData != null && !TextUtils.isEmpty(extraData.getUrlName()))
            openNewsText.setText(extraData.getUrlName());
        else
            openNewsText.setText(R.string.tab_new_main_hot_news_open);
    }

    /**
     * With fromNet true the list is also stored on model, cached, and the loading state is cleared.
     * Redraws from cache skip that.
     */
    void showNews(NewsList newsList, boolean fromNet)
    {
        // The converter turns the NewsList into the adapter's row items, and notifyDataSetChanged
        // redraws the list with them.
        newsAdapter.setList(newsConverter.convert(newsList));
        newsAdapter.notifyDataSetChanged();
        if(fromNet)
        {
            model.setTag("true");
            model.setContent(newsList);
            // The list is cached only for network results, never for redraws of the model's own
            // content.
            CacheManager.getInstance().cache(newsList);
            emptyContent.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
    }

    private void getNews()
    {
        NewsRequest newsRequest = new NewsRequest();
        newsRequest.setBasicInfo(true);
        newsRequest.setStat(true);
        newsRequest.setAdminInfo(true);
        // All three request flags are set to true before the request is sent.
        newsService.getHomeNews(OActionType.REFRESH, 3L, newsRequest, new AsyncMethodCallback() {

            @Override
            public void onComplete(Object response)
            {
                onNewsLoaded((NewsList)response);
            }

            public void onNewsLoaded(NewsList response)
            {
                showNews(response, true);
            }

            @Override
            public void onError(Exception e)
            {
                // The tag stays empty, so the next bind, or a tap on the empty text, requests
                // again.
                e.printStackTrace();
                emptyContent.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }

        });
    }

    void openNews()
    {
        ExtraData extraData = (ExtraData)model.getExtraData();
        // Falls back to the fixed scc news URI when there is no ExtraData or its Android URL is
        // empty.
        if(extraData != null && !TextUtils.isEmpty(extraData.getAndriodUrl()))
            launcher.start(getContext(), extraData.getAndriodUrl());
        else
            launcher.start(getContext(), "scc://belnevia.com/news");
    }

    void reload()
    {
        // A rebind sends a new request only while the tag is still empty; after a successful load
        // it just redraws the stored list.
        bindView();
    }
}
