package com.ixletia.network.dynamicserverretrofit;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * A request whose Retrofit interface R is served by a DynamicServerRetrofitGsonSpiceService.
 */
public abstract class DynamicServerRetrofitSpiceRequest<T, R> extends RetrofitSpiceRequest<T, R> {

    public DynamicServerRetrofitSpiceRequest(Class<T> clazz, Class<R> retrofitedInterfaceClass) {
        super(clazz, retrofitedInterfaceClass);
    }
}
