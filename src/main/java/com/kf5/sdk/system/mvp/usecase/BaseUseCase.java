/*
 * Base for use cases that keep request values and a result callback. The subclass implements
 * execute and can reach the callback through getCallback to report onSuccess or onError.
 */
package com.kf5.sdk.system.mvp.usecase;

/**
 * 用例接口
 *
 * @param <Q> 请求参数
 * @param <P> 返回值
 */
public abstract class BaseUseCase<Q extends BaseUseCase.RequestValues, P extends BaseUseCase.ResponseValue> {
    private Q requestValues;
    private UseCaseCallBack<P> callback;

    public void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    public UseCaseCallBack<P> getCallback() {
        return callback;
    }

    public void setCallback(UseCaseCallBack<P> callback) {
        this.callback = callback;
    }

    /**
     * Does nothing if setRequestValues was never called or was given null, so run never passes a
     * null parameter to execute.
     */
    public void run() {
        if (requestValues != null)
            execute(requestValues);
    }

    /**
     * 数据请求入口
     *
     * @param param 请求参数
     */
    public abstract void execute(Q param);

    /**
     * 请求参数接口
     */
    public interface RequestValues {
    }

    /**
     * 返回参数接口
     */
    public interface ResponseValue {
    }

    public interface UseCaseCallBack<R> {
        void onSuccess(R response);

        void onError(String msg);
    }
}
