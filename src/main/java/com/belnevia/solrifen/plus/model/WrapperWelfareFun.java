package com.belnevia.solrifen.plus.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Error fallback of the welfare list: when the list cannot be had, an empty list is emitted in
 * its place, so a zip that includes it still completes with the other parts.
 */
public class WrapperWelfareFun<T> implements Function<Throwable, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(@NonNull Throwable throwable) throws Exception {
        return Observable.just((T) new ArrayList<Object>());
    }
}
