/*
 * Keeps one shared OkHttpClient that init sets up with RetrofitConfig timeouts, a
 * TokenAuthenticator built from refreshTokenUrl and, when RetrofitConfig.DEBUG is set, body
 * logging. Each getService call builds a Retrofit over that client with Gson conversion and RxJava
 * 2 call adapters. init must run before any getService, because client, dcUrl and BASE_URL are
 * read with !! and throw NullPointerException when unset.
 */
package com.galronix.lib.retrofit.extension

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Services of the extension lib: one client with TokenAuthenticator (a 401 refreshes the token
 * once, against refreshTokenUrl or else BASE_URL, and retries).
 */
object RetrofitFactory {

    private var dcUrl: String? = null
    private var client: OkHttpClient? = null

    fun init(context: Context, dcUrl: String, refreshTokenUrl: String?) {
        RetrofitConfig.APP = context
        this.dcUrl = dcUrl
        val builder = OkHttpClient.Builder()
                .connectTimeout(RetrofitConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(RetrofitConfig.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(RetrofitConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .authenticator(TokenAuthenticator(refreshTokenUrl))
        // BODY level logs whole request and response bodies.
        if (RetrofitConfig.DEBUG) builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        client = builder.build()
    }

    /**
     * A new Retrofit is built on every call, but all of them share the one client and its
     * authenticator.
     */
    fun <T> getService(url: String, service: Class<T>): T = Retrofit.Builder()
            .client(client!!)
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)

    fun <T> getService(service: Class<T>): T = getService(RetrofitConfig.BASE_URL!!, service)

    /**
     * Uses the dcUrl given to init.
     */
    fun <T> getDCService(service: Class<T>): T = getService(dcUrl!!, service)
}
