// Stand-in for the KF5 customer-service SDK: a presenter bound to one view at a time.
package com.kf5.sdk.system.mvp.presenter;

import com.kf5.sdk.system.mvp.view.MvpView;

public interface Presenter<V extends MvpView> {
    void attachView(V view);

    void detachView();
}
