package com.belnevia.solrifen.plus.model;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Envelope of the v3 API: errCode (0 on success), errMsg and data.
 *
 * As an ObservableTransformer (compose(new Wrapper<T>())) it lets only successful envelopes
 * through; as a Function (map(new Wrapper())) it also unwraps the data. A failed envelope becomes
 * a RuntimeException whose message is "errCode,errMsg" (e.g. "1202,re_login"), which the
 * subscribers compare against.
 */
public class Wrapper<T> implements ObservableTransformer<Wrapper<T>, Wrapper<T>>, Function<Wrapper<T>, T> {

    private int errCode;
    private String errMsg;
    private T data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return errCode == 0;
    }

    /**
     * Throws the envelope's error when it is not a success.
     */
    static void check(Wrapper<?> wrapper) {
        if (wrapper == null) {
            throw new RuntimeException("empty response");
        }
        if (!wrapper.isSuccess()) {
            throw new RuntimeException(wrapper.getErrCode() + "," + wrapper.getErrMsg());
        }
    }

    @Override
    public ObservableSource<Wrapper<T>> apply(Observable<Wrapper<T>> upstream) {
        return upstream.map(new Function<Wrapper<T>, Wrapper<T>>() {
            @Override
            public Wrapper<T> apply(@NonNull Wrapper<T> wrapper) throws Exception {
                check(wrapper);
                return wrapper;
            }
        });
    }

    @Override
    public T apply(@NonNull Wrapper<T> wrapper) throws Exception {
        return new WrapperFun<T>().apply(wrapper);
    }
}
