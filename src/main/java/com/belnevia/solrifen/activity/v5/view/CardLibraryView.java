/*
 * Card showing three library counts (borrow count, will-be-expired and be-expired) taken from a
 * TSchoollibHomePage fetched through OSchoollibService. bindView first draws any page already
 * stored on the model, then sends getHomePage while the model's tag is empty. A successful reply
 * redraws the counts, stores the page with tag "true" and shows the content, so later binds skip
 * the request. CardLibraryView_ fills the view fields and launcher and makes a click on the
 * content area call openLibrary.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.scc.api.open.schoollib.OSchoollibService;
import com.belnevia.scc.api.open.schoollib.TSchoollibHomePage;
import com.belnevia.scc.api.open.schoollib.TSchoollibStatis;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import de.greenrobot.event.EventBus;

import github.chenupt.multiplemodel.BaseItemModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.Analytics;
import unnamed.ExtraData;
import com.belnevia.msc.core.client.Callback;

public class CardLibraryView extends BaseItemModel<TSchoollibHomePage>
{

    /**
     * Set by GuiceLoader.inject in the constructor. The view fields below stay null until the
     * subclass binds them after inflation.
     */
    @Inject
    OSchoollibService.AsyncIface schoollibService;
    TextView expireSoonNumText;
    TextView borrowingNumText;
    TextView expiredNumText;
    TextView emptyContent;
    ProgressBar progressBar;
    ViewGroup emptyView;
    ViewGroup contentView;
    LauncherHandler launcher;

    public CardLibraryView(Context context)
    {
        super(context);
        // Injects in the constructor so schoollibService is set before bindView can run.
        GuiceLoader.inject(this);
    }

    @Override
    public void bindView()
    {
        // Counts from an earlier load are drawn first, so a rebind shows the old numbers while a
        // new request is in flight.
        if(model.getContent() != null)
            showStats(model.getContent());
        // The tag works as a loaded flag. When it is empty there has been no successful load, so a
        // request is sent. After onHomePageLoaded sets it to "true", binds only restore the loaded
        // layout.
        if(TextUtils.isEmpty(model.getTag()))
        {
            if(model.getContent() == null)
            {
                // The empty view is shown only when there is no content to draw.
                emptyView.setVisibility(VISIBLE);
                contentView.setVisibility(GONE);
            } else
            {
                contentView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
            }
            // The spinner stays up and the empty text stays hidden until the callback ends the
            // request one way or the other.
            progressBar.setVisibility(VISIBLE);
            emptyContent.setVisibility(GONE);
            schoollibService.getHomePage(new Callback() {

                @Override
                public void onComplete(Object response)
                {
                    onHomePageLoaded((TSchoollibHomePage)response);
                }

                public void onHomePageLoaded(TSchoollibHomePage response)
                {
                    showStats(response);
                    // The tag stops later bindView calls from requesting again, and the stored
                    // page lets them redraw the counts from the model.
                    model.setTag("true");
                    model.setContent(response);
                    // The response is also posted on the event bus, besides being stored on model.
                    EventBus.getDefault().post(response);
                    contentView.setVisibility(VISIBLE);
                    emptyView.setVisibility(GONE);
                    emptyContent.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                }

                @Override
                public void onError(Exception e)
                {
                    // On failure, content from an earlier load stays visible; otherwise the empty
                    // view is shown. The tag is left empty, so the next bind retries.
                    if(model.getContent() != null)
                    {
                        contentView.setVisibility(VISIBLE);
                        emptyView.setVisibility(GONE);
                    } else
                    {
                        emptyView.setVisibility(VISIBLE);
                        contentView.setVisibility(GONE);
                    }
                    emptyContent.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    e.printStackTrace();
                }

            });
        } else
        {
            contentView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            emptyContent.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
    }

    private void showStats(TSchoollibHomePage tSchoollibHomePage)
    {
        // getStatis must be non-null here. Each count is shown as a plain decimal string, so a
        // borrow count of 3 becomes "3".
        TSchoollibStatis tSchoollibStatis = tSchoollibHomePage.getStatis();
        borrowingNumText.setText(String.valueOf(tSchoollibStatis.getBorrowCount()));
        expireSoonNumText.setText(String.valueOf(tSchoollibStatis.getWillBeExpired()));
        expiredNumText.setText(String.valueOf(tSchoollibStatis.getBeExpired()));
    }

    void openLibrary()
    {
        // Does nothing unless the model carries ExtraData with a non-empty getAndriodUrl. The
        // install URL goes in the options under key "h5", and the "library" analytics event is
        // logged only when a launch was started.
        ExtraData extraData = (ExtraData)model.getExtraData();
        if(extraData != null && !TextUtils.isEmpty(extraData.getAndriodUrl()))
        {
            Map<String, String> options = new HashMap<String, String>();
            options.put("h5", extraData.getAndriodInstallUrl());
            launcher.start(getContext(), extraData.getAndriodUrl(), options);
            Analytics.onEvent(getContext(), "library");
        }
    }
}
