package unnamed;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * AndroidAnnotations' OnViewChangedListener as the generated X_ classes implement it: called once
 * the content view is in place, to fill the view fields and attach the listeners.
 */
public interface Injectable extends OnViewChangedListener {
    void onViewChanged(ViewFinder viewFinder);

    @Override
    default void onViewChanged(HasViews hasViews) {
        onViewChanged((ViewFinder) hasViews);
    }
}
