/*
 * Lazily creates one shared Retrofit setup for the portal and hands out service proxies from it.
 * The constructor runs once and builds an OkHttp client with 15-second connect and read timeouts.
 * It also builds a Retrofit instance that parses bodies with Gson and lets service methods return
 * RxJava 2 types.
 */
package com.evberia.wht.net;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WhtClient {

    private final String TAG = "wht_" + WhtClient.class.getSimpleName();

    private static final int DEFAULT_TIMEOUT = 15;
    private Retrofit mRetrofit;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * client.
     */
    private static volatile WhtClient mClient;
    private OkHttpClient.Builder mBuilder;

    /**
     * Retrofit needs a base URL that ends in a slash, so one is appended. This field initializer
     * runs before the constructor body, so initSettings sees the value.
     */
    private String mServerUrl  = HttpConstant.loginUrl + "/";

    private WhtClient() {

        initSettings();
    }

    /**
     * 获取单例的WhtClient实例
     *
     * @return WhtClient的实例
     */
    public static WhtClient getInstance() {

        if (mClient == null) {
            synchronized (WhtClient.class) {
                if (mClient == null) {
                    mClient = new WhtClient();
                }
            }
        }
        return mClient;
    }

    /**
     * 初始化配置信息
     */
    private void initSettings() {

        mBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        mRetrofit = new Retrofit.Builder()
                .baseUrl(mServerUrl)
                .client(mBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 获取服务实例
     *
     * @return 服务实例
     */
    public <T> T getService(Class<T> service) {

        // Each call builds a new proxy, and all proxies share the same client and timeouts.
        return mRetrofit.create(service);
    }
}
