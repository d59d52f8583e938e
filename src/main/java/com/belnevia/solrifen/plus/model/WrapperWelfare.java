package com.belnevia.solrifen.plus.model;

import android.support.annotation.NonNull;

import io.reactivex.functions.Function;

/**
 * Envelope of the welfare product list (a full URL outside the v3 API): code (0 on success),
 * msg and data. Used as map(new WrapperWelfare()) it unwraps the data, and a failed envelope
 * becomes an error "code,msg".
 */
public class WrapperWelfare<T> implements Function<WrapperWelfare<T>, T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public T apply(@NonNull WrapperWelfare<T> wrapper) throws Exception {
        if (wrapper.getCode() != 0) {
            throw new RuntimeException(wrapper.getCode() + "," + wrapper.getMsg());
        }
        T result = wrapper.getData();
        if (result == null) {
            result = (T) new Object();
        }
        return result;
    }
}
