package com.ixletia.network.dynamicserverretrofit;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * A Retrofit/Gson spice service whose endpoint is built from isHTTPS() and getServerUrl() (host,
 * port and path, without the scheme) each time a request runs, so a changed server applies to the
 * next request.
 */
public abstract class DynamicServerRetrofitGsonSpiceService extends RetrofitGsonSpiceService {

    protected abstract boolean isHTTPS();

    /**
     * The connect and read timeout of each request, in milliseconds.
     */
    protected abstract long getTimeoutMills();

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        return super.createRestAdapterBuilder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return (isHTTPS() ? "https://" : "http://") + getServerUrl();
                    }

                    @Override
                    public String getName() {
                        return getServerUrl();
                    }
                })
                .setClient(new UrlConnectionClient() {
                    @Override
                    protected HttpURLConnection openConnection(Request request) throws IOException {
                        HttpURLConnection connection = super.openConnection(request);
                        connection.setConnectTimeout((int) getTimeoutMills());
                        connection.setReadTimeout((int) getTimeoutMills());
                        return connection;
                    }
                });
    }
}
