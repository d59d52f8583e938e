/*
 * Shows today's courses in a list on a home card, read from the curriculum service and cached in
 * the model. onFinishInflate creates the adapter from the converter. bindView then shows any
 * stored TCoursePage, requests fresh data only while the model's tag is empty, and sets the link
 * text from the model's extra data. A successful result is tagged, stored and shown. It also
 * writes the current week into the group's CourseHeader when the group item holds one.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.curriculum.OCurriculumService;
import com.belnevia.scc.api.open.curriculum.TCoursePage;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import github.chenupt.multiplemodel.BaseItemModel;

import java.util.Collections;

import unnamed.CacheManager;
import unnamed.CourseHeader;
import unnamed.ExtraData;
import unnamed.ModelItem;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.NewsConverter;
import unnamed.NewsListAdapter;
import unnamed.ServiceException;

/**
 * Card for today's courses. Cached content is shown first, and a request runs while model.getTag()
 * is empty.
 */
public class CardCourseView extends BaseItemModel<TCoursePage> {

    TextView linkText;

    ListView courseList;

    ViewGroup emptyView;

    ProgressBar progressBar;

    TextView emptyText;

    /**
     * Injected by GuiceLoader.inject in the constructor.
     */
    @Inject
    private OCurriculumService.AsyncIface courseService;

    LauncherHandler launcherHandler;

    NewsConverter courseDataProvider;
    NewsListAdapter courseAdapter;

    public CardCourseView(Context context) {
        super(context);
        GuiceLoader.inject(this);
    }

    /**
     * Requires courseList, emptyView and courseDataProvider to be set before it runs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        courseList.setEmptyView(emptyView);

        courseAdapter = new NewsListAdapter(getContext(), courseDataProvider.courseItems());
        courseList.setAdapter(courseAdapter);
    }

    @Override
    public void bindView() {
        if (model.getContent() != null) {
            showCourses(model.getContent());
        }
        // An empty tag means no fresh result yet; once handleResult sets it to "true", later binds
        // only redraw the stored page.
        if (TextUtils.isEmpty(model.getTag())) {
            progressBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            courseService.queryTodayCourses(new AsyncMethodCallback() {

                @Override
                public void onComplete(Object result) {
                    handleResult((TCoursePage) result);
                }

                // Also called from onError with an empty page, so it must handle a page with no
                // items.
                public void handleResult(TCoursePage coursePage) {
                    showCourses(coursePage);
                    model.setTag("true");
                    model.setContent(coursePage);
                    CacheManager.getInstance().put(coursePage);

                    emptyText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // Show the current teaching week in the group header.
                    if (model.getGroupId() >= 0) {
                        ModelItem group = (ModelItem) getModelList().get(model.getGroupId());
                        if (group != null && group.getContent() instanceof CourseHeader) {
                            // Example: a term week of 5 sets extra to " (第5周) "; a missing, zero
                            // or negative week sets it to an empty string. notifyDataSetChanged
                            // then redraws the header.
                            String week = (coursePage != null && coursePage.getTermDayWeek() != null
                                    && coursePage.getTermDayWeek().getWeek() != null
                                    && coursePage.getTermDayWeek().getWeek() > 0) ? " (第" + coursePage
                                    .getTermDayWeek().getWeek() + "周) " : "";
                            ((CourseHeader) group.getContent()).extra = week;
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(final Exception e) {
                    e.printStackTrace();
                    emptyText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // Code 4002 is treated as an empty success: an empty page is bound, tagged and
                    // stored, and the server message replaces the empty text. Other errors leave
                    // the tag empty, so the next bind retries.
                    if (e instanceof ServiceException) {
                        ServiceException serviceException = (ServiceException) e;
                        int code = serviceException.getCode();
                        String msg = e.getMessage();
                        if (code == 4002) {
                            TCoursePage coursePage = new TCoursePage();
                            coursePage.setItems(Collections.EMPTY_LIST);
                            handleResult(coursePage);

                            emptyText.setText(msg);
                            return;
                        }
                    }
                }
            });

        } else {
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // Reset on every bind; the link text below comes from the extra data's URL name or a
        // default string.
        emptyText.setText(R.string.tab_new_main_hot_no_course);

        ExtraData extraData = (ExtraData) model.getExtraData();
        if(extraData != null && !TextUtils.isEmpty(extraData.getUrlName())) {
            linkText.setText(extraData.getUrlName());
        } else {
            linkText.setText(R.string.tab_new_main_hot_course_open);
        }
    }

    /**
     * Re-runs bindView, which requests only while the tag is empty, so after a successful load
     * this only redraws the stored page.
     */
    void reload() {
        bindView();
    }

    /**
     * Rebuilds the adapter's rows from the page through the converter and redraws the list.
     */
    private void showCourses(TCoursePage coursePage) {
        courseAdapter.setList(courseDataProvider.convertCourses(coursePage));
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the extra data's Android URL when one is set, otherwise the default course week URI.
     */
    void openCourseWeek() {
        ExtraData extraData = (ExtraData) model.getExtraData();
        if(extraData != null && !TextUtils.isEmpty(extraData.getAndriodUrl())) {
            launcherHandler.start(getContext(), extraData.getAndriodUrl());
        } else {
            launcherHandler.start(getContext(), "scc://belnevia.com/course/week");
        }
    }
}
