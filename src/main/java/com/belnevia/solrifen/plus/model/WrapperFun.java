package com.belnevia.solrifen.plus.model;

import android.support.annotation.NonNull;

import io.reactivex.functions.Function;

/**
 * Result function of the v3 API: a successful Wrapper gives its data, a failed one an error whose
 * message is "errCode,errMsg". Like WrapperAmpFun, a success without data gives a plain Object so
 * the stream still emits.
 */
public class WrapperFun<T> implements Function<Wrapper<T>, T> {

    @Override
    public T apply(@NonNull Wrapper<T> wrapper) throws Exception {
        Wrapper.check(wrapper);
        T data = wrapper.getData();
        if (data == null) {
            data = (T) new Object();
        }
        return data;
    }
}
