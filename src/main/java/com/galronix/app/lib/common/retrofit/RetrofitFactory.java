/*
 * Builds and caches Retrofit service proxies over one shared OkHttp client. The singleton must be
 * given init before any service lookup, and AppConfig.URL_LOGIN and URL_DATA must be set
 * beforehand, because init reads them only once. Services then come from three sources: the login
 * base URL with a single cached proxy, the data base URL with one cached proxy per interface, and
 * arbitrary base URLs kept in retrofitMap. The lookup methods are synchronized on the instance, so
 * the caches are filled under one lock.
 */
package com.galronix.app.lib.common.retrofit;

import android.content.Context;
import android.support.v4.util.Pair;

import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.retrofit.interceptor.HeadInterceptor;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    private static final String TAG = "RetrofitUtil";
    private static RetrofitFactory sRetrofitUtil;

    private Retrofit mRetrofit;
    private OkHttpClient client;

    /**
     * {
     *     "url", {service1, service2, service3}
     * }
     */
    private Map<String, Pair<Retrofit, Map<Class, Object>>> retrofitMap = new HashMap<>();

    private Retrofit loginRf;
    private Pair<Class, Object> loginService;
    private Map<Class, Object> mOtherServices = new HashMap<>();

    private RetrofitFactory() {}

    public synchronized static RetrofitFactory getInstance() {
        if (sRetrofitUtil == null) {
            sRetrofitUtil = new RetrofitFactory();
        }
        return sRetrofitUtil;
    }

    /**
     * initOkhttp runs first because initRetrofit and the login builder both pass in the client it
     * creates.
     */
    public void init(Context appContext) {
        initOkhttp(appContext);
        initRetrofit();
        loginRf = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppConfig.URL_LOGIN)
                .build();

    }

    public synchronized <T> T getService(String url, Class<T> service) {
        Pair<Retrofit, Map<Class, Object>> pair = retrofitMap.get(url);
        if (pair == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(url)
                    .build();

            T serviceObj = retrofit.create(service);
            Map<Class, Object> serviceMap = new HashMap<>();
            serviceMap.put(service, serviceObj);
            Pair<Retrofit, Map<Class, Object>> newPair = new Pair<>(retrofit, serviceMap);
            retrofitMap.put(url, newPair);
            return serviceObj;
        } else {
            // Only the interface that first created this URL's entry is cached; a different
            // interface on the same URL gets a new proxy on every call, built from the stored
            // Retrofit.
            Map<Class, Object> serviceMap = pair.second;
            if (serviceMap.containsKey(service)) {
                return (T) serviceMap.get(service);
            } else {
                return pair.first.create(service);
            }
        }
    }

    public synchronized <T> T getLoginService(Class<T> service) {
        // A single slot holds the login proxy, so asking for another interface replaces it, and
        // asking for the first one again then builds a fresh proxy.
        if (loginService != null && loginService.first.equals(service)) {
            return (T) loginService.second;
        } else {
            loginService = new Pair<Class, Object>(service, loginRf.create(service));
            return (T) loginService.second;
        }
    }

    /**
     * Proxies for the data base URL are created lazily and kept, so each interface maps to one
     * instance.
     */
    public synchronized <T> T getService(Class<T> service) {
        if (!mOtherServices.containsKey(service)) {
            createService(service);
        }

        return (T) mOtherServices.get(service);
    }

    private void initRetrofit() {
        String baseUrl = AppConfig.URL_DATA;
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    private <T> void createService(Class<T> service) {
        T serviceObj = mRetrofit.create(service);
        mOtherServices.put(service, serviceObj);
    }

    private void initOkhttp(Context appContext) {
        // OkHttp requires HTTP/1.1 in this list, and HTTP/2 is also allowed where the server
        // supports it.
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        protocols.add(Protocol.HTTP_2);

        // HeadInterceptor is added before any debug interceptors, so those see requests after it
        // has run; connect, read and write each time out after 10 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .protocols(protocols)
                .addInterceptor(new HeadInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        // Only when BUILD_TYPE is exactly "debug" does the client get full body logging, Stetho at
        // the network layer, and Chuck capturing calls.
        if (AppConfig.BUILD_TYPE.equals(AppConfig.BuildType.DEBUG.getValue())) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
            builder.addNetworkInterceptor(new StethoInterceptor());
            builder.addInterceptor(new ChuckInterceptor(appContext));
        }

        client = builder.build();
    }
}
