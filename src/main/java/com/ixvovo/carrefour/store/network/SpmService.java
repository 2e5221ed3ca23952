/*
 * Configures the RoboSpice service that executes SpmQuery calls over HTTPS against the fixed
 * SPM_API_URL, with a 30-second timeout and headers added to every request.
 */
package com.ixvovo.carrefour.store.network;

import com.ixletia.network.dynamicserverretrofit.DynamicServerRetrofitGsonSpiceService;
import com.ixvovo.carrefour.store.common.GlobalConstant;
import com.ixvovo.carrefour.store.common.Preferences;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class SpmService extends DynamicServerRetrofitGsonSpiceService {

    @Override
    protected boolean isHTTPS() {
        return true;
    }

    @Override
    protected String getServerUrl() {
        return GlobalConstant.SPM_API_URL;
    }

    /**
     * Reads the authorization and device ID from Preferences on each request rather than once, so
     * values stored after login reach later calls.
     */
    RequestInterceptor requestInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Authorization", Preferences.getAuthorization(getApplicationContext()));
            request.addHeader("Device-UUID", Preferences.getDeviceId(getApplicationContext()));
            request.addHeader("Content-Type", "application/json");
        }
    };

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        // Keeps the parent's builder settings and adds only the interceptor; without it, requests
        // would go out without these headers.
        return super.createRestAdapterBuilder().setRequestInterceptor(requestInterceptor);
    }

    @Override
    protected long getTimeoutMills() {
        // Milliseconds: 30000 is 30 seconds.
        return 30000;
    }

}
