package com.belnevia.msc.core.client;

import android.util.Log;

import com.belnevia.msc.core.ex.AppException;

import unnamed.NewsCallback;

/**
 * A service call's callback whose onError has a base behaviour (the failure is logged); screens
 * override onComplete and, where they show the failure, onError. An error the service sent (an
 * AppException) goes to onError(AppException), which by default is handled like any other.
 */
public abstract class Callback<T> implements NewsCallback<T> {
    @Override
    public void onError(Exception e) {
        if (e instanceof AppException) {
            onError((AppException) e);
        } else {
            Log.w("Callback", "service call failed", e);
        }
    }

    public void onError(AppException e) {
        Log.w("Callback", "service call failed: " + e.getCode() + " " + e.getMessage(), e);
    }
}
