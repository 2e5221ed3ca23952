package com.ixvovo.carrefour.store.common;

public class GlobalConstant {

    /**
     * Host, port and path of the coupon server, without the scheme. The system property
     * spm.api.url points the app at another server.
     */
    public static final String SPM_API_URL = System.getProperty("spm.api.url", "localhost:8443");
}
