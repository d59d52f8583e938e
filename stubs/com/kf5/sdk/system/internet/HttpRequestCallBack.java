// Stand-in for the KF5 customer-service SDK: the outcome of one of its HTTP calls (the reply body, or why it failed).
package com.kf5.sdk.system.internet;

public interface HttpRequestCallBack {
    void onSuccess(String result);

    void onFailure(String result);
}
