/*
 * Passes each request to the next interceptor unchanged and returns its response as is.
 */
package com.galronix.app.lib.common.retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ResponseInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();
    return chain.proceed(originalRequest);
  }
}
