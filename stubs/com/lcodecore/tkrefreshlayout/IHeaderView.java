// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): the view shown above the content while pulling down and refreshing.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction = shown height / headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** Refreshing has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing has finished; call the listener when the header is done showing it. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
