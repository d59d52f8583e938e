// Stand-in for the KF5 customer-service SDK: the view side of its presenters.
package com.kf5.sdk.system.mvp.view;

public interface MvpView {
}
