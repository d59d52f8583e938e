/*
 * Subclass of CardCourseView that inflates the course card layout into itself, assigns the
 * parent's view fields from it and attaches two click handlers. The constructor runs init_, which
 * registers this view with its own OnViewChangedNotifier and sets the content provider and
 * launcher fields. The child views are looked up later, when onFinishInflate inflates the layout
 * and the notifier calls back onViewChanged. build creates the view in code and triggers that
 * inflation itself.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.ContentFactory;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class CardCourseView_
    extends CardCourseView
    implements ViewFinder, Injectable
{


    /**
     * Keeps the layout from being inflated twice, because onFinishInflate can be reached both from
     * build and from the framework.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public static CardCourseView build(Context context) {
        CardCourseView_ instance = new CardCourseView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public CardCourseView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_course_card, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own, so
        // registerOnViewChangedListener attaches this view to it. The previous notifier is put
        // back afterwards, so views built later do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        courseDataProvider = ContentFactory.create(getContext());
        launcherHandler = LauncherHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        // Any lookup returns null if the layout lacks that id. Only linkText and emptyText are
        // checked for null before listeners are attached.
        courseList = ((ListView) viewFinder.findViewById(R.id.course_list));
        progressBar = ((ProgressBar) viewFinder.findViewById(R.id.card_progress));
        emptyView = ((ViewGroup) viewFinder.findViewById(R.id.card_empty_view));
        emptyText = ((TextView) viewFinder.findViewById(R.id.card_empty_content));
        linkText = ((TextView) viewFinder.findViewById(R.id.course_week_open));
        if (linkText!= null) {
            linkText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardCourseView_ .this.openCourseWeek();
                }

            }
            );
        }
        if (emptyText!= null) {
            emptyText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Tapping the empty-state text retries the load through reload.
                    CardCourseView_ .this.reload();
                }

            }
            );
        }
    }

}
