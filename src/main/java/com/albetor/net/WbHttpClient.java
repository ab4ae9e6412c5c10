package com.albetor.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * The one HttpClient shared by all POST requests; its pooled connection manager makes it safe to
 * use from several tasks at once.
 */
public class WbHttpClient {

    private static HttpClient mHttpClient;

    /**
     * Synchronized so two tasks asking at once still share one client, which is never rebuilt.
     */
    public static synchronized HttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        }
        return mHttpClient;
    }
}
