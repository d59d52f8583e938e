package com.belnevia.msc.core.client;

import android.util.Log;

import com.belnevia.jslibrary.ToastUtils;
import com.belnevia.msc.core.ex.AppException;
import com.belnevia.solrifen.application.LauncherApplication_;

import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.ServiceException;

/**
 * A service call's callback whose onError has a base behaviour: the message of an error the service
 * sent is shown to the user, any other failure is logged. Screens override onComplete and, where
 * they do more on failure, onError. An AppException goes to onError(AppException).
 */
public abstract class Callback<T> implements AsyncMethodCallback<T> {
    @Override
    public void onError(Exception e) {
        if (e instanceof AppException) {
            onError((AppException) e);
        } else if (e instanceof ServiceException) {
            ToastUtils.show(LauncherApplication_.getInstance(), e.getMessage());
        } else {
            Log.w("Callback", "service call failed", e);
        }
    }

    public void onError(AppException e) {
        ToastUtils.show(LauncherApplication_.getInstance(), e.getMessage());
    }
}
